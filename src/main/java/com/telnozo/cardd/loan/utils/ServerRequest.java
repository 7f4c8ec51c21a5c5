package com.telnozo.cardd.loan.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the stored user id, and any values put, to one endpoint off the main thread, with the
 * progress dialog meanwhile. A reply whose flag is "true" goes to onSuccess; any other shows the
 * server's message.
 */
public abstract class ServerRequest extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final String path;
    private final HashMap<String, String> request = new HashMap<>();

    protected ServerRequest(Context context, String path) {
        this.context = context;
        this.path = path;
        request.put(Constants.user_unique_id, Preferences.getUserId());
    }

    public ServerRequest put(String key, String value) {
        request.put(key, value);
        return this;
    }

    protected abstract void onSuccess(JSONObject reply) throws JSONException;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.pdialog(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        return Utils.ResponsePostMethod(path, request);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Utils.pdialog_dismiss();
        try {
            JSONObject reply = new JSONObject(result);
            if (reply.getString(Constants.flag).equals("true")) {
                onSuccess(reply);
            } else {
                Utils.ShowToast(reply.getString(Constants.message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
