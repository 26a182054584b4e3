package com.ws.up.base.msg;

import java.util.Arrays;

/**
 * Reads and writes big-endian values in a byte array. Reads and writes have their own positions;
 * messages are read and written through their readFrom/writeTo.
 */
public class ByteCursor {

	/** A value that writes itself into bytes and reads itself back; both return the byte count. */
	public interface ByteSerializable {
		int writeTo(byte[] data, int offset);

		int readFrom(byte[] data, int offset);
	}

	private final byte[] data;
	private final int limit;
	private int rpos, wpos;

	public ByteCursor(byte[] data, int offset) {
		this(data, offset, data.length);
	}

	public ByteCursor(byte[] data, int offset, int limit) {
		this.data = data;
		this.limit = Math.min(limit, data.length);
		this.rpos = this.wpos = offset;
	}

	public byte[] array() {
		return data;
	}

	/** bytes written so far (the end of the written part). */
	public int position() {
		return Math.max(wpos, rpos);
	}

	public int writePosition() {
		return wpos;
	}

	public int readPosition() {
		return rpos;
	}

	public int remaining() {
		return limit - rpos;
	}

	// ---------------------------------------------------------------- write

	public ByteCursor writeByte(int v) {
		data[wpos++] = (byte) v;
		return this;
	}

	public ByteCursor writeShort(int v) {
		writeByte(v >> 8);
		return writeByte(v);
	}

	public ByteCursor writeInt(int v) {
		writeShort(v >> 16);
		return writeShort(v);
	}

	public ByteCursor writeLong(long v) {
		writeInt((int) (v >> 32));
		return writeInt((int) v);
	}

	public ByteCursor writeBytes(byte[] b) {
		if (b != null) {
			System.arraycopy(b, 0, data, wpos, b.length);
			wpos += b.length;
		}
		return this;
	}

	/** a byte count, then the bytes. */
	public ByteCursor writeBlock(byte[] b) {
		writeByte(b == null ? 0 : b.length);
		return writeBytes(b);
	}

	public ByteCursor writeId(ByteSerializable id) {
		wpos += id.writeTo(data, wpos);
		return this;
	}

	public ByteCursor write(Message m) {
		if (m != null)
			m.writeTo(this);
		return this;
	}

	public ByteCursor writeMessage(Message m) {
		return write(m);
	}

	// ---------------------------------------------------------------- read

	public byte readByte() {
		if (rpos >= limit)
			throw new IndexOutOfBoundsException("read past end: " + rpos);
		return data[rpos++];
	}

	/** the next byte, or def when none is left. */
	public byte readByte(byte def) {
		return rpos < limit ? data[rpos++] : def;
	}

	public short readShort() {
		return (short) (((readByte() & 0xff) << 8) | (readByte() & 0xff));
	}

	public int readInt() {
		return ((readShort() & 0xffff) << 16) | (readShort() & 0xffff);
	}

	public long readLong(long def) {
		return limit - rpos >= 8 ? readLong() : def;
	}

	public long readLong() {
		return ((long) readInt() << 32) | (readInt() & 0xffffffffL);
	}

	public byte[] readBytes(byte[] into) {
		if (into.length > limit - rpos)
			throw new IndexOutOfBoundsException("read past end: " + rpos);
		int n = into.length;
		System.arraycopy(data, rpos, into, 0, n);
		rpos += n;
		return into;
	}

	public byte[] readBytes(int n) {
		return readBytes(new byte[Math.max(0, n)]);
	}

	public byte[] readBlock() {
		return readBytes(readByte() & 0xff);
	}

	/** all bytes not read yet. */
	public byte[] readRest() {
		return readBytes(limit - rpos);
	}

	public ByteCursor readId(ByteSerializable id) {
		rpos += id.readFrom(data, rpos);
		return this;
	}

	/** reads m; a null m skips nothing. @return false when the bytes ran out. */
	public boolean read(Message m) {
		if (m == null)
			return true;
		try {
			m.readFrom(this);
			return true;
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}

	public boolean readMessage(Message m) {
		return read(m);
	}

	public boolean readInto(Message m) {
		return read(m);
	}

	public String dump() {
		return Arrays.toString(Arrays.copyOfRange(data, 0, Math.min(limit, Math.max(wpos, rpos))));
	}

	@Override
	public String toString() {
		return "ByteCursor{r=" + rpos + ", w=" + wpos + ", limit=" + limit + "}";
	}
}
