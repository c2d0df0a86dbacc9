/*
 * Static facade that forwards host-app lifecycle, event and identifier calls to the TjCore
 * singleton and TjManager, and builds the JSON payloads those reports carry. tjEvent accepts an
 * event only once TjCore reports itself initialized, pushes channel info into TjManager, then
 * routes by event key to one or more TjCore handlers. buildEventJson and buildGameEventJson both
 * start from buildBaseJson's device, account and channel fields and add fillExtJson's per-key
 * fields on top. buildEventJson also stores its data object in TjManager, where
 * getDeviceJSONObject reads it back. The retention methods keep a preference flag per "open" value
 * so each is counted at most once.
 */
package mobi.zendanix.tj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.sdk.GdtSdk;
import mobi.zendanix.tj.sdk.TjActivityTracker;
import mobi.zendanix.tj.sdk.TjExitReporter;
import mobi.zendanix.tj.sdk.TjSessionTracker;
import mobi.zendanix.tj.core.crash.TjExceptionHandler;
import mobi.zendanix.tj.util.TjDateUtil;
import mobi.zendanix.tj.util.TjDeviceIds;
import mobi.zendanix.tj.util.TjDeviceKeyUtil;
import mobi.zendanix.tj.util.TjPrefsUtil;
import mobi.zendanix.tj.util.TjLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every method is static and either delegates or builds JSON from the
 * objects passed in.
 */
public class ZendaNixTjSdk {
    public static void create(Context context, ZendaNixTjEventInfo tjInfo) {
        // Pure delegation to the TjCore singleton; no argument checks happen here.
        TjCore.getInstance().create(context, tjInfo);
    }

    public static void initTj(Context context, ZendaNixTjEventInfo tjInfo) {
        // Pure delegation; the initialized state that tjEvent and tjGameEvent check is read from
        // TjCore, not kept here.
        TjCore.getInstance().initTj(context, tjInfo);
    }

    public static void tjEvent(Context context, ZendaNixTjEventInfo tjInfo) {
        // This log runs before the initialization check and dereferences tjInfo and its ext info,
        // so both must be non-null even when the event would be dropped.
        TjLogger.log("tjEvent Key:" + tjInfo.getEventKey() + ",extKey:" + tjInfo.getExtInfo().getKey());
        // Events that arrive before TjCore is initialized are dropped with no queueing; only the
        // log line above records them.
        if (TjCore.getInstance().isInitialized()) {
            // Channel info is pushed to TjManager on every accepted event, before dispatch to
            // TjCore.
            TjManager.requireInstance().setChannelInfo(tjInfo.getChannelInfo());
            dispatchEvent(context, tjInfo);
        }
    }

