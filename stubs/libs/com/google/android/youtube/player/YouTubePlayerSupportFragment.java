/*
 * Stand-in for the YouTube player API's YouTubePlayerSupportFragment (a renderer, not rebuilt):
 * its player plays nothing; the fragment shows the cued video code as text.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private String videoId = "";
    private boolean playing;
    private TextView screen;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, OnInitializedListener listener) {
        // Ignores the developer key and reports success at once, with this fragment as the player;
        // the real fragment can report failure.
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        show();
        return screen;
    }

    private void show() {
        if (screen != null) {
            screen.setText((playing ? "Playing " : "Cued ") + videoId);
        }
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
        show();
    }

    @Override
    public void play() {
        playing = true;
        show();
    }

    /**
     * The style is ignored here.
     */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }
}
