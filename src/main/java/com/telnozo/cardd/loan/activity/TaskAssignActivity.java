package com.telnozo.cardd.loan.activity;

import android.content.Intent;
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
 * Shows the app that the server assigns to the task in the "task" extra; its button opens
 * TaskWorkActivity for that app.
 */
public class TaskAssignActivity extends AppCompatActivity implements View.OnClickListener {
    private String task;
    private JSONObject app;
    private TextView appNameText, amountText;
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        task = getIntent().getStringExtra("task");
        appNameText = (TextView) findViewById(R.id.tv_app_name);
        amountText = (TextView) findViewById(R.id.tv_amount);
        startButton = (Button) findViewById(R.id.btn_task);
        startButton.setOnClickListener(this);
        startButton.setEnabled(false);
        if (Utils.isNetworkAvailable(this, true)) {
            new TaskAppOperation().execute();
        }
    }

    @Override
    public void onClick(View v) {
        Intent workIntent = new Intent(this, TaskWorkActivity.class);
        workIntent.putExtra("task", task);
        workIntent.putExtra(Constants.data, app.toString());
        startActivity(workIntent);
    }

    private class TaskAppOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(TaskAssignActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> request = new HashMap<>();
            request.put(Constants.user_unique_id, Preferences.getUserId());
            request.put(Constants.task, task);
            return Utils.ResponsePostMethod(Constants.TaskApp, request);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            try {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.getString(Constants.flag).equals("true")) {
                    app = resultObj.getJSONObject(Constants.data);
                    TaskWorkActivity.showApp(app, appNameText, amountText);
                    startButton.setEnabled(true);
                } else {
                    Utils.ShowToast(resultObj.getString(Constants.message));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
