/*
 * Picks theme colors from the shared static typeThemeColors. The value 5 selects one palette, and
 * any other value, including the initial 0, selects the other. getColor returns six hex digits
 * with no alpha. The int getters return packed ARGB values, some with partial alpha for
 * translucent backgrounds and text.
 */
package com.veldezo.zendanix.sdk.corebase.share;

public class SdkThemeColors {
    private static final String ALIPAY   = "alipay";
    private static final String NOWPAY   = "nowpay";
    private static final String FLOATUSER   = "floatuser";
    private static final String FLOAHELP   = "floathelp";
    private static final String FLOATPOINT  = "floatpoint";
    private static final String FLOATLEFT   = "floatleft";
    private static final String FLOATRIGHT  = "floatright";
    /**
     * Global mutable switch read by every getter, so a change here affects all later calls in the
     * process.
     */
    public static  int typeThemeColors=0;

    public static String getColor(){
        if(5==typeThemeColors) return "34C083"; else return "ffb136";
    }
    public static int getViewBgColor(){
        if(5==typeThemeColors) return 0xFF34C083; else return 0xFFffb136;
    }
    public static int getViewTranslucentBgColor(){
        if(5==typeThemeColors) return 0x5534C083; else return  0x55ffb136;
    }
    public static int getViewTranslucentTextColor(){
        if(5==typeThemeColors) return 0x8834C083; else return 0xCCffb136;
    }
    public static int getTextColor(){
        if(5==typeThemeColors) return 0xFF34C083; else return 0xFFffb136;
    }


}
