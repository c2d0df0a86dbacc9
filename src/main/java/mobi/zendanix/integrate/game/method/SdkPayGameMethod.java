/*
 * Wraps the inherited payment flow with a package check: pay runs PackageChecker on the UI thread,
 * and its result either sends the order down the superclass pay path or builds a JSON parameter
 * string from the order, role and login data and hands it to PayLauncher. The launched payment
 * returns through onActivityResult, which routes PayLauncher's result pair to the inherited
 * paymentListener on the UI thread and passes every other pair to the superclass.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.integrate.account.SdkParams;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.sdk.pay.check.CheckCallback;
import mobi.zendanix.sdk.pay.check.CheckType;
import mobi.zendanix.sdk.pay.check.PackageChecker;
import mobi.zendanix.sdk.pay.check.PayLauncher;
import mobi.zendanix.sdk.pay.check.result.CheckResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPayGameMethod extends BaseGameMethod {

	private final boolean checkSkipped;

	protected SdkPayGameMethod(Context context) {
		super(context);
		checkSkipped = false;
	}

	@Override
	public void pay(final Activity activity, final PayInfo info) {
		// The check and its callback are started from the UI thread, so both payment branches
		// begin there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PackageChecker.check(
						activity,
						CheckType.CHECK_PACKAGE,
						Constants.ZENDANIX_GAME_ID,
						Constants.ZENDANIX_PACKET_ID,
						getLoginAccount(),
						getInnerChannelLabel(),
						getZendanixVersion(),
						new CheckCallback() {
							@Override
							public void onResult(
									CheckResult checkResult) {
								// 状态为1时走原有支付流程
								if (checkResult.getStatus() == 1) {
									payDirect(activity, info);
								} else {
									payWithExtras(activity, info, checkResult);
								}
							}
						});
			}
		});
	}

	protected void payDirect(Activity activity, PayInfo info) {
		super.pay(activity, info);
	}

	/**
	 * Builds the parameter string for PayLauncher; the check result supplies the pay target and
	 * extra data.
	 */
	protected void payWithExtras(Activity activity, PayInfo info, CheckResult checkResult) {
		// Stores the subject ID in a static field of Constants, so it is visible to any code
		// reading it after this call.
		Constants.SUBJECT_ID = checkResult.getSubjectId();

		// If no base parameters come back, params stays the empty string and PayLauncher is still
		// launched with it.
		JSONObject object = SdkParams.buildRequestParams(activity, "", false);

		String params = "";

		if (object != null) {
			try {
				object.put("amount", info.getTotalFee());
				object.put("co_order_id", info.getCpOrderId());
				object.put("role_server_id", info.getGameServerId());

				object.put("ratio", info.getRatio());
				object.put("coin_name", info.getCoinName());
				object.put("app_id", info.getAppId());
				object.put("platform", 3);

				// With role info, the open ID and core user are both derived from the role's open
				// ID; without it, the login's open ID and account are used instead.
				RoleInfo roleInfo = getRoleInfo();
				if (roleInfo != null) {
					object.put("cp_open_id",
							resolveOpenId(roleInfo.getOpenId()));
					object.put("core_user",
							resolveCoreUser(roleInfo.getOpenId()));
				} else {
					object.put("cp_open_id", getOpenId());
					object.put("core_user", getLoginAccount());
				}

				JSONObject other = info.getExt();
				// A missing ext object is replaced so the channel and role fields below always
				// have somewhere to go.
				if (other == null) {
					other = new JSONObject();
				}

				if (other != null) {
					// A null channel label is sent as an empty string rather than omitted.
					other.put("child_channel_info", channelInfo != null ? channelInfo
							: ""); // 子渠道标签
					if (roleInfo != null) {
						other.put("role_id", roleInfo.getRoleId());
						other.put("role_name", roleInfo.getRoleName());
						other.put("role_rank", roleInfo.getLevel());
						other.put("role_vip", roleInfo.getVip());

						other.put("game_area", roleInfo.getArea());
						other.put("game_area_id", roleInfo.getAreaId());
					}
				}
				object.put("other_ext", other);

			} catch (JSONException e) {
				// A JSON error leaves out the fields not yet added, but the partly filled object
				// is still serialized and launched.
				e.printStackTrace();
			}
			params = object.toString();
		}
		PayLauncher.launch(activity, checkResult.getPayTarget(), params,
				checkResult.getPayExtra());
	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode,
								 final int resultCode, final Intent data) {
		// Only PayLauncher's request and result pair with non-null data reaches PayLauncher; the
		// pair without data is dropped, and every other pair goes to the superclass.
		if (requestCode == PayLauncher.REQUEST_CODE && resultCode == PayLauncher.RESULT_CODE) {
			if (data != null) {
				// The result is handled on the UI thread, matching where the payment was started.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PayLauncher.handleActivityResult(paymentListener, requestCode,
								resultCode, data);
					}
				});
			}
		} else {
			super.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

}
