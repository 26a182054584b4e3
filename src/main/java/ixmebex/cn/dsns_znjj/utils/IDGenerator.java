package ixmebex.cn.dsns_znjj.utils;

/*******************************************************************************
 * The factory of generating unique int type ID.
 *******************************************************************************/
public class IDGenerator {

	private static int increment_id = 0;
	
	/**
	 * Synchronized so concurrent callers get distinct ids. The first id is 1, and after
	 * Integer.MAX_VALUE it wraps to negative.
	 */
	public static synchronized int generateId() {
		return ++increment_id;
	}

}
