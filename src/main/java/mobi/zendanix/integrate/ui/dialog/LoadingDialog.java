/*
 * Builds a small non-cancelable dialog in code, with a spinner and one line of text.
 * HttpRequestTask shows it before a request and dismisses it afterwards.
 */
package mobi.zendanix.integrate.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

/**
 * 请求中的加载提示：转圈与一行文字，不可取消
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Uses the default text when the caller gives none.
        this(context, "加载中...");
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels, used for the outer padding and the gap between spinner and
        // text.
        int padding = NotchPhoneUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // The back key and outside taps cannot close it, so only code such as HttpRequestTask
        // dismisses it.
        setCancelable(false);
    }
}
