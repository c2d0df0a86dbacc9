/*
 * Drives the SDK's shared DefaultGameMethod against the local backend started in setUp, with a
 * plain Robolectric activity as host. Every listener appends a short string to answers, and await
 * waits for the oldest one and checks its prefix. Each test therefore reads the answers in the
 * order its calls produce them. Calls that need a signed-in user run after login(), while the
 * other tests read common request parameters, the notch height and the floating icon directly.
 */
package com.veldezo.zendanix.sdk.corebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.corebase.cmd.CommonParams;
import com.veldezo.zendanix.sdk.corebase.config.CoreConstants;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;
import com.veldezo.zendanix.sdk.floatview.window.FloatConfig;
import com.veldezo.zendanix.sdk.floatview.window.FloatWindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestSupport;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameSDKBindPhoneWithoutUiListener;
import mobi.zendanix.integrate.game.GameSDKImageBitmapListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKPhoneStateListener;
import mobi.zendanix.integrate.game.GameSDKSmsListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;

@RunWith(RobolectricTestRunner.class)
public class CoreSdkTest {

    private static final String PHONE = "13800000001";

    /**
     * A queue: listeners append and await removes from the front, so an unread answer would be
     * seen by the next await.
     */
    private final List<String> answers = new ArrayList<>();
    private BackendServer server;
    private Activity activity;
    private DefaultGameMethod sdk;

