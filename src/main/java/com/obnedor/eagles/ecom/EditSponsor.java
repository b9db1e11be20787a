/*
 * Shows a sponsored member's details without editing. onCreate posts the logged-in idSynergy from
 * the "ecom" preferences together with the new_member_id extra. The callback reads the result
 * array as user data at index 0 and position data at index 1, then fills the ID, join date, name,
 * email and left/right side views. Back and the selesai button both start HomeActivity with the
 * tab extra 2.
 */
package com.obnedor.eagles.ecom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSponsor extends AppCompatActivity implements View.OnClickListener {
    TextView inputTanggalBergabung,selectKananKiri;
    String new_member_id;
    Button selesai;
    private SharedPreferences getMe;
    private Context _context;
    String idSynergy;

    private int _birthYear;

    private int _month;

    private int _day;

    private static final String TAG = "EditSponsor";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getIntent();
        new_member_id = extras.getStringExtra("new_member_id");

        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        // null when no idSynergy has been stored; the request then carries member_id mapped to
        // null.
        idSynergy = getMe.getString("idSynergy",null);

        setContentView(R.layout.activity_edit_sponsor);


        inputTanggalBergabung = (TextView)findViewById(R.id.inputTanggalBergabung);
        selectKananKiri = (TextView)findViewById(R.id.selectKananKiri);

        selesai = (Button) findViewById(R.id.selesai);
        selesai.setOnClickListener(this);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id",idSynergy);
        hashMap.put("new_member_id",new_member_id);
        Log.i(TAG,"post data "+hashMap);
        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(EditSponsor.this, hashMap, new AsyncResponse() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.N)
                public void processFinish(String s) {
                    try {

                        JSONObject jsonResponse = new JSONObject(s);
                        JSONArray grup = jsonResponse.getJSONArray("result");

                        // getString returns each element as text, which is parsed again, so an
                        // element may be an object or a string holding one. An array with fewer
                        // than two elements throws JSONException, and no view is filled.
                        JSONObject userData = new JSONObject(grup.getString(0));
                        JSONObject positionData = new JSONObject(grup.getString(1));

                        String theUserId = userData.getString("_user_id");
                        String theIdt = userData.getString("_id_synergy");
                        String theDate = userData.getString("_date");
                        // Only this exact time suffix is removed. Any other time part stays in
                        // theDate.
                        theDate = theDate.replace(" 07:00:00","");
                        String theLeftRight = positionData.getString("_left_right");
                        // Parses only the leading yyyy-MM-dd part, which is why the time suffix is
                        // cut off first.
                        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");

                        // Shows the date as day, short month name, year: day 09 of month 01
                        // becomes "09 Jan" and the year, in an English locale. Other text is shown
                        // as it came.
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");

                        // If parsing fails, theJoinDate stays null and the raw theDate text is
                        // shown instead of the formatted one.
                        Date theJoinDate = null;
                        try {
                            theJoinDate = sdfSource.parse(theDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String s2 = theJoinDate != null ? dateFormat2.format(theJoinDate) : theDate;

                        String theSide;
                        // Only the exact text "right" maps to Kanan; any other value, including
                        // "Right" or an empty string, shows Kiri.
                        if(theLeftRight.equals("right")){
                            theSide = "Kanan";
                        }else{
                            theSide = "Kiri";
                        }

                        String theTmpPass = userData.getString("_tmp_pass");
                        String theNam = userData.getString("_first_name");
                        String theEma = userData.getString("_email");


                        // Every value, including _user_id and _tmp_pass, is read before the first
                        // setText, so one missing key leaves all views unchanged.
                        TextView theIdText = findViewById(R.id.showSynergyID);
                        TextView theInputText = findViewById(R.id.inputTanggalBergabung);
                        TextView theNamText = findViewById(R.id.showNama);
                        TextView theEmaText = findViewById(R.id.showEmail);

                        theIdText.setText(theIdt);
                        theInputText.setText(s2);
                        theNamText.setText(theNam);
                        theEmaText.setText(theEma);
                        selectKananKiri.setText(theSide);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://shop-backend.example/api/member/getSponsor");

        } catch (Exception e) {
            Log.i(TAG,"kesalahan"+e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab",2);
        startActivity(intent);

    }


    /**
     * selesai opens HomeActivity with the same tab 2 extra as Back, but without the new-task flag
     * or the home category.
     */
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.selesai:
                Intent forgotPassword = new Intent(EditSponsor.this,HomeActivity.class);
                forgotPassword.putExtra("tab",2);
                EditSponsor.this.startActivity(forgotPassword);
                break;
        }
    }

}
