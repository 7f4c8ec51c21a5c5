package com.telnozo.cardd.loan.adapter;

import android.content.Context;

import com.telnozo.cardd.loan.utils.Constants;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One row per notification, its title above its text.
 */
public class NotificationAdapter extends TwoLineAdapter {
    public NotificationAdapter(Context context, ArrayList<JSONObject> list) {
        super(context, list, Constants.title, Constants.message);
    }
}
