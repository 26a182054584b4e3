/*
 * Measures pulse from camera preview frames while the torch is lit. surfaceChanged opens the
 * camera, picks a preview size and a fixed frame rate, sizes the brightness history, and then
 * starts buffered preview callbacks. onPreviewFrame sums the red and green values of each NV21
 * frame and keeps a moving average of red. It counts a beat each time that average turns downward
 * while red dominates green. It then converts recent beat intervals into beats per minute for the
 * listener, along with pulse and steadiness signals. framesPerSecondScaled holds frames per second
 * × 1000, as the camera reports fps ranges.
 */
package com.ws.utils.heartrate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.ws.up.frame.CoreData;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 心跳采集 View
 * 
 * 用法:
 * HeartRateCameraView heartRateView = new HeartRateCameraView(CoreData.activity);
 * heartRateView.setOnHeartBeatListener(new HeartRateCameraView.HeartBeatListener)
 * 
 * 
<p> onPulse</p>
<p> onHeartRate</p>
<p> onUnstable</p>
 */
public class HeartRateCameraView extends SurfaceView implements PreviewCallback,
		Callback {  
	private HeartBeatListener listener;
	private Camera camera;  

    private Size previewSize;  
    private double[] brightnessHistory;    // 最近n次的亮度  
    private int historySize;              // 记录器队列长度  
    private int[] beatIntervals;  
    private double lastAverageBrightness;  

	private int frameCount = 0;  
	private long currentTime = 0;  
	private int historyIndex = 0;  
	private int trend = 0;  
	private int lastTrend = 0;  
	private long framesPerSecondScaled = -1; // 帧取样频率  
	private int lastBeatFrame = 0;	// 最后一次心跳帧号  
	private int beatCount = 0;		// 心跳次数  
	private long startTime = 0;


	public HeartRateCameraView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnHeartBeatListener(HeartBeatListener listener) {
		this.listener = listener;  
	}
	
	public interface HeartBeatListener {
		
		public void onPulse();
		
		public void onHeartRate(int heartRate);
		
		public void onUnstable();
	}

	private final int channelCount = 3;
	/**
	 * Holds the summed R, G and B values of the last frame. Each call to rgb overwrites it.
	 */
	private int[] rgb$ = new int[]{0, 0, 0};  
	
	/**
	 * Samples every third pixel in each direction and converts it from YUV to RGB with BT.601
	 * coefficients. Each channel is clamped to 0–255 and then added to the totals.
	 */
	private void rgb(byte[] yuv420sp, int[] rgb) {
		if (rgb == null || rgb.length != channelCount)
			return;

		rgb[0] = 0;
		rgb[1] = 0;
		rgb[2] = 0;

		final int frameSize = previewSize.width * previewSize.height;
		final int maxWidth = previewSize.width;
		final int maxHeight = previewSize.height;

		for (int j = 0; j < maxHeight; j += 3) {
			for (int i = 0; i < maxWidth; i += 3) {
				// NV21: Y 平面之后是交错的 V/U 平面
				int uvp = (j / 2 * maxWidth + frameSize + i) & ~1;
				int y = 0xff & yuv420sp[j * maxWidth + i];
				int v = 0xff & yuv420sp[uvp];
				int u = 0xff & yuv420sp[uvp + 1];

				int r = (int) (1.164f * (y - 16) + 1.596f * (v - 128));
				int g = (int) (1.164f * (y - 16) - 0.813f * (v - 128) - 0.391f * (u - 128));
				int b = (int) (1.164f * (y - 16) + 2.018f * (u - 128));

				r = (r < 0) ? 0 : ((r > 255) ? 255 : r);
				g = (g < 0) ? 0 : ((g > 255) ? 255 : g);
				b = (b < 0) ? 0 : ((b > 255) ? 255 : b);

				rgb[0] = rgb[0] + r;
				rgb[1] = rgb[1] + g;
				rgb[2] = rgb[2] + b;

			}
		}
	}  
	
	/**
	 * Averages the whole ring. Until the history fills up, its zero slots pull the average down,
	 * which is why the trend test waits for frameCount >= historySize.
	 */
	private double averageBrightness() {
		double ret = 0.0;
		for (int i = 0; i < brightnessHistory.length; i++) {
			ret += brightnessHistory[i];
		}
		ret = ret / brightnessHistory.length;
		return ret;
	}
	
	@Override  
	public void onPreviewFrame(byte[] data, Camera cam) {
		
		rgb(data, rgb$);
		if (historyIndex == historySize) {  
			historyIndex = 0;  
		}  
		// The red sum goes into a circular buffer of historySize slots, overwriting the oldest
		// entry.
		brightnessHistory[historyIndex++] = rgb$[0]; // R  

		// Every 30 frames the frame rate is estimated again, but only while fewer than 200 frames
		// have passed.
		if (frameCount % 30 == 0) {
			currentTime = System.currentTimeMillis();  
			if (frameCount == 0) {  
				startTime = currentTime;  
			}  

			if (frameCount < 200) {  
				if (currentTime != startTime) {
					// Example: 30 frames in 1000 ms gives 30 × 1,000,000 / 1000 = 30000, which is
					// 30 fps scaled by 1000.
					framesPerSecondScaled = (frameCount * 1000 * 1000) / (currentTime - startTime);
					if (framesPerSecondScaled <= 0L)
						framesPerSecondScaled = 25000L;
				}
			}   
			
			if (frameCount != 0) {
			}
			
			// This check runs only on every 30th frame.
			if (rgb$[0] < rgb$[1] * 3) {
				if (listener != null)
					listener.onPulse();
			}
			
		}  

		++frameCount;

		double averageBrightness = averageBrightness();  

		if (frameCount >= historySize) {  
			// Record trend direction  
			if (averageBrightness > lastAverageBrightness) {  
				trend = 1;  
			} else if (averageBrightness < lastAverageBrightness) {  
				trend = -1;  
			} else {  
				trend = 0;  
			}  

			if (rgb$[0] >= rgb$[1] * 3) {
				// The trend falling, for example from rising to flat or falling, marks a
				// brightness peak. It is counted only while red is at least three times green.
				if (trend < lastTrend) {	// 返程是情况
					// Example: at 30000, the next beat needs more than 15 frames, which is half a
					// second.
					if (frameCount - lastBeatFrame > framesPerSecondScaled / 2000) {	// 当前帧 与 上一帧 帧号差不能太小
						final int beatInterval = frameCount - lastBeatFrame;  
						// Beat intervals are kept in a 15-slot ring. Once 15 beats have been seen,
						// every slot is summed.
						beatIntervals[beatCount++ % 15] = beatInterval;  
						int numIntervals = 15;	// 取最近15次心跳  
						if (beatCount < numIntervals)  
							numIntervals = beatCount;  
						int intervalSum = 0;  

						for (int i = 0; i < numIntervals; i++) {  
							intervalSum += beatIntervals[i];  
						}  

						if (numIntervals > 1) {
							// This gives beats per second: fps divided by the mean interval.
							// Example: a 20-frame mean at 30 fps gives 1.5, which is 90 bpm.
							final double bpsInv = (1/((double)intervalSum / numIntervals * 1 / ((double)framesPerSecondScaled / 1000d)));
							final double bpmMult = 60;
							final double bpmInv = bpsInv * bpmMult;

							if (lastBpm != 0) {
								int delta = ((int)bpmInv) - lastBpm;  
								// The absolute change in bpm from the previous reading goes into
								// an 8-slot ring.
								bpmDeltaSum[bpmDeltaIndex++ % deltaSize] = Math.abs(delta);
							}
							boolean unstable = false;
							// The flag is set only after more than 8 changes are recorded and
							// their total is 4 bpm or less.
							if (bpmDeltaIndex > deltaSize && sumBpmDeltas() <= 4) 
								unstable = true;
							
							// 去除误报 和 跳动幅度太大
							if (listener != null) {
								// The first three beats are not reported.
								if (beatCount > 3) {
									listener.onHeartRate((int)bpmInv);
								}
								if (unstable) {	// 提示标记
									listener.onUnstable();
								}
								
								// lastBpm is updated only when a listener is set.
								lastBpm = (int)bpmInv;
							}
						}
						lastBeatFrame = frameCount;  
					}
				}
			}
		}  
	
		lastTrend = trend;  
		lastAverageBrightness = averageBrightness;

		// With setPreviewCallbackWithBuffer, the frame buffer must be handed back to the camera,
		// or no more frames are delivered.
		cam.addCallbackBuffer(data);
	}  

	private final int deltaSize = 8;
	private int[] bpmDeltaSum = new int[deltaSize];
	private int sumBpmDeltas() {
		int s = 0;
		for (int i = 0; i < deltaSize; i++) {
			s += bpmDeltaSum[i];
		}
		return s;
	}
	private int bpmDeltaIndex = 0;
	private int lastBpm = 0;
	
	@SuppressLint("NewApi")  
	@Override  
	public void surfaceChanged(SurfaceHolder holder, int format, int width,  
			int height) {  
		// surfaceChanged can run more than once, so any camera already open is released before
		// opening it again.
		releaseCamera();
		camera = Camera.open(); 
		if (camera == null) {
			// error.
			return;
		}
		Parameters parameters = camera.getParameters();   
		List<Size> previewSizes = parameters.getSupportedPreviewSizes(); 

		// The first element after sorting with PreviewSizeComparator becomes the preview size.
		Collections.sort(previewSizes, new PreviewSizeComparator(this));

		previewSize = previewSizes.get(0);  
		
		beatIntervals = new int[15];  
		for (int i = 0; i < beatIntervals.length; i++) {  
			beatIntervals[i] = 0;  
		}  

		parameters.setPreviewSize(previewSize.width, previewSize.height);  
		parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);

		// The last range whose minimum equals its maximum wins, which fixes the frame rate. Its
		// value, fps × 1000, seeds framesPerSecondScaled.
		for (int[] range : parameters.getSupportedPreviewFpsRange()) {
			System.out.println("start range...");
			if (range.length == 2) {
				if (range[0] == range[1]) {
					parameters.setPreviewFpsRange(range[0], range[1]);
					framesPerSecondScaled = range[0];
				}
			}
		}
		if (framesPerSecondScaled == -1) {
			historySize = 8;
			framesPerSecondScaled = 25000L;
		} else {
			// The history covers about a third of a second. Example: 30000 / 3000 = 10 frames.
			historySize = (int) (framesPerSecondScaled / 3000L);
		}

		brightnessHistory = new double[historySize];

		camera.setParameters(parameters);  

		try {  
			camera.setPreviewDisplay(holder);  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		// An NV21 frame takes width × height luma bytes plus half that again for the interleaved
		// chroma.
		byte[] buffer = new byte[previewSize.height * previewSize.width * 3 / 2];
		camera.addCallbackBuffer(buffer);
		camera.setPreviewCallbackWithBuffer(this);
		camera.startPreview();
		
		if (CoreData.activity != null) {
			CoreData.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}  
	
	@Override  
	public void surfaceCreated(SurfaceHolder holder) {  
	}  

	@Override  
	public void surfaceDestroyed(SurfaceHolder holder) {  
		releaseCamera();
		// This clears the keep-screen-on flag that surfaceChanged set.
		CoreData.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}  

	private void releaseCamera() {
		if (camera != null) {  
			camera.stopPreview();  
			camera.release();  
			camera = null;  
		}  
	}
}
