/*
 * Binds a list of JSON strings, one per record, to crown_list_row views and handles each row's
 * edit and delete buttons. onBindViewHolder parses the string at its position and fills the text
 * views, reformatting _date and _tanggal_follow_up. The edit button starts EditCrownActivity with
 * the record's _id as crownID. The delete button asks for confirmation, posts that _id as
 * member_id through PostResponseAsyncTask, and opens ViewCrownActivity with crownID "1" once the
 * response arrives. The list is held by reference, so changes the caller makes to it appear after
 * the adapter is notified.
 */
package com.obnedor.eagles.ecom;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.TextView;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrownAdapter extends RecyclerView.Adapter<CrownAdapter.CrownViewAdapter> {
    private static final String TAG ="CrownAdapter";
    private List<String> listdata;

    public CrownAdapter(List<String> listdata){
        this.listdata = listdata;

    }
    @NonNull

    @Override
    public CrownViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: Start Here" + parent);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crown_list_row, parent, false);
        return new CrownViewAdapter(view, listdata);
    }
    /**
     * The API N requirement comes from android.icu.text.SimpleDateFormat, which exists only from
     * API 24, so this method must not run on older devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull CrownViewAdapter holder, int position) {

        Log.d(TAG, "onBindViewHolder: " + position);
        Log.d(TAG, "CrownAdapter: Start Here" + listdata);

        try {
            // A missing key among the six read below throws JSONException, which is only printed.
            // The row then keeps its layout defaults or whatever text it already held.
            JSONObject listD = new JSONObject(listdata.get(position));
            Log.d(TAG, "CrownAdapter: Start Here listD" + listD);

            String joinDate = listD.getString("_date");
            String Name = listD.getString("_nama");
            String Hp = listD.getString("_no_hp");
            String Product = listD.getString("_produk");
            String JumlahCv = listD.getString("_jumlah_cv");
            String tglFollowUp = listD.getString("_tanggal_follow_up");

            // Both dates must arrive as yyyy-MM-dd and are shown as day, short month name and
            // year. A ParseException is only logged, and a date left unparsed shows its raw text.
            String oldFormat = "yyyy-MM-dd";
            String newFormat = "dd MMM yyyy";
            Date joinD = null;
            Date tglFollowUpD = null;

            SimpleDateFormat oldDate = new SimpleDateFormat(oldFormat);
            SimpleDateFormat newDate = new SimpleDateFormat(newFormat);
            // Both parses share one try, so if _date fails, the follow-up date is never parsed and
            // both are shown as raw text.
            try {
                joinD = oldDate.parse(joinDate);
                tglFollowUpD = oldDate.parse(tglFollowUp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String toNewDateJoinD = joinD != null ? newDate.format(joinD) : joinDate;
            String toNewDateTglFollowUpD = tglFollowUpD != null ? newDate.format(tglFollowUpD) : tglFollowUp;

            holder.tvJoinDate.setText(toNewDateJoinD);
            holder.tvName.setText(Name);
            holder.tvHp.setText(Hp);
            holder.tvProduk.setText(Product);
            // The count is shown as the raw _jumlah_cv text followed by " CV", with no number
            // parsing.
            holder.tvCV.setText(JumlahCv + " CV");
            holder.tvFollowUp.setText("Tanggal Follow Up "+ toNewDateTglFollowUpD);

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
    public long getItemId(int i) {
        // Ids equal positions, so they shift whenever items are inserted or removed before them.
        return i;
    }
    @Override
    public int getItemViewType(int i) {
        // Returning the position gives every position its own view type. RecyclerView therefore
        // reuses a holder only for the same position and calls onCreateViewHolder once for each
        // position it shows.
        return i;
    }

    public class CrownViewAdapter extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final List<String> lData;
        public TextView tvJoinDate,tvName, tvHp,tvProduk,tvCV,tvFollowUp;
        private Button tvCircleColor,tvCircleColordel;

        public CrownViewAdapter(@NonNull View view, List<String> lData) {
            super(view);
            this.lData=lData;
            // The row itself is also a click target, but its id matches neither case in onClick,
            // so tapping the row only logs.
            view.setOnClickListener(this);
            Log.d(TAG, "CrownViewAdapter: Continue");

            tvJoinDate = view.findViewById(R.id.tvJoinDate);
            tvName = view.findViewById(R.id.tvName);
            tvHp = view.findViewById(R.id.tvHp);
            tvProduk = view.findViewById(R.id.tvProduk);
            tvCV = view.findViewById(R.id.tvCV);
            tvFollowUp = view.findViewById(R.id.tvFollowUp);
            tvCircleColordel = view.findViewById(R.id.tvCircleColordel);
            tvCircleColor = view.findViewById(R.id.tvCircleColor);
            tvCircleColordel.setOnClickListener(this);
            tvCircleColor.setOnClickListener(this);

        }

        @Override
        public void onClick(final View v) {
            Log.i(TAG, "onClick: v.getId()"+v.getId());
            switch (v.getId()) {
                case R.id.tvCircleColor:
                    try {
                        // getAdapterPosition is read when the button is tapped, so the record
                        // opened is the one currently shown in this row.
                        JSONObject lData = new JSONObject(listdata.get(getAdapterPosition()));
                        String crownID = lData.getString("_id");
                        Intent i = new Intent(v.getContext(), EditCrownActivity.class);
                        i.putExtra("crownID", crownID);
                        v.getContext().startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.tvCircleColordel:
                    new AlertDialog.Builder(v.getContext())
                            .setTitle("Delete entry")
                            .setMessage("Are you sure you want to delete this entry?")

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continue with delete operation
                                    Log.i(TAG, "onClick: listdatalistdata"+listdata.get(getAdapterPosition()));
                                    try {
                                        // The position is read again when Yes is pressed, not when
                                        // the dialog opened, and the record's _id is taken from
                                        // that entry.
                                        JSONObject lData = new JSONObject(listdata.get(getAdapterPosition()));
                                        String idcrown = lData.getString("_id");

                                        HashMap postData = new HashMap();
                                        // The server receives the record's _id under the key
                                        // member_id.
                                        postData.put("member_id", idcrown);
                                        Log.i(TAG, "hasil respon: " + postData );
                                        try {
                                            PostResponseAsyncTask delete = new PostResponseAsyncTask(v.getContext(), postData, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {

                                                    Log.i(TAG, "hasil respon: " + s );

                                                    // The response text is only logged. Whatever the
                                                    // server answers, ViewCrownActivity is started with
                                                    // crownID "1", and this adapter's list is not
                                                    // changed in place.
                                                    Intent i=new Intent(v.getContext(), ViewCrownActivity.class);
                                                    i.putExtra("crownID", "1");
                                                    v.getContext().startActivity(i);

                                                }
                                            });
                                            delete.execute("https://api.shop.example/api/member/deleteCrown");
                                        } catch (Exception e) {
                                            Log.i(TAG, "dbg kepeleset " + e.toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })

                            // A null listener allows the button to dismiss the dialog and take no further action.
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();


                    break;
            }
        }
    }
}
