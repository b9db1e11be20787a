/*
 * Fetches the stored member's crowns from getCrown and shows them through CrownAdapter, then
 * scrolls to the row whose "_id" equals the "crownID" extra. The member id and crownID are read in
 * onCreate before the request. The list view, its layout manager and its adapter are built only in
 * the reply callback, so the list is empty until then and stays empty if the reply does not parse.
 * Back opens HomeActivity tab 0 in a new task.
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

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the stored member's crowns and brings the one whose _id is the crownID extra into view.
 * Back leads to HomeActivity tab 0.
 */
public class ViewCrownActivity extends AppCompatActivity {
    private static final String TAG = "ViewCrownActivity";
    private SharedPreferences getMe;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * crownID is null when the extra is missing. No "_id" then equals it, so the first row is the
     * target.
     */
    String idSynergy, crownID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_crown);
        setTitle("Mahkota");
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        idSynergy = getMe.getString("idSynergy", null);
        crownID = getIntent().getStringExtra("crownID");

        HashMap postData = new HashMap();
        postData.put("member_id", idSynergy);
        Log.i(TAG, "post data " + postData);
        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(ViewCrownActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response " + s);
                    try {
                        JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
                        ArrayList<String> listdata = new ArrayList<>();
                        // Stays 0 when no crown matches, so the list opens at its top.
                        int selected = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listdata.add(jsonArray.getString(i));
                            // A later duplicate "_id" overrides an earlier one. For ids "3" and
                            // "6" with crownID "6", selected becomes 1. An element that is not an
                            // object throws here and no list is shown.
                            if (jsonArray.getJSONObject(i).getString("_id").equals(crownID)) {
                                selected = i;
                            }
                        }
                        recyclerView = (RecyclerView) findViewById(R.id.crownview);
                        // The row count is fixed once set, because the adapter gets a complete
                        // list here.
                        recyclerView.setHasFixedSize(true);
                        layoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        mAdapter = new CrownAdapter(listdata);
                        recyclerView.setAdapter(mAdapter);
                        // Called after the adapter is attached, so the target row is among the
                        // first laid out.
                        recyclerView.scrollToPosition(selected);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://backend.example/api/member/getCrown");
        } catch (Exception e) {
            Log.i(TAG, "kesalahan" + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 0);
        startActivity(intent);
    }
}
