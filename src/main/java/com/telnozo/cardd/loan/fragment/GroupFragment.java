/*
 * Asks the Group endpoint, through ServerRequest with the stored user id. It copies each object of
 * the reply's data array into a list and shows that list in a TwoLineAdapter keyed on user_name
 * and mobile_no.
 */
package com.telnozo.cardd.loan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.adapter.TwoLineAdapter;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.ServerRequest;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.ArrayList;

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
        // With no network a toast is shown and the list stays empty.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new ServerRequest(getActivity(), Constants.Group) {
                @Override
                protected void onSuccess(JSONObject reply) throws JSONException {
                    // ArrayAdapter needs a List, so the JSONArray is copied one element at a time;
                    // an empty array gives an empty list.
                    ArrayList<JSONObject> groupList = new ArrayList<>();
                    JSONArray jArray = reply.getJSONArray(Constants.data);
                    for (int i = 0; i < jArray.length(); i++) {
                        // getJSONObject throws if an element is not an object; ServerRequest then
                        // logs it, and no adapter is set at all.
                        groupList.add(jArray.getJSONObject(i));
                    }
                    lvGroup.setAdapter(new TwoLineAdapter(getActivity(), groupList, Constants.user_name, Constants.mobile_no));
                }
            }.execute();
        }
        return view;
    }
}
