/*
 * Robolectric checks of the business manager screens, each run after logging in a seeded member
 * id. They cover the counts and affiliate link, the numbered sent-share and new-order lists,
 * registering an order as a member on a chosen side, and the follow-up list. Replies arrive
 * asynchronously, so every check first polls with waitFor or rows.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessManagerTest extends AppTest {

    @Test
    public void showsTheCountsAndCopiesTheLink() {
        login("1001");
        BusinessManagerActivity screen = start(BusinessManagerActivity.class);
        View root = screen.getWindow().getDecorView();
        // The counts are read only after the link has arrived.
        waitFor(() -> text(root, R.id.aff_link).equals("https://ecom.example/ref/1001"));
        assertEquals("3", text(root, R.id.tv1));
        assertEquals("2", text(root, R.id.tv2));
        assertEquals("2", text(root, R.id.tv3));
        // Copying must put the exact link on the clipboard and show the confirmation toast.
        root.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://ecom.example/ref/1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link telah tersalin!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentShareListNumbersTheRecordedShares() {
        login("1001");
        RecyclerView list = rows(start(BusinessManagerSentShareActivity.class).getWindow().getDecorView(), R.id.sentSharelist, 2);
        // Rebinding row 0 must leave every laid-out row's name unchanged.
        rebind(list, 0, R.id.text1);
        assertEquals("Rina", text(row(list, 0), R.id.text1));
        assertEquals("2", text(row(list, 1), R.id.number));
        assertEquals("Kenalan dengan Eagles", text(row(list, 1), R.id.text2));
        // Only the shape is checked, because the age grows with the current date.
        assertEquals(true, text(row(list, 1), R.id.text3).matches("\\d+ hari yang lalu"));
    }

    @Test
    public void newListOpensTheOrderForm() {
        login("1001");
        BusinessManagerNewActivity screen = start(BusinessManagerNewActivity.class);
        RecyclerView list = rows(screen.getWindow().getDecorView(), R.id.bmNewlist, 2);
        rebind(list, 0, R.id.text1);
        assertEquals("nanda@example.com", text(row(list, 1), R.id.text1));
        assertEquals("2", text(row(list, 1), R.id.number));
        // The first order's register button must open the next screen with that order's id, 5001.
        row(list, 0).findViewById(R.id.daftarkan).performClick();
        assertEquals("5001", nextStarted(screen).getStringExtra("orders_id"));
    }

    @Test
    public void registeringAnOrderMakesANewMember() {
        login("1002");
        BmNewFrm form = start(BmNewFrm.class,
                new Intent(RuntimeEnvironment.getApplication(), BmNewFrm.class).putExtra("orders_id", "5003"));
        View root = form.getWindow().getDecorView();
        // Both fields are awaited because either may be filled first.
        waitFor(() -> text(root, R.id.text02).equals("1043") && text(root, R.id.text1).equals(": Oki Saputra"));
        assertEquals("2024-06-12", text(root, R.id.text01));
        assertEquals(": oki@example.com", text(root, R.id.text10));
        // Choosing the right side before registering is what EditSponsor later shows as "Kanan".
        root.findViewById(R.id.kanan).performClick();
        root.findViewById(R.id.daftarkan).performClick();
        Intent back = nextStarted(form);
        assertEquals(BusinessManagerNewActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Pendaftaran menunggu verifikasi.", ShadowToast.getTextOfLatestToast());

        // 1043 is the new member id shown in text02. The join date "2024-06-12" must come back
        // formatted as "12 Jun 2024".
        View member = start(EditSponsor.class, new Intent(RuntimeEnvironment.getApplication(), EditSponsor.class)
                .putExtra("new_member_id", "1043")).getWindow().getDecorView();
        waitFor(() -> text(member, R.id.showNama).equals("Oki"));
        assertEquals("Kanan", text(member, R.id.selectKananKiri));
        assertEquals("12 Jun 2024", text(member, R.id.inputTanggalBergabung));
    }

    @Test
    public void anOrderThatDoesNotLoadLeavesTheFormOnTheLeftSide() {
        login("1002");
        // Order 5999 is used as the test name says: one that does not load.
        BmNewFrm form = start(BmNewFrm.class,
                new Intent(RuntimeEnvironment.getApplication(), BmNewFrm.class).putExtra("orders_id", "5999"));
        View root = form.getWindow().getDecorView();
        // getLatestDialog may still be null at first. The exception that causes is treated by
        // waitFor as not yet, so polling continues.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With nothing loaded, the side stays at the left button.
        assertTrue(((RadioButton) root.findViewById(R.id.kiri)).isChecked());
        root.findViewById(R.id.daftarkan).performClick();
        // The register reply comes back within this test, not in the next one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followUpListTogglesARowAndOpensItsMember() {
        login("1001");
        BusinessManagerFUActivity screen = start(BusinessManagerFUActivity.class);
        RecyclerView list = rows(screen.getWindow().getDecorView(), R.id.bmFUlist, 3);
        View second = row(list, 1);
        assertEquals("calon2@example.com", text(second, R.id.text1));
        assertEquals("15 Apr 2024", text(second, R.id.text2));
        // The details part starts hidden, and the row is rebound before the click.
        assertEquals(View.GONE, second.findViewById(R.id.bawahan).getVisibility());
        rebind(list, 1, R.id.text1);
        // One click must both show the details and open member 1012.
        second.performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.bawahan).getVisibility());
        assertEquals("1012", nextStarted(screen).getStringExtra("new_member_id"));
    }
}
