/*
 * Parses each row's JSON string every time the row is bound and writes three fields plus a running
 * number into the row's four text views. Because every position has its own view type, each holder
 * is bound only at the position it was made for, so a rebind cannot show another row's text.
 */
package com.obnedor.eagles.ecom;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one row per recorded share, each a JSON string with "_caller_name", "_share_title" and
 * "_time_ago".
 */
public class SentShareAdapter extends RecyclerView.Adapter<SentShareAdapter.SentShareViewAdapter> {

    private static final String TAG = "SentShareAdapter";
    /**
     * The caller's list itself is kept, not a copy, so later changes to it show once the adapter
     * is notified.
     */
    private List<String> listdata;

    public SentShareAdapter(List<String> listdata) {
        this.listdata = listdata;
    }

    @NonNull
    @Override
    public SentShareViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sent_share_layout, parent, false);
        return new SentShareViewAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SentShareViewAdapter holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
        try {
            // A malformed string or a missing key throws midway. The views set before the failure
            // keep their new text, and the rest keep their previous text.
            JSONObject object = new JSONObject(listdata.get(position));
            holder.text1.setText(object.getString("_caller_name"));
            holder.text2.setText(object.getString("_share_title"));
            holder.text3.setText(object.getString("_time_ago"));
            // Row numbers are 1-based: position 0 shows "1".
            holder.number.setText("" + (position + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just the positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the row it was
        // created for.
        return position;
    }

    public class SentShareViewAdapter extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row and reused on every bind of that holder.
         */
        public TextView number, text1, text2, text3;

        public SentShareViewAdapter(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
        }
    }
}
