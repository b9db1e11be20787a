/*
 * Lets the user pick text, video or copywriting content and opens ShareActivityContent with that
 * choice as "type". Every extra this screen received is copied on first. Back goes to HomeActivity
 * tab 1 instead of closing the screen.
 */
package com.obnedor.eagles.ecom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Offers the three kinds of share content. The chosen kind goes to ShareActivityContent as "type",
 * together with the contact extras this screen was given.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle("Share");
        findViewById(R.id.btnShareText).setOnClickListener(this);
        findViewById(R.id.btnShareVideo).setOnClickListener(this);
        findViewById(R.id.btnShareCopywriting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ShareActivityContent.class);
        // Extras are copied before "type" is set, so a "type" passed to this screen is replaced by
        // the chosen one.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // Only the three buttons above are registered. Any other id would start the screen with no
        // "type".
        switch (v.getId()) {
            case R.id.btnShareText:
                intent.putExtra("type", "text");
                break;
            case R.id.btnShareVideo:
                intent.putExtra("type", "video");
                break;
            case R.id.btnShareCopywriting:
                intent.putExtra("type", "copywriting");
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }
}
