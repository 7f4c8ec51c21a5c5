/*
 * Shows a how-to-use video and its description text, both fetched from the server. onCreate starts
 * GetVideoCall, which posts the stored user id. On a true flag, the reply's video code is saved in
 * Utils.YoutubeCode, the HTML description is rendered into descriptionText, and VideoPlay embeds a
 * YouTube player that cues and plays that code. descriptionText is found in onCreateView, so it
 * must exist by the time the reply is handled. Failures show either the server's message or a
 * toast with the player's initialization error.
 */
package com.telnozo.cardd.loan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HowToUseFragment extends Fragment {
    private String API_KEY = "YOUR_YOUTUBE_API_KEY";
    TextView descriptionText;

    /**
     * Adds a YouTube player and cues the given video.
     */
    private void VideoPlay(final String code) {
        // Each call adds a new player fragment into the youtube_layout container. Using the child
        // fragment manager ties that player to this fragment's lifecycle.
        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayerFragment).commit();
        youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // A player restored by the framework keeps its own state, so the video is cued
                // only on a fresh player.
                if (!wasRestored) {
                    // cueVideo loads the video without starting it; the play call right after it
                    // starts playback.
                    youTubePlayer.cueVideo(code);
                    youTubePlayer.play();
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                // The failure reason's text is both shown in a toast and logged.
                String errorMessage = errorReason.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before the view exists, so onPostExecute depends on findViews having
        // set descriptionText.
        if (Utils.isNetworkAvailable(getActivity(), true))
            new GetVideoCall().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_how_to_use, container, false);
        findViews(view);
        return view;
    }


    private void findViews(View view) {
        descriptionText = (TextView) view.findViewById(R.id.tv_howtousetext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen = true;
    }

    private class GetVideoCall extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        protected String doInBackground(Void... param) {
            HashMap<String, String> request = new HashMap<>();
            request.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.GetVideo, request);
        }

        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            try {
                Utils.pdialog_dismiss();
                try {
                    JSONObject jsonContents = new JSONObject(responseString);
                    // getBoolean reads the flag as a JSON boolean, or as a "true"/"false" string.
                    if (jsonContents.getBoolean(Constants.flag)) {
                        // The code is also kept in the shared Utils field, so other code can reach
                        // the last fetched video code.
                        Utils.YoutubeCode = jsonContents.getString(Constants.data);
                        // data_text holds HTML, and Html.fromHtml renders its markup as styled
                        // text instead of showing the tags.
                        descriptionText.setText(Html.fromHtml(jsonContents.getString(Constants.data_text)));
                        VideoPlay(Utils.YoutubeCode);
                    } else {
                        Utils.ShowToast(jsonContents.getString(Constants.message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any error other than a JSON error, such as a failure inside VideoPlay, is only
                // printed.
                e.printStackTrace();
            }
        }
    }
}
