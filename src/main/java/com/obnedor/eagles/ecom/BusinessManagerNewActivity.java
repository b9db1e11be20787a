/*
 * Fetches the current member's list and shows it through BmNewAdapter, whose rows open BmNewFrm
 * for one order. onCreate posts the id stored under "idSynergy" in the "ecom" preferences. When
 * the response arrives, it copies each element of the "result" array into a list of JSON strings
 * and only then attaches the RecyclerView adapter. BmNewFrm comes back here with
 * FLAG_ACTIVITY_CLEAR_TOP after a submission.
 */
package com.obnedor.eagles.ecom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessManagerNewActivity extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;

    /**
     * This tag reads "FaqActivity", which is the same tag BusinessManagerFUActivity uses.
     */
    private static final String TAG = "FaqActivity";
    String type, contactId;
    private ImageButton arrowback;
	private SharedPreferences getMe;
    Context mContext;

    String idSynergy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_manager_new);
		
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        // This is null when no id has been stored, and it is then posted as member_id.
        idSynergy = getMe.getString("idSynergy", null);

		mContext = getApplicationContext();
		
		arrowback = (ImageButton) findViewById(R.id.arrowback);
arrowback.setOnClickListener(this);

        HashMap postData = new HashMap();
        postData.put("member_id",idSynergy);
        Log.i(TAG, "post data " + postData);

        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(BusinessManagerNewActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response " + s);

                    JSONObject response = null;
                    JSONArray jsonformdata;

                    try {
                        response = new JSONObject(s);
                        // getJSONArray throws if "result" is missing or is not an array, and the
                        // catch then leaves the list without an adapter.
                        jsonformdata = response.getJSONArray("result");
						ArrayList<String> list = new ArrayList<String>();
                        Log.i(TAG, "m adapter " + jsonformdata);

                        if (jsonformdata != null) {
                            for (int i = 0; i < jsonformdata.length(); i++) {
                                // Each element is kept as its JSON text; BmNewAdapter parses it
                                // again for every row and needs "_email" to fill the row and
                                // "_orders_id" for the button.
                                list.add(jsonformdata.getString(i));
                                Log.i(TAG, "response---"+jsonformdata.getString(i));
                            }

                            recyclerView = findViewById(R.id.bmNewlist);
                            recyclerView.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(layoutManager);
                            // A new adapter over this fresh list is attached on every response, so
                            // each load replaces the whole list.
                            mAdapter = new BmNewAdapter(list);
                            recyclerView.setAdapter(mAdapter);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://members.example/api/member/getPremium");

        } catch (Exception e) {
            Log.i(TAG, "kesalahan" + e.toString());
        }

	}

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.arrowback:
                // Starts BusinessManagerActivity without finishing this screen.
                startActivity(new Intent(BusinessManagerNewActivity.this, BusinessManagerActivity.class));
                break;
        }
    }
}
