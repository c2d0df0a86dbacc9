/*
 * Describes the phone-binding request for ApiCommand: getUrl supplies the BIND_PHONE address,
 * Params carries the request fields and Results wraps a Data holding one service string.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.config.CoreConstants;

import mobi.zendanix.support.annotations.Keep;

public class CmdBindingPhone extends ApiCommand<CmdBindingPhone.Params, CmdBindingPhone.Results> {

	@Override
	protected String getUrl() {
		return CoreConstants.UrlConstants.BIND_PHONE;
	}

	@Keep
    public static class Data {
        public String service;
	}
	
	@Keep
	public static class Results extends ApiCommand.ApiResult {
		public Data data;
	}
	
	/**
	 * Gson serializes inherited fields too, so these four keys sit beside every CommonParams key
	 * in one flat object.
	 */
	@Keep
	public static class Params extends CommonParams {
		public String phone;
		
		@SerializedName("verify_code")
		public String verifyCode;
		
		@SerializedName("core_user")
		public String coreUser;
		
		@SerializedName("session_id")
		public String sessionId;
	}
}
