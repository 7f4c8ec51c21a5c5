package com.telnozo.cardd.loan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnozo.cardd.loan.Powerfullbattleship;
import com.telnozo.cardd.loan.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * Shared helpers: the HTTP post to the API server, the progress dialog, toasts and dialogs, the
 * DDINExp font, and the ad slots. Also holds the app's shared static flags.
 */
public final class Utils {
    /**
     * The GCM sender id that GCMIntentService and the registrations use.
     */
    public static String GOOGLE_SENDER_ID = "0";
    /**
     * Set by the task screen's Install button, cleared by InstallBroadcast when it reports.
     */
    public static boolean isTaskInstall = false;
    /**
     * The task number whose app is being installed.
     */
    public static String installTask = "";
    /**
     * True while a screen that allows full-screen ads is in the foreground.
     */
    public static boolean checkFullscreen = false;
    public static boolean blockUser = false;
    public static String YoutubeCode = "";
    private static ProgressDialog progressDialog;
    private static InterstitialAd interstitialAd;
    private static Typeface typeface;

    /**
     * Posts params form-encoded (a null value as empty) to the base URL setting plus path and
     * returns the reply body. A failure returns its description, which is not JSON.
     */
    public static String ResponsePostMethod(String path, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            Context context = Powerfullbattleship.getAppContext();
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.base_url) + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "Error: " + e;
        }
    }

    public static boolean isNetworkAvailable(Context context, boolean showToast) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available && showToast) {
            ShowToast(context.getString(R.string.no_internet));
        }
        return available;
    }

    public static void pdialog(Context context) {
        pdialog_dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void pdialog_dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void ShowToast(String message) {
        Toast.makeText(Powerfullbattleship.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void OkAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void hideKeyBoard(View view, Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets the DDINExp font on every TextView (buttons and fields too) under layout.
     */
    public static void setFontStyles(ViewGroup layout) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(Powerfullbattleship.getAppContext().getAssets(), "font/DDINExp.otf");
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setFontStyles((ViewGroup) child);
            }
        }
    }

    private static void addAdView(LinearLayout layout, Context context) {
        layout.addView(new AdView(context));
    }

    public static void BannerAdLoad(LinearLayout banner, LinearLayout banner1, Context context) {
        addAdView(banner, context);
        addAdView(banner1, context);
    }

    public static void AudioBannerLoad(LinearLayout banner, Context context) {
        addAdView(banner, context);
    }

    public static void loadnative(Context context, LinearLayout layout) {
        addAdView(layout, context);
    }

    /**
     * While checkFullscreen allows it, shows the loaded interstitial, or starts loading one.
     */
    public static void FullScreenLoadCod(Context context) {
        if (!checkFullscreen) {
            return;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.loadAd();
        }
    }

    public static void SpecificFullScreenAdLiv(String task) {
        FullScreenLoadCod(Powerfullbattleship.getAppContext());
    }

    public static void AudioFullScreenAdLoadLiv() {
        FullScreenLoadCod(Powerfullbattleship.getAppContext());
    }

    /**
     * Drops the shown interstitial, so the next full-screen call loads a new one.
     */
    public static void onDismiss() {
        interstitialAd = null;
    }
}
