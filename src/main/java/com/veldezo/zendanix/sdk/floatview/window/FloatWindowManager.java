/*
 * Places a 48dp clickable icon on the start edge, vertically centered, of the current Activity's
 * content view and removes it again. The host must forward onResume and onPause: each onResume
 * first removes any previous icon and builds a fresh ImageView, so at most one is attached, while
 * onPause and setAccount with an empty account detach it. The icon images come from FloatConfig
 * names through loadIcon, and clicks go to the listener set by setOnFloatClickListener.
 */
package com.veldezo.zendanix.sdk.floatview.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;
import com.veldezo.zendanix.sdk.floatview.window.listener.FloatClickListener;

import java.io.InputStream;

/**
 * 游戏界面上的悬浮图标：设置了账号且 Activity 在前台时显示，onPause 时隐藏，点击时回调监听
 */
public class FloatWindowManager {

    /**
     * destroy clears this, so the next getInstance starts without a listener.
     */
    private static FloatWindowManager instance;

    private FloatClickListener listener;
    private ImageView floatView;

    /**
     * The context argument is not used.
     */
    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Detaches the held icon before dropping the instance, so destroy leaves no icon in the
     * layout.
     */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.hide();
            instance = null;
        }
    }

    public void setOnFloatClickListener(FloatClickListener listener) {
        this.listener = listener;
    }

    /**
     * 账号为空时隐藏悬浮图标
     */
    public void setAccount(String account) {
        // null is stored as "", so later checks only need isEmpty.
        FloatConfig.currentAccount = account == null ? "" : account;
        // A non-empty account does not show the icon by itself; it appears on the next onResume.
        if (TextUtils.isEmpty(FloatConfig.currentAccount)) {
            hide();
        }
    }

    public void onResume(Activity activity) {
        if (TextUtils.isEmpty(FloatConfig.currentAccount) || activity == null) {
            return;
        }
        // Removes the icon from an earlier Activity first, so resuming a second Activity moves the
        // icon instead of leaving a copy behind.
        hide();
        floatView = new ImageView(activity);
        StateListDrawable icon = new StateListDrawable();
        Drawable pressed = loadIcon(activity, FloatConfig.pressedIconName);
        Drawable normal = loadIcon(activity, FloatConfig.iconName);
        // Both images are required; if either fails to load the ImageView has no drawable but is
        // still added and clickable.
        if (pressed != null && normal != null) {
            icon.addState(new int[]{android.R.attr.state_pressed}, pressed);
            // The empty state set matches every state, so it must follow the pressed state or it
            // would always win.
            icon.addState(new int[]{}, normal);
            floatView.setImageDrawable(icon);
        }
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the icon appears still gets clicks.
                if (listener != null) {
                    listener.onFloatClick();
                }
            }
        });
        // One size serves as both width and height.
        int size = NotchPhoneUtils.dp2px(activity, 48);
        // android.R.id.content is a FrameLayout, so FrameLayout params with START |
        // CENTER_VERTICAL place the icon at the left edge, halfway down.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, params);
        if (FloatConfig.debug) {
            Log.d("FloatWindowManager", "show for " + FloatConfig.currentAccount);
        }
    }

    /**
     * The activity argument is not used; whatever icon is currently held is removed.
     */
    public void onPause(Activity activity) {
        hide();
    }

    private void hide() {
        // A view that was never attached or is already detached is simply dropped.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }

    private Drawable loadIcon(Activity activity, String name) {
        // resourcePath "icons" and name "float.png" give "icons/float.png"; an empty resourcePath
        // gives "/float.png".
        String path = FloatConfig.resourcePath + "/" + name;
        // A missing class-path resource yields a null stream rather than an exception, while a
        // missing asset throws and is caught, logged and returned as null.
        try (InputStream is = FloatConfig.resourceSource == FloatConfig.assetsSource
                ? FloatWindowManager.class.getClassLoader().getResourceAsStream(path)
                : activity.getAssets().open(path)) {
            return Drawable.createFromStream(is, name);
        } catch (Exception e) {
            Log.e("FloatWindowManager", "no icon " + path);
            return null;
        }
    }
}
