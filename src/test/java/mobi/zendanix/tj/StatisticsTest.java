/*
 * Exercises ZendaNixTjSdk against a BackendServer. setUp calls initTj on a fresh activity, and
 * helpers find reported events by key in server.events under the server's lock. The cases cover
 * login identity carried into later events, caching a failed post until the next success, one
 * activation per device, game logs and user actions, crash reporting, retention flags, device
 * identity and how RequestTask parses answers. Each test ends with TestSupport.newProcess, and the
 * activation test also calls it midway to simulate a second app start.
 */
package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestSupport;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.tj.request.RequestTask;
import mobi.zendanix.tj.request.ResultCallback;
import mobi.zendanix.tj.response.BaseResponse;
import mobi.zendanix.tj.response.BaseResponseParser;
import mobi.zendanix.tj.response.VersionInfo;
import mobi.zendanix.tj.response.VersionParser;
import mobi.zendanix.tj.util.TjDeviceKeyUtil;
import mobi.zendanix.tj.util.TjPrefsUtil;
import mobi.zendanix.tj.util.TjUrls;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private BackendServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initTj runs before each test with an empty event info. Nothing is sent as activation
        // until a login happens.
        ZendaNixTjSdk.initTj(activity, new ZendaNixTjEventInfo());
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    private static ZendaNixTjEventInfo event(String key, String coreUser, String openId) {
        ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
        info.setEventKey(key);
        info.setCoreUser(coreUser);
        info.setOpenId(openId);
        return info;
    }

    private List<JSONObject> serverEvents(String key) {
        List<JSONObject> found = new ArrayList<>();
        // The server's list is copied while holding its lock, so the scan never overlaps with
        // server threads adding events.
        synchronized (server) {
            for (JSONObject event : server.events) {
                if (key.equals(event.optString("key"))) {
                    found.add(event.optJSONObject("data"));
                }
            }
        }
        return found;
    }

    private JSONObject awaitEvent(String key) {
        TestSupport.waitUntil("event " + key, () -> !serverEvents(key).isEmpty());
        // Returns the oldest matching event. When a key repeats, as "login" does in the activation
        // test, later ones need serverEvents instead.
        return serverEvents(key).get(0);
    }

    @Test
    public void eventsReachTheServerWithTheIdentityOfTheLogin() throws Exception {
        ZendaNixTjSdk.tjEvent(app, event("login", "cu7", "op7"));
        JSONObject login = awaitEvent("login");
        assertEquals("cu7", login.getString("core_account"));
        assertEquals("op7", login.getString("cp_open_id"));
        assertEquals(Constants.ZENDANIX_GAME_ID, login.getInt("game_id"));

        // role_login takes cp_open_id from the role open id and sdk_open_id from the earlier
        // login. roleName maps to role_name, level to role_rank and serverId to game_server.
        ZendaNixTjEventInfo role = event("role_login", "", "");
        role.setRoleLoginCoreUser("cu7");
        role.setRoleLoginOpenId("op7-role");
        role.getExtInfo().setRoleId("r1");
        role.getExtInfo().setRoleName("hero");
        role.getExtInfo().setLevel("30");
        role.getExtInfo().setServerId("s2");
        ZendaNixTjSdk.tjEvent(app, role);
        JSONObject roleLogin = awaitEvent("role_login");
        assertEquals("op7-role", roleLogin.getString("cp_open_id"));
        assertEquals("op7", roleLogin.getString("sdk_open_id"));
        assertEquals("hero", roleLogin.getString("role_name"));
        assertEquals("30", roleLogin.getString("role_rank"));
        assertEquals("s2", roleLogin.getString("game_server"));

        ZendaNixTjSdk.tjEvent(app, event("logout", "", ""));
        // Logout still carries "cu7" though its own fields are empty. The following "other" event
        // has neither core_account nor role_name, so logout clears the identity.
        assertEquals("cu7", awaitEvent("logout").getString("core_account"));
        ZendaNixTjSdk.tjEvent(app, event("other", "", ""));
        JSONObject after = awaitEvent("other");
        assertFalse(after.has("core_account"));
        assertFalse(after.has("role_name"));
    }

    @Test
    public void aFailedPostIsCachedAndSentAfterTheNextSuccess() throws Exception {
        ZendaNixTjSdk.tjEvent(app, event("login", "cu8", "op8"));
        awaitEvent("login");
        server.stop();
        // The server is restarted on the TjUrls.BASE port in finally, so later steps have a server
        // even if sending throws. The 1000 ms sleep gives the post time to fail.
        try {
            ZendaNixTjSdk.tjEvent(app, event("other", "", ""));
            Thread.sleep(1000);
        } finally {
            server.start(URI.create(TjUrls.BASE).getPort());
        }
        assertTrue(serverEvents("other").isEmpty());
        ZendaNixTjSdk.tjEvent(app, event("register", "cu8", "op8"));
        awaitEvent("register");
        // The cached event is sent after the next success with the identity from before the
        // failure, here "cu8".
        assertEquals("cu8", awaitEvent("other").getString("core_account"));
    }

    @Test
    public void activationWaitsForLoginAndIsSentOncePerDevice() throws Exception {
        // The 300 ms pause gives a premature activation a chance to show up before the assertion.
        Thread.sleep(300);
        assertTrue(serverEvents("activate").isEmpty());
        ZendaNixTjSdk.tjEvent(app, event("login", "cu9", "op9"));
        assertEquals("cu9", awaitEvent("activate").getString("core_account"));

        TestSupport.newProcess();
        // A second app start is simulated with create then initTj. Waiting for two logins plus 300
        // ms, then finding still one activation, shows the device's activation is remembered
        // across processes.
        ZendaNixTjSdk.create(app, new ZendaNixTjEventInfo());
        ZendaNixTjSdk.initTj(activity, new ZendaNixTjEventInfo());
        ZendaNixTjSdk.tjEvent(app, event("login", "cu9", "op9"));
        TestSupport.waitUntil("second login", () -> serverEvents("login").size() == 2);
        Thread.sleep(300);
        assertEquals(1, serverEvents("activate").size());
    }

    @Test
    public void gameEventsAndUserActionsAreUploaded() throws Exception {
        ZendaNixTjGameInfo game = new ZendaNixTjGameInfo();
        game.setEventName("boss_killed");
        game.setRoleId("r5");
        ZendaNixTjSdk.tjGameEvent(app, game);
        TestSupport.waitUntil("game log", () -> !server.gameLogs.isEmpty());
        // Each game log is a JSON array whose first element has an "event" object and a "data"
        // object.
        JSONObject log = new org.json.JSONArray(server.gameLogs.get(0)).getJSONObject(0);
        assertEquals("boss_killed", log.getJSONObject("event").getString("event_name"));
        assertEquals("r5", log.getJSONObject("data").getString("role_id"));

        // User actions go to server.userActions rather than events. Each upload is a line of JSON
        // with data_sign "behavior_2" and the page name.
        ZendaNixTjEventInfo action = event("smsdk_user_action", "", "");
        action.getExtInfo().setUserActionName("open_shop");
        action.getExtInfo().setUserActionPageName("shop");
        ZendaNixTjSdk.tjEvent(app, action);
        TestSupport.waitUntil("user action", () -> {
            synchronized (server) {
                return server.userActions.stream().anyMatch(text -> text.contains("open_shop"));
            }
        });
        String line = server.userActions.stream().filter(text -> text.contains("open_shop")).findFirst().get().trim();
        JSONObject uploaded = new JSONObject(line);
        assertEquals("behavior_2", uploaded.getString("data_sign"));
        assertEquals("shop", uploaded.getString("page_name"));
    }

    @Test
    public void anUncaughtExceptionIsReportedAndHandedOn() throws Exception {
        // The previous handler is saved and restored in finally, so the recording handler does not
        // leak into other tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            ZendaNixTjSdk.initExceptionPreHandler(app, new ZendaNixTjEventInfo());
            // Installing twice must still hand the crash on exactly once, to the recorder, as the
            // count of 1 shows.
            ZendaNixTjSdk.initExceptionPreHandler(app, new ZendaNixTjEventInfo());
            IllegalStateException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(1, handedOn.size());
            assertSame(crash, handedOn.get(0));
            JSONObject report = awaitEvent("crash");
            // The crash report carries the exception class name and text containing its message.
            assertEquals(IllegalStateException.class.getName(), report.getString("error_type"));
            assertTrue(report.getString("error_content").contains("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void retentionIsCountedOnceOnTheRightDay() {
        TjPrefsUtil prefs = TjPrefsUtil.getPrefs(app);
        // Same calendar day (10:00 to 22:00) sets no next-day flag, but the next day at 08:00
        // does. Flags are keyed by open id, as in "next_day_o1".
        ZendaNixTjSdk.onNextDayStay(app, "o1", "2026-03-01 10:00:00", "2026-03-01 22:00:00");
        assertFalse(prefs.getBoolean("next_day_o1", false));
        ZendaNixTjSdk.onNextDayStay(app, "o1", "2026-03-01 10:00:00", "2026-03-02 08:00:00");
        assertTrue(prefs.getBoolean("next_day_o1", false));

        // A week gap counts at 7 days (03-01 to 03-08) but not at 8 (to 03-09). The malformed
        // "short" date must not throw.
        ZendaNixTjSdk.onWeekStay(app, "o1", "2026-03-01", "2026-03-09");
        assertFalse(prefs.getBoolean("a_week_o1", false));
        ZendaNixTjSdk.onWeekStay(app, "o1", "2026-03-01", "2026-03-08");
        assertTrue(prefs.getBoolean("a_week_o1", false));
        ZendaNixTjSdk.onWeekStay(app, "o1", "short", "2026-03-08");
    }

    @Test
    public void deviceIdentitiesAndVersion() {
        String key = ZendaNixTjSdk.getDeviceKey(app);
        assertEquals(TjDeviceKeyUtil.buildDeviceKey(app), key);
        // The device key is 32 characters and matches TjDeviceKeyUtil's build. OAID and IMEI are
        // empty under Robolectric.
        assertEquals(32, key.length());
        assertTrue(TextUtils.isEmpty(ZendaNixTjSdk.getOAID()));
        assertEquals("", ZendaNixTjSdk.getImei());
        assertEquals("R5R2.2.4|2.3.7-白包0", ZendaNixTjSdk.getSdkFullVersion());
        // A key set with setDeviceKey replaces the built one in getDeviceKey.
        ZendaNixTjSdk.setDeviceKey("cloud-key");
        assertEquals("cloud-key", ZendaNixTjSdk.getDeviceKey(app));
        assertNotEquals(key, ZendaNixTjSdk.getDeviceKey(app));
    }

    @Test
    public void requestTaskParsesTheServerAnswers() {
        List<Object> results = new ArrayList<>();
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                results.add(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                results.add(errorCode + " " + errorMessage);
            }
        };
        // Results are read right after execute, so the test relies on each callback having run by
        // then, in call order.
        new RequestTask<Object>(app, new VersionParser(), callback).execute(Constants.STRONG_UPDATE, "{\"apk_version_code\":0}");
        new RequestTask<Object>(app, new BaseResponseParser(), callback).execute(Constants.RH_SDK_INFO, "{}");
        new RequestTask<Object>(app, new BaseResponseParser(), callback).execute(TjUrls.BASE + "/missing", "{}");
        // The update check answers version 1 with code "0" and the SDK info answers "ok". An
        // unknown path fails with -1 and the network error text.
        assertEquals(1, ((VersionInfo) results.get(0)).getVersion());
        assertEquals("0", ((VersionInfo) results.get(0)).getCode());
        assertEquals("ok", ((BaseResponse) results.get(1)).getMessage());
        assertEquals("-1 网络错误，网络不给力", results.get(2));
    }
}
