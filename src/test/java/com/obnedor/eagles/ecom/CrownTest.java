/*
 * Robolectric checks of the crown screens against the seeded backend: listing with formatted
 * dates, adding then deleting, adding with an empty follow-up date, and editing and reloading.
 * Each check logs in first, and screens are reopened to see what was stored.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class CrownTest extends AppTest {

    /**
     * Opens the crown list aimed at the given crownID.
     */
    private static ViewCrownActivity crowns(String crownID) {
        return start(ViewCrownActivity.class, new Intent(RuntimeEnvironment.getApplication(), ViewCrownActivity.class)
                .putExtra("crownID", crownID));
    }

    /** The row showing that crown name in the list, or null. */
    private static View rowNamed(RecyclerView list, String name) {
        // Each row is scrolled into view first, since only laid-out rows have views. The first
        // match wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.tvName).equals(name)) return row;
        }
        return null;
    }

    @Test
    public void listShowsTheMembersCrownsWithTheirDates() {
        login("1002");
        RecyclerView list = rows(crowns("6").getWindow().getDecorView(), R.id.crownview, 2);
        // The list opens on crown 6, the second row, so that row is laid out first.
        rebind(list, 1, R.id.tvName);
        View row = rowNamed(list, "Lina");
        // Dates are shown as "dd MMM yyyy" and CV as a number followed by "CV".
        assertEquals("01 Jun 2024", text(row, R.id.tvJoinDate));
        assertEquals("10 CV", text(row, R.id.tvCV));
        assertEquals("Tanggal Follow Up 08 Jun 2024", text(row, R.id.tvFollowUp));
    }

    @Test
    public void addedCrownIsListedAndCanBeDeleted() {
        login("1001");
        AddCrownActivity add = start(AddCrownActivity.class);
        View form = add.getWindow().getDecorView();
        type(form, R.id.tanggalInput, "2024-07-01");
        type(form, R.id.inputCrownName, "Wulan");
        type(form, R.id.inputCrownHp, "081200001111");
        type(form, R.id.inputProduk, "Mistica");
        type(form, R.id.jumlahCV, "5");
        type(form, R.id.tanggalFollowUp, "2024-07-08");
        form.findViewById(R.id.btnDaftar).performClick();
        assertStarts(add, HomeActivity.class);

        ViewCrownActivity view = crowns("1");
        // Member 1001 has at least five crowns once Wulan is added.
        RecyclerView list = rows(view.getWindow().getDecorView(), R.id.crownview, 5);
        View row = rowNamed(list, "Wulan");
        assertEquals("5 CV", text(row, R.id.tvCV));

        // The delete mark asks for confirmation, and the positive button confirms.
        row.findViewById(R.id.tvCircleColordel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent after = nextStarted(view);
        // The screen restarts itself with the crownID it was opened with.
        assertEquals("1", after.getStringExtra("crownID"));
        // Restarting with that very intent shows the list after the deletion.
        RecyclerView left = rows(start(ViewCrownActivity.class, after).getWindow().getDecorView(), R.id.crownview, 4);
        assertNull(rowNamed(left, "Wulan"));
    }

    @Test
    public void aCrownWhoseFollowUpDateWasClearedIsStillListed() {
        login("1001");
        AddCrownActivity add = start(AddCrownActivity.class);
        View form = add.getWindow().getDecorView();
        type(form, R.id.inputCrownName, "Sari");
        type(form, R.id.jumlahCV, "5");
        // An empty follow-up date must not drop the crown from the list.
        type(form, R.id.tanggalFollowUp, "");
        form.findViewById(R.id.btnDaftar).performClick();
        assertStarts(add, HomeActivity.class);

        View row = rowNamed(rows(crowns("1").getWindow().getDecorView(), R.id.crownview, 5), "Sari");
        // The label keeps its trailing space with nothing after it.
        assertEquals("Tanggal Follow Up ", text(row, R.id.tvFollowUp));
    }

    @Test
    public void editCrownLoadsItAndSavesTheChange() {
        login("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCrownActivity.class).putExtra("crownID", "3");
        EditCrownActivity edit = start(EditCrownActivity.class, intent);
        View form = edit.getWindow().getDecorView();
        // The form fills asynchronously, so the name is awaited before the date is read.
        waitFor(() -> text(form, R.id.inputCrownName).equals("Joko"));
        assertEquals("2024-05-11", text(form, R.id.tanggalInput));
        type(form, R.id.inputProduk, "ProArgi-9+");
        form.findViewById(R.id.btnDaftar).performClick();
        assertStarts(edit, HomeActivity.class);

        // Reopening the same crown must show the saved product and the unchanged name.
        View again = start(EditCrownActivity.class, intent).getWindow().getDecorView();
        waitFor(() -> text(again, R.id.inputProduk).equals("ProArgi-9+"));
        assertEquals("Joko", text(again, R.id.inputCrownName));
    }
}
