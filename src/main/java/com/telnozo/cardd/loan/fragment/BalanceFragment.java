package com.telnozo.cardd.loan.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.activity.EarningTransferhistory;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's earning, from the server's balance reply, with a button to the transfer history.
 */
public class BalanceFragment extends Fragment implements View.OnClickListener {
    TextView amountText;
    Button historyButton;

    /**
     * The key of the balance reply that this screen shows.
     */
    String amountKey() {
        return Constants.earning;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        amountText = (TextView) view.findViewById(R.id.tv_amount);
        historyButton = (Button) view.findViewById(R.id.btn_history);
        historyButton.setOnClickListener(this);
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new BalanceOperation().execute();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), EarningTransferhistory.class));
    }

    private class BalanceOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> request = new HashMap<>();
            request.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.Balance, request);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            try {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.getString(Constants.flag).equals("true")) {
                    amountText.setText(resultObj.getString(amountKey()));
                } else {
                    Utils.ShowToast(resultObj.getString(Constants.message));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
