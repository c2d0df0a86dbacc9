/*
 * Copies the shared request fields from one CommonParams into another by reflection, so each
 * command's parameter class gets them without per-field code.
 */
package com.veldezo.zendanix.sdk.corebase.util;

import com.veldezo.zendanix.sdk.corebase.cmd.CommonParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把公共参数复制到接口参数中
 */
public class CommonParamsFiller {

    /**
     * 复制 CommonParams 声明的每个字段（静态字段除外）
     */
    public static void fill(CommonParams common, CommonParams params) {
        // Only fields declared on CommonParams itself are copied; fields a subclass adds keep
        // their values.
        for (Field field : CommonParams.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Needed for private fields; a field that still fails is logged and the rest are
                // copied anyway.
                field.setAccessible(true);
                field.set(params, field.get(common));
            } catch (IllegalAccessException e) {
                CoreLog.e("fill " + field.getName() + ": " + e);
            }
        }
    }
}
