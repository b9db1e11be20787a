/*
 * Shows the features screen with a bottom navigation bar whose items start other activities, and
 * sends the Back key to the home screen's first tab. The navigation listener field is built when
 * the activity object is constructed and attached in onCreate. The bar's current item is then
 * checked by hand so it marks this screen. The click handler does nothing.
 */
package com.obnedor.eagles.ecom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class FeaturesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each case starts a new activity and returns true so the bar treats the item as selected; an
     * id with no case returns false and the selection stays as it was. The third case reuses
     * HomeActivity with "tab" 2, which HomeActivity reads in onCreate to select its third tab.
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

    @Override
    public void onBackPressed() {
        // Back does not just close this screen: it launches HomeActivity in a new task with "tab"
        // 0, so the first tab shows.
        Intent intent = new Intent(this.getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 0);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features);
        setTitle("Dashboard");

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        // Index 1 is the second menu item; checking it marks this screen in the bar, because a new
        // BottomNavigationView starts with its first item checked.
        MenuItem menuItem = menu.getItem(Integer.parseInt("1"));
        menuItem.setChecked(true);
    }

    @Override
    public void onClick(View v) {

    }
}
