/*
 * Checks how the screens lead to one another. Without a stored id, MainActivity shows the login
 * form. With one, it finishes at once and starts HomeActivity, which has three tabs and shows the
 * id, and logging out clears the id and returns to login. The bottom bars of FeaturesActivity and
 * HomeActivity lead to each other, with a tab extra choosing the home tab. ShareActivity passes
 * the chosen kind along with the contact, and the settings and presentation entries are also
 * checked.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NavigationTest extends AppTest {

    @Test
    public void startsAtLoginAndWithStoredIdGoesHomeWithThreeTabs() {
        MainActivity login = start(MainActivity.class);
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());

        login("1001");
        // With an id already stored, MainActivity finishes instead of showing the form. The intent
        // it started is then used to build HomeActivity, as the system would.
        MainActivity again = start(MainActivity.class);
        assertTrue(again.isFinishing());
        HomeActivity home = start(HomeActivity.class, nextStarted(again));
        assertEquals(3, ((TabLayout) home.findViewById(R.id.mainTabs)).getTabCount());
        assertEquals("1001", text(home.getWindow().getDecorView(), R.id.tvIdSynergy));
    }

    @Test
    public void logOutClearsTheStoredIdAndTheNextStartShowsLogin() {
        login("1001");
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.btnLogout).performClick();
        assertNull(storedId());
        assertStarts(home, MainActivity.class);
        // A fresh MainActivity now stays open, since no id remains.
        assertFalse(start(MainActivity.class).isFinishing());
    }

    @Test
    public void bottomBarSponsorItemLandsOnSponsorTabWhoseBarReachesFeatures() {
        login("1001");
        FeaturesActivity features = start(FeaturesActivity.class);
        ((BottomNavigationView) features.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_sponsores);
        Intent intent = nextStarted(features);
        // The default of -1 makes a missing extra fail this check instead of passing as 0.
        assertEquals(2, intent.getIntExtra("tab", -1));
        HomeActivity home = start(HomeActivity.class, intent);
        // When the home screen starts, the tab extra selects the tab at that position.
        assertEquals(2, ((TabLayout) home.findViewById(R.id.mainTabs)).getSelectedTabPosition());
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_features);
        assertStarts(home, FeaturesActivity.class);
    }

    @Test
    public void choosingAShareKindPassesTypeAndContact() {
        // The contact extras are given here directly, in the form ShareActivity receives them from
        // the contact list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("contactId", "7").putExtra("contactName", "Budi").putExtra("contactNumber", "0811");
        ShareActivity share = start(ShareActivity.class, intent);
        share.findViewById(R.id.btnShareVideo).performClick();
        Intent content = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareActivityContent.class.getName(), content.getComponent().getClassName());
        // The video button sets type "video" and passes all three contact extras on unchanged.
        assertEquals("video", content.getStringExtra("type"));
        assertEquals("7", content.getStringExtra("contactId"));
        assertEquals("Budi", content.getStringExtra("contactName"));
        assertEquals("0811", content.getStringExtra("contactNumber"));
    }

    @Test
    public void settingsShowTheStoredIdAndUnfinishedFeaturesSayComingSoon() {
        login("1001");
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.menuSettingsTo).performClick();
        MenuSettings settings = start(MenuSettings.class, shadowOf(home).getNextStartedActivity());
        assertEquals("1001", text(settings.getWindow().getDecorView(), R.id.tvIdSynergy));
        // The presentation entry opens CommingSoon instead of a screen of its own.
        home.findViewById(R.id.imPresentasi).performClick();
        assertEquals(CommingSoon.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
