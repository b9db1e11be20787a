/*
 * Login screen: when the "ecom" preferences already hold an "idSynergy" it goes straight to
 * HomeActivity, otherwise it posts the typed member id and password to the backend login endpoint.
 * The reply is parsed as JSON; a "result" of 1 stores the typed id and moves on to EmailActivity,
 * and any other value shows an error toast. The stored id is what HomeActivity checks to decide
 * whether someone is signed in.
 */
package com.obnedor.eagles.ecom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "Main Activity";
    private SharedPreferences getMe;
    private EditText inputSynergyID;
    private EditText inputPassword;
    private Button btnLogin;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Aplkasi ECOM");
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        String memberId = getMe.getString("idSynergy", null);
        // A stored id means an earlier login succeeded, so the form is skipped; the setup below
        // still runs on this instance before it is closed.
        if( memberId != null){
            Intent mainIntent = new Intent(this, HomeActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(mainIntent);
            finish();
        }
        btnLogin = (Button) findViewById(R.id.btnLogin);
        inputSynergyID = (EditText) findViewById(R.id.inputSynergyID);
        inputPassword = (EditText) findViewById(R.id.inputPassword);
        mContext = this;

        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            signIn();
        }
    }

    private void goToDashboard() {
        SharedPreferences.Editor editor = getSharedPreferences("ecom", MODE_PRIVATE).edit();
        // The id is read from the field when the reply arrives, so text edited while the request
        // was running is what gets saved; commit writes before the next screen starts.
        editor.putString("idSynergy", inputSynergyID.getText().toString());
        editor.commit();
        Intent loginDanaEmail = new Intent(this, EmailActivity.class);
        loginDanaEmail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginDanaEmail);
        finish();
    }

    private void signIn() {
        // The form fields handed to PostResponseAsyncTask, under the keys "member_id" and
        // "password".
        HashMap postData = new HashMap();
        postData.put("member_id", inputSynergyID.getText().toString());
        postData.put("password", inputPassword.getText().toString());

        Log.i(TAG, "DBG: POLeror " + postData.keySet());

        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(mContext, postData, new AsyncResponse() {
                @Override
                public void processFinish(String result) {
                    try {
                        JSONObject jsonObjHashResult = new JSONObject(result);
                        Integer cekRslt = jsonObjHashResult.getInt("result");

                        // The Integer is compared with a boxed 1, so only exactly 1 counts as
                        // success; 0 or 2 both show the error toast.
                        if (cekRslt.equals(1)) {
                            goToDashboard();
                        } else {
                            Toast.makeText(getApplicationContext(), "ID / Password Salah!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The catch below only logs exceptions raised while creating or starting the task, not
            // problems with the reply.
            task.execute("https://backend.example/api/member/login");
        } catch (Exception e) {
            Log.i(TAG, "dbg kepeleset " + e.toString());
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the login screen
    }
}
