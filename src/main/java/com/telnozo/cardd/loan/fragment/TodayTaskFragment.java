/*
 * Shows four task buttons; each one opens TaskAssignActivity with the task number "1" to "4" in
 * the "task" extra, after passing that number to a Utils full-screen helper. While the page is
 * resumed, it sets the shared Utils.checkFullscreen flag to true and clears it only when the
 * fragment is destroyed. The nested GetBonus task posts the stored user id to a bonus endpoint and
 * shows the server's message in an OK dialog.
 */
package com.telnozo.cardd.loan.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnozo.cardd.loan.R;
import com.telnozo.cardd.loan.activity.TaskAssignActivity;
import com.telnozo.cardd.loan.utils.Constants;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayTaskFragment extends Fragment implements View.OnClickListener {
    private TextView ibtnA, ibtnB, ibtnC, ibtnD;
    private LinearLayout llNative, taskliner;
    Animation textAnimation;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if TaskAssignActivity is already in the back stack, the
     * activities above it are finished rather than a second copy being stacked on top.
     */
    private void RedirectIntent(String Task) {
        Utils.SpecificFullScreenAdLiv(Task);
        Utils.AudioFullScreenAdLoadLiv();
        Intent gotopage = new Intent(getActivity(), TaskAssignActivity.class);
        gotopage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gotopage.putExtra("task", Task);
        startActivity(gotopage);

    }

    /**
     * Binds the four task buttons to this fragment as their click listener. The font helper is
     * applied to the taskliner container that holds them.
     */
    private void findViews(View view) {
        ibtnA = (TextView) view.findViewById(R.id.ibtnA);
        ibtnB = (TextView) view.findViewById(R.id.ibtnB);
        ibtnC = (TextView) view.findViewById(R.id.ibtnC);
        ibtnD = (TextView) view.findViewById(R.id.ibtnD);
        taskliner = (LinearLayout) view.findViewById(R.id.taskliner);
        llNative = (LinearLayout) view.findViewById(R.id.llnative);
        Utils.setFontStyles(taskliner);
        ibtnA.setOnClickListener(this);
        ibtnB.setOnClickListener(this);
        ibtnC.setOnClickListener(this);
        ibtnD.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity, so a tap on ibtnC sends task "3". Any other view is
        // ignored.
        if (view == ibtnA) {
            RedirectIntent("1");
        } else if (view == ibtnB) {
            RedirectIntent("2");
        } else if (view == ibtnC) {
            RedirectIntent("3");
        } else if (view == ibtnD) {
            RedirectIntent("4");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        findViews(view);
        if (Preferences.getArrayQuiz1().size()==0){
        }

        textAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.text_animation);

        Utils.loadnative(getActivity(), llNative);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared on destroy rather than on pause, so it stays true after the page
        // leaves the screen until the fragment itself is destroyed.
        Utils.checkFullscreen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume on every resume, so returning from TaskAssignActivity turns the
        // flag back on.
        Utils.checkFullscreen = true;

    }

    /**
     * Shows a progress dialog, posts the stored user id to the bonus endpoint, and shows the
     * server message under the title "Bonus" whether the flag is true or false.
     */
    private class GetBonus extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.user_unique_id, Preferences.getUserId());
            // Unlike the other requests, the endpoint path is a literal here rather than a
            // Constants value.
            return Utils.ResponsePostMethod("Android/AddBonus", hashMap);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // getBoolean accepts a JSON boolean or the text "true" or "false". Any other
                    // value, or a reply that is not JSON, throws JSONException, which is printed
                    // and no dialog appears.
                    if (resultObj.getBoolean(Constants.flag)) {
                        Utils.OkAlertDialog(getActivity(), "Bonus", resultObj.getString(Constants.message));
                    } else {
                        Utils.OkAlertDialog(getActivity(), "Bonus", resultObj.getString(Constants.message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
