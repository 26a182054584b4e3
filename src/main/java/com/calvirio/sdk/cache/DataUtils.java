/*
 * Stores and reads typed key-value pairs in one private SharedPreferences file per instance,
 * chosen by the file name given to the constructor. Each setter opens an editor, puts one value
 * and applies it, and each getter returns a fixed default when the key is missing. The static
 * clearCache empties the system, province, city, city-from-province and provider files; it leaves
 * the channel-info and appointed files as they are.
 */
package com.calvirio.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtils {
	public static String FILE_SYSTEM = "ykan_system";
	public static String FILE_PROVINCE = "ykan_province";
	public static String FILE_CITY = "ykan_city";
	public static String FILE_CITY_FROM_PROVINCE = "ykan_city_from_province";
	public static String FILE_PROVIDER = "ykan_provider";

	public static String FILE_CHANNEL_INFO = "ykan_channel_info";
	public static String FILE_APPOINTED = "ykan_appointed";

	private SharedPreferences localPreferences;
	
	public DataUtils(Context ctx,String fileName) {
		this.localPreferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
	
	/**
	 * apply() writes to disk in the background, but the new value is visible to getters on this
	 * instance straight away.
	 */
	public void setKeyValue(String key,String value){
		SharedPreferences.Editor localEditor = localPreferences.edit();
		localEditor.putString(key,value);
		localEditor.apply();
	}
	public void setKeyValue(String key,boolean value){
		SharedPreferences.Editor localEditor = localPreferences.edit();
		localEditor.putBoolean(key,value);
		localEditor.apply();
	}
	public void setKeyValue(String key,int value){
		SharedPreferences.Editor localEditor = localPreferences.edit();
		localEditor.putInt(key,value);
		localEditor.apply();
	}
	public void setKeyValue(String key,long value){
		SharedPreferences.Editor localEditor = localPreferences.edit();
		localEditor.putLong(key,value);
		localEditor.apply();
	}
	
	/**
	 * A missing key gives "", so a stored empty string and an absent key read the same.
	 */
	public String getKeyStrValue(String key){
		return localPreferences.getString(key, "");
	}
	/**
	 * A missing key gives 0, which is indistinguishable from a stored 0.
	 */
	public int getKeyIntValue(String key){
		return localPreferences.getInt(key, 0);
	}
	public boolean getKeyBoolValue(String key){
		return localPreferences.getBoolean(key, false);
	}
	public boolean getKeyBoolValue(String key, boolean defaultValue) {
		return localPreferences.getBoolean(key, defaultValue);
	}

	public long getKeyLongValue(String key){
		return localPreferences.getLong(key, 0);
	}
	
	/**
	 * Each file is opened by name and cleared with apply(), so the values are gone from memory at
	 * once and from disk asynchronously.
	 */
	public static void clearCache(Context ctx){
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_SYSTEM,Context.MODE_PRIVATE);
		preferences.edit().clear().apply();

		ctx.getSharedPreferences(FILE_PROVINCE,Context.MODE_PRIVATE).edit().clear().apply();
		ctx.getSharedPreferences(FILE_CITY,Context.MODE_PRIVATE).edit().clear().apply();
		ctx.getSharedPreferences(FILE_CITY_FROM_PROVINCE,Context.MODE_PRIVATE).edit().clear().apply();
		ctx.getSharedPreferences(FILE_PROVIDER,Context.MODE_PRIVATE).edit().clear().apply();
	}
}
