/*
 * Contract for objects that write their state into a Map and read it back.
 */
package com.ws.utils;

import java.util.Map;

public interface ISaveRestore {
	public void saveTo(Map map);

	public Object restoreFrom(Map map);

}
