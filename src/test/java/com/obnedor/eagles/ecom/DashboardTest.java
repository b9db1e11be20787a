/*
 * Checks the home dashboard that HomeActivity builds for a logged-in member id: the cycle label,
 * the CV total with its smile icon, the four neighbouring cycle circles, the crown row and the
 * profile photo, plus where tapping a circle or a crown leads. Each check logs in with a fixture
 * id, starts the screen and waits for the cycle label to leave its placeholder before asserting,
 * because the data arrives asynchronously. One test holds the request back so that the reply lands
 * only after the screen has been destroyed.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class DashboardTest extends AppTest {

    /**
     * Logs in first so the activity starts with that id. It returns only after the cycle label has
     * changed from "Siklus -", which is taken as the sign that the dashboard reply has been
     * applied, so callers can assert on every field at once.
     */
    private static HomeActivity dashboard(String id) {
        login(id);
        HomeActivity home = start(HomeActivity.class);
        View root = home.getWindow().getDecorView();
        waitFor(() -> !text(root, R.id.tvSiklusSaya).equals("Siklus -"));
        return home;
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the view's drawable was created from,
     * so icons are compared by resource rather than by bitmap.
     */
    private static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsCycleCvWithSmileCirclesCrownsAndPhoto() {
        HomeActivity home = dashboard("1001");
        View root = home.getWindow().getDecorView();
        assertEquals("Siklus 2", text(root, R.id.tvSiklusSaya));
        // 45 CV or more (crowns added by other tests only raise it): the smile and a float value.
        assertTrue(text(root, R.id.tv_cv).matches("\\d+\\.\\d+ CV"));
        assertEquals(R.drawable.ic__smile, drawableId(root.findViewById(R.id.iv_smile)));

        assertEquals("Siklus 1", text(root, R.id.ivLeftCycle0));
        assertEquals("Siklus 3", text(root, R.id.ivLeftCycle1));
        assertEquals("Siklus 0", text(root, R.id.ivRightCycle0));
        assertEquals("Siklus 5", text(root, R.id.ivRightCycle1));
        assertEquals(R.drawable.ic__circyc05,
                shadowOf(root.findViewById(R.id.cycRight01).getBackground()).getCreatedFromResId());

        // Tapping that circle opens EditSponsor for the member shown in it, passed as
        // new_member_id.
        root.findViewById(R.id.cycRight01).performClick();
        Intent sponsor = nextStarted(home);
        assertEquals(EditSponsor.class.getName(), sponsor.getComponent().getClassName());
        assertEquals("1022", sponsor.getStringExtra("new_member_id"));

        assertEquals(R.drawable.ic__crown_active, drawableId(root.findViewById(R.id.iv_crowns3)));
        // In this fixture the view iv_crowns1 maps to crown id "2", which is what the crown screen
        // receives.
        root.findViewById(R.id.iv_crowns1).performClick();
        Intent crown = nextStarted(home);
        assertEquals(ViewCrownActivity.class.getName(), crown.getComponent().getClassName());
        assertEquals("2", crown.getStringExtra("crownID"));

        ImageView photo = root.findViewById(R.id.iv_profile);
        // The outline is the view's background, so it stays in place while the photo itself loads
        // into the foreground drawable.
        assertEquals(R.drawable.circle_outline02, shadowOf(photo.getBackground()).getCreatedFromResId());
        // Picasso's own drawable is replaced by the rounded copy once the photo has loaded.
        waitFor(() -> photo.getDrawable().getClass() == BitmapDrawable.class);
    }

    @Test
    public void leavingBeforeTheReplyArrivesDoesNotCrash() {
        // The dashboard helper is not used here, because it waits for the reply and this test must
        // hold that reply back.
        login("1001");
        // The request is held until the dashboard has been left, as on a slow network.
        List<Runnable> requests = new ArrayList<>();
        // Every AsyncTask is now handed to the list instead of running, so the dashboard's request
        // cannot finish before the lifecycle below is complete.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView cycle = home.get().findViewById(R.id.tvSiklusSaya);
        // The activity goes through pause, stop and destroy while its request is still queued.
        home.pause().stop().destroy();
        // Each held request runs on its own thread, and the task then posts its result back to the
        // main looper.
        requests.forEach(request -> new Thread(request).start());
        // The reply still fills the dashboard that was left, and goes on past its cycle.
        waitFor(() -> cycle.getText().toString().equals("Siklus 2"));
    }

    @Test
    public void cvUnderFortyHasNoSmileAndNoCrownsHidesTheRow() {
        // At 25 CV, which is under forty, no smile is set at all: getDrawable is null rather than
        // a blank icon.
        View root = dashboard("1002").getWindow().getDecorView();
        assertEquals("25 CV", text(root, R.id.tv_cv));
        assertNull(((ImageView) root.findViewById(R.id.iv_smile)).getDrawable());

        root = dashboard("1003").getWindow().getDecorView();
        // root is reassigned above, so the lambda needs an effectively final copy.
        View finalRoot = root;
        // The wait is needed because the crown row is hidden only once this member's reply has
        // been handled.
        waitFor(() -> finalRoot.findViewById(R.id.crownlist).getVisibility() == View.GONE);
        assertEquals("0 CV", text(root, R.id.tv_cv));
    }
}
