/*
 * Works out, in pixels, how far content must stay clear of a screen notch or cutout.
 * getNotchHeight picks a brand-specific detector and height source by Build.BRAND, then getHeight
 * takes the largest of that height, the platform DisplayCutout safe inset and the status bar
 * height. The detectors use reflection, system features, framework resources or system properties,
 * and most of them turn failures into "no notch" or 0. The landscape flag read by
 * getDisplayCutoutSafeInsetTop comes from LocalStorageMain, so whatever writes it there decides
 * which inset is used.
 */
package com.veldezo.zendanix.sdk.corebase.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.veldezo.zendanix.sdk.corebase.config.SdkConstants;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

import java.lang.reflect.Method;

public class NotchPhoneUtils {

    /**
     * Feature flag passed to FtFeature.isFeatureSupport in hasNotchAtVivo.
     */
    public static final int VIVO_NOTCH = 0x00000020;


    /**
     * Rounds to nearest by adding 0.5 before truncating. For example, 27 dp at density 2.75 gives
     * 74.25 + 0.5 = 74.75, which truncates to 74.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取手机厂商
     *
     * @return  手机厂商
     */
    public static String getDeviceBrand() {
        // getNotchHeight matches this string case-sensitively, so its casing must agree with the
        // case labels there.
        return Build.BRAND;
    }

