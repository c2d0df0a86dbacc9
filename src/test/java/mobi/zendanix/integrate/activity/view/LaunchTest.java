/*
 * Drives the splash activity under Robolectric from launch to the game screen, against a backend
 * server taken from TestSupport in setUp, and calls TestSupport.newProcess after each test. Each
 * test calls launch to build the splash from a launcher intent and run the main looper past its
 * splash duration. It then answers the dialogs the splash shows and the permission requests it
 * starts, and checks which activity the splash started next. The network tests stop the server
 * before launch and restart it on the port of TjUrls.BASE, so later tests still reach it.
 */
package mobi.zendanix.integrate.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;

import backend.BackendServer;
import backend.TestSupport;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.tj.util.TjUrls;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private BackendServer server;
    /**
     * Set by launch and read by every helper, so calling launch a second time in one test points
     * the helpers at the new splash instance.
     */
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    private void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Idles 200 ms past splashDuration, so tasks the splash posted on the main looper with
        // delays up to its duration have run before the test looks for dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.splashDuration + 200));
    }

    private <T extends Dialog> T awaitDialog(Class<T> type) {
        // Only the most recent dialog counts, so an earlier dialog of this type no longer matches
        // once another dialog has opened after it.
        TestSupport.waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The next activity the splash started, past the system permission screens. */
    private Intent nextScreen() {
        Intent intent;
        // Permission-request intents are drained from the started-activity queue; the first other
        // intent is returned, or null when the queue runs out.
        do {
            intent = shadowOf(splash).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Answers the system permission screen the splash opened, as the system does. */
    private void answerPermission(int result) {
        // Consumes the next started intent, which must be the permission request. The reply echoes
        // the asked names with a single result code, which fits requests for one permission at a
        // time.
        Intent request = shadowOf(splash).getNextStartedActivity();
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void agreementAcceptedAndPermissionsGrantedOpenTheGame() {
        launch();
        awaitDialog(AgreementDialog.class).findButton(true).performClick();
        Application app = RuntimeEnvironment.getApplication();
        LocalStorageMain storage = LocalStorageMain.getInstance(app);
        // The default arguments make a missing key fail both checks; accepting must store privacy
        // version 1 and exactly this nine-line list.
        assertEquals(1, storage.getInt(Constants.PRIVACY_VERSION, 0));
        assertEquals("0\n0\n0\n0\n0\n1\n0\n0\n1\n", storage.getString(Constants.AGREE_PERMISSIONS_LIST, ""));

        // Permissions are asked one per request, READ_PHONE_STATE first. Granting in the shadow
        // application before answering keeps the system state in line with the result delivered.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);

        // Both permission intents were consumed above, so the next started activity is the game
        // intent, which must resolve to AppActivity.
        Intent game = nextScreen();
        assertEquals("com.zendanix.channel.splash.MAIN", game.getAction());
        assertEquals(AppActivity.class.getName(), app.getPackageManager().resolveActivity(game, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsStillOpenTheGameAndAreNotAskedAgain() {
        launch();
        awaitDialog(AgreementDialog.class).findButton(true).performClick();
        // After both denials the splash shows PermissionDeniedDialog instead of starting the game,
        // so nothing but permission requests has started yet.
        answerPermission(PackageManager.PERMISSION_DENIED);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(nextScreen());
        awaitDialog(PermissionDeniedDialog.class).findButton(true).performClick();
        assertEquals("com.zendanix.channel.splash.MAIN", nextScreen().getAction());

        // A second launch in the same test goes straight to the game intent with no permission
        // request, so the denial outlives the first splash.
        launch();
        assertEquals("com.zendanix.channel.splash.MAIN", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void decliningTheAgreementTwiceLeavesWithoutTheGame() {
        launch();
        // Declining brings up PermissionRejectDialog. Its positive button shows the agreement
        // again, and declining that and then taking the negative button finishes the splash
        // without starting the game.
        awaitDialog(AgreementDialog.class).findButton(false).performClick();
        awaitDialog(PermissionRejectDialog.class).findButton(true).performClick();
        awaitDialog(AgreementDialog.class).findButton(false).performClick();
        awaitDialog(PermissionRejectDialog.class).findButton(false).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextScreen());
    }

    @Test
    public void aNetworkErrorOffersRetry() throws Exception {
        // With the server stopped, launch ends in an AlertDialog that cannot be cancelled.
        server.stop();
        try {
            launch();
            AlertDialog error = awaitDialog(AlertDialog.class);
            assertFalse(shadowOf(error).isCancelable());
        } finally {
            // Restarted before the retry click, so the retried request reaches the server and the
            // agreement dialog follows.
            server.start(URI.create(TjUrls.BASE).getPort());
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(AgreementDialog.class);
    }

    @Test
    public void aNetworkErrorOffersExit() throws Exception {
        server.stop();
        try {
            launch();
            // The negative button finishes the splash without starting any activity other than a
            // permission request.
            awaitDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.waitUntil("splash closed", () -> splash.isFinishing());
            assertNull(nextScreen());
        } finally {
            // The finally block restarts the server even when an assertion fails, so later tests
            // find it running.
            server.start(URI.create(TjUrls.BASE).getPort());
        }
    }
}
