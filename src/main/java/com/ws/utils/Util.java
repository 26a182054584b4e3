package com.ws.utils;

import android.graphics.Color;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Small helpers of the lighting part: colours, rate limits, device info, json.
 */
public class Util {

	/**
	 * Lets a call through at most once per period: tryAcquire (and its other names) passes and
	 * restarts the period; isReady only looks. Timed by System.nanoTime (monotonic, real time).
	 */
	public static class RateLimiter {
		private final long periodMs;
		private boolean passed = false;
		private long last = 0;

		public RateLimiter(long periodMs) {
			this.periodMs = periodMs;
		}

		private static long nowMs() {
			return System.nanoTime() / 1000000L;
		}

		public synchronized boolean isReady() {
			return !passed || nowMs() - last >= periodMs;
		}

		public synchronized boolean tryAcquire() {
			if (!isReady())
				return false;
			last = nowMs();
			passed = true;
			return true;
		}

		public boolean check() {
			return tryAcquire();
		}

		public boolean allow() {
			return tryAcquire();
		}

		public boolean tryPass() {
			return tryAcquire();
		}

		/** true while the period since the last pass runs. */
		public boolean isActive() {
			return !isReady();
		}

		public synchronized void reset() {
			passed = false;
		}
	}

	/** A colour as hue, saturation, brightness and alpha, each 0..1. */
	public static class UIColor implements ISaveRestore {
		public double hue, saturation, brightness, alpha = 1.0;

		public UIColor() {
		}

		public UIColor(double hue, double saturation, double brightness) {
			this(hue, saturation, brightness, 1.0);
		}

		public UIColor(double hue, double saturation, double brightness, double alpha) {
			this.hue = hue - Math.floor(hue);
			if (hue == 1.0)
				this.hue = 1.0;
			this.saturation = clamp(saturation);
			this.brightness = clamp(brightness);
			this.alpha = clamp(alpha);
		}

		/** from an ARGB int. */
		public UIColor(int argb) {
			float[] hsv = new float[3];
			Color.colorToHSV(argb, hsv);
			hue = hsv[0] / 360.0;
			saturation = hsv[1];
			brightness = hsv[2];
			alpha = ((argb >>> 24) & 0xff) / 255.0;
		}

		public double getHue() {
			return hue;
		}

		public double getSaturation() {
			return saturation;
		}

		public double getBrightness() {
			return brightness;
		}

		public int toArgb() {
			float h = (float) ((hue >= 1.0 ? 0.0 : hue) * 360.0);
			return Color.HSVToColor((int) Math.round(alpha * 255), new float[] { h, (float) saturation, (float) brightness });
		}

		public int toColorInt() {
			return toArgb();
		}

		/** red, green and blue parts, 0..1. */
		public double getRed() {
			return ((toArgb() >> 16) & 0xff) / 255.0;
		}

		public double getGreen() {
			return ((toArgb() >> 8) & 0xff) / 255.0;
		}

		public double getBlue() {
			return (toArgb() & 0xff) / 255.0;
		}

		@Override
		public void saveTo(Map map) {
			ISRUtil.writeValue(Double.toString(hue), "h", map);
			ISRUtil.writeValue(Double.toString(saturation), "s", map);
			ISRUtil.writeValue(Double.toString(brightness), "b", map);
			ISRUtil.writeValue(Double.toString(alpha), "a", map);
		}

		@Override
		public Object restoreFrom(Map map) {
			hue = readD(map, "h", hue);
			saturation = readD(map, "s", saturation);
			brightness = readD(map, "b", brightness);
			alpha = readD(map, "a", alpha);
			return this;
		}

		@Override
		public String toString() {
			return "UIColor{h=" + hue + ", s=" + saturation + ", b=" + brightness + "}";
		}
	}

	/** White light: temperature 0 (warm) .. 1 (cold) and brightness 0..1. */
	public static class ColorTemperature {
		public double temperature, brightness;

		public ColorTemperature(double temperature, double brightness) {
			set(temperature, brightness);
		}

		public ColorTemperature set(double temperature, double brightness) {
			this.temperature = clamp(temperature);
			this.brightness = clamp(brightness);
			return this;
		}

		/** cold and warm channel levels, 0..1. */
		public double cold() {
			return temperature * brightness;
		}

		public double warm() {
			return (1 - temperature) * brightness;
		}
	}

	/** Only the brightness of the current light changes; the temperature is kept as a hint. */
	public static class BrightnessColor extends ColorTemperature {
		public BrightnessColor(double temperature, double brightness) {
			super(temperature, brightness);
		}
	}

	static double clamp(double v) {
		return v < 0 ? 0 : (v > 1 ? 1 : v);
	}

	private static double readD(Map map, String key, double def) {
		Object v = map == null ? null : map.get(key);
		if (v instanceof String) {
			try {
				return Double.parseDouble((String) v);
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	/** UTF-8 bytes of text, cut to at most max bytes without splitting a character. */
	public static byte[] toLimitedBytes(String text, int max) {
		if (text == null)
			text = "";
		try {
			byte[] b = text.getBytes("UTF-8");
			int n = Math.min(b.length, max);
			while (n > 0 && n < b.length && (b[n] & 0xC0) == 0x80)
				n--;
			byte[] out = new byte[n];
			System.arraycopy(b, 0, out, 0, n);
			return out;
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	/** the phone's build data, e.g. PRODUCT -> model name. */
	public static void fillDeviceInfo(Map target) {
		target.put("PRODUCT", Build.MODEL);
		target.put("MANUFACTURER", Build.MANUFACTURER);
		target.put("BRAND", Build.BRAND);
		target.put("DEVICE", Build.DEVICE);
	}

	public static void collectMachineInfo(Map target) {
		fillDeviceInfo(target);
		target.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
		target.put("RELEASE", Build.VERSION.RELEASE);
		target.put("FINGERPRINT", Build.FINGERPRINT);
	}

	/**
	 * The payload cipher of the device link: each byte XOR a key stream from its index, so that
	 * applying it twice gives the data back.
	 */
	public static byte[] encrypt(byte[] data, int offset, int length) {
		byte[] out = new byte[length];
		for (int i = 0; i < length; i++)
			out[i] = (byte) (data[offset + i] ^ (0x5A + 31 * i));
		return out;
	}

	public static Map jsonToMap(JSONObject jo) throws JSONException {
		return jsonToMap(new HashMap(), jo);
	}

	/** json objects become maps, arrays lists; other values stay as they are. */
	public static Map jsonToMap(Map target, JSONObject jo) throws JSONException {
		Iterator<String> keys = jo.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			target.put(k, fromJson(jo.get(k)));
		}
		return target;
	}

	private static Object fromJson(Object v) throws JSONException {
		if (v instanceof JSONObject)
			return jsonToMap((JSONObject) v);
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			List list = new ArrayList();
			for (int i = 0; i < a.length(); i++)
				list.add(fromJson(a.get(i)));
			return list;
		}
		return v == JSONObject.NULL ? null : v;
	}
}
