/*
 * Shows a list of members, each given as JSON object text, as numbered rows in a RecyclerView. The
 * list passed to the constructor is shared with every view holder. Binding reads each row's
 * "_email" field. A tap on the row's button reads "_orders_id" from the same string and opens
 * BmNewFrm with it as the "orders_id" extra.
 */
package com.obnedor.eagles.ecom;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BmNewAdapter extends RecyclerView.Adapter<BmNewAdapter.SponsorViewAdapter> {

    private static final String TAG = "SponsorAdapter";
    /**
     * Each element is one member's JSON object text; the adapter stores the caller's list
     * reference, so later changes to that list go through the caller.
     */
    private List<String> listdata;

    public BmNewAdapter(List<String> listdata) {
        this.listdata = listdata;
    }

    @NonNull
    @Override
    public SponsorViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: Start Here" + parent);

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_bmnew_layout, parent, false);
        SponsorViewAdapter sponsorViewAdapter = new SponsorViewAdapter(view,listdata);
        return sponsorViewAdapter;
    }

    @Override
    public void onBindViewHolder(@NonNull SponsorViewAdapter holder, int position) {
        JSONObject object;
        String member_id;

        Log.d(TAG, "onBindViewHolder: "+position);
        Log.d(TAG, "SponsorAdapter: Start Here" + listdata);

        try {
            // If the string is not valid JSON or lacks "_email", the exception skips both setText
            // calls, so that row's views keep whatever text they already held.
            object = new JSONObject(listdata.get(position));
            member_id = object.getString("_email");
            holder.text1.setText(member_id);
            // Row numbers are 1-based: position 0 shows "1" and position 4 shows "5".
            String m = ""+(position+1);
            holder.number.setText(m);

        }  catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: "+listdata.size());
        return listdata.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so a holder created for one
     * position is never rebound to a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SponsorViewAdapter extends RecyclerView.ViewHolder implements  View.OnClickListener{

        private final List<String> lData;
        public Button daftarkan;
        public TextView number, text1;
        public SponsorViewAdapter(@NonNull View itemView, List<String> listdata) {
            super(itemView);

            lData = listdata;
            Log.d(TAG, "SponsorViewAdapter: Continue");
            number = itemView.findViewById(R.id.number);
            text1 = itemView.findViewById(R.id.text1);
			daftarkan = itemView.findViewById(R.id.daftarkan);

			daftarkan.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick "+getAdapterPosition());
            JSONObject c;
            try {
                // The row is looked up again by the holder's current adapter position, so the
                // order id comes from the element at that position at click time.
                c = new JSONObject(listdata.get(getAdapterPosition()));
                Log.d(TAG, "onClick "+c);
                String orders_id = c.getString("_orders_id");
                // BmNewFrm reads this value back with getStringExtra("orders_id") and puts it into
                // each request it sends.
                Intent intent = new Intent(v.getContext(), BmNewFrm.class);
                intent.putExtra("orders_id", orders_id);
                v.getContext().startActivity(intent);
				Log.i(TAG, "onClick: "+orders_id);

            }  catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
