/*
 * Shows a list of shareable items of one kind (text, video or copywriting) for a chosen contact.
 * onCreate restores the kind and the contact fields, sets the heading from the kind, then posts
 * the kind together with the member id kept in shared preferences. The reply's result array
 * becomes a ShareContentAdapter that also receives the contact fields and member id, so each row
 * can record and send a share. onSaveInstanceState writes back the same four keys that onCreate
 * reads, which keeps the screen's values across recreation.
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
import android.widget.TextView;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivityContent extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ShareActivityContent";

    private SharedPreferences getMe;
    String type,idSynergy;
    Context mContext;
    String contactId,contactName,contactNumber;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_content);

        getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
        // The member id is read from the "ecom" preferences; with no stored value it is null and
        // is posted as null.
        idSynergy = getMe.getString("idSynergy", null);
        mContext=getApplicationContext();

        // A null saved state means a fresh start, so the values come from the launching intent;
        // otherwise they come from the bundle filled in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                type= null;
                contactId = null;
                contactName = null;
                contactNumber = null;
            } else {
                type= extras.getString("type");
                contactId= extras.getString("contactId");
                contactName = extras.getString("contactName");
                contactNumber = extras.getString("contactNumber");

            }
        } else {
            // These were stored with putString; a String is Serializable, so getSerializable
            // returns it and the cast restores the type.
            type= (String) savedInstanceState.getSerializable("type");
            contactId= (String) savedInstanceState.getSerializable("contactId");
            contactName = (String) savedInstanceState.getSerializable("contactName");
            contactNumber = (String) savedInstanceState.getSerializable("contactNumber");

        }

        TextView tv3 = (TextView) findViewById(R.id.tv3);
        // A switch on a String needs type to be non-null at this point; an unknown kind leaves the
        // heading text from the layout.
        switch (type) {
            case "text":
                tv3.setText("Share Auto Presenter");
                break;
            case "video":
                tv3.setText("Share Video");
                break;
            case "copywriting":
                tv3.setText("Share Copywriting");
                break;
            default:
                break;
        }

        ImageButton arrowback = (ImageButton) findViewById(R.id.arrowback);
        arrowback.setOnClickListener(this);

        // The request carries only the content kind and the member id; the reply is expected to be
        // an object holding a "result" array.
        HashMap postData = new HashMap();
        postData.put("type", type);
        postData.put("member_id", idSynergy);
        Log.i(TAG, "post data " + postData);
        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(ShareActivityContent.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response " + s);
                    try {
                        // Extract JSON array from the response
                        JSONObject object = new JSONObject(s);
                        JSONArray array = object.getJSONArray("result");
                        // Each array element is kept as its JSON text, so an object element
                        // becomes its serialized form, and ShareContentAdapter parses it again for
                        // each row.
                        ArrayList<String> listdata = new ArrayList<String>();
                        Log.i(TAG, "m adapter " + array);
                        if (array != null) {
                            for (int i=0;i<array.length();i++) {
                                listdata.add(array.getString(i));
                                Log.i(TAG, "response---" + array.getString(i));
                            }

                            // The view, layout manager and adapter are set up only once the reply
                            // arrives, so the list stays empty until then.
                            recyclerView = (RecyclerView) findViewById(R.id.share_content_view);
                            recyclerView.setHasFixedSize(true);

                            // use a linear layout manager
                            layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(layoutManager);

                            // specify an adapter
                            mAdapter = new ShareContentAdapter(listdata,contactId,contactName,contactNumber,idSynergy,type);
                            recyclerView.setAdapter(mAdapter);
                        }
                    } catch (JSONException e) { e.printStackTrace();  }
                }
            });
            task.execute("https://backend.example/api/member/getsShareContent");
        } catch (Exception e){
            Log.i(TAG,"kesalahan"+e.toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate; if either side is renamed, the value is
        // lost after recreation.
        outState.putString("type", type);
        outState.putString("contactId", contactId);
        outState.putString("contactName", contactName);
        outState.putString("contactNumber", contactNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrowback:
                // Starts a new ShareActivity; this screen is not finished, so it stays on the back
                // stack.
                Intent intent = new Intent(ShareActivityContent.this, ShareActivity.class);
                startActivity(intent);
                break;
            default: break;
        }
    }
}
