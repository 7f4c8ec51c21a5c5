/*
 * Screen that lists the stored user's balance transfer history. onCreate loads the ads, sets up
 * the up button and, when the network check passes, starts TransferHistoryOperation. That task
 * shows a progress dialog and posts the stored user id to the BalanceTransferHistory endpoint in
 * the background. Back on the UI thread it dismisses the dialog and either fills the list from the
 * response or shows the server's message.
 */
package com.telnozo.cardd.loan.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.adapter.TransferHistoryAdapter;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarningTransferhistory extends AppCompatActivity {
    private TextView toolbar_title;

    //variable
    private ArrayList<JSONObject> transferHistoryList;
    ListView historyListView;

    private void findViews() {
        transferHistoryList = new ArrayList<>();
        historyListView = (ListView) findViewById(R.id.lv_transferhistory);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_transferhistory);
        Utils.FullScreenLoadCod(getApplicationContext());
        Utils.BannerAdLoad(((LinearLayout) findViewById(R.id.banner)), ((LinearLayout) findViewById(R.id.banner1)), getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Earning Transfer History");
        findViews();
        // With no network the task is not started and the list stays empty.
        if (Utils.isNetworkAvailable(this, true)) {
            new TransferHistoryOperation().execute();
        }

    }

    @Override
    protected void onResume() {
        Utils.onDismiss();
        // Raised on every resume and cleared only in onDestroy, so the flag stays up while the
        // activity is paused or stopped.
        Utils.checkFullscreen=true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen=false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs requestTransferHistory off the UI thread, then showTransferHistory on it with the raw
     * response text.
     */
    private class TransferHistoryOperation extends AsyncTask<Void, Void, String> {
        protected String doInBackground(Void... params) {
            return requestTransferHistory(params);
        }

        protected void onPostExecute(String result) {
            showTransferHistory(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(EarningTransferhistory.this);
        }

        protected String requestTransferHistory(Void... params) {
            Map<String, String> request = new HashMap<>();
            request.put(Constants.user_unique_id, Preferences.getUserId());
            // The body carries only the user id under the Constants.user_unique_id key; the
            // returned string is what showTransferHistory parses.
            return Utils.ResponsePostMethod("Android/BalanceTransferHistory", request);
        }

        protected void showTransferHistory(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed before parsing so the dialog closes even when the response cannot be
                // parsed.
                Utils.pdialog_dismiss();
                try {
                    transferHistoryList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is read as the flag field being the string "true"; any other value
                    // shows the server's message field as a toast instead.
                    if (jsonObject.getString(Constants.flag).equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray(Constants.data);
                        // Each element of the data array becomes one row, in server order; an
                        // empty array gives an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                            transferHistoryList.add(jsonObjectChild);
                        }
                        TransferHistoryAdapter adapter = new TransferHistoryAdapter(EarningTransferhistory.this, transferHistoryList);
                        historyListView.setAdapter(adapter);
                    } else {
                        Toast.makeText(EarningTransferhistory.this, jsonObject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // A malformed response is only logged, leaving the list view without a new
                    // adapter.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
