/*
 * Shows the entries the server returns for the signed-in member. onCreate reads idSynergy from the
 * "ecom" preferences and posts it as member_id through PostResponseAsyncTask. In processFinish the
 * response's "result" array becomes a list of strings, which SentShareAdapter shows on the
 * sentSharelist RecyclerView. That list is built only after the response arrives, so until then
 * the screen shows the layout with no adapter. The back arrow starts BusinessManagerActivity.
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

public class BusinessManagerSentShareActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BusinessManagerSent";

    /**********  Session Handler  *****************/
    private SharedPreferences getMe;
    String idSynergy;
    Context mContext;
    ImageButton arrowback;

    /*****************************   RecyclerView  ***************************/
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    String type, contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_manager_sent_share);

        /**********  Shared preferences Ecom  *******************************/
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        // Null when no member id has been stored, and in that case null is still posted as the
        // member_id value.
        idSynergy = getMe.getString("idSynergy", null);
        mContext =  getApplicationContext();

        arrowback = (ImageButton) findViewById(R.id.arrowback);
        arrowback.setOnClickListener(this);

        // Raw HashMap of form fields; the single key member_id is all the request carries.
        HashMap postData = new HashMap();
        postData.put("member_id", idSynergy);
        Log.i(TAG, "post data " + postData);
        try {
            PostResponseAsyncTask get = new PostResponseAsyncTask(BusinessManagerSentShareActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response "+s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getJSONArray throws JSONException when "result" is missing or not an
                        // array, so such a response goes to the catch below and no adapter is set.
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        ArrayList<String> listdata = new ArrayList<>();
                        Log.i(TAG, "m adapter " + jsonArray);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is read with getString, so an object element
                                // becomes its JSON text; the adapter gets one string per element,
                                // in the server's order.
                                listdata.add(jsonArray.getString(i));
                                Log.i(TAG, "response---"+jsonArray.getString(i));
                            }
                            // The RecyclerView is set up inside the callback, once the data
                            // exists, with its own LinearLayoutManager and a new adapter over
                            // listdata.
                            recyclerView = (RecyclerView) findViewById(R.id.sentSharelist);
                            recyclerView.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(layoutManager);
                            mAdapter = new com.obnedor.eagles.ecom.SentShareAdapter(listdata);
                            recyclerView.setAdapter(mAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            get.execute("https://api.shop.example/api/member/getContactPick");
        } catch (Exception e) {
            // Catches exceptions thrown while creating or starting the task; they are only logged,
            // and the list stays empty.
            Log.i(TAG, "kesalahan" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.arrowback:
                // Starts a new BusinessManagerActivity rather than finishing this one, so this
                // screen stays on the back stack beneath it.
                Intent backarrow = new Intent(this, BusinessManagerActivity.class);
                startActivity(backarrow);
                break;
        }
    }
}
