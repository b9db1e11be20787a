// Stand-in for the genasync12 library's PostResponseAsyncTask, which no registry here serves:
// written from its callers in this app. It POSTs the map form-encoded off the main thread and
// hands the response body to processFinish on the main thread.
package com.kosalgeek.genasync12;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "PostResponseAsyncTask";
    private final Context context;
    private final HashMap<?, ?> postData;
    private final boolean showLoadingMessage;
    private final AsyncResponse delegate;
    private ProgressDialog progressDialog;

    public PostResponseAsyncTask(Context context, HashMap postData, AsyncResponse delegate) {
        this(context, postData, true, delegate);
    }

    public PostResponseAsyncTask(Context context, HashMap postData, boolean showLoadingMessage, AsyncResponse delegate) {
        this.context = context;
        this.postData = postData;
        this.showLoadingMessage = showLoadingMessage;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        if (showLoadingMessage) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<?, ?> entry : postData.entrySet()) {
                if (body.length() > 0) body.append('&');
                Object value = entry.getValue();
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.i(TAG, "request failed " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        delegate.processFinish(result);
    }
}
