package com.ws.up.base.proto.msg.timer;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message;
import com.ws.up.base.protocol.Messages;

/** Replies of the timer requests (Messages.UprMessage.TimerPayload). */
public class TimerMessages {

	/** Answer to a read: how many timer slots the device has and the position id in each. */
	public static class ReadReply extends Message {
		public int count;
		public short[] positions = new short[0];

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(count);
			for (int i = 0; i < count; i++)
				c.writeShort(positions[i]);
		}

		@Override
		public void readFrom(ByteCursor c) {
			count = c.readByte() & 0xff;
			positions = new short[count];
			for (int i = 0; i < count; i++)
				positions[i] = c.readShort();
		}
	}

	/** Answer to a set or delete: the timer now in the slot. */
	public static class ItemReply extends Message {
		public final Messages.UprMessage.TimerPayload.TimerItem item = new Messages.UprMessage.TimerPayload.TimerItem();

		@Override
		public void writeTo(ByteCursor c) {
			c.write(item);
		}

		@Override
		public void readFrom(ByteCursor c) {
			c.read(item);
		}
	}
}