    @Before
    public void setUp() throws Exception {
        // The server is kept so tests can read the picture and SMS codes it issued.
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = DefaultGameMethod.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    /**
     * The listener is set before onCreate and login so the login answer is caught and consumed by
     * the await that follows.
     */
    private void login() {
        sdk.setGameSDKLoginListener(new GameSDKLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                answers.add("login");
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                answers.add("login failed " + errorMsg);
            }

            @Override
            public void onLoginCancel() {
                answers.add("login cancel");
            }
        });
        sdk.onCreate(activity);
        sdk.login(activity);
        await("login");
    }

    private String await(String prefix) {
        // The prefix labels the wait; the assertion message is the answer itself, so a mismatch
        // shows what came instead.
        TestSupport.waitUntil(prefix, () -> !answers.isEmpty());
        String answer = answers.remove(0);
        assertTrue(answer, answer.startsWith(prefix));
        return answer;
    }

    private final GameSDKPhoneStateListener phoneState = new GameSDKPhoneStateListener() {
        @Override
        public void onSuccess(boolean bound) {
            answers.add("bound " + bound);
        }

        @Override
        public void onFailed(String msg) {
            answers.add("state failed " + msg);
        }
    };

    private final GameSDKSmsListener sms = new GameSDKSmsListener() {
        @Override
        public void onSuccess() {
            answers.add("sms sent");
        }

        @Override
        public void onFailed(String msg) {
            answers.add("sms failed " + msg);
        }

        @Override
        public void onImageVerify(String msg) {
            answers.add("picture code " + msg);
        }
    };

    private final GameSDKBindPhoneWithoutUiListener bind = new GameSDKBindPhoneWithoutUiListener() {
        @Override
        public void onFailed(String msg) {
            answers.add("bind failed " + msg);
        }

        @Override
        public void onSuccess() {
            answers.add("bound now");
        }
    };

    @Test
    public void bindingAPhoneWithItsSmsCode() {
        login();
        sdk.hasBindPhone(activity, "account", phoneState);
        await("bound false");

        // The first code request for the number succeeds with no picture code; the second for the
        // same number is answered with a request for one.
        sdk.getSMS(activity, PHONE, "", sms);
        await("sms sent");
        sdk.getSMS(activity, PHONE, "", sms);
        assertEquals("picture code 请输入图片验证码", await("picture code"));

        Bitmap[] picture = new Bitmap[1];
        sdk.getImageBitmap(activity, PHONE, new GameSDKImageBitmapListener() {
            @Override
            public void onSuccess(Bitmap result) {
                picture[0] = result;
                answers.add("picture");
            }

            @Override
            public void onFailed(String msg) {
                answers.add("picture failed " + msg);
            }
        });
        await("picture");
        // The picture is expected to be 4 * 22 + 6 = 94 pixels wide.
        assertEquals(4 * 22 + 6, picture[0].getWidth());
        // Retrying with the picture code the server recorded for this number lets the SMS go out.
        sdk.getSMS(activity, PHONE, server.pictureCodes.get(PHONE), sms);
        await("sms sent");

        // A wrong code fails first, then the code the server sent binds the phone, and the state
        // call afterwards reports true.
        sdk.bindPhoneWithoutUi(activity, "account", PHONE, "bad-code", bind);
        assertEquals("bind failed 验证码错误", await("bind failed"));
        sdk.bindPhoneWithoutUi(activity, "account", PHONE, server.smsCode(PHONE), bind);
        await("bound now");
        sdk.hasBindPhone(activity, "account", phoneState);
        await("bound true");
    }

    @Test
    public void bindPhoneCallsNeedALogin() {
        // Without a login the state check fails with the login-required message, and the code
        // request fails too.
        sdk.hasBindPhone(activity, "account", phoneState);
        assertEquals("state failed 请先登录", await("state failed"));
        sdk.getSMS(activity, "123", "", sms);
        await("sms failed");
    }

    @Test
    public void commonParamsComeFromStorageOrFromTheStatisticsSdk() {
        // After one tracked event, CommonParams take the device key and code from the statistics
        // SDK, with platform "1", game "1001", SDK model "1" and no channel.
        ZendaNixTjEventInfo event = new ZendaNixTjEventInfo();
        event.setEventKey("other");
        ZendaNixTjSdk.tjEvent(activity, event);
        CommonParams fromStatistics = CommonParams.create(activity);
        assertEquals("1", fromStatistics.platform);
        assertEquals("1001", fromStatistics.gameId);
        assertEquals(ZendaNixTjSdk.getDeviceKey(activity), fromStatistics.deviceKey);
        assertEquals(ZendaNixTjSdk.getDeviceJSONObject(activity).optString("device_code"), fromStatistics.deviceCode);
        assertNull(fromStatistics.channelId);
        assertEquals("1", fromStatistics.sdkModel);

        // Values stored locally take over. The channel JSON gives sdkId and channelId, numbers in
        // the device JSON come back as strings (77 becomes "77"), and serialId is "" when the
        // channel info carries none.
        LocalStorageMain storage = LocalStorageMain.getInstance(activity);
        storage.putString(CoreConstants.StorageKeys.CHANNEL_INFO, "{\"SDK_IDENTIFY\":\"s9\",\"CHANNEL_ID\":\"c9\"}");
        storage.putString(CoreConstants.StorageKeys.DEVICE_CODE, "dc9");
        storage.putString(CoreConstants.StorageKeys.DEVICE_INFO, "{\"gameId\":77,\"platform\":2,\"androidId\":\"a9\"}");
        CommonParams fromStorage = CommonParams.create(activity);
        assertEquals("s9", fromStorage.sdkId);
        assertEquals("c9", fromStorage.channelId);
        assertEquals("", fromStorage.serialId);
        assertEquals("dc9", fromStorage.deviceCode);
        assertEquals("77", fromStorage.gameId);
        assertEquals("2", fromStorage.platform);
        assertEquals("a9", fromStorage.androidId);
    }

    @Test
    public void notchHeightOnThisHostIsTheStatusBar() {
        // On this host the notch height equals the status bar height.
        assertEquals(NotchPhoneUtils.getStatusBarHeight(activity), NotchPhoneUtils.getNotchHeight(activity));
    }

    @Test
    public void theFloatIconShowsForAnAccountAndReportsTaps() {
        // The art path and names must be set before the manager loads its icon.
        FloatConfig.resourcePath = "assets/mobi/zendanix/integrate/res";
        FloatConfig.iconName = "hover_icon.png";
        FloatConfig.pressedIconName = "hover_icon.png";
        ViewGroup content = activity.findViewById(android.R.id.content);
        FloatWindowManager manager = FloatWindowManager.getInstance(activity);
        manager.setOnFloatClickListener(() -> answers.add("tapped"));

        // Without an account, onResume adds nothing to the content frame. After setAccount it
        // attaches a clickable image as the last child; tapping it calls the listener, and onPause
        // detaches it.
        manager.onResume(activity);
        assertEquals(0, content.getChildCount());
        manager.setAccount("op1");
        manager.onResume(activity);
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertNotNull(((android.widget.ImageView) icon).getDrawable());
        icon.performClick();
        assertEquals("tapped", await("tapped"));
        manager.onPause(activity);
        assertFalse(icon.isAttachedToWindow());
    }
}
