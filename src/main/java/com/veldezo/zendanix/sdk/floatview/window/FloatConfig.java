/*
 * Static settings read by FloatWindowManager each time it builds the icon; currentAccount is
 * written by setAccount and decides whether the icon is shown at all.
 */
package com.veldezo.zendanix.sdk.floatview.window;

/**
 * 悬浮图标配置：图标从哪里、以什么名字加载，以及当前账号（为空时不显示悬浮图标）
 */
public class FloatConfig {

    /**
     * When true, FloatWindowManager logs each time it shows the icon.
     */
    public static boolean debug = false;

    /**
     * 图标从类路径资源（assetsSource）加载，否则从应用 assets 加载
     */
    public static final int assetsSource = 1;
    public static int resourceSource = assetsSource;

    public static String resourcePath = "";
    public static String iconName = "";
    public static String pressedIconName = "";

    public static String currentAccount = "";
}
