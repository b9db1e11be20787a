/*
 * Shows contacts in a RecyclerView from a map whose keys are the positions as text ("0", "1", ...)
 * and whose values are JSON objects for each contact. Binding and clicking both turn the map into
 * a JSON object, read the entry for the row's position and parse it again to get fields such as
 * "_id" and "_name". Rows with "_mark" true show share details and a green check, the others hide
 * those views and show a grey one. Tapping a row or its share button opens ShareActivity with the
 * contact's id, name and number.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListContactAdapter extends RecyclerView.Adapter<ListContactAdapter.ListContactViewAdapter> {

    private static final String TAG = "ListContactAdapter";

    /**
     * Holds the caller's map by reference, so later changes by the caller show on the next bind,
     * and the row count is its size.
     */
    HashMap<String, JSONObject> listContacts = new HashMap<>();

    public ListContactAdapter(HashMap<String, JSONObject> listContacts) {
        this.listContacts = listContacts;
    }

    @NonNull
    @Override
    public ListContactViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: Start Here" + parent);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_contact_layout, parent, false);
        ListContactViewAdapter holder = new ListContactViewAdapter(view, listContacts);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ListContactViewAdapter holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);

        try {
            //Json Object
            JSONObject lObject = new JSONObject(listContacts);


            //Parsing
            String feed = lObject.getString("" + position);

            //Json Object
            lObject = new JSONObject(feed);

            //Parsing
            String id = lObject.getString("_id");
            String name = lObject.getString("_name");


            holder.text1.setText(name);
            holder.text2.setText(id);

            // getBoolean also accepts the strings "true" and "false"; a missing "_mark" throws and
            // skips the rest of this bind after name and id are already set.
            Boolean mark = lObject.getBoolean("_mark");

            if (mark) {
                String shareTitle = lObject.getString("_share_title");
                String timeAgo = lObject.getString("_time_ago");

                holder.text3.setText (shareTitle);
                holder.text4.setText (timeAgo);

                holder.imageView1.setImageResource(R.drawable.checklist_green);


            } else {
                holder.text3.setVisibility(View.GONE);
                holder.text4.setVisibility(View.GONE);

                holder.imageView1.setImageResource(R.drawable.checklist_grey);


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        Log.d(TAG, "getItemCount: " + listContacts.size());
        return listContacts.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id; RecyclerView uses it only when stable ids are
        // turned on.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position, and anything a previous bind changed, such as hidden views,
        // stays with that row.
        return position;
    }

    public class ListContactViewAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {

        private HashMap<String, JSONObject> lData = new HashMap<>();
        public Button sharebut;
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public ImageView imageView1;
        public TextView text4;

        public ListContactViewAdapter(@NonNull View itemView, HashMap<String, JSONObject> listData) {
            super(itemView);
            lData = listData;
            // The whole row and its share button both use this holder as listener, so either tap
            // opens the same share screen.
            itemView.setOnClickListener(this);

            Log.d(TAG, "ListContactViewAdapter: Continue");

            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            text4 = (TextView) itemView.findViewById(R.id.text4);
            sharebut = (Button) itemView.findViewById(R.id.sharebut);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);

            sharebut.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, or -1 while the adapter is
            // updating; the key "-1" is then missing and the catch just prints the exception.
            Log.d(TAG, "onClick " + getAdapterPosition());

            try {
                //Json Object
                JSONObject lObject = new JSONObject(listContacts);


                //Parsing
                String feed = lObject.getString("" + getAdapterPosition());

                //Json Object
                lObject = new JSONObject(feed);

                //Parsing
                String id = lObject.getString("_id");
                String name = lObject.getString("_name");
                // "_number" is read only here, so a contact without it binds normally but a tap
                // stops at this line and starts nothing.
                String number = lObject.getString("_number");

                Intent intent = new Intent(v.getContext(), ShareActivity.class);
                intent.putExtra("contactId", id);
                intent.putExtra("contactName", name);
                intent.putExtra("contactNumber", number);
                v.getContext().startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
