/*
 * Runs the channel demo activity against the backend server and taps its buttons in order: login,
 * role creation, pay, bind-phone check and exit. Each step is confirmed by polling, either for an
 * exact toast text or for a role_create event recorded by the server after the tap.
 */
package mobi.zendanix.integrate.channeldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.jw.jlbdg.ld.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    private void tap(MyActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Checks only the latest toast, so an earlier toast with the same text cannot satisfy the
     * wait.
     */
    private void awaitToast(String text) {
        TestSupport.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDemoButtonsDriveTheSdk() throws Exception {
        BackendServer server = TestSupport.server();
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The community button starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_demo_get_game_community).getVisibility());

        tap(activity, R.id.btn_demo_zendanix_login);
        awaitToast("demo 登录成功");

        // Events recorded before the tap are skipped by index, so an older role_create cannot
        // satisfy the wait. The list is read under the server's lock.
        int events = server.events.size();
        tap(activity, R.id.btn_demo_zendanix_create_role);
        TestSupport.waitUntil("role_create", () -> {
            synchronized (server) {
                for (JSONObject event : server.events.subList(events, server.events.size())) {
                    if ("role_create".equals(event.optString("key"))) {
                        return true;
                    }
                }
                return false;
            }
        });

        tap(activity, R.id.btn_demo_zendanix_pay);
        awaitToast("demo 支付失败");

        tap(activity, R.id.btn_demo_has_bind_phone);
        awaitToast("demo 未绑定手机，快去绑定吧");

        // Exit opens an AlertDialog, and confirming it must finish the activity and leave a toast
        // that starts with the exit text.
        tap(activity, R.id.btn_demo_zendanix_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("exit", activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("demo 确定退出"));
    }
}
