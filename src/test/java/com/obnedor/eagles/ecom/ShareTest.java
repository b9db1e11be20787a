/*
 * Checks sharing content to a phone contact. ShareActivityContent lists the items of the type
 * passed to it, and tapping share opens a chooser whose send intent carries the item. The share is
 * recorded against the contact given in the extras, and ContactListActivity then shows that
 * contact with the item's title, a time and a green mark. The contact list reads the phone's
 * contacts, can be narrowed by a search and shows a toast when the contacts permission is refused.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

    /**
     * Every screen made here shares to the same contact id "21", so the tests that use it check
     * only the listing and the detail view.
     */
    private static ShareActivityContent content(String type) {
        return start(ShareActivityContent.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivityContent.class)
                .putExtra("type", type).putExtra("contactId", "21").putExtra("contactName", "Joni")
                .putExtra("contactNumber", "081300002121"));
    }

    @Test
    public void listsTheContentOfTheChosenType() {
        login("1002");
        View root = content("copywriting").getWindow().getDecorView();
        // The heading comes from the type extra: "copywriting" gives "Share Copywriting".
        assertEquals("Share Copywriting", text(root, R.id.tv3));
        RecyclerView list = rows(root, R.id.share_content_view, 2);
        rebind(list, 0, R.id.title);
        assertEquals("Promo bulan ini", text(row(list, 0), R.id.title));
        assertEquals("Ajak teman", text(row(list, 1), R.id.title));
    }

    @Test
    public void seeOpensTheTitleAndContent() {
        login("1002");
        ShareActivityContent screen = content("text");
        // Tapping see on the second row opens ShareContentDetail with that item's title and
        // content.
        row(rows(screen.getWindow().getDecorView(), R.id.share_content_view, 2), 1).findViewById(R.id.see).performClick();
        View detail = start(ShareContentDetail.class, nextStarted(screen)).getWindow().getDecorView();
        assertEquals("Hidup sehat", text(detail, R.id.title));
        assertEquals("Mulai hari dengan air putih dan sayuran hijau.", text(detail, R.id.content));
    }

    @Test
    public void aRecreatedScreenKeepsTheTypeAndRecordsTheShareAgainstTheSameContact() {
        login("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivityContent.class)
                .putExtra("type", "copywriting").putExtra("contactId", "11").putExtra("contactName", "Andi")
                .putExtra("contactNumber", "081211");
        // recreate() destroys and rebuilds the activity as a configuration change would. The type
        // and the contact extras must still come through for the heading, the list and the share
        // record.
        ShareActivityContent screen = Robolectric.buildActivity(ShareActivityContent.class, intent).setup().recreate().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("Share Copywriting", text(root, R.id.tv3));
        RecyclerView list = rows(root, R.id.share_content_view, 2);
        assertEquals("Promo bulan ini", text(row(list, 0), R.id.title));
        row(list, 0).findViewById(R.id.share).performClick();
        // Share opens the system chooser rather than one fixed app.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(screen).getAction());

        // The shared title appears under the contact with id "11", which shows that the rebuilt
        // screen recorded the share against the contact from its intent.
        View andi = row(rows(start(ContactListActivity.class).getWindow().getDecorView(), R.id.liVi, 2), 0);
        assertEquals("Andi", text(andi, R.id.text1));
        assertEquals("Promo bulan ini", text(andi, R.id.text3));
    }

    private static int mark(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void contactListMarksSharedContactsAndSearchNarrowsIt() {
        login("1001");
        View root = start(ContactListActivity.class).getWindow().getDecorView();
        RecyclerView list = rows(root, R.id.liVi, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        rebind(list, 0, R.id.text1);
        View andi = row(list, 0);
        assertEquals("Andi", text(andi, R.id.text1));
        assertEquals("Kenalan dengan Eagles", text(andi, R.id.text3));
        // The green mark belongs to a contact with a recorded share. The next row has none, so its
        // title line is hidden and its mark is grey.
        assertEquals(R.drawable.checklist_green, mark(andi));
        View zaki = row(list, 1);
        assertEquals("Zaki", text(zaki, R.id.text1));
        assertEquals(View.GONE, zaki.findViewById(R.id.text3).getVisibility());
        assertEquals(R.drawable.checklist_grey, mark(zaki));

        type(root, R.id.searchContact, "zak");
        // getAdapter() is read on every poll, in case the search fills the list through a new
        // adapter.
        waitFor(() -> {
            RecyclerView narrowed = root.findViewById(R.id.liVi);
            return narrowed.getAdapter().getItemCount() == 1 && text(row(narrowed, 0), R.id.text1).equals("Zaki");
        });
    }

    @Test
    public void refusedContactsPermissionShowsTheToast() {
        // Denying READ_CONTACTS before the screen starts makes it ask for the permission, which is
        // checked next.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        login("1001");
        ContactListActivity screen = start(ContactListActivity.class);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no system permission dialog, so the refusal is delivered by calling
        // the callback directly.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Until you grant the permission, we canot display the names", ShadowToast.getTextOfLatestToast());

        // Searching without the grant reads no contacts.
        type(screen.getWindow().getDecorView(), R.id.searchContact, "an");
        // There is nothing to wait on here, so two seconds are simply let pass for any search
        // started by the typing to finish.
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        // No adapter at all means no contacts were read, not merely that none matched.
        assertNull(((RecyclerView) screen.findViewById(R.id.liVi)).getAdapter());
    }

    @Test
    public void sharingToATappedContactRecordsItAgainstThatContact() {
        login("1002");
        ContactListActivity contacts = start(ContactListActivity.class);
        // The second row holds the contact with id "13", and tapping it starts ShareActivity with
        // that contact's id, name and number.
        row(rows(contacts.getWindow().getDecorView(), R.id.liVi, 2), 1).performClick();
        Intent chosen = nextStarted(contacts);
        assertEquals(ShareActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("13", chosen.getStringExtra("contactId"));
        assertEquals("Zaki", chosen.getStringExtra("contactName"));
        assertEquals("081213", chosen.getStringExtra("contactNumber"));

        ShareActivity kinds = start(ShareActivity.class, chosen);
        kinds.findViewById(R.id.btnShareVideo).performClick();
        // The contact extras travel from ShareActivity through to ShareActivityContent together
        // with the type.
        ShareActivityContent screen = start(ShareActivityContent.class, nextStarted(kinds));
        row(rows(screen.getWindow().getDecorView(), R.id.share_content_view, 2), 0).findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and for a video item its text is
        // the video's watch URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=eagles0001", send.getStringExtra(Intent.EXTRA_TEXT));

        View zaki = row(rows(start(ContactListActivity.class).getWindow().getDecorView(), R.id.liVi, 2), 1);
        assertEquals("Video perkenalan", text(zaki, R.id.text3));
        // After the share, the row shows the item's title, "baru saja" as the time and the green
        // mark.
        assertEquals("baru saja", text(zaki, R.id.text4));
        assertEquals(R.drawable.checklist_green, mark(zaki));
    }
}
