/*
 * Lists the device's phone contacts and marks the ones that the server links to the signed-in
 * member. get() posts idSynergy as member_id and appends the returned "result" strings to
 * listdata. It then queries the contacts provider, filtered by the search box text, and builds one
 * JSON object per phone row, copying _time_ago and _share_title from any server entry whose
 * _caller_id equals the row's _ID. The rows go into a HashMap keyed by position text for
 * ListContactAdapter on liVi, and noliVi is shown instead when that map is empty. get() runs once
 * READ_CONTACTS is granted, and again after each search edit.
 */
package com.obnedor.eagles.ecom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int CONTACT_ID_INDEX = 0;
    private static final int CONTACT_KEY_INDEX = 1;
    private static final String TAG = "ContactListActivity";
    long contactId;
    String contactKey;
    Uri contactUri;
    SimpleCursorAdapter simpleCursorAdapter;


    LinearLayoutManager layoutManager;
    private Context _context;


    /**
     * Server entries as JSON text. get() appends to this list on every response and nothing here
     * clears it, so after repeated searches it also holds earlier responses' entries, and the
     * match loop scans all of them.
     */
    ArrayList<String> listdata = new ArrayList<>();
    /**
     * Collects each display name read from the cursor; like listdata, it only grows across calls.
     */
    ArrayList<String> listadded = new ArrayList<>();
    Boolean lanjut = true;

    /*****************************   RecyclerView  ***************************/
    private ListContactAdapter mAdapterContactList;
    RecyclerView liVi;

    /**********  Session Handler  *****************/
    private SharedPreferences getMe;
    String idSynergy;

    EditText searchContact;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        liVi = (RecyclerView) findViewById(R.id.liVi);
        searchContact = (EditText) findViewById(R.id.searchContact);

        _context = this;
        if (ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 must match the case in onRequestPermissionsResult. Without the grant,
            // get() only runs from the callback.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
        } else {
            get();
        }

        ImageButton arrowback = (ImageButton) findViewById(R.id.arrowback);
        arrowback.setOnClickListener(this);

        searchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts its own call 300 ms later, and earlier posts are not removed, so
                // typing three letters runs get() three times. Without READ_CONTACTS it runs none.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       if (ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                           get();
                    }
                }, 300);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Permission request code; should always be ≥ 0.
            case 0: {
                // grantResults is empty when the request is interrupted, so the length check has
                // to come before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    get();
                }
                else {
                    Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onBackPressed(){
        // Back always opens HomeActivity with tab 1. Because super is not called, the back key
        // does not finish this screen by itself.
        Intent ih = new Intent(getApplicationContext(), HomeActivity.class);
        ih.addCategory(Intent.CATEGORY_HOME);
        ih.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ih.putExtra("tab", 1);
        startActivity(ih);
    }


    public void get() {
        // Built fresh on each call and filled inside the callback. Its keys are the row counter as
        // text ("0", "1", ...), and ListContactAdapter receives the map in that shape.
        HashMap listContacts =new HashMap();


        Log.i(TAG, "get: ologi"+listContacts);

        // The member id is read again from preferences on each call, so each search uses the value
        // stored at that moment.
        getMe = getApplicationContext().getSharedPreferences("ecom", Context.MODE_PRIVATE);
        idSynergy = getMe.getString("idSynergy", null);
        HashMap postData = new HashMap();
        postData.put("member_id", idSynergy);

        try {

                PostResponseAsyncTask get = new PostResponseAsyncTask(ContactListActivity.this, postData, false,  new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            JSONArray jsonArray = jsonObject.getJSONArray("result");


                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is stored as JSON text and parsed again for
                                    // every contact row below.
                                    listdata.add(jsonArray.getString(i));

                                }

                            }

                            Cursor listContact = null;

                            String searchContactfilter="";
                            String[] searchContactArgs = null;
                            // With search text "an", the selection becomes "(display_name like ?)
                            // and (data2=2 or data2=3) and (...)" with the single argument "%an%".
                            // Because the text is passed as an argument, quotes typed into it are
                            // not read as SQL, but % and _ still act as wildcards.
                            if(!searchContact.getText().toString().isEmpty()) {
                                searchContactfilter += "(display_name like ?) and ";
                                searchContactArgs = new String[]{"%" + searchContact.getText().toString() + "%"};
                            }
                            // Only phone rows whose data2 column is 2 or 3 are listed.
                            searchContactfilter += "(data2=2 or data2=3)";
                            // The "is null" branch is needed because NOT LIKE on a null
                            // account_type yields null, which would otherwise drop contacts stored
                            // without an account.
                            searchContactfilter += " and (account_type not like '%com.whatsapp%' or account_type is null)";
                            Log.i(TAG, "processFinish: searchContactfilter"+searchContactfilter);
                            listContact = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, searchContactfilter, searchContactArgs, ContactsContract.Data.DISPLAY_NAME);
                            simpleCursorAdapter = new SimpleCursorAdapter(
                                    getApplicationContext(),
                                    R.layout.list_contact_layout,
                                    listContact,
                                    new String[] {ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID, "data1"},
                                    new int[] {R.id.text1, R.id.text2});
                            // On an empty result moveToFirst fails and isAfterLast is already
                            // true, so the loop is skipped, listContacts stays empty, and noliVi
                            // is shown.
                            listContact.moveToFirst();
                            Integer dataKe = 0;
                            while (!listContact.isAfterLast()) {
                                try {
                                    JSONObject data = new JSONObject();
                                    lanjut = true;
                                    listadded.add(listContact.getString(listContact.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)));
                                    Log.i(TAG, "processFinish: listadded"+listadded);
                                    data.put("_id", listContact.getString(listContact.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
                                    data.put("_name", listContact.getString(listContact.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)));
                                    data.put("_number", listContact.getString(listContact.getColumnIndex(ContactsContract.Data.DATA1)));
                                    Log.i(TAG, "processFinish: ContactsContract.CommonDataKinds.Phone.TYPE=" +listContact.getString(listContact.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)));

                                    // Looks for a server entry whose _caller_id equals this row's
                                    // _ID. A miss writes _mark false, and because put with null
                                    // removes a key in org.json, _time_ago and _share_title are
                                    // left absent. A hit sets both fields and breaks, so later
                                    // entries cannot undo it. Example: entries with caller ids 7
                                    // and 12, checked against row 12, give false, then true, then
                                    // stop. With no entries at all, _mark is never written.
                                    for (int i = 0; i < listdata.size(); i++) {
                                        JSONObject data2 = new JSONObject(listdata.get(i));
                                        if( data2.getString("_caller_id").equals(listContact.getString(listContact.getColumnIndex( ContactsContract.CommonDataKinds.Phone._ID)))){
                                            String timeago = data2.getString("_time_ago");
                                            String sharetitle = data2.getString("_share_title");
                                            data.put("_time_ago",timeago);
                                            data.put("_share_title",sharetitle);
                                            data.put("_mark", true);

                                            break;
                                        }else{
                                            data.put("_time_ago",null);
                                            data.put("_share_title",null);
                                            data.put("_mark", false);
                                        }
                                    }

                                    // A JSONException above, such as an entry with no _caller_id,
                                    // skips this put, but dataKe still advances below, so the keys
                                    // can have gaps such as "0", "2".
                                    listContacts.put(""+dataKe,data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                dataKe++;
                                listContact.moveToNext();
                            }
                            // Closed here because every value the list shows has already been
                            // copied into listContacts.
                            listContact.close();
                            liVi.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(_context);
                            liVi.setLayoutManager(layoutManager);
                            // A new adapter is created for each response, so each search replaces
                            // the whole list instead of updating it.
                            mAdapterContactList = new ListContactAdapter(listContacts);

                            liVi.setAdapter(mAdapterContactList);
                            mAdapterContactList.notifyDataSetChanged();
                            if(listContacts.isEmpty()){
                                liVi.setVisibility(View.GONE);
                                findViewById(R.id.noliVi).setVisibility(View.VISIBLE);
                            }else{
                                liVi.setVisibility(View.VISIBLE);
                                findViewById(R.id.noliVi).setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            get.execute("https://api.shop.example/api/member/getContactPick");
        } catch (Exception e) {
            Log.i(TAG, "kesalahan" + e.toString());
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
        case R.id.arrowback:
                // Unlike onBackPressed, this intent has no NEW_TASK flag and no HOME category;
                // both pass tab 1.
                Intent backarrow = new Intent(this, HomeActivity.class);
                backarrow.putExtra("tab",1);
                startActivity(backarrow);
                break;
    }

    }



}
