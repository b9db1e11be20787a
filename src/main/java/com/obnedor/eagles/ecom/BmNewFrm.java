/*
 * Loads one order's member data and lets the user submit a new date, id and side for it. onCreate
 * reads "orders_id" from the starting intent and sends two independent POST requests with it. The
 * first request fills the editable date, id and left/right radio group, and the second fills the
 * read-only profile text views; because each callback touches its own views, the responses may
 * arrive in either order. The date icon opens a DatePickerDialog whose result onDateSet writes
 * into text01. The daftarkan button posts the edited values with the same orders_id and then
 * returns to BusinessManagerNewActivity.
 */
package com.obnedor.eagles.ecom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BmNewFrm extends AppCompatActivity implements View.OnClickListener,DatePickerDialog.OnDateSetListener{

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;

    private static final String TAG = "BmNewFrm";
    String type, contactId;
    Context mContext;

    ImageButton arrowback;
    private SharedPreferences getMe;

    String idSynergy, orders_id;
    EditText text01, text02;
    ImageView imTanggalFollowUp;
    RadioGroup posisi;
    Button daftarkan;
    /**
     * Set to 0 just before the dialog opens, and onDateSet writes into text01 only while it is 0;
     * being static, it is shared by every instance of this activity.
     */
    private static int DATE_SIGNAL;

    /**
     * Today's date, taken once in onCreate and used as the dialog's starting date; onDateSet never
     * changes these fields, so the dialog always reopens on that day.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The last date picked, with _month already converted to 1-based.
     */
    private int _year;
    private int _month;
    private int _day;


    /**
     * android.icu.util.Calendar exists only from API 24 (N), which is why onCreate carries this
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bm_new_frm);

        // This is null when the activity starts without the extra, and that value is then put into
        // all three request bodies.
        orders_id = getIntent().getStringExtra("orders_id");
        arrowback = (ImageButton) findViewById(R.id.arrowback);

        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        idSynergy = getMe.getString("idSynergy", null);

        imTanggalFollowUp = (ImageView) findViewById(R.id.imTanggalFollowUp);
        text01 = (EditText) findViewById(R.id.text01);
        text02 = (EditText) findViewById(R.id.text02);
        posisi = (RadioGroup) findViewById(R.id.posisi);
        daftarkan = (Button) findViewById(R.id.daftarkan);

        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        imTanggalFollowUp.setOnClickListener(this);
        mContext = getApplicationContext();
        arrowback.setOnClickListener(this);
		daftarkan.setOnClickListener(this);

        // Both loading requests send only orders_id, and each PostResponseAsyncTask is given this
        // activity as its context.
        HashMap postData = new HashMap();

        postData.put("orders_id",orders_id);
        Log.i(TAG, "post data " + postData);

        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(BmNewFrm.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response " + s);

                    JSONObject response = null;

                    try {
                        // The "result" value is read as a string and parsed a second time, so it
                        // must hold JSON object text; if it is missing, unparseable, or lacks any
                        // of the three keys, JSONException is thrown before any view is set.
                        response = new JSONObject(s);
                        String jsonformdatagetMember = response.getString("result");
                        JSONObject c1 = new JSONObject(jsonformdatagetMember);

                        String id_synergy = c1.getString("id_synergy");String date = c1.getString("date");String left_right = c1.getString("left_right");


                        RadioButton rb_r=(RadioButton)findViewById(R.id.kanan); RadioButton rb_l=(RadioButton)findViewById(R.id.kiri);


                        text02.setText(id_synergy); text01.setText(date);

                        // Any value other than "right", including an empty one, checks kiri, so
                        // after a parsed response exactly one side is selected.
                        if (left_right.equals("right")) { rb_r.setChecked(true); rb_l.setChecked(false); } else { rb_r.setChecked(false); rb_l.setChecked(true); }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            task.execute("https://members.example/api/member/getMember");

        } catch (Exception e) {
            Log.i(TAG, "kesalahan" + e.toString());
        }


        HashMap postData1 = new HashMap();

        postData1.put("orders_id",orders_id);
        Log.i(TAG, "post data " + postData1);

        try {
            PostResponseAsyncTask task1 = new PostResponseAsyncTask(BmNewFrm.this, postData1, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response " + s);

                    JSONObject response = null;

                    try {
                        response = new JSONObject(s);
                        // This has the same shape as the first response: "result" holds object
                        // text, and all twelve keys must be present, because one missing key
                        // throws before any text view is set.
                        String jsonformdatagetMemberByOrder = response.getString("result");
                        JSONObject c1 = new JSONObject(jsonformdatagetMemberByOrder);
                        String _first_name = c1.getString("_first_name");String _last_name = c1.getString("_last_name");
                        String _no_ktp = c1.getString("_no_ktp");String _dob = c1.getString("_dob");
                        String _kelamin = c1.getString("_kelamin");String _alamat = c1.getString("_alamat");
                        String _kodepos = c1.getString("_kodepos");String _phone2 = c1.getString("_phone2");
                        String _phone = c1.getString("_phone");String _email = c1.getString("_email");
                        String _number = c1.getString("_number");String _bank = c1.getString("_bank");

                        TextView textNama = (TextView) findViewById(R.id.text1);
                        TextView textKTP = (TextView) findViewById(R.id.text3);
                        TextView textTTL = (TextView) findViewById(R.id.text4);
                        TextView textKelamin = (TextView) findViewById(R.id.text5);
                        TextView textAlamat = (TextView) findViewById(R.id.text6);
                        TextView textKodePos = (TextView) findViewById(R.id.text7);
                        TextView textTelegram = (TextView) findViewById(R.id.text8);
                        TextView textWhatsApp = (TextView) findViewById(R.id.text9);
                        TextView textEmail = (TextView) findViewById(R.id.text10);
                        TextView textRekening = (TextView) findViewById(R.id.text11);
                        TextView textEwallet = (TextView) findViewById(R.id.text12);

                        // Each value is shown after a ": " prefix, and first and last name share
                        // one view joined by a space, so "A" and "B" become ": A B".
                        textNama.setText(": "+_first_name+" "+_last_name);
                        textKTP.setText(": "+_no_ktp);
                        textTTL.setText(": "+_dob);
                        textKelamin.setText(": "+_kelamin);
                        textAlamat.setText(": "+_alamat);
                        textKodePos.setText(": "+_kodepos);
                        textTelegram.setText(": "+_phone2);
                        textWhatsApp.setText(": "+_phone);
                        textEmail.setText(": "+_email);
                        textRekening.setText(": "+_number);
                        textEwallet.setText(": "+_bank);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            task1.execute("https://members.example/api/member/getMemberByOrder");

        } catch (Exception e) {
            Log.i(TAG, "kesalahan" + e.toString());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.arrowback:
                // Starts BusinessManagerActivity without finishing this form.
                startActivity(new Intent(BmNewFrm.this, BusinessManagerActivity.class));
			break;
            case R.id.imTanggalFollowUp:
                DATE_SIGNAL = 0;
                // The dialog opens on the date held in year, month and day, and it reports back to
                // onDateSet because this activity is passed as the listener.
                DatePickerDialog datePickerDialog = new DatePickerDialog(BmNewFrm.this, BmNewFrm.this, year, month, day);
                datePickerDialog.show();
                break;
            case R.id.daftarkan:
            // One option in posisi is always checked: Kiri from the layout, until the getMember
            // response sets the member's side. The button's text, not its id, is sent as
            // new_position.
            RadioButton selectedPosition = (RadioButton) findViewById(posisi.getCheckedRadioButtonId());
            HashMap postData6 = new HashMap();

            postData6.put("orders_id",orders_id);
            // text01 holds either the loaded date or one picked in the dialog, and text02 holds
            // the loaded or edited id; both are sent exactly as typed, with no format check.
            postData6.put("new_date",text01.getText().toString());
            postData6.put("new_synergy_id",text02.getText().toString());
            postData6.put("new_position",selectedPosition.getText().toString());
            Log.i(TAG, "post data " + postData6);

            try {
                PostResponseAsyncTask task6 = new PostResponseAsyncTask(BmNewFrm.this, postData6, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.i(TAG, "response " + s);

                        JSONObject response = null;

                        try {
                            response = new JSONObject(s);
                            // Only a parseable response containing a "result" key reaches the
                            // toast and navigation, and the value itself is not inspected; any
                            // other response prints the stack trace and this screen stays open.
                            String result = response.getString("result");

							Toast.makeText(getApplicationContext(), "Pendaftaran menunggu verifikasi.", Toast.LENGTH_SHORT).show();
									
							Intent intent = new Intent(mContext, BusinessManagerNewActivity.class);
							// If BusinessManagerNewActivity is already in the task, CLEAR_TOP
							// closes the activities above it, and with the standard launch mode it
							// is recreated so its onCreate fetches the list again; finish()
							// removes this form in either case.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                task6.execute("https://members.example/api/member/daftarkanMember");

            } catch (Exception e) {
                Log.i(TAG, "kesalahan" + e.toString());
            }

                break;

        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Log.i(TAG, "onDateSet: "+view.getId());
        _year = year;
        // DatePicker months are 0-based, hence the +1; month index 2 and day 5 become the "-03-05"
        // part of the text, with %02d padding single digits to two.
        _month = month + 1;
        _day = day;
        if (DATE_SIGNAL == 0) {
            text01.setText(String.format("%04d-%02d-%02d", _year, _month, _day));
        }
    }
}
