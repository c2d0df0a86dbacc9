/*
 * Thin wrappers that check one permission for the running process and ask the system to grant
 * permissions through an Activity.
 */
package mobi.zendanix.support;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * 运行时权限的检查与申请
 */
public class PermissionUtils {

    /**
     * 返回 PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED
     */
    public static int checkSelfPermission(Context context, String permission) {
        // Checks against this process's own pid and uid, so the answer describes what the running
        // app itself holds.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * 结果回到 activity 的 onRequestPermissionsResult
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
