/*
 * Runs the phone-binding requests against the server and turns each command's ResultCallback into
 * a smaller listener for the caller. Three of the four requests fill a fresh parameter object with
 * the common fields, add the shared coreUser and sessionId, and start a command; getSMS hands the
 * same two values to RequestUtils.sendSmsRequest instead. Both strings start empty and only the
 * two setters change them, so they must be set before any request. The listeners support the
 * sequence hasBindPhone, getSMS, then getImageBitmap and a second getSMS when the server asks for
 * an image code, and finally bindPhoneWithoutUi with the SMS code.
 */
package com.veldezo.zendanix.sdk.corebase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.veldezo.zendanix.sdk.corebase.callback.ResultCallback;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdBindingPhone;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdCheckUserInfo;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.corebase.cmd.CommonParams;
import com.veldezo.zendanix.sdk.corebase.cmd.ResponseCmdGetVerifyCode;
import com.veldezo.zendanix.sdk.corebase.util.CommonParamsFiller;
import com.veldezo.zendanix.sdk.corebase.util.CoreLog;
import com.veldezo.zendanix.sdk.corebase.util.RequestUtils;

import org.json.JSONObject;

/**
 * 绑定手机：查询绑定状态、获取图片验证码、发送短信验证码、无界面绑定。登录成功后设置核心用户与 session。
 */
public class BindPhoneSDKManager {

    /**
     * 服务器要求先填写图片验证码时的应答码
     */
    public static final int CODE_IMAGE_VERIFY = 2;

    /**
     * 绑定手机业务的短信类型
     */
    public static final int SERVICE_BIND_PHONE = 1;

    /**
     * Passed only to RequestUtils.sendSmsRequest; the command-based requests do not use it.
     */
    private static final String TAG = "BindPhoneSDKManager";

    /**
     * Single instance for the process, created lazily by getInstance.
     */
    private static BindPhoneSDKManager instance;

    /**
     * Login state copied into every request; there is no reset here, so values stay until a setter
     * replaces them.
     */
    private String coreUser = "";
    private String sessionId = "";

    /**
     * The context argument is not used; every call returns the same instance whichever context is
     * passed.
     */
    public static synchronized BindPhoneSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new BindPhoneSDKManager();
        }
        return instance;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Copies the shared fields from a newly built CommonParams into params and returns that same
     * object, so callers can keep assigning typed fields on the result.
     */
    private <T extends CommonParams> T fill(Context context, T params) {
        CommonParamsFiller.fill(CommonParams.create(context), params);
        return params;
    }

    /**
     * 当前用户是否已绑定手机，type 只记录在日志中
     */
    public void hasBindPhone(Activity activity, String type, final OnPhoneStateListener listener) {
        CoreLog.toLog("hasBindPhone type=" + type);
        CmdCheckUserInfo.Params params = fill(activity, new CmdCheckUserInfo.Params());
        // Names the phone field, which is the one field onSuccess inspects.
        params.inputField = "phone";
        params.coreUser = coreUser;
        params.sessionId = sessionId;
        new CmdCheckUserInfo().execute(activity, params, new ResultCallback<CmdCheckUserInfo.Results>() {
            @Override
            public void onSuccess(CmdCheckUserInfo.Results data) {
                // Counts as bound only when the response has a data object with a non-empty phone;
                // a missing data object means not bound rather than a failure.
                listener.onSuccess(data.data != null && !TextUtils.isEmpty(data.data.phone));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The error code is dropped; the listener gets only the message.
                listener.onFailed(errorMessage);
            }
        });
    }

    public void getSMS(Activity activity, String phone, String imageCode, final OnSmsListener listener) {
        // imageCode carries the code the user typed after onImageVerify; the 0 and empty-string
        // arguments are passed through as they are.
        RequestUtils.sendSmsRequest(activity, 0, SERVICE_BIND_PHONE, "", coreUser, sessionId, phone, imageCode,
                new ResultCallback<CmdSmsResult.Results>() {
                    @Override
                    public void onSuccess(CmdSmsResult.Results data) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Code 2 goes to onImageVerify so the caller can fetch an image with
                        // getImageBitmap and send again with it; every other code goes to
                        // onFailed.
                        if (errorCode == CODE_IMAGE_VERIFY) {
                            listener.onImageVerify(errorMessage);
                        } else {
                            listener.onFailed(errorMessage);
                        }
                    }
                }, TAG);
    }

    /**
     * 应答的 data.image 为 Base64 编码的图片
     */
    public void getImageBitmap(Activity activity, String phone, final OnImageBitmapListener listener) {
        ResponseCmdGetVerifyCode.Params params = fill(activity, new ResponseCmdGetVerifyCode.Params());
        params.phone = phone;
        params.coreUser = coreUser;
        params.sessionId = sessionId;
        // The same service constant is sent here as the string "1", while getSMS passes it as an
        // int.
        params.service = String.valueOf(SERVICE_BIND_PHONE);
        // The callback receives the raw response text, which is parsed by hand below.
        new ResponseCmdGetVerifyCode().execute(activity, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject answer = new JSONObject(data);
                    // getJSONObject and getString throw when data or image is missing, and decode
                    // throws on malformed Base64; the catch turns each case into the fixed
                    // invalid-code message.
                    byte[] image = Base64.decode(answer.getJSONObject("data").getString("image"), Base64.DEFAULT);
                    // decodeByteArray returns null for bytes that are not a supported image, so
                    // valid Base64 can still fail here.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                    if (bitmap != null) {
                        listener.onSuccess(bitmap);
                        return;
                    }
                    // Uses the server's message field and falls back to the fixed text when it is
                    // absent.
                    listener.onFailed(answer.optString("message", "图片验证码无效"));
                } catch (Exception e) {
                    listener.onFailed("图片验证码无效");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onFailed(errorMessage);
            }
        });
    }

    /**
     * type 只记录在日志中
     */
    public void bindPhoneWithoutUi(Activity activity, String phone, String smsCode, String type,
                                   final OnBindPhoneWithoutUiListener listener) {
        CoreLog.toLog("bindPhoneWithoutUi type=" + type);
        CmdBindingPhone.Params params = fill(activity, new CmdBindingPhone.Params());
        params.phone = phone;
        params.verifyCode = smsCode;
        params.coreUser = coreUser;
        params.sessionId = sessionId;
        new CmdBindingPhone().execute(activity, params, new ResultCallback<CmdBindingPhone.Results>() {
            @Override
            public void onSuccess(CmdBindingPhone.Results data) {
                // Success passes the server's message through; the bound phone number is not
                // returned.
                listener.onSuccess(data.message);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onFailed(errorMessage);
            }
        });
    }
}
