/*
 * Loads a list of image entries from the server and shows them in a grid through ImageAdapter.
 * onCreateView finds the grid first and only then starts GetImages, so imageGrid is set before any
 * reply arrives. GetImages posts an empty request, parses the reply's data array into the static
 * ImageList and binds a new adapter; a false flag shows the server's message. Resume and destroy
 * toggle Utils.checkFullscreen in the same way as the other screens.
 */
package com.telnozo.cardd.loan.fragment;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.adapter.ImageAdapter;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Public and static, so the list built from the latest reply can be reached from outside this
     * fragment.
     */
    public static ArrayList<JSONObject> ImageList;
    ImageAdapter imageAdapter;
    GridView imageGrid;

    private void SoundPlayRaw(String soundName) {
        // Looks up a raw resource named soundName plus "_sound" in this app's package; for
        // example, "coin" resolves to raw/coin_sound.
        int raw = getResources().getIdentifier(soundName + "_sound", "raw", getActivity().getPackageName());
        MediaPlayer sound = MediaPlayer.create(getActivity(), raw);
        // The music stream is chosen before start, so playback follows the media volume.
        sound.setAudioStreamType(AudioManager.STREAM_MUSIC);
        sound.start();
    }

    private void findViews(View view) {
        imageGrid = (GridView) view.findViewById(R.id.gvhome);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findViews(view);
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetImages().execute();
        }

        return view;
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

    private class GetImages extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        protected String doInBackground(Void... param) {
            HashMap<String, String> request = new HashMap<>();
            return Utils.ResponsePostMethod(Constants.ArrayImage, request);
        }

        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            Utils.pdialog_dismiss();
            try {
                // The list is reset before the flag check, so a failure reply leaves ImageList
                // empty instead of holding the previous entries.
                ImageList = new ArrayList<JSONObject>();
                JSONObject jsonContents = new JSONObject(responseString);
                if (jsonContents.getString(Constants.flag).equals("true")) {
                    JSONArray jArray = jsonContents.getJSONArray(Constants.data);
                    for (int i = 0; i < jArray.length(); i++) {
                        ImageList.add(jArray.getJSONObject(i));
                    }
                    imageAdapter = new ImageAdapter(getActivity(), ImageList);
                    imageGrid.setAdapter(imageAdapter);
                } else
                    Utils.ShowToast(jsonContents.getString(Constants.message));

            } catch (JSONException e) {
                // Parse errors are only printed; the dialog has already been dismissed above.
                e.printStackTrace();
            }
        }
    }
}
