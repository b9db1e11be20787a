/*
 * Inflates a page holding a WebView, enables JavaScript and loads YouTube's embedded player for
 * the playlist given as argument "id".
 */
package com.obnedor.eagles.ecom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * One Eagles TV page: plays the playlist given as argument "id".
 */
public class tvFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv, container, false);
        WebView wv = (WebView) rootView.findViewById(R.id.tvWebview);
        wv.getSettings().setJavaScriptEnabled(true);
        // Needs an arguments Bundle. getArguments() returns null without one, and this line then
        // throws.
        wv.loadUrl("https://www.youtube.com/embed/videoseries?list=" + getArguments().getString("id"));
        return rootView;
    }
}
