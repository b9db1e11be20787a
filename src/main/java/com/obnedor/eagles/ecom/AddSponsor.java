/*
 * Registers a new member under the logged-in member and then opens EditSponsor for that new
 * member. The form collects a name, an email, a new member id, a join date and a Kanan/Kiri side
 * from a spinner. The join date is chosen with a DatePickerDialog whose onDateSet stores the date
 * and shows it through updateDisplay. The register button posts everything to
 * api/member/addSponsor. When the reply's "result" array parses, the screen shows a toast, passes
 * the new id from index 0 to EditSponsor, and finishes.
 */
package com.obnedor.eagles.ecom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSponsor extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    EditText inputTanggalBergabung, email, inputSynergyID, nama;
    Spinner selectKananKiri;
    ImageButton btnTanggalBergabung;
    Button btnDaftar;
    Button selesai;
    private Context _context;
    private static final String TAG = "AddSponsor";
    /**
     * The last join date picked, with the month already 1-based; only updateDisplay reads these
     * values.
     */
    private int _birthYear;
    private int _month;
    private int _day;
    /**
     * The logged-in member's id from preferences, sent as member_id; it is null if it was never
     * stored.
     */
    String idSynergy;

    private SharedPreferences getMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sponsor);
        setTitle("Tambah Sponsores");
        // The spinner always has these two entries, and the chosen text is sent unchanged as
        // left_right.
        List<String> r = new ArrayList<>();
        r.add("Kanan");
        r.add("Kiri");

        selectKananKiri = (Spinner) findViewById(R.id.selectKananKiri);

        selesai = (Button) findViewById(R.id.selesai);
        selesai.setOnClickListener(this);

        ArrayAdapter<String> NewAdapter = new ArrayAdapter<>(getApplicationContext(),
                android.R.layout.simple_spinner_item, r);
        // The closed spinner uses the simple item layout and the open list uses the one-line
        // dropdown layout.
        NewAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        selectKananKiri.setAdapter(NewAdapter);

        inputTanggalBergabung = (EditText) findViewById(R.id.inputTanggalBergabung);
        btnTanggalBergabung = (ImageButton) findViewById(R.id.btnTanggalBergabung);
        btnDaftar = (Button) findViewById(R.id.btnDaftar);
        inputSynergyID = (EditText) findViewById(R.id.inputSynergyID);
        nama = (EditText) findViewById(R.id.inputNama);
        email = (EditText) findViewById(R.id.inputEmail);

        btnTanggalBergabung.setOnClickListener(this);
        btnDaftar.setOnClickListener(this);

        // Kept as the activity itself, so the task and the intent built in the response callback
        // use an activity context.
        _context = AddSponsor.this;

        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        idSynergy = getMe.getString("idSynergy", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this._birthYear = year;
        // Turns the zero-based month from the picker into a calendar month, so a monthOfYear of 11
        // becomes 12.
        this._month = monthOfYear+1;
        this._day = dayOfMonth;
        updateDisplay();
    }

    @Override
    public void onBackPressed() {
        // Works like the back handling in the crown screen, but opens HomeActivity on tab 2 and
        // also does not finish this screen.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 2);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selesai:
                // Opens HomeActivity on tab 2 and leaves this screen on the back stack.
                Intent homi = new Intent(this, HomeActivity.class);
                homi.putExtra("tab", 2);
                startActivity(homi);
                break;
            case R.id.btnTanggalBergabung:
                // The picker opens on the fixed date passed here, not on today's date; the month
                // argument is zero-based.
                DatePickerDialog dpd = new DatePickerDialog(AddSponsor.this, this, 2013, 2, 18);
                dpd.show();
                break;
            case R.id.btnDaftar:
                String member_id = idSynergy;


                HashMap postData = new HashMap();
                postData.put("member_id", member_id);
                postData.put("nama", nama.getText().toString());
                postData.put("email", email.getText().toString());
                postData.put("new_member_id", inputSynergyID.getText().toString());
                postData.put("join_date", inputTanggalBergabung.getText().toString());
                // The spinner has two fixed items, so getSelectedItem always returns one of them.
                postData.put("left_right", selectKananKiri.getSelectedItem().toString());
                Log.i(TAG, "dbg kepeleset " + postData);
                try {
                    PostResponseAsyncTask taskAddsponsor = new PostResponseAsyncTask(_context, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.i(TAG, "response" + s);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                                // getJSONArray throws if "result" is missing or is not an array;
                                // in that case the catch only prints the trace, and no toast or
                                // navigation happens.
                                JSONArray rMember = jsonObject.getJSONArray("result");
                                // The array must hold the new member's id at index 0 and the name
                                // at index 1; an array with fewer than two entries throws before
                                // the toast.
                                String new_member_name = rMember.getString(1);
                                String new_member_id = rMember.getString(0);

                                // Uses the application context, so the toast stays on screen after
                                // this activity finishes.
                                Toast.makeText(getApplicationContext(), "Pendaftaran menunggu verifikasi.",Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(_context, EditSponsor.class);
                                intent.putExtra("new_member_id",new_member_id);
                                // CLEAR_TOP brings back an existing EditSponsor in the task, if
                                // there is one, instead of adding another copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                AddSponsor.this.finish();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Uri.Builder b = new Uri.Builder()
                            .scheme("https")
                            .authority("backend.example")
                            .appendPath("api")
                            .appendPath("member")
                            .appendPath("addSponsor");
                    // Sends the POST in the background; everything after the reply happens in
                    // processFinish.
                    taskAddsponsor.execute(b.build().toString());
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
                break;
        }
    }

    private void updateDisplay() {
        // Pads the date to the same yyyy-MM-dd form used elsewhere, so a picked 1 December shows
        // its month and day as "12" and "01".
        inputTanggalBergabung.setText(String.format("%04d-%02d-%02d",
                this._birthYear, this._month, this._day));
    }
}
