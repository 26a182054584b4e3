package com.ws.up.base.protocol;

import com.ws.commons.proto.binary.Proto;
import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.frame.UniId;
import com.ws.utils.IdUtils;

/**
 * A packet of the cloud link (ServerLink): a Proto.Frame from this phone to a target, whose
 * Message2 carries an Envelope (type, body). Built as new CloudMsg(addr, encrypt).setTarget(..)
 * .setPayload(..).build().encode().
 */
public class CloudMsg extends OutPacket {
	public static final int CMD_CLOUD = 0x20;

	private byte targetType;
	private UniId target = new UniId(0L);
	private Payload.Content content;
	private Proto.Frame frame;

	public CloudMsg(CommAddr addr, boolean encrypt) {
		super(addr);
		this.encrypt = encrypt;
	}

	/** target kind (0 = a cloud peer) and its id. */
	public CloudMsg setTarget(byte type, UniId id) {
		this.targetType = type;
		this.target = id == null ? new UniId(0L) : id;
		return this;
	}

	public CloudMsg setPayload(Payload.Content content) {
		this.content = content;
		return this;
	}

	/** puts the frame together: header from this phone to the target, envelope around the body. */
	public CloudMsg build() {
		frame = new Proto.Frame();
		frame.header = new Proto.Frame.Header();
		frame.header.srcId = IdUtils.getLocalId();
		frame.header.dstId = target;
		frame.header.type = targetType;
		frame.message = new Message.Message2();
		frame.message.cmd = CMD_CLOUD;
		Envelope env = new Envelope();
		if (content instanceof Control) {
			Relay r = new Relay();
			r.type = 1;
			r.body = content;
			env.type = 3;
			env.body = r;
		} else if (content != null) {
			env.type = content.envelopeType();
			env.body = content;
		}
		frame.message.payload = env;
		return this;
	}

	/** writes the frame into the packet's bytes. */
	public OutPacket encode() {
		if (frame == null)
			build();
		length = frame.encode(data, 0);
		return this;
	}

	/** The body of every cloud message: its type and the body of that type. */
	public static class Envelope extends Message {
		public int type;
		public Message body;

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(type).write(body);
		}

		@Override
		public void readFrom(ByteCursor c) {
			type = c.readByte() & 0xff;
			switch (type) {
			case 0:
				body = new RegisterAck();
				break;
			case 1:
				body = new Status();
				break;
			case 3:
				body = new Relay();
				break;
			default:
				body = new RawMessage();
			}
			c.read(body);
		}
	}

	/** The cloud's answer to registration: the id it gives this phone's link. */
	public static class RegisterAck extends Payload.Content {
		public UniId id = new UniId(0L);

		@Override
		public int envelopeType() {
			return 0;
		}

		@Override
		public void writeTo(ByteCursor c) {
			c.writeId(id);
		}

		@Override
		public void readFrom(ByteCursor c) {
			c.readId(id);
		}
	}

	/** Keep-alive status: sequence and state of the sender. */
	public static class Status extends Payload.Content {
		public byte seq;
		public byte state;

		public Status() {
		}

		public Status(byte seq, byte state) {
			this.seq = seq;
			this.state = state;
		}

		@Override
		public int envelopeType() {
			return 1;
		}

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(seq).writeByte(state);
		}

		@Override
		public void readFrom(ByteCursor c) {
			seq = c.readByte();
			state = c.readByte();
		}
	}

	/** Data passed on to the peer: type 1 carries a Control. */
	public static class Relay extends Payload.Content {
		public int type;
		public Message body;

		@Override
		public int envelopeType() {
			return 3;
		}

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(type).write(body);
		}

		@Override
		public void readFrom(ByteCursor c) {
			type = c.readByte() & 0xff;
			body = type == 1 ? new Control() : new RawMessage();
			c.read(body);
		}
	}

	/** A command with arguments; cmd 0 reports a status pair (state, sequence). */
	public static class Control extends Payload.Content {
		public int cmd;
		public Object args;

		public static class Pair {
			public final byte first;
			public final byte second;

			public Pair(byte first, byte second) {
				this.first = first;
				this.second = second;
			}
		}

		@Override
		public int envelopeType() {
			return 3;
		}

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(cmd);
			Pair p = args instanceof Pair ? (Pair) args : new Pair((byte) 0, (byte) 0);
			c.writeByte(p.first).writeByte(p.second);
		}

		@Override
		public void readFrom(ByteCursor c) {
			cmd = c.readByte() & 0xff;
			args = new Pair(c.readByte(), c.readByte());
		}
	}
}
