package com.ws.utils;

import java.util.ArrayList;
import java.util.List;

/** Copies of arrays and lists whose elements are cloned too. */
public class CloneUtil {
	public static class CloneableBase implements Cloneable {
		@Override
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static byte[] copy(byte[] data) {
		return data == null ? null : data.clone();
	}

	public static <T> List<T> copy(List<T> list) {
		if (list == null)
			return null;
		List<T> out = new ArrayList<T>(list.size());
		for (T t : list)
			out.add(t instanceof CloneableBase ? (T) ((CloneableBase) t).clone() : t);
		return out;
	}
}
