/*
 * Identifies a peer for the comm layer as an integer type plus a typed address object: IpAddr for
 * types 0 and 1, BleAddr for types 2, 3 and 5, and Ip4UdpRelayAddress for type 4. The type selects
 * the TYPE_NAMES label in toString and, on restore, which placeholder object restoreFrom builds
 * before reading the address data. Equality needs both the same type and equal address objects, so
 * one BLE MAC stored as type 3 and as type 5 gives two different keys. Each address class writes
 * its own fields under fixed map keys, while the outer object writes the type.
 */
package com.ws.up.base.comm;

import com.ws.utils.ByteCodec;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Map;

/**
 * 设备寻址类型对象
 */
public final class CommAddr implements ISaveRestore{
	private static final String TAG = CommAddr.class.getSimpleName();

	/** 地址类型名称，按类型值索引 */
	public static final String[] TYPE_NAMES = { 
		/*0*/ "IPv4", 
		/*1*/"IPv6",
		/*2*/"BT", 
		/*3*/"BT_LE_TI", 
		/*4*/"IPv4_Relay",
		/*5*/"BT_LE_MESH",
		/*6*/"IPv6_Relay", 
		/*7*/"unknown" };

	int type;
	Object addr;

	@Deprecated
	public CommAddr() {}

	/** IPv4/IPv6 地址 */
	public CommAddr(int port, byte[] ip) {
		// Only the array length picks the type: 4 bytes gives 0, and any other length gives 1.
		type = getIpType(ip);
		addr = new IpAddr(port, ip);
	}

	public CommAddr(String mac, boolean isTi) {
		// The flag picks between the two BLE types; type 2 is not produced by any constructor
		// here.
		type = isTi ? 3 : 5;
		addr = new BleAddr(mac);
	}

	public CommAddr(byte[] ip, int port, long id) {
		type = 4;
		addr = new Ip4UdpRelayAddress(ip, port, id);
	}

	private static final int getIpType(byte[] ip) {
		return (ip.length == 4) ? 0 : 1;
	}

	public int getType() {
		return type;
	}

	static public final class IpAddr implements ISaveRestore{
		/**
		 * Sixteen zero bytes, used whenever the given array is neither 4 nor 16 bytes long.
		 */
		static final byte[] EMPTY_IP = new byte[16];

		int port = 0;
		byte[] ip = EMPTY_IP;

		public IpAddr(int port, byte[] ip) {
			setAddress(port, ip);
		}

		private void setAddress(int port, byte[] ip) {
			// The port is kept to 16 bits: 70000 & 0xffff is 4464.
			this.port = port & 0xffff;
			this.ip = ((ip.length == 4) || (ip.length == 16)) ? ip : EMPTY_IP;
		}

		@Override
		public void saveTo(Map m) {
			/** type in parent obj */
			ISRUtil.writeValue(port, "port", m);
			/** 存储 ip 各字节 */
			for(int i = 0; i < ip.length; ++i){
				// One map entry per byte, keyed ip0, ip1 and so on, so a 4-byte address writes ip0
				// to ip3.
				ISRUtil.writeValue(Byte.valueOf(ip[i]), "ip" + i, m);
			}
		}

		@Override
		public Object restoreFrom(Map m) {
			port = ISRUtil.restoreValue(port, "port", m);
			/** 读取 ip 各字节 */
			for(int i = 0; i < ip.length; ++i){
				byte b = ISRUtil.restoreValue(Byte.valueOf(ip[i]), "ip" + i, m);
				ip[i] = b;
			}
			return this;
		}

		@Override
		public boolean equals(Object o) {
			boolean ret = true;
			if(o != this && (o == null || !(o instanceof IpAddr) || port != ((IpAddr)o).port)
				|| ip.length != ((IpAddr)o).ip.length){
				ret = false;
			}else{
				for(int i = 0; i < ip.length; i++){
					if(ip[i] != ((IpAddr)o).ip[i]){
						ret = false;
						break;
					}
				}
			}
			return ret;
		}

		@Override
		public int hashCode() {
			int hc = 0;
			for(int i = 0; i < ip.length; i += 4){
				hc += (((int)ip[i + 0]) << 8 * 3) + (((int)ip[i + 0]) << 8 * 2)
					+ (((int)ip[i + 0]) << 8 * 1) + (((int)ip[i + 0]) << 8 * 0);
			}
			return port + hc;
		}

		@Override
		public String toString() {
			// The text stays "??" if the 4-byte address cannot be turned into an InetAddress.
			String ret = "??";
			if(ip.length == 4){
				try{
					InetAddress ia = InetAddress.getByAddress(ip);
					InetSocketAddress isa = new InetSocketAddress(ia, port);
					ret = isa.toString();
				}catch(UnknownHostException e){
					e.printStackTrace();
				}
			}else{
				// Addresses other than 4 bytes are shown as 16 hex bytes in eight groups, followed
				// by the port.
				ret = String.format(Locale.getDefault(),
					"[%02X%02X:%02X%02X:%02X%02X:%02X%02X:%02X%02X:%02X%02X:%02X%02X:%02X%02X]:%d", ip[0], ip[1], ip[2],
					ip[3], ip[4], ip[5], ip[6], ip[7], ip[8], ip[9], ip[10], ip[11], ip[12], ip[13],
					ip[14], ip[15], port);
			}
			return ret;
		}
	}
	
