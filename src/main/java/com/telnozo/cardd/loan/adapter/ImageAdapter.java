/*
 * Backs an image grid from a list of JSON objects. Each cell's picture is loaded through the
 * application's shared image loader, with options built around the launcher icon.
 */
package com.telnozo.cardd.loan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telnozo.cardd.loan.Powerfullbattleship;
import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.utils.Constants;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One grid cell per JSON object, showing the image at its "image" URL.
 */
public class ImageAdapter extends ArrayAdapter<JSONObject> {

    public ImageAdapter(Context context, ArrayList<JSONObject> list) {
        // Layout id 0 is passed because getView builds its own ImageView instead of inflating one.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; the cast holds because getView only ever returns
        // ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            // Full width and a fixed height of 300 pixels; CENTER_CROP fills that box by cropping
            // the picture.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Powerfullbattleship app = Powerfullbattleship.getApp();
        app.getImageLoader().displayImage(getItem(position).optString(Constants.image), imageView, app.getAdapterImageOptions(R.mipmap.ic_launcher));
        return imageView;
    }
}
