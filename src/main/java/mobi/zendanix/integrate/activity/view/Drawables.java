/*
 * Builds plain backgrounds in code rather than from resources; RoundCorner returns a new solid
 * GradientDrawable on each call, so no two callers share one drawable's state.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.veldezo.zendanix.sdk.corebase.util.NotchPhoneUtils;

/**
 * 代码绘制的背景
 */
public class Drawables {

    public static class RoundCorner {
        /**
         * 纯色圆角矩形，radius 单位为 dp
         */
        public static GradientDrawable create(Context context, int color, int radius) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(NotchPhoneUtils.dp2px(context, radius));
            return drawable;
        }
    }
}
