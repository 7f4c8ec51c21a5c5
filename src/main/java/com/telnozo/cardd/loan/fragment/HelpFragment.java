package com.telnozo.cardd.loan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's help message to the server; an empty message is refused with a toast.
 */
public class HelpFragment extends Fragment implements View.OnClickListener {
    private EditText etHelp;
    private String helpMessage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        etHelp = (EditText) view.findViewById(R.id.et_help);
        ((Button) view.findViewById(R.id.btn_send)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        helpMessage = etHelp.getText().toString().trim();
        if (helpMessage.isEmpty()) {
            Utils.ShowToast(getString(R.string.enter_help_message));
        } else if (Utils.isNetworkAvailable(getActivity(), true)) {
            new SendHelpOperation().execute();
        }
    }

    private class SendHelpOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> request = new HashMap<>();
            request.put(Constants.user_unique_id, Preferences.getUserId());
            request.put(Constants.help_message, helpMessage);
            return Utils.ResponsePostMethod(Constants.AddHelp, request);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            try {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.getString(Constants.flag).equals("true")) {
                    etHelp.setText("");
                }
                Utils.ShowToast(resultObj.getString(Constants.message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
