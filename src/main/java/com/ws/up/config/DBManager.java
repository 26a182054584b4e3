/*
 * Keeps CoreData's state in a private app file, using a scratch map as the go-between.
 * writeStorage asks CoreData to fill the map, serializes it as JSON or as XStream XML (the map
 * aliased as "map"), and writes the UTF-8 bytes. readStorage does the reverse and hands the parsed
 * map to CoreData.restoreFrom. Every failure is passed to CoreData.reportThrowable rather than
 * thrown, and the map is emptied after each read or write.
 */
package com.ws.up.config;

import android.content.Context;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.ws.up.frame.CoreData;
import com.ws.utils.ISaveRestore;
import com.ws.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves and restores the application data in the storage file.
 */
public class DBManager implements ISaveRestore {
	private static final String TAG = DBManager.class.getSimpleName();
	/**
	 * Chooses the format for both reading and writing, so a file is always parsed the way it was
	 * written; false selects XStream XML.
	 */
	private boolean useJsonFormat = false;
	/**
	 * Scratch map filled by CoreData.saveTo or by parsing; it is replaced with an empty map after
	 * each read or write, so keys never carry over.
	 */
	private Map data = new HashMap();
	private File dir = CoreData.app.getDir("CoreData", Context.MODE_PRIVATE);
	private File storageFile = new File(dir.getAbsolutePath() + File.pathSeparator + "storage");
	private File backupFile = new File(dir.getAbsolutePath() + File.pathSeparator + "storage.bk");

	/**
	 * Fills the scratch map from CoreData, then copies the storage file byte for byte into the
	 * backup file in 1024-byte chunks; the map is not written here.
	 */
	public void loadStorage() {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			//Save first
			CoreData.getInstance().saveTo(data);

			fis = new FileInputStream(storageFile);
			//backup
			fos = new FileOutputStream(backupFile);
			byte[] buf = new byte[1024];
			int sz = 0;
			while ((sz = fis.read(buf)) > 0) {
				fos.write(buf, 0, sz);
			}
			fos.flush();
		} catch (FileNotFoundException e) {
			CoreData.reportThrowable(e);
		} catch (IOException e) {
			CoreData.reportThrowable(e);
		} catch (StreamException e) {
			CoreData.reportThrowable(e);
		} catch (Throwable e) {
			CoreData.reportThrowable(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				CoreData.reportThrowable(e);
			}
		}
	}

	@Override
	public void saveTo(Map map) {
		// Nothing to do
	}

	/**
	 * DBManager keeps no keys of its own, so nothing is read and it returns itself.
	 */
	@Override
	public Object restoreFrom(Map map) {
		return this;
	}

	public void loadAndDeleteStorage() {
		try {
			loadStorage();
		} catch (Throwable e) {
			return;
		} finally {
			// Runs whether loadStorage returns or throws; if the first delete returns false, it
			// tries exactly once more.
			if (!storageFile.delete()) {
				storageFile.delete();	// Delete for one more time
			}
		}
	}
	
	public void writeStorage() {
		FileOutputStream fos = null;
		try {
			//Save first
			CoreData.getInstance().saveTo(data);
			
			fos = new FileOutputStream(storageFile);
			byte[] buf = null;
			if (useJsonFormat) {
				// JSONObject is built from the whole map, so every value must be something it can
				// turn into JSON.
				String str = new JSONObject(data).toString();
				buf = str.getBytes("UTF-8");
			} else {
				XStream xstream = new XStream(new DomDriver());
				xstream.alias("map", Map.class);
				String str = xstream.toXML(data);
				buf = str.getBytes("UTF-8");
			}
			fos.write(buf);
			fos.flush();
		} catch (FileNotFoundException e) {
			CoreData.reportThrowable(e);
		} catch (IOException e) {
			CoreData.reportThrowable(e);
		} catch (StreamException e) {
			CoreData.reportThrowable(e);
		} catch (Throwable e) {
			CoreData.reportThrowable(e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				CoreData.reportThrowable(e);
			}
			
			// Without this reset, the next writeStorage would start from a map still holding the
			// keys of this one.
			data = new HashMap();
		}
	}

	public void readStorage() {
		FileInputStream fis = null;
		try {
			// On first run the missing file is created empty, so its empty content goes to the
			// parser.
			if (!storageFile.exists()) {
				storageFile.createNewFile();
			}
			fis = new FileInputStream(storageFile);
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = fis.read(buf)) != -1) {
				bos.write(buf, 0, ch);
			}
			fis.close();
			if (useJsonFormat) {
				JSONObject jo = new JSONObject(bos.toString("UTF-8"));
				data = Util.jsonToMap(new HashMap(), jo);
			} else {
				XStream xstream = new XStream(new DomDriver());
				xstream.alias("map", Map.class);
				data = (Map) xstream.fromXML(bos.toString("UTF-8"));
			}
			bos.close();

			// Reached only after parsing succeeds; on any failure CoreData keeps its current
			// state.
			CoreData.getInstance().restoreFrom(data);
		} catch (FileNotFoundException e) {
			CoreData.reportThrowable(e);
		} catch (IOException e) {
			CoreData.reportThrowable(e);
		} catch (StreamException e) {
			CoreData.reportThrowable(e);
		} catch (JSONException e) {
			CoreData.reportThrowable(e);
		} catch (Throwable e) {
			CoreData.reportThrowable(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				CoreData.reportThrowable(e);
			}
			
			data = new HashMap();
		}
	}

	/** reads the stored state into CoreData. */
	public void open() {
		readStorage();
	}

	/** writes the state of CoreData to storage. */
	public void save() {
		writeStorage();
	}

	/** writes the state of CoreData to storage. */
	public void close() {
		writeStorage();
	}

	/** forgets the stored state (both the file and its backup). */
	public void reset() {
		// The return values are ignored, so files that are already missing cause no error.
		storageFile.delete();
		backupFile.delete();
	}
}
