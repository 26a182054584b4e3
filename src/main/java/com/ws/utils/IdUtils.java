package com.ws.utils;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;

/** Ids of this phone. */
public class IdUtils {
	public static UniId getLocalId() {
		return CoreData.getInstance().thisPhone.getId();
	}
}
