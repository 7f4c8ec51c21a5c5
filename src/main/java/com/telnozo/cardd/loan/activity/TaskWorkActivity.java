package com.telnozo.cardd.loan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a task's app with an Install button that opens its store page. InstallBroadcast then
 * reports the install through pushData.
 */
public class TaskWorkActivity extends AppCompatActivity implements View.OnClickListener {
    private String task, packageName;

    /**
     * Shows an app of the server's task list: its name and the amount its install earns.
     */
    static void showApp(JSONObject app, TextView appNameText, TextView amountText) {
        appNameText.setText(app.optString(Constants.app_name));
        amountText.setText(app.optString(Constants.amount));
    }

    /**
     * Reports an install of packageName for task to the server, off the main thread, and shows the
     * server's message.
     */
    public static void pushData(String type, String detail, String packageName, String task) {
        new PushDataOperation().execute(type, detail, packageName, task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        task = getIntent().getStringExtra("task");
        Button installButton = (Button) findViewById(R.id.btn_task);
        installButton.setText(R.string.install);
        installButton.setOnClickListener(this);
        try {
            JSONObject app = new JSONObject(getIntent().getStringExtra(Constants.data));
            packageName = app.getString(Constants.package_name);
            showApp(app, (TextView) findViewById(R.id.tv_app_name), (TextView) findViewById(R.id.tv_amount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // InstallBroadcast reports the next installed package while these are set.
        Utils.isTaskInstall = true;
        Utils.installTask = task;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    private static class PushDataOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> request = new HashMap<>();
            request.put(Constants.user_unique_id, Preferences.getUserId());
            request.put(Constants.type, params[0]);
            request.put(Constants.detail, params[1]);
            request.put(Constants.package_name, params[2]);
            request.put(Constants.task, params[3]);
            return Utils.ResponsePostMethod(Constants.TaskInstall, request);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.ShowToast(new JSONObject(result).getString(Constants.message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
