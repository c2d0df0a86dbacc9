/*
 * Drives the game login on top of ExtendedGameMethod. At game start it restores cached login data,
 * fetching a server copy when no last login is stored, then sends an auto-login request. The
 * loginType from that request decides whether channelLogin goes through a saved-account list or
 * the inherited SDK login. The fields accountLoginRequired, loginType, serviceOnly and showPrivacy
 * are written by asynchronous callbacks and read later by channelLogin, the account-list flow and
 * the float click handler, so the login path chosen depends on whether autoLogin has answered yet.
 * Verified logins are merged into the stored login-info JSON and uploaded, and web-page login
 * results come back through onActivityResult into dispatchActivityResult.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.floatview.window.FloatConfig;
import com.veldezo.zendanix.sdk.floatview.window.FloatWindowManager;
import com.veldezo.zendanix.sdk.floatview.window.listener.FloatClickListener;

import mobi.zendanix.integrate.account.CacheHelper;
import mobi.zendanix.integrate.account.ShareCacheHelper;
import mobi.zendanix.integrate.account.SdkParams;
import mobi.zendanix.integrate.account.StorageKeys;
import mobi.zendanix.integrate.account.UserKeys;
import mobi.zendanix.integrate.account.UserStore;
import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.PolicyDialog;
import mobi.zendanix.integrate.activity.view.ServiceContactDialog;
import mobi.zendanix.integrate.activity.view.WebPageActivity;
import mobi.zendanix.integrate.bean.AutoLoginResult;
import mobi.zendanix.integrate.bean.request.AccountListRequest;
import mobi.zendanix.integrate.bean.request.AutoLoginRequest;
import mobi.zendanix.integrate.floating.FloatMenuDialog;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.model.AgreementInfo;
import mobi.zendanix.integrate.model.GameResult;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.util.LegacyStorage;
import mobi.zendanix.integrate.util.LogUtil;
import mobi.zendanix.integrate.util.UrlConstants;
import mobi.zendanix.integrate.util.WebLauncher;
import mobi.zendanix.tj.util.TjMetaUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginMethod extends ExtendedGameMethod {
	private String coreUser = "";
	/**
	 * When true, the float icon opens only the customer-service dialog, and entering a server
	 * hides the float window instead of showing it.
	 */
	private boolean serviceOnly = false;
	/**
	 * Set by the autoLogin callback to true for any loginType other than 1 and read by
	 * channelLogin. It is cleared again by fallbackToSdkLogin and at each autoLogin start.
	 */
	private boolean accountLoginRequired = false;
	/**
	 * Stays 0 until an auto-login result arrives. In the account-list flow, 0 opens the web login
	 * page and 2 tries the saved account.
	 */
	private int loginType;

	protected GameLoginMethod(Context context) {
		super(context);
	}
	
	@Override
    protected void onGameStart(Activity activity) {
    	// Runs at each game start and ends in autoLogin, which sets the fields that channelLogin
    	// and the float box read.
    	loadLoginCache();
    }
	
	/**
	 * Set by the privacy check inside setupFloatBox and used to pick the privacy icon and dialog.
	 */
	private boolean showPrivacy = false;
	/**
	 * Only writes the static FloatConfig values and the click listener; the window is shown later
	 * by onResume calls once an account is set. It is called from every autoLogin outcome and
	 * again from saveRoleInfo.
	 */
	private void setupFloatBox() {
		showPrivacy = isXiaomiPrivacy();
		// In the privacy case, setup waits until the saved role's area id is "9999". For any other
		// area, or with no role (id ""), it returns before touching FloatConfig or the listener.
		if (showPrivacy && !"9999".equals(getServerId())) {
			return;
		}
		
		// A non-zero meta value turns on service-only mode; a missing value defaults to 0.
		serviceOnly = TjMetaUtil.getMetaInt(currentActivity, Constants.META_FLOAT_BOX_SERVICE_ONLY, 0) != 0;
		// An account-list login overrides service-only mode so the full float menu is used.
		if (accountLoginRequired) {
			serviceOnly = false;
		}
		
		FloatConfig.debug = LogUtil.debug;
		FloatConfig.resourceSource = FloatConfig.assetsSource;
		FloatConfig.resourcePath = "assets/mobi/zendanix/integrate/res";
		
		// Icon precedence is service-only, then privacy, then the default icon; the pressed icon
		// uses the same choice.
		FloatConfig.iconName = serviceOnly ? "float_customer_service_icon.png" : (showPrivacy ? "float_privacy_icon.png" : "hover_icon.png");
		FloatConfig.pressedIconName = serviceOnly ? "float_customer_service_icon.png" : (showPrivacy ? "float_privacy_icon.png" : "hover_icon.png");
		FloatWindowManager manager = FloatWindowManager.getInstance(currentActivity);
		manager.setOnFloatClickListener(new FloatClickListener() {
			
			@Override
			public void onFloatClick() {
				// The handler reads the fields at click time, so later changes to serviceOnly or
				// showPrivacy apply without registering the listener again.
				if (serviceOnly) {
					showServiceDialog(currentActivity);
				} else if (showPrivacy) {
					showPrivacyDialog(currentActivity);
				} else {
					FloatMenuDialog dialog = new FloatMenuDialog(currentActivity);
					dialog.show();
				}
			}
		});	
	}
	
	private void showServiceDialog(Context context) {
		ServiceContactDialog dialog = new ServiceContactDialog(context);
		dialog.show();
	}
	
	private void showPrivacyDialog(Activity activity) {
		// No dialog is shown while no agreement result is held.
		AgreementInfo result = ExtendedGameMethod.getAgreeResult();
		if (result == null) {
			return;
		}
		PolicyDialog dialog = new PolicyDialog(activity,result.getPrivacyPolicyUrl(),result.getUserAgreementUrl());
		dialog.show();
	}
	
	/**
	 * True only when the inner channel label equals the fixed channel string and the game id is
	 * one of the two listed values; the result is logged.
	 */
	private boolean isXiaomiPrivacy() {
		boolean res = false;
		int id = Constants.ZENDANIX_GAME_ID;
		if ("xiaomi".equals(getInnerChannelLabel())) {
			if (id==5033 || id==2250) {
				res = true;
			}
		}
		logSdk("xm Privacy = " + res);
		return res;
	}
	
	/**
	 * Returns "" when no role info is saved, which never equals "9999".
	 */
	private String getServerId() {
		String id = "";
		RoleInfo role = getRoleInfo();
		if (role != null) {
			id = role.getAreaId();
		}
		logSdk("gameServerID = " + id);
		return id;
	}
	
	@Override
	public void saveRoleInfo(Activity activity, RoleInfo info) {
		super.saveRoleInfo(activity, info);
		// Only the enter-server role type acts here. Service-only mode hides the float and clears
		// its account. Privacy mode in area "9999" runs the float setup that was skipped at
		// start-up and shows the window with the role's open id.
		if (info!=null && Constants.ROLE_TYPE_ENTER_SERVER.equals(info.getRoleType())) {
			logSdk("enter server");
			if (serviceOnly) {
				logSdk("enter server:serviceOnly");
				FloatWindowManager floatWindow = FloatWindowManager.getInstance(activity);
		        floatWindow.onPause(activity);
		        floatWindow.setAccount("");
			} else if (showPrivacy && "9999".equals(getServerId())) {
				logSdk("enter server:Show Privacy account=" + info.getOpenId());
				setupFloatBox();
				FloatWindowManager floatWindow = FloatWindowManager.getInstance(activity);
		        floatWindow.setAccount(info.getOpenId());
		        floatWindow.onResume(activity);
			}
		}
	}
	
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		// Nothing is paused while FloatConfig.currentAccount is empty, which is the state set on
		// logout and on service-only server entry.
		if (!"".equals(FloatConfig.currentAccount)) {
	        FloatWindowManager floatWindow = FloatWindowManager.getInstance(activity);
	        floatWindow.onPause(activity);
		}
	}
	
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		if (!"".equals(FloatConfig.currentAccount)) {
	        FloatWindowManager floatWindow = FloatWindowManager.getInstance(activity);
	        floatWindow.onResume(activity);
		}
	}
	
    @Override
    public void onDestroy(Activity activity) {
    	super.onDestroy(activity);
    	// Releases the shared float window manager when the activity is destroyed.
    	FloatWindowManager.destroy();
    }

    /**
     * Reads five cached values. With a last login present, it logs in at once and uploads the
     * current cache as a server copy. Otherwise it asks the server for its copy first and logs in
     * after success or failure alike.
     */
    private void loadLoginCache() {
		accountLoginRequired = false;
		
    	String lastLogin = CacheHelper.getString(currentActivity, StorageKeys.KEY_LAST_LOGIN);
    	String sdkConfig = getGameLoginInfo(currentActivity);
    	String userList = CacheHelper.getString(currentActivity, StorageKeys.USER_LIST_KEY);
    	String deviceCache = CacheHelper.getString(currentActivity, StorageKeys.KEY_DEVICE_CACHE);
    	String doubtableId = ShareCacheHelper.getShareString(currentActivity, StorageKeys.DOUBTABLE_ID_KEY);

    	if (!TextUtils.isEmpty(lastLogin)) {
    		autoLogin();
        	uploadCacheData(currentActivity, lastLogin, sdkConfig, userList, deviceCache, doubtableId);
    	} else {
    		fetchCacheInfo(new HttpCallback<String>() {
				
				@Override
				public void onSuccess(String data) {
					try {
						 JSONObject json = new JSONObject(data);
				        
				        // lastLogin is always empty in this branch. Each check writes a key only
				        // when the local value was empty, so local data found earlier, such as
				        // login info read from legacy storage, is never overwritten by the server
				        // copy.
				        if (TextUtils.isEmpty(lastLogin)) {
				        	CacheHelper.putString(currentActivity, StorageKeys.KEY_LAST_LOGIN, json.optString(StorageKeys.KEY_LAST_LOGIN));
				        }
				        
				        if (TextUtils.isEmpty(sdkConfig)) {
				        	CacheHelper.putString(currentActivity, StorageKeys.KEY_SDK_CONFIG, json.optString(StorageKeys.KEY_SDK_CONFIG));
				        }
				        
				        if (TextUtils.isEmpty(userList)) {
				        	CacheHelper.putString(currentActivity, StorageKeys.USER_LIST_KEY, json.optString(StorageKeys.USER_LIST_KEY));
				        }
				        
				        if (TextUtils.isEmpty(deviceCache)) {
				        	CacheHelper.putString(currentActivity, StorageKeys.KEY_DEVICE_CACHE, json.optString(StorageKeys.KEY_DEVICE_CACHE));
				        }
				        
				        if (TextUtils.isEmpty(doubtableId)) {
				        	ShareCacheHelper.putShareString(currentActivity, StorageKeys.DOUBTABLE_ID_KEY, json.optString(StorageKeys.DOUBTABLE_ID_KEY));	
				        }
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Runs even when parsing the server data threw, so start-up always reaches
					// auto-login.
					autoLogin();
				}
				
				@Override
				public void onFailed(int code, String msg) {
					autoLogin();
				}
			});
    	}
    }
    
    /**
     * Packs the five values into one JSON object under their own storage keys and uploads it with
     * a callback that ignores the outcome. data stays empty only if building the JSON threw, and
     * then nothing is sent.
     */
    public static void uploadCacheData(Context context, String lastLogin, String sdkConfig, String userList, String deviceCache, String doubtableId) {
    	JSONObject json = new JSONObject();
    	String data = "";
    	try {
			json.put(StorageKeys.KEY_LAST_LOGIN, lastLogin);
			json.put(StorageKeys.KEY_SDK_CONFIG, sdkConfig);
			json.put(StorageKeys.USER_LIST_KEY, userList);
			json.put(StorageKeys.KEY_DEVICE_CACHE, deviceCache);
			json.put(StorageKeys.DOUBTABLE_ID_KEY, doubtableId);
			data = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if (TextUtils.isEmpty(data)) {
    		return;
    	}
		uploadCacheInfo(context, data, new HttpCallback<GameResult>() {
			
			@Override
			public void onSuccess(GameResult result) {
				
			}
			
			@Override
			public void onFailed(int code, String msg) {
				
			}
		});
    }

    private void autoLogin() {
    	// Until the response arrives, channelLogin takes the SDK login path.
    	accountLoginRequired = false;
    	
    	HttpRequestTask<AutoLoginResult> task = new HttpRequestTask<AutoLoginResult>(currentActivity, null, new AutoLoginRequest(), new HttpCallback<AutoLoginResult>() {

            @Override
            public void onSuccess(AutoLoginResult result) {
            	// A null result or a failed request both mean SDK login. setupFloatBox runs after
            	// accountLoginRequired is settled on every outcome, because it reads that flag.
            	if (result == null) {
            		accountLoginRequired = false;
            		setupFloatBox();
            		return;
				}

        		logSdk("Auto Login onSuccess " + result.getLoginType());
        		loginType = result.getLoginType();
        		
        		// loginType 1 keeps SDK login; any other value (0 or 2 in the account-list flow)
        		// routes channelLogin to the account list.
        		if (loginType == 1) {
        			accountLoginRequired = false;
        		} else {
        			accountLoginRequired = true;
        		}
        		
        		setupFloatBox();
            }

            @Override
            public void onFailed(int code, String msg) {
            	accountLoginRequired = false;
        		setupFloatBox();
            }
        });
    	    	
    	// A device id found in the stored login info replaces Constants.DEVICE_ID only when it is
    	// non-empty.
    	String gameLoginInfo = getGameLoginInfo(currentActivity);
    	String deviceId = "";
    	try {
			deviceId = new JSONObject(gameLoginInfo).optString(UrlConstants.KEY_DEVICE_ID,
                    "");
		} catch (Exception e) {
		}
    	if (!TextUtils.isEmpty(deviceId)) {
    		Constants.DEVICE_ID = deviceId;
    	}
    	
    	// core_user carries the cached last-login value. If no parameters are built, the request
    	// is sent with an empty body.
    	JSONObject json = SdkParams.buildRequestParams(currentActivity, "", true);
    	String jsonString = "";
    	
    	if (json != null) {
    		try {
    			json.put("core_user", CacheHelper.getString(currentActivity, StorageKeys.KEY_LAST_LOGIN));
    			jsonString = json.toString();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		}
    	
    	task.execute(UrlConstants.AUTO_LOGIN_URL, jsonString);
    }

    @Override
    protected void channelLogin(Activity activity) {
    	// Clears the current user and resets the sm flag to 0; only loginWithSavedAccount sets it
    	// to 1.
    	UserStore.clearCurrent();
    	
    	setSmFlag(0);
    	if (accountLoginRequired) {
    		startAccountLogin();
    	} else {
    		fallbackToSdkLogin();
    	}
    }
    
    private void startAccountLogin() { 
    	fetchAccountList();
    }
    
    private void openLoginPage() {
    	final String url = UrlConstants.LOGIN_PAGE_URL;
    	// Opens nothing without an activity or with an empty URL.
    	if (currentActivity != null && !TextUtils.isEmpty(url)) {
        	WebLauncher.open(currentActivity, url, false, instance.getInnerChannelLabel());
		}
    }
    
    /**
     * Reads the comma-joined login accounts from the stored login info and sends them as
     * core_user_str; the info's device-id field is kept in coreUser.
     */
    private void fetchAccountList() {
    	String info = getGameLoginInfo(currentActivity);
    	boolean isEmpty = false;
    	String coreUserStr = null;
    	
    	// With no stored login info or no stored account list, the server is not asked. Type 0
    	// opens the web login page, and every other type uses SDK login. A failed request does the same.
    	if (TextUtils.isEmpty(info)) {
    		isEmpty = true;
    	} else {
    		coreUserStr = "";
    		try {
    	    	JSONObject json = new JSONObject(info);
    	    	coreUserStr = json.optString(UrlConstants.LOGIN_ACCOUNT, "");
    	    	coreUser = json.optString(UrlConstants.KEY_DEVICE_ID, "");
    		} catch (Exception e) {
    		}
    		isEmpty = TextUtils.isEmpty(coreUserStr);
    	}
    	
    	if (isEmpty) {
    		if (loginType != 0) {
    			fallbackToSdkLogin();
    		} else {
    			openLoginPage();
			}
    		return;
    	}
    	
    	HttpRequestTask<String> task = new HttpRequestTask<String>(currentActivity, null, new AccountListRequest(), new HttpCallback<String>() {

            @Override
            public void onSuccess(String data) {
            	// The parsed list is stored on WebLauncher.accountList before branching. For type
            	// 2, an empty list falls back to SDK login and a non-empty one verifies the saved
            	// account; type 0 opens the web page.
            	WebLauncher.accountList = parseAccountList(data);

            	if (loginType == 2) {
            		if (TextUtils.isEmpty(WebLauncher.accountList)) {
                		fallbackToSdkLogin();
    				} else {
    					loginWithSavedAccount();
    				}
            	} else if (loginType == 0) {
            		openLoginPage();
            	}
            }

            @Override
            public void onFailed(int code, String msg) {
            	// On failure, type 0 opens the web page and every other type falls back to SDK
            	// login.
            	if (loginType != 0) {
            		fallbackToSdkLogin();
            	} else {
            		openLoginPage();
            	}
            }
        });
    	    	
    	JSONObject json = SdkParams.buildRequestParams(currentActivity, "", true);
    	String jsonString = "";
    	
    	if (json != null) {
    		try {
    			json.put("core_user_str", coreUserStr);
    			jsonString = json.toString();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		}
    	
    	task.execute(UrlConstants.ACCOUNT_LIST_URL, jsonString);
    }
    
    /**
     * Returns the response's data array as a string, with each entry given a show_account.
     * Contacted entries use their login_account and are upserted into UserStore; the others get a
     * label from resolveShowAccount. Any parse error returns "", which makes type 2 fall back to
     * SDK login.
     */
    private String parseAccountList(String data) {
    	String json = "";
    	
    	try {
			JSONArray list = new JSONObject(data).optJSONArray("data");
			for (int i = 0; i < list.length(); i++) {
				JSONObject acc = list.optJSONObject(i);
				String coreUser = acc.optString("core_user");
				String loginAccount = acc.optString("login_account");
				if (acc.optBoolean("has_contacted")) {
					acc.put("show_account", loginAccount);
					UserStore.upsertUser(currentActivity, coreUser, loginAccount, "", loginAccount, "");
				} else {
					String showAccount = resolveShowAccount(coreUser);
					acc.put("show_account", showAccount);
				}
			}
			json = list.toString();
			LogUtil.log(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return json;
    }
    
    /**
     * Returns "" for an empty core user. Otherwise it uses the nickname of the matching user in
     * the cached user list.
     */
    private String resolveShowAccount(String coreUser) {
    	if (TextUtils.isEmpty(coreUser)) {
    		return "";
    	}
    	
    	String account = "";
    	String listString = CacheHelper.getString(currentActivity, StorageKeys.USER_LIST_KEY);
    	if (!TextUtils.isEmpty(listString)) {
	    	try {
				JSONArray list = new JSONArray(listString);
				for (int i = 0; i < list.length(); i++) {
					JSONObject json = list.optJSONObject(i);
					// The matching cached user's nickname is used as the display label.
					if (coreUser.equals(json.optString(UserKeys.KEY_CORE_USER))) {
						account = json.optString(UserKeys.KEY_NICKNAME);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	// With no nickname found, builds a label from the fixed prefix and a counter kept under
    	// KEY_DEVICE_CACHE, starting at 1. For example, a stored "3" gives the prefix plus "3" and
    	// stores "4". The user is then recorded with that label through UserStore.
    	if (TextUtils.isEmpty(account)) {
    		int id = 1;
    		String key = CacheHelper.getString(currentActivity, StorageKeys.KEY_DEVICE_CACHE);
    		if(TextUtils.isEmpty(key)) {
    			id = 1;
    		} else {
    			id = Integer.parseInt(key);
    		}

    		account = "账号" + id;
    		id++;

    		CacheHelper.putString(currentActivity, StorageKeys.KEY_DEVICE_CACHE, String.valueOf(id));
    		
    		// insert new temp account to local
    		UserStore.upsertUser(currentActivity, coreUser, "", "", account, "");
    	}
    	
    	return account;
    }
    
    private void loginWithSavedAccount() {
    	// Sets the sm flag to 1 and verifies using the cached last-login value as the cid.
    	setSmFlag(1);
		String cid = CacheHelper.getString(currentActivity, StorageKeys.KEY_LAST_LOGIN);
		verifyLogin(currentActivity, "", cid, "", "");
    }
    
    private void fallbackToSdkLogin() {
    	// Clears the flag so that further channelLogin calls use SDK login until autoLogin answers
    	// again.
    	accountLoginRequired = false;
    	super.channelLogin(currentActivity);
    }
    
    @Override
    protected void onLoginVerified(LoginResult result) {
    	super.onLoginVerified(result);
		if (result == null) {
			return;
		}
		
		// In service-only mode, a verified login shows the float window under the login account.
		if (serviceOnly) {
			FloatWindowManager floatWindow = FloatWindowManager.getInstance(currentActivity);
	        floatWindow.setAccount(result.getLoginAccount());
	        floatWindow.onResume(currentActivity);
		}
		
    	String cid = result.getCoreUser();
    	String account = result.getLoginAccount();
    	String loginAccount = "";
    	String doubtableId = "";
    	
    	// The remaining steps need a non-empty login account; without one, the stored login info
    	// and last login stay unchanged.
    	if (TextUtils.isEmpty(account)) {
			return;
		}
    	
    	String info = getGameLoginInfo(currentActivity);
    	try {
	    	JSONObject json = new JSONObject(info);
	    	loginAccount = json.optString(UrlConstants.LOGIN_ACCOUNT, "");
	    	doubtableId = json.optString(UrlConstants.KEY_DEVICE_ID, "");
		} catch (Exception e) {
		}
    	
    	// The new account joins the stored comma list. For example, "a,b" with "c" gives "a,b,c",
    	// while "a,b" with "b" stays "a,b".
    	if (TextUtils.isEmpty(loginAccount)) {
    		loginAccount = account;
		} else {
			loginAccount = mergeAccounts(loginAccount, account);
		}
    	
    	// When the result has no core user, the device id from the stored info is saved in its
    	// place.
    	if (TextUtils.isEmpty(cid)) {
			cid = doubtableId;
		}
    	
    	JSONObject json = new JSONObject();
    	try {
			json.put(UrlConstants.LOGIN_ACCOUNT, loginAccount);
			json.put(UrlConstants.KEY_DEVICE_ID, cid);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	saveGameLoginInfo(currentActivity, json.toString());
    	CacheHelper.putString(currentActivity, StorageKeys.KEY_LAST_LOGIN, account);
    	UserStore.saveCoreUser(currentActivity, account, "", "");

    	// lastLogin was just set to the non-empty account, so the upload below goes ahead.
    	String lastLogin = CacheHelper.getString(currentActivity, StorageKeys.KEY_LAST_LOGIN);
    	String sdkConfig = getGameLoginInfo(currentActivity);
    	String userList = CacheHelper.getString(currentActivity, StorageKeys.USER_LIST_KEY);
    	String deviceCache = CacheHelper.getString(currentActivity, StorageKeys.KEY_DEVICE_CACHE);
    	String sharedDoubtableId = ShareCacheHelper.getShareString(currentActivity, StorageKeys.DOUBTABLE_ID_KEY);
    	if (!TextUtils.isEmpty(lastLogin))
    		uploadCacheData(currentActivity, lastLogin, sdkConfig, userList, deviceCache, sharedDoubtableId);	
    }
    
    /**
     * Splits the list on commas and appends newAccount only when no element matches it exactly.
     */
    private String mergeAccounts(String accounts, String newAccount) {
    	String[] list = accounts.split(",");
    	if (list == null || list.length <= 0) {
    		if (!newAccount.equals(accounts)) {
				accounts = accounts + "," + newAccount;
			}
		} else {
			boolean notExists = true;
			for (String account : list) {
				if (newAccount.equals(account)) {
					notExists = false;
					break;
				}
			}
			if (notExists) {
				accounts = accounts + "," + newAccount;
			}
		}
    	return accounts;
    }

	@Override
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// Only web-page login results are handled here, and those with null data are dropped. Code
		// 2 runs a strong-update check, then rewrites the code to 0 and dispatches a success on
		// the UI thread. Code 3 logs out, and any other code is dispatched unchanged.
		if(requestCode == WebLauncher.REQUEST_CODE && resultCode == WebPageActivity.RESULT_LOGIN) {
			if (data != null) {
				int code = data.getIntExtra("code", -1);

				if (code == 2) {
					checkStrongUpdate(activity, false, "2", new GameUpdateActivity.UpdateCallback() {

						@Override
						public void onDismiss() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									data.putExtra("code", 0);
									dispatchActivityResult(loginListener, getInnerChannelLabel(), requestCode, resultCode, data);
								}
							});
						}
					});
				} else if (code == 3) {
					doLogout(activity);
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dispatchActivityResult(loginListener, getInnerChannelLabel(), requestCode, resultCode, data);
						}
					});
				}
			}
		} else {
			super.onActivityResult(activity, requestCode, resultCode, data);
		}
    }
    
    
    /**
     * Maps the result code to the listener: -1 reports failure with the error_code and error_msg
     * extras, 1 and any unknown code report cancel, and 0 reports success.
     */
    private void dispatchActivityResult(GameSDKLoginListener mListener, String channelLabel, int requestCode,
            int resultCode, Intent data) {
        if (requestCode == WebLauncher.REQUEST_CODE
                && resultCode == WebPageActivity.RESULT_LOGIN) {
            if (data != null) {
                int code = data.getIntExtra("code", -1);
                int loginErrCode = data.getIntExtra("error_code", -1);
                String loginErrMsg = data.getStringExtra("error_msg");

                switch (code) {
                case -1:
                    mListener.onLoginFailed(loginErrCode, loginErrMsg);
                    break;
                case 1:
                    mListener.onLoginCancel();
                    break;
                case 0:
                    // Shows the float window under the user's login account. The LoginResult takes
                    // its open id from the user info and both its login account and core user from
                    // the cid extra. onLoginVerified runs before the listener hears of success, so
                    // the stored login info is already updated.
                    UserInfo userInfo = (UserInfo) data
                            .getSerializableExtra("user_info_key");
                    userInfo.setChannelLabel(channelLabel);

                    FloatWindowManager floatWindow = FloatWindowManager.getInstance(currentActivity);
        	        floatWindow.setAccount(userInfo.getLoginAccount());
        	        floatWindow.onResume(currentActivity);
        	        
                    LoginResult result = new LoginResult();
                    result.setOpenId(userInfo.getLoginAccount());
                    result.setLoginAccount(data.getStringExtra("cid"));
                    result.setCoreUser(data.getStringExtra("cid"));
                    LogUtil.log("onSDKActivityResult cid===" + data.getStringExtra("cid"));
                    result.setDeviceId(Constants.DEVICE_ID);
                    result.setRegister(data.getBooleanExtra("isRegister", false));
                    result.setDoubtableId(data.getStringExtra("doubtableId"));
                    onLoginVerified(result);
                    mListener.onLoginSuccess(userInfo);
                    break;
                default:
                    mListener.onLoginCancel();
                    break;
                }
            }
        }
    }
    
    private void saveGameLoginInfo(Context context, String content) {
        CacheHelper.putString(context, StorageKeys.KEY_SDK_CONFIG, content);
    }

    /**
     * Reads KEY_SDK_CONFIG first. When that is empty it tries LocalStorageMain and then the legacy
     * storage, and copies any value found back into KEY_SDK_CONFIG so later calls read it
     * directly. Every exception is swallowed and the value found so far is returned.
     */
    public static String getGameLoginInfo(Context context) {
    	String sdkConfig = CacheHelper.getString(context, StorageKeys.KEY_SDK_CONFIG);
    	if (TextUtils.isEmpty(sdkConfig)) {
	        try {
	            sdkConfig = LocalStorageMain.getInstance(context).getString(UrlConstants.KEY_GAME_LOGIN_INFO, "");

	            // fall back to the storage of the old sdk
	            if (TextUtils.isEmpty(sdkConfig)) {
                    sdkConfig = LegacyStorage.readString(context, UrlConstants.KEY_GAME_LOGIN_INFO);
	            }

	            if (!TextUtils.isEmpty(sdkConfig)) {
	            	CacheHelper.putString(context, StorageKeys.KEY_SDK_CONFIG, sdkConfig);
	                LogUtil.log("get oldsdk user:"+sdkConfig);

	            }
	        }catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
			}
    	}

        return sdkConfig;
    }
    
    @Override
    protected void doLogout(Activity activity) {
		// Hiding the window and clearing its account before the base logout also keeps onPause and
		// onResume from showing the window again.
		FloatWindowManager floatWindow = FloatWindowManager.getInstance(activity);
        floatWindow.onPause(activity);
        floatWindow.setAccount("");

    	super.doLogout(activity);
	}
	
}
