/*
 * Fetches the current user's help history from the server and shows each returned JSON object as a
 * cell in a grid. onCreate starts HelpHistoryOperation, which shows a progress dialog, posts the
 * stored user id on a background thread, then parses the reply on the main thread into
 * helpHistoryList and hands it to a HelpHistoryAdapter on gvHelpHistory. Because the grid is found
 * in onCreateView, the reply must be handled after the view is built. onResume and onDestroy
 * toggle the shared Utils.checkFullscreen flag.
 */
package com.telnozo.cardd.loan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.adapter.HelpHistoryAdapter;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpHistoryFragment extends Fragment implements View.OnClickListener {
    LinearLayout helpHistoryLayout;
    private GridView gvHelpHistory;
    private ArrayList<JSONObject> helpHistoryList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before onCreateView runs, so onPostExecute relies on findViews having
        // set gvHelpHistory by the time the reply arrives.
        if (Utils.isNetworkAvailable(getActivity(), true))
            new HelpHistoryOperation().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help_history, container, false);
        findViews(view);
        return view;
    }

    private void findViews(View view) {
        // Gives the field a non-null value before any reply. onPostExecute replaces it with a
        // fresh list instead of appending to it.
        helpHistoryList = new ArrayList<JSONObject>();
        gvHelpHistory = (GridView) view.findViewById(R.id.gvHelpHistory);
        helpHistoryLayout = (LinearLayout) view.findViewById(R.id.help_his_liner);
        Utils.setFontStyles(helpHistoryLayout);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set on every resume and cleared only here, so it stays true after a pause
        // until the fragment is destroyed.
        Utils.checkFullscreen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen = true;
    }

    private class HelpHistoryOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        protected String doInBackground(Void... param) {
            HashMap<String, String> request = new HashMap<>();
            request.put(Constants.user_unique_id, Preferences.getUserId());
            // This blocking network call must stay in doInBackground. The returned string is
            // parsed only in onPostExecute.
            String responseString = Utils.ResponsePostMethod(Constants.HelpHostory, request);
            Log.e("ResponseHelp", responseString);
            return responseString;
        }

        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            try {
                // The dialog is dismissed before parsing, so it closes even when the reply is
                // malformed or reports failure.
                Utils.pdialog_dismiss();
                try {
                    helpHistoryList = new ArrayList<JSONObject>();
                    JSONObject jsonContents = new JSONObject(responseString);
                    // getString turns a JSON boolean true into "true", so either a boolean or a
                    // string flag passes. Any other value shows the server's message instead.
                    if (jsonContents.getString(Constants.flag).equals("true")) {
                        JSONArray jArray = jsonContents.getJSONArray(Constants.data);
                        for (int i = 0; i < jArray.length(); i++) {
                            helpHistoryList.add(jArray.getJSONObject(i));
                        }
                        // Adding items to gridview
                        HelpHistoryAdapter helpHistoryAdapter = new HelpHistoryAdapter(getActivity(), helpHistoryList);
                        gvHelpHistory.setAdapter(helpHistoryAdapter);
                    } else
                        Utils.ShowToast(jsonContents.getString(Constants.message));
                } catch (JSONException e) {
                    // A missing key or an unparsable reply ends here and leaves the grid as it
                    // was.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
