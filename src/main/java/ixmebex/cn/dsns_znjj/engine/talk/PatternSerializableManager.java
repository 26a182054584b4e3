/*
 * Saves and loads a list of Pattern objects using Java object serialization, in a fixed file
 * inside the given context's internal files directory. Both methods pass every I/O and
 * deserialization exception on to the caller, so querying before anything was stored throws
 * instead of returning null. The query returns null only when the path cannot be built.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PatternSerializableManager {
	private String TAG = "[PatternSerializableManager]";
	private Context mContext;
	
	public PatternSerializableManager(Context context){
		mContext = context;
	}
	
	public void storePatterns(ArrayList<Pattern> patterns) throws Exception{
		String path = getStorePath();
		if(path == null || path.equals("")){
			Log.v(TAG, "Get external storage failed");
			return;
		}
		FileOutputStream fs = new FileOutputStream(path);
		try {
			// Closing os also closes fs; the close in finally covers a failure that happens before
			// that point.
			ObjectOutputStream os = new ObjectOutputStream(fs);
			os.writeObject(patterns);
			os.close();
		} finally {
			fs.close();
		}
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Pattern> queryPatterns() throws Exception{
		ArrayList<Pattern> ret = null;
		String path = getStorePath();
		if(path == null || path.equals("")){
			Log.v(TAG, "Get external storage failed");
			return ret;
		}
		FileInputStream fs = new FileInputStream(path);
		try {
			ObjectInputStream is = new ObjectInputStream(fs);
			ret = (ArrayList<Pattern>) is.readObject();
			is.close();
		} finally {
			fs.close();
		}
		return ret;
	}
	
	private String getStorePath() {
		String ret = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			Log.d(TAG, "MEDIA_MOUNTED");
		} else {
			Log.d(TAG, "MEDIA_NOT_MOUNTED");
		}
		// The external storage state above is only logged; the path always comes from the internal
		// files directory.
		File file = mContext.getFilesDir();
		if(file != null){
			ret = file.getPath() + "/serialized_patterns";
		}
		return ret;
	}
}
