/*
 * Hosts one fragment chosen by the string extra "Fragment_Name", after loading the two banner ads.
 * onCreate compares the extra with localized string resources and places the matching fragment in
 * main_container. A missing or unmatched name leaves the container empty.
 */
package com.telnozo.cardd.loan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.fragment.BalanceFragment;
import com.telnozo.cardd.loan.fragment.GroupFragment;
import com.telnozo.cardd.loan.fragment.HelpFragment;
import com.telnozo.cardd.loan.fragment.HelpHistoryFragment;
import com.telnozo.cardd.loan.fragment.NotificationFragment;
import com.telnozo.cardd.loan.fragment.TodayTaskFragment;
import com.telnozo.cardd.loan.fragment.WalleteFragment;
import com.telnozo.cardd.loan.utils.Utils;

public class HomeActivity extends AppCompatActivity {
    /**
     * Defaults to empty so the comparisons below run even when the intent has no extra.
     */
    String fragmentName = "";
    private LinearLayout banner, banner1;

    private void makeFragmentVisible(Fragment fragment) {
        try {
            // replace removes whatever fragment the container holds; commit is asynchronous, and
            // failures here are only logged.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        banner = (LinearLayout) findViewById(R.id.banner);
        banner1 = (LinearLayout) findViewById(R.id.banner1);
        Utils.BannerAdLoad(banner, banner1,getApplicationContext());
        if (getIntent().hasExtra("Fragment_Name")) {
            fragmentName = getIntent().getStringExtra("Fragment_Name");
        }
        // Callers must pass the text of the same string resource, since matching is exact and uses
        // the current locale's text; for example, passing the Notifications string opens
        // NotificationFragment.
        if (fragmentName.equals(getString(R.string.Todayearningtask))) {
            makeFragmentVisible(new TodayTaskFragment());
        }else  if (fragmentName.equals(getString(R.string.Notifications))) {
            makeFragmentVisible(new NotificationFragment());
        }else  if (fragmentName.equals(getString(R.string.Earning))) {
            makeFragmentVisible(new BalanceFragment());
        }else  if (fragmentName.equals(getString(R.string.wallet))) {
            makeFragmentVisible(new WalleteFragment());
        }else  if (fragmentName.equals(getString(R.string.help))) {
            makeFragmentVisible(new HelpFragment());
        }else  if (fragmentName.equals(getString(R.string.help_history))) {
            makeFragmentVisible(new HelpHistoryFragment());
        }else  if (fragmentName.equals(getString(R.string.YourGroup))) {
            makeFragmentVisible(new GroupFragment());
        }


    }
}
