/*
 * Builds a dashboard screen that shows a promo web page, the current month, and a member's cycle
 * data fetched from a server. onCreateView reads the stored member id, finds the views and starts
 * getMegaFour. The asynchronous response from getMegaFour fills the cycle labels, the coloured
 * circles, the CV count, up to ten crown icons and the profile photo. That response also saves the
 * first two left and right member ids and the raw crown JSON in fields that onClick reads later.
 * The crown and cycle views get their click listener only inside the response, so they react to
 * taps only once data has arrived. coloringMegaFour maps a cycle number to a circle drawable for
 * both sides.
 */
package com.obnedor.eagles.ecom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFrgmnt extends Fragment implements View.OnClickListener {
    /**
     * Fragment context, used to build the network task and the Picasso request.
     */
    Context mContext;
    private static final String TAG = "DashboardFrgmnt";
    private ImageView iv_add_crown;
    /**
     * Opened on the "ecom" preferences file; idSynergy is null when no "idSynergy" key has been
     * stored, and that value is posted as member_id.
     */
    private SharedPreferences getMe;
    private String idSynergy;

    /**
     * The four cycle circles; the matching underscore fields hold the id_synergy of the first two
     * left and right entries, stay null until the response sets them, and are passed to
     * EditSponsor on tap.
     */
    ImageView cycLeft00, cycLeft01,cycRight00, cycRight01;
    String cycLeft00_, cycLeft01_,cycRight00_, cycRight01_;
    /**
     * The fragment itself, kept so the anonymous AsyncResponse can register the fragment as click
     * listener, since `this` inside that callback is the callback object.
     */
    DashboardFrgmnt cContext;
    private View rootView;
    /**
     * Application context, used to look up view ids by name through getIdentifier.
     */
    private Context mmContext;

    /**
     * Raw JSON text of each shown crown in slot order; index i belongs to view iv_crowns i, and
     * onClick depends on that match.
     */
    ArrayList<String> listdataCrowns = new ArrayList<String>();

    public DashboardFrgmnt() {
        // Required empty public constructor
    }

    /**
     * rootView and idSynergy must be set before getMegaFour runs, because its callback finds views
     * through rootView and its post body uses idSynergy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dashboard_frgmnt, container, false);

        WebView wv = (WebView) rootView.findViewById(R.id.promoWebview);
        wv.loadUrl("https://ecom.example/pr0m0_new.html");
        wv.getSettings().setJavaScriptEnabled(true); // 어플내에서 javascript in android webview Open..

        getMe = getActivity().getSharedPreferences("ecom", Activity.MODE_PRIVATE);
        idSynergy = getMe.getString("idSynergy", null);


        mContext = getContext();
        mmContext = getActivity().getApplicationContext();
        cContext = this;

        cycLeft00 = (ImageView) rootView.findViewById(R.id.cycLeft00);
        cycLeft01 = (ImageView) rootView.findViewById(R.id.cycLeft01);
        cycRight00 = (ImageView) rootView.findViewById(R.id.cycRight00);
        cycRight01 = (ImageView) rootView.findViewById(R.id.cycRight01);

        iv_add_crown = (ImageView) rootView.findViewById(R.id.iv_add_crown);
        iv_add_crown.setOnClickListener(this);

        TextView tanggalSekarang = (TextView) rootView.findViewById(R.id.tanggalSekarang);
        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        // Full month name and four-digit year, formatted in the device's default locale.
        SimpleDateFormat df =  new SimpleDateFormat("MMMM yyyy");
        tanggalSekarang.setText(df.format(today));

        // Called last so that rootView, the contexts and idSynergy are all set first.
        getMegaFour();



        return rootView;
    }

    /**
     * Posts member_id and parses a response whose "result" holds mycycle (int), left and right
     * (arrays of entries with cycle and id_synergy), crowns ([count, list]), cv and foto. Each
     * step updates the views in turn, so a JSON error keeps the changes already made and skips the
     * rest.
     */
    public void getMegaFour(){

        HashMap postData = new HashMap();
        postData.put("member_id", idSynergy);
        Log.i(TAG, "post data " +postData);


        try {
            // The AsyncResponse callback receives the raw response body as a string once the POST
            // finishes.
            PostResponseAsyncTask task = new PostResponseAsyncTask(mContext, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.i(TAG, "response "+ s);
                    try {
                        JSONObject jObject = new JSONObject(s);
                        JSONObject result= jObject.getJSONObject("result");
                        Integer mycycle =  result.getInt("mycycle");

                        TextView tvSiklusSaya = (TextView)rootView.findViewById(R.id.tvSiklusSaya);
                        tvSiklusSaya.setText("Siklus "+ mycycle);

                        JSONArray left =  result.getJSONArray("left");
                        JSONArray right =  result.getJSONArray("right");
                        JSONArray crowns =  result.getJSONArray("crowns");

                        String cv =  result.getString("cv");
                        String foto =  result.getString("foto");
                        TextView tv_cv = (TextView)rootView.findViewById(R.id.tv_cv);
                        // A JSON null cv comes back from getString as the text "null", which is
                        // shown as zero.
                        if ("null".equals(cv)){
                            tv_cv.setText("0 CV");
                        }else {
                            tv_cv.setText(cv + " CV");
                            // From 40 CV up, the smile icon is set and the text is rebuilt from
                            // the parsed float, so "45.5" shows "45.5 CV" and "40" shows "40.0
                            // CV".
                            if (Float.valueOf(cv)>=40.0)
                            {
                                ImageView iv_smile = (ImageView) rootView.findViewById(R.id.iv_smile);
                                iv_smile.setImageResource(R.drawable.ic__smile);

                                tv_cv.setText(Float.valueOf(cv)+" CV");
                            }
                        }

                        if (left != null) {
                            for (int i = 0; i < left.length(); i++) {
                                // Views are found by built names: entry i uses ivLeftCycle i and
                                // cycLeft0 i, so i = 1 resolves "ivLeftCycle1" and "cycLeft01".
                                // The layout needs ids for every index the server sends.
                                int tvLeft = mmContext.getResources().getIdentifier("ivLeftCycle"+i, "id", mmContext.getPackageName());
                                TextView ivLeftCycle =  (TextView) rootView.findViewById(tvLeft);
                                Log.i(TAG, "processFinish: left_" + left);

                                String left_ = left.getString(i);
                                // Each element is read as text and parsed again, so it works
                                // whether the server sends a nested object or a JSON string.
                                JSONObject jObjectLeft = new JSONObject(left_);
                                String cycle = jObjectLeft.getString("cycle");
                                ivLeftCycle.setText("Siklus "+cycle);

                                int imgLeft = mmContext.getResources().getIdentifier("cycLeft0"+i, "id", mmContext.getPackageName());
                                ImageView cycLeft0Backgroud =  (ImageView) rootView.findViewById(imgLeft);
                                // The cycle text is parsed to Integer for the colour lookup. A
                                // value such as "3" picks the circyc03 drawable.
                                coloringMegaFour(cycLeft0Backgroud, Integer.valueOf(cycle));
                                cycLeft0Backgroud.setOnClickListener(cContext);

                                // Only the first two entries keep their member id, matching the
                                // cycLeft00 and cycLeft01 cases in onClick.
                                if (i==0)
                                    cycLeft00_ = jObjectLeft.getString("id_synergy");
                                else if (i==1)
                                    cycLeft01_ = jObjectLeft.getString("id_synergy");
                            }
                        }

                        if (right != null) {
                            for (int i = 0; i < right.length(); i++) {
                                int tvRight = mmContext.getResources().getIdentifier("ivRightCycle"+i, "id", mmContext.getPackageName());
                                TextView ivRightCycle =  (TextView) rootView.findViewById(tvRight);
                                String right_ = right.getString(i);
                                JSONObject jObjectRight = new JSONObject(right_);
                                String cycle = jObjectRight.getString("cycle");
                                ivRightCycle.setText("Siklus "+cycle);

                                int imgRight = mmContext.getResources().getIdentifier("cycRight0"+i, "id", mmContext.getPackageName());
                                ImageView cycRight0Backgroud =  (ImageView) rootView.findViewById(imgRight);
                                coloringMegaFour(cycRight0Backgroud, Integer.valueOf(cycle));
                                cycRight0Backgroud.setOnClickListener(cContext);

                                if (i==0)
                                    cycRight00_ = jObjectRight.getString("id_synergy");
                                else if (i==1)
                                    cycRight01_ = jObjectRight.getString("id_synergy");
                            }
                        }

                        // crowns[0] is the crown count. With zero, the crown row is hidden and the
                        // date label gets 45 px of bottom padding instead.
                        Integer jumlahCrown = crowns.getInt(0);
                        LinearLayout lnCrown = (LinearLayout) rootView.findViewById(R.id.crownlist);
                        TextView textDate = (TextView) rootView.findViewById(R.id.tanggalSekarang);
                        if (jumlahCrown==0) {
                            lnCrown.setVisibility(View.GONE);
                            textDate.setPadding(0, 0, 0, 45);
                        }
                        // crowns[1] holds the crown entries, each later parsed in onClick for its
                        // "_id".
                        JSONArray crownList =  (JSONArray)crowns.get(1);
                        // at most ten crown slots are shown
                        Integer jumlah = (jumlahCrown<10)? jumlahCrown : 10;
                        // With a count of 14, jumlah is 10 and slots 0 to 9 become active; with a
                        // count of 3, only slots 0 to 2 do.
                        if (crownList != null) {
                            // Cleared first so that a repeated call does not append after old
                            // entries and shift the slot-to-index match.
                            listdataCrowns.clear();
                            for (int i = 0; i < jumlah; i++) {
                                int imgCrown = mmContext.getResources().getIdentifier("iv_crowns"+i, "id", mmContext.getPackageName());
                                String crown = crownList.getString(i);
                                listdataCrowns.add(crown);
                                ImageView ivCrown =  (ImageView) rootView.findViewById(imgCrown);
                                // Slots at or beyond jumlah keep their layout image and get no
                                // listener, so only filled slots can be tapped.
                                ivCrown.setImageResource(R.drawable.ic__crown_active);
                                ivCrown.setOnClickListener(cContext);


                            }
                        }

                        ImageView iv_profile = (ImageView)rootView.findViewById(R.id.iv_profile);
                        // mycycle values 0 to 5 each pick an outline drawable; any other value
                        // leaves the profile background unchanged.
                        switch (mycycle){
                            case 0 : iv_profile.setBackgroundResource(R.drawable.circle_outline00); break;
                            case 1 : iv_profile.setBackgroundResource(R.drawable.circle_outline01); break;
                            case 2 : iv_profile.setBackgroundResource(R.drawable.circle_outline02); break;
                            case 3 : iv_profile.setBackgroundResource(R.drawable.circle_outline03); break;
                            case 4 : iv_profile.setBackgroundResource(R.drawable.circle_outline04); break;
                            case 5 : iv_profile.setBackgroundResource(R.drawable.circle_outline05); break;
                        }
                        //Loading image
                        Picasso.with(mContext).load("https://ecom.example/"+foto)
                                .placeholder(R.drawable.user_profile_main_blank)
                                .error(R.drawable.user_profile_main_blank)
                                .into(iv_profile,new Callback() {
                                    // Picasso has already placed the downloaded bitmap in the
                                    // view. It is read back, rounded by
                                    // MenuSettings.getRoundedCornerBitmap with radius 360, and set
                                    // again.
                                    @Override
                                    public void onSuccess() {
                                        BitmapDrawable drawable = (BitmapDrawable) iv_profile.getDrawable();
                                        Bitmap bitmap = drawable.getBitmap();

                                        Bitmap newBitmap = MenuSettings.getRoundedCornerBitmap(bitmap,360);

                                        Log.i(TAG, "onCreate: newBitmap"+ newBitmap);
                                        iv_profile.setImageBitmap(newBitmap);
                                    }
                                    // On failure Picasso shows the error drawable, and nothing
                                    // more is done here.
                                    @Override
                                    public void onError() {

                                    }
                                });

                        Log.i(TAG, "listdataCrowns: "+listdataCrowns);

                    } catch (JSONException e) {
                        // A parse error only prints the stack trace; views updated before the
                        // failing step keep their new values.
                        e.printStackTrace();
                    }
                }
            });

            // Starts the POST; processFinish above runs once it completes.
            task.execute("https://ecom.example/api/member/getMegaFour");

        }catch (Exception e){
            // Exceptions thrown while building or starting the task are only logged.
            Log.i(TAG, "kesalahan"+ e.toString());
        }

    }

    /**
     * The zero drawable is set first, so a cycle outside 0 to 5 (for example 7) still shows
     * circyc00. The Integer must not be null, since equals is called on it.
     */
    public void coloringMegaFour(ImageView circle, Integer cycle){
        circle.setBackgroundResource(R.drawable.ic__circyc00);

        if (cycle.equals(0))
            circle.setBackgroundResource(R.drawable.ic__circyc00);
        else if (cycle.equals(1))
            circle.setBackgroundResource(R.drawable.ic__circyc01);
        else if (cycle.equals(2))
            circle.setBackgroundResource(R.drawable.ic__circyc02);
        else if (cycle.equals(3))
            circle.setBackgroundResource(R.drawable.ic__circyc03);
        else if (cycle.equals(4))
            circle.setBackgroundResource(R.drawable.ic__circyc04);
        else if (cycle.equals(5))
            circle.setBackgroundResource(R.drawable.ic__circyc05);

    }


    /**
     * Handles taps by view id. Each crown case parses the stored JSON for slot n, reads its
     * integer "_id" and passes it as the string extra "crownID" to ViewCrownActivity, so an _id of
     * 57 becomes "57". A JSON error there is printed and opens nothing.
     */
    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick: v"+ v);

        switch (v.getId()){
            // This is the only listener set in onCreateView, so adding a crown works before the
            // server responds.
            case R.id.iv_add_crown:
                Intent   addCrown = new Intent(getActivity(), AddCrownActivity.class);
                startActivity(addCrown);
                break;
            // Same pattern as the other nine crown cases: slot n reads listdataCrowns.get(n),
            // which exists only for slots below jumlah, and only those slots have this listener.
            case R.id.iv_crowns0:
                String dataCrwn0 = listdataCrowns.get(0);
                try {
                    JSONObject object0 = new JSONObject(dataCrwn0);
                    Integer crown_id0 = object0.getInt("_id");

                    Intent inCrown0 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown0.putExtra("crownID", ""+ crown_id0);
                    startActivity(inCrown0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_crowns1:
                String dataCrwn1 = listdataCrowns.get(1);
                try {
                    JSONObject object1 = new JSONObject(dataCrwn1);
                    Integer crown_id1 = object1.getInt("_id");

                    Intent inCrown1 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown1.putExtra("crownID", ""+crown_id1);
                    startActivity(inCrown1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_crowns2:
                String dataCrwn2 = listdataCrowns.get(2);
                try {
                    JSONObject object2 = new JSONObject(dataCrwn2);
                    Integer crown_id2 = object2.getInt("_id");

                    Intent inCrown2 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown2.putExtra("crownID", ""+crown_id2);
                    startActivity(inCrown2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_crowns3:
                String dataCrwn3 = listdataCrowns.get(3);
                try {
                    JSONObject object3 = new JSONObject(dataCrwn3);
                    Integer crown_id3 = object3.getInt("_id");

                    Intent inCrown3 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown3.putExtra("crownID", ""+crown_id3);
                    startActivity(inCrown3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_crowns4:
                String dataCrwn4 = listdataCrowns.get(4);
                try {
                    JSONObject object4 = new JSONObject(dataCrwn4);
                    Integer crown_id4 = object4.getInt("_id");

                    Intent inCrown4 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown4.putExtra("crownID", ""+crown_id4);
                    startActivity(inCrown4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_crowns5:
                String dataCrwn5 = listdataCrowns.get(5);
                try {
                    JSONObject object5 = new JSONObject(dataCrwn5);
                    Integer crown_id5 = object5.getInt("_id");

                    Intent inCrown5 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown5.putExtra("crownID", ""+crown_id5);
                    startActivity(inCrown5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_crowns6:
                String dataCrwn6 = listdataCrowns.get(6);
                try {
                    JSONObject object6 = new JSONObject(dataCrwn6);
                    Integer crown_id6 = object6.getInt("_id");

                    Intent inCrown6 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown6.putExtra("crownID", ""+crown_id6);
                    startActivity(inCrown6);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_crowns7:
                String dataCrwn7 = listdataCrowns.get(7);
                try {
                    JSONObject object7 = new JSONObject(dataCrwn7);
                    Integer crown_id7 = object7.getInt("_id");

                    Intent inCrown7 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown7.putExtra("crownID", ""+crown_id7);
                    startActivity(inCrown7);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_crowns8:
                String dataCrwn8 = listdataCrowns.get(8);
                try {
                    JSONObject object8 = new JSONObject(dataCrwn8);
                    Integer crown_id8 = object8.getInt("_id");

                    Intent inCrown8 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown8.putExtra("crownID", ""+crown_id8);
                    startActivity(inCrown8);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_crowns9:
                String dataCrwn9 = listdataCrowns.get(9);
                try {
                    JSONObject object9 = new JSONObject(dataCrwn9);
                    Integer crown_id9 = object9.getInt("_id");

                    Intent inCrown9 = new Intent(getActivity(), ViewCrownActivity.class);
                    inCrown9.putExtra("crownID", ""+crown_id9);
                    startActivity(inCrown9);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Each cycle circle opens EditSponsor with the id_synergy saved for it, started
            // through the tapped view's context.
            case R.id.cycLeft00:
                Log.i(TAG, "onClick: cycLeft00"+ cycLeft00_);
                Intent iL00 = new Intent(v.getContext(), EditSponsor.class);
                iL00.putExtra("new_member_id", cycLeft00_);
                v.getContext().startActivity(iL00);
                break;
            case R.id.cycLeft01:
                Log.i(TAG, "onClick: cycLeft01"+ cycLeft01_);
                Intent iL01 = new Intent(v.getContext(), EditSponsor.class);
                iL01.putExtra("new_member_id", cycLeft01_);
                v.getContext().startActivity(iL01);
                break;
            case R.id.cycRight00:
                Log.i(TAG, "onClick: cycRight00"+ cycRight00_);
                Intent iR00 = new Intent(v.getContext(), EditSponsor.class);
                iR00.putExtra("new_member_id", cycRight00_);
                v.getContext().startActivity(iR00);
                break;
            case R.id.cycRight01:
                Log.i(TAG, "onClick: cycRight01"+ cycRight01_);
                Intent iR01 = new Intent(v.getContext(), EditSponsor.class);
                iR01.putExtra("new_member_id", cycRight01_);
                v.getContext().startActivity(iR01);
                break;
        }
    }

}
