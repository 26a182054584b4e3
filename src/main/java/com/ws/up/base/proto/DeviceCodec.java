package com.ws.up.base.proto;

import com.ws.utils.HexUtil;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.util.Map;

/** The link key a device agreed with this phone; empty until the join. */
public class DeviceCodec implements ISaveRestore {
	public byte[] key = new byte[0];

	@Override
	public void saveTo(Map map) {
		ISRUtil.writeValue(HexUtil.toHex(key), "key", map);
	}

	@Override
	public Object restoreFrom(Map map) {
		Object v = map == null ? null : map.get("key");
		if (v instanceof String)
			key = HexUtil.fromHex(((String) v).toCharArray());
		return this;
	}
}
