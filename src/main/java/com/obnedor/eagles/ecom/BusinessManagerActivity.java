/*
 * Hub screen for business figures. onCreate posts the stored member id once and fills three
 * counters and the aff_link field from the response. The buttons open the three BusinessManager
 * sub-screens, copy the link, or go back to HomeActivity on tab 1. The copied text is whatever
 * aff_link holds at click time, so a copy made before the response arrives takes the field's
 * earlier content.
 */
package com.obnedor.eagles.ecom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessManagerActivity extends AppCompatActivity implements View.OnClickListener{
	Button btn1, btn2, btn3, copy;
	EditText aff_link;
	private static final String TAG = "BusinessManagerActivity";
	private SharedPreferences getMe;
	private String idSynergy;
	private View arrowback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_manager);
		getMe = getSharedPreferences("ecom", Context.MODE_PRIVATE);
		// This is null if nothing is stored under "idSynergy", and that value is posted as
		// member_id.
		idSynergy = getMe.getString("idSynergy", null);

		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
		copy = (Button) findViewById(R.id.copy);
		aff_link = (EditText) findViewById(R.id.aff_link);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		copy.setOnClickListener(this);

		arrowback = findViewById(R.id.arrowback);
		arrowback.setOnClickListener(this);

		HashMap postData = new HashMap();
		postData.put("member_id", idSynergy);
		Log.i(TAG, "post data " + postData);

		try {
			PostResponseAsyncTask task = new PostResponseAsyncTask(BusinessManagerActivity.this, postData, new AsyncResponse() {
				@Override
				public void processFinish(String s) {
					Log.i(TAG, "FOLLOWUPRESULT " + s);

					JSONObject followup = null;

					try {
						followup = new JSONObject(s);
						// Unlike in BmNewFrm, "result" here must be a nested JSON object rather
						// than object text; each of the four keys is required, and a missing one
						// throws before any view is updated.
						JSONObject result = followup.getJSONObject("result");

						String count_follow_up = result.getString("count_follow_up");
						String count_new = result.getString("count_new");
						String count_sent = result.getString("count_sent");
						String aff_link = result.getString("aff_link");

						TextView v_count_follow_up = (TextView) findViewById(R.id.tv1);
						TextView v_count_new = (TextView) findViewById(R.id.tv2);
						TextView v_count_sent = (TextView) findViewById(R.id.tv3);
						// Looked up again by id, this is the same view the aff_link field already
						// holds.
						EditText v_aff_link = (EditText) findViewById(R.id.aff_link);

						v_count_follow_up.setText(count_follow_up);
						v_count_new.setText(count_new);
						v_count_sent.setText(count_sent);
						v_aff_link.setText(aff_link);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			task.execute("https://members.example/api/member/businessStats");

		} catch (Exception e) {
			Log.i(TAG, "kesalahan" + e.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// The back press does not call super, so this activity is not finished; instead it starts
		// HomeActivity with "tab" set to 1 and FLAG_ACTIVITY_NEW_TASK.
		Intent in = new Intent(getApplicationContext(), HomeActivity.class);
		in.addCategory(Intent.CATEGORY_HOME);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.putExtra("tab", 1);
		startActivity(in);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn1:
				startActivity(new Intent(BusinessManagerActivity.this, BusinessManagerSentShareActivity.class));
				break;
			case R.id.btn2:
				startActivity(new Intent(BusinessManagerActivity.this, BusinessManagerNewActivity.class));
				break;
			case R.id.btn3:
				startActivity(new Intent(BusinessManagerActivity.this, BusinessManagerFUActivity.class));
				break;
			case R.id.copy:
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip has an empty label and carries the current text of aff_link, including
				// any edits the user made in the field.
				ClipData clip = ClipData.newPlainText("", aff_link.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(), "Link telah tersalin!", Toast.LENGTH_SHORT).show();
				break;
			case R.id.arrowback:
				// Sends the same "tab" extra as the back press, but without its category and flag.
				Intent intent = new Intent(BusinessManagerActivity.this, HomeActivity.class);
				intent.putExtra("tab", 1);
				startActivity(intent);
				break;
		}
	}
}
