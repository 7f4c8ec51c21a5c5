package com.telnozo.cardd.loan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.adapter.TwoLineAdapter;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users who registered with this user's referral code: name above mobile number.
 */
public class GroupFragment extends Fragment {
    private ListView lvGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        lvGroup = (ListView) view.findViewById(R.id.lv_group);
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GroupOperation().execute();
        }
        return view;
    }

    private class GroupOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> request = new HashMap<>();
            request.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.Group, request);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            try {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.getString(Constants.flag).equals("true")) {
                    ArrayList<JSONObject> groupList = new ArrayList<>();
                    JSONArray jArray = resultObj.getJSONArray(Constants.data);
                    for (int i = 0; i < jArray.length(); i++) {
                        groupList.add(jArray.getJSONObject(i));
                    }
                    lvGroup.setAdapter(new TwoLineAdapter(getActivity(), groupList, Constants.user_name, Constants.mobile_no));
                } else {
                    Utils.ShowToast(resultObj.getString(Constants.message));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
