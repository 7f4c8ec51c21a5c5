/*
 * Reports an app install for a task when one is armed, sending the package name taken from the
 * broadcast's data URI.
 */
package com.telnozo.cardd.loan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnozo.cardd.loan.activity.TaskWorkActivity;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;

public class InstallBroadcast extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        if (Utils.isTaskInstall) {
            // Clearing the flag first means each armed task reports at most one install.
            Utils.isTaskInstall = false;
            Preferences.setTimer(0);
            TaskWorkActivity.pushData("1", "", packageName,Utils.installTask);
            Utils.installTask = "";
        }
    }
}
