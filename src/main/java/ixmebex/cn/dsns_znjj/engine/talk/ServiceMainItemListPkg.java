package ixmebex.cn.dsns_znjj.engine.talk;

import java.util.ArrayList;

/**
 * The service tiles of one user and address as cached by ServiceDatabaseDao, with the version they
 * came with and whether they were parsed (isParse 1).
 */
public class ServiceMainItemListPkg {
	private ArrayList<ServiceMainItemPkg> data;
	private String address;
	private int userId;
	private int isParse;
	private int version;

	public ArrayList<ServiceMainItemPkg> getData() { return data; }
	public void setData(ArrayList<ServiceMainItemPkg> data) { this.data = data; }
	public void setAddress(String address) { this.address = address; }
	public void setUserId(int userId) { this.userId = userId; }
	public int getIsParse() { return isParse; }
	public void setIsParse(int isParse) { this.isParse = isParse; }
	public int getVersion() { return version; }
	public void setVersion(int version) { this.version = version; }
}
