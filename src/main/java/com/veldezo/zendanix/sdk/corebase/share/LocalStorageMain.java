package com.veldezo.zendanix.sdk.corebase.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 访问手机内存存取 的 类
 *
 */
public class LocalStorageMain {

	/**
	 * Each call to getInstance wraps the same private "ZendaNix" preferences file, so values
	 * written through one instance are visible through any other.
	 */
	private SharedPreferences sharedPreferences;
	public static final String STORAGE_NAME = "ZendaNix";

	private LocalStorageMain(Context context) {
		sharedPreferences = context.getSharedPreferences(STORAGE_NAME,
				Context.MODE_PRIVATE);
	}

	public static LocalStorageMain getInstance(Context context) {
		// A new wrapper is built on every call and none is cached.
		return new LocalStorageMain(context);
	}

	/**
	 * 移除某键值对
	 * 
	 * @param key
	 */
	public void clear(String key) {
		try {
			// apply() writes to disk asynchronously. The in-memory value is removed at once.
			sharedPreferences.edit().remove(key).apply();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 取出 布尔值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		// An empty key returns false, ignoring defaultValue.
		if (TextUtils.isEmpty(key))
			return false;

		return sharedPreferences.getBoolean(key, defaultValue);
	}

	/**
	 * 取出 int
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public int getInt(String key, int defaultValue) {
		// An empty key returns -1 rather than defaultValue. The same holds for getLong.
		if (TextUtils.isEmpty(key))
			return -1;

		return sharedPreferences.getInt(key, defaultValue);
	}

	/**
	 * 取出 long
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public long getLong(String key, long defaultValue) {
		if (TextUtils.isEmpty(key))
			return -1;

		return sharedPreferences.getLong(key, defaultValue);
	}

	/**
	 * 取出 对象 (反序列化)
	 * 
	 * @param key
	 * @return
	 */
	public <T> T getObject(String key, Class<T> classOfT) {
		// An empty or missing key gives null here, which counts as empty. The method then returns
		// null without calling Gson.
		String json = getString(key, "");
		if (TextUtils.isEmpty(json))
			return null;

		T t = null;
		// JSON that cannot be parsed into classOfT is treated like a missing value and yields
		// null.
		try {
			t = new Gson().fromJson(json, classOfT);
		} catch (Exception e) {

		}
		return t;
	}

	/**
	 * A one-argument call resolves to this overload rather than the varargs one. A missing key
	 * gives "", while an empty key gives null.
	 */
	public String getString(String key) {
		if (TextUtils.isEmpty(key))
			return null;

		return sharedPreferences.getString(key, "");
	}

	/**
	 * 取出 String, 不传参所获取的值为 ""
	 * 
	 * @param key
	 *            ： ""
	 * @param paramNum
	 *            ： 下标 0 : 默认值
	 * @return
	 */
	public String getString(String key, String... paramNum) {
		if (TextUtils.isEmpty(key))
			return null;

		// Only the first extra argument is used as the default, and any others are ignored.
		String defaultValue = paramNum.length >= 1 ? paramNum[0] : "";

		return sharedPreferences.getString(key, defaultValue);

	}

	/**
	 * 此键值对, 是否存在
	 * 
	 * @param key
	 * @return
	 */
	public boolean hasKey(String key) {
		if (!TextUtils.isEmpty(key) && sharedPreferences.contains(key))
			return true;

		return false;
	}

	/**
	 * 存入 布尔值
	 * 
	 * @param key
	 * @param value
	 */
	public void putBoolean(String key, boolean value) {
		if (TextUtils.isEmpty(key))
			return;
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * 存入 int
	 * 
	 * @param key
	 * @param value
	 */
	public void putInt(String key, int value) {
		if (TextUtils.isEmpty(key))
			return;

		sharedPreferences.edit().putInt(key, value).apply();
	}

	/**
	 * 存入 long
	 * 
	 * @param key
	 * @param value
	 */
	public void putLong(String key, long value) {
		if (TextUtils.isEmpty(key))
			return;

		sharedPreferences.edit().putLong(key, value).apply();
	}

	/**
	 * 序列化此类,并存入该字段
	 * 
	 * @param key
	 * @param object
	 */
	public void putObject(String key, Object object) {
		try {
			Gson gson = new Gson();
			String json = gson.toJson(object);
			putString(key, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存入 字符串
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		// An empty value is silently not stored, so writing "" never overwrites an old value. Use
		// clear() to remove it.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
			return;

		sharedPreferences.edit().putString(key, value).apply();
	}

}
