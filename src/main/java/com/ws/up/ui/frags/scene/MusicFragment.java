/*
 * Music screen with two modes: playing songs through the bound MusicPlayService, and recording the
 * microphone for a spectrum through SpectrumRecorder. onCreateView starts and binds the service,
 * builds a ViewPager of a now-playing page and a playlist page, and routes the buttons to onClick.
 * Once the service connects, the playlist adapter reads songs live through SongDataList. The
 * recorder is rebuilt and started in onStart, resumed or paused by mode in onResume and onPause,
 * and stopped in onStop, when the service callback is also detached.
 */
package com.ws.up.ui.frags.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.service.Complex;
import com.ws.up.ui.service.MusicPlayService;
import com.ws.up.ui.service.Song;
import com.ws.up.ui.view.CustomViewPager;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MusicFragment extends Fragment implements View.OnClickListener

{
	@SuppressWarnings("unused")
	private static final String TAG = MusicFragment.class.getSimpleName();
	
	//当前播放列表实时数据接口
	private static class SongDataList extends LinkedList
	{
		/**
		 * Holds no songs of its own: only get and size are overridden, both reading from this
		 * service, so other LinkedList methods see an empty list. With a null service, size is 0
		 * and get returns null.
		 */
		MusicPlayService service = null;
		
		public SongDataList(MusicPlayService service)
		{
			this.service = service;
		}

		//总是调用这个方法获取歌曲
		public Song getSong(int position)
		{
			if(service != null)
				return service.getSong(position);
			else
				return null;
		}
		
		@Override
		public Object get(int location)
		{
			return getSong(location);
		}
		
		@Override
		public int size()
		{
			if(service != null)
				return service.getPlaylistSize();
			else
				return 0;
		}
	}
	
	//fields
	private SongDataList songs = new SongDataList(null); //总是拿着 service来取歌
	private SpectrumRecorder recorder;
	private MusicServiceConnection serviceConnection = new MusicServiceConnection();
	/**
	 * True in playback mode and false in spectrum-recording mode; onClick flips it, and onResume
	 * uses it to decide whether to resume recording.
	 */
	private boolean musicMode = true;

	CustomViewPager pager;
	private MusicPagerAdapter pagerAdapter;
	
	ListView songList;
	SongListAdapter songAdapter;
	RelativeLayout tipDialog;
	private View playingView;
	private View playlistView;
	ProgressBar searchingAnim;
	TextView workingTip;
	ImageView addButton;
	
	SeekBar seekBar;
	ImageView playButton;
	private ImageView nextButton;
	private ImageView musicButton;
	private ImageView recordButton;
	ImageView playModeButton;
	private ImageView listButton;
	private ImageView recordNote;
	TextView songName;
	TextView songArtist;
	
	MusicPlayService  service;
	
	private ArrayList pages;
	
	/**
	 * Created with the fragment, so the runnables posted to it (UI refreshes, ProgressPoller) run
	 * on the looper of the thread that constructed the fragment.
	 */
	Handler handler = new Handler();
	
	public MusicFragment()
	{
		super();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Starting the service before binding keeps it running after unbindService in onDestroy;
		// the null check skips both steps when a connection already exists.
		if(service == null)
		{
			//启动播放服务
			Intent intent = new Intent(CoreData.app, MusicPlayService.class);
			
			getActivity().startService(intent);
			getActivity().bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		}
		
		//View
		View view = inflater.inflate(R.layout.frag_music, null);
		
		//添加音乐按钮
		addButton = (ImageView) view.findViewById(R.id.add_music_manual);
		addButton.setOnClickListener(this);
		// The button is fully transparent but still clickable, since alpha does not turn off touch
		// handling.
		addButton.setAlpha(0.0f);
		
		//播放页面
		pager = (CustomViewPager) view.findViewById(R.id.music_pager);
		pager.setOnPageChangeListener(new MusicPageChangeListener(this));
		pages = new ArrayList();
		
		playingView = View.inflate(getActivity(), R.layout.music_playing, null);
		playlistView = View.inflate(getActivity(), R.layout.music_list, null);
		// Page order matters: index 0 is the now-playing page and index 1 the playlist, which the
		// list button and updateMode rely on.
		pages.add(playingView);
		pages.add(playlistView);
		
		
		//搜索歌曲
		tipDialog = (RelativeLayout) playlistView.findViewById(R.id.tip_dialog);
		searchingAnim = (ProgressBar) playlistView.findViewById(R.id.searching_anim);
		workingTip = (TextView) playlistView.findViewById(R.id.working_tip);
		
		
		
		//初始化viewPager
		pagerAdapter = new MusicPagerAdapter();
		pagerAdapter.setPages(pages);
		pager.setAdapter(pagerAdapter);
		
		/*-------------------↓播放列表↓-------------------*/
		songList = (ListView) playlistView.findViewById(R.id.lst_music);
		songAdapter = new SongListAdapter();
		songList.setAdapter(songAdapter);
		
		//timebar
		seekBar = (SeekBar) view.findViewById(R.id.sb_music);
		handler.post(new ProgressPoller(this));
		seekBar.setOnSeekBarChangeListener(new SeekStopListener(this));
		
		//播放page
		playButton = (ImageView) view.findViewById(R.id.img_music_play);
		nextButton = (ImageView) view.findViewById(R.id.img_music_next);
		musicButton = (ImageView) view.findViewById(R.id.img_music);
		recordButton = (ImageView) view.findViewById(R.id.img_music_record);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		
		recordNote = (ImageView) playingView.findViewById(R.id.img_music_record);
		songName = (TextView) playingView.findViewById(R.id.tv_music_name);
		songArtist =(TextView) playingView.findViewById(R.id.tv_music_artist);
		
		playModeButton  = (ImageView) playingView.findViewById(R.id.img_music_play_mode);
		playModeButton.setOnClickListener(this);
		listButton = (ImageView) playingView.findViewById(R.id.music_list);
		listButton.setOnClickListener(this);
		
		/*-------------------↑播放列表↑-------------------*/
		
		return view;
	}



	class SongListAdapter extends BaseAdapter
	{
		final MusicFragment fragment = MusicFragment.this;
		/**
		 * Starts as an empty list, so the adapter shows no rows until onServiceConnected supplies
		 * a SongDataList.
		 */
		private List songs = new LinkedList();

		private SongListAdapter()
		{
		}

		//更新歌曲列表对象
		public void setSongs(List songs)
		{
			// Stores the given list by reference; with a SongDataList, count and rows are read
			// live from the service, so notifyDataSetChanged alone refreshes them.
			if(this.songs != null) this.songs = songs;
		}

		@Override
		public int getCount()
		{
			return songs.size();
		}

		@Override
		public Object getItem(int position)
		{
			return songs.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view;
			if(convertView == null)
			{
				view = View.inflate(getActivity(), R.layout.adapter_music_lst_item, null);
			}
			else
				view = convertView;
			
			// A new listener on each bind keeps a recycled row pointing at its current position,
			// not the one it showed first.
			view.setOnClickListener(new PlaylistItemClickListener(this, position));
			
			TextView name = (TextView) view.findViewById(R.id.tv_music_name);
			TextView artist = (TextView) view.findViewById(R.id.tv_music_artist);
			ImageView playing = (ImageView) view.findViewById(R.id.img_music_icon);
			
			name.setText(((Song)songs.get(position)).title);
			artist.setText(((Song)songs.get(position)).artist);
			playing.setVisibility(((Song)songs.get(position)).playing ? View.VISIBLE : View.INVISIBLE);
			
			return view;
		}

	}

	/**更新页面*/
	final void postRefresh()
	{
		// Callers on any thread get the refresh run by MusicUiUpdater on the handler's looper
		// thread.
		handler.post(new MusicUiUpdater(this));
	}
	
	//切换模式
	private void updateMode(boolean musicMode)
	{
		// Music mode turns paging back on; record mode only selects page 0, because onClick has
		// already cut the pager down to that one page.
		if(musicMode)
		{
			recordNote.setBackgroundResource(R.drawable.icon_music_note);
			pager.setCanScroll(true);
		}
		else
		{
			recordNote.setBackgroundResource(R.drawable.icon_record_note);
			pager.setCurrentItem(0);
		}
	}
	
	private void resumeRecording()
	{
		recorder.resume();
	}
	private void pauseRecording()
	{
		recorder.pause();
	}
	
	public static class SpectrumRecorder
	{
		public SpectrumRecorder()
		{
			this(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		}
		
		public SpectrumRecorder(int bufferSize)
		{
			this.bufferSize = bufferSize;
			this.bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// downsample is bufferSize/128 by integer division, with a floor of 1: a 640-byte
			// buffer gives 5, and a 100-byte buffer gives 1.
			downsample = (this.bufferSize > 128) ? (this.bufferSize / 128) : 1;
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize);
		}
		
		/* methods */
		/**
	     * In-place radix-2 complex FFT of the first n points of the array.
	     * @param in complex samples, replaced by their spectrum
	     * @param n number of points, a power of two
	     */
		public static void fft(Complex[] in, int n)
		{
			Complex w = new Complex();
			Complex wp = new Complex();
			int half = n / 2;
			
			//m = log2(n)
			int m = 1;
			// m counts the halvings needed to reach 1, so m = log2(n): n=256 stops with m=8, and
			// n=2 stops with m=1.
			int n_temp = n;
			while(true)
			{
				n_temp /= 2;
				if(n_temp == 1) break;
				m++;
			}
			
			// j holds the bit reverse of i. Indices 0 and n-1 are their own reverses, so only
			// 1..n-2 are visited, and swapping only when i<j moves each pair once; for n=8 the
			// swaps are 1↔4 and 3↔6.
			int j = half;
	        
			//Permute the input array in bit reversed order
			for(int i = 1; i <= n - 2; i++)
			{
				//swap(in[i], in[j]) 
				if(i < j)
				{
					Complex temp = in[j];
					in[j] = in[i];
					in[i] = temp;
				}
				//Consider the bit reversed sequence i+1
				int k = half;
				while(j >= k)
				{
					j = j - k;
					k = k / 2;
				}
				
				j = j + k;
			}
			
			//The FFT butterfly operations
			for(int l = 1; l <= m; l++)
			{
				// Stage l merges blocks of le1 points into blocks of le = 2^l points; with n=8,
				// stage 1 pairs neighbouring points and stage 3 combines the two halves.
				int le = (int)Math.pow(2, l);
				int le1 = le / 2;
				for(int k = 0; k < le1; k++)
				{
					// 6.2831855f is 2π as a float, so w becomes the twiddle factor e^(-2πik/le).
					float step = 6.2831855f / le;
					w.real = Math.cos(k * step);
					w.imag = Math.sin(step * k) * -1.0;
					
					for(int i = k;i < n;i = i + le)
					{
						//i + le1 is the index of the j
						wp = in[i + le1].times(w);
						// The lower slot is written from the old in[i] before in[i] itself
						// changes, giving b' = a − w·b and then a' = a + w·b.
						in[i + le1] = in[i].minus(wp);
						in[i] = in[i].plus(wp);
					}
				}
			}
		}

		/** get power of two floor of N */
		static int floorPowerOfTwo(int N)      
		{ 
			// Returns the largest power of two not above N: 300 and 256 both give 256, and for N
			// below 1 the loop never runs, so the result is 0.
			int p = 1; 
			while (p <= N) { p = p << 1; } 
			return p >> 1; 
		}  
		
		//callback of newly read bytes
		MusicPlayService.SongListListener callback;
		
		/* params */
		int downsample = 4; //下采样频率
		int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT); //字节数
		int fftSize = 256;
		
		//buffers
		ArrayList inputBuffer = new ArrayList();
		ArrayList outputBuffer = new ArrayList();
		
		//runtime and consumable
		AudioRecord recorder;
		/**
		 * Spin lock shared by start2, stop, pause and resume so their state changes never
		 * interleave; it is not reentrant, so none of them may call another while holding it.
		 */
		private AtomicBoolean lock = new AtomicBoolean(false);
		boolean running = false;
		boolean paused = false; //上一轮是否已经停止
		/**
		 * A single Runnable per recorder, so CancelCycTask in stop receives the same task object
		 * that PushCycTask was given.
		 */
		private Runnable readTask = new AudioRecordTask(this);
		
		public void start2()
		{
			while(!lock.compareAndSet(false, true))
			{
				//busy waiting
			}
			
			//避免同一个实例多次开启
			if(!running)
			{
				running = true;
				
				// start2 only schedules the read task; it never calls startRecording itself.
				TaskPool.DefTaskPool().PushCycTask(readTask, 120, 0);
			}
			paused = false;
			
			lock.set(false); //释放锁
		}
		
		public void setCallback(MusicPlayService.SongListListener cb)
		{
			this.callback = cb;
		}
		
		public void stop()
		{
			while(!lock.compareAndSet(false, true))
			{
				//busy waiting
			}
			//避免停止未开启的
			if(running)
			{
				running = false;
				
				TaskPool.DefTaskPool().CancelCycTask(readTask);
				
				if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
				{
					recorder.stop();
				}
				if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
				{
					// A released AudioRecord cannot record again, which is why onStart builds a
					// new SpectrumRecorder each time.
					recorder.release();
				}
			}
			
			lock.set(false); //释放锁
		}
		
		public void pause()
		{
			while(!lock.compareAndSet(false, true))
			{
				//busy waiting
			}
			
			// Only the microphone stops; the scheduled read task stays registered until stop.
			paused = true;
			if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
			{
				recorder.stop();
			}
			
			lock.set(false);
		}
		
		public void resume()
		{
			while(!lock.compareAndSet(false, true))
			{
				//busy waiting
			}
			
			paused = false;
			// Only a stopped, initialised AudioRecord is started, so repeated calls do nothing.
			if (recorder.getState() == AudioRecord.STATE_INITIALIZED && recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
			{
				recorder.startRecording();
			}
			
			lock.set(false);
		}
		
	}


	/**
	 * 按钮或点击事件
	 * 
	 * 记得在这里设置活动高亮！！！
	 */
	@Override
	public void onClick(final View v)
	{
		//高亮
		UiHelper.ViewAnimator.playDefaultAnimations(v).start();
		
		// Every click first plays the highlight animation on the clicked view, including the
		// nested calls made here with playButton and musicButton.
		switch (v.getId())
		{
		default:
			break;
			
		case R.id.img_music:  //音乐播放
			if(!musicMode)
			{
				// musicMode must be true before the nested play click, or the play case would call
				// back here and recurse without end; that click starts playback when nothing is
				// playing.
				musicMode = true;
				if(service != null && !service.isPlaying()) 
				{
					onClick(playButton);
				}
				seekBar.setEnabled(true);
				
				listButton.setVisibility(View.VISIBLE);
				songName.setVisibility(View.VISIBLE);
				songArtist.setVisibility(View.VISIBLE);
				
				musicButton.setBackgroundResource(R.drawable.icon_music_highlight);
				recordButton.setBackgroundResource(R.drawable.icon_music_record_normal);

				pauseRecording();
				updateMode(musicMode);
								
				ArrayList temp = new ArrayList();
				temp.clear();
				temp.add(playingView);
				temp.add(playlistView);
				pagerAdapter.setPages(temp);
				pagerAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.img_music_record:  //录制频谱
			if(musicMode)
			{
				// The play click runs while musicMode is still true, so it takes the toggle branch
				// and pauses playback instead of switching modes.
				if(service != null && service.isPlaying())
				{
					onClick(playButton);
				}
				musicMode = false;
				seekBar.setEnabled(false);
				
				listButton.setVisibility(View.INVISIBLE);
				songName.setVisibility(View.INVISIBLE);
				songArtist.setVisibility(View.INVISIBLE);
				
				musicButton.setBackgroundResource(R.drawable.icon_music_normal);
				recordButton.setBackgroundResource(R.drawable.icon_music_record_highlight);
				
				ArrayList temp = new ArrayList();
				temp.clear();
				temp.add(playingView);
				pagerAdapter.setPages(temp);
				pagerAdapter.notifyDataSetChanged();
				updateMode(musicMode);
				resumeRecording();
				
			}
			break;
		case R.id.img_music_next:  //下一首歌曲
			// In record mode the next button first returns to music mode, which may start
			// playback, and then skips to the next song.
			if(!musicMode)
			{
				onClick(musicButton);
			}
			if(service != null)
				service.playNext();
			break;
		case R.id.img_music_play:  //播放或暂停
		{
			//录制模式时 转成音乐模式
			if(!musicMode)
			{
				// In record mode the play button only returns to music mode; that switch already
				// starts playback when the service is bound and nothing is playing.
				onClick(musicButton);
			}
			else
			{
				if(service != null)
				{
					if(service.getCurrentIndex() < 0)
					{
						//如果当前索引号小于0 说明还没开始播放
						service.playIndex(0);
					}
					else
					{
						//暂停（继续）歌曲
						service.setPlaying(!service.isPlaying());
					}
				}
				else //服务还没起来
				{
					UiHelper.postToastRes(R.string.music_not_ready, true);
				}
			}
			break;
		}
		case R.id.img_music_play_mode:  //播放模式选择按钮
		{
			if(service != null)
			{
				// Play modes cycle through 0, 1 and 2 and wrap: mode 2 becomes (2+1)%3 = 0.
				int mode = (service.getPlayMode() + 1) % 3;
				service.setPlayMode(mode);
			}
			
			break;
		}
		case R.id.music_list:
			pager.setCurrentItem(1, true);
			break;
		case R.id.add_music_manual:  //添加音乐按钮
		{
			if(service != null)
			{
				//搜索添加
				UiHelper.postToastRes(R.string.searching_music, false);
			    // The scan runs as a pool task, and nothing happens while the service is not yet
			    // bound.
			    TaskPool.DefTaskPool().PushTask(new ExternalDirScanTask(this));
			}
		}
			break;
		}
	}
	
	/**
	 * 文件选择的回调
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        // Only request code 1 with RESULT_OK and non-null data is handled; getEncodedPath keeps
        // percent-escapes, so scanPath receives the still-encoded path.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null)
        {
        	//提示正在搜索
        	UiHelper.postToastRes(R.string.searching_music, false);
        	
			Uri uri = data.getData();

			if (service != null)
			{
				service.scanPath(uri.getEncodedPath());    
			}
        }
    }
	
	@Override
	public void onDestroy()
	{
		// Unbinding leaves the service running, because it was also started with startService.
		getActivity().unbindService(serviceConnection);
		super.onDestroy();
	}
	
	private class MusicPagerAdapter extends PagerAdapter
	{
		private ArrayList pages;

		public void setPages(ArrayList pages)
		{
			this.pages = pages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) pages.get(position));
		}

		@Override
		public int getCount()
		{
			return pages == null ? 0 : pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView((View)pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
		
	}

	/**
	 * 音乐播放服务的接口
	 *
	 */
	class MusicServiceConnection implements ServiceConnection
	{
		final MusicFragment fragment = MusicFragment.this;
		private MusicServiceConnection()
		{
		}

		//扫描音乐
		private void scanMusic()
		{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				TaskPool.DefTaskPool().PushTask(new RestorePlaybackTask(this));
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// The binder is cast to MusicPlayService.LocalBinder, so this only works with a
			// service running in the same process.
			service = ((MusicPlayService.LocalBinder)binder).getService();
			
			//设置回调函数
			service.setCallback(playerListener);
			// Invoked once right after registering, instead of waiting for the service to call it.
			playerListener.onPlaylistUpdated();
			
			//扫描音乐
			scanMusic();
			
			//更新UI
			songs = new SongDataList(service);
			songAdapter.setSongs(songs);
			songAdapter.notifyDataSetChanged();
			postRefresh();
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// Runs when the connection is lost unexpectedly, not on unbindService; after it, every
			// null check on service skips the service.
			service.setCallback((MusicPlayService.PlaybackCallback)null);
			service = null;
		}

	}

	/**
	 * 退出本页前，暂停录音并记录播放索引号、播放位置
	 */
	@Override
	public void onPause()
	{
		pauseRecording();
		
		if(service != null)
		{
			// Saved before super.onPause; the index can be negative, which onClick treats as
			// playback not yet started.
			CoreData.getInstance().uiConfig.lastMusicPlayIdx = service.getCurrentIndex();
			
			CoreData.getInstance().uiConfig.lastPlayDur = service.getCurrentPosition();
		}
		
		super.onPause();
	}

	/**
	 * 在页面再次出现前，更新UI
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Recording resumes only in record mode, matching the pause done in onPause.
		if(!musicMode)
			resumeRecording();
		
		postRefresh();
	}
	
	

	/**
	 * 在用户进入前，传给服务活动状态
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		//recorder等在onStop里被stop()了
		recorder = new SpectrumRecorder();
		recorder.setCallback(playbackCallback);
		recorder.start2();
		
		if(service != null)
			service.setCallback(playerListener);
	}
	
	@Override
	public void onStop()
	{
		// Both callbacks are detached before the recorder stops, so neither the service nor the
		// recorder reports into the stopped fragment.
		if(service != null)
			service.setCallback((MusicPlayService.PlaybackCallback)null);
		recorder.setCallback(null);
		recorder.stop();
		
		super.onStop();
	}
	
	//播放回调
	MusicPlayService.PlaybackCallback playerListener = new MusicPlayCallback(this);
	//限制刷新频率
	Util.RateLimiter throttle = new Util.RateLimiter(120);	
	//在音乐时传递频谱
	private MusicPlayService.SongListListener playbackCallback = new MusicFftListener(this);
}
