/*
 * Shows a list of items, each given as a JSON string with _id, _nama and _cv, and gives each row
 * an editable quantity. On each text change, a row's EditText writes its text into the static
 * kJsonQty under that item's _id, or removes that key when the field is emptied. kJsonQty
 * therefore holds the current quantity text of every row the user has edited, and other screens
 * can read it. kJsonQty must be assigned before any typing, because the watcher calls put and
 * remove on it directly; AddCrownActivity assigns a new one in onCreate.
 */
package com.obnedor.eagles.ecom;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarangAdapter extends RecyclerView.Adapter<BarangAdapter.BarangViewAdapter> {
    private static final String TAG = "SponsorAdapter";
    // quantities entered per item id
    public static JSONObject kJsonQty;
    /**
     * Each element is a JSON object string; it is parsed again on every bind and on every
     * keystroke.
     */
    private List<String> listdata;

    public BarangAdapter(List<String> listdata) {
        this.listdata = listdata;
    }

    @NonNull
    @Override
    public BarangViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: Start Here" + parent);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.barang_list_row, parent, false);
        return new BarangViewAdapter(view, listdata);
    }

    @Override
    public void onBindViewHolder(@NonNull BarangViewAdapter holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
        Log.d(TAG, "SponsorAdapter: Start Here" + listdata);

        try {
            // If parsing or any getString fails, setText is skipped, so a reused row keeps the
            // values it showed before.
            JSONObject jsonObject = new JSONObject(listdata.get(position));
            String ids = jsonObject.getString("_id");
            String nama = jsonObject.getString("_nama");
            String harga = jsonObject.getString("_cv");

            holder.tvName.setText(nama);

            holder.tvID.setText(ids);
            holder.tvCV.setText(harga);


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
        // Returns the position itself as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each position its own type, so RecyclerView
        // never reuses a holder from one position for another.
        return position;
    }

    public class BarangViewAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final List<String> lData;

        public TextView tvName, tvID,tvCV;
        protected EditText editText;

        public BarangViewAdapter(@NonNull View itemView, List<String> listdata) {
            super(itemView);


            lData = listdata;

            Log.d(TAG, "BarangViewAdapter: Continue");

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvID = (TextView) itemView.findViewById(R.id.tvID);
            tvCV = (TextView) itemView.findViewById(R.id.tvCV);
            // The watcher is attached once per holder, here in the constructor, and looks up its
            // item from the holder's current adapter position each time.
            editText = (EditText) itemView.findViewById(R.id.lm);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int posisi = getAdapterPosition();
                    // The item comes from the constructor's listdata, which is the same list the
                    // adapter binds from.
                    String s1 = listdata.get(posisi);
                    // An empty field removes the item's quantity from the map.
                    if (!editText.getText().toString().isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(s1);
                            String ids = jsonObject.getString("_id");

                            // Stores the raw text, not a parsed number, so an entry like "3" is
                            // kept as the string "3" under the item's _id.
                            kJsonQty.put("" + ids, editText.getText().toString());
                            Log.i(TAG, "onTextChanged: " + kJsonQty);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Parses the row again only to find its _id; the key is removed, so
                            // edited rows that were later cleared do not stay in the map.
                            kJsonQty.remove(new JSONObject(s1).getString("_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick " + getAdapterPosition());
        }
    }
}
