/*
 * Converts values and objects to and from nested Maps of Strings, boxed numbers and sub-maps, so
 * ISaveRestore implementations can persist their state and rebuild it. The write side works by the
 * value's type. An ISaveRestore object gets a sub-map filled by its own saveTo, collections and
 * maps are flattened into sub-maps with indexed keys plus recorded class names and sizes, and
 * simple values are stored directly. The restore side walks the same layout. It loads recorded
 * class names with Class.forName, then either reuses stored values or instantiates the class and
 * fills it recursively. Longs are written as decimal text and parsed back on read.
 */
package com.ws.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ISaveRestore的工具类
 * 
 */
public class ISRUtil {

	private static final String TAG = ISRUtil.class.getSimpleName();

	/**
	 * The stored value is returned only when it is already a Byte. A null map, a missing key or a
	 * value of another type gives defaultValue, which is unboxed, so it must not be null.
	 * readDouble, readInt, readShort and readBoolean work the same way with their own types.
	 */
	public static final byte readByte(Byte defaultValue, String key, Map input) {
		if (input == null || !input.containsKey(key))
			return defaultValue;
		if (input.get(key) instanceof Byte)
			return (Byte) input.get(key);
		return defaultValue;
	}

	public static final double readDouble(Double defaultValue, String key,
			Map input) {
		if (input == null || !input.containsKey(key)) {
			return defaultValue;
		}
		if (input.get(key) instanceof Double)
			return (Double) input.get(key);
		return defaultValue;
	}

	public static final int readInt(Integer defaultValue, String key, Map input) {
		if (input == null || !input.containsKey(key))
			return defaultValue;
		if (input.get(key) instanceof Integer) {
			return (Integer) input.get(key);
		}
		return defaultValue;
	}

	/**
	 * Only text is accepted, matching writeLong, which stores longs via toString. For example
	 * "900000" reads back as 900000L. A stored Long object gives the default, and a non-numeric
	 * string throws NumberFormatException from Long.parseLong.
	 */
	public static final long readLong(Long defaultValue, String key, Map input) {
		if (input == null || !input.containsKey(key))
			return defaultValue;
		if (input.get(key) instanceof String) {
			return Long.parseLong((String) input.get(key));
		}
		return defaultValue;
	}

	public static final short readShort(Short defaultValue, String key,
			Map input) {
		if (input == null || !input.containsKey(key))
			return defaultValue;
		if (input.get(key) instanceof Short)
			return (Short) input.get(key);
		return defaultValue;
	}

	public static final boolean readBoolean(Boolean defaultValue, String key,
			Map input) {
		if (input == null || !input.containsKey(key))
			return defaultValue;
		if (input.get(key) instanceof Boolean) {
			return (Boolean) input.get(key);
		}
		return defaultValue;

	}

	/**
	 * A null map or key makes this and the other typed writers a no-op. A null value is put under
	 * the key as it is.
	 */
	public static final void writeBoolean(Boolean value, String key, Map output) {
		if (output == null || key == null)
			return;
		output.put(key, value);
	}

	public static final void writeByte(Byte value, String key, Map output) {
		if (output == null || key == null)
			return;
		output.put(key, value);
	}

	public static final void writeDouble(Double value, String key, Map output) {
		if (output == null || key == null)
			return;
		output.put(key, value);

	}

	public static final void writeInt(Integer value, String key, Map output) {
		if (output == null || key == null)
			return;
		output.put(key, value);

	}

	/**
	 * Stores the decimal text of value, so 15000L becomes "15000". readLong and restore(Long)
	 * parse it back. A null value throws NullPointerException from toString.
	 */
	public static final void writeLong(Long value, String key, Map output) {
		if (output == null || key == null)
			return;
		output.put(key, value.toString());
	}

