/*
 * Base for the SDK's pop-ups: setMessageContent builds, entirely in code, a fixed-size card with a
 * title, a scrolling body and up to two buttons, and findButton reaches a button again afterwards;
 * AgreementDialog calls it from onCreate. Button taps never dismiss the dialog by themselves; they
 * only call the OnButtonClickListener, if one is set, passing this dialog so the listener can
 * dismiss it.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

/**
 * SDK 弹窗的基类：确定/取消按钮的点击交给 OnButtonClickListener，由监听决定是否关闭弹窗
 */
public class BaseDialog extends Dialog {

    public interface OnButtonClickListener {
        void onPositiveClick(Dialog dialog);

        void onNegativeClick(Dialog dialog);
    }

    /**
     * Null means button taps do nothing.
     */
    protected OnButtonClickListener buttonClickListener;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * 标题、可滚动的正文与按钮行组成的白色圆角卡片；按钮文字为空时不显示该按钮。返回正文的滚动视图。
     */
    protected ScrollView setMessageContent(String title, CharSequence message, String positive, String negative) {
        // requestWindowFeature throws once content is set, so this method must run before
        // setContentView and only once per dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // One unit of 5dp: card padding is 20dp at the sides and 15dp top and bottom, with 10dp
        // gaps above and below the body.
        int t = NotchPhoneUtils.dp2px(context, 5);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(4 * t, 3 * t, 4 * t, 3 * t);
        // White background with 10dp corners.
        card.setBackground(Drawables.RoundCorner.create(context, Color.WHITE, 10));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        card.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(14);
        messageView.setTextColor(0xff333333);
        scrollView.addView(messageView);
        // Height 0 with weight 1 gives the body whatever height the title and buttons leave inside
        // the card; longer text scrolls.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        scrollParams.setMargins(0, 2 * t, 0, 2 * t);
        card.addView(scrollView, scrollParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // Negative is added first, so it sits left of positive; an empty text adds no button and
        // the remaining one fills the row.
        addButton(buttons, new SecondaryButton(context), negative, false);
        addButton(buttons, new PrimaryButton(context), positive, true);
        card.addView(buttons);

        // The card is fixed at 300dp by 300dp whatever the text length.
        setContentView(card, new LinearLayout.LayoutParams(NotchPhoneUtils.dp2px(context, 300),
                NotchPhoneUtils.dp2px(context, 300)));
        // A transparent window background lets the rounded corners show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return scrollView;
    }

    private void addButton(LinearLayout row, Button button, String text, final boolean positive) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // The tag is what findButton searches for.
        button.setTag(positive ? "positive" : "negative");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the listener can be set after the dialog is built.
                if (buttonClickListener == null) {
                    return;
                }
                if (positive) {
                    buttonClickListener.onPositiveClick(BaseDialog.this);
                } else {
                    buttonClickListener.onNegativeClick(BaseDialog.this);
                }
            }
        });
        int margin = NotchPhoneUtils.dp2px(getContext(), 8);
        // Width 0 with weight 1 splits the row evenly; two buttons each get half the row less 16dp
        // of side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(margin, 0, margin, 0);
        row.addView(button, params);
    }

    /**
     * setMessageContent 建立的确定（positive 为 true）或取消按钮
     */
    protected Button findButton(boolean positive) {
        // Searches the whole window tree, so it returns null before setMessageContent has run or
        // when that button's text was empty.
        return (Button) getWindow().getDecorView().findViewWithTag(positive ? "positive" : "negative");
    }
}
