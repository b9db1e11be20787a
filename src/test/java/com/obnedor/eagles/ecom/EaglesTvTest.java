/*
 * Checks that EaglesTv builds one tab and one ViewPager page per playlist of the channel (three in
 * this fixture), that selecting a tab moves the pager to the same index, and that the page's
 * WebView loads that playlist's embed URL.
 */
package com.obnedor.eagles.ecom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

public class EaglesTvTest extends AppTest {

    @Test
    public void oneTabAndPagePerPlaylistOfTheChannel() {
        View root = start(EaglesTv.class).getWindow().getDecorView();
        TabLayout tabs = root.findViewById(R.id.mainTabs);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Pelatihan Dasar", tabs.getTabAt(0).getText().toString().trim());
        assertEquals("Acara Tim Eagles", tabs.getTabAt(2).getText().toString().trim());

        tabs.getTabAt(1).select();
        ViewPager pager = root.findViewById(R.id.tViewPager);
        assertEquals(1, pager.getCurrentItem());
        // The supplier yields null until the pager holds three children, so the page at index 1 is
        // looked up only once it exists.
        WebView page = waitFor(() -> pager.getChildCount() == 3 ? (WebView) pager.getChildAt(1).findViewById(R.id.tvWebview) : null);
        assertEquals("https://www.youtube.com/embed/videoseries?list=PLeagles0002", shadowOf(page).getLastLoadedUrl());
    }
}
