/*
 * Describes the user-info check request for ApiCommand: getUrl supplies the CHECK_USER_INFO
 * address, Params adds an input field plus user and session identifiers to the shared
 * CommonParams, and Results wraps one Data object. Data gathers account, login, verification,
 * profile, balance and polling values from the response, with snake_case JSON keys mapped by
 * SerializedName.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.config.CoreConstants;

import mobi.zendanix.support.annotations.Keep;

public class CmdCheckUserInfo extends ApiCommand<CmdCheckUserInfo.Params, CmdCheckUserInfo.Results> {

	@Override
	protected String getUrl() {
		return CoreConstants.UrlConstants.CHECK_USER_INFO;
	}

	/**
	 * Data has only the implicit no-arg constructor, so Gson builds it through that constructor;
	 * interval therefore keeps its initial value when the key is absent, while other absent fields
	 * stay null, 0 or false. Unannotated fields such as state, coin and email use the Java field
	 * name as the JSON key.
	 */
	@Keep
    public static class Data {
        public String mobile;
        public String exp;
        public String level;
        public int state;
        public int coin;
        public String phone;
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("bbs_id")
        public String bbsId;
        @SerializedName("open_id")
        public String openId;
        @SerializedName("poll_time")
        public int pollTime;
        @SerializedName("need_contact")
        public boolean needContact;
        @SerializedName("doubtable_id")
        public String doubtableId;
        @SerializedName("doubtable")
        public String doubtable;
        @SerializedName("timeout")
        public int timeOut;

        /**
         * is_register and is_verified are read as strings, not booleans, so callers must compare
         * text rather than test a boolean.
         */
        @SerializedName("is_register")
        public String isRegister;

        @SerializedName("login_auth")
        public String loginAuth;

        @SerializedName("verify_expire")
        public int verifyExpire;

        @SerializedName("device_code")
        public String deviceCode;

        @SerializedName("is_verified")
        public String isVerified;

        @SerializedName("login_account")
        public String loginAccount;

        @SerializedName("session_id")
        public String sessionId;

        public String sex;

        @SerializedName("nick_name")
        public String nickname;

        public String icon;

        @SerializedName("show_user")
        public String showUser;

        @SerializedName("last_login_time")
        public String lastLoginTime;

        @SerializedName("register_time")
        public String registerTime;

        public int score;

        public String email;

        public String qq;

        @SerializedName("coin_pwd")
        public String coinPwd;

        /**
         * 是否显示绑定号码提示框
         */
        @SerializedName("show_bind_popup")
        public boolean showBindDialog;

        @SerializedName("id_num")
        public String idNum;

        @SerializedName("user_real_name")
        public String userRealName;

        @SerializedName("force_relation_phone_number")
        public boolean forceRelationPhoneNumber;

        /**
         * 请求间隔时间, 默认是2
         */
        public int interval = 2;

        /**
         * service is an int here, while the bind-phone and SMS Data classes read service as a
         * String.
         */
        public int service;
    }
	
	@Keep
	public static class Results extends ApiCommand.ApiResult {
		public Data data;
	}
	
	@Keep
	public static class Params extends CommonParams {
		@SerializedName("input_field")
		public String inputField;
		
		@SerializedName("core_user")
		public String coreUser;
		
		@SerializedName("session_id")
		public String sessionId;
	}
}
