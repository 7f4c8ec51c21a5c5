/*
 * On creation it asks the TaskApp endpoint, through ServerRequest, for the app tied to the task
 * number, and ServerRequest adds the stored user id. TaskWorkActivity.showApp then fills in the
 * name and amount. The reply's data object is kept in app and later handed to TaskWorkActivity as
 * text, together with the task. The start button stays disabled until a successful reply arrives,
 * so onClick cannot run while app is still unset.
 */
package com.telnozo.cardd.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.ServerRequest;
import com.telnozo.cardd.loan.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the app that the server assigns to the task in the "task" extra; its button opens
 * TaskWorkActivity for that app.
 */
public class TaskAssignActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null when the launching intent lacks the extra; ServerRequest then posts it as an empty
     * value.
     */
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
        // Disabled after the listener is attached; only onSuccess enables it.
        startButton.setEnabled(false);
        // With no network a toast is shown and the button stays disabled for the life of this
        // activity.
        if (Utils.isNetworkAvailable(this, true)) {
            new ServerRequest(this, Constants.TaskApp) {
                @Override
                protected void onSuccess(JSONObject reply) throws JSONException {
                    app = reply.getJSONObject(Constants.data);
                    TaskWorkActivity.showApp(app, appNameText, amountText);
                    startButton.setEnabled(true);
                }
            }.put(Constants.task, task).execute();
        }
    }

    @Override
    public void onClick(View v) {
        Intent workIntent = new Intent(this, TaskWorkActivity.class);
        workIntent.putExtra("task", task);
        // Sent as text; TaskWorkActivity rebuilds it with new JSONObject and reads package_name
        // from it.
        workIntent.putExtra(Constants.data, app.toString());
        startActivity(workIntent);
    }
}