    /**
     * Routes on the event key with exact string matches; an unknown or null key matches nothing
     * and no handler runs. Several keys (login, role_create, role_login, role_rank, castle_rank,
     * logout, other) call onRegister first, then any key-specific handler. For example, key
     * "role_rank" runs onRegister and then onRoleRank, while "castle_rank" runs onRegister only.
     */
    private static void dispatchEvent(Context context, ZendaNixTjEventInfo tjInfo) {
        String key = tjInfo.getEventKey();
        if ("activate".equals(key)) {
            TjCore.getInstance().onActivate(tjInfo);
        } else if ("register".equals(key)) {
            TjCore.getInstance().onRegister(tjInfo);
        } else if ("third_register".equals(key)) {
            TjCore.getInstance().onThirdRegister(tjInfo);
        } else if ("login".equals(key)) {
            TjCore.getInstance().onRegister(tjInfo);
            // After the register-style report, a login also flushes queued user actions.
            TjCore.getInstance().flushUserActions();
        } else if ("third_login".equals(key)) {
            TjCore.getInstance().onThirdLogin(tjInfo);
        } else if ("pay".equals(key)) {
            TjCore.getInstance().onPay(tjInfo);
            // A pay event produces two calls, onPay followed by onClientPay, with the same tjInfo.
            TjCore.getInstance().onClientPay(tjInfo);
        } else if ("payment_increase".equals(key)) {
            TjCore.getInstance().onPaymentIncrease(tjInfo);
            // payment_increase also ends with onClientPay, so both payment keys share the
            // client-pay report.
            TjCore.getInstance().onClientPay(tjInfo);
        } else if ("role_create".equals(key)) {
            TjCore.getInstance().onRegister(tjInfo);
            TjCore.getInstance().onRoleCreate(tjInfo);
        } else if ("role_login".equals(key)) {
            TjCore.getInstance().onRegister(tjInfo);
            TjCore.getInstance().onRoleLogin(tjInfo);
        } else if ("role_rank".equals(key)) {
            TjCore.getInstance().onRegister(tjInfo);
            TjCore.getInstance().onRoleRank(tjInfo);
        } else if ("castle_rank".equals(key)) {
            TjCore.getInstance().onRegister(tjInfo);
        } else if ("logout".equals(key)) {
            TjCore.getInstance().onRegister(tjInfo);
        } else if ("online_v2".equals(key)) {
            TjCore.getInstance().onOnlineV2(tjInfo);
        } else if ("stop_online".equals(key)) {
            TjCore.getInstance().onStopOnline(tjInfo);
        } else if ("destroy_online".equals(key)) {
            TjCore.getInstance().onDestroyOnline(tjInfo);
        } else if ("other".equals(key)) {
            TjCore.getInstance().onRegister(tjInfo);
        } else if ("smsdk_user_action".equals(key)) {
            // Single user-action records go to onSmsdkUserAction; the upload_now key below only
            // flushes and reports no tjInfo data of its own.
            TjCore.getInstance().onSmsdkUserAction(tjInfo);
        } else if ("smsdk_user_action_upload_now".equals(key)) {
            TjCore.getInstance().flushUserActions();
        }
    }

    /**
     * Meant to pair with onPause; the order is activity tracker, then GdtSdk app start, then
     * session tracker.
     */
    public static void onResume(Context context) {
        TjActivityTracker.onResume(context);
        GdtSdk.onAppStart(context);
        TjSessionTracker.onResume(context);
    }

    public static void onPause(Context context) {
        // Unlike onResume, GdtSdk gets no call on pause.
        TjActivityTracker.onPause(context);
        TjSessionTracker.onPause(context);
    }

    /**
     * Kept only as a deprecated pass-through to GdtSdk.retain.
     */
    @Deprecated
    public static void retain(Context context) {
        GdtSdk.retain(context);
    }

