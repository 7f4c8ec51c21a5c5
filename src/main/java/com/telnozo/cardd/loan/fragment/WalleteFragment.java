package com.telnozo.cardd.loan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnozo.cardd.loan.utils.Constants;

/**
 * The user's wallet amount, from the same balance reply as the earning screen, without its
 * transfer history button.
 */
public class WalleteFragment extends BalanceFragment {

    @Override
    String amountKey() {
        return Constants.wallet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        historyButton.setVisibility(View.GONE);
        return view;
    }
}
