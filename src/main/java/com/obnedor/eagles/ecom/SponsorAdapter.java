/*
 * Shows the member's sponsored people as rows, each list entry being a JSON text string, with a
 * name, a formatted join date and a cycle badge. onBindViewHolder parses the entry, uses the first
 * name or falls back to the member id, reformats the date and styles the badge by cycle number. A
 * tap on a row re-reads the same entry and opens EditSponsor with that entry's referral user id.
 */
package com.obnedor.eagles.ecom;

import android.content.Intent;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used with recyclerview.
 */

public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.SponsorViewAdapter>{
    private static final String TAG = "SponsorAdapter";
    private List<String> listdata;

    public SponsorAdapter(List<String> listdata) {
        this.listdata = listdata;
    }

    @NonNull
    @Override
    public SponsorViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: Start Here" + parent);

        // inflate the layout file
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sponsor_list_row, parent, false);
        SponsorViewAdapter evh = new SponsorViewAdapter(v, listdata);
        return evh;
    }

    /**
     * android.icu.text.SimpleDateFormat exists only from API 24, which this annotation records.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull SponsorViewAdapter holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
        Log.d(TAG, "SponsorAdapter: Start Here" + listdata);
        try {
            // If any of the four keys is missing, getString throws and every view update below is
            // skipped for this row.
            JSONObject content = new JSONObject(listdata.get(position));
            String _id_synergy = content.getString("_id_synergy");
            String _first_name = content.getString("_first_name");
            String _date = content.getString("_date");
            String _cycle = content.getString("_cycle");

            // Turns the server's year-month-day text into day, abbreviated month name and year.
            // The month name follows the device locale. Other text is shown as it came.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy");
            Date date = null;
            try {
                date = formatter.parse(_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String _datefrom = date != null ? formatter1.format(date) : _date;

            // A JSON null comes back from getString as the text "null", so that text means there
            // is no first name, and the member id is shown instead.
            if (!"null".equals(_first_name)) {
                holder.tvName.setText(_first_name);
            } else {
                holder.tvName.setText(_id_synergy);
            }
            holder.tvJoinDate.setText(_datefrom);
            holder.tvCircleColor.setText(_cycle);
            // These two calls set the default look: the later solid white colour replaces the
            // drawable just set. Cycles outside "0" to "5" keep this look.
            holder.tvCircleColor.setBackgroundResource(R.drawable.ic__circyc00);
            holder.tvCircleColor.setBackgroundColor(Color.WHITE);
            // Cycles are compared as text, so "1" matches but "01" or " 1" do not.
            if(_cycle.equals("0")){
                holder.tvCircleColor.setBackgroundResource(R.drawable.ic__circyc00);
                holder.tvCircleColor.setBackgroundColor(Color.WHITE);
            }else if(_cycle.equals("1")){
                // setBackgroundResource replaces the white fill with the numbered circle drawable,
                // and the text turns white so it shows against it.
                holder.tvCircleColor.setBackgroundResource(R.drawable.ic__circyc01);
                holder.tvCircleColor.setTextColor(Color.WHITE);
            }else if(_cycle.equals("2")){
                holder.tvCircleColor.setBackgroundResource(R.drawable.ic__circyc02);
                holder.tvCircleColor.setTextColor(Color.WHITE);
            }else if(_cycle.equals("3")){
                holder.tvCircleColor.setBackgroundResource(R.drawable.ic__circyc03);
                holder.tvCircleColor.setTextColor(Color.WHITE);
            }else if(_cycle.equals("4")){
                holder.tvCircleColor.setBackgroundResource(R.drawable.ic__circyc04);
                holder.tvCircleColor.setTextColor(Color.WHITE);
            }else if(_cycle.equals("5")){
                holder.tvCircleColor.setBackgroundResource(R.drawable.ic__circyc05);
                holder.tvCircleColor.setTextColor(Color.WHITE);
            }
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
        // Positions serve as ids, so an id follows the slot in the list rather than the person in
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position gets its own view type, so holders are never shared between positions.
        return position;
    }

    public class SponsorViewAdapter extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final List<String> lData;
        public TextView tvName,tvJoinDate, tvCircleColor;

        public SponsorViewAdapter(@NonNull View itemView, List<String> aData) {
            super(itemView);
            this.lData = aData;
            // Only the whole row is clickable; the three text views have no listeners of their
            // own.
            itemView.setOnClickListener(this);
            Log.d(TAG, "SponsorViewAdapter: Continue");

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvJoinDate = (TextView) itemView.findViewById(R.id.tvJoinDate);
            tvCircleColor = (TextView) itemView.findViewById(R.id.tvCircleColor);

        }
        @Override
        public void onClick(View v){
            Log.d(TAG, "onClick " + getAdapterPosition());
            try {
                // Reads the outer adapter's list at the holder's current position;
                // "_referal_user_id" is a different field from the "_id_synergy" that may be shown
                // as the name.
                JSONObject _resp = new JSONObject(listdata.get(getAdapterPosition()));
                String _newMemberId = _resp.getString("_referal_user_id");
                Intent intent = new Intent(v.getContext(), EditSponsor.class);
                intent.putExtra("new_member_id", _newMemberId);
                v.getContext().startActivity(intent);
                Log.i(TAG,"onClick: "+_newMemberId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
