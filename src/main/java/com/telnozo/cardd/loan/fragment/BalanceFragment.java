/*
 * Inflates the balance screen and asks the Balance endpoint through ServerRequest. Once the
 * reply's flag is "true", it writes the value under amountKey() into the amount field. Because the
 * key comes from a method, a subclass can show another value of the same reply. The fields are
 * package-visible, so a subclass can reach the button after calling super.onCreateView.
 */
package com.telnozo.cardd.loan.fragment;

import android.content.Intent;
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
import com.telnozo.cardd.loan.utils.ServerRequest;
import com.telnozo.cardd.loan.utils.Utils;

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
        // Without network a toast appears and the amount keeps its layout text.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new ServerRequest(getActivity(), Constants.Balance) {
                @Override
                protected void onSuccess(JSONObject reply) throws JSONException {
                    // getString throws if the key is missing; ServerRequest catches that and only
                    // logs it, so the field stays unchanged.
                    amountText.setText(reply.getString(amountKey()));
                }
            }.execute();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), EarningTransferhistory.class));
    }
}
