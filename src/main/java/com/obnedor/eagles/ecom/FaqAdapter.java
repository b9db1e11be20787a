/*
 * Shows FAQ rows. Each list element is a JSON string whose _question and _answer fill text1 and
 * text2. Each holder starts with its answer container hidden. Binding records the container in
 * bawahan_, and a tap on a row shows or hides that row's answer while hiding every other recorded
 * answer. getItemViewType returns the position, so a recycled holder is reused only for its own
 * position. After the toggle, a tap also reads _referal_user_id from the row and opens EditSponsor
 * with it.
 */
package com.obnedor.eagles.ecom;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.SponsorViewAdapter> {
    private static final String TAG = "SponsorAdapter";
    /**
     * Answer containers collected during binding, used by onClick to collapse every row but the
     * tapped one. A row bound again is not added twice, so a tap toggles its answer once.
     */
    private List<LinearLayout> bawahan_ = new ArrayList<LinearLayout>();
    private List<String> listdata;

    public FaqAdapter(List<String> listdata) {
        this.listdata = listdata;
    }

    @NonNull
    @Override
    public SponsorViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: Start Here" + parent);
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.list_faq_layout, parent, false);
        // Passes the adapter's list into the holder, so the holder reads the same list object.
        SponsorViewAdapter viewHolder = new SponsorViewAdapter(itemView,listdata);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids follow positions rather than content.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull SponsorViewAdapter holder, int position) {
        Log.d(TAG, "onBindViewHolder: "+position);

        LinearLayout bawahan = (LinearLayout) holder.itemView.findViewById(R.id.bawahan);
        if (bawahan != null && !bawahan_.contains(bawahan)) {
            bawahan_.add(bawahan);
        }

        Log.d(TAG, "SponsorAdapter: Start Here"+listdata);
        try{
            // A string that is not a JSON object with both keys throws JSONException, which is
            // printed, and the row keeps the texts it already had.
            JSONObject jsonObject = new JSONObject(listdata.get(position));
            String _question = jsonObject.getString("_question");
            String _answer = jsonObject.getString("_answer");

            holder.text1.setText(_question);
            holder.text2.setText(_answer);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: "+listdata.size());
        return listdata.size();
    }

    public class SponsorViewAdapter extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final List<String> lData;
        public TextView text1,text2;

        public SponsorViewAdapter(@NonNull View itemView,List<String> items) {
            super(itemView);
            lData=items;
            itemView.setOnClickListener(this);
            LinearLayout bawahan = (LinearLayout) itemView.findViewById(R.id.bawahan);
            // Hidden on creation, so each new holder begins collapsed.
            bawahan.setVisibility(View.GONE);

            Log.d(TAG, "SponsorViewAdapter: Continue");
            text1 = (TextView)itemView.findViewById(R.id.text1);
            text2 = (TextView)itemView.findViewById(R.id.text2);
        }

        @Override
        public void onClick(View v) {
            // v is the tapped row's item view, so this finds that row's own container; ddImage is
            // that row's arrow image.
            LinearLayout bawahan = (LinearLayout) v.findViewById(R.id.bawahan);
            ImageView ddImage = (ImageView)  itemView.findViewById(R.id.ddqq);

            // Toggle the clicked answer and collapse all others
            for (int i = 0; i < bawahan_.size(); i++) {
                Log.i(TAG, "onClick: bbb"+bawahan_.get(i));
                Log.i(TAG, "onClick: bawahan.getVisibility()"+bawahan_.get(i));
                Log.i(TAG, "onClick: bawahan.getVisibility()++"+bawahan);
                // Compares view objects by identity, so only the tapped row's container matches.
                // Tapping a collapsed row makes its answer VISIBLE with image qq; tapping it again
                // sets GONE with dd. Other rows are set to GONE, but their arrow images are not
                // changed.
                if (bawahan_.get(i) == bawahan) {
                    if(bawahan_.get(i).getVisibility()==View.GONE){
                        bawahan_.get(i).setVisibility(View.VISIBLE);
                        ddImage.setImageResource(R.drawable.qq);
                    }else{
                        bawahan_.get(i).setVisibility(View.GONE);
                        ddImage.setImageResource(R.drawable.dd);
                    }
                }else{
                    bawahan_.get(i).setVisibility(View.GONE);
                }

            }
            Log.i(TAG, "onClick: bawahan_"+bawahan_);

            Log.d(TAG, "onClick "+getAdapterPosition());
            try{

                // If this row has no _referal_user_id, JSONException is printed and no screen
                // opens, so the tap only toggles the answer.
                JSONObject jsonObject = new JSONObject(listdata.get(getAdapterPosition()));
                String referal = jsonObject.getString("_referal_user_id");
                Intent intent = new Intent(v.getContext(), EditSponsor.class);
                intent.putExtra("new_member_id", referal);
                v.getContext().startActivity(intent);
                Log.i(TAG, "onClick: "+referal);
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }
}
