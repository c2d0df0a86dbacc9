/*
 * Builds, entirely in code, a borderless dialog pinned to the top of the screen, with a title and
 * a changeable message, and leaves the screen behind it undimmed. The constructor does all the
 * layout. setMessage replaces the body text, and showDialog and dismissDialog forward to the
 * wrapped Dialog.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

/**
 * 申请系统权限时显示在屏幕上方的用途说明，不挡住系统的权限弹窗
 */
public class PermissionDialog {

    private final Dialog dialog;
    private final TextView messageView;

    public PermissionDialog(Activity activity, boolean landscape, String title, String message) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // t is the dp2px result for 5 and serves as the padding unit: horizontal padding is 3t and
        // vertical padding is 2t.
        int t = NotchPhoneUtils.dp2px(activity, 5);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(3 * t, 2 * t, 3 * t, 2 * t);
        layout.setBackground(Drawables.RoundCorner.create(activity, Color.WHITE, 8));
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        layout.addView(titleView);
        messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextSize(14);
        messageView.setTextColor(0xff333333);
        layout.addView(messageView);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // A transparent window background lets the rounded layout background form the visible
        // shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.TOP);
        // Clearing FLAG_DIM_BEHIND keeps whatever is behind the dialog at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Width is half the screen in landscape and nine tenths in portrait. For widthPixels 1080,
        // portrait gives 1080*9/10 = 972 and landscape gives 1080*1/2 = 540. The multiplication
        // comes before the integer division, so the fraction is not lost.
        int width = activity.getResources().getDisplayMetrics().widthPixels * (landscape ? 1 : 9) / (landscape ? 2 : 10);
        // This is applied after setContentView; the height follows the content.
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
