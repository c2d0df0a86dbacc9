/*
 * A prompt that cannot be cancelled, with a fixed title, body and two fixed button labels. This
 * class sets no button listener, so the caller decides what the buttons do.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * 拒绝协议后的提示：可以再看一次协议，或退出游戏
 */
public class PermissionRejectDialog extends BaseDialog {

    public PermissionRejectDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessageContent("温馨提示", "您需要同意用户协议与隐私政策才能继续游戏。", "查看协议", "退出游戏");
    }
}
