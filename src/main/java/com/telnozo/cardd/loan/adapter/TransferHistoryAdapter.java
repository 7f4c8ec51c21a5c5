package com.telnozo.cardd.loan.adapter;

import android.content.Context;

import com.telnozo.cardd.loan.utils.Constants;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One row per transfer, its amount above its date.
 */
public class TransferHistoryAdapter extends TwoLineAdapter {
    public TransferHistoryAdapter(Context context, ArrayList<JSONObject> list) {
        super(context, list, Constants.amount, Constants.date);
    }
}