    // Android 9 及以上通过 DisplayCutout 获取刘海安全区高度，横屏时取左侧安全区；取不到时返回 0
    public static int getDisplayCutoutSafeInsetTop(Activity activity){
        int h = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (activity != null) {
                DisplayCutout displayCutout = null;
                // Every link of the window, decor view and root insets chain is null-checked. Root
                // insets stay null until the view is attached, so calling too early yields 0.
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null &&
                        activity.getWindow().getDecorView().getRootWindowInsets() != null) {
                    displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                }

                if (displayCutout != null){
                    // Orientation comes from persisted storage rather than the current
                    // configuration, so it is only as current as the last write of IS_LANDSCAPE.
                    boolean isLandscape = LocalStorageMain.getInstance(activity).getBoolean(SdkConstants.NotchKeys.IS_LANDSCAPE, false);
                    if (isLandscape){
                        h = displayCutout.getSafeInsetLeft();
                        CoreLog.e("SafeInsetLeft:"+ h);
                    }else{
                        h = displayCutout.getSafeInsetTop();
                        CoreLog.e("SafeInsetTop:"+ h);
                    }
                }else{
                    CoreLog.e("displayCutout is empty");
                }
            }
        }
        return h;
    }


    /**
     * Returns the largest of notchHeight, the cutout safe inset and the status bar height. With
     * notch 80, inset 88 and status bar 72 the result is 88; with no cutout (inset 0) the same
     * inputs give 80.
     */
    private static int getHeight(Activity activity, int notchHeight) {
        CoreLog.toLog("getHeight() notchHeight = " + notchHeight);
        int displayCutoutSafeInsetTop = getDisplayCutoutSafeInsetTop(activity);
        CoreLog.toLog("getHeight() displayCutoutSafeInsetTop = " + displayCutoutSafeInsetTop);
        int statusBarHeight = getStatusBarHeight(activity);
        CoreLog.toLog("getHeight() statusBarHeight = " + statusBarHeight);
        if(displayCutoutSafeInsetTop>statusBarHeight){
            statusBarHeight = displayCutoutSafeInsetTop;
        }
        if(statusBarHeight<notchHeight){
            statusBarHeight = notchHeight;
        }
        return statusBarHeight;
    }

    /**
     * A listed brand calls getHeight only when the platform cutout or its own check reports a
     * notch, and otherwise returns 0. An unlisted brand always goes through getHeight with 0, so
     * it returns at least the status bar height.
     */
    public static int getNotchHeight(Activity activity) {
        String deviceBrand = NotchPhoneUtils.getDeviceBrand();
        CoreLog.toLog("getNotchHeight getDeviceBrand() = " + deviceBrand);
        int notchHeight = 0;
        switch (deviceBrand) {
            case "HUAWEI":
            case "HONOR": {
                // This secure setting is only logged and does not affect the result.
                CoreLog.toLog("getNotchHeight mIsNotchSwitchOpen = " + Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0));
                // The platform check runs first and short-circuits, so the brand-specific lookup
                // runs only when no DisplayCutout is reported.
                if (hasNotchAtAndroidP(activity) || NotchPhoneUtils.hasNotchAtHuawei(activity)) {
                    notchHeight = NotchPhoneUtils.getNotchHeightAtHuawei(activity);
                    notchHeight = getHeight(activity,notchHeight);
                }
                break;
            }
            case "OPPO":
            case "realme": {
                if (hasNotchAtAndroidP(activity) || NotchPhoneUtils.hasNotchAtOppo(activity)) {
                    notchHeight = NotchPhoneUtils.getNotchHeightAtOppo();
                    notchHeight = getHeight(activity,notchHeight);
                }
                break;
            }
            case "vivo": {
                if (hasNotchAtAndroidP(activity) || NotchPhoneUtils.hasNotchAtVivo(activity)) {
                    notchHeight = NotchPhoneUtils.getNotchHeightAtVivo(activity);
                    notchHeight = getHeight(activity,notchHeight);
                }
                break;
            }
            case "Xiaomi":
            case "Redmi":
            case "blackshark": {
                if (hasNotchAtAndroidP(activity) || NotchPhoneUtils.hasNotchAtXiaoMi()) {
                    notchHeight = NotchPhoneUtils.getNotchHeightAtXiaoMi(activity);
                    notchHeight = getHeight(activity,notchHeight);
                }
                break;
            }
            case "samsung": {
                if (hasNotchAtAndroidP(activity) || NotchPhoneUtils.hasNotchAtSamsung(activity)) {
                    notchHeight = NotchPhoneUtils.getNotchHeightAtSamsung(activity);
                    notchHeight = getHeight(activity,notchHeight);
                }
                break;
            }
            default: {
                // Unlisted brands rely only on the cutout inset and the status bar height.
                notchHeight = getHeight(activity,0);
            }
        }
        CoreLog.toLog("getNotchHeight() height = " + notchHeight);
        return notchHeight;
    }



    /**
     * 华为是否有刘海屏
     *
     * @param context :
     * @return true // 有, false 没有
     */
    public static boolean hasNotchAtHuawei(Context context) {
        // Loads the class through the caller's class loader and invokes hasNotchInScreen
        // reflectively. A missing class or method, or anything thrown by the call, ends in false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } catch (Throwable e) {
            // 其它错误按无刘海处理
        }
        return false;
    }

    private static final String NOTCH_IN_SCREEN_VIVO = "android.util.FtFeature";

    /**
     * vivo 是否有刘海屏
     *
     * @param context :
     * @return true // 有, false 没有
     */
    public static boolean hasNotchAtVivo(Context context) {
        // Calls FtFeature.isFeatureSupport(VIVO_NOTCH) reflectively. A missing class or method, or
        // any thrown error, gives false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass(NOTCH_IN_SCREEN_VIVO);
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            return (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } catch (Throwable e) {
            // 其它错误按无刘海处理
        }
        return false;
    }

    /**
     * oppo 是否有刘海屏
     * @param context
     * @return
     */
    private static final String FEATURE_OPPO = "com.oppo.feature.screen.heteromorphism";

    public static boolean hasNotchAtOppo(Context context) {
        // The answer rests solely on whether the package manager reports this system feature
        // string.
        return context.getPackageManager().hasSystemFeature(FEATURE_OPPO);
    }

    public static boolean hasNotchAtSamsung(final Context context){
        try {
            final Resources resources = context.getResources();
            // An id of 0 means the framework string resource does not exist, which leaves spec
            // null.
            final int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string","android");
            String spec = null;
            if (resourceId > 0) spec = resources.getString(resourceId);
            // A notch is reported only when spec is non-null and non-empty.
            return !((spec == null) || (TextUtils.isEmpty(spec)));
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtSamsung Exception : " + e.toString());
        }
        return false;
    }

    /**
     * 获取小米刘海屏的高度
     * @param context
     * @return
     */
    public static int getNotchHeightAtXiaoMi(Context context){
        // When the framework notch_height dimension is absent or zero, the status bar height is
        // used instead, so a non-zero result does not prove a notch exists.
        int resourceId    = context.getResources().getIdentifier("notch_height", "dimen", "android");
        int notchHeight   = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;

        if(notchHeight==0){
            int statusBarID = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

            notchHeight = statusBarID > 0 ? context.getResources().getDimensionPixelSize(statusBarID) : 0;

        }

        return notchHeight;
    }

    /**
     * 获取三星刘海屏高度
     * @param activity
     * @return
     */
    public static int getNotchHeightAtSamsung(Activity activity){
        int notchHeight   = 0;
        try {
            // Below API 27 the result is always 0. From 27 on, a missing method, null insets or a
            // null cutout throws, the exception is caught, and the result is 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                Method getDisplayCutoutMethod = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
                Object displayCutout = getDisplayCutoutMethod.invoke(activity.getWindow().getDecorView().getRootWindowInsets());
                Method getSafeInsetTop = displayCutout.getClass().getDeclaredMethod("getSafeInsetTop");
                notchHeight = (Integer) getSafeInsetTop.invoke(displayCutout);
            }
        } catch (Exception e) {
            Log.e("Notch", "getNotchHeightAtSamsung Exception : " + e.toString());
        }
        return notchHeight;
    }

    /**
     * Android P 及以上是否有刘海屏 (DisplayCutout)
     *
     */
    public static boolean hasNotchAtAndroidP(Activity activity){
        // Below API 28 the result is always false. On 28 and later, a null anywhere in the insets
        // chain throws and is caught, which also gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                CoreLog.toLog("hasNotchAtAndroidP() displayCutout = " + displayCutout);
                if (displayCutout != null) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取华为刘海屏的高度
     * @param context
     * @return
     */
    public static int getNotchHeightAtHuawei(Context context){
        // Starts as {0, 0}, so a failure returns 0. The second element of the returned array is
        // used as the height.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } finally {
            // Because this return is in finally, it overrides any exception caught above.
            return ret[1];
        }
    }

    /**
     * 获取OPPO刘海屏的高度
     * @return
     */
    public static int getNotchHeightAtOppo(){
        // Fixed at 80 pixels and not scaled by screen density.
        return 80;
    }

    /**
     * 获取vivo刘海屏的高度
     * @param context
     * @return
     */
    public static int getNotchHeightAtVivo(Context context){
        // Scales with density through dp2px, so at density 3.0 this is 27 * 3 + 0.5 = 81.5, giving
        // 81.
        return  NotchPhoneUtils.dp2px(context, 27);
    }


    /**
     * 小米是否有刘海屏
     *
     * @return true // 有, false 没有
     */
    public static boolean hasNotchAtXiaoMi(){
        // True only when the property is exactly 1. An unset property reads as 0, giving false.
        return SystemProperties.getInt("ro.miui.notch", 0) == 1;
    }

    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        // Uses getDimensionPixelOffset, which truncates, while getNotchHeightAtXiaoMi uses
        // getDimensionPixelSize, which rounds, so the two status bar readings can differ by a
        // pixel. Returns 0 when the resource is missing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        CoreLog.e("StatusBarHeight:"+ result);
        return result;
    }
}
