package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.contacts.PhoneContactsProvider;

public class ShareTest extends AppTest {

    private static ShareActivityContent content(String type) {
        return start(ShareActivityContent.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivityContent.class)
                .putExtra("type", type).putExtra("contactId", "21").putExtra("contactName", "Joni")
                .putExtra("contactNumber", "081300002121"));
    }

    @Test
    public void listsTheContentOfTheChosenType() {
        login("1002");
        View root = content("copywriting").getWindow().getDecorView();
        assertEquals("Share Copywriting", text(root, R.id.tv3));
        RecyclerView list = rows(root, R.id.share_content_view, 2);
        assertEquals("Promo bulan ini", text(row(list, 0), R.id.title));
        assertEquals("Ajak teman", text(row(list, 1), R.id.title));
    }

    @Test
    public void seeOpensTheTitleAndContent() {
        login("1002");
        ShareActivityContent screen = content("text");
        row(rows(screen.getWindow().getDecorView(), R.id.share_content_view, 2), 1).findViewById(R.id.see).performClick();
        View detail = start(ShareContentDetail.class, nextStarted(screen)).getWindow().getDecorView();
        assertEquals("Hidup sehat", text(detail, R.id.title));
        assertEquals("Mulai hari dengan air putih dan sayuran hijau.", text(detail, R.id.content));
    }

    @Test
    public void shareRecordsItForTheContactThenOffersTheText() {
        login("1002");
        ShareActivityContent screen = content("video");
        row(rows(screen.getWindow().getDecorView(), R.id.share_content_view, 2), 0).findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=eagles0001", send.getStringExtra(Intent.EXTRA_TEXT));

        View sent = start(BusinessManagerSentShareActivity.class).getWindow().getDecorView();
        View first = row(rows(sent, R.id.sentSharelist, 1), 0);
        assertEquals("1", text(first, R.id.number));
        assertEquals("Joni", text(first, R.id.text1));
        assertEquals("Video perkenalan", text(first, R.id.text2));
        assertEquals("baru saja", text(first, R.id.text3));
    }

    private static void phone(long id, String name, int type, String accountType) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("contact_id", id);
        values.put("display_name", name);
        values.put("data1", "0812" + id);
        values.put("data2", type);
        values.put("account_type", accountType);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    @Test
    public void contactListMarksSharedContactsAndSearchNarrowsIt() {
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        phone(11, "Andi", 2, null);
        phone(13, "Zaki", 3, "com.google");
        phone(14, "Yanti", 1, null);
        phone(15, "Wati", 2, "com.whatsapp");
        login("1001");
        ContactListActivity screen = start(ContactListActivity.class);
        View root = screen.getWindow().getDecorView();
        RecyclerView list = rows(root, R.id.liVi, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        View andi = row(list, 0);
        assertEquals("Andi", text(andi, R.id.text1));
        assertEquals("Kenalan dengan Eagles", text(andi, R.id.text3));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.text3).getVisibility());

        type(root, R.id.searchContact, "zak");
        waitFor(() -> {
            RecyclerView narrowed = root.findViewById(R.id.liVi);
            return narrowed.getAdapter().getItemCount() == 1 && text(row(narrowed, 0), R.id.text1).equals("Zaki");
        });
        row(root.<RecyclerView>findViewById(R.id.liVi), 0).findViewById(R.id.sharebut).performClick();
        Intent share = nextStarted(screen);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("13", share.getStringExtra("contactId"));
        assertEquals("Zaki", share.getStringExtra("contactName"));
        assertEquals("081213", share.getStringExtra("contactNumber"));
    }
}