	/**
	 * ISaveRestore is tested first, so an object that is also a Collection or Map is saved through
	 * its own saveTo. A value that matches no branch leaves output unchanged, and a null value,
	 * map or key writes nothing.
	 */
	public static final void writeValue(Object value, String key, Map output) {
		if (value == null || output == null || key == null)
			return;
		if (value instanceof ISaveRestore) {
			saveObject((ISaveRestore) value, key, output);
		} else if (value instanceof Collection) {
			saveCollection((Collection) value, key, output);
		} else if (value instanceof Map) {
			saveMap((Map) value, key, output);
		} else if (isSimpleValue(value)) {
			output.put(key, value);
		} else if (canStringify(value)) {
			String ret = arrayToString(value);
			if (ret != null) {
				output.put(key, ret);
			}
		}
	}

	public static final void writeShort(Short value, String key, Map output) {
		if (output == null || key == null)
			return;
		output.put(key, value);

	}

	/**
	 * The object's state goes into a fresh sub-map under key, so its own keys cannot clash with
	 * the caller's. restoreObject reads that sub-map back.
	 */
	public static final void saveObject(ISaveRestore value, String key,
			Map output) {
		Map temp = new HashMap();
		value.saveTo(temp);
		output.put(key, temp);
	}

	private static final void saveCollection(Collection value, String key,
			Map output) {
		// An empty collection writes nothing, so no key appears at all.
		if (value.isEmpty())
			return;

		HashMap hashMap = new HashMap();
		output.put(key, hashMap);
		// The sub-map holds the size plus, for each element in iteration order, its class name and
		// value. For example ["a", 5] gives {collectionSize=2, elemClassName_0="java.lang.String",
		// elem_0="a", elemClassName_1="java.lang.Integer", elem_1=5}. A null element writes
		// neither entry, since writeValue ignores nulls.
		ISRUtil.writeInt(value.size(), "collectionSize", hashMap);
		int index = 0;
		Iterator iterator = value.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			String elemClassName = obj == null ? null : obj.getClass().getName();
			ISRUtil.writeValue(elemClassName, "elemClassName_" + index,
					hashMap);
			ISRUtil.writeValue(obj, "elem_" + index, hashMap);
			index++;
		}
	}

	// 限制：该map记录支持onlyKey为 SimpleValue(如String、Integer)的情况
	public static final void saveMap(Map value, String key, Map output) {
		if (value.isEmpty())
			return;

		HashMap hashMap = new HashMap();
		// The sub-map is put under key before the key check below, so it is present even when that
		// check stops early.
		output.put(key, hashMap);

		Set keySet = value.keySet();
		Iterator iterator = keySet.iterator();
		// Only the first key's class is checked and recorded as keyClassName. If that key is not a
		// simple value, the sub-map stays empty, and restoreMap, which needs keyClassName, then
		// leaves its target unchanged.
		if (iterator.hasNext()) {
			Object obj = iterator.next();
			if (!isSimpleValue(obj)) {
				return;
			}
			ISRUtil.writeValue(obj.getClass().getName(), "keyClassName",
					hashMap);
		}

		// For example {"k"=7} gives {keyClassName="java.lang.String", mapSize=1, key_0="k",
		// valueClassName_0="java.lang.Integer", value_0=7}. Indices follow keySet iteration, and
		// key_i and value_i share the same index.
		ISRUtil.writeInt(value.size(), "mapSize", hashMap);
		int count = 0;
		Iterator itr = keySet.iterator();
		while (itr.hasNext()) {
			Object keyObj = itr.next();
			ISRUtil.writeValue(keyObj, "key_" + count, hashMap);
			Object valueObj = value.get(keyObj);
			ISRUtil.writeValue(valueObj == null ? null : valueObj.getClass().getName(), "valueClassName_"
					+ count, hashMap);
			ISRUtil.writeValue(valueObj, "value_" + count, hashMap);
			count++;
		}
	}

	/**
	 * 将Object<[]>数组数据写入map中
	 * 
	 * @param array
	 * @param prefix
	 * @param output
	 */
	public static final void saveArray(Object[] array, String prefix,
			Map output) {
		// Elements go into a sub-map stored under prefix itself, keyed prefix_i. For example
		// {"a","b"} with prefix "ids" becomes ids={ids_0="a", ids_1="b"}. Null elements leave
		// gaps, and an empty array still stores an empty sub-map.
		if (array != null && output != null && prefix != null) {
			HashMap hashMap = new HashMap();
			for (int i = 0; i < array.length; i++) {
				ISRUtil.writeValue(array[i], prefix + "_" + i, hashMap);

			}
			output.put(prefix, hashMap);
		}
	}

	// primitive arrays are currently never converted to strings
	private static final boolean canStringify(Object value) {
		return false;
	}

	/**
	 * Returns null for anything other than these five primitive array kinds.
	 */
	private static final String arrayToString(Object array) {
		String ret = null;
		if (array instanceof boolean[]) {
			ret = Arrays.toString((boolean[]) array);
		} else if (array instanceof byte[]) {
			ret = Arrays.toString((byte[]) array);
		} else if (array instanceof short[]) {
			ret = Arrays.toString((short[]) array);
		} else if (array instanceof int[]) {
			ret = Arrays.toString((int[]) array);
		} else if (array instanceof long[]) {
			ret = Arrays.toString((long[]) array);
		}
		return ret;
	}

	/**
	 * The result is whatever restoreFrom returns, cast to ISaveRestore, which need not be value
	 * itself. With no entry under key, value comes back untouched. A non-Map entry throws
	 * ClassCastException, so restoreValue and restore(Object) check the type first.
	 */
	public static final ISaveRestore restoreObject(ISaveRestore value,
			String key, Map input) {
		Map currentTemp = (Map) input.get(key);
		if (currentTemp == null)
			return value;
		return (ISaveRestore) value.restoreFrom(currentTemp);
	}

	private static final Collection restoreCollection(Collection value,
			String key, Map input) {
		// Reached only from restoreValue, after it has checked that the entry is a Map.
		try {
			Map collectionSubMap = (Map) input.get(key);
			if (collectionSubMap.containsKey("collectionSize")) {
				int size = ISRUtil.readInt(0, "collectionSize",
						collectionSubMap);
				// The target is cleared only for a positive stored size. Elements are then
				// appended in index order, so the saved iteration order is kept when the
				// collection keeps insertion order.
				if (size > 0) {
					value.clear();
				}
				for (int i = 0; i < size; i++) {
					String cName = "elemClassName_" + i;
					String elemName = "elem_" + i;
					String elemClassName = new String();
					if (collectionSubMap.containsKey(cName)) {
						elemClassName = ISRUtil.restoreValue(
								elemClassName, cName, collectionSubMap);
					}
					// Each element is rebuilt from its recorded class. A stored value already of
					// that class is added as is; otherwise readInstance creates one and fills it.
					// An element whose class cannot be loaded or built is left out, so the
					// restored size can be smaller than collectionSize.
					elemClassName = identity(elemClassName);
					try {
						Class elemClass = Class.forName(elemClassName);
						if (collectionSubMap.containsKey(elemName)) {
							value.add(readInstance(elemClass, elemName,
									collectionSubMap));
						}
					} catch (ClassNotFoundException e) {
						// elements that cannot be restored are skipped
					} catch (InstantiationException e) {
					} catch (IllegalAccessException e) {
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return value;
	}

	public static final Map restoreMap(Map value, String key, Map input) {
		try {
			Map mapSubMap = (Map) input.get(key);
			// Both mapSize and keyClassName must be present, otherwise value is returned
			// unchanged. This is the case when saveMap met a non-simple first key.
			if (mapSubMap != null && mapSubMap.containsKey("mapSize")
					&& mapSubMap.containsKey("keyClassName")) {
				int size = ISRUtil.readInt(0, "mapSize", mapSubMap);
				String keyClassNameStr = (String) mapSubMap.get("keyClassName");
				keyClassNameStr = identity(keyClassNameStr);
				try {
					Class keyClass = Class.forName(keyClassNameStr);
					// Computed once, because every key is rebuilt as the single recorded key
					// class.
					boolean keyClassHasNull = hasNoArgConstructor(keyClass);
					if (size > 0) {
						value.clear();
					}
					for (int i = 0; i < size; i++) {
						String keyName = "key_" + i;
						String valueName = "value_" + i;
						String cValueName = "valueClassName_" + i;
						String valueClassName = new String();
						if (mapSubMap.containsKey(cValueName)) {
							valueClassName = ISRUtil.restoreValue(
									valueClassName, cValueName, mapSubMap);
						}
						valueClassName = identity(valueClassName);
						try {
							Class valueClass = Class.forName(valueClassName);
							if (mapSubMap.containsKey(keyName)
									&& mapSubMap.containsKey(valueName)) {
								Object keyInstance = readInstanceWithFlag(
										keyClass, keyClassHasNull, keyName,
										mapSubMap);
								Object valueInstance = readInstance(valueClass,
										valueName, mapSubMap);
								// Entries whose key or value comes back null are dropped rather
								// than put as nulls.
								if (keyInstance != null && valueInstance != null) {
									value.put(keyInstance, valueInstance);
								}
							}
						} catch (ClassNotFoundException e) {
							// entries that cannot be restored are skipped
						} catch (InstantiationException e) {
						} catch (IllegalAccessException e) {
						}
					}
				} catch (ClassNotFoundException e) {
					// unknown key class: the map is left unchanged
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return value;
	}

	private static final Object readInstance(Class clazz, String key, Map input)
			throws IllegalAccessException, InstantiationException {
		// Looks up the public no-arg constructor on every call; restoreMap avoids this for keys by
		// passing a flag computed once.
		return readInstanceWithFlag(clazz, hasNoArgConstructor(clazz), key,
				input);
	}

	private static final Object readInstanceWithFlag(Class clazz,
			boolean hasNullArg, String key, Map input)
			throws IllegalAccessException, InstantiationException {
		Object instance;
		instance = input.get(key);
		// A stored value that is already an instance of clazz is returned as is. Otherwise
		// newInstance builds an empty object that restoreValue fills from the stored entry, such
		// as an ISaveRestore element kept as a sub-map. A class that newInstance cannot build
		// throws InstantiationException or IllegalAccessException, which the callers catch to skip
		// that element.
		if (!clazz.isInstance(instance)) {
			instance = clazz.newInstance();
			if (hasNullArg) {
				instance = restoreValue(instance, key, input);
			} else {
				instance = null;
			}
		}
		return instance;
	}

	private static final boolean hasNoArgConstructor(Class clazz) {
		try {
			// getConstructor finds only public constructors, so a class whose no-arg constructor
			// is not public reports false.
			clazz.getConstructor();
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private static final boolean isSimpleValue(Object value) {
		// Double and Float are not in this set, which is why save(Object) sends them to
		// writeDouble instead.
		return value instanceof String || value instanceof ISaveRestore
				|| value instanceof Integer || value instanceof Boolean
				|| value instanceof Long || value instanceof Byte
				|| value instanceof Short;
	}

	private static final String identity(String value) {
		return value;
	}

	/**
	 * 将数据从map中读取到Object[]数组对象中
	 * 
	 * @param array
	 * @param prefix
	 * @param input
	 * @return the same array
	 */
	public static final Object[] restoreArray(Object[] array, String prefix,
			Map input) {

		try {
			// Each element takes the result of restoreValue, so simple elements (String, Integer)
			// get the stored value too. Null elements stay null.
			if (array != null && input != null && input.containsKey(prefix)) {
				// A non-Map entry under prefix throws ClassCastException, which is caught below
				// and leaves the array as it was.
				Map tempMap = (Map) input.get(prefix);
				for (int i = 0; i < array.length; i++) {

					array[i] = ISRUtil.restoreValue(array[i], prefix + "_" + i, tempMap);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * 注意：“不支持逆向解析”的对象需要从类型获取对象，再调用restoreValue()进行赋值， 这里无法比较新老Map的区别做到增量更新。
	 */
	public static final Object restoreValue(Object value, String key, Map input) {
		try {
			// A null target is returned as is, because the branches below pick their action from
			// the target's type. restore(Object) returns the raw stored entry instead.
			if (value == null || input == null || !input.containsKey(key)) {
				return value;
			}
			Object inputValue = input.get(key);
			// Objects, collections and maps are filled in place, and the same reference is
			// returned whatever restoreObject returns.
			if (value instanceof ISaveRestore && inputValue instanceof Map) {
				restoreObject((ISaveRestore) value, key, input);
			} else if (value instanceof Collection
					&& inputValue instanceof Map) {
				restoreCollection((Collection) value, key, input);
			} else if (value instanceof Map && inputValue instanceof Map) {
				restoreMap((Map) value, key, input);
			} else if (value.getClass().isInstance(inputValue)
					&& isSimpleValue(value)) {
				// A simple value is replaced only when the stored value is of the target's runtime
				// class. For example an Integer target with a stored Long keeps the Integer.
				value = inputValue;
			} else if (canStringify(value)) {
				if (input.get(key) instanceof String) {
					String ret = primitiveArrayString(value, (String) input
							.get(key));
					if (ret != null) {
						value = ret;
					}
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return value;
	}

	private static final String primitiveArrayString(Object value,
			String inputValue) {
		if (value instanceof boolean[]) {
			// boolean arrays are not converted
		} else if (value instanceof byte[]) {
			return Arrays.toString((byte[]) value);
		} else if (value instanceof short[]) {
			return Arrays.toString((short[]) value);
		} else if (value instanceof int[]) {
			return Arrays.toString((int[]) value);
		} else if (value instanceof long[]) {
			return Arrays.toString((long[]) value);
		}
		return null;
	}

	// ---- overloads named by the callers: save/write and saveValue store, restore/read give back ----
	// A value of the wrong type, or an absent key, gives the default (the first argument) back.

	public static final void save(boolean value, String key, Map output) {
		writeBoolean(value, key, output);
	}

	public static final void save(int value, String key, Map output) {
		writeInt(value, key, output);
	}

	public static final void save(long value, String key, Map output) {
		writeLong(value, key, output);
	}

	public static final void save(double value, String key, Map output) {
		writeDouble(value, key, output);
	}

	/**
	 * ISaveRestore objects go through saveObject, arrays through saveArray, byte[] as hex text,
	 * Date and Calendar as their millis; the rest as writeValue.
	 */
	public static final void save(Object value, String key, Map output) {
		// The ISaveRestore test comes first, so such an object wins over the array, Date and
		// number branches. Date and Calendar become millisecond text through writeLong, so a time
		// one second after the epoch is stored as "1000".
		if (value == null || output == null || key == null)
			return;
		if (value instanceof ISaveRestore) {
			saveObject((ISaveRestore) value, key, output);
		} else if (value instanceof byte[]) {
			output.put(key, ByteCodec.encode((byte[]) value));
		} else if (value instanceof Object[]) {
			saveArray((Object[]) value, key, output);
		} else if (value instanceof java.util.Date) {
			writeLong(((java.util.Date) value).getTime(), key, output);
		} else if (value instanceof java.util.Calendar) {
			writeLong(((java.util.Calendar) value).getTimeInMillis(), key, output);
		} else if (value instanceof Double || value instanceof Float) {
			// Double and Float need this branch because isSimpleValue excludes them, so writeValue
			// would not store them. A Float is widened and stored as a Double.
			writeDouble(((Number) value).doubleValue(), key, output);
		} else {
			writeValue(value, key, output);
		}
	}

	/**
	 * The write and saveValue overloads only forward to save with the same arguments.
	 */
	public static final void write(boolean value, String key, Map output) {
		save(value, key, output);
	}

	public static final void write(int value, String key, Map output) {
		save(value, key, output);
	}

	public static final void write(long value, String key, Map output) {
		save(value, key, output);
	}

	public static final void write(double value, String key, Map output) {
		save(value, key, output);
	}

	public static final void write(Object value, String key, Map output) {
		save(value, key, output);
	}

	public static final void saveValue(boolean value, String key, Map output) {
		save(value, key, output);
	}

	public static final void saveValue(Object value, String key, Map output) {
		save(value, key, output);
	}

	public static final boolean restore(Boolean defaultValue, String key, Map input) {
		// No containsKey check is needed here: a missing key and a key mapped to null both give
		// defaultValue, since null is not a Boolean.
		Object v = input == null ? null : input.get(key);
		return v instanceof Boolean ? (Boolean) v : defaultValue;
	}

	public static final int restore(Integer defaultValue, String key, Map input) {
		Object v = input == null ? null : input.get(key);
		// Any Number is accepted and narrowed with intValue, so a stored Long 5000000000 comes
		// back as 705032704. A String, such as writeLong output, is not a Number and gives the
		// default.
		return v instanceof Number ? ((Number) v).intValue() : defaultValue;
	}

	/** longs are written as text (writeLong); a Long object is taken too. */
	public static final long restore(Long defaultValue, String key, Map input) {
		Object v = input == null ? null : input.get(key);
		if (v instanceof Number)
			return ((Number) v).longValue();
		if (v instanceof String) {
			try {
				return Long.parseLong((String) v);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	public static final double restore(Double defaultValue, String key, Map input) {
		Object v = input == null ? null : input.get(key);
		// Any Number is widened, so a stored Integer 3 reads back as 3.0.
		return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
	}

	/**
	 * Objects, collections and maps are filled in place (restoreObject and the others), arrays
	 * element by element; byte[] comes back from its hex text, Date and Calendar from millis.
	 */
	public static final Object restore(Object value, String key, Map input) {
		if (input == null || key == null || !input.containsKey(key))
			return value;
		Object stored = input.get(key);
		if (value instanceof ISaveRestore && stored instanceof Map) {
			return restoreObject((ISaveRestore) value, key, input);
		} else if (stored instanceof String && value instanceof byte[]) {
			// The target array itself is not changed; the caller must use the returned array.
			return ByteCodec.decode(((String) stored).toCharArray());
		} else if (value instanceof Object[]) {
			return restoreArray((Object[]) value, key, input);
		} else if (value instanceof java.util.Date) {
			((java.util.Date) value).setTime(restore(Long.valueOf(((java.util.Date) value).getTime()), key, input));
			// The Date is changed in place with its current millis as the default, so a stored
			// string that is not a number keeps its time. The Calendar branch below works the same
			// way.
			return value;
		} else if (value instanceof java.util.Calendar) {
			((java.util.Calendar) value).setTimeInMillis(
					restore(Long.valueOf(((java.util.Calendar) value).getTimeInMillis()), key, input));
			return value;
		} else if (value == null) {
			// With no target to fill, the raw stored entry is returned, which may be a sub-map or
			// long text rather than a rebuilt object.
			return stored;
		}
		// Everything else, including collections, maps and boxed simple values, goes through
		// restoreValue.
		return restoreValue(value, key, input);
	}

	/**
	 * This read overload and the restoreInt, restoreBoolean and primitive restoreValue overloads
	 * below box the default and delegate to the matching restore overload.
	 */
	public static final boolean read(boolean defaultValue, String key, Map input) {
		return restore(Boolean.valueOf(defaultValue), key, input);
	}

	public static final int read(int defaultValue, String key, Map input) {
		return restore(Integer.valueOf(defaultValue), key, input);
	}

	public static final long read(long defaultValue, String key, Map input) {
		return restore(Long.valueOf(defaultValue), key, input);
	}

	public static final double read(double defaultValue, String key, Map input) {
		return restore(Double.valueOf(defaultValue), key, input);
	}

	public static final Object read(Object value, String key, Map input) {
		return restore(value, key, input);
	}

	public static final int restoreInt(Integer defaultValue, String key, Map input) {
		return restore(defaultValue, key, input);
	}

	public static final boolean restoreBoolean(boolean defaultValue, String key, Map input) {
		return restore(Boolean.valueOf(defaultValue), key, input);
	}

	public static final int restoreValue(int defaultValue, String key, Map input) {
		return restore(Integer.valueOf(defaultValue), key, input);
	}

	public static final long restoreValue(long defaultValue, String key, Map input) {
		return restore(Long.valueOf(defaultValue), key, input);
	}

	public static final byte restoreValue(Byte defaultValue, String key, Map input) {
		Object v = input == null ? null : input.get(key);
		// Any Number is narrowed with byteValue, so a stored Integer 300 gives 44.
		return v instanceof Number ? ((Number) v).byteValue() : defaultValue;
	}

	public static final String restoreValue(String defaultValue, String key, Map input) {
		Object v = input == null ? null : input.get(key);
		// restoreCollection and restoreMap use this overload to read the recorded class names.
		return v instanceof String ? (String) v : defaultValue;
	}
}
