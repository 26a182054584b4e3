/*
 * Maps ConnectionType ordinals to case numbers 1 to 4. Each slot is set in its own try, so a
 * constant missing at runtime leaves that slot 0 instead of failing class loading.
 */
package com.ws.up.base.comm;

import com.ws.sdk.api.ConnectionType;

class ConnectionTypeMap
{
	// Case index for each ConnectionType ordinal, 0 if not mapped
	static final int[] CASE_INDEX=new int[ConnectionType.values().length];
	
	static
	{
		try { CASE_INDEX[ConnectionType.BLE.ordinal()]=1; } catch (NoSuchFieldError e) {}
		try { CASE_INDEX[ConnectionType.UDP.ordinal()]=2; } catch (NoSuchFieldError e) {}
		try { CASE_INDEX[ConnectionType.ALL.ordinal()]=3; } catch (NoSuchFieldError e) {}
		try { CASE_INDEX[ConnectionType.NONE.ordinal()]=4; } catch (NoSuchFieldError e) {}
	}
}
