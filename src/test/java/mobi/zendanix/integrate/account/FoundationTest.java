/*
 * Tests the account layer's base parts: channel data read from hand-built APK files, configuration
 * and request parameters, encrypted caches, the user store, HTTP requests through each parser, and
 * bundled art. apk and signingBlock build files in the zip and APK signing block layouts, so the
 * readers see a real file. loadConfig picks up a channel once the package's publicSourceDir points
 * at such a file. Each test starts the backend in setUp and ends with TestSupport.newProcess.
 */
package mobi.zendanix.integrate.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.TestSupport;
import mobi.zendanix.integrate.bean.AutoLoginResult;
import mobi.zendanix.integrate.bean.request.AccountListRequest;
import mobi.zendanix.integrate.bean.request.AutoLoginRequest;
import mobi.zendanix.integrate.channel.ApkCommentReader;
import mobi.zendanix.integrate.channel.ApkSigningDetector;
import mobi.zendanix.integrate.channel.ChannelReader;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.model.AgreementInfo;
import mobi.zendanix.integrate.model.GameResult;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.NoticeInfo;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.model.UpdateInfo;
import mobi.zendanix.integrate.model.parser.AgreementInfoParser;
import mobi.zendanix.integrate.model.request.CacheInfoRequest;
import mobi.zendanix.integrate.model.request.LoginVerifyRequest;
import mobi.zendanix.integrate.model.request.NoticeRequest;
import mobi.zendanix.integrate.model.request.OrderRequest;
import mobi.zendanix.integrate.model.request.StrongUpdateRequest;
import mobi.zendanix.integrate.model.request.UploadCacheRequest;
import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.UrlConstants;
import mobi.zendanix.tj.common.TjCrypto;
import mobi.zendanix.tj.request.ResponseParser;
import mobi.zendanix.tj.util.TjUrls;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * ID under which the channel JSON is stored in the signing block; the readers are given it to
     * find that pair.
     */
    private static final int CHANNEL_BLOCK_ID = -2012129793;

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    /** A zip with one entry, its comment, and (when block is not null) an APK signing block. */
    private File apk(String comment, byte[] block) throws Exception {
        // The entry and comment are written by ZipOutputStream, so the end record starts 22 bytes
        // plus the comment length before the end of the file.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
            out.setComment(comment);
        }
        byte[] bytes = zip.toByteArray();
        // With a block, it is spliced between the entries and the central directory, where APK
        // signing blocks sit.
        if (block != null) {
            ByteBuffer apk = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = bytes.length - 22 - comment.getBytes("UTF-8").length;
            // Offset 16 of the end record holds the central directory's start, read little-endian.
            int centralDirectory = apk.getInt(eocd + 16);
            ByteBuffer result = ByteBuffer.allocate(bytes.length + block.length).order(ByteOrder.LITTLE_ENDIAN);
            result.put(bytes, 0, centralDirectory).put(block).put(bytes, centralDirectory, bytes.length - centralDirectory);
            // Everything after the splice moved by the block's length, so the end record's offset
            // field is rewritten. For example, a directory at 100 with an 80-byte block is written
            // as 180 at eocd + 80 + 16.
            result.putInt(eocd + block.length + 16, centralDirectory + block.length);
            bytes = result.array();
        }
        File file = File.createTempFile("channel", ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static byte[] signingBlock(int[] ids, String[] values) throws Exception {
        ByteArrayOutputStream pairs = new ByteArrayOutputStream();
        for (int i = 0; i < ids.length; i++) {
            byte[] value = values[i].getBytes("UTF-8");
            // Each pair is an 8-byte length covering the 4-byte ID and the value, then the ID,
            // then the value. "signature" is 9 bytes, so its pair records 13 and takes 21 bytes.
            pairs.write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putLong(value.length + 4).putInt(ids[i]).array());
            pairs.write(value);
        }
        // The size field counts the pairs plus the trailing size and the 16-byte magic, hence +
        // 24, while the buffer adds 8 for the leading size. With that one 21-byte pair, the size
        // is 45 and the block is 53 bytes, laid out as size, pairs, size, magic.
        long size = pairs.size() + 24;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).put(pairs.toByteArray()).putLong(size).put("APK Sig Block 42".getBytes("US-ASCII"));
        return block.array();
    }

    @Test
    public void channelReadersReadTheCommentAndTheSigningBlock() throws Exception {
        // A file without a block reads as not v2-signed, and its comment is the channel JSON.
        File v1 = apk("{\"package_id\":\"200200\"}", null);
        assertFalse(ApkSigningDetector.isV2Signed(v1));
        assertEquals("{\"package_id\":\"200200\"}", ApkCommentReader.readComment(v1));

        // A second pair ahead of the channel pair makes the reader find the channel by ID rather
        // than position. An absent ID gives null, and the empty comment reads as "".
        File v2 = apk("", signingBlock(new int[]{0x7109871a, CHANNEL_BLOCK_ID}, new String[]{"signature", "{\"package_id\":\"300300\"}"}));
        assertTrue(ApkSigningDetector.isV2Signed(v2));
        assertEquals("{\"package_id\":\"300300\"}", ChannelReader.readChannelInfo(v2, CHANNEL_BLOCK_ID));
        assertNull(ChannelReader.readChannelInfo(v2, 42));
        assertEquals("", ApkCommentReader.readComment(v2));
    }

    @Test
    public void loadConfigReadsDataSmWithTheApkChannelAndTheMapping() throws Exception {
        // The bundled configuration gives game 1001, packet 100100, channel "57" and version
        // "3.0.0", all copied into the static Constants. The second argument changes the packet: 2
        // gives 100102, and 9 gives 100100 as 0 does.
        JSONObject config = SdkParams.loadConfig(app, 0);
        assertEquals(1001, config.getInt("ZENDANIX_GAME_ID"));
        assertEquals(1001, Constants.ZENDANIX_GAME_ID);
        assertEquals(100100, Constants.ZENDANIX_PACKET_ID);
        assertEquals("57", Constants.CHANNEL_ID);
        assertEquals("3.0.0", Constants.SERIAL_VERSION);
        SdkParams.loadConfig(app, 2);
        assertEquals(100102, Constants.ZENDANIX_PACKET_ID);
        SdkParams.loadConfig(app, 9);
        assertEquals(100100, Constants.ZENDANIX_PACKET_ID);

        // Pointing the package's publicSourceDir at a built file makes its channel win over the
        // configured packet: the signing block gives 300300 and a v1 comment gives 200200.
        File v2 = apk("", signingBlock(new int[]{0x7109871a, CHANNEL_BLOCK_ID}, new String[]{"signature", "{\"package_id\":\"300300\"}"}));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.publicSourceDir = v2.getPath();
        SdkParams.loadConfig(app, 0);
        assertEquals(300300, Constants.ZENDANIX_PACKET_ID);
        File v1 = apk("{\"package_id\":\"200200\"}", null);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.publicSourceDir = v1.getPath();
        SdkParams.loadConfig(app, 0);
        assertEquals(200200, Constants.ZENDANIX_PACKET_ID);
    }

    @Test
    public void requestParamsCarryChannelAndDevice() throws Exception {
        SdkParams.loadConfig(app, 0);
        // The JSON passed in is merged, and channel, serial, game, package, version code, build
        // serial and the statistics device key are added. The false call is checked for channel 57
        // and serial_version "3.0.0".
        JSONObject withChannel = SdkParams.buildRequestParams(app, "{\"extra\":1}", true);
        assertEquals(1, withChannel.getInt("extra"));
        assertEquals("57", withChannel.getString("channel_id"));
        assertEquals("1", withChannel.getString("serial_id"));
        assertEquals(1001, withChannel.getInt("game_id"));
        assertEquals("com.jw.jlbdg.ld", withChannel.getString("package_name"));
        assertEquals(1, withChannel.getInt("apk_version_code"));
        assertEquals(android.os.Build.SERIAL, withChannel.getString("android_serial_number"));
        assertEquals(mobi.zendanix.tj.ZendaNixTjSdk.getDeviceKey(app), withChannel.getString("device_key"));
        JSONObject fixedChannel = SdkParams.buildRequestParams(app, "", false);
        assertEquals(57, fixedChannel.getInt("channel_id"));
        assertEquals("3.0.0", fixedChannel.getString("serial_version"));
    }

    @Test
    public void cachesKeepValuesEncrypted() {
        // Both caches read their own values back, while the raw preference in sm_cache differs
        // from the value and decrypts to it. clear empties only CacheHelper, which then reads "",
        // and the shared value stays.
        CacheHelper.putString(app, StorageKeys.KEY_LAST_LOGIN, "user-1");
        ShareCacheHelper.putShareString(app, StorageKeys.DOUBTABLE_ID_KEY, "doubt-1");
        assertEquals("user-1", CacheHelper.getString(app, StorageKeys.KEY_LAST_LOGIN));
        assertEquals("doubt-1", ShareCacheHelper.getShareString(app, StorageKeys.DOUBTABLE_ID_KEY));
        String stored = app.getSharedPreferences("sm_cache", 0).getString(StorageKeys.KEY_LAST_LOGIN, null);
        assertNotEquals("user-1", stored);
        assertEquals("user-1", TjCrypto.decrypt(stored));
        CacheHelper.clear(app);
        assertEquals("", CacheHelper.getString(app, StorageKeys.KEY_LAST_LOGIN));
        assertEquals("doubt-1", ShareCacheHelper.getShareString(app, StorageKeys.DOUBTABLE_ID_KEY));
    }

    @Test
    public void userStoreSavesAndLooksUpUsers() {
        // Unknown accounts and an empty user give "" rather than null. saveCoreUser makes the user
        // current with credentials, and clearCurrent removes them.
        UserStore.upsertUser(app, "cuA", "accA", "", "", "");
        assertEquals("accA", UserStore.getOpenIdByAccount(app, "accA"));
        assertEquals("", UserStore.getOpenIdByAccount(app, "nobody"));
        assertEquals("", UserStore.getTokenForUser(app, ""));
        UserStore.saveCoreUser(app, "cuB", "tokB", "");
        assertEquals("cuB", UserStore.getCurrent().getCoreUser());
        assertTrue(UserStore.getCurrent().hasCredentials());
        UserStore.clearCurrent();
        assertFalse(UserStore.getCurrent().hasCredentials());
    }

    /**
     * Each request collects one answer, either the parsed result or "failed" with the code, and
     * the wait is labelled by the URL.
     */
    private <T> Object call(String url, String body, ResponseParser<T> parser) {
        List<Object> answer = new ArrayList<>();
        new HttpRequestTask<T>(app, null, parser, new HttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.add(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                answer.add("failed " + errorCode);
            }
        }).execute(url, body);
        TestSupport.waitUntil(url, () -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void eachRequestTypeParsesItsAnswer() throws Exception {
        // Each call checks one parser against the backend's answer for its endpoint.
        AgreementInfo agreement = (AgreementInfo) call(Constants.RH_SDK_INFO, "{}", new AgreementInfoParser());
        assertEquals(1, agreement.getPrivacyVersion());
        assertEquals("https://game.example.com/privacy.html", agreement.getPrivacyPolicyUrl());
        assertTrue(agreement.getPermissionDescriptions().has("PHONE"));

        UpdateInfo update = (UpdateInfo) call(Constants.STRONG_UPDATE, "{\"apk_version_code\":0}", new StrongUpdateRequest());
        assertEquals("0", update.getStatus());
        assertEquals(1, update.getVersionCode());
        assertTrue(update.getDownloadUrl().endsWith("/sdk/download/update.apk"));
        assertEquals("1", ((UpdateInfo) call(Constants.STRONG_UPDATE, "{\"apk_version_code\":1}", new StrongUpdateRequest())).getStatus());

        NoticeInfo notices = (NoticeInfo) call(Constants.GET_NOTICE, "{}", new NoticeRequest());
        assertEquals("欢迎来到游戏，祝您游戏愉快！", notices.getNotices().get(0).getContent());
        assertTrue(((OrderInfo) call(Constants.GET_ORDER_ID, "{\"amount\":6}", new OrderRequest())).getOrderId().startsWith("ORD"));

        // The first verify for a new open ID registers it and the second does not; a body without
        // an open ID fails with code 1.
        LoginResult login = (LoginResult) call(Constants.LOGIN_VERIFY, "{\"other_open_id\":\"found-1\"}", new LoginVerifyRequest());
        assertTrue(login.isRegister());
        assertFalse(((LoginResult) call(Constants.LOGIN_VERIFY, "{\"other_open_id\":\"found-1\"}", new LoginVerifyRequest())).isRegister());
        assertEquals("failed 1", call(Constants.LOGIN_VERIFY, "{}", new LoginVerifyRequest()));

        // An uploaded cache entry reads back by its key, while an unknown key fails with code 1.
        assertEquals(0, ((GameResult) call(Constants.UPLOAD_CACHE_INFO, "{\"key\":\"k1\",\"data\":{\"a\":\"b\"}}", new UploadCacheRequest())).getCode());
        assertEquals("b", new JSONObject((String) call(Constants.GET_CACHE_INFO, "{\"key\":\"k1\"}", new CacheInfoRequest())).getString("a"));
        assertEquals("failed 1", call(Constants.GET_CACHE_INFO, "{\"key\":\"k2\"}", new CacheInfoRequest()));

        assertEquals(1, ((AutoLoginResult) call(UrlConstants.AUTO_LOGIN_URL, "{}", new AutoLoginRequest())).getLoginType());
        // The account list is queried with the account from the verify above and must contain its
        // core user.
        String accounts = (String) call(UrlConstants.ACCOUNT_LIST_URL, "{\"core_user_str\":\"" + login.getLoginAccount() + "\"}", new AccountListRequest());
        assertEquals(login.getCoreUser(), new JSONObject(accounts).getJSONArray("data").getJSONObject(0).getString("core_user"));

        // A path the backend does not serve fails with -1.
        assertEquals("failed -1", call(TjUrls.BASE + "/missing", "{}", new StrongUpdateRequest()));
    }

    @Test
    public void resourceLoaderReadsThePlaceholderArt() {
        // The placeholder images load at their pixel sizes, and a missing name yields null.
        Drawable close = ResourceLoader.getDrawable(Constants.ZENDANIX_SDK_CLOSE_ICON_PNG);
        assertEquals(48, close.getIntrinsicWidth());
        Drawable agree = ResourceLoader.getNinePatchDrawable(app, "agree_normal.9.png");
        assertEquals(30, agree.getIntrinsicWidth());
        assertEquals(80, ResourceLoader.getBitmap("user_icon.png").getWidth());
        assertNull(ResourceLoader.getDrawable("missing.png"));
    }
}
