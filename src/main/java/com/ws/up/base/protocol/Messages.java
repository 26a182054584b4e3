package com.ws.up.base.protocol;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Bodies of the UPr protocol (protocol 6): the commands lights and plugs obey and their timers.
 */
public class Messages {

	/** One UPr command: its type, then the body of that type. */
	public static class UprMessage extends Message {
		public static final int POWER = 0, TIMER = 1, RGBCW = 3, PORT_VALUE = 4, VALUE_STATES = 5, QUERY = 6;

		public int type;
		public Message payload;

		@Override
		public void writeTo(ByteCursor c) {
			c.writeByte(type).write(payload);
		}

		/** reads the type; the body is read by whoever knows its class. */
		@Override
		public void readFrom(ByteCursor c) {
			type = c.readByte() & 0xff;
		}

		/** on (1) or off (0). */
		public static class PowerState extends Message {
			public byte state;

			public PowerState() {
			}

			public PowerState(boolean on) {
				state = (byte) (on ? 1 : 0);
			}

			public boolean isOn() {
				return state != 0;
			}

			@Override
			public void writeTo(ByteCursor c) {
				c.writeByte(state);
			}

			@Override
			public void readFrom(ByteCursor c) {
				state = c.readByte();
			}
		}

		/**
		 * Light output: red, green, blue, cold and warm levels 0..255, or a day/night programme
		 * (mode 2), or steps that follow each other (mode 1) with transition and hold times in
		 * tenths of a second, optionally looping.
		 */
		public static class RgbcwData extends Message {
			public static final int UNSET = -128;
			public int mode;
			public int[] levels = new int[5];
			public boolean loop;
			public boolean isDay;
			public int hours;
			public final List<int[]> steps = new ArrayList<int[]>();

			/** all levels set to fill; UNSET (-128) marks levels the device keeps (sent in a mask byte,
			 *  so that every level 0..255, 128 too, reaches the device as itself). */
			public RgbcwData(int fill) {
				java.util.Arrays.fill(levels, fill);
			}

			public RgbcwData(int r, int g, int b, int c, int w) {
				levels = new int[] { r, g, b, c, w };
			}

			/** the day (or night) light for the given hours. */
			public RgbcwData(boolean isDay, int hours) {
				this(0);
				mode = 2;
				this.isDay = isDay;
				this.hours = hours;
			}

			/** adds a step of levels (5 values), transition and hold in tenths of a second. */
			public RgbcwData addStep(int[] lv, int trans, int keep) {
				mode = 1;
				steps.add(new int[] { lv[0], lv[1], lv[2], lv[3], lv[4], trans, keep });
				return this;
			}

			@Override
			public void writeTo(ByteCursor c) {
				c.writeByte(mode);
				int unset = 0;
				for (int i = 0; i < 5; i++)
					unset |= levels[i] == UNSET ? 1 << i : 0;
				c.writeByte(unset);
				for (int l : levels)
					c.writeByte(l);
				if (mode == 2) {
					c.writeByte(isDay ? 1 : 0).writeByte(hours);
				} else if (mode == 1) {
					c.writeByte(loop ? 1 : 0).writeByte(steps.size());
					for (int[] s : steps) {
						for (int i = 0; i < 5; i++)
							c.writeByte(s[i]);
						c.writeShort(s[5]).writeShort(s[6]);
					}
				}
			}

			@Override
			public void readFrom(ByteCursor c) {
				mode = c.readByte();
				int unset = c.readByte();
				for (int i = 0; i < 5; i++) {
					levels[i] = c.readByte() & 0xff;
					if ((unset & 1 << i) != 0)
						levels[i] = UNSET;
				}
				steps.clear();
				if (mode == 2) {
					isDay = c.readByte() != 0;
					hours = c.readByte() & 0xff;
				} else if (mode == 1) {
					loop = c.readByte() != 0;
					int n = c.readByte() & 0xff;
					for (int k = 0; k < n; k++) {
						int[] s = new int[7];
						for (int i = 0; i < 5; i++)
							s[i] = c.readByte() & 0xff;
						s[5] = c.readShort() & 0xffff;
						s[6] = c.readShort() & 0xffff;
						steps.add(s);
					}
				}
			}
		}

