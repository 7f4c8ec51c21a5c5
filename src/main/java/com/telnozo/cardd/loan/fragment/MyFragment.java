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
     * For the framework, which recreates the fragment from its arguments.
     */
    public MyFragment() {
    }

    /**
     * text goes into the fragment's arguments, so a recreated fragment shows the same image.
     */
    public MyFragment(String text) {
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        imageView = (ImageView) view.findViewById(R.id.yy);
        text = getArguments().getString("text");
        // text must name a mipmap resource: "card1" resolves to R.mipmap.card1. getIdentifier
        // returns 0 when none matches.
        imageResId = getActivity().getResources().getIdentifier(text, "mipmap", getActivity().getPackageName());
        imageView.setImageResource(imageResId);
        return view;
    }
}
