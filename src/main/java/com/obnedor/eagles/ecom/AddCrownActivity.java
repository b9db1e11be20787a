/*
 * Shows a form for recording a new crown entry and posts it to the backend. Two date fields, one
 * for the input date and one for the follow-up date, both start at today's date in yyyy-MM-dd
 * form. Each date field and its icon sets DATE_SIGNAL before opening a DatePickerDialog, and
 * onDateSet reads that signal to decide which field gets the picked date. The register button runs
 * daftarkanMahkota. That method builds a POST body from the form and the member id saved in the
 * "ecom" preferences, and returns to HomeActivity only when the reply's "result" is 1.
 */
package com.obnedor.eagles.ecom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.net.Uri;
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

public class AddCrownActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    Context mContext;
    private LinearLayoutManager layoutManager;
    private BarangAdapter bAdapter;
    private static final String TAG = "AddCrownActivity";
    String noUrut;
    Button selesai;
    TextView today;
    EditText tanggalInput, tanggalFollowUp,inputCrownHp;
    ImageView imTanggalFollowUp,imInput;
    // 0 = input date picker, 1 = follow-up date picker
    private static int DATE_SIGNAL = 0;
    /**
     * Today's date as set in onCreate, with the month zero-based as Calendar returns it; every
     * picker opens on these values, and onDateSet does not change them.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The last picked date, with the month already turned to 1-based for display.
     */
    private int _year;
    private int _month;
    private int _day;
    private SharedPreferences getMe;


    /**
     * Required because the android.icu Calendar and SimpleDateFormat used below exist only from
     * API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_crown);
        // BarangAdapter stores typed quantities in this static map, so assigning a fresh object
        // here starts this screen with an empty map instead of values left by an earlier screen.
        BarangAdapter.kJsonQty = new JSONObject();
        setTitle("Tambah Mahkota");

        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        // Null when the key was never stored.
        noUrut = getMe.getString("noUrut", null);
        mContext = AddCrownActivity.this;

        selesai = (Button) findViewById(R.id.selesai);


        today = (TextView) findViewById(R.id.today);

        tanggalInput = (EditText) findViewById(R.id.tanggalInput);
        tanggalFollowUp = (EditText) findViewById(R.id.tanggalFollowUp);
        inputCrownHp = (EditText) findViewById(R.id.inputCrownHp);

        imTanggalFollowUp = (ImageView) findViewById(R.id.imTanggalFollowUp);
        imInput = (ImageView) findViewById(R.id.imInput);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String formattedDate = df.format(c.getTime());

        Calendar cal = Calendar.getInstance();
        // The month is zero-based, so March gives 2, which is the form DatePickerDialog expects as
        // its month argument.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "onCreate: day" + day+month+year);


        // All three fields show the same formatted string, so the form can be submitted without
        // touching a picker.
        today.setText(formattedDate);
        tanggalInput.setText(formattedDate);
        tanggalFollowUp.setText(formattedDate);

        tanggalInput.setOnClickListener(this);
        tanggalFollowUp.setOnClickListener(this);

        imInput.setOnClickListener(this);
        imTanggalFollowUp.setOnClickListener(this);


        findViewById(R.id.btnDaftar).setOnClickListener(this);

        selesai.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen, and the item then still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of finishing, it launches HomeActivity on
        // tab 0 in a new task.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 0);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick: " + v.getId());
        Log.i(TAG, "onCreate: currentTime" + year + month + day);

        switch (v.getId()) {
            case R.id.selesai:
                // Opens HomeActivity on tab 0 without finishing this screen, so this screen stays
                // on the back stack.
                Intent homi = new Intent(AddCrownActivity.this, HomeActivity.class);
                homi.putExtra("tab", 0);
                startActivity(homi);

                break;
            case R.id.tanggalInput:
                // The signal has to be set before the dialog appears, because the shared onDateSet
                // callback has no other way to tell which field was clicked.
                DATE_SIGNAL = 0;
                Log.i(TAG, "onCreate: currentTimewww" + year + month + day);
                DatePickerDialog dpd = new DatePickerDialog(AddCrownActivity.this, this, year, month, day);
                dpd.show();

                break;
            case R.id.tanggalFollowUp:
                DATE_SIGNAL = 1;
                DatePickerDialog dpd1 = new DatePickerDialog(AddCrownActivity.this, this, year, month, day);
                dpd1.show();

                break;
            // The icons do the same as their text fields: 0 targets the input date and 1 targets
            // the follow-up date.
            case R.id.imInput:
                DATE_SIGNAL = 0;
                DatePickerDialog dpd2 = new DatePickerDialog(AddCrownActivity.this, this, year, month, day);
                dpd2.show();

                break;
            case R.id.imTanggalFollowUp:
                DATE_SIGNAL = 1;
                DatePickerDialog dpd3 = new DatePickerDialog(AddCrownActivity.this, this, year, month, day);
                dpd3.show();
                break;
            case R.id.btnDaftar:
                daftarkanMahkota();
                break;

            default:
                break;
        }

    }

    @Override
    public void onDateSet(DatePicker dp, int _year, int monthOfYear, int dayOfMonth) {
        Log.i(TAG, "onDateSet: " + dp.getId());
        // The picker gives a zero-based month, so January arrives as 0, is stored as 1, and is
        // printed by %02d as "01".
        this._year = _year;
        this._month = monthOfYear + 1;
        this._day = dayOfMonth;


        // Only 0 and 1 are ever assigned to the signal in this class, so the default case never
        // writes to a field.
        switch (DATE_SIGNAL) {
            case 0:
                tanggalInput.setText(String.format("%04d-%02d-%02d",
                        this._year, this._month, this._day));
                break;
            case 1:
                tanggalFollowUp.setText(String.format("%04d-%02d-%02d",
                        this._year, this._month, this._day));
                break;
            default:
                break;
        }


    }

    private void daftarkanMahkota() {
        // Reads the preferences again at submit time; if idSynergy was never saved, it is null and
        // is sent as the member id.
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        String idSynergy = getMe.getString("idSynergy", null);
        // These three fields are looked up only when submitting, not cached in onCreate.
        EditText inputCrownName = (EditText) findViewById(R.id.inputCrownName);
        EditText inputProduk = (EditText) findViewById(R.id.inputProduk);
        EditText jumlahCV = (EditText) findViewById(R.id.jumlahCV);

        // Each value is the field text exactly as typed, with no check for empty or badly formed
        // input; the keys are the parameter names sent to the endpoint.
        HashMap postData = new HashMap();
        postData.put("current_member_id", idSynergy);
        postData.put("date", tanggalInput.getText().toString());
        postData.put("crown_name", inputCrownName.getText().toString());
        postData.put("no_hp", inputCrownHp.getText().toString());
        postData.put("produk", inputProduk.getText().toString());
        postData.put("jumlah_cv", jumlahCV.getText().toString());
        postData.put("tanggal_follow_up", tanggalFollowUp.getText().toString());
        Log.i(TAG, "hasil respon: " + postData);

        try {
            // The callback receives the response body as a string and parses it as a JSON object.
            PostResponseAsyncTask taskAddsponsor = new PostResponseAsyncTask(mContext, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "hasil respon: " + s);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // getInt throws if "result" is missing or not numeric; the catch below
                        // only prints the trace, so the form stays open with no message.
                        Integer hasil = jsonObject.getInt("result");

                        // Only a result of 1 leaves the screen; any other value leaves the form as
                        // it is.
                        if (hasil.equals(1)) {
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            // CLEAR_TOP makes an existing HomeActivity in the task come forward
                            // and removes the activities above it, instead of stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            AddCrownActivity.this.finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Builds an https URL whose path is api/member/addCrown.
            Uri.Builder b = new Uri.Builder()
                    .scheme("https")
                    .authority("backend.example")
                    .appendPath("api")
                    .appendPath("member")
                    .appendPath("addCrown");

            // Starts the POST in the background; the navigation above happens only later, inside
            // processFinish.
            taskAddsponsor.execute(b.build().toString());
        } catch (Exception e) {
            // Any failure while creating or starting the task is only logged.
            Log.i(TAG, "dbg kepeleset " + e.toString());
        }
    }
}
