/*
 * The base list adapter for rows that show two values of a JSON object in the platform's two-line
 * row. The subclasses, and GroupFragment, only choose the two keys.
 */
package com.telnozo.cardd.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One platform two-line row per JSON object: the value of firstKey above the value of secondKey.
 */
public class TwoLineAdapter extends ArrayAdapter<JSONObject> {
    private final String firstKey, secondKey;

    public TwoLineAdapter(Context context, ArrayList<JSONObject> list, String firstKey, String secondKey) {
        super(context, android.R.layout.simple_list_item_2, list);
        this.firstKey = firstKey;
        this.secondKey = secondKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Otherwise a row is inflated with attachToRoot false, because
        // the ListView attaches it itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // optString below turns a missing key into empty text rather than throwing.
        JSONObject item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.optString(firstKey));
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.optString(secondKey));
        return row;
    }
}
