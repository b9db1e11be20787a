package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.contacts.PhoneContactsProvider;

/**
 * Drives the app's screens under Robolectric against the stand-in backend (stubs/backend), whose
 * seed is stubs/backend/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The host's part for the phone's contacts: registers the stand-in provider (stubs/contacts),
     * adds a few contacts and grants READ_CONTACTS as the user would.
     */
    @Before
    public void phoneBook() {
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        phone(11, "Andi", 2, null);
        phone(13, "Zaki", 3, "com.google");
        phone(14, "Yanti", 1, null);
        phone(15, "Wati", 2, "com.whatsapp");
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

    static void login(String idSynergy) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ecom", Context.MODE_PRIVATE)
                .edit().putString("idSynergy", idSynergy).commit();
    }

    static String storedId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ecom", Context.MODE_PRIVATE)
                .getString("idSynergy", null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper, letting requests come back, until the condition holds (10 s at most). */
    static <T> T waitFor(Callable<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) return value;
                Thread.sleep(20);
            } catch (Exception ignored) {
                // not there yet
            }
        }
        fail("timed out waiting");
        return null;
    }

    /** Waits for the activity to start another screen and returns its intent. */
    static Intent nextStarted(Activity activity) {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    static void assertStarts(Activity activity, Class<?> expected) {
        Intent intent = nextStarted(activity);
        assertNotNull(intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits until the list holds at least count rows, some laid out, and returns it. */
    static RecyclerView rows(View root, int id, int count) {
        return waitFor(() -> {
            RecyclerView list = root.findViewById(id);
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                    && list.getChildCount() > 0 ? list : null;
        });
    }

    /**
     * Binds the row at position again, as the list does for a row that comes back into view, and
     * checks that every row laid out still shows its own text under id.
     */
    @SuppressWarnings("unchecked")
    static void rebind(RecyclerView list, int position, int id) {
        String[] shown = new String[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = text(list.getChildAt(i), id);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.findViewHolderForAdapterPosition(position), position);
        for (int i = 0; i < shown.length; i++) assertEquals(shown[i], text(list.getChildAt(i), id));
    }

    /** The row of the list at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        return waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }
}
