/*
 * Drives AppActivity under Robolectric through its script bridge. Each test sends "onTsMessage"
 * payloads as the game script would, then checks the replies the activity sends back, the records
 * on the test backend, and the state of CrashReport and SdkLogger. setUp starts a fresh backend
 * and installs a receiver that parses every reply into received. tearDown resets process-wide
 * singletons so that the next test starts as a new process would. Main-looper work runs by idling
 * the looper, and background work is awaited by polling with TestSupport.waitUntil.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.cocos.lib.JsbBridgeWrapper;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import analytics.SdkLogger;
import backend.BackendServer;
import backend.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Replies from native code to the script, in arrival order; the list is never cleared within a
     * test.
     */
    private final List<JSONObject> received = new ArrayList<>();
    private BackendServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The receiver is installed before the activity is built, so replies sent while the
        // activity starts are captured. An event other than "onAndroidMsg" throws AssertionError
        // out of the receiver, and malformed JSON is wrapped in RuntimeException.
        JsbBridgeWrapper.getInstance().setScriptReceiver((event, arg) -> {
            try {
                assertEquals("onAndroidMsg", event);
                received.add(new JSONObject(arg));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // setup() takes the activity through its launch lifecycle to a resumed, visible state.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the singletons and the script receiver gives the next test a clean bridge.
        TestSupport.newProcess();
    }

    private void send(String event, String data) {
        // data is spliced in as raw JSON text, so it must be a valid JSON value; event is not
        // escaped.
        JsbBridgeWrapper.getInstance().dispatchEventToNative("onTsMessage",
                "{\"event\":\"" + event + "\",\"data\":" + data + "}");
        // An always-true condition idles the main looper once for 20 ms so posted main-thread work
        // runs. Background tasks may still be running when this returns.
        TestSupport.waitUntil("main looper", () -> true);
    }

    private JSONObject awaitMessage(String event) {
        // A one-element array lets the lambda hand back the match.
        JSONObject[] found = new JSONObject[1];
        TestSupport.waitUntil(event, () -> {
            // Each poll scans from the start, so the first reply with that event is returned, even
            // one from earlier in the test.
            for (JSONObject message : received) {
                if (event.equals(message.optString("event"))) {
                    // If data is missing or is not an object, the result is null, yet the wait
                    // still ends.
                    found[0] = message.optJSONObject("data");
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private JSONObject awaitServerEvent(String key) {
        JSONObject[] found = new JSONObject[1];
        TestSupport.waitUntil("server event " + key, () -> {
            // Locks the server object while its events list is iterated.
            synchronized (server) {
                for (JSONObject event : server.events) {
                    if (key.equals(event.optString("key"))) {
                        // There is no break, so the last matching event wins. An event with that
                        // key but no data object keeps the wait going.
                        found[0] = event.optJSONObject("data");
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * login is sent only after sdk_init_suc has arrived; the helper returns the data of the
     * sdk_login reply.
     */
    private JSONObject login() throws Exception {
        send("init_sdk", "{}");
        awaitMessage("sdk_init_suc");
        send("sdk_login", "{}");
        return awaitMessage("sdk_login");
    }

    @Test
    public void initThenLoginAnswersTheScript() throws Exception {
        send("init_sdk", "{}");
        assertEquals("0", awaitMessage("sdk_init_suc").getString("channelLabel"));
        send("sdk_login", "{}");
        JSONObject login = awaitMessage("sdk_login");
        assertEquals("", login.getString("err_msg"));
        // The core-user id is the login account with its first two characters replaced by "cu": an
        // account "ab42" maps to "cu42".
        BackendServer.User user = server.userByCoreUser("cu" + login.getString("login_account").substring(2));
        assertEquals(user.openId, login.getString("login_account"));
        assertEquals(user.sessionId, login.getString("session_id"));
        assertEquals(user.openId, AppActivity.loginAccount);
    }

    @Test
    public void logoutIsSentAndClearsTheAccount() throws Exception {
        login();
        send("sdk_logout", "{}");
        awaitMessage("sdk_logout");
        // By the time the sdk_logout reply is seen, the static account is cleared.
        assertNull(AppActivity.loginAccount);
    }

    @Test
    public void payCreatesAnOrderAndEndsUnpaid() throws Exception {
        login();
        // Counting the existing orders first lets the new order be found by index even if earlier
        // orders exist.
        int orders = server.orders.size();
        send("sdk_payForProduct", "{\"accid\":\"a1\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"level\":3,\"vipLevel\":1,"
                + "\"guildName\":\"g\",\"diamondAmount\":50,\"serverID\":7,\"serverName\":\"s7\",\"orderID\":\"cp-1\","
                + "\"moneyAmount\":6,\"goodsID\":\"gem6\",\"goodsName\":\"60 gems\",\"ext\":\"\",\"payListener\":\"\","
                + "\"gameMoneyName\":\"gem\"}");
        JSONObject result = awaitMessage("sdk_pay_result");
        // In this setup payment ends unpaid: the reply has code 1 and "unpaid", and the order
        // stores amount 6 from moneyAmount and product_id from goodsID.
        assertEquals(1, result.getInt("code"));
        assertEquals("unpaid", result.getString("err_msg"));
        JSONObject order = server.orders.get(orders);
        assertEquals(6, order.getInt("amount"));
        assertEquals("gem6", order.getString("product_id"));
        assertEquals("unpaid", order.getString("status"));
    }

    @Test
    public void roleReportsReachTheStatisticsServer() throws Exception {
        login();
        // Role fields shared by all three reports; level and vipLevel are sent as strings and
        // createTime as a number.
        String role = "\"accid\":\"a1\",\"uid\":\"r9\",\"level\":\"12\",\"userName\":\"hero\",\"vipLevel\":\"2\","
                + "\"zoneId\":\"7\",\"zoneName\":\"s7\",\"guildName\":\"g\",\"createTime\":1700000000";
        send("sdk_reportRoleInfo", "{\"report_reason\":\"create_role\"," + role + "}");
        send("sdk_reportRoleInfo", "{\"report_reason\":\"enter_game\"," + role + "}");
        send("sdk_reportRoleInfo", "{\"report_reason\":\"level_up\"," + role + "}");
        // Report reasons map to event keys: create_role to role_create, enter_game to role_login,
        // level_up to role_rank. uid becomes role_id, userName becomes role_name and zoneId
        // becomes game_server.
        assertEquals("r9", awaitServerEvent("role_create").getString("role_id"));
        JSONObject enter = awaitServerEvent("role_login");
        assertEquals("hero", enter.getString("role_name"));
        assertEquals("7", enter.getString("game_server"));
        // cp_open_id carries the logged-in account.
        assertEquals(AppActivity.loginAccount, enter.getString("cp_open_id"));
        assertEquals("12", awaitServerEvent("role_rank").getString("role_rank"));
    }

    @Test
    public void forceExitEndsTheProcessOnlyAfterAConfirmedExit() throws Exception {
        login();
        send("forceExit", "{}");
        // forceExit before a confirmed exit leaves the activity running.
        assertFalse(activity.isFinishing());

        send("sdk_exit", "{}");
        // sdk_exit opens a confirmation dialog. Pressing its positive button sends the sdk_exit
        // reply and clears the account.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage("sdk_exit");
        assertNull(AppActivity.loginAccount);

        SecurityManager previous = System.getSecurityManager();
        int[] exitStatus = {-1};
        // This security manager records the exit status and throws, so System.exit cannot stop the
        // test JVM. checkPermission does nothing, so installing the manager and unrelated
        // permission checks succeed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            // The SecurityException may surface here or be caught inside the activity. Either way,
            // exitStatus holds the status if exit was attempted.
            send("forceExit", "{}");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            // Restored in finally so that later tests run without the interceptor.
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapdbEventsReachTheAnalyticsSdk() {
        // setUser before tapdb_init is ignored, so the user stays null.
        send("tapdb_setUser", "{\"userID\":\"before-init\"}");
        assertNull(SdkLogger.user);
        send("tapdb_init", "{\"client_id\":\"c1\",\"channel\":\"ch\",\"version\":\"1.0\",\"is_cn\":1}");
        send("tapdb_setUser", "{\"userID\":\"u1\"}");
        send("tapdb_setServer", "{\"server\":\"s1\"}");
        send("tapdb_setName", "{\"userName\":\"hero\"}");
        send("tapdb_setLevel", "{\"level\":9}");
        // Values are checked right after send, so these handlers must finish on the main looper.
        assertEquals("u1", SdkLogger.user);
        assertEquals("s1", SdkLogger.server);
        assertEquals("hero", SdkLogger.name);
        assertEquals(9, SdkLogger.level);
        send("tapdb_clearUser", "{}");
        assertNull(SdkLogger.user);
    }

    @Test
    public void deviceEventsActOnTheActivity() {
        send("setKeepScreenOn", "{}");
        // Each device event acts directly on the activity: the window flag, the clipboard, a toast
        // and the crash reporter's user id.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        send("clipboard_write", "{\"text\":\"invite-42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        send("showToast", "{\"message\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        send("buglySetUserId", "{\"userId\":\"player-7\"}");
        assertEquals("player-7", CrashReport.userId);
    }

    @Test
    public void aRepeatedStackIsReportedOnce() throws Exception {
        int reports = CrashReport.reports.size();
        String error = "{\"err_name\":\"TypeError\",\"msg\":\"Cannot read properties of null (reading '0')\",\"stack\":\"at main.js:10\"}";
        send("report_to_bugly", error);
        // Two identical reports in a row; only one of them reaches CrashReport.
        send("report_to_bugly", error);
        assertEquals(reports + 1, CrashReport.reports.size());
        assertTrue(CrashReport.reports.get(reports).contains("UV读(0)"));
        assertTrue(awaitMessage("HandleNativeException").getString("err_msg").contains("at main.js:10"));
        // Exactly one reply reaches the script, so the repeated report produces nothing on either
        // side.
        assertEquals(1, received.size());
    }

    @Test
    public void aPayloadWithoutDataIsDropped() {
        // Sent directly because send always adds a data field. A payload without one must produce
        // neither a toast nor a reply.
        JsbBridgeWrapper.getInstance().dispatchEventToNative("onTsMessage", "{\"event\":\"showToast\"}");
        TestSupport.waitUntil("main looper", () -> true);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(received.isEmpty());
    }

    @Test
    public void metaDataIsSentWithTheCopiedPictures() throws Exception {
        // initMetaData answers with onMetaData, which describes the package, the SDK type, the
        // version and two flags.
        send("initMetaData", "{}");
        JSONObject meta = awaitMessage("onMetaData");
        assertEquals("com.jw.jlbdg.ld", meta.getString("packageName"));
        assertEquals("zendanix", meta.getString("sdkType"));
        assertEquals("1.0.0", meta.getString("version"));
        assertEquals(1, meta.getInt("isCN"));
        assertEquals(0, meta.getInt("disableUpdate"));
        // streamingAssetsPath names a directory into which logo.png and loading.png have been
        // copied, and both must be non-empty.
        String dir = meta.getString("streamingAssetsPath");
        assertTrue(new File(dir, "logo.png").length() > 0);
        assertTrue(new File(dir, "loading.png").length() > 0);
    }
}
