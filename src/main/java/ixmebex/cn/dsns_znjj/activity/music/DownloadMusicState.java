/*
 * Data for one DownloadMusicAdapter row: displayed name, overall progress and how many segment
 * rows to build.
 */
package ixmebex.cn.dsns_znjj.activity.music;

public class DownloadMusicState {
	private String musicName;
	/**
	 * Passed straight to ProgressBar.setProgress, so it is read against that bar's max.
	 */
	private int downloadProgress;
	private int segmentCount; //这个属性决定了下载片段的个数
	
	public String getMusicName() {
		return musicName;
	}
	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}
	public int getDownloadProgress() {
		return downloadProgress;
	}
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	public int getSegmentCount() {
		return segmentCount;
	}
	public void setSegmentCount(int segmentCount) {
		this.segmentCount = segmentCount;
	}

	
}
