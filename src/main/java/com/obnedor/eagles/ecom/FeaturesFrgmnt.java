/*
 * Builds a grid of twelve image buttons from one layout and sends every tap through a single click
 * handler that switches on the view id. Most buttons start their own activity, one opens a web
 * page in an external viewer through goToUrl, and five share one intent for CommingSoon. The views
 * are looked up and wired in onCreateView, so the button fields are set only once the fragment's
 * view exists.
 */
package com.obnedor.eagles.ecom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class FeaturesFrgmnt extends Fragment implements View.OnClickListener {

    /**
     * One field per button, each assigned in onCreateView; they are read only during that setup,
     * since onClick tells buttons apart by view id.
     */
    ImageButton imMySynergy;
    ImageButton imDaftarNama;
    ImageButton imBusinessManager;
    ImageButton imShare;
    ImageButton imPresentasi;
    ImageButton imCore;
    ImageButton imEvents;
    ImageButton imEaglesTV;
    ImageButton imOrderOnline;
    ImageButton imFAQ;
    ImageButton imTools;
    ImageButton imKonsultasi;
    View rootView;

    /**
     * Parses the string into a Uri and fires an ACTION_VIEW intent, so whichever installed app
     * handles that scheme opens it; the fragment's startActivity needs the fragment to be attached
     * to an activity.
     */
    private void goToUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        rootView = inflater.inflate(R.layout.fragment_features_frgmnt, container, false);

        imMySynergy = (ImageButton) rootView.findViewById(R.id.imMySynergy);
        imDaftarNama = (ImageButton) rootView.findViewById(R.id.imDaftarNama);
        imBusinessManager = (ImageButton) rootView.findViewById(R.id.imBusinessManager);
        imShare = (ImageButton) rootView.findViewById(R.id.imShare);
        imPresentasi = (ImageButton) rootView.findViewById(R.id.imPresentasi);
        imCore = (ImageButton) rootView.findViewById(R.id.imCore);
        imEaglesTV = (ImageButton) rootView.findViewById(R.id.imEaglesTV);
        imEvents = (ImageButton) rootView.findViewById(R.id.imEvents);
        imOrderOnline = (ImageButton) rootView.findViewById(R.id.imOrderOnline);
        imFAQ = (ImageButton) rootView.findViewById(R.id.imFAQ);
        imTools = (ImageButton) rootView.findViewById(R.id.imTools);
        imKonsultasi = (ImageButton) rootView.findViewById(R.id.imKonsultasi);

        // Every button shares this fragment as its listener, so a new button needs both a lookup
        // above and a case in onClick, or its taps do nothing.
        imMySynergy.setOnClickListener(this);
        imDaftarNama.setOnClickListener(this);
        imBusinessManager.setOnClickListener(this);
        imShare.setOnClickListener(this);
        imPresentasi.setOnClickListener(this);
        imCore.setOnClickListener(this);
        imEvents.setOnClickListener(this);
        imEaglesTV.setOnClickListener(this);
        imOrderOnline.setOnClickListener(this);
        imFAQ.setOnClickListener(this);
        imTools.setOnClickListener(this);
        imKonsultasi.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Built before the switch and used by imPresentasi, imCore, imEvents, imTools and
        // imKonsultasi; the other cases build their own intents and leave this one unused.
        Intent intent = new Intent(getActivity(), CommingSoon.class);
        // An id with no case, such as a clickable view added to the layout but not listed here,
        // falls through and nothing starts.
        switch (v.getId()) {
            case R.id.imMySynergy:
                goToUrl("https://www.synergyworldwide.com/en-us/login/email");
                break;
            case R.id.imDaftarNama:
                startActivity(new Intent(getActivity(), ContactListActivity.class));
                break;
            case R.id.imBusinessManager:
                startActivity(new Intent(getActivity(), BusinessManagerActivity.class));
                break;
            case R.id.imShare:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            case R.id.imPresentasi:
                startActivity(intent);
                break;
            case R.id.imCore:
                startActivity(intent);
                break;
            case R.id.imEaglesTV:
                startActivity(new Intent(getActivity(), EaglesTv.class));
                break;
            case R.id.imEvents:
                startActivity(intent);
                break;
            case R.id.imOrderOnline:
                startActivity(new Intent(getActivity(), OrderOnlineActivity.class));
                break;
            case R.id.imFAQ:
                startActivity(new Intent(getActivity(), FaqActivity.class));
                break;
            case R.id.imTools:
                startActivity(intent);
                break;
            case R.id.imKonsultasi:
                startActivity(intent);
                break;

        }

    }

}
