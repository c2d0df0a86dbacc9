/*
 * Runs SplashActivity under Robolectric and checks its privacy prompt. The splash shows a white
 * background, and only after QuickSdkSplashActivity.SPLASH_MILLIS of main-looper time does the
 * dialog appear. Agreeing starts the game action, finishes the splash, and is remembered so a
 * later splash skips the dialog. Declining goes to the home screen.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.quicksdk.QuickSdkSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ChannelSplashTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    private SplashActivity showSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Advancing the main looper's clock by the splash time runs the delayed step that shows
        // the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        return splash;
    }

    private void answerPrivacy(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the click posted, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingIsStoredAndStartsTheGame() {
        SplashActivity splash = showSplash();
        answerPrivacy(DialogInterface.BUTTON_POSITIVE);
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.zendanix.channel.splash.MAIN", game.getAction());
        assertTrue(splash.isFinishing());

        // Resetting makes getLatestDialog return null unless a new dialog is shown. The stored
        // agreement survives because no new process starts in between.
        ShadowDialog.reset();
        splash = showSplash();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("com.zendanix.channel.splash.MAIN", shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void decliningLeavesForTheHomeScreen() {
        SplashActivity splash = showSplash();
        answerPrivacy(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(splash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(splash.isFinishing());
    }
}
