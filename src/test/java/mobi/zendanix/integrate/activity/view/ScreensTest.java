/*
 * Exercises the SDK's screens one by one under Robolectric. They are the update flow through
 * GameUpdateActivity with its update and download dialogs, the start notice, the service-contact,
 * policy and float-menu dialogs, the web page activity's login result, and the pressed-state
 * backgrounds of three button classes. A plain Activity built in setUp hosts the dialogs and
 * receives the started intents, and openUpdateScreen edits the settings of the backend server
 * taken from TestSupport. views walks a dialog's decor view to collect shown views, and withText
 * picks the one with matching text. The calls list records exit, cancel and dismissal callbacks in
 * the order they fire.
 */
package mobi.zendanix.integrate.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestSupport;
import mobi.zendanix.integrate.floating.FloatMenuDialog;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.ZendanixRHSdkFileProvider;
import mobi.zendanix.integrate.util.IntentActions;
import mobi.zendanix.integrate.util.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Filled by the listener and callback that openUpdateScreen registers; index 0 holds the first
     * callback that fired.
     */
    private final List<String> calls = new ArrayList<>();
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    /**
     * Depth-first pre-order walk, so results come in layout order, which tests rely on when taking
     * the first or last ImageView. A view is kept only when isShown, so views inside a hidden
     * parent are visited but skipped.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Matches the whole text exactly; contentEquals lets spanned or styled text match a plain
     * String. When no shown view matches, the test fails with an AssertionError naming the text.
     */
    private static <T extends TextView> T withText(Dialog dialog, Class<T> type, String text) {
        for (T view : views(dialog.getWindow().getDecorView(), type, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The last shown dialog of this type, once it shows (other dialogs may open meanwhile). */
    private static <T extends Dialog> T awaitDialog(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The list is cleared on each poll because the condition may run many times. The last
        // showing match in getShownDialogs order is returned.
        TestSupport.waitUntil(type.getSimpleName(), () -> {
            found.clear();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found.add(type.cast(dialog));
                }
            }
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    /** The SDK's start checks for an update; the server offers version 2 of the given type. */
    private GameUpdateActivity openUpdateScreen(String updateType) throws Exception {
        // The update entry is edited under the server's lock, setting version 2 and the requested
        // update type before the SDK start runs its update check.
        synchronized (server) {
            server.settings.getJSONObject("update").put("version", 2).put("update_type", updateType);
        }
        DefaultGameMethod.getInstance().onCreate(activity);
        // A one-element array lets the lambda keep the intent it finds. Any started activity
        // dequeued ahead of GameUpdateActivity is dropped.
        Intent[] started = new Intent[1];
        TestSupport.waitUntil("update screen", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && GameUpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // weak_coercion must be true exactly when the update type is "2". Because the default is
        // true, a missing extra passes only for type "2".
        assertEquals("2".equals(updateType), started[0].getBooleanExtra("weak_coercion", true));
        // Both listeners are static and set before the activity is built, so they are in place for
        // any callback the screen makes.
        GameUpdateActivity.setGameSDKExitListener(new GameSDKExitListener() {
            @Override
            public void onExit(int code, String msg) {
                calls.add("exit " + code);
            }

            @Override
            public void onCancel(int code, String msg) {
                calls.add("cancel");
            }
        });
        GameUpdateActivity.setUpdateCallback(() -> calls.add("dismissed"));
        // Robolectric records started activities without launching them, so the screen is built by
        // hand from the captured intent.
        GameUpdateActivity screen = Robolectric.buildActivity(GameUpdateActivity.class, started[0]).setup().get();
        awaitDialog(UpdateDialog.class);
        return screen;
    }

    @Test
    public void aForcedUpdateDownloadsAndInstallsThePackage() throws Exception {
        GameUpdateActivity screen = openUpdateScreen("1");
        // The download dialog's title must reach the completion text; it must then show 100%, hide
        // cancel and show exit.
        withText(awaitDialog(UpdateDialog.class), Button.class, "立即更新").performClick();
        DownloadDialog download = awaitDialog(DownloadDialog.class);
        TestSupport.waitUntil("download", () -> "下载完成".contentEquals(download.getTitleText().getText()));
        assertEquals("100%", download.getPercentText().getText().toString());
        assertEquals(View.GONE, download.getCancelButton().getVisibility());
        assertEquals(View.VISIBLE, download.getExitButton().getVisibility());

        // Install is a VIEW intent for a package archive on the file provider authority.
        // Registering the provider under that authority lets the query read the file size, which
        // must be 65536.
        download.getInstallButton().performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.jw.jlbdg.ld.zendanix.fileprovider", install.getData().getAuthority());
        Robolectric.setupContentProvider(ZendanixRHSdkFileProvider.class, install.getData().getAuthority());
        try (Cursor cursor = screen.getContentResolver().query(install.getData(), null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(65536, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Exit reports code 0 to the exit listener and finishes the update screen.
        download.getExitButton().performClick();
        assertEquals("exit 0", calls.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingTheDownloadGoesBackToTheUpdateDialog() throws Exception {
        openUpdateScreen("1");
        UpdateDialog update = awaitDialog(UpdateDialog.class);
        withText(update, Button.class, "立即更新").performClick();
        DownloadDialog download = awaitDialog(DownloadDialog.class);
        // Cancel closes only the download dialog; the update dialog under it stays showing.
        download.getCancelButton().performClick();
        assertFalse(download.isShowing());
        assertTrue(update.isShowing());
    }

    @Test
    public void aWeakUpdateCanBeSkippedForSevenDays() throws Exception {
        GameUpdateActivity screen = openUpdateScreen("2");
        UpdateDialog update = awaitDialog(UpdateDialog.class);
        List<ImageView> images = views(update.getWindow().getDecorView(), ImageView.class, new ArrayList<>());
        // The last shown ImageView is the box that skips the update. Ticking it before skipping
        // stores the current time under not_show_update, so the value is at least the time read
        // just before the click.
        images.get(images.size() - 1).performClick();
        long before = System.currentTimeMillis();
        withText(update, Button.class, "暂不更新").performClick();
        assertTrue(LocalStorageMain.getInstance(screen).getLong("not_show_update", 0) >= before);
        assertEquals("dismissed", calls.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skippingWithoutTheBoxAsksAgainNextTime() throws Exception {
        GameUpdateActivity screen = openUpdateScreen("2");
        withText(awaitDialog(UpdateDialog.class), Button.class, "暂不更新").performClick();
        // Without the box the stored value stays at the default 0, yet the dismiss callback still
        // fires and the screen finishes.
        assertEquals(0, LocalStorageMain.getInstance(screen).getLong("not_show_update", 0));
        assertEquals("dismissed", calls.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theStartShowsTheFirstNotice() {
        // The SDK start shows the notice dialog with its welcome text, and the notice's button
        // closes it.
        DefaultGameMethod.getInstance().onCreate(activity);
        NoticeDialog notice = awaitDialog(NoticeDialog.class);
        withText(notice, TextView.class, "欢迎来到游戏，祝您游戏愉快！");
        withText(notice, Button.class, "知道了").performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void serviceContactCopiesItsEmail() {
        ServiceContactDialog dialog = new ServiceContactDialog(activity);
        dialog.show();
        withText(dialog, TextView.class, Constants.SERVICE_TITLE);
        withText(dialog, Button.class, "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts Constants.SERVICE_EMAIL on the system clipboard as the first clip item and
        // shows a confirmation toast.
        assertEquals(Constants.SERVICE_EMAIL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyDialogOpensEachDocumentAndCloses() {
        PolicyDialog policy = new PolicyDialog(activity, "privacy text", "agreement text");
        policy.show();
        // Each document link opens a MessageDialog showing the text passed to the constructor; the
        // first ImageView in the policy dialog closes it.
        withText(policy, TextView.class, "《隐私政策》").performClick();
        MessageDialog document = (MessageDialog) ShadowDialog.getLatestDialog();
        withText(document, TextView.class, "privacy text");
        withText(document, Button.class, "确定").performClick();
        assertFalse(document.isShowing());
        withText(policy, TextView.class, "《用户协议》").performClick();
        withText(ShadowDialog.getLatestDialog(), TextView.class, "agreement text");
        views(policy.getWindow().getDecorView(), ImageView.class, new ArrayList<>()).get(0).performClick();
        assertFalse(policy.isShowing());
    }

    @Test
    public void floatMenuOpensTheUserServiceAndLogoutPages() throws Exception {
        FloatMenuDialog menu = new FloatMenuDialog(activity);
        menu.show();
        // The menu is shown again before each click in case a click closes it. The checks below
        // then take the expected starts: one for result with request code 911, the logout page,
        // the service page and the user center.
        List<ImageView> items = views(menu.getWindow().getDecorView(), ImageView.class, new ArrayList<>());
        for (ImageView item : items) {
            menu.show();
            item.performClick();
        }
        assertEquals(911, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(UrlConstants.LOGOUT_URL, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals("&floatbox=1", service.getStringExtra("data"));
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentActions.action(1), user.getAction());
        assertEquals(UrlConstants.USER_CENTER_URL, user.getStringExtra("url"));

        // The WebView is the first child of the content view. The service intent's data
        // &floatbox=1 loads as SERVICE_URL?floatbox=1 followed by &channel_label= and the channel
        // label.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, service).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(UrlConstants.SERVICE_URL + "?floatbox=1&channel_label=" + DefaultGameMethod.getInstance(activity).getChannelLabel(),
                shadowOf(web).getLastLoadedUrl());
        // A result with code 0 sets RESULT_LOGIN, passes cid through and packs login_account into
        // a UserInfo under user_info_key; the page then finishes.
        page.result(new JSONObject().put("code", 0).put("cid", "cu5").put("login_account", "acc5").put("session_id", "s5").toString());
        assertEquals(WebPageActivity.RESULT_LOGIN, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("cu5", result.getStringExtra("cid"));
        assertEquals("acc5", ((UserInfo) result.getSerializableExtra("user_info_key")).getLoginAccount());
        assertTrue(page.isFinishing());
    }

    /**
     * The cast only holds while the background's drawable for the current state is a
     * GradientDrawable with a color set.
     */
    private static int color(Button button, boolean pressed) {
        button.setPressed(pressed);
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void buttonsShowTheirStateDrawables() {
        PrimaryButton primary = new PrimaryButton(activity);
        assertEquals(0xff07bf44, color(primary, false));
        assertEquals(0xff05ac3d, color(primary, true));
        SecondaryButton secondary = new SecondaryButton(activity);
        assertEquals(0xff999999, color(secondary, false));
        assertEquals(0xffe2e2e2, color(secondary, true));
        // AgreeButton is only compared by drawable, not by color: its pressed drawable must differ
        // from its normal one.
        AgreeButton agree = new AgreeButton(activity);
        agree.setPressed(false);
        Object normal = agree.getBackground().getCurrent();
        agree.setPressed(true);
        assertNotNull(normal);
        assertNotEquals(normal, agree.getBackground().getCurrent());
    }
}
