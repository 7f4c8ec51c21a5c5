/*
 * Builds the main screen: it puts two banner ads into the layout and shows HomeFragment in
 * main_container. Then, if the launching intent asks for it, it starts HomeActivity on a named
 * screen above that. Each menu choice either swaps the fragment in main_container or starts
 * another activity. Items in the menu_screens group pass their own title as the screen name, so
 * each such title has to match the name HomeActivity expects.
 */
package com.telnozo.cardd.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.fragment.HomeFragment;
import com.telnozo.cardd.loan.fragment.HowToUseFragment;
import com.telnozo.cardd.loan.fragment.MyFragment;
import com.telnozo.cardd.loan.utils.Utils;

/**
 * The home after login: HomeFragment in main_container, and a menu to every other screen. The
 * isFromNotification extra "notification" or "wallet" opens that screen at once.
 */
public class MainActivity extends AppCompatActivity {

    private void makeFragmentVisible(Fragment fragment) {
        // replace rather than add, so main_container holds one fragment at a time and the old one
        // is dropped; commit schedules the swap rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /**
     * Opens HomeActivity on the screen with this name, as HomeActivity compares it.
     */
    private void openScreen(String name) {
        Intent intent = new Intent(this, HomeActivity.class);
        // HomeActivity reads this key, so it must stay the same on both sides.
        intent.putExtra("Fragment_Name", name);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        // Both banner and banner1 must exist in app_bar_main, since each gets its own AdView.
        Utils.BannerAdLoad((LinearLayout) findViewById(R.id.banner), (LinearLayout) findViewById(R.id.banner1), getApplicationContext());
        // Home is placed before any redirect below, so going back from the opened screen returns
        // to it.
        makeFragmentVisible(new HomeFragment());
        String from = getIntent().getStringExtra("isFromNotification");
        // The literal is on the left of equals, so a launch without this extra (null) opens
        // nothing extra.
        if ("notification".equals(from)) {
            openScreen(getString(R.string.Notifications));
        } else if ("wallet".equals(from)) {
            openScreen(getString(R.string.wallet));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The group test runs before the id tests, so any item in menu_screens opens HomeActivity
        // by its title, whatever its id.
        if (item.getGroupId() == R.id.menu_screens) {
            openScreen(item.getTitle().toString());
        } else if (item.getItemId() == R.id.menu_how_to_use) {
            makeFragmentVisible(new HowToUseFragment());
        } else if (item.getItemId() == R.id.menu_card) {
            makeFragmentVisible(new MyFragment("card"));
        } else if (item.getItemId() == R.id.menu_exttra) {
            startActivity(new Intent(this, ExttraActivity.class));
        } else {
            // Unhandled items go to the platform; handled ones fall through to return true, which
            // marks the click as consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
