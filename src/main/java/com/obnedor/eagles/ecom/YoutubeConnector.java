/*
 * Reads the channel id and API key from string resources, then requests one page of the channel's
 * playlists from the YouTube Data API v3. Each item is turned into a PlaylistItem from its "id"
 * and "snippet.title".
 */
package com.obnedor.eagles.ecom;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the YouTube Data API for the channel's playlists. Blocks, so it runs off the main thread.
 */
public class YoutubeConnector {
    private static final String TAG = "YoutubeConnector";
    private final String channelId;
    private final String key;

    public YoutubeConnector(Context context) {
        channelId = context.getString(R.string.youtube_channel_id);
        key = context.getString(R.string.youtube_api_key);
    }

    /**
     * Returns the channel's playlists, or an empty list when the request fails.
     */
    public List<PlaylistItem> channel() {
        List<PlaylistItem> items = new ArrayList<>();
        // Only one page with maxResults=50 is requested and no page token is followed, so at most
        // 50 playlists are returned. Try-with-resources closes the stream.
        try (InputStream in = new URL("https://www.googleapis.com/youtube/v3/playlists?part=snippet&channelId="
                + channelId + "&maxResults=50&key=" + key).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the whole body before parsing. read returns -1 at the end of the stream,
            // which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONArray playlists = new JSONObject(bytes.toString("UTF-8")).getJSONArray("items");
            for (int i = 0; i < playlists.length(); i++) {
                JSONObject playlist = playlists.getJSONObject(i);
                items.add(new PlaylistItem(playlist.getString("id"), playlist.getJSONObject("snippet").getString("title")));
            }
        } catch (Exception e) {
            Log.i(TAG, "channel: " + e);
            // Clearing means a failure partway, such as the third of five items lacking a snippet,
            // yields an empty list rather than the first two.
            items.clear();
        }
        return items;
    }
}
