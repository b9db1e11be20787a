/*
 * Shows the stored member id on a settings screen titled "Pengaturan", read from the "ecom"
 * preferences under "idSynergy", and offers a static helper that rounds a bitmap's corners; the
 * helper uses no activity state.
 */
package com.obnedor.eagles.ecom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Settings screen showing the stored member id. Also rounds the dashboard's profile photo.
 */
public class MenuSettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_settings);
        setTitle("Pengaturan");
        TextView tvIdSynergy = (TextView) findViewById(R.id.tvIdSynergy);
        // The default is null, so when no id has been stored the text view is given null.
        tvIdSynergy.setText(getSharedPreferences("ecom", Context.MODE_PRIVATE).getString("idSynergy", null));
    }

    /**
     * Returns a copy of bitmap whose corners are rounded with the given radius in pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // The result has the source's size and an alpha channel, so the corners cut away can be
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // The rounded rectangle is drawn first as an opaque mask; a radius of 0 gives square
        // corners.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // With SRC_IN, the bitmap drawn next keeps its pixels only where the mask is already
        // opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
