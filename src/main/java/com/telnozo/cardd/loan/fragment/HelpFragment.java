/*
 * When Send is pressed it trims the typed text. If text remains and the network is up, it posts
 * the text under help_message to the AddHelp endpoint through ServerRequest, which adds the user
 * id. A successful reply shows the server's message.
 */
package com.telnozo.cardd.loan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.ServerRequest;
import com.telnozo.cardd.loan.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's help message to the server; an empty message is refused with a toast.
 */
public class HelpFragment extends Fragment implements View.OnClickListener {
    private EditText etHelp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        etHelp = (EditText) view.findViewById(R.id.et_help);
        ((Button) view.findViewById(R.id.btn_send)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so text made only of spaces counts as empty and is never posted.
        String helpMessage = etHelp.getText().toString().trim();
        if (helpMessage.isEmpty()) {
            Utils.ShowToast(getString(R.string.enter_help_message));
        } else if (Utils.isNetworkAvailable(getActivity(), true)) {
            new ServerRequest(getActivity(), Constants.AddHelp) {
                @Override
                protected void onSuccess(JSONObject reply) throws JSONException {
                    // Cleared only on success, so a failed send keeps what the user typed for
                    // another try.
                    etHelp.setText("");
                    Utils.ShowToast(reply.getString(Constants.message));
                }
            }.put(Constants.help_message, helpMessage).execute();
        }
    }
}