		/** value of a plug's ports, one bit a port. */
		public static class PortValue extends Message {
			public long value;

			@Override
			public void writeTo(ByteCursor c) {
				c.writeLong(value);
			}

			@Override
			public void readFrom(ByteCursor c) {
				value = c.readLong();
			}
		}

		/** a general value (as PortValue), for devices with states instead of ports. */
		public static class ValueStates extends Message {
			public long value;

			@Override
			public void writeTo(ByteCursor c) {
				c.writeLong(value);
			}

			@Override
			public void readFrom(ByteCursor c) {
				value = c.readLong();
			}
		}

		/** empty body: asks for the state of type 'what'. */
		public static class Query extends Message {
			public int what;

			@Override
			public void writeTo(ByteCursor c) {
				c.writeByte(what);
			}

			@Override
			public void readFrom(ByteCursor c) {
				what = c.readByte();
			}
		}

		/** Timer requests: op 0 read all, 1 set one, 2 delete one. */
		public static class TimerPayload extends Message {
			public int op;
			public Message data;

			@Override
			public void writeTo(ByteCursor c) {
				c.writeByte(op).write(data);
			}

			@Override
			public void readFrom(ByteCursor c) {
				op = c.readByte();
			}

			public static class ReadRequest extends Message {
				@Override
				public void writeTo(ByteCursor c) {
				}

				@Override
				public void readFrom(ByteCursor c) {
				}
			}

			public static class SetRequest extends Message {
				public byte index;
				public TimerItem item = new TimerItem();

				@Override
				public void writeTo(ByteCursor c) {
					c.writeByte(index).write(item);
				}

				@Override
				public void readFrom(ByteCursor c) {
					index = c.readByte();
					c.read(item);
				}
			}

			public static class DeleteRequest extends Message {
				public byte index;

				@Override
				public void writeTo(ByteCursor c) {
					c.writeByte(index);
				}

				@Override
				public void readFrom(ByteCursor c) {
					index = c.readByte();
				}
			}

			/** what a timer does: a trigger type and the encoded command it sends. */
			public static class Trigger {
				private int type;
				private byte[] command;

				public Trigger(byte[] command) {
					this.command = command == null ? new byte[0] : command;
				}

				public void setType(int type) {
					this.type = type;
				}

				public int getType() {
					return type;
				}

				public byte[] getCommand() {
					return command;
				}
			}

			/** the route of a timer item's reply: how many relays it passed. */
			public static class Header {
				public int routeLevel;

				public void setRouteLevel(int level) {
					routeLevel = level;
				}
			}

			/**
			 * One timer: active, setup and trigger times (UTC seconds), weekday of the setup,
			 * repeat mask, the position id, then the trigger.
			 */
			public static class TimerItem extends Message {
				public final Header header = new Header();
				public byte active;
				public int setupUtc;
				public int triggerUtc;
				public byte weekday;
				public byte repeat;
				public int positionId;
				public Trigger trigger = new Trigger(null);

				@Override
				public void writeTo(ByteCursor c) {
					c.writeByte(active).writeInt(setupUtc).writeInt(triggerUtc).writeByte(weekday).writeByte(repeat)
							.writeShort(positionId).writeByte(trigger.getType()).writeBlock(trigger.getCommand());
				}

				@Override
				public void readFrom(ByteCursor c) {
					active = c.readByte();
					setupUtc = c.readInt();
					triggerUtc = c.readInt();
					weekday = c.readByte();
					repeat = c.readByte();
					positionId = c.readShort() & 0xffff;
					int t = c.readByte() & 0xff;
					trigger = new Trigger(c.readBlock());
					trigger.setType(t);
				}
			}
		}
	}
}
