package com.obnedor.eagles.ecom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Says that the chosen feature is coming soon.
 */
public class CommingSoon extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comming_soon);
    }
}
