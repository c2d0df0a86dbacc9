/*
 * Small centred dialog with a row of three icons: user centre, customer service and logout. The
 * constructor configures the window before building the views, and each click dismisses the dialog
 * after acting on it. User centre and service send an intent with a page URL to this app's own
 * package. Logout passes its URL to WebLauncher instead. The stored activity both starts those
 * pages and is used to look up the channel label.
 */
package mobi.zendanix.integrate.floating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.IntentActions;
import mobi.zendanix.integrate.util.UrlConstants;
import mobi.zendanix.integrate.util.WebLauncher;

/**
 * 悬浮窗打开菜单
 */
public class FloatMenuDialog extends Dialog implements OnClickListener {

    /**
     * The host activity. It starts the pages opened from the menu and supplies the channel label
     * through DefaultGameMethod.
     */
    private Activity activity;

    /**
     * 用户中心
     */
    private ImageView userButton;
    /**
     * 客服
     */
    private ImageView serviceButton;
    /**
     * 退出
     */
    private ImageView logoutButton;

    public FloatMenuDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        // This must come before buildContent, because requestFeature inside configureWindow is
        // only allowed before content is set.
        configureWindow();
        buildContent(activity);
    }

    private void configureWindow() {
        Window window = getWindow();
        // 设置窗口长宽
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置透明背景色
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置无标题
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // 设置显示居中
        window.setGravity(Gravity.CENTER);

        // 设置窗口flag
        WindowManager.LayoutParams wl = window.getAttributes();
        // Assignment replaces all existing window flags with FLAG_FULLSCREEN only.
        wl.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wl.x = 0;
        wl.y = 0;
        window.setAttributes(wl);

        // Unlike the contact dialog, a tap outside this menu closes it.
        setCanceledOnTouchOutside(true);
    }

    private void buildContent(Context context) {
        RelativeLayout rlContent = new RelativeLayout(context);

        // The panel width fits three 58dp slots and two 22dp gaps: 58×3 + 22×2 = 218dp. The height
        // is one slot plus one gap, 58 + 22 = 80dp.
        int width = NotchPhoneUtils.dp2px(context, 58) * 3 + NotchPhoneUtils.dp2px(context, 22) * 2;
        int height = NotchPhoneUtils.dp2px(context, 58) + NotchPhoneUtils.dp2px(context, 22);
        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(width, height);
        lpContent.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlContent.setGravity(Gravity.CENTER_HORIZONTAL);
        rlContent.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable(context, "float_big_bg.9.png"));
        setContentView(rlContent, lpContent);

        LinearLayout llContent = new LinearLayout(context);
        llContent.setGravity(Gravity.CENTER);
        llContent.setOrientation(LinearLayout.HORIZONTAL);
        // A 56dp strip centred vertically in the 80dp panel, leaving 12dp above and below it.
        RelativeLayout.LayoutParams lpLinearLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, NotchPhoneUtils.dp2px(getContext(), 56));
        lpLinearLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Each icon is 40dp square, with 9dp side margins and 10dp top and bottom margins, so it
        // occupies 58dp of width. Three icons take 174dp of the 218dp panel, and the centred row
        // leaves 22dp on each side. This one params object is shared by all three icons, so
        // changing it changes every icon.
        LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(
                NotchPhoneUtils.dp2px(getContext(), 40),
                NotchPhoneUtils.dp2px(getContext(), 40));
        lpItem.setMargins(NotchPhoneUtils.dp2px(getContext(), 9), NotchPhoneUtils.dp2px(getContext(), 10), NotchPhoneUtils.dp2px(getContext(), 9), NotchPhoneUtils.dp2px(getContext(), 10));

        userButton = new ImageView(getContext());
        Drawable userBg = ResourceLoader.getDrawable("user_icon.png");
        userButton.setLayoutParams(lpItem);
        userButton.setBackgroundDrawable(userBg);
        userButton.setOnClickListener(this);
        llContent.addView(userButton);

        serviceButton = new ImageView(getContext());
        Drawable serviceBg = ResourceLoader.getDrawable("service_icon.png");
        serviceButton.setLayoutParams(lpItem);
        serviceButton.setBackgroundDrawable(serviceBg);
        serviceButton.setOnClickListener(this);
        llContent.addView(serviceButton);

        logoutButton = new ImageView(getContext());
        Drawable logoutBg = ResourceLoader.getDrawable("logout_icon.png");
        logoutButton.setLayoutParams(lpItem);
        logoutButton.setBackgroundDrawable(logoutBg);
        logoutButton.setOnClickListener(this);
        llContent.addView(logoutButton);

        rlContent.addView(llContent, lpLinearLayout);
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses the dialog after opening its page.
        if (v == userButton) {
            openPage(UrlConstants.USER_CENTER_URL, "");
            dismiss();
        } else if (v == serviceButton) {
            // The service page gets "&floatbox=1" as its data extra, while the user centre gets an
            // empty string.
            openPage(UrlConstants.SERVICE_URL, "&floatbox=1");
            dismiss();
        } else if (v == logoutButton) {
            String url = UrlConstants.LOGOUT_URL;

            // If the activity is null or the URL is empty, no page opens, but the dialog is still
            // dismissed.
            if (activity != null && !TextUtils.isEmpty(url)) {
                WebLauncher.open(activity, url, true, "");
            }
            dismiss();
        }
    }

    /**
     * Builds an intent for the action from IntentActions.action(1), restricted to this app's
     * package. It carries the URL, the extra data, close=true and the channel label. The activity
     * must be non-null, since it both supplies the label and starts the intent.
     */
    private void openPage(String url, String data) {
        Intent intent = new Intent();
        intent.setAction(IntentActions.action(1));
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        intent.putExtra("close", true);
        intent.putExtra("channel_label", DefaultGameMethod.getInstance(activity).getChannelLabel());
        activity.startActivity(intent);
    }
}
