/*
 * Describes the SMS-sending request for ApiCommand: getUrl supplies the SEND_SMS address, Params
 * adds phone, account, session, image-code and service fields to CommonParams, and Results wraps
 * Data with a times count, a service string and a verification expiry.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.config.CoreConstants;

import mobi.zendanix.support.annotations.Keep;

public class CmdSmsResult extends ApiCommand<CmdSmsResult.Params, CmdSmsResult.Results> {

    @Override
    protected String getUrl() {
        return CoreConstants.UrlConstants.SEND_SMS;
    }

    @Keep
    public static class Data {
        public int times;
        public String service;

        @SerializedName("verify_expire")
        public int verifyExpire;
    }

    @Keep
    public static class Results extends ApiCommand.ApiResult {
        public Data data;
    }

    @Keep
    public static class Params extends CommonParams {
        public String phone;

        /**
         * The field name differs from its JSON key is_dl; Gson uses the annotation, so renaming
         * the field leaves the serialized request unchanged.
         */
        @SerializedName("is_dl")
        public String isProxy;

        @SerializedName("is_check_update_app")
        public String isCheckUpdateApp;

        @SerializedName("login_account")
        public String loginAccount;

        @SerializedName("core_user")
        public String coreUser;

        @SerializedName("session_id")
        public String sessionId;

        /**
         * 图片验证码
         */
        @SerializedName("verify_image_code")
        public String verifyImageCode;

        public String service;
    }
}
