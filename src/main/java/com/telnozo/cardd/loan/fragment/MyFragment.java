package com.telnozo.cardd.loan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnozo.cardd.loan.R;

/**
 * Fragment showing the mipmap image named by the given text.
 */
@SuppressLint("ValidFragment")
public final class MyFragment extends Fragment {
    private String text;
    ImageView imageView;
    int imageResId;

    /**
     * text is kept only in this field and is not put in the fragment's arguments.
     */
    public MyFragment(String text) {
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        imageView = (ImageView) view.findViewById(R.id.yy);
        // text must name a mipmap resource: "card1" resolves to R.mipmap.card1. getIdentifier
        // returns 0 when none matches.
        imageResId = getActivity().getResources().getIdentifier(text, "mipmap", getActivity().getPackageName());
        imageView.setImageResource(imageResId);
        return view;
    }
}
