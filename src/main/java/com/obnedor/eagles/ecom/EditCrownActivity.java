/*
 * Loads one member record named by the crownID extra into an edit form, lets the user pick an
 * input date and a follow-up date, and posts the edited form back. onCreate wires the views and
 * listeners, puts today's date in both date fields, then sends member_id to the getCrowni
 * endpoint; the callback writes id, name, phone, date, product and CV count into the form. onClick
 * sets DATE_SIGNAL before opening a date picker, and onDateSet reads it to pick the target field.
 * The btnDaftar button calls daftarkanMahkota, which posts every field and returns to HomeActivity
 * when the server answers result 1.
 */
package com.obnedor.eagles.ecom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCrownActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    EditText tanggalInput,tanggalFollowUp,inputCrownHp;
    ImageView imTanggalFollowUp,imInput;
    Button selesai;
    private LinearLayoutManager layoutManager;
    private BarangAdapter bAdapter;
    TextView today;
    Context mContext;
    String noUrut;
    private SharedPreferences getMe;
    private static final String TAG = "AddCrownActivity";
    private String crownID;
    // 0 = tanggal input, 1 = tanggal follow up
    private static int DATE_SIGNAL = 0 ;
    /**
     * Last date chosen in a picker; _month is stored 1-based (picker month plus one) so it can be
     * formatted directly.
     */
    private int _year,_month,_day;

    /**
     * Today's date as read in onCreate, with month 0-based as Calendar returns it. These are not
     * changed afterwards, so every picker opens on today rather than on the date chosen before.
     */
    private int year;
    private int month;
    private int day;

    /**
     * The android.icu Calendar and SimpleDateFormat used here exist only from API level 24
     * (Android N).
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_crown);
        // Resets the static kJsonQty of BarangAdapter to an empty JSON object each time this
        // screen is created.
        BarangAdapter.kJsonQty = new org.json.JSONObject();
        setTitle("Tambah Mahkota");
        Intent extras = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is then sent as
        // member_id.
        crownID = extras.getStringExtra("crownID");
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        noUrut = getMe.getString("noUrut",null);
        mContext = this;

        selesai = (Button) findViewById(R.id.selesai);

        today = (TextView)findViewById(R.id.today);

        tanggalInput = (EditText)findViewById(R.id.tanggalInput);
        tanggalFollowUp = (EditText)findViewById(R.id.tanggalFollowUp);
        inputCrownHp = (EditText)findViewById(R.id.inputCrownHp);

        imTanggalFollowUp = (ImageView)findViewById(R.id.imTanggalFollowUp);
        imInput  = (ImageView)findViewById(R.id.imInput);

        Calendar calendar = Calendar.getInstance();
        // yyyy-MM-dd pads month and day to two digits, so day 5 of month 3 reads as "...-03-05".
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = mdformat.format(calendar.getTime());

        // Calendar.MONTH is 0-based, so March is stored here as 2; DatePickerDialog expects this
        // same 0-based month.
        year =Calendar.getInstance().get(Calendar.YEAR);
        month =Calendar.getInstance().get(Calendar.MONTH);
        day =Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        Log.i(TAG, "onCreate: day"+day+month+year);

        today.setText(strDate);
        // tanggalInput is overwritten by the server's _date once the response arrives;
        // tanggalFollowUp keeps today's date.
        tanggalInput.setText(strDate);
        tanggalFollowUp.setText(strDate);

        tanggalInput.setOnClickListener(this);
        tanggalFollowUp.setOnClickListener(this);

        imInput.setOnClickListener(this);
        imTanggalFollowUp.setOnClickListener(this);

        // The callback runs only after the request finishes, so until then the form shows just
        // today's dates and empty fields.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", crownID);
        Log.i(TAG,"post data "+hashMap);
        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(this, hashMap, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG,"response "+s);
                    try {
                        JSONObject jsonResponse = new JSONObject(s);
                        // All six values are read before the first setText, so a missing result
                        // object or key throws JSONException and leaves the whole form unchanged.
                        JSONObject jsonData = jsonResponse.getJSONObject("result");

                        String theIdt = jsonData.getString("_id");
                        String theNam = jsonData.getString("_nama");
                        String theNom = jsonData.getString("_no_hp");
                        String theDat = jsonData.getString("_date");
                        String theJum = jsonData.getString("_jumlah_cv");
                        String theProd = jsonData.getString("_produk");

                        EditText theIdText = findViewById(R.id.theid);
                        EditText theNamText = findViewById(R.id.inputCrownName);
                        EditText theNumText = findViewById(R.id.inputCrownHp);
                        EditText theDatText = findViewById(R.id.tanggalInput);
                        EditText theProduk = findViewById(R.id.inputProduk);
                        EditText theJumlah = findViewById(R.id.jumlahCV);

                        theIdText.setText(theIdt);
                        theNamText.setText(theNam);
                        theNumText.setText(theNom);
                        theDatText.setText(theDat);

                        theProduk.setText(theProd);
                        theJumlah.setText(theJum);

                        Log.i(TAG, "processFinish: "+jsonResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://shop-backend.example/api/member/getCrowni");
        } catch (Exception e) {
            Log.i(TAG,"kesalahan"+e.toString());
        }

        (findViewById(R.id.btnDaftar)).setOnClickListener(this);
        selesai.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up finishes the activity, and the call still falls through to the superclass
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        Log.i(TAG, "onClick: "+ v.getId());

        Log.i(TAG, "onCreate: currentTime"+year+month+day);

        // Each date field and its icon do the same thing: set DATE_SIGNAL (0 for tanggalInput, 1
        // for tanggalFollowUp) and then show a picker, which calls onDateSet later when the user
        // confirms.
        switch(v.getId()){
            case R.id.selesai:
                // Acts as cancel: leaves through the normal back handling without sending
                // anything.
                onBackPressed();
                // Code for Cancel press
                break;
            case R.id.btnDaftar:
                daftarkanMahkota();
                break;
            case R.id.imInput:
                DATE_SIGNAL = 0;
                DatePickerDialog dial = new DatePickerDialog(this,
                        this, year, month, day);
                dial.show();
                break;
            case R.id.tanggalInput:
                DATE_SIGNAL = 0;
                Log.i(TAG, "onCreate: currentTimewww"+year+month+day);
                DatePickerDialog dialDate = new DatePickerDialog(this,
                        this, year, month, day);
                dialDate.show();
                break;
            case R.id.imTanggalFollowUp:
                DATE_SIGNAL = 1;
                DatePickerDialog dialFollow = new DatePickerDialog(this,
                        this, year, month, day);
                dialFollow.show();
                break;
            case R.id.tanggalFollowUp:
                DATE_SIGNAL = 1;
                DatePickerDialog dial2 = new DatePickerDialog(this,
                        this, year, month, day);
                dial2.show();
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Log.i(TAG, "onDateSet: "+view.getId());
        _year=year; _month=month+1; _day=day;
        // A DATE_SIGNAL other than 0 or 1 leaves both fields unchanged.
        switch(DATE_SIGNAL){
            case 0:
                tanggalInput.setText(String.format("%04d-%02d-%02d",_year, _month, _day));
                break;
            case 1:
                tanggalFollowUp.setText(String.format("%04d-%02d-%02d",_year, _month, _day));
                break;
        }//Switch
    }


    /**
     * Reads every field at tap time, so edits made after the form was loaded are sent, and posts
     * them to editCrown. A reply of result 1 opens HomeActivity and finishes this screen. Any
     * other result returns without a message, and a reply that is not JSON is only printed.
     */
    private void daftarkanMahkota() {
        EditText theIdText = findViewById(R.id.theid);
        EditText theNamText = findViewById(R.id.inputCrownName);
        EditText theProduk = findViewById(R.id.inputProduk);
        EditText theJumlah = findViewById(R.id.jumlahCV);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", theIdText.getText().toString());
        hashMap.put("date", tanggalInput.getText().toString());
        hashMap.put("date", tanggalInput.getText().toString());
        hashMap.put("crown_name", theNamText.getText().toString());
        hashMap.put("no_hp", inputCrownHp.getText().toString());
        hashMap.put("produk", theProduk.getText().toString());
        hashMap.put("jumlah_cv", theJumlah.getText().toString());
        hashMap.put("tanggal_follow_up", tanggalFollowUp.getText().toString());

        Log.i(TAG,"hasil respon: "+hashMap);

        try {

            PostResponseAsyncTask task = new PostResponseAsyncTask(mContext, hashMap, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG,"hasil respon: "+s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Integer cekStatus = jsonObject.getInt("result");
                        if(cekStatus.equals(1)) {
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                            // HomeActivity in the task, so Back from there does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                            finish();
                        }else{
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://shop-backend.example/api/member/editCrown");
        } catch (Exception e) {
            Log.i(TAG,"dbg kepeleset "+e.toString());
        }
    }

}
