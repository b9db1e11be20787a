/*
 * Lists the member's sponsored people on one of two sides, chosen by a tab, and offers a button to
 * add a sponsor. onCreateView shows the empty-state panel, wires the tab listener and loads the
 * left side. Each tab selection reloads the list by posting the member id and the side. A reply
 * holding a "result" array replaces the adapter and shows the list, while a reply that fails to
 * parse hides the list and shows the empty-state panel again.
 */
package com.obnedor.eagles.ecom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorFrgmnt extends Fragment implements View.OnClickListener{
    private static final String TAG="SponsoresActivity";
    String idSynergy;
    private SharedPreferences getMe;
    Context mContext;

    private LinearLayoutManager layoutManager;
    private SponsorAdapter mAdapter;
    FloatingActionButton fab;
    RecyclerView tvResult;
    LinearLayout nodatafound;
    private TabLayout tabLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_sponsor_frgmnt, container, false);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        tvResult = (RecyclerView) rootView.findViewById(R.id.tvResult);
        nodatafound = (LinearLayout) rootView.findViewById(R.id.nodatafound);
        // Uses the same "ecom" preferences and "idSynergy" key as the sharing screen; with no
        // stored value, the member id is posted as null.
        getMe = getActivity().getSharedPreferences("ecom", Context.MODE_PRIVATE);

        // The empty-state panel stays visible until a reply arrives, so a slow request shows the
        // panel rather than a blank area.
        tvResult.setVisibility(View.GONE);
        nodatafound.setVisibility(View.VISIBLE);


        idSynergy = getMe.getString("idSynergy", null);
        mContext=getActivity().getApplicationContext();

        fab.setOnClickListener(this);

        tabLayout = (TabLayout)rootView.findViewById(R.id.kanan_kiri_tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to "left" and any other position to "right"; for example, the
                // second tab, at position 1, posts "right".
                String leftRight = tab.getPosition() == 0 ? "left" : "right";
                getList(leftRight,rootView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the tab that is already selected does not reload the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The first load is requested here; the listener only reacts to tab selections made after
        // this point.
        getList("left",rootView);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Opens AddSponsor. Loading happens only in onCreateView and on tab selection, so
                // this list is not refreshed when the user returns.
                Intent intent = new Intent(getActivity(), AddSponsor.class);
                startActivity(intent);
                break;
            default: break;
        }
    }

    /**
     * Each call starts a new request, and replies are applied in the order they arrive, so after
     * quick tab switches the last reply to come back decides which side is shown.
     */
    public void getList(String LeftRight,final View rootView) {
        HashMap postData = new HashMap();
        postData.put("member_id", idSynergy);
        postData.put("left_right", LeftRight);
        Log.i(TAG, "post data " + postData);
        try {
            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response " + s);
                    try {
                        // Extract JSON array from the response
                        JSONObject object = new JSONObject(s);
                        JSONArray array = object.getJSONArray("result");
                        // Every element is kept as its JSON text, and SponsorAdapter parses it
                        // again for each row.
                        ArrayList<String> listdata = new ArrayList<String>();
                        Log.i(TAG, "m adapter " + array);
                        if (array != null) {
                            for (int i=0;i<array.length();i++) {
                                listdata.add(array.getString(i));
                                Log.i(TAG, "response---" + array.getString(i));
                            }

                            // A fresh layout manager and adapter are built for each reply, so the
                            // previous side's rows are replaced rather than merged.
                            tvResult = (RecyclerView) rootView.findViewById(R.id.tvResult);
                            tvResult.setHasFixedSize(true);

                            // use a linear layout manager
                            layoutManager = new LinearLayoutManager(mContext);
                            tvResult.setLayoutManager(layoutManager);

                            // specify an adapter
                            mAdapter = new SponsorAdapter(listdata);
                            tvResult.setAdapter(mAdapter);

                            // An empty array still takes this branch, so the list is shown with
                            // zero rows instead of the empty-state panel.
                            tvResult.setVisibility(View.VISIBLE);
                            nodatafound.setVisibility(View.GONE);
                        } else {
                            tvResult.setVisibility(View.GONE);
                            nodatafound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not an object with a "result" array, such as an error
                        // text, lands here and brings back the empty-state panel.
                        tvResult.setVisibility(View.GONE);
                        nodatafound.setVisibility(View.VISIBLE);
                    }
                }
            });
            task.execute("https://backend.example/api/member/getsSponsor");
        } catch (Exception e){
            Log.i(TAG,"kesalahan"+e.toString());
        }
    }

}
