/*
 * Holds process-wide pattern and talk history lists, with history changes mirrored to the database
 * through ServiceDatabaseDao. getInstance creates the single instance on first call. History is
 * paged in by loadMoreHistory, which sorts the list and passes the time of its first entry to the
 * database query as a cursor.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class AllInformation {
	/**
	 * Public and null until getInstance first runs.
	 */
	public static AllInformation mInformation;

	private ArrayList<java.util.regex.Pattern> mPatterns;
	private ArrayList<HistoryPkg> mHistory;

	private AllInformation() {
		mPatterns = new ArrayList<java.util.regex.Pattern>();
		mHistory = new ArrayList<HistoryPkg>();
	}

	public static AllInformation getInstance() {
		if (mInformation == null)
			mInformation = new AllInformation();
		return mInformation;
	}

	public ArrayList<java.util.regex.Pattern> getPatterns() {
		return mPatterns;
	}

	public void storePatterns(ArrayList<java.util.regex.Pattern> patterns) {
		this.mPatterns = patterns;
	}

	public ArrayList<HistoryPkg> getHistory() {
		return mHistory;
	}

	/**
	 * Adds to memory first, then persists the package.
	 */
	public void onHistory(HistoryPkg pkg) {
		mHistory.add(pkg);
		new ServiceDatabaseDao().saveTalkHistory(pkg);
	}

	/**
	 * Sorting first makes index 0 the first entry by HistoryPkg's ordering; an empty list sends 0
	 * as the time, and the method returns true only when the query returned rows.
	 */
	public boolean loadMoreHistory() {
		sortHistory();
		long time = 0L;
		if (mHistory.size() > 0) {
			time = mHistory.get(0).getTime();
		}
		ArrayList<HistoryPkg> history = new ServiceDatabaseDao()
				.getTalkHistory(time);
		Log.i("AllInformation", "historysize:" + history.size());
		if (history.size() > 0) {
			for (HistoryPkg imp : history) {
				mHistory.add(imp);
			}
			sortHistory();
			return true;
		}
		return false;
	}

	public void sortHistory() {
		Collections.sort(mHistory);
	}

	public void clearHistory() {
		mHistory.clear();
	}

	/**
	 * Updates every in-memory match, but writes to the database even when nothing matched.
	 */
	public void updateFormHistoryPkg(String id, String content, int status) {
		for (HistoryPkg pkg : mHistory) {
			if (pkg.getId().equals(id)) {
				pkg.setContent(content);
				pkg.setStatus(status);
			}
		}
		new ServiceDatabaseDao()
				.updateTalkHistory(id, content, status, "");
	}

	/**
	 * In-memory package content changes only for non-empty input, while the database call always
	 * passes an empty content string.
	 */
	public void updateMessageStatus(String id, int status, String pkgContent) {
		for (HistoryPkg pkg : mHistory) {
			if (pkg.getId().equals(id)) {
				pkg.setStatus(status);
				if (pkgContent != null && !pkgContent.equals("")) {
					pkg.setPkgContent(pkgContent);
				}
			}
		}
		new ServiceDatabaseDao().updateTalkHistory(id, "", status, pkgContent);
	}

	/**
	 * Appends "#@" plus the remote content; the database write happens only for matching entries,
	 * and it passes -1 as the status.
	 */
	public void updateHistoryPkgRemoteContent(String id,
			String remotecontent) {
		for (HistoryPkg pkg : mHistory) {
			if (pkg.getId().equals(id)) {
				String content = pkg.getContent();
				String contentNew = content + "#@" + remotecontent;
				pkg.setContent(contentNew);
				new ServiceDatabaseDao().updateTalkHistory(id, contentNew, -1, "");
			}
		}
	}
}
