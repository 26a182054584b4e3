package com.ws.up.base.protocol;

import com.ws.up.base.msg.Message;

/** Bodies that travel through the cloud link inside a CloudMsg envelope. */
public class Payload {
	/** One body; envelopeType is the type its envelope carries (0 register, 1 status, 3 relay). */
	public static abstract class Content extends Message {
		public abstract int envelopeType();
	}
}
