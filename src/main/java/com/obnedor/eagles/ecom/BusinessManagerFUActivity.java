/*
 * Shows a list of entries returned for the current member. onCreate posts the id stored under
 * "idSynergy" in the "ecom" preferences and turns each element of the response's "result" array
 * into a string. Only after that does it create the RecyclerView's layout manager and BmFUAdapter,
 * so the list shows nothing until a parseable response arrives. The back arrow opens
 * BusinessManagerActivity.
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
import android.widget.ImageView;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessManagerFUActivity extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;

    /**
     * This tag reads "FaqActivity", so this screen logs under the same tag as
     * BusinessManagerNewActivity.
     */
    private static final String TAG = "FaqActivity";
    String type, contactId;
    Context mContext;

    ImageView arrowback;
    private SharedPreferences getMe;

    String idSynergy;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_manager_fu);
		
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        // This is null when no id has been stored, and it is then sent as the member_id value.
        idSynergy = getMe.getString("idSynergy", null);

		mContext = getApplicationContext();
		
		arrowback = (ImageView) findViewById(R.id.arrowback);
		arrowback.setOnClickListener(this);
		
		HashMap postData = new HashMap();
        postData.put("member_id",idSynergy);
        Log.i(TAG, "post data " + postData);

        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(BusinessManagerFUActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "FOLLOWUPRESULT " + s);

                    JSONObject response = null;
                    JSONArray jsonformdata;

                    try {
                        response = new JSONObject(s);
                        // getJSONArray throws if "result" is missing or is not an array, and the
                        // catch then leaves the RecyclerView without an adapter.
                        jsonformdata = response.getJSONArray("result");
                        ArrayList<String> list = new ArrayList<String>();
                        Log.i(TAG, "m adapter " + jsonformdata);

                        if (jsonformdata != null) {
                            for (int i = 0; i < jsonformdata.length(); i++) {
                                // getString turns each element into text, so an object element
                                // reaches the adapter as its JSON text.
                                list.add(jsonformdata.getString(i));
                                Log.i(TAG, "YYY"+jsonformdata.getString(i));
                            }

                            recyclerView = findViewById(R.id.bmFUlist);
                            // Declares that changes to the items do not resize the RecyclerView
                            // itself.
                            recyclerView.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(layoutManager);
                            // Each response builds a fresh list and a new adapter, so a load
                            // replaces everything shown before.
                            mAdapter = new BmFUAdapter(list);
                            recyclerView.setAdapter(mAdapter);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://members.example/api/member/getSubscriber");

        } catch (Exception e) {
            Log.i(TAG, "kesalahan" + e.toString());
        }

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.arrowback:
			// Starts BusinessManagerActivity without finishing this screen.
			startActivity(new Intent(BusinessManagerFUActivity.this, BusinessManagerActivity.class));
			break;
		}
	}

}
