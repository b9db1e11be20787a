/*
 * Shows a screen of playlist tabs, with one tvFragment page per playlist item. onCreate finds the
 * views and calls channelOnYoutube, which fetches the items on a background thread through
 * YoutubeConnector.channel(). It then posts updateTabsFound to the main thread through a Handler.
 * updateTabsFound adds one tab per item, builds the pager adapter with that tab count, and links
 * tab selection and page selection in both directions. The inner PagerAdapter reads
 * playlistResult, so it is only built after the fetch has stored that list.
 */
package com.obnedor.eagles.ecom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class EaglesTv extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "T";
    private Handler handler;
    TabLayout mainTabs;
    ViewPager tViewPager;
    ImageView arrowback;
    List<PlaylistItem> playlistResult ;
    PagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eagles_tv);

        mainTabs = (TabLayout) findViewById(R.id.mainTabs);
        tViewPager = (ViewPager) findViewById(R.id.tViewPager);

        arrowback = (ImageView) findViewById(R.id.arrowback);
        arrowback.setOnClickListener(this);

        // Created in onCreate, so it is bound to the main thread's looper and the posted runnable
        // may touch views.
        handler = new Handler();

        channelOnYoutube();
    }

    private void channelOnYoutube(){
        Log.i(TAG, "run: runrunrun");
        // The fetch runs off the main thread; playlistResult is written here and read only in the
        // runnable posted afterwards.
        new Thread(){
            public void run(){
                Log.i(TAG, "run: runrunrun");
                YoutubeConnector yc = new YoutubeConnector(EaglesTv.this);
                playlistResult = yc.channel();


                handler.post(new Runnable(){
                    public void run(){
                        updateTabsFound();
                    }
                });

            }
        }.start();
    }


    /**
     * Tab index i matches playlist item i, which getItem relies on when it reads the id for a
     * page. Titles are padded with five spaces on each side.
     */
    private void updateTabsFound() {
        Integer banyakTabs = playlistResult.size();
        for (int i=0; i< banyakTabs; i++){
            String data = playlistResult.get(i).getTitle();
            mainTabs.addTab(mainTabs.newTab().setText("     "+data+"     "));
            Log.i(TAG, "updateTabsFound: uuu"+playlistResult.get(i).getId());
        }
        Integer tabCount = mainTabs.getTabCount();

        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new PagerAdapter(fragmentManager, tabCount);
        tViewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the number of items, so with 4 playlists every page stays
        // alive once it has been created.
        tViewPager.setOffscreenPageLimit(banyakTabs);

        tViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "postition "+ position);
                // Keeps the tab strip in step with swipes; the tab listener below handles the
                // reverse direction.
                mainTabs.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mainTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity with tab extra 1 as a new task. super is not called, so the back
        // key does not finish this activity itself.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab",1);
        startActivity(intent);
    }

    @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.arrowback:
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("tab",1);
                    startActivity(intent);
                    break;
            }
        }

    /**
     * Builds pages from the enclosing activity's playlistResult; the page count is fixed at
     * construction.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        Integer tabCount = 0;


        public PagerAdapter(FragmentManager fm, Integer bCount) {
            super(fm);
            this.tabCount = bCount;
        }

        @Override
        public Fragment getItem(int position) {
            Log.i(TAG, "getItem: "+position);
            // Each page gets a new tvFragment whose "id" argument is the playlist item's id for
            // that position.
            Fragment fragment = new tvFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", playlistResult.get(position).getId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }


        /**
         * The tabs were added by hand with their own text, so this constant title is not what the
         * tab strip shows.
         */
        @Override
        public String getPageTitle(int position) {
            Log.i(TAG, "getItem: "+position);
            return "tvFragment";
        }
    }
}
