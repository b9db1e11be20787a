package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app's screens under Robolectric against the stand-in backend (stubs/backend), whose
 * seed is stubs/backend/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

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

    /** The row of the list at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        return waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }
}
