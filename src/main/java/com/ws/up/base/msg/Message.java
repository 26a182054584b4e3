package com.ws.up.base.msg;

import com.ws.up.frame.UniId;

/**
 * A message of the device protocol: writes itself to a ByteCursor and reads itself back.
 * Messages whose layout changed between protocol versions look at protVer.
 */
public abstract class Message {
	protected int protVer = 0;

	public void setProtVer(int protVer) {
		this.protVer = protVer;
	}

	public int getProtVer() {
		return protVer;
	}

	public abstract void writeTo(ByteCursor c);

	public abstract void readFrom(ByteCursor c);

	public void decode(ByteCursor c) {
		readFrom(c);
	}

	public void encode(ByteCursor c) {
		writeTo(c);
	}

	static UniId readId(ByteCursor c) {
		UniId id = new UniId(0L);
		c.readId(id);
		return id;
	}

	/**
	 * The header of every request and reply: sequence number, type (even for requests, the odd
	 * type after it for their replies), protocol of the body, source and destination short ids,
	 * then the body.
	 */
	public static class Message2 extends Message {
		public short seq;
		public short type;
		public byte protocol;
		public short src;
		public short dst;
		/** command of relay and cloud messages (e.g. 22 ping), 0 for device requests. */
		public int cmd;
		public Message body;
		/** the body of relay and cloud messages; written when body is null. */
		public Message payload;

		@Override
		public void writeTo(ByteCursor c) {
			c.writeShort(seq).writeShort(type).writeByte(protocol).writeShort(src).writeShort(dst).writeByte(cmd);
			c.write(body != null ? body : payload);
		}

		/** reads the header only; the body stays in the cursor for the reader that knows its type. */
		@Override
		public void readFrom(ByteCursor c) {
			seq = c.readShort();
			type = c.readShort();
			protocol = c.readByte();
			src = c.readShort();
			dst = c.readShort();
			cmd = c.readByte() & 0xff;
		}
	}

	/** A body of raw bytes. */
	public static class RawMessage extends Message {
		public byte[] data = new byte[0];

		@Override
		public void writeTo(ByteCursor c) {
			c.writeBytes(data);
		}

		@Override
		public void readFrom(ByteCursor c) {
			data = c.readRest();
		}
	}

	/**
	 * The link frame around a request: destination, source and their short id, the phone, flags,
	 * then the request. Bluetooth links use one of the three kinds.
	 */
	public static class FrameMessage extends Message {
		public final byte kind;
		public UniId dstId = new UniId(0L), srcId = new UniId(0L), phoneId = new UniId(0L);
		public int shortId;
		public int flags;
		public Message payload;

		protected FrameMessage(int kind) {
			this.kind = (byte) kind;
		}

		public void setHeader(UniId dst, UniId src, int shortId, UniId phone, int flags) {
			this.dstId = dst;
			this.srcId = src;
			this.shortId = shortId;
			this.phoneId = phone;
			this.flags = flags;
		}

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(kind);
			c.writeId(dstId).writeId(srcId).writeShort(shortId).writeId(phoneId).writeShort(flags);
			c.write(payload);
		}

