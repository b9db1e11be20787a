/*
 * Checks the online order screen. It lists three goods and records the quantity typed in each row
 * into BarangAdapter.kJsonQty, keyed by item id. The order button posts those quantities. An order
 * with quantities starts HomeActivity on tab 1 and shows a confirmation toast, while one without
 * any is refused and the screen stays.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderOnlineTest extends AppTest {

    @Test
    public void listsGoodsAndPostsTheTypedQuantities() {
        login("1001");
        OrderOnlineActivity screen = start(OrderOnlineActivity.class);
        RecyclerView list = rows(screen.getWindow().getDecorView(), R.id.barangList, 3);
        rebind(list, 0, R.id.tvName);
        assertEquals("ProArgi-9+", text(row(list, 1), R.id.tvName));
        assertEquals("50", text(row(list, 1), R.id.tvCV));
        type(row(list, 0), R.id.lm, "2");
        type(row(list, 2), R.id.lm, "1");
        // Worked example: rows 0 and 2 got 2 and 1, so the map holds keys "1" and "3" with the
        // typed strings as values. Row 1 is absent because nothing was typed there.
        assertEquals("{\"1\":\"2\",\"3\":\"1\"}", BarangAdapter.kJsonQty.toString());

        screen.findViewById(R.id.btnOrder).performClick();
        Intent home = nextStarted(screen);
        assertEquals(1, home.getIntExtra("tab", -1));
        assertEquals("Pesanan terkirim!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithoutQuantitiesIsRefusedAndStays() {
        login("1001");
        OrderOnlineActivity screen = start(OrderOnlineActivity.class);
        RecyclerView list = rows(screen.getWindow().getDecorView(), R.id.barangList, 3);
        // A quantity typed and then cleared is not ordered.
        type(row(list, 0), R.id.lm, "2");
        type(row(list, 0), R.id.lm, "");
        screen.findViewById(R.id.btnOrder).performClick();
        // The loading dialog closes once the reply is handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // These null checks mean something only because the wait above made sure the reply had
        // been handled first.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
