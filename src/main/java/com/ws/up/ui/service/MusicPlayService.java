/*
 * Runs a bound service that owns one MediaPlayer and a playlist of Song objects, and plays through
 * the playlist by the loop mode kept in uiConfig.musicLoopMode. Songs come from scanMediaStore,
 * which reads the external and internal MediaStore audio tables and then the saved scan folders,
 * and from scanPath, which walks a folder tree. Both fill scannedSongs and end in updatePlaylist,
 * which merges the result, removes duplicate paths and sorts. The scanning flag lets only one scan
 * run at a time and skips, rather than queues, any other. onCreate binds an Equalizer and a
 * Visualizer to the player's audio session, and the becoming-noisy broadcast pauses playback.
 */
package com.ws.up.ui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.MusicTagReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MusicPlayService extends Service {
	private static final String TAG = MusicPlayService.class.getSimpleName();
	@SuppressWarnings("unused")
	private final boolean initialized = false;
	private Equalizer equalizer;
	/**
	 * Null if effect setup in onCreate failed, which is why every place that enables or releases
	 * it checks for null.
	 */
	Visualizer visualizer;
	private MusicIntentReceiver noisyReceiver;
	private MediaPlayer player;
	private LocalBinder binder;
	/**
	 * -1 means no song has been selected yet; setPlaying and nextIndex both depend on this value.
	 */
	int currentIndex = -1;
	List playlist = new LinkedList(); //holds Song objects
	/**
	 * Buffer filled by a scan; updatePlaylist turns it into the playlist and replaces it with a
	 * new empty list.
	 */
	private List scannedSongs = new LinkedList();
	public static interface SpectrumListener {
		public void onCapture(float[] waveForm, int[] fft);
	}
	/**
	 * Never null: setCallback puts a silent callback in place of null, so calls on it need no
	 * checks.
	 */
	PlaybackCallback callback = new DefaultPlaybackCallback(this);
	Song currentSong = null;
	SpectrumListener spectrumListener = new SpectrumColorPusher(this);
	Visualizer.OnDataCaptureListener captureListener = new CaptureListener(this);
	private ScanClient scanClient = new ScanClient();
	private MediaScannerConnection scanner = new MediaScannerConnection(this,scanClient);
	public AtomicBoolean scanning = new AtomicBoolean(false);
	
	/**
	 * Static, so the fallback scan of all external storage runs at most once per process, not once
	 * per service instance.
	 */
	private static boolean storageScanned = false;
	public static interface SongListListener {
		public void onSongsScanned(ArrayList result);
	}
	/**
	 * Asks the media scanner to index every file under scanRoot and, when the last request
	 * completes, rebuilds the playlist from MediaStore and disconnects; pendingScans counts
	 * requests still outstanding.
	 */
	private class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
		public String scanRoot = "";
		public String mimeType = "";
		private AtomicInteger pendingScans = new AtomicInteger(0);
		private void scanRecursive(File file) {
			if (file.isDirectory()) {
				File[] subFiles = file.listFiles();
				if (subFiles != null) for(int fi = 0;fi < subFiles.length;fi++)
					scanRecursive(subFiles[fi]);
			}
			else {
				pendingScans.incrementAndGet();
				scanner.scanFile(file.getAbsolutePath(), mimeType);
			}
		}
		// Only the step that brings the count to zero runs scanMediaStore.
		private void finishStep() {
			if (pendingScans.decrementAndGet() == 0) {
				scanMediaStore();
				scanner.disconnect();
			}
		}
		@Override
		public void onMediaScannerConnected() {
			// Held at one during the walk so early completions cannot bring the count to zero.
			pendingScans.set(1);
			scanRecursive(new File(scanRoot));
			// Reset after use, so each connection needs its own root and type to be set first.
			scanRoot = "";
			mimeType = "";
			// Releases the hold taken above. For a root holding three files the count goes 1, then
			// 4, then down as completions arrive, and whichever step reaches zero finishes the
			// scan; a tree with no files reaches zero right here.
			finishStep();
		}
		@Override
		public void onScanCompleted(String path, Uri uri) {
			finishStep();
		}
	}
	/**
	 * The no-argument constructor leaves service null, so that instance ignores the broadcast. The
	 * other constructor registers itself on the service for ACTION_AUDIO_BECOMING_NOISY, and
	 * unregister must be called before the service goes away, as onDestroy does.
	 */
	public static class MusicIntentReceiver extends BroadcastReceiver {
		private MusicPlayService service = null;
		public MusicIntentReceiver() {}
		public MusicIntentReceiver(MusicPlayService cb) {
			this.service = cb;
			if (this.service != null)
				this.service.registerReceiver(this, new IntentFilter(
						android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		}
		public void unregister() {
			if (this.service != null)
				this.service.unregisterReceiver(this);
		}
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (intent.getAction().equals(
					android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				// Pauses when audio output is about to fall back to the speaker, for example after
				// headphones are unplugged.
				if (service != null) service.setPlaying(false);
			}
		}
	}
	//only .mp3 files are read
	private final int scanFile(File filePath, String[] extensions) {
		int result = 0;
		String path = filePath.getAbsolutePath();
		for (int i = 0; i < extensions.length; i++) { //see if it has a matching ending
			if (path.endsWith(extensions[i])) {
				// Any listed ending matches, but only .mp3 files are read for tags; files whose
				// tags cannot be read are skipped and not counted.
				if (extensions[i].equals(".mp3")) {
					MusicTagReader.SongInfo tag = MusicTagReader.readSongInfo(path);
					if (tag != null) {
						Song song = new Song();
						song.path = path;
						song.title = tag.title;
						song.album = tag.album;
						song.artist = tag.artist;
						scannedSongs.add(song);
						result++;
					}
				}
			}
		}
		return result;
	}
	/**
	 * Returns the number of songs found directly in path. Counts from subfolders are dropped,
	 * though each subfolder scan still adds its own songs and records its own folder. A null path
	 * or a null or empty extension list gives 0.
	 */
	private final int scanFiles(File path,String[] fileExtensions,boolean includeSubDirs) {
		int result = 0;
		if (path != null && fileExtensions != null && fileExtensions.length != 0) {
			if (path.isDirectory()) {
				File[] subFiles = path.listFiles();
				if (subFiles != null) {
					for(int fi = 0;fi < subFiles.length;fi++) {
						if (!subFiles[fi].isDirectory()) result += scanFile(subFiles[fi], fileExtensions);
						else if (includeSubDirs) scanFiles(subFiles[fi],fileExtensions,includeSubDirs);
					}
				}
				// Every folder that itself held songs is saved, which is why scanMediaStore can
				// rescan saved paths without recursion.
				if (result > 0) CoreData.getInstance().uiConfig.scanPaths.add(path.getAbsolutePath());
			}
			else result += scanFile(path,fileExtensions);
		}
		return result;
	}
	public static class PlaybackCallback {
		public void onPrepared() {}
		public void onProgress(double progress) {}
		public void onPlayModeChanged(int oldMode, int playMode) {}
		public void onSongChanged(Song currentSong) {}
		public void onPause() {}
		public void onResume() {}
		public void onPlaylistUpdated() {}
		public void onAmplitude(double amplitude) {}
	}
	public void scanPath(String path) {
		scanPathWithExtensions(path, EXTENSIONS);
	}
	public void scanPathWithExtensions(String path,String[] fileExtensions) {
		// If a scan is already running, this call returns at once without scanning; the finally
		// block resets the flag even if scanning throws.
		if (scanning.compareAndSet(false, true)) {
			try {
				scanFiles(new File(path), fileExtensions, true);
				updatePlaylist();
			}
			finally {
				scanning.set(false);
			}
		}
	}
	public void setPlaying(boolean play) {
		// Does nothing without a player or when playback is already in the requested state.
		if (player != null && isPlaying() != play) {
			if (!play) {
				player.pause();
				if (visualizer != null) visualizer.setEnabled(false);
				callback.onPause();
			}
			else {
				// Resumes in place only after a loaded song has advanced past position 0;
				// otherwise it picks the next song, so with currentIndex -1 and mode 0 the first
				// playlist entry is loaded.
				if (player.getCurrentPosition() > 0 && getCurrentIndex() >= 0) {
					player.start();
					if (visualizer != null) visualizer.setEnabled(true);
					callback.onResume();
				}
				else playNext();
			}
		}
	}
	public int getPlaylistSize() {
		return playlist.size();
	}
	public void setCallback(PlaybackCallback cb) {
		if (cb != null) callback = cb;
		else callback = new SilentPlaybackCallback(this);
	}
	private void updatePlaylist() {
		// Keeps the Song now playing so its index can be found again after sorting.
		Song playingSong = (currentIndex >= 0 && currentIndex < playlist.size()) ? (Song)playlist.get(currentIndex) : null;
		// The current playlist is merged in, so songs already listed stay even if this scan did
		// not find them.
		scannedSongs.addAll(0, playlist);
		Collections.sort(scannedSongs, new SongPathComparator(this));
		// Relies on the first sort placing equal paths next to each other; after a removal i steps
		// back so the same entry is compared with its new neighbour, and paths a, a, a, b shrink
		// to a, b.
		for(int i = 0;i < scannedSongs.size()-1;i++) {
			if (((Song)scannedSongs.get(i)).path.equals(((Song)scannedSongs.get(i+1)).path)) {
				scannedSongs.remove(i+1);
				i--;
			}
		}
		Collections.sort(scannedSongs, new SongOrderComparator(this));
		playlist = scannedSongs;
		// indexOf gives -1 if the playing entry was not kept.
		if (playingSong != null) currentIndex = playlist.indexOf(playingSong);
		callback.onPlaylistUpdated();
		// A new buffer is needed because playlist is now the old scannedSongs list.
		scannedSongs = new LinkedList();
	}
	public void setPlayMode(int playMode) {
		// Only modes 0 to 2 exist (sequential, repeat one and random, as nextIndex reads them);
		// any other value is ignored and no callback fires.
		if (playMode >= 0 && playMode < 3) {
			int oldMode = CoreData.getInstance().uiConfig.musicLoopMode;
			CoreData.getInstance().uiConfig.musicLoopMode = playMode;
			callback.onPlayModeChanged(oldMode,playMode);
		}
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
	public void seekTo(int time) {
		if (player != null) player.seekTo(time);
	}
	public int getPlayMode() {
		return CoreData.getInstance().uiConfig.musicLoopMode;
	}
	public void playIndex(int index) {
		// Out-of-range indexes are ignored, including the -1 that nextIndex returns for an empty
		// playlist.
		if (playlist != null && index >= 0 && index < playlist.size()) {
			currentIndex = index;
			player.stop();
			// Only loads and prepares the song; start is not called here.
			loadCurrentSong();
		}
	}
	public Song getSong(int index) {
		if (index >= 0 && index < playlist.size())
			return (Song)playlist.get(index);
		else return null;
	}
	/**
	 * Four endings are listed, but scanFile builds Song objects only for .mp3.
	 */
	public static final String[] EXTENSIONS = new String[] {".mp3",".wma",".ogg",".acc"};
	public void scanMediaStore() {
		//Firstly scan the MediaStore
		if (scanning.compareAndSet(false, true)) {
			scannedSongs.clear();
			try {
				String[] fields = {
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.ALBUM,
				};
				Cursor cursor = null;
				Cursor cursor2 = null;
				try {
					cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						fields,
						MediaStore.Audio.Media.IS_MUSIC + " != 0",
						null,
						null);
					cursor2 = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
							fields,
							MediaStore.Audio.Media.IS_MUSIC + " != 0",
							null,
							null);
					// Reads the external cursor first, then switches once to the internal one; the
					// cur == cursor check stops a second switch, and a null cursor counts as
					// empty.
					Cursor cur = cursor;
					while(true) {
						if (cur == null || !cur.moveToNext()) {
							//continue with the internal storage once the external one is done
							if (cur == cursor && cursor != cursor2) {
								cur = cursor2;
								continue;
							}
							break;
						}
						try {
							// Column numbers follow the fields array: 1 artist, 2 title, 4 file
							// path, 5 duration, 6 album. Tracks of 10000 ms or less, or with a
							// duration that does not parse, are skipped.
							long dura = Long.parseLong(cur.getString(5));
							if (dura <= 10000L) continue;
						}
						catch(Throwable err) {
							CoreData.reportThrowable(err);
							continue;
						}
						Song song = new Song();
						song.path = cur.getString(4);
						song.title = cur.getString(2);
						song.artist = cur.getString(1);
						song.album = cur.getString(6);
						scannedSongs.add(song);
					}
				}
				finally {
					// Both cursors are closed even if reading throws.
					if (cursor != null) cursor.close();
					if (cursor2 != null) cursor2.close();
				}
				
				//if none of the saved scan paths yields songs, scan the whole external storage once
				boolean userScanned = false; 
				// Saved folders are scanned without recursion, since each folder holding songs was
				// saved on its own.
				for(String path:CoreData.getInstance().uiConfig.scanPaths) {
					if (scanFiles(new File(path), EXTENSIONS, false) > 0) userScanned = true;
				}
				if (!userScanned && !storageScanned) {
					storageScanned = true;
					String externalSd = Environment.getExternalStorageDirectory().getAbsolutePath();
					scanFiles(new File(externalSd), EXTENSIONS, true);
				}
				// Songs from MediaStore and from files are merged with the current playlist here.
				updatePlaylist();
			}
			finally {
				scanning.set(false);
			}
		}
	}
	/**
	 * Mode 0 wraps, so index 4 in a five-song list goes to 0; mode 1 returns the current index;
	 * mode 2 picks a random non-negative index. An empty playlist gives -1.
	 */
	private int nextIndex() {
		int result = -1;
		if (playlist != null && playlist.size() > 0) {
			result = currentIndex;
			switch (CoreData.getInstance().uiConfig.musicLoopMode) {
			case 0: //normal
				result = (currentIndex + 1) % playlist.size();
				break;
			case 1: //repeat
				result = currentIndex;
				break;
			case 2:
				result = (int)(Math.random() * Integer.MAX_VALUE) % playlist.size();
				break;
			default:
				break;
			}
		}
		return result;
	}
	private void loadCurrentSong() {
		// reset returns the player to idle so a new data source can be set; prepare runs
		// synchronously, and any failure is reported instead of thrown.
		player.reset();
		try {
			final String path = ((Song)playlist.get(currentIndex)).path;
			player.setDataSource(path);
			player.prepare();
		} catch (Throwable err) {
			CoreData.reportThrowable(err);
		}
	}
	public int getPosition() {
		return (player != null)? player.getCurrentPosition() : 0;
	}
	//In milliseconds
	public int getDuration() {
		return (player != null)? player.getDuration() : 0;
	}
	/**
	 * Returns the same value as getPosition.
	 */
	public int getCurrentPosition() {
		return (player != null)? player.getCurrentPosition() : 0;
	}
	public boolean isPlaying() {
		return (player == null)? false : player.isPlaying();
	}
	public void playNext() {
		playIndex(nextIndex());
	}
	public class LocalBinder extends Binder {
		public MusicPlayService getService() {
			return MusicPlayService.this;
		}
	}
	public MusicPlayService() {}
	@Override
	public IBinder onBind(Intent arg0) {
		// binder is created in onCreate, which the system runs before onBind.
		return binder;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		binder = new LocalBinder();
		player = new MediaPlayer();
		// Keeps the CPU awake during playback, which requires the WAKE_LOCK permission.
		player.setWakeMode(getApplicationContext(), android.os.PowerManager.PARTIAL_WAKE_LOCK);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    player.setOnCompletionListener(new CompletionListener(this));
	    player.setOnPreparedListener(new PlayerPreparedListener(this));
	    try {
		    // If creating either effect fails, the error is reported and a toast is shown, and
		    // playback goes on without the effects.
		    equalizer  = new Equalizer(0, player.getAudioSessionId());
		    equalizer.setEnabled(true);	    
		    visualizer = new Visualizer(player.getAudioSessionId());
	        // Uses the largest capture size at half the maximum rate, with both waveform and FFT
	        // data sent to captureListener.
	        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
	        visualizer.setDataCaptureListener(captureListener,Visualizer.getMaxCaptureRate() / 2, true, true);
	    } catch(Throwable err) {
	        CoreData.reportThrowable(err);
	        UiHelper.postToastRes(R.string.player_service_init_failed,true);
	    }
		noisyReceiver = new MusicIntentReceiver(this);
	}
	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreate, then frees the effects before the
		// player whose audio session they use.
		noisyReceiver.unregister();
		if (equalizer != null) equalizer.release();
		if (visualizer != null) visualizer.release();
		player.release();
		super.onDestroy();
	}
}
