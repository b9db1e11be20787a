/*
 * Binds share items, each held as a JSON text string, to rows with a title, an icon chosen by
 * content kind, and two buttons. Rows are parsed again on every bind and every click rather than
 * cached. The see button opens ShareContentDetail with the item's title and content. The share
 * button first posts the contact, member and item ids to record the share, and only when that
 * reply comes back opens the system chooser with the content as plain text. The contact fields,
 * member id and kind come in through the constructor and are the same for every row.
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

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContentAdapter extends RecyclerView.Adapter<ShareContentAdapter.SponsorViewAdapter>{
    private static final String TAG = "SponsorAdapter";
    private List<String> listdata;
    /**
     * These are fixed for the adapter's lifetime; the contact fields and member id are sent with
     * each share request, and type picks the row icon.
     */
    private String contactId,contactName,contactNumber,type,idSynergy;


    public ShareContentAdapter(List<String> listdata,String contactId,String contactName,String contactNumber,String idSynergy,String type) {
        this.listdata = listdata;
        this.contactId = contactId;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.type = type;
        this.idSynergy = idSynergy;
    }

    @NonNull
    @Override
    public SponsorViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: Start Here" + parent);
        // inflate the layout file
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_content_view, parent, false);
        SponsorViewAdapter evh = new SponsorViewAdapter(v, listdata);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull SponsorViewAdapter holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
        Log.d(TAG, "SponsorAdapter: Start Here" + listdata);
        try {
            // Only "_title" is read here, while "_content" and "_id" are read on click. If the
            // entry fails to parse, the row's views are left as they were.
            final JSONObject _resp = new JSONObject(listdata.get(position));
            final String _title = _resp.getString("_title");
            holder.title.setText(_title);
            // These are the same kinds the activity heading uses; any other kind keeps the
            // layout's default image.
            switch (type) {
                case "video":
                    holder.imgimg.setImageResource(R.drawable.__share02);
                    break;
                case "text":
                    holder.imgimg.setImageResource(R.drawable.__share01);
                    break;
                case "copywriting":
                    holder.imgimg.setImageResource(R.drawable.__share03);
                    break;
                default:
                    break;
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
        // Positions double as ids, so an id belongs to a slot in the list, not to a particular
        // item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    public class SponsorViewAdapter extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final List<String> lData;
        public TextView title;
        public Button share,see;
        public ImageView imgimg;

        public SponsorViewAdapter(@NonNull View itemView, List<String> aData) {
            super(itemView);
            this.lData = aData;
            // The row itself and both buttons share one listener. onClick tells them apart by view
            // id, and a tap on the row outside the buttons falls to the default case and does
            // nothing.
            itemView.setOnClickListener(this);
            Log.d(TAG, "SponsorViewAdapter: Continue");

            title = (TextView) itemView.findViewById(R.id.title);
            see = (Button) itemView.findViewById(R.id.see);
            share = (Button) itemView.findViewById(R.id.share);
            imgimg = (ImageView) itemView.findViewById(R.id.imgimg);

            see.setOnClickListener(this);
            share.setOnClickListener(this);

        }
        @Override
        public void onClick(final View v){
            // These stay null if the entry fails to parse, and are then passed on as null.
            String _title = null;
            String content = null;
            String share_id = null;
            try {
                // getAdapterPosition gives the holder's current position, which is looked up in
                // the outer adapter's list, the same list held in lData.
                final JSONObject _resp = new JSONObject(listdata.get(getAdapterPosition()));
                _title = _resp.getString("_title");
                content = _resp.getString("_content");
                share_id = _resp.getString("_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (v.getId()){
                case R.id.see:
                    Intent intent = new Intent(v.getContext(), ShareContentDetail.class);
                    intent.putExtra("title", _title);
                    intent.putExtra("content", content);
                    v.getContext().startActivity(intent);
                    break;
                case R.id.share:
                    // The server call records which item was shared to which contact by which
                    // member; its reply body is only logged.
                    HashMap postData = new HashMap();
                    postData.put("caller_id", contactId);
                    postData.put("caller_name", contactName);
                    postData.put("caller_number", contactNumber);
                    postData.put("member_id", idSynergy);
                    postData.put("share_id", share_id);

                    Log.i(TAG, "post data " + postData);
                    try {
                        // content is assigned inside the try above, so it is not effectively final
                        // and the callback cannot capture it; this copy can be captured.
                        final String final_content = content;
                        PostResponseAsyncTask task = new PostResponseAsyncTask(v.getContext(), postData,new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.i(TAG,"response "+s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    Log.i(TAG,"response "+jsonObject);

                                } catch (JSONException e){
                                    e.printStackTrace();
                                }
                                // This runs after any reply, even one that fails to parse as JSON,
                                // so the share sheet opens whenever the request completes.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                String isi=final_content;
                                share.putExtra(Intent.EXTRA_SUBJECT,"Halo kawan, coba luangkan waktu dan baca pesan Saya ini sejenak saja ...");

                                share.putExtra(Intent.EXTRA_TEXT,isi);

                                v.getContext().startActivity(Intent.createChooser(share, "Silahkan pilih!"));

                            }
                        });
                        task.execute("https://backend.example/api/member/recordShare");
                    } catch (Exception e){
                        Log.i(TAG,"kesalahan"+e.toString());
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
