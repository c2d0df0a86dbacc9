/*
 * Tells the user that some permissions are off, using a fixed title, body and one button label.
 * The dialog cannot be cancelled. Either button dismisses it and then runs the optional callback,
 * so the caller learns when the user has closed it.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * 有权限被拒绝时的说明，关闭后回调 onCancel
 */
public class PermissionDeniedDialog extends BaseDialog {

    public interface PermissionDeniedCallback {
        void onCancel();
    }

    /**
     * This may be null. It is read at click time, so setting it at any point before the user
     * clicks still takes effect.
     */
    private PermissionDeniedCallback callback;

    public PermissionDeniedDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                // Delegates to the positive path, so both buttons dismiss first and then call
                // back.
                onPositiveClick(dialog);
            }
        });
    }

    public void setPermissionDeniedCallback(PermissionDeniedCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessageContent("权限未开启", "部分权限未开启，相关功能可能无法使用。您可以稍后在系统设置中开启。", "我知道了", null);
    }
}
