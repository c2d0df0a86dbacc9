package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.lib.JsbBridgeWrapper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import backend.TestSupport;
import mobi.zendanix.integrate.activity.view.SplashActivity;
import mobi.zendanix.integrate.channeldemo.MyActivity;
import mobi.zendanix.tj.util.TjUrls;

/**
 * The start command: the backend stand-in, then the app under Robolectric from GameApplication and
 * the launcher on into AppActivity. Standard input drives it, a line each: an onTsMessage payload as
 * the game script sends it, "demo <button id>" to tap a button of the SDK demo screen, or
 * "dialog <button text>" to answer the dialog on top. It prints what the screens show and every
 * onAndroidMsg message.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppStart.class, "run"));
        result.getFailures().forEach(failure -> System.out.println("failed: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Set<Object> shown = new HashSet<>();
    private MyActivity demo;

    @Test
    public void run() throws Exception {
        TestSupport.server();
        System.out.println("backend stand-in at " + TjUrls.BASE);
        JsbBridgeWrapper.getInstance().setScriptReceiver((event, arg) -> System.out.println(event + " " + arg));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("screen: launcher splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.splashDuration));
        settle();
        Intent next;
        for (int step = 0; (next = shadowOf(splash).getNextStartedActivity()) == null
                || !next.getAction().startsWith("com.zendanix"); step++) {
            if (step == 10) {
                throw new IllegalStateException("the launcher did not open the game");
            }
            if (next == null) {
                answer("同意");
            } else {
                String[] asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("permission asked and granted: " + String.join(", ", asked));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                shadowOf(splash).receiveResult(next, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
            }
            settle();
        }
        Robolectric.buildActivity(AppActivity.class, next).setup();
        System.out.println("screen: game (AppActivity)");
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            line = line.trim();
            if (line.startsWith("demo ")) {
                if (demo == null) {
                    demo = Robolectric.buildActivity(MyActivity.class).setup().get();
                    System.out.println("screen: SDK demo");
                }
                int id = demo.getResources().getIdentifier(line.substring(5).trim(), "id", demo.getPackageName());
                demo.findViewById(id).performClick();
            } else if (line.startsWith("dialog ")) {
                answer(line.substring(7).trim());
            } else if (!line.isEmpty()) {
                JsbBridgeWrapper.getInstance().dispatchEventToNative("onTsMessage", line);
            }
            settle();
        }
    }

    /** Runs the app for a moment and prints new toasts and dialogs. */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && shown.add(toast)) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && shown.add(dialog)) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
            }
            Thread.sleep(50);
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(view instanceof Button ? " [" : " | ").append(((TextView) view).getText()).append(view instanceof Button ? "]" : "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps the button with this text on the dialog on top. */
    private void answer(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            System.out.println("no button " + text);
        } else {
            button.performClick();
        }
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
