package com.telnozo.cardd.loan.adapter;

import android.content.Context;

import com.telnozo.cardd.loan.utils.Constants;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One row per help message: its text above the date it was sent.
 */
public class HelpHistoryAdapter extends TwoLineAdapter {
    public HelpHistoryAdapter(Context context, ArrayList<JSONObject> list) {
        super(context, list, Constants.help_message, Constants.date);
    }
}
