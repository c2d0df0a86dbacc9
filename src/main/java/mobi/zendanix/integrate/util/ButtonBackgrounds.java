/*
 * Creates state-based button backgrounds from given drawables.
 */
package mobi.zendanix.integrate.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 按钮的状态背景
 */
public class ButtonBackgrounds {

    /**
     * 按下、获得焦点与平常三种状态各用一张背景
     */
    public static void setStateDrawables(View view, Drawable normal, Drawable pressed, Drawable focused) {
        // StateListDrawable uses the first entry whose states match. Pressed is therefore checked
        // before focused, so a view that is both shows pressed.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_focused}, focused);
        // The empty state set matches any view, so it must stay last as the fallback.
        states.addState(new int[]{}, normal);
        view.setBackground(states);
    }

    /**
     * 平常一张背景，按下与获得焦点时另一张
     */
    public static void apply(View view, Drawable normal, Drawable active) {
        setStateDrawables(view, normal, active, active);
    }
}
