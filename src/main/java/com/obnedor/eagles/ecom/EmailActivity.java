/*
 * Lets the logged-in member submit an email address. Tapping simpan posts member_id (idSynergy
 * from the "ecom" preferences) and the typed email to the injectEmail endpoint. A result of 0
 * shows a toast asking for a valid address; any other number opens HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 */
package com.obnedor.eagles.ecom;

import android.content.Context;
import android.content.Intent;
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

public class EmailActivity extends AppCompatActivity implements View.OnClickListener {
    EditText email;
    Button simpan;
    String idSynergy;
    private Context _context;
    private static final String TAG = "AddSponsor";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        _context=this;
        // null when nothing is stored, and it is then sent as a null member_id.
        idSynergy = getSharedPreferences("ecom", MODE_PRIVATE).getString("idSynergy", null);
        email = (EditText)findViewById(R.id.email);
        simpan = (Button)findViewById(R.id.simpan);
        simpan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.simpan:
                HashMap<String,String> data = new HashMap<>();
                data.put("member_id",idSynergy);
                // Sent exactly as typed, empty text included; only the server's reply decides
                // whether it is accepted.
                data.put("email",email.getText().toString());
                try {
                    PostResponseAsyncTask task = new PostResponseAsyncTask(_context, data, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.i(TAG,"response"+s);
                            try {
                                JSONObject jsonData = new JSONObject(s);
                                // getInt throws JSONException when result is missing or cannot be
                                // read as a number; that is only printed, so the user sees
                                // nothing.
                                Integer status = jsonData.getInt("result");
                                if(status==0){
                                    Toast.makeText(getApplicationContext(),"Silahkan isi alamat email yang benar!", Toast.LENGTH_SHORT).show();
                                }else {
                                    Intent intent = new Intent(_context, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    task.execute("https://shop-backend.example/api/member/injectEmail");
                }catch (Exception e){
                    Log.i(TAG,e.toString());
                }
                break;
        }
    }
}
