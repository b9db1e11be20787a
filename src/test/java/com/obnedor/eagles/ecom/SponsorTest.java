/*
 * Checks the sponsor screens. HomeActivity opened with tab extra 2 shows the sponsor list, with
 * left-side members on the first sub-tab and right-side members on the second, and tapping a row
 * opens EditSponsor for that member's id. AddSponsor sends a new member, shows a waiting toast and
 * opens EditSponsor for it. EditSponsor shows one member's name, id, email, join date and side.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SponsorTest extends AppTest {

    /**
     * Opens EditSponsor the way other screens do, through the new_member_id extra.
     */
    private static View member(String id) {
        return start(EditSponsor.class, new Intent(RuntimeEnvironment.getApplication(), EditSponsor.class)
                .putExtra("new_member_id", id)).getWindow().getDecorView();
    }

    @Test
    public void tabsListLeftThenRightAndARowOpensThatMember() {
        login("1001");
        HomeActivity home = start(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 2));
        View root = home.getWindow().getDecorView();
        RecyclerView left = rows(root, R.id.tvResult, 2);
        rebind(left, 0, R.id.tvName);
        assertEquals("Citra Lestari", text(row(left, 0), R.id.tvName));
        assertEquals("3", text(row(left, 1), R.id.tvCircleColor));

        ((TabLayout) root.findViewById(R.id.kanan_kiri_tab_layout)).getTabAt(1).select();
        // The right side reuses the same tvResult list, so the wait keeps polling until its first
        // row holds a right-side name and only then returns the list.
        RecyclerView right = waitFor(() -> {
            RecyclerView list = rows(root, R.id.tvResult, 2);
            return text(row(list, 0), R.id.tvName).equals("Eka Putri") ? list : null;
        });
        assertEquals("Fajar Nugroho", text(row(right, 1), R.id.tvName));
        row(right, 1).performClick();
        Intent opened = nextStarted(home);
        assertEquals(EditSponsor.class.getName(), opened.getComponent().getClassName());
        assertEquals("1022", opened.getStringExtra("new_member_id"));
    }

    @Test
    public void addedSponsorIsShownAsWaitingAndStored() {
        login("1001");
        AddSponsor add = start(AddSponsor.class);
        View form = add.getWindow().getDecorView();
        type(form, R.id.inputNama, "Hadi");
        type(form, R.id.inputEmail, "hadi@example.com");
        type(form, R.id.inputSynergyID, "1051");
        type(form, R.id.inputTanggalBergabung, "2024-07-01");
        ((Spinner) form.findViewById(R.id.selectKananKiri)).setSelection(1);
        form.findViewById(R.id.btnDaftar).performClick();
        Intent opened = nextStarted(add);
        assertEquals("Pendaftaran menunggu verifikasi.", ShadowToast.getTextOfLatestToast());
        // The new member's id is passed on as new_member_id, so the screen opened next is for the
        // member just added.
        assertEquals("1051", opened.getStringExtra("new_member_id"));

        View shown = start(EditSponsor.class, opened).getWindow().getDecorView();
        waitFor(() -> text(shown, R.id.showNama).equals("Hadi"));
        assertEquals("Kiri", text(shown, R.id.selectKananKiri));
        // The date typed in year-month-day form is shown back as day, short month name and year.
        assertEquals("01 Jul 2024", text(shown, R.id.inputTanggalBergabung));
    }

    @Test
    public void viewShowsOneMembersDetailsAndSide() {
        login("1001");
        View root = member("1012");
        waitFor(() -> text(root, R.id.showNama).equals("Dedi Kurniawan"));
        assertEquals("1012", text(root, R.id.showSynergyID));
        assertEquals("dedi@example.com", text(root, R.id.showEmail));
        assertEquals("10 Jun 2019", text(root, R.id.inputTanggalBergabung));
        assertEquals("Kiri", text(root, R.id.selectKananKiri));
        View right = member("1022");
        // Each EditSponsor screen fills in on its own, so the right-side member's screen needs its
        // own wait before its side reads "Kanan".
        waitFor(() -> text(right, R.id.selectKananKiri).equals("Kanan"));
    }
}
