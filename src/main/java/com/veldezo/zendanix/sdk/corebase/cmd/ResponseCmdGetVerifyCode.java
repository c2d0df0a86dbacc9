/*
 * Describes the verification-code request for ApiCommand: getUrl supplies the GET_VERIFY_CODE
 * address, Params adds phone, user, session and service fields to CommonParams, and the result
 * type is a plain String.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.config.CoreConstants;

import mobi.zendanix.support.annotations.Keep;

public class ResponseCmdGetVerifyCode extends ApiCommand<ResponseCmdGetVerifyCode.Params, String> {

    /**
     * Overrides requiresLogin to return false, unlike the other commands here, which keep
     * ApiCommand's default.
     */
    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected String getUrl() {
        return CoreConstants.UrlConstants.GET_VERIFY_CODE;
    }

    @Keep
    public static class Params extends CommonParams {

        public String phone;

        @SerializedName("core_user")
        public String coreUser;

        @SerializedName("session_id")
        public String sessionId;

        public String service;
    }
}
