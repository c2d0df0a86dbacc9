/*
 * Drives the app by hand inside a Robolectric test. main stores its argument in a system property,
 * runs only the run test through JUnitCore, and exits with 1 on any failure. run starts the
 * backend, opens the first screen, then reads one command per input line. After each command,
 * settle advances the main looper in step with real time, and update mirrors the platform: it
 * starts requested screens, closes finished ones and prints what newly shows. screens is the back
 * stack with its top last; open pushes onto it, update pops it, and results go back to the
 * requester recorded when a screen was opened.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.TestSupport;
import mobi.zendanix.integrate.activity.view.WebPageActivity;
import mobi.zendanix.integrate.channeldemo.MyActivity;
import mobi.zendanix.tj.util.TjUrls;

/**
 * The start command: the backend stand-in, then the app under Robolectric from GameApplication and
 * the launcher, or with the argument "channel" from the channel privacy splash. It plays the host's
 * part: it starts every screen the app starts, hands results back to the screen that asked, and
 * reads the user's lines from standard input (README lists them). It prints each screen, dialog and
 * toast, and every onAndroidMsg message the game script receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // The argument travels as a system property because JUnit creates the test instance
        // itself, so run cannot be handed it directly.
        System.setProperty("appstart.from", args.length > 0 ? args[0] : "");
        Result result = new JUnitCore().run(Request.method(AppStart.class, "run"));
        result.getFailures().forEach(failure -> System.out.println("failed: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A started screen, with the screen that asked for its result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * requester is null and requestCode negative when nothing asked for a result; update then
         * closes the screen without delivering anything.
         */
        final Activity requester;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity requester, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requester = requester;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Back stack of opened screens, top last; the input loop stops once it is empty.
     */
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Toasts and dialogs already printed, so update prints each only once; removing an entry makes
     * it print again.
     */
    private final Set<Object> shown = new HashSet<>();
    /**
     * The one pending permission request and the screen that made it; a newer request replaces
     * both, and grant or deny clears permission.
     */
    private IntentForResult permission;
    private Activity permissionRequester;
    /**
     * The clickable image that update last found as the content frame's last child, or null.
     */
    private View floatIcon;

    @Test
    public void run() throws Exception {
        TestSupport.server();
        System.out.println("backend stand-in at " + TjUrls.BASE);
        // Every event the native side sends to the script is printed as the event name followed by
        // its argument.
        JsbBridgeWrapper.getInstance().setScriptReceiver((event, arg) -> System.out.println(event + " " + arg));
        // With "channel" the splash screen opens directly; otherwise the launcher intent,
        // restricted to this package, is resolved as a home screen would. A null requester and
        // code -1 mean no result is returned.
        open("channel".equals(System.getProperty("appstart.from"))
                ? new Intent(app, mobi.zendanix.integrate.game.method.SplashActivity.class)
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()),
                null, -1);
        // Settling first lets the first screen's startup work and redirects show before any input
        // is read.
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // The loop ends when no screen is left or input closes; the empty check also guarantees
        // top() has a screen in the body.
        while (!screens.isEmpty() && (line = in.readLine()) != null) {
            System.out.println("> " + line);
            line = line.trim();
            // The first space-separated word picks the command and rest is the trimmed remainder,
            // so "tap  Log in" gives word "tap" and rest "Log in". An empty line matches nothing
            // and only settles.
            String word = line.split(" ")[0];
            String rest = line.substring(word.length()).trim();
            Activity top = top();
            Dialog dialog = topDialog();
            if (word.equals("tap") || word.equals("dialog")) {
                // A shown dialog is searched instead of the screen. The counter numbers picture
                // buttons in the same order texts printed them, so "#2" finds the second [#n]
                // listed.
                View button = find((dialog != null ? dialog.getWindow() : top.getWindow()).getDecorView(), rest, new int[]{0});
                if (button == null) {
                    System.out.println("no such button");
                } else {
                    button.performClick();
                }
            } else if (word.equals("back")) {
                // Back goes to the dialog first, as the platform dispatches it.
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top.onBackPressed();
                }
            } else if ((word.equals("grant") || word.equals("deny")) && permission != null) {
                // Without a pending request, grant and deny fall through to "not understood here".
                // The result array starts as zeros, which equals PERMISSION_GRANTED, so grant only
                // has to record the grant in the application for later permission checks.
                String[] names = permission.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                if (word.equals("grant")) {
                    shadowOf(app).grantPermissions(names);
                } else {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                // The answer goes to the screen that asked, matched by its request intent, and
                // carries the asked names with one result per name.
                shadowOf(permissionRequester).receiveResult(permission.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                // Cleared so a repeated grant or deny is not answered twice.
                permission = null;
            } else if (word.equals("type")) {
                // The line is split in two so the typed text may hold spaces. The field is found
                // by its resource entry name in the app package; an unknown name or a missing text
                // prints "no field".
                String[] field = rest.split(" ", 2);
                View view = top.findViewById(top.getResources().getIdentifier(field[0], "id", top.getPackageName()));
                if (view instanceof EditText && field.length == 2) {
                    ((EditText) view).setText(field[1]);
                } else {
                    System.out.println("no field " + field[0]);
                }
            } else if (word.equals("page") && top instanceof WebPageActivity) {
                if (rest.equals("close")) {
                    ((WebPageActivity) top).close();
                } else {
                    ((WebPageActivity) top).result(rest);
                }
            } else if (word.equals("float") && floatIcon != null) {
                floatIcon.performClick();
            } else if (word.equals("demo") && !(top instanceof MyActivity)) {
                // Starting through the top screen lets update pick up the intent and open it like
                // any screen the app starts.
                top.startActivity(new Intent(top, MyActivity.class));
            } else if (line.startsWith("{")) {
                // A line starting with "{" is passed to the native side as an onTsMessage event,
                // as the game script would send it.
                JsbBridgeWrapper.getInstance().dispatchEventToNative("onTsMessage", line);
            } else if (!line.isEmpty()) {
                System.out.println(word.equals("float") ? "no float icon shows"
                        : word.equals("page") ? "no web page is on top" : "not understood here");
            }
            // Each command is followed by settling so its effects print before the next line is
            // read.
            settle();
        }
        System.out.println(screens.isEmpty() ? "no screen is left: the app has ended" : "input ended");
    }

    /**
     * Runs the app with its clock moving on with real time, for a moment and until no task is due
     * within three seconds (at most ten seconds), as Android would.
     */
    private void settle() throws Exception {
        // The loop runs at least 1.5 s of wall time, then continues only while due() reports a
        // task within 3 s, up to 10 s. Each pass idles the looper 50 ms and sleeps 50 ms, so the
        // virtual clock keeps pace with background threads. Example: a task posted 2 s ahead is
        // 0.5 s away at the 1.5 s mark, so settling goes on until it runs; one posted 5 s ahead is
        // 3.5 s away, so settling stops and the task waits for later commands.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 1500 || System.currentTimeMillis() < start + 10000 && due()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            update();
            Thread.sleep(50);
        }
    }

    private static boolean due() {
        // Zero means nothing is scheduled, hence the next > 0 check; the gap is measured against
        // the looper's uptime clock.
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return next > 0 && next - SystemClock.uptimeMillis() < 3000;
    }

    /** Starts what the app started, closes what it finished, and prints what newly shows. */
    private void update() throws Exception {
        IntentForResult started;
        // Drains every start the app recorded; the empty check guards the first call to top()
        // after the last screen closed.
        while (!screens.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            // A permission request is held for the user's grant or deny instead of being opened as
            // a screen.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                permission = started;
                permissionRequester = top();
                System.out.println("permission asked: " + String.join(", ", started.intent.getStringArrayExtra(
                        PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (grant or deny)");
            } else {
                // A non-negative request code means the start asked for a result; requester()
                // finds which screen asked, since it need not be the top.
                open(started.intent, started.requestCode >= 0 ? requester() : null, started.requestCode);
            }
        }
        // A copy is iterated because closing a screen removes it from screens.
        for (Screen screen : new ArrayList<>(screens)) {
            if (screen.activity().isFinishing()) {
                // Only the top screen is resumed, so only it needs pause before stop and destroy;
                // open already paused the others.
                boolean wasTop = screen.activity() == top();
                screens.remove(screen);
                (wasTop ? screen.controller.pause() : screen.controller).stop().destroy();
                System.out.println("screen closed: " + screen.activity().getClass().getSimpleName());
                // A result goes back only for a start that asked for one and while the asking
                // screen is alive, with the code and data the closed screen set.
                if (screen.requestCode >= 0 && screen.requester != null && !screen.requester.isDestroyed()) {
                    shadowOf(screen.requester).receiveResult(screen.intent, shadowOf(screen.activity()).getResultCode(),
                            shadowOf(screen.activity()).getResultIntent());
                }
                // The new top is resumed and printed, and its dialog is dropped from shown so the
                // dialog check below prints it again.
                if (wasTop && !screens.isEmpty()) {
                    screens.get(screens.size() - 1).controller.resume();
                    print("back to screen: ", top());
                    shown.remove(topDialog());
                }
            }
        }
        // Only the latest toast is checked, so when two toasts appear within one step only the
        // second prints.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && shown.add(toast)) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = topDialog();
        if (dialog != null && shown.add(dialog)) {
            System.out.println("dialog:" + texts(dialog.getWindow().getDecorView(), new StringBuilder(), new int[]{0}));
        }
        // A floating icon is taken to be a clickable image attached as the last child of the
        // content frame.
        ViewGroup content = screens.isEmpty() ? null : top().findViewById(android.R.id.content);
        View last = content == null || content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1);
        View icon = last instanceof ImageView && last.hasOnClickListeners() ? last : null;
        // The hint prints only when the icon appears; resetting floatIcon to null when it goes
        // lets a later return print again.
        if (icon != null && floatIcon == null) {
            System.out.println("float icon shows (tap it with: float)");
        }
        floatIcon = icon;
    }

    /** Starts the screen that answers the intent, as Android would, or says that none here does. */
    private void open(Intent intent, Activity requester, int requestCode) throws Exception {
        // When no activity in this package answers the intent, the app hands it outside, and that
        // is only printed.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("leaves the app: " + intent);
            return;
        }
        // The current top is paused before the new screen is created, matching the platform's
        // order.
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).controller.pause();
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup takes the new screen from create to resume with a copy of the intent; the original
        // is kept to match its result to the request.
        screens.add(new Screen(Robolectric.buildActivity(type, new Intent(intent)).setup(), intent, requester, requestCode));
        print("screen: ", top());
    }

    /** The screen that asked for a result: Android marks it when it starts a screen for one. */
    private Activity requester() throws Exception {
        // The platform's Activity sets this private flag when startActivityForResult gets a
        // non-negative code. It is read by reflection from the top down and cleared so the same
        // screen is not picked for the next start; with no flag set, the top is assumed.
        Field asked = Activity.class.getDeclaredField("mStartedActivity");
        asked.setAccessible(true);
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (asked.getBoolean(screens.get(i).activity())) {
                asked.setBoolean(screens.get(i).activity(), false);
                return screens.get(i).activity();
            }
        }
        return top();
    }

    private Activity top() {
        return screens.get(screens.size() - 1).activity();
    }

    private static void print(String what, Activity activity) {
        System.out.println(what + activity.getClass().getSimpleName()
                + texts(activity.getWindow().getDecorView(), new StringBuilder(), new int[]{0}));
    }

    /** The dialog on top of the screen on top. */
    private Dialog topDialog() {
        // Newest dialogs are checked first, and context wrappers are unwrapped to reach the owning
        // activity. A showing dialog counts when the top screen owns it or no activity does, so
        // dialogs of lower screens are skipped.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && !screens.isEmpty(); i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && (owner == top() || !(owner instanceof Activity))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Texts as "| text", buttons as "[text]" or, showing only a picture, by place as "[#n]", fields
     * as "<id: text>", and a web page's full address.
     */
    private static StringBuilder texts(View view, StringBuilder out, int[] pictures) {
        // Hidden views and their subtrees add nothing. One counter shared through the recursion
        // numbers picture buttons in depth-first order. Example: a title "Login", a field with id
        // account holding "a1", a clickable "OK" and a clickable image print " | Login <account:
        // a1> [OK] [#1]".
        if (!view.isShown()) {
            return out;
        }
        // EditText is a TextView, so it is tested first; TextViews with empty text print nothing.
        if (view instanceof EditText) {
            out.append(" <").append(view.getId() == View.NO_ID ? "field" : view.getResources().getResourceEntryName(view.getId())).append(": ")
                    .append(((EditText) view).getText()).append(">");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean button = view.hasOnClickListeners();
            out.append(button ? " [" : " | ").append(((TextView) view).getText()).append(button ? "]" : "");
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            out.append(" [#").append(++pictures[0]).append("]");
        } else if (view instanceof WebView) {
            out.append(" page: ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out, pictures);
        }
        return out;
    }

    /** The button with this text, or with "#n" the n-th that shows only a picture. */
    private static View find(View view, String text, int[] pictures) {
        // The first match in depth-first order wins, so of two buttons with the same text the
        // earlier one is returned. The picture counter advances only on shown clickable images, as
        // in texts, which keeps "#n" aligned with the printed numbers.
        if (view.isShown() && view.hasOnClickListeners()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                    || view instanceof ImageView && text.equals("#" + ++pictures[0])) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, pictures);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
