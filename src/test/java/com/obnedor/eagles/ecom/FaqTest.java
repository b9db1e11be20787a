/*
 * Checks the FAQ list: three question rows from the fixture, each carrying its answer, behave as
 * an accordion. Tapping a row shows its answer area and swaps the row's ddqq icon.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class FaqTest extends AppTest {

    @Test
    public void listsQuestionsAndTapTogglesOnlyThatAnswer() {
        RecyclerView list = rows(start(FaqActivity.class).getWindow().getDecorView(), R.id.faqlist, 3);
        View first = row(list, 0);
        View second = row(list, 1);
        assertEquals("Bagaimana cara masuk?", text(first, R.id.text1));
        assertEquals("Masukkan ID Synergy dan kata sandi Anda.", text(first, R.id.text2));
        rebind(list, 1, R.id.text1);

        first.performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.bawahan).getVisibility());
        assertEquals(R.drawable.qq, shadowOf(((ImageView) first.findViewById(R.id.ddqq)).getDrawable()).getCreatedFromResId());
        // Opening the second row closes the first, so only one answer is open at a time.
        second.performClick();
        assertEquals(View.GONE, first.findViewById(R.id.bawahan).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.bawahan).getVisibility());
        // A second tap on the row that is already open closes it again.
        second.performClick();
        assertEquals(View.GONE, second.findViewById(R.id.bawahan).getVisibility());
    }
}
