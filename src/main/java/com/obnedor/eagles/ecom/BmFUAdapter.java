/*
 * Shows a numbered list of entries, each a JSON string, with each row showing its "_email" value
 * and its "_date" value changed from yyyy-MM-dd to dd MMM yyyy. Every row has a details panel that
 * starts hidden. onBindViewHolder adds each distinct panel to bawahan_, and a click on a row walks
 * that list to toggle the clicked panel and hide all the others. The same click then opens
 * EditSponsor with the row's "_referal_user_id" as new_member_id.
 */
package com.obnedor.eagles.ecom;

import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BmFUAdapter extends RecyclerView.Adapter<BmFUAdapter.SponsorViewAdapter> {
    private static final String TAG = "SponsorAdapter";
    private List<String> listdata;
    /**
     * Every details panel bound so far, compared by reference; it only grows, one entry per holder
     * created.
     */
    private List<LinearLayout> bawahan_ = new ArrayList<>();

    public BmFUAdapter(List<String> listdata) {
        this.listdata = listdata;
    }

    @NonNull
    @Override
    public SponsorViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: Start Here" + parent);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bmfu_layout, parent, false);
        return new BmFUAdapter.SponsorViewAdapter(itemView, listdata);
    }


    /**
     * Required because the android.icu SimpleDateFormat used below exists only from API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull BmFUAdapter.SponsorViewAdapter holder, int position) {

        // Collects each row's details panel once, so a click on any row can collapse all the others.
        LinearLayout bawahan_bm = (LinearLayout) holder.itemView.findViewById(R.id.bawahan);
        // The contains check keeps a rebound holder's panel from being added twice.
        if (bawahan_bm != null && !bawahan_.contains(bawahan_bm)) bawahan_.add(bawahan_bm);

        Log.d(TAG, "onBindViewHolder: " + position);
        Log.d(TAG, "SponsorAdapter: Start Here" + listdata);

        try {
            JSONObject jsonObject = new JSONObject(listdata.get(position));
            // text1 shows the "_email" field and text2 shows the "_date" field, whatever the local
            // variable names suggest.
            String _id = jsonObject.getString("_email");
            String _nama = jsonObject.getString("_date");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // MMM prints the month abbreviation in the default locale.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");

            Date date = null;
            try {
                // If parsing fails, date stays null and the raw "_date" string is shown unchanged.
                date = sdf.parse(_nama);
            } catch (ParseException e) {
                e.printStackTrace();
            }
                        String dateString = date != null ? sdf1.format(date) : _nama;

            holder.text1.setText(_id);
            holder.text2.setText(dateString);
            // Row numbers are 1-based, so position 0 shows "1".
            holder.nomor.setText(""+(position+1));


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: " + listdata.size());
        return listdata.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so every row has its own holder and its own panel
        // in bawahan_.
        return position;
    }

    public class SponsorViewAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final List<String> lData;
        public TextView text1,text2,nomor;

        public SponsorViewAdapter(@NonNull View itemView, List<String> listdata) {
            super(itemView);
            this.lData = listdata;
            itemView.setOnClickListener(this);
            Log.d(TAG, "SponsorViewAdapter: Continue");

            LinearLayout bawahan_bm = (LinearLayout) itemView.findViewById(R.id.bawahan);
            // Each new holder starts with its panel hidden; the click handler is the only code
            // here that shows it.
            bawahan_bm.setVisibility(View.GONE);

            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            nomor = (TextView) itemView.findViewById(R.id.nomor);


        }

        @Override
        public void onClick(View v) {

            // toggle the clicked row's details and collapse all others
            LinearLayout bawahan_ms = (LinearLayout) v.findViewById(R.id.bawahan);
            ImageView ddImage = (ImageView) itemView.findViewById(R.id.ddqq);
            for (int i = 0; i < bawahan_.size(); i++) {
                Log.i(TAG, "onClick: " + "bbb" +bawahan_.get(i));
                Log.i(TAG, "onClick: " + "bawahan.getVisibility()" +bawahan_.get(i));
                Log.i(TAG, "onClick: " + "bawahan.getVisibility()" + "++" +bawahan_ms);

                // The comparison is by reference: only the clicked row's panel toggles, and every
                // other panel is hidden.
                if (bawahan_.get(i) == bawahan_ms) {
                    if (bawahan_.get(i).getVisibility() == View.GONE )
                    {
                        bawahan_.get(i).setVisibility(View.VISIBLE);
                        // Only this row's icon changes: qq when the panel opens and dd when it
                        // closes.
                        ddImage.setImageResource(R.drawable.qq);
                    }
                    else {
                        bawahan_.get(i).setVisibility(View.GONE);
                        ddImage.setImageResource(R.drawable.dd);
                    }
                }  else {
                    bawahan_.get(i).setVisibility(View.GONE);

                }

            }


            Log.d(TAG, "onClick " + getAdapterPosition());


            try {



                // Reads the adapter's listdata at the holder's current position; if
                // "_referal_user_id" is missing, the JSONException is caught and no screen opens,
                // but the panel has already toggled.
                final JSONObject jsonObject = new JSONObject(listdata.get(getAdapterPosition()));
                String newmbrid =  jsonObject.getString("_referal_user_id");
                Intent intent = new Intent(v.getContext(), EditSponsor.class);
                    intent.putExtra("new_member_id", newmbrid);

                // Started from the row view's context, which is the hosting activity's context.
                v.getContext().startActivity(intent);
                Log.i(TAG, "onClick: " +newmbrid);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
