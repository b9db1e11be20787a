/*
 * Loads the stored member's goods list and later posts one order built from the static
 * BarangAdapter.kJsonQty. onCreate resets that object, reads the member id and asks getBarang for
 * the list; the list view and its adapter are set up only when that reply arrives. The order
 * button sends the member id and kJsonQty's JSON text to orderBarang. Only a reply whose "result"
 * is 1 gives a toast and goes back. Both requests go through PostResponseAsyncTask, with the reply
 * handled in processFinish.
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
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the goods through BarangAdapter and posts the quantities typed into its rows as one order.
 * Back leads to HomeActivity tab 1.
 */
public class OrderOnlineActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "OrderOnlineActivity";
    private SharedPreferences getMe;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BarangAdapter bAdapter;
    /**
     * Read once in onCreate and sent with both requests; it is null when no id is stored.
     */
    String idSynergy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_online);
        // Quantities typed on an earlier visit are dropped.
        BarangAdapter.kJsonQty = new JSONObject();
        setTitle("Order Online");
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        idSynergy = getMe.getString("idSynergy", null);
        findViewById(R.id.btnOrder).setOnClickListener(this);

        HashMap postData = new HashMap();
        postData.put("member_id", idSynergy);
        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(OrderOnlineActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response " + s);
                    try {
                        // The reply must be an object whose "result" is an array. Each element is
                        // kept as its JSON text and handed to BarangAdapter.
                        JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
                        ArrayList<String> listdata = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listdata.add(jsonArray.getString(i));
                        }
                        // If the reply does not parse, this is never reached, so the list has no
                        // adapter and only a stack trace is printed.
                        recyclerView = (RecyclerView) findViewById(R.id.barangList);
                        layoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        bAdapter = new BarangAdapter(listdata);
                        recyclerView.setAdapter(bAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://backend.example/api/member/getBarang");
        } catch (Exception e) {
            Log.i(TAG, "kesalahan" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        HashMap postData = new HashMap();
        postData.put("member_id", idSynergy);
        // Serialised at the moment of the tap. If nothing was entered since onCreate reset it,
        // this is "{}".
        postData.put("qty", BarangAdapter.kJsonQty.toString());
        Log.i(TAG, "post data " + postData);
        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(OrderOnlineActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response " + s);
                    try {
                        // A missing or non-integer "result" throws and is only printed. Any value
                        // other than 1 leaves the screen as it is, without a message.
                        if (new JSONObject(s).getInt("result") == 1) {
                            Toast.makeText(getApplicationContext(), "Pesanan terkirim!", Toast.LENGTH_LONG).show();
                            // Goes through the override below, so a sent order lands on
                            // HomeActivity tab 1.
                            onBackPressed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://backend.example/api/member/orderBarang");
        } catch (Exception e) {
            Log.i(TAG, "kesalahan" + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }
}
