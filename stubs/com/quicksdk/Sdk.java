/*
 * Stand-in for the channel SDK (com.quicksdk.Sdk): its privacy dialog, start, sign-in, sign-out
 * and payment. There is no channel account or billing service behind it: sign-in answers one
 * stand-in channel user, and payment always answers unpaid.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.UUID;

public class Sdk {

    public static final String USER_ID = "channel_user_1";

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity).setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后开始游戏")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                }).show();
    }

    public void init(Activity activity, BaseCallBack callBack) {
        Log.d("QuickSdk", "init");
        callBack.onSuccess();
    }

    /** Answers the channel user id and a new token. */
    public void login(Activity activity, BaseCallBack callBack) {
        Log.d("QuickSdk", "login " + USER_ID);
        callBack.onSuccess(USER_ID, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, BaseCallBack callBack) {
        Log.d("QuickSdk", "logout");
        callBack.onSuccess();
    }

    /** There is no billing service here: every payment ends unpaid. */
    public void pay(Activity activity, String orderId, int amount, String productName, BaseCallBack callBack) {
        Log.d("QuickSdk", "pay " + orderId + " " + amount + " unpaid");
        callBack.onFailed(-1, "unpaid");
    }
}
