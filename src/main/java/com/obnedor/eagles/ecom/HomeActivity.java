/*
 * Main signed-in screen: it checks for a stored member id, then wires a toolbar, settings and
 * logout buttons, a bottom navigation bar and a tab pager. A TabLayout and a ViewPager fed by the
 * inner PagerAdapter are kept in step by two listeners, one in each direction, and an optional
 * "tab" extra picks the starting page. Other screens, and this one's own bottom bar and Back
 * handling, reach a given tab by relaunching this activity with that extra. Logging out clears the
 * shared "ecom" preferences that MainActivity fills at login.
 */
package com.obnedor.eagles.ecom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "HomeActivity";
    ImageView menuSettings;
    ImageView menuSettingsTo;
    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    TabItem tb_dashboard;
    private Toolbar mTopToolbar;
    /**
     * The "ecom" preferences file, shared with MainActivity; its "idSynergy" entry marks a
     * signed-in member.
     */
    private SharedPreferences getMe;
    private String idSynergy;
    private Context mmContext;
    private ImageButton btnLogout;
    private TextView tvIdSynergy;
    /**
     * Same routing as the features screen's bar: items start HomeActivity, FeaturesActivity, or
     * HomeActivity with "tab" 2 to open the third page; any other id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_features:
                    intent = new Intent(getApplicationContext(), FeaturesActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_sponsores:
                    intent = new Intent(getApplicationContext(), HomeActivity.class);
                    intent.putExtra("tab", 2);
                    startActivity(intent);
                    return true;
            }
            return false;
        }
    };
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        // A null value means nobody has signed in, so the member is sent to MainActivity and this
        // activity is finished; finish() does not return from onCreate, so the setup below still
        // runs on this instance.
        idSynergy = getMe.getString("idSynergy", null);
        Log.i(TAG, "onCreate: "+idSynergy);
        if( idSynergy == null){
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(mainIntent);
            finish();
        }

        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tb_dashboard = (TabItem) findViewById(R.id.tb_dashboard);
        Log.i(TAG, "onCreate: "+tb_dashboard);

        menuSettings = (ImageView) findViewById(R.id.menuSettings);
        menuSettingsTo = (ImageView) findViewById(R.id.menuSettingsTo);

        menuSettings.setOnClickListener(this);
        menuSettingsTo.setOnClickListener(this);

        btnLogout = (ImageButton) findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);
        tvIdSynergy = (TextView) findViewById(R.id.tvIdSynergy);
        tvIdSynergy.setText(idSynergy);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        tabLayout = (TabLayout) findViewById(R.id.mainTabs);

        // The adapter's page count is taken from the tabs declared in the layout, so there is one
        // page per tab and getItem must cover every index below this count.
        Integer tabCount = tabLayout.getTabCount();

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
        tabLayout.setSelected(true);
        tabLayout.setBackgroundColor(Color.parseColor("#03354A"));
        // The indicator height is 5dp converted to pixels; on a screen with density 2.0 it is 10
        // pixels.
        tabLayout.setSelectedTabIndicatorHeight((int) (5 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(Color.parseColor("#727272"), Color.parseColor("#FFFFFF"));

        FragmentManager fm = getSupportFragmentManager();

        pagerAdapter = new PagerAdapter(fm, tabCount);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // Swiping the pager selects the matching tab here, and the tab listener below moves the
        // pager when a tab is tapped, so both show the same index whichever one the user touches.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "postition " + position);
                // getTabAt returns null for a position with no tab, so the pager must never hold
                // more pages than the layout has tabs.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Selecting the tab that is already current calls onTabReselected instead, so the
                // pager is only moved when the index actually changes.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Extras exist only when the starting intent carried some; getInt returns 0 when "tab" is
        // absent, so such an intent opens the first tab. The index must be below the tab count or
        // getTabAt returns null. Example: the bottom bar's third item sends 2, tab 2 is selected,
        // and its listener moves the pager to page 2.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Integer tTab = bundle.getInt("tab");
            Log.i(TAG, "onCreate: tTab"+tTab);
            if (tTab != null) {
                tabLayout.getTabAt(tTab).select();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuSettings:
                startActivity(new Intent(this, MenuSettings.class));
                break;
            case R.id.menuSettingsTo:
                startActivity(new Intent(this, MenuSettings.class));
                break;
            case R.id.btnLogout:
                logOut();
                break;
        }

    }

    /**
     * On any tab after the first, Back relaunches this activity in a new task with "tab" 0 to
     * return to the first page; on the first tab it finishes and moves the task to the background
     * instead of going back to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        Integer selectedTab = tabLayout.getSelectedTabPosition();
        Log.i(TAG, "onBackPressed: selectedTab"+selectedTab);
        if (selectedTab > 0) {
            Intent intent = new Intent(this.getApplicationContext(), HomeActivity.class);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tab", 0);
            startActivity(intent);
        } else {
            finish();
            moveTaskToBack(true);
        }
    }

    /**
     * Clearing the whole file removes "idSynergy", so MainActivity and HomeActivity both treat the
     * member as signed out from then on.
     */
    private void logOut() {
        getMe.edit().clear().apply();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * FragmentStatePagerAdapter may drop pages that are off screen and call getItem again for them
     * later, so getItem must return a new instance each time rather than a shared one.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        Integer tabCount = 0;

        /**
         * num becomes the count reported by getCount; getItem and getPageTitle cover positions 0
         * to 2 and return null for anything higher.
         */
        public PagerAdapter(FragmentManager fm, Integer num) {
            super(fm);
            this.tabCount = num;
        }

        @Override
        public Fragment getItem(int position) {
            Log.i(TAG, "getItem: " + position);
            switch (position) {
                case 0:
                    return new com.obnedor.eagles.ecom.DashboardFrgmnt();
                case 1:
                    return new com.obnedor.eagles.ecom.FeaturesFrgmnt();
                case 2:
                    return new com.obnedor.eagles.ecom.SponsorFrgmnt();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public String getPageTitle(int position) {
            // The TabLayout here is not bound with setupWithViewPager, so these titles do not feed
            // its tab labels.
            switch (position) {
                case 0:
                    return "DashboardFrgmnt";
                case 1:
                    return "FeaturesFrgmnt";
                case 2:
                    return "SponsorFrgmnt";
                default:
                    return null;
            }
        }

    }

}
