/*
 * Drives DefaultGameMethod end to end under Robolectric against a BackendServer from TestSupport,
 * with every listener callback stored as a short string in calls and taken off in arrival order by
 * await. start registers the listeners and runs onCreate. settle waits for the float box to be set
 * up. login chains both, then uses the account in the login callback to find the matching server
 * user. Tests change server.settings under the server's lock before start, and
 * TestSupport.newProcess resets state after each test and inside restartApp. The cases cover
 * auto-login types, login and pay page result codes, forced updates, logout, exit dialog modes,
 * float icons on entering a server, cache upload and event reporting.
 */
package mobi.zendanix.integrate.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quicksdk.Sdk;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.floatview.window.FloatConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestSupport;
import mobi.zendanix.integrate.account.CacheHelper;
import mobi.zendanix.integrate.account.ShareCacheHelper;
import mobi.zendanix.integrate.account.StorageKeys;
import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.PolicyDialog;
import mobi.zendanix.integrate.activity.view.WebPageActivity;
import mobi.zendanix.integrate.game.method.BaseSdkGameMethod;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.model.AgreementInfo;
import mobi.zendanix.integrate.util.UrlConstants;
import mobi.zendanix.sdk.pay.check.PayLauncher;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    /** A channel build whose inner label turns on the privacy float box. */
    static class PrivacyChannelBuild extends BaseSdkGameMethod {
        PrivacyChannelBuild(Context context) {
            super(context);
        }

        @Override
        public String getInnerChannelLabel() {
            return "xiaomi";
        }
    }

    /**
     * Callbacks are appended in arrival order and await removes from the head, so each await uses
     * up one callback. An unexpected extra entry would shift every later await by one.
     */
    private final List<String> calls = new ArrayList<>();
    private BackendServer server;
    private Activity activity;
    /**
     * restartApp and the privacy test replace this instance, so the helpers always act on
     * whichever instance is current.
     */
    private DefaultGameMethod sdk;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = DefaultGameMethod.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    /** Sets the listeners as a game does, then starts the SDK on the activity. */
    private void start() {
        // Listeners are set before onCreate so the init callback is caught. Each listener records
        // a tag that await can match by prefix.
        sdk.setGameSDKInitListener(new GameSDKInitListener() {
            @Override
            public void onInitSuccess() {
                calls.add("init");
            }

            @Override
            public void onInitFailed(int errorCode, String errorMsg) {
                calls.add("init failed");
            }
        });
        sdk.setGameSDKLoginListener(new GameSDKLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // Produces "login <account> <session>". login() splits on spaces and takes element
                // 1, so an account containing a space would break that lookup.
                calls.add("login " + userInfo.getLoginAccount() + " " + userInfo.getSessionId());
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                // Code and message are kept so tests can assert whole strings such as "login
                // failed -1 ...".
                calls.add("login failed " + errorCode + " " + errorMsg);
            }

            @Override
            public void onLoginCancel() {
                calls.add("login cancel");
            }
        });
        sdk.setGameSDKLogoutListener(new GameSDKLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                calls.add("logout");
            }

            @Override
            public void onLogoutFailed(int errorCode, String errorMsg) {
                calls.add("logout failed");
            }
        });
        sdk.setGameSDKPaymentListener(new GameSDKPaymentListener() {
            @Override
            public void onPaySuccess() {
                calls.add("paid");
            }

            @Override
            public void onPayFailed(int errorCode, String errorMsg) {
                calls.add("pay failed " + errorMsg);
            }

            @Override
            public void onPayCancel() {
                calls.add("pay cancel");
            }

            @Override
            public void onPayFinished(int errorCode, String errorMsg) {
                calls.add("pay finished");
            }
        });
        sdk.setGameSDKExitListener(new GameSDKExitListener() {
            @Override
            public void onExit(int code, String msg) {
                calls.add("exit " + code);
            }

            @Override
            public void onCancel(int code, String msg) {
                calls.add("exit cancel " + code);
            }
        });
        // Cleared before onCreate because settle treats a non-empty icon name as the sign that the
        // float box was set up.
        FloatConfig.iconName = "";
        sdk.onCreate(activity);
        // await would also accept "init failed", since it only checks the prefix "init". The
        // equality check is what catches a failed init.
        assertEquals("init", await("init"));
    }

    private String await(String prefix) {
        // Blocks until at least one callback is queued. It then takes the oldest one and fails,
        // with that call as the message, if it does not start with the prefix.
        TestSupport.waitUntil(prefix, () -> !calls.isEmpty());
        String call = calls.remove(0);
        assertTrue(call, call.startsWith(prefix));
        return call;
    }

    /**
     * Lets the SDK's start requests (update, notice, cache, auto-login type) answer: the float box
     * is set up once the auto-login type came (a privacy build sets it up later, so that one waits out
     * the time).
     */
    private void settle() throws InterruptedException {
        // Polls every 50 ms for at most 3000 ms and stops as soon as the icon name is set.
        long end = System.currentTimeMillis() + 3000;
        while (FloatConfig.iconName.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            TestSupport.waitUntil("main looper", () -> true);
        }
    }

    private BackendServer.User login() throws Exception {
        start();
        settle();
        sdk.login(activity);
        String login = await("login ");
        // For a callback "login A S", split(" ")[1] is A, and A is looked up as the server user's
        // core user.
        return server.userByCoreUser(login.split(" ")[1]);
    }

    private Intent loginPageResult(int code) {
        // The SDK reads the result code from the "code" extra. Tests add error_code, error_msg,
        // user_info_key or cid as each case needs.
        return new Intent().putExtra("code", code);
    }

    private static RoleInfo role(String type, String areaId) {
        // Only the type and area vary. The area name is derived, so area id "3" gives "area 3".
        RoleInfo role = new RoleInfo();
        role.setRoleType(type);
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setLevel("5");
        role.setAreaId(areaId);
        role.setArea("area " + areaId);
        return role;
    }

    /** Drops the process and starts the SDK again as GameApplication does. */
    private void restartApp() throws Exception {
        TestSupport.newProcess();
        // The old instance belongs to the dropped process, so a new one is fetched for the
        // application. start() must still be called afterwards to set listeners and run onCreate.
        sdk = GameMethod.getInstance(activity.getApplication());
        sdk.applicationPreInit(activity.getApplication());
        sdk.applicationInit(activity.getApplication());
    }

    @Test
    public void loginGoesThroughTheChannelAndTheServer() throws Exception {
        BackendServer.User user = login();
        assertEquals(user.openId, DefaultGameMethod.getOpenId());
        assertEquals(user.coreUser, sdk.getLoginAccount());
        // The channel open id is the fixed USER_ID of the channel Sdk.
        assertEquals(Sdk.USER_ID, sdk.getChannelOpenId());
    }

    @Test
    public void autoLoginTypeZeroOpensTheLoginPage() throws Exception {
        // Settings are changed under the server's monitor, the same lock these tests hold whenever
        // they read server events.
        synchronized (server) {
            // Type 0 makes login open the web login page instead of signing in directly.
            server.settings.put("auto_login_type", 0);
        }
        start();
        settle();
        sdk.login(activity);
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UrlConstants.LOGIN_PAGE_URL, page.getStringExtra("url"));
        // The default passed here is true, so the assertion proves the "close" extra is present
        // and false.
        assertFalse(page.getBooleanExtra("close", true));
        WebPageActivity web = Robolectric.buildActivity(WebPageActivity.class, page).setup().get();
        // The page's WebView is taken as the first child of the content view.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The page appends channel_label, URL-encoded with Uri.encode, to the login page URL
        // before loading it.
        assertEquals(UrlConstants.LOGIN_PAGE_URL + "?channel_label=" + Uri.encode("白包"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aFailedAccountListStillLeadsToALogin() throws Exception {
        // A saved account gives login an account list to fetch. Stopping the server makes that
        // fetch fail, and the login page must still open.
        LocalStorageMain.getInstance(activity).putString(UrlConstants.KEY_GAME_LOGIN_INFO,
                new JSONObject().put(UrlConstants.LOGIN_ACCOUNT, "user1").toString());
        synchronized (server) {
            server.settings.put("auto_login_type", 0);
        }
        start();
        settle();
        server.stop();
        sdk.login(activity);
        TestSupport.waitUntil("login page", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(UrlConstants.LOGIN_PAGE_URL, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("url"));

        // A fresh server is needed because the first one was stopped. The second half uses
        // auto-login type 2 with the server down, which ends in a login failure with code -1.
        server = TestSupport.server();
        synchronized (server) {
            server.settings.put("auto_login_type", 2);
        }
        restartApp();
        start();
        settle();
        server.stop();
        sdk.login(activity);
        assertTrue(await("login failed").startsWith("login failed -1"));
    }

    @Test
    public void autoLoginTypeTwoWithoutSavedAccountsFallsBackToTheChannel() throws Exception {
        synchronized (server) {
            server.settings.put("auto_login_type", 2);
        }
        start();
        settle();
        sdk.login(activity);
        // The prefix "login op" matches only a login success whose account begins with "op". No
        // activity is started, so no login page opened.
        await("login op");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void autoLoginTypeTwoTriesTheSavedAccount() throws Exception {
        BackendServer.User user = login();
        user.phone = "13800000002";
        restartApp();
        // The saved login info holds the account and the device id, and the other cache is
        // cleared. The server then answers with code 1 and its account message, and the SDK adopts
        // the saved device id.
        LocalStorageMain.getInstance(activity).putString(UrlConstants.KEY_GAME_LOGIN_INFO,
                new JSONObject().put(UrlConstants.LOGIN_ACCOUNT, user.loginAccount).put(UrlConstants.KEY_DEVICE_ID, user.coreUser).toString());
        CacheHelper.clear(activity);
        synchronized (server) {
            server.settings.put("auto_login_type", 2);
        }
        start();
        settle();
        sdk.login(activity);
        assertEquals("login failed 1 账号不存在", await("login failed"));
        assertEquals(user.coreUser, Constants.DEVICE_ID);
    }

    @Test
    public void theLoginPageAnswersWithItsResultCodes() throws Exception {
        start();
        settle();
        // Request 911 with result 511 is the login page. Code -1 fails with error_code and
        // error_msg, codes 1 and 9 cancel, codes 0 and 2 log in from user_info_key and cid, and
        // code 3 logs out.
        sdk.onActivityResult(activity, 911, 511, loginPageResult(-1).putExtra("error_code", 7).putExtra("error_msg", "bad password"));
        assertEquals("login failed 7 bad password", await("login failed"));
        sdk.onActivityResult(activity, 911, 511, loginPageResult(1));
        await("login cancel");
        sdk.onActivityResult(activity, 911, 511, loginPageResult(9));
        await("login cancel");

        UserInfo user = new UserInfo();
        user.setLoginAccount("page-account");
        user.setSessionId("page-session");
        sdk.onActivityResult(activity, 911, 511, loginPageResult(0).putExtra("user_info_key", user).putExtra("cid", "cu-page"));
        assertEquals("login page-account page-session", await("login"));
        assertEquals("page-account", FloatConfig.currentAccount);
        assertEquals("cu-page", sdk.getLoginAccount());

        sdk.onActivityResult(activity, 911, 511, loginPageResult(2).putExtra("user_info_key", user).putExtra("cid", "cu-page"));
        assertEquals("login page-account page-session", await("login"));

        sdk.onActivityResult(activity, 911, 511, loginPageResult(3));
        await("logout");
        // Logout from the page also clears the float box's current account.
        assertEquals("", FloatConfig.currentAccount);
        // Result code 500 instead of 511 is not treated as a login page answer, so no callback is
        // recorded.
        sdk.onActivityResult(activity, 911, 500, loginPageResult(0));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void aForcedUpdateBlocksLogin() throws Exception {
        synchronized (server) {
            // Version 2 with update_type "1" is what starts the update screen and then blocks
            // login.
            server.settings.getJSONObject("update").put("version", 2).put("update_type", "1");
        }
        start();
        TestSupport.waitUntil("update screen", () -> {
            // getNextStartedActivity removes each intent it returns, so repeated polls walk
            // through the started activities until the update screen appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && GameUpdateActivity.class.getName().equals(next.getComponent().getClassName());
        });
        sdk.login(activity);
        // The blocked login reports code -1 with the SDK's generic login failure text.
        assertEquals("login failed -1 " + Constants.STRING_LOGIN_FAIL, await("login failed"));
    }

    @Test
    public void logoutLeavesTheChannelAndTheSdk() throws Exception {
        BackendServer.User user = login();
        sdk.logout(activity);
        await("logout");
        assertEquals("", sdk.getLoginAccount());
        TestSupport.waitUntil("logout event", () -> {
            synchronized (server) {
                // The server's logout event must carry the user's login account as core_account.
                return server.events.stream().anyMatch(event -> "logout".equals(event.optString("key"))
                        && user.loginAccount.equals(event.optJSONObject("data").optString("core_account")));
            }
        });
    }

    private PayInfo payInfo() {
        PayInfo pay = new PayInfo();
        pay.setTotalFee(30);
        pay.setCpOrderId("cp-30");
        pay.setProductId("p30");
        pay.setProductName("30 gems");
        return pay;
    }

    @Test
    public void payWithTheChannelEndsUnpaid() throws Exception {
        BackendServer.User user = login();
        // Counting the orders first makes the new order's index known, whatever earlier tests or
        // login stored.
        int orders = server.orders.size();
        sdk.pay(activity, payInfo());
        // With the channel pay path, the order is created on the server but the payment ends with
        // the failure message "unpaid".
        assertEquals("pay failed unpaid", await("pay failed"));
        JSONObject order = server.orders.get(orders);
        assertEquals(30, order.getInt("amount"));
        assertEquals(user.coreUser, order.getString("core_user"));
    }

    @Test
    public void payOnThePayPageAnswersThroughPayLauncher() throws Exception {
        login();
        synchronized (server) {
            // Pay check status 2 sends payment to the web pay page instead of the channel.
            server.settings.getJSONObject("pay_check").put("status", 2);
        }
        sdk.pay(activity, payInfo());
        TestSupport.waitUntil("pay page", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayLauncher.REQUEST_CODE, page.requestCode);
        assertTrue(page.intent.getStringExtra("url").contains("/web/pay?pay_extra=zendanix"));
        assertTrue(page.intent.getStringExtra("data").contains("cp-30"));
        // Opening the pay page also sets the subject id to "1".
        assertEquals("1", Constants.SUBJECT_ID);

        // Request 910 with result 512 is the pay page. Code -1 fails with error_msg and code 1
        // cancels.
        sdk.onActivityResult(activity, 910, 512, new Intent().putExtra("code", -1).putExtra("error_msg", "unpaid"));
        assertEquals("pay failed unpaid", await("pay failed"));
        sdk.onActivityResult(activity, 910, 512, new Intent().putExtra("code", 1));
        await("pay cancel");
    }

    private void answerExit(int button) {
        // Button 0 cancels the dialog instead of clicking, which is safe because the
        // DialogInterface button constants are -1, -2 and -3. Any other value clicks that button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
    }

    @Test
    public void exitAsksForConfirmation() throws Exception {
        start();
        settle();
        sdk.exit(activity);
        // The three replies map to distinct codes: the negative button gives cancel 1, cancelling
        // the dialog gives cancel 2, and the positive button exits with 0.
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("exit cancel 1", await("exit cancel"));
        sdk.exit(activity);
        answerExit(0);
        assertEquals("exit cancel 2", await("exit cancel"));
        sdk.exit(activity);
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertEquals("exit 0", await("exit"));

        // In forced mode the neutral button exits with 0. The positive button instead logs out and
        // puts exitMode back to exitStateOn.
        sdk.exitMode = sdk.exitStateForced;
        sdk.exit(activity);
        answerExit(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("exit 0", await("exit"));
        sdk.exit(activity);
        answerExit(DialogInterface.BUTTON_POSITIVE);
        await("logout");
        assertEquals(sdk.exitStateOn, sdk.exitMode);
    }

    @Test
    public void enterServerHidesTheServiceOnlyFloatIcon() throws Exception {
        // The service-only meta-data flag is set before login so the float box uses the customer
        // service icon. The icon is then the content view's only child.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt(Constants.META_FLOAT_BOX_SERVICE_ONLY, 1);
        BackendServer.User user = login();
        assertEquals("float_customer_service_icon.png", FloatConfig.iconName);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(user.loginAccount, FloatConfig.currentAccount);
        assertEquals(1, content.getChildCount());

        // The event count is taken before entering the server so only newer events are searched
        // for role_login.
        int events = server.events.size();
        sdk.saveRoleInfo(activity, role(Constants.ROLE_TYPE_ENTER_SERVER, "3"));
        // Entering a server in service-only mode clears the current account and removes the icon.
        assertEquals("", FloatConfig.currentAccount);
        assertEquals(0, content.getChildCount());
        TestSupport.waitUntil("role_login", () -> {
            synchronized (server) {
                return server.events.subList(events, server.events.size()).stream()
                        .anyMatch(event -> "role_login".equals(event.optString("key")));
            }
        });
    }

    @Test
    public void enterServer9999ShowsThePrivacyFloatIcon() throws Exception {
        TestSupport.newProcess();
        // The instance is replaced before getInstance so the privacy build is the one returned.
        // The game id and the agreement URLs are set before login.
        DefaultGameMethod.instance = new PrivacyChannelBuild(activity);
        sdk = DefaultGameMethod.getInstance();
        sdk.applicationInit(activity.getApplication());
        Constants.ZENDANIX_GAME_ID = 5033;
        AgreementInfo agreement = new AgreementInfo();
        agreement.setPrivacyPolicyUrl("privacy-url");
        agreement.setUserAgreementUrl("agreement-url");
        DefaultGameMethod.setAgreeResult(agreement);
        BackendServer.User user = login();
        ViewGroup content = activity.findViewById(android.R.id.content);
        sdk.saveRoleInfo(activity, role(Constants.ROLE_TYPE_ENTER_SERVER, "1"));
        // Entering area "1" adds no icon. Area "9999" shows the privacy icon, with the role's open
        // id as the current account.
        assertEquals(0, content.getChildCount());

        RoleInfo privacyServer = role(Constants.ROLE_TYPE_ENTER_SERVER, "9999");
        privacyServer.setOpenId(user.openId);
        sdk.saveRoleInfo(activity, privacyServer);
        assertEquals("float_privacy_icon.png", FloatConfig.iconName);
        assertEquals(user.openId, FloatConfig.currentAccount);
        // The icon is taken as the last child of the content view. Clicking it must open a
        // PolicyDialog.
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertTrue(icon instanceof ImageView);
        icon.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PolicyDialog);
    }

    @Test
    public void theLoginCacheIsUploadedAndFetchedAtStart() throws Exception {
        // Both the last login and the shared id are cached before start. The first start must
        // upload a cache holding "doubt-9" to the server.
        CacheHelper.putString(activity, StorageKeys.KEY_LAST_LOGIN, "user-cached");
        ShareCacheHelper.putShareString(activity, StorageKeys.DOUBTABLE_ID_KEY, "doubt-9");
        int caches = server.caches.size();
        start();
        TestSupport.waitUntil("cache upload", () -> {
            synchronized (server) {
                return server.caches.values().stream().anyMatch(cache -> "doubt-9".equals(cache.optString("")));
            }
        });

        restartApp();
        // After a restart both local stores are emptied, so the shared id can only come back from
        // the server's cache.
        CacheHelper.clear(activity);
        ShareCacheHelper.clearShare(activity);
        start();
        TestSupport.waitUntil("cache restored", () -> "doubt-9".equals(ShareCacheHelper.getShareString(activity, StorageKeys.DOUBTABLE_ID_KEY)));
        assertTrue(server.caches.size() >= caches);
    }

    @Test
    public void gameEventsAreReported() throws Exception {
        start();
        EventInfo event = new EventInfo();
        event.setEventName("chapter_done");
        event.setGameServerId("s4");
        sdk.reportEvent(activity, event);
        TestSupport.waitUntil("game log", () -> {
            synchronized (server) {
                // The report must contain the event name and the server id as a "game_server" JSON
                // field.
                return server.gameLogs.stream().anyMatch(log -> log.contains("chapter_done") && log.contains("\"game_server\":\"s4\""));
            }
        });
    }
}
