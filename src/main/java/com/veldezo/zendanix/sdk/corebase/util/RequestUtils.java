/*
 * Sends the SMS verification request and starts activities from any kind of context. Both
 * sendSmsRequest overloads copy the common device parameters and the caller's values into a
 * CmdSmsResult.Params. They then execute a CmdSmsResult command with a loading indicator and pass
 * the supplied callback to it.
 */
package com.veldezo.zendanix.sdk.corebase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldezo.zendanix.sdk.corebase.callback.ResultCallback;
import com.veldezo.zendanix.sdk.corebase.cmd.ApiCommand;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.corebase.cmd.CommonParams;

/**
 * 请求短信的公共方法类
 *
 */

public class RequestUtils {

    public static void sendSmsRequest(Context context, int appCode, int serviceCode, String loginAccount,
                                      String coreUser, String sessionId, String phone, String verifyImageCode,
                                      ResultCallback<CmdSmsResult.Results> resultCallback, String TAG) {
        // Sends the same request with an empty isCheckUpdateApp value.
        sendSmsRequest(context, appCode, serviceCode, loginAccount, coreUser, sessionId,
                phone, verifyImageCode, "", resultCallback, TAG);
    }

    public static void sendSmsRequest(Context context, int appCode, int serviceCode, String loginAccount,
                                      String coreUser, String sessionId, String phone, String verifyImageCode,
                                      final String isCheckUpdateApp,
                                      ResultCallback<CmdSmsResult.Results> resultCallback, String TAG) {

        CmdSmsResult.Params params = new CmdSmsResult.Params();
        // Common parameters are filled first, so any field they set that is assigned again below
        // is overwritten by the caller's value.
        CommonParamsFiller.fill(CommonParams.create(context), params);
        // appCode and serviceCode are sent as decimal strings, and appCode is stored in the
        // isProxy field.
        params.isProxy = "" + appCode;// appCode
        params.service = serviceCode + "";
        params.sessionId = sessionId;
        params.coreUser = coreUser;
        params.phone = phone;
        params.loginAccount = loginAccount;
        params.verifyImageCode = verifyImageCode;
        params.isCheckUpdateApp = isCheckUpdateApp; // 是否需要更新 试玩应用

        final ApiCommand<CmdSmsResult.Params, CmdSmsResult.Results> cmdGetSms = new CmdSmsResult();
        // Turns on the loading indicator with the message below and labels the command with the
        // caller's TAG before executing.
        cmdGetSms.setLoading(true);
        cmdGetSms.setLoadingMessage("请求中...");
        cmdGetSms.setTag(TAG);
        cmdGetSms.execute(context, params, resultCallback);
    }

    /**
     * A null context is ignored silently. The flag is added to the caller's Intent object itself,
     * so it stays set if that Intent is reused.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null)
            return;

        // 如果context不是一个Activity相关的类型
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
