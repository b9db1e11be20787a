/*
 * Shows a list of FAQ entries fetched from the faq endpoint. onCreate posts a map with the key
 * type, and the callback turns each element of the result array into a string and hands the list
 * to FaqAdapter in a RecyclerView built there. Back and the arrowback view both start HomeActivity
 * with the tab extra 1.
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

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private View arrowback;
    private SharedPreferences getMe;
    private static final String TAG = "FaqActivity";
    Context mContext;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    String type,contactId,idSynergy;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        idSynergy = getMe.getString("idSynergy",null);
        // The application context, not this activity.
        mContext = getApplicationContext();

        arrowback = findViewById(R.id.arrowback);
        arrowback.setOnClickListener(this);

        HashMap<String, String> hashMap = new HashMap<>();
        // type is not assigned before this point, so the map sends type with a null value.
        hashMap.put("type",type);
        Log.i(TAG,"post data "+hashMap);
        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(FaqActivity.this, hashMap, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG,"response "+s);
                    try {
                        JSONObject jsonData = new JSONObject(s);
                        JSONArray jsonArray = jsonData.getJSONArray("result");

                        ArrayList<String> items = new ArrayList<>();
                        Log.i(TAG,"m adapter "+jsonArray);
                        // getJSONArray throws when result is missing or not an array, so in that
                        // case no list is built; an empty array gives an empty list.
                        if(jsonArray != null){
                            for (int i=0; i < jsonArray.length();i++){
                                // getString turns each element into its text, so an object element
                                // becomes its JSON text, which FaqAdapter parses again for each
                                // row.
                                items.add(jsonArray.getString(i));
                                Log.i(TAG,"response---"+jsonArray.getString(i));
                            }
                            // The RecyclerView gets its layout manager and adapter only after the
                            // response arrives; until then it shows nothing.
                            recyclerView = (RecyclerView) findViewById(R.id.faqlist);
                            recyclerView.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(layoutManager);
                            mAdapter = new FaqAdapter(items);
                            recyclerView.setAdapter(mAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute("https://shop-backend.example/api/member/faq");
        } catch (Exception e) {
            Log.i(TAG,"kesalahan"+e.toString());
        }

    }

    @Override
    public void onBackPressed() {
        // Does not call super, so this screen is not finished; it starts HomeActivity in a new
        // task with tab 1.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab",1);
        startActivity(intent);
    }


    public void onClick(View v) {
        switch(v.getId()){
            case R.id.arrowback:
                // Unlike Back, this starts HomeActivity with only the tab 1 extra, without the
                // new-task flag or the home category.
                Intent forgotPassword = new Intent(FaqActivity.this,HomeActivity.class);
                forgotPassword.putExtra("tab",1);
                FaqActivity.this.startActivity(forgotPassword);
                break;
        }
    }
}
