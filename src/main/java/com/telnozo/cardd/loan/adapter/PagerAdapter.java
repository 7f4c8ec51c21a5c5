/*
 * Supplies the login pager's fragments and builds a new one each time a page is asked for. Its
 * state-saving base class rebuilds pages from that.
 */
package com.telnozo.cardd.loan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telnozo.cardd.loan.fragment.LoginFragment;
import com.telnozo.cardd.loan.fragment.RegisterFragment;

/**
 * The login screen's pages: 0 is sign-in, 1 is sign-up.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private final int count;

    public PagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives the sign-up page, so a count above 2 repeats it.
        return position == 0 ? new LoginFragment() : new RegisterFragment();
    }

    @Override
    public int getCount() {
        return count;
    }
}