		@Override
		public void readFrom(ByteCursor c) {
			c.readByte();
			dstId = readId(c);
			srcId = readId(c);
			shortId = c.readShort() & 0xffff;
			phoneId = readId(c);
			flags = c.readShort() & 0xffff;
		}
	}

	/** frame of TI Bluetooth LE links. */
	public static class BasicFrame extends FrameMessage {
		public BasicFrame() {
			super(1);
		}
	}

	/** mesh frame that may be split over several notifications. */
	public static class FragileFrame extends FrameMessage {
		public FragileFrame() {
			super(2);
		}
	}

	/** mesh frame sent in one piece. */
	public static class PlainFrame extends FrameMessage {
		public PlainFrame() {
			super(3);
		}
	}

	/** What a device tells about itself: type, versions, maker, short id, its Wi-Fi. */
	public static class DeviceInfoMsg extends Message {
		public short type;
		public short deviceType;
		public short firmwareVer;
		public short configCounter;
		public short manuCode;
		public short productCode;
		public short shortId;
		public byte[] ssid = new byte[0];
		public byte[] psw = new byte[0];

		@Override
		public void writeTo(ByteCursor c) {
			c.writeShort(type).writeShort(deviceType).writeShort(firmwareVer).writeShort(configCounter)
					.writeShort(manuCode).writeShort(productCode).writeShort(shortId).writeBlock(ssid).writeBlock(psw);
		}

		@Override
		public void readFrom(ByteCursor c) {
			type = c.readShort();
			deviceType = c.readShort();
			firmwareVer = c.readShort();
			configCounter = c.readShort();
			manuCode = c.readShort();
			productCode = c.readShort();
			shortId = c.readShort();
			ssid = c.readBlock();
			psw = c.readBlock();
		}
	}

	/** This phone introduces itself (join): its id, role and name. */
	public static class PhoneInfoMsg extends Message {
		public UniId phoneId = new UniId(0L);
		public byte roleType;
		public byte nameLength;
		public byte[] name = new byte[0];

		@Override
		public void writeTo(ByteCursor c) {
			c.writeId(phoneId).writeByte(roleType).writeByte(nameLength).writeBytes(name);
		}

		@Override
		public void readFrom(ByteCursor c) {
			phoneId = readId(c);
			roleType = c.readByte();
			nameLength = c.readByte();
			name = c.readBytes(nameLength & 0xff);
		}
	}

	/** Answer to the join: the id the device gives us and its protocol version. */
	public static class JoinReply extends Message {
		public UniId id = new UniId(0L);
		public int version;

		@Override
		public void writeTo(ByteCursor c) {
			c.writeId(id).writeByte(version);
		}

		@Override
		public void readFrom(ByteCursor c) {
			id = readId(c);
			version = c.readByte((byte) 0) & 0xff;
		}
	}

	/** Phone-sync request: op 0 toggles (ToggleCmd), op 1 queries (QueryCmd). */
	public static class PhoneSyncMsg extends Message {
		public byte op;
		public Message cmd;

		public static class ToggleCmd extends Message {
			public byte enable;

			@Override
			public void writeTo(ByteCursor c) {
				c.writeByte(enable);
			}

			@Override
			public void readFrom(ByteCursor c) {
				enable = c.readByte();
			}
		}

		public static class QueryCmd extends Message {
			@Override
			public void writeTo(ByteCursor c) {
			}

			@Override
			public void readFrom(ByteCursor c) {
			}
		}

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(op).write(cmd);
		}

		@Override
		public void readFrom(ByteCursor c) {
			op = c.readByte();
			cmd = op == 0 ? new ToggleCmd() : new QueryCmd();
			c.read(cmd);
		}
	}

	/** Phone-sync mode answer: mode 1 = waiting for the user to allow this phone. */
	public static class ModeMessage {
		public static class Reply extends Message {
			public int mode;

			@Override
			public void writeTo(ByteCursor c) {
				c.writeByte(mode);
			}

			@Override
			public void readFrom(ByteCursor c) {
				mode = c.readByte();
			}
		}
	}

	/** Factory reset; value -1 clears everything. */
	public static class ResetMsg extends Message {
		public int value;

		@Override
		public void writeTo(ByteCursor c) {
			c.writeInt(value);
		}

		@Override
		public void readFrom(ByteCursor c) {
			value = c.readInt();
		}
	}

	/** Asks a device for the state of an id. */
	public static class StatusQueryMsg extends Message {
		public UniId id = new UniId(0L);

		@Override
		public void writeTo(ByteCursor c) {
			c.writeId(id);
		}

		@Override
		public void readFrom(ByteCursor c) {
			id = readId(c);
		}
	}

	/** Status code of a reply. */
	public static class StatusReply extends Message {
		public short status;

		@Override
		public void writeTo(ByteCursor c) {
			c.writeShort(status);
		}

		@Override
		public void readFrom(ByteCursor c) {
			status = c.readShort(); 
		}
	}

	/** Answer to the status query: the id the device knows us by (zero = unknown). */
	public static class CompleteMessage extends Message {
		public UniId id = new UniId(0L);

		@Override
		public void writeTo(ByteCursor c) {
			c.writeId(id);
		}

		@Override
		public void readFrom(ByteCursor c) {
			id = readId(c);
		}
	}

	/** Relay keep-alive for one id: state and flags. */
	public static class PingMsg extends Message {
		public int state;
		public int flags;
		public byte[] uniId = new byte[8];

		public void setState(int state) {
			this.state = state;
		}

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(state).writeByte(flags).writeBytes(uniId);
		}

		@Override
		public void readFrom(ByteCursor c) {
			state = c.readByte();
			flags = c.readByte();
			uniId = c.readBytes(8);
		}
	}

	/** A device that came online on the relay: its id and the phones joined to it. */
	public static class JoinRequest extends Message {
		public byte[] idBytes = new byte[8];
		public java.util.List<byte[]> members = new java.util.ArrayList<byte[]>();

		@Override
		public void writeTo(ByteCursor c) {
			c.writeBytes(idBytes).writeByte(members.size());
			for (byte[] m : members)
				c.writeBytes(m);
		}

		@Override
		public void readFrom(ByteCursor c) {
			idBytes = c.readBytes(8);
			int n = c.readByte() & 0xff;
			members.clear();
			for (int i = 0; i < n; i++)
				members.add(c.readBytes(8));
		}
	}
}