    //统计次日留存上报
    public static void onNextDayStay(Context context, String open
            , String installTime, String startTime) {
        // Any null context or empty string argument returns at once, before preferences are read.
        if (context == null || TextUtils.isEmpty(open) || TextUtils.isEmpty(installTime) || TextUtils.isEmpty(startTime)) {
            return;
        }
        try {
            // One flag per open value; for open "abc" the flag key is "next_day_abc".
            String key = "next_day_" + open;
            boolean isCount = TjPrefsUtil.getPrefs(context).getBoolean(key, false);
            if (!isCount){
                // Keeps only the first ten characters of each timestamp, the date part of a
                // "yyyy-MM-dd HH:mm:ss" string; a string shorter than ten characters throws and is
                // caught below.
                startTime = startTime.substring(0, 10);
                installTime = installTime.substring(0, 10);
                // The flag is written only when isNextDay returns true, so calls on other days
                // leave it unset and a later call can still count the retention.
                boolean isNextDay = TjDateUtil.isNextDay(installTime, startTime);
                if (isNextDay) {
                    TjSessionTracker.onNextDay();
                    // Written after onNextDay, so if that call throws the flag stays false and the
                    // next call retries.
                    TjPrefsUtil.getPrefs(context).putBoolean(key, true);
                    TjLogger.log("次日留存");
                }
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed; the caller never sees them.
            ex.printStackTrace();
        }
    }

    //统计七天留存上报
    public static void onWeekStay(Context context, String open
            , String installTime, String startTime) {
        if (context == null || TextUtils.isEmpty(open) || TextUtils.isEmpty(installTime) || TextUtils.isEmpty(startTime)) {
            return;
        }
        try {
            // Same flow as onNextDayStay with flag prefix "a_week_" and isWithinWeek; the local
            // named isNextDay holds the week result here.
            String key = "a_week_" + open;
            boolean isCount = TjPrefsUtil.getPrefs(context).getBoolean(key, false);
            if (!isCount){
                startTime = startTime.substring(0, 10);
                installTime = installTime.substring(0, 10);
                boolean isNextDay = TjDateUtil.isWithinWeek(installTime, startTime);
                if (isNextDay) {
                    // Reported once per open value, guarded by the "a_week_" flag written on the
                    // next line.
                    TjSessionTracker.onWeek();
                    TjPrefsUtil.getPrefs(context).putBoolean(key, true);
                    TjLogger.log("七日留存");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onExitApp() {
        // Delegates to TjExitReporter with no context or event data.
        TjExitReporter.onExitApp();
    }

    //游戏内事件上报
    public static synchronized String buildGameEventJson(ZendaNixTjGameInfo gameInfo, ZendaNixTjEventInfo tjInfo) {
        // Always returns a JSON array holding exactly one object, even when building it fails
        // partway. Synchronized on the class, as buildEventJson is, so the two never run at once.
        JSONArray tjGameArray = new JSONArray();
        JSONObject baseObject = buildBaseJson(tjInfo);
        // Base and ext fields go in first; the game fields written below can overwrite keys they
        // share.
        fillExtJson(baseObject, tjInfo);

        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("cp_game_id", gameInfo.getCpGameId());
            dataObject.put("category", gameInfo.getCategory());


            JSONObject objectEvent = new JSONObject();
            objectEvent.put("event_time", gameInfo.getEventTime());
            objectEvent.put("event_name", gameInfo.getEventName());
            objectEvent.put("event_access", gameInfo.getEventAccess());
            objectEvent.put("event_access_sign", gameInfo.getEventAccessSign());
            dataObject.put("event", objectEvent);

            // These puts come after fillExtJson, so role_id and game_server from gameInfo replace
            // any values fillExtJson wrote for role-type keys.
            baseObject.put("ip", gameInfo.getIp());
            baseObject.put("language", gameInfo.getLanguage());
            baseObject.put("hotfix_version", gameInfo.getHotfixVersion());
            baseObject.put("platform_id", gameInfo.getPlatformId());
            baseObject.put("sm_user_id", gameInfo.getSmUserId());
            baseObject.put("role_id", gameInfo.getRoleId());
            baseObject.put("game_server", gameInfo.getGameServer());
            baseObject.put("game_key", gameInfo.getGameKey());
            baseObject.put("cp_game_version", gameInfo.getCpGameVersion());

            // Resulting shape: [{"cp_game_id", "category", "event": {time, name, access,
            // access_sign}, "data": base fields}].
            dataObject.put("data", baseObject);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tjGameArray.put(dataObject);
        return tjGameArray.toString();
    }

    /**
     * Returns {"key": eventKey, "data": fields} for most keys, but the bare fields object for
     * smsdk_user_action.
     */
    public static synchronized String buildEventJson(ZendaNixTjEventInfo tjInfo) {
        JSONObject dataObject = buildBaseJson(tjInfo);
        // fillExtJson fills and returns the same object, so this reassignment keeps the same
        // instance.
        dataObject = fillExtJson(dataObject, tjInfo);

        JSONObject object = new JSONObject();
        try {
            object.put("key", tjInfo.getEventKey());
            object.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            TjManager manager = TjManager.requireInstance();
            // Stores the data object on TjManager as the last extra JSON; a failure here is
            // printed and does not change the returned string.
            manager.setExtraJson(dataObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // User-action records skip the key wrapper, so their payload is the flat field object with
        // data_sign "behavior_2".
        if ("smsdk_user_action".equals(tjInfo.getEventKey())) {
            return dataObject.toString();
        } else {
            return object.toString();
        }
    }

    /**
     * Collects SDK, game, account, device and channel fields from tjInfo. A failing put stops the
     * rest, and whatever was filled up to that point is still returned.
     */
    public static JSONObject buildBaseJson(ZendaNixTjEventInfo tjInfo) {
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("sdk_id", tjInfo.getSdkId());
            dataObject.put("sdk_version", tjInfo.getSdkVersion());
            // This version is a fixed literal, while sdk_version above comes from tjInfo.
            dataObject.put("tj_sdk_version", "2.3.7");
            dataObject.put("sdk_full_version",tjInfo.getSdkFullVersion());
            dataObject.put("sdk_type", tjInfo.getSdkBranch());
            dataObject.put("check_key", tjInfo.getCheckKey());
            dataObject.put("device_code", tjInfo.getDeviceCode());
            dataObject.put("package_id", tjInfo.getPackageId());
            dataObject.put("game_id", tjInfo.getGameId());
            dataObject.put("game_name", tjInfo.getGameName());
            dataObject.put("game_version", tjInfo.getAppVersion());
            dataObject.put("package_name", tjInfo.getPackageName());

            dataObject.put("login_account", tjInfo.getLoginAccount());
            dataObject.put("login_time", tjInfo.getLoginTime());
            dataObject.put("role_login_time", tjInfo.getRoleLoginTime());

            // For the four role keys, the role-login open id and core user win when non-empty,
            // otherwise the plain values are used. Example: role_login with an empty role-login
            // open id and open id "u1" gives cp_open_id "u1".
            if ("role_login".equals(tjInfo.getEventKey())
                    || "role_rank".equals(tjInfo.getEventKey())
                    || "castle_rank".equals(tjInfo.getEventKey())
                    || "role_create".equals(tjInfo.getEventKey())) {
                String openId = tjInfo.getRoleLoginOpenId();
                if (TextUtils.isEmpty(openId)) {
                    openId = tjInfo.getOpenId();
                }
                dataObject.put("cp_open_id", openId);

                String coreAccount = tjInfo.getRoleLoginCoreUser();
                if (TextUtils.isEmpty(coreAccount)) {
                    coreAccount = tjInfo.getCoreUser();
                }
                dataObject.put("core_account", coreAccount);
            } else {
                dataObject.put("cp_open_id", tjInfo.getOpenId());
                dataObject.put("core_account", tjInfo.getCoreUser());
            }
            // sdk_open_id is always the plain open id, whatever cp_open_id became above.
            dataObject.put("sdk_open_id", tjInfo.getOpenId());

            dataObject.put("mac", tjInfo.getMac());
            dataObject.put("imsi", tjInfo.getImsi());
            dataObject.put("android_id", tjInfo.getAndroidId());
            dataObject.put("android_serial_number", tjInfo.getSerialNumber());
            dataObject.put("device_brand", tjInfo.getBrand());
            dataObject.put("device_model", tjInfo.getModel());
            dataObject.put("mobile_type", tjInfo.getCarrierName());
            // Written as the constant 1 for every event.
            dataObject.put("os", 1);
            dataObject.put("os_version", tjInfo.getOsVersionRelease());
            dataObject.put("os_version_int", tjInfo.getOsVersion());
            dataObject.put("network_type", tjInfo.getNetworkType());
            dataObject.put("screen_width", tjInfo.getScreenWidth());
            dataObject.put("screen_height", tjInfo.getScreenHeight());
            dataObject.put("ram", tjInfo.getRam());
            dataObject.put("ram_left", tjInfo.getRamLeft());
            dataObject.put("child_channel_info", tjInfo.getChannelInfo());
            dataObject.put("channel_alter", tjInfo.getChannelAlter());
            dataObject.put("channel_id", tjInfo.getChannelId());
            dataObject.put("channel_label", tjInfo.getChannelLabel());
            dataObject.put("emulator", tjInfo.getEmulator());
            dataObject.put("imei", tjInfo.getImei());
            // Current identifiers sit beside cloud ones: oaid and imei are local, history_oaid and
            // history_imei are cloud values, and device_key is the cloud key while
            // local_device_key is tjInfo's own.
            dataObject.put("oaid",tjInfo.getMsaOAID());
            dataObject.put("device_key", tjInfo.getCloudDeviceKey());
            dataObject.put("device_key_status", tjInfo.getDeviceKeyStatus());


            dataObject.put("history_imei", tjInfo.getCloudImei());
            dataObject.put("history_oaid", tjInfo.getCloudMsaOAID());
            dataObject.put("local_device_key", tjInfo.getDeviceKey());
        } catch (Exception e) {
            TjLogger.log(e.toString());
            e.printStackTrace();
        }
        return dataObject;
    }

    /**
     * Adds fields to the given object and returns that same object. Role and server fields are
     * added only for the eight keys listed, so "pay" and "login" events carry no role_* fields
     * from here.
     */
    public static JSONObject fillExtJson(JSONObject dataObject, ZendaNixTjEventInfo tjInfo) {
        try {
            dataObject.put("ext_key", tjInfo.getExtInfo().getKey());
            dataObject.put("ext_content", tjInfo.getExtInfo().getContent());
            if ("role_login".equals(tjInfo.getEventKey())
                    || "role_rank".equals(tjInfo.getEventKey())
                    || "castle_rank".equals(tjInfo.getEventKey())
                    || "role_create".equals(tjInfo.getEventKey())
                    || "payment_intercept".equals(tjInfo.getEventKey())
                    || "payment_increase".equals(tjInfo.getEventKey())
                    || "client_pay".equals(tjInfo.getEventKey())
                    || "online_v2".equals(tjInfo.getEventKey())) {
                dataObject.put("role_vip", tjInfo.getExtInfo().getVip());
                dataObject.put("role_name", tjInfo.getExtInfo().getRoleName());
                dataObject.put("role_id", tjInfo.getExtInfo().getRoleId());
                dataObject.put("role_rank", tjInfo.getExtInfo().getLevel());
                dataObject.put("exceed_level", tjInfo.getExtInfo().getTargetLevel());
                dataObject.put("castle_rank", tjInfo.getExtInfo().getCastleRank());
                dataObject.put("game_server", tjInfo.getExtInfo().getServerId());
                dataObject.put("game_server_name", tjInfo.getExtInfo().getServerName());
            }
            //在线时长统计
            dataObject.put("count_time", tjInfo.getExtInfo().getOnlineTime());
            //异常问题堆栈信息
            dataObject.put("error_content", tjInfo.getExtInfo().getCrashContent());
            //异常类型
            dataObject.put("error_type", tjInfo.getExtInfo().getCrashType());
            dataObject.put("app_id", tjInfo.getExtInfo().getAppId());
            dataObject.put("ext_info", tjInfo.getExtInfo().getExtInfo());

            // data_sign marks the payload kind: "behavior_2" for user actions, "sdk_v2" for every
            // other key.
            if ("smsdk_user_action".equals(tjInfo.getEventKey())) {
                dataObject.put("data_sign", "behavior_2");
                dataObject.put("result", tjInfo.getExtInfo().getUserActionResult());
                dataObject.put("reason", tjInfo.getExtInfo().getUserActionReason());
                dataObject.put("action_name", tjInfo.getExtInfo().getUserActionName());
                dataObject.put("page_name", tjInfo.getExtInfo().getUserActionPageName());
                dataObject.put("event_name", tjInfo.getExtInfo().getUserActionEventName());
                dataObject.put("money", tjInfo.getExtInfo().getMoney());
                dataObject.put("time_start", tjInfo.getExtInfo().getUserActionEventStartTime());
                dataObject.put("time_end", tjInfo.getExtInfo().getUserActionEventEndTime());
                dataObject.put("number", tjInfo.getExtInfo().getUserActionEventNumber());
                dataObject.put("tj_number", tjInfo.getExtInfo().getTjReceiveEventNumber());
            } else {
                dataObject.put("data_sign", "sdk_v2");
            }
            // Every key gets "time" from the receive time in ext info.
            dataObject.put("time", tjInfo.getExtInfo().getTjReceiveTime());

            // For payment_intercept, pay_result is always 1 and core_account is overwritten with
            // the ext-info account, replacing the value buildBaseJson set.
            if ("payment_intercept".equals(tjInfo.getEventKey())) {
                //插运营字段
                dataObject.put("order_id", tjInfo.getExtInfo().getOrderId());
                dataObject.put("money", tjInfo.getExtInfo().getMoney());
                dataObject.put("report_status", tjInfo.getExtInfo().getReportStatus());
                dataObject.put("report_type", tjInfo.getExtInfo().getReportType());
                dataObject.put("report_rule_id", tjInfo.getExtInfo().getReportRuleId());
                dataObject.put("report_rule_name", tjInfo.getExtInfo().getReportRuleName());
                dataObject.put("money_report", tjInfo.getExtInfo().getMoneyReport());
                dataObject.put("money_actualy", tjInfo.getExtInfo().getMoneyActually());
                dataObject.put("money_other", tjInfo.getExtInfo().getMoneyOther());
                dataObject.put("pay_time", tjInfo.getExtInfo().getPayTime());
                dataObject.put("pay_result", 1);
                dataObject.put("report_time", tjInfo.getExtInfo().getTjReceiveTime());
                dataObject.put("core_account", tjInfo.getExtInfo().getAccount());
                dataObject.put("report_reason", tjInfo.getExtInfo().getReportReason()); //插运营原因
                // The full report string is added as a nested object only when it parses; an empty
                // or unparsable string leaves report_all_data out and is not stored as text.
                String allDataJson = tjInfo.getExtInfo().getReportAllData();
                if (!TextUtils.isEmpty(allDataJson)) {
                    JSONObject reportJson = null;
                    try {
                        reportJson = new JSONObject(allDataJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (reportJson != null) {
                        dataObject.put("report_all_data", reportJson);
                    }
                }
            }

            // payment_increase nests its order fields under order_detail_json rather than writing
            // them at the top level.
            if ("payment_increase".equals(tjInfo.getEventKey())) {
                JSONObject jsonIncrease = new JSONObject();
                jsonIncrease.put("core_account", tjInfo.getExtInfo().getAccount());
                jsonIncrease.put("order_id", tjInfo.getExtInfo().getOrderId());
                jsonIncrease.put("rule_id", tjInfo.getExtInfo().getRuleId());
                jsonIncrease.put("money", tjInfo.getExtInfo().getMoney());
                dataObject.put("order_detail_json", jsonIncrease);
            }

            // client_pay writes much the same fields as payment_intercept, including pay_result 1
            // and the ext-info account as core_account.
            if ("client_pay".equals(tjInfo.getEventKey())) {
                dataObject.put("order_id", tjInfo.getExtInfo().getOrderId());
                dataObject.put("money", tjInfo.getExtInfo().getMoney());
                dataObject.put("core_account", tjInfo.getExtInfo().getAccount());
                dataObject.put("pay_result", 1);
                dataObject.put("money_report", tjInfo.getExtInfo().getMoneyReport());
                dataObject.put("money_actualy", tjInfo.getExtInfo().getMoneyActually());
                dataObject.put("money_other", tjInfo.getExtInfo().getMoneyOther());
                dataObject.put("report_rule_name", tjInfo.getExtInfo().getReportRuleName());
                dataObject.put("report_status", tjInfo.getExtInfo().getReportStatus());
                dataObject.put("report_type", tjInfo.getExtInfo().getReportType());
                dataObject.put("pay_time", tjInfo.getExtInfo().getPayTime());
                dataObject.put("report_reason", tjInfo.getExtInfo().getReportReason()); //插运营原因

                String allDataJson = tjInfo.getExtInfo().getReportAllData();
                if (!TextUtils.isEmpty(allDataJson)) {
                    JSONObject reportJson = null;
                    try {
                        reportJson = new JSONObject(allDataJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (reportJson != null) {
                        dataObject.put("report_all_data", reportJson);
                    }
                }

                // Picks the client_pay subtype: reportEvent "1" gives intercept with reportRuleId;
                // otherwise a non-empty ruleId gives increase with ruleId; otherwise normal with
                // reportRuleId. Example: reportEvent "0" and ruleId "7" give client_pay_increase
                // with report_rule_id "7".
                String reportEvent = tjInfo.getExtInfo().getReportEvent();
                String ruleId = tjInfo.getExtInfo().getRuleId();
                if ("1".equals(reportEvent)) {
                    dataObject.put("client_pay_type", "client_pay_intercept");
                    dataObject.put("report_rule_id", tjInfo.getExtInfo().getReportRuleId());
                } else if (!TextUtils.isEmpty(ruleId)) {
                    dataObject.put("client_pay_type", "client_pay_increase");
                    dataObject.put("report_rule_id", tjInfo.getExtInfo().getRuleId());
                } else {
                    dataObject.put("client_pay_type", "client_pay_normal");
                    dataObject.put("report_rule_id", tjInfo.getExtInfo().getReportRuleId());
                }

            }

        } catch (Exception e) {
            // As in buildBaseJson, a failure stops the remaining puts and the partly filled object
            // is returned.
            TjLogger.log(e.toString());
            e.printStackTrace();
        }
        return dataObject;
    }

    /**
     * The result comes from TjManager's MSA OAID; setOAID below writes the cloud OAID, which is a
     * different TjManager value.
     */
    public static String getOAID(){
        String oaid = "";
        if (TextUtils.isEmpty(oaid)) {
            oaid = TjManager.requireInstance().getMsaOAID();
        }
        return oaid;
    }

    public static void setOAID(String oaid) {
        TjManager.requireInstance().setCloudMsaOAID(oaid);
    }

    public static  String getSdkFullVersion(){
        return TjManager.requireInstance().getSdkFullVersion();
    }

    public static String getDeviceKey(Context context) {
        // The cloud key wins; when it is empty, a key is built from the context, and this method
        // does not store the built key.
        String deviceKey = TjManager.requireInstance().getCloudDeviceKey();
        if (TextUtils.isEmpty(deviceKey)) {
            deviceKey = TjDeviceKeyUtil.buildDeviceKey(context);
        }
        return deviceKey;
    }

    public static void setDeviceKey(String deviceKey) {
        TjManager.requireInstance().setCloudDeviceKey(deviceKey);
    }

    /**
     * Returns "" when TjManager has no device info. setImei writes the cloud IMEI, not the value
     * read here.
     */
    public static String getImei() {
        String imei = "";
        if (TextUtils.isEmpty(imei)) {
            TjDeviceIds deviceInfo = TjManager.requireInstance().getDeviceInfo();
            if (deviceInfo != null) {
                imei = deviceInfo.getImei();
            }
        }
        return imei;
    }

    public static void setImei(String imei) {
        TjManager.requireInstance().setCloudImei(imei);
    }

    public static JSONObject getDeviceJSONObject(Context context) {
        // The context is not used; this returns the extra JSON that buildEventJson last stored on
        // TjManager.
        return TjManager.requireInstance().getExtraJson();
    }

    /**
     * 插运营更新操作函数
     *
     * @param context      应用程序上下文
     * @param updateInfoVO 更新数据POJO
     */
    public static void updateTjInfo(Context context, ZendaNixTjUpdateInfo updateInfoVO) {
        // Pure delegation to TjCore, which handles the update fields.
        TjCore.getInstance().updateTjInfo(context, updateInfoVO);
    }


    public static void uncaughtException(Context context, ZendaNixTjEventInfo tjInfo, Thread thread, Throwable ex) {
        // Hands the crash and its thread to TjCore together with the event info used to report it.
        TjCore.getInstance().uncaughtException(context, tjInfo, thread, ex);
    }

    public static void initExceptionPreHandler(Context context, ZendaNixTjEventInfo tjInfo) {
        // Sets up TjExceptionHandler's pre-handler with the context and event info; no other work
        // happens here.
        TjExceptionHandler.initPreHandler(context, tjInfo);
    }

    /**
     * 游戏内事件
     *
     * @param tjInfo
     */
    public static void tjGameEvent(Context context, ZendaNixTjGameInfo tjInfo) {
        // Same initialization gate as tjEvent, but the drop is logged; the context is not used,
        // and reporting is left to TjManager.reportGameEvent.
        if (TjCore.getInstance().isInitialized()) {
            TjLogger.log(tjInfo.toString());
            TjManager.requireInstance().reportGameEvent(tjInfo);
        } else {
            TjLogger.log("tjGameEvent() fail, tj sdk isInitialized:false");
        }
    }

    public static void initInActivity(Activity activity) {
        // Forwards the activity to TjManager; this class keeps no reference to it.
        TjManager.requireInstance().initInActivity(activity);
    }

    public static void setGameActivity(Activity activity) {
        // Forwards the game activity to TjManager without checking it.
        TjManager.requireInstance().setGameActivity(activity);
    }

    public static void handleOpenURL(Intent intent) {
        // Passes the intent to TjManager unchanged, with no null check here.
        TjManager.requireInstance().handleOpenURL(intent);
    }
}
