package com.ws.utils;

import android.graphics.Color;

/** ARGB colour helpers. */
public class ColorUtil {
	public static int red(int c) {
		return (c >> 16) & 0xff;
	}

	public static int green(int c) {
		return (c >> 8) & 0xff;
	}

	public static int blue(int c) {
		return c & 0xff;
	}

	/** mixes from a (ratio 0) to b (ratio 1), channel by channel, alpha included. */
	public static int blend(int a, int b, float ratio) {
		float r = Math.max(0f, Math.min(1f, ratio));
		int out = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int ca = (a >>> shift) & 0xff, cb = (b >>> shift) & 0xff;
			out |= (Math.round(ca + (cb - ca) * r) & 0xff) << shift;
		}
		return out;
	}

	/** h, s, v in 0..1. */
	public static int hsvToColor(float h, float s, float v) {
		return Color.HSVToColor(new float[] { (h - (float) Math.floor(h)) * 360f, s, v });
	}

	/** hsv[0] in 0..1, hsv[1], hsv[2] in 0..1. */
	public static void rgbToHsv(int r, int g, int b, float[] hsv) {
		Color.RGBToHSV(r, g, b, hsv);
		hsv[0] /= 360f;
	}
}
