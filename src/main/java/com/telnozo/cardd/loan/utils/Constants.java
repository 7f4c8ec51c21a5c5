/*
 * Holds the string keys used in request bodies and in reply parsing, and the endpoint paths that
 * Utils.ResponsePostMethod appends to the base_url resource. Keys are compared with the server's
 * JSON by exact text, so changing a value breaks every place that sends or reads it. Nothing here
 * is computed; each field is a fixed literal.
 */
package com.telnozo.cardd.loan.utils;

/**
 * Request and reply keys of the app's API, each with its own name as its value, and the endpoint
 * paths, relative to the base URL setting.
 */
public final class Constants {
    /**
     * ServerRequest calls onSuccess only when this reply field is the string "true"; any other
     * value shows the reply's message.
     */
    public static final String flag = "flag";
    /**
     * Also the intent extra that carries a task's app, as JSON text, from TaskAssignActivity to
     * TaskWorkActivity.
     */
    public static final String data = "data";
    public static final String data_text = "data_text";
    public static final String message = "message";
    /**
     * ServerRequest and the install report fill this from Preferences.getUserId() on every post.
     */
    public static final String user_unique_id = "user_unique_id";
    public static final String unique_id = "unique_id";
    public static final String mobile_no = "mobile_no";
    public static final String user_password = "user_password";
    public static final String user_name = "user_name";
    public static final String referral = "referral";
    public static final String mob_imei = "mob_imei";
    public static final String mob_imei2 = "mob_imei2";
    public static final String gcm_id = "gcm_id";
    public static final String applicationgmail = "applicationgmail";
    public static final String block_status = "block_status";
    public static final String max_click = "max_click";
    public static final String image = "image";
    public static final String title = "title";
    public static final String date = "date";
    public static final String amount = "amount";
    public static final String earning = "earning";
    public static final String wallet = "wallet";
    public static final String help_message = "help_message";
    /**
     * The request key for the task number; the intents carry that number under the literal "task".
     */
    public static final String task = "task";
    public static final String app_name = "app_name";
    public static final String package_name = "package_name";
    public static final String type = "type";
    public static final String detail = "detail";

    /**
     * Paths are appended directly to base_url with no slash between, so the resource has to end
     * with one.
     */
    public static final String authentication = "Android/authentication";
    public static final String register = "Android/register";
    public static final String ArrayImage = "Android/ArrayImage";
    public static final String HelpHostory = "Android/HelpHostory";
    public static final String GetVideo = "Android/GetVideo";
    public static final String userNotification = "Android/userNotification";
    /**
     * The Balance reply carries both earning and wallet; BalanceFragment reads one, and its wallet
     * subclass reads the other.
     */
    public static final String Balance = "Android/Balance";
    public static final String AddHelp = "Android/AddHelp";
    public static final String Group = "Android/Group";
    public static final String TaskApp = "Android/TaskApp";
    public static final String TaskInstall = "Android/TaskInstall";
}
