/*
 * Saves one GreetingPkg to a fixed file in the app's internal files directory using Java object
 * serialization, and reads it back. The store and query methods both use getStorePath, so they
 * address the same file, and each store replaces the whole file. Storing reports a failure by
 * throwing, while querying returns null on any failure, including when nothing has been stored
 * yet.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import ixmebex.cn.dsns_znjj.application.Smart360Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GreetingPkgSerializableManager {
	private String TAG = "[GreetingPkgSerializableManager]";
	private Context mContext;
	
	public GreetingPkgSerializableManager(){
		// Takes its context from the static Smart360Application.instance field, which must already
		// be set when this object is built.
		mContext = Smart360Application.instance;
	}
	
	public void storeGreetingPkg(GreetingPkg greetingPkg) throws Exception{
		String path = getStorePath();
		if(path == null || path.equals("")){
			Log.v(TAG, "Get external storage failed");
			return;
		}
		FileOutputStream fs = new FileOutputStream(path);
		try {
			ObjectOutputStream os = new ObjectOutputStream(fs);
			os.writeObject(greetingPkg);
			os.close();
		} catch (Exception e) {
			// A failed write would leave a truncated file that the query could not read, so the
			// file is deleted before the exception is rethrown.
			new File(path).delete();
			throw e;
		} finally {
			fs.close();
		}
	}
	
	public GreetingPkg queryGreetingPkg(){
		String path = getStorePath();
		GreetingPkg greetingPkg = null;
		if(path == null || path.equals("")){
			Log.v(TAG, "Get external storage failed");
			return greetingPkg;
		}
		
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(path);
			ObjectInputStream is = new ObjectInputStream(fs);
			greetingPkg = (GreetingPkg) is.readObject();
			is.close();
		} catch (Exception e) {
			greetingPkg = null;
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception ignored) {
				}
			}
		}
		return greetingPkg;
	}
	
	private String getStorePath() {
		String ret = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			Log.d(TAG, "MEDIA_MOUNTED");
		} else {
			Log.d(TAG, "MEDIA_NOT_MOUNTED");
		}
		// The external storage state above is only logged; the path is always built from the
		// internal files directory.
		File file = mContext.getFilesDir();
		if(file != null){
			ret = file.getPath() + "/serialized_greetings";
		}
		return ret;
	}
}
