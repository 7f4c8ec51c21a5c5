/*
 * Lists server notifications in a ListView with pull-to-refresh. onCreate starts the first
 * NotificationOperation, and each swipe on the SwipeRefreshLayout starts another. Every successful
 * reply rebuilds notificationList and binds a new NotificationAdapter. One task class serves both
 * the first load and refreshes, choosing between a progress dialog and the swipe spinner by
 * whether the view has been built yet.
 */
package com.telnozo.cardd.loan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.adapter.NotificationAdapter;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    LinearLayout notificationLayout;
    private ListView lvNotification;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<JSONObject> notificationList;

    private void findViews(View view) {
        // Gives the list a non-null value before the first reply. onPostExecute replaces it, so
        // repeated refreshes never append to old entries.
        notificationList = new ArrayList<JSONObject>();
        lvNotification = (ListView) view.findViewById(R.id.lvNotification);
        notificationLayout = (LinearLayout) view.findViewById(R.id.nitificationliner);
        Utils.setFontStyles(notificationLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Each pull starts a new request; the refresh spinner is cleared in onPostExecute, or at
        // once when there is no network.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new NotificationOperation().execute();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so mSwipeRefreshLayout is still null and onPreExecute
        // shows the progress dialog for the first load.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new NotificationOperation().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        findViews(view);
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

    private class NotificationOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The layout is null only for the load started in onCreate; refresh requests rely on
            // the swipe spinner instead of a dialog.
            if (mSwipeRefreshLayout == null)
                Utils.pdialog(getActivity());
        }

        protected String doInBackground(Void... param) {
            HashMap<String, String> request = new HashMap<>();
            request.put("", "");
            return Utils.ResponsePostMethod(Constants.userNotification, request);
        }

        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            try {
                // Stops the swipe spinner when this reply came from a pull. After the first load
                // the layout is not refreshing, so it is left alone.
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
                Utils.pdialog_dismiss();
                try {
                    notificationList = new ArrayList<JSONObject>();
                    JSONObject jsonContents = new JSONObject(responseString);
                    // getString turns a JSON boolean true into "true", so either a boolean or a
                    // string flag passes.
                    if (jsonContents.getString(Constants.flag).equals("true")) {
                        JSONArray jArray = jsonContents.getJSONArray(Constants.data);
                        for (int i = 0; i < jArray.length(); i++) {
                            notificationList.add(jArray.getJSONObject(i));
                        }
                        // Adding items to listview
                        NotificationAdapter notificationAdapter = new NotificationAdapter(getActivity(), notificationList);
                        lvNotification.setAdapter(notificationAdapter);
                    } else
                        Toast.makeText(getActivity(), jsonContents.getString(Constants.message), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any other exception is only printed.
                e.printStackTrace();
            }
        }
    }
}