	/**
	 * 
	 * IPv4 UDP 中继地址
	 * 
	 */
	static public final class Ip4UdpRelayAddress implements ISaveRestore{
		public byte[] ip;
		public int port;
		private long id;
		/**
		 * Replaced in the constructor; equality and hashing use only this text, which depends only
		 * on id.
		 */
		private String description="relay:";

		public Ip4UdpRelayAddress(byte[] ip, int port, long id) {
			this.ip = ip;
			this.port = port;
			this.id = id;
			// The id is written as upper-case hex, e.g. 255 gives "relay , id:FF"; two relays with
			// the same id compare equal whatever their ip and port.
			description="relay , id:"+String.format("%X", id);
		}

		@Override
		public void saveTo(Map map) {
			// The ip bytes are stored as text through ByteCodec and decoded again in restoreFrom.
			ISRUtil.writeValue(ByteCodec.encode(ip), "ip", map);
			ISRUtil.writeValue(port, "port", map);
			ISRUtil.writeValue(id, "id", map);
		}

		@Override
		public Object restoreFrom(Map map) {
			String ipS=ISRUtil.restoreValue("", "ip", map);
			ip=ByteCodec.decode(ipS.toCharArray());
			port=ISRUtil.restoreValue(port, "port", map);
			id=ISRUtil.restoreValue(id, "id", map);
			description="relay , id:"+String.format("%X", id);
			return this;
		}

		@Override
		public boolean equals(Object o) {
			return o != null && o instanceof Ip4UdpRelayAddress && this.hashCode() == o.hashCode();
		}

		@Override
		public int hashCode() {
			return description.hashCode();
		}

		@Override
		public String toString() {
			return description;
		}
	}

	static public final class BleAddr implements ISaveRestore{
		String mac = "00:00:00:00:00:00";

		public BleAddr(String mac) {
			this.mac = mac;
		}

		public BleAddr(byte[] value) {
			// Only the first six bytes are used, as upper-case hex separated by colons.
			mac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", value[0], value[1], value[2], value[3],
				value[4], value[5]);
		}

		public long toLong() {
			byte[] mb = toBytes();
			// Packs the six MAC bytes big-endian into 48 bits, masking each to avoid sign
			// extension: "00:00:00:00:01:FF" gives 0x1FF = 511.
			long ret = ((long)mb[0]) & 0xff;
			for(int i = 1; i < mb.length; i++){
				ret = (ret << 8) | (((long)mb[i]) & 0xff);
			}
			return ret;
		}

		@Override
		public void saveTo(Map m) {
			/** type in parent obj */
			ISRUtil.writeValue(mac, "addr", m);
		}

		@Override
		public Object restoreFrom(Map m) {
			mac = ISRUtil.restoreValue(mac, "addr", m);
			return this;
		}

		public byte[] toBytes() {
			byte[] ret = new byte[6];
			for(int i = 0; i < ret.length; i++)
				ret[i] = (byte)Integer.parseInt(mac.substring(i * 3, ((i + 1) * 3) - 1), 16);
			return ret;
		}

		@Override
		public boolean equals(Object o) {
			// Compares the numeric form, so "aa:bb:cc:dd:ee:ff" equals "AA:BB:CC:DD:EE:FF".
			return o == this
				|| (o != null && o instanceof BleAddr && toLong() == ((BleAddr)o).toLong());
		}

		@Override
		public int hashCode() {
			// The cast keeps only the low 32 bits of the 48-bit value.
			return (int)toLong();
		}

		@Override
		public String toString() {
			return mac;
		}
	}
	
	public Object getAddr(){
		return addr;
	}

	@Override
	public void saveTo(Map m) {
		/** 类型 */
		ISRUtil.writeValue(type, "addrType", m);
		/** 地址信息 */
		ISRUtil.writeValue(addr, "addr", m);
	}

	@Override
	public Object restoreFrom(Map m) {
		type = ISRUtil.restoreValue(type, "addrType", m);
		// 按类型创建地址对象后再读取其内容
		switch(type){
			case 0:
			case 1:
				addr = new IpAddr(0, new byte[type == 0 ? 4 : 16]);
				break;
			case 2:
			case 3:
			case 5:
				// The BleAddr constructor reads only the first six of these eight bytes.
				addr = new BleAddr(new byte[8]);
				break;
			case 4:
				addr = new Ip4UdpRelayAddress(new byte[4], 0,0);
				break;
			default:
				break;
		}

		addr = ISRUtil.restoreValue(addr, "addr", m);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o == this
			|| (o != null && o instanceof CommAddr && ((CommAddr)o).type == type && ((CommAddr)o).addr
				.equals(addr));
	}

	@Override
	public int hashCode() {
		return type + addr.hashCode();
	}

	@Override
	public String toString() {
		// The type indexes TYPE_NAMES directly, so it must lie between 0 and 7.
		return String.format("%s: %s", TYPE_NAMES[type], addr.toString());
	}
}
