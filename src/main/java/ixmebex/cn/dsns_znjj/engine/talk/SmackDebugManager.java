/*
 * Shows incoming message JSON in a floating overlay window for debugging. init inflates the
 * layout, adds it to the window manager and creates a Handler bound to the calling thread's
 * looper. It must run before onMessage, startDebug or getHandler, whose fields are otherwise null.
 * onMessage posts the text under code 10000, and handleMessage passes it to startDebug on the init
 * thread; release removes the overlay.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

import org.json.JSONException;
import org.json.JSONObject;

public class SmackDebugManager implements Callback
{
	private Handler mHandler;
	private View mView;
	private WindowManager mWindowManager;
	
	public static SmackDebugManager self;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SmackDebugManager getInstance()
	{
		if(self == null)
		{
			self = new SmackDebugManager();
		}
		
		return self;
	}
	
	private SmackDebugManager()
	{
	}

	/**
	 * 初始化悬浮框
	 */
	@SuppressWarnings("deprecation")
	public void init()
	{
		mView = LayoutInflater.from(Smart360Application.instance).inflate(R.layout.talk_debug, null);
		mWindowManager = (WindowManager)Smart360Application.instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mHandler = new Handler(this);
		
		LayoutParams params = new LayoutParams();
		params.type = LayoutParams.TYPE_SYSTEM_ALERT;
		// The overlay takes no focus and lets touches outside it pass to the windows behind.
		params.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		
		mWindowManager.addView(mView, params);
		
		mView.findViewById(R.id.talk_debug_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				View main = mView.findViewById(R.id.talk_debug_main);
				int visibility = main.getVisibility();
				// The close button only toggles the main area between visible and gone; the
				// overlay window itself stays until release.
				if(visibility == View.VISIBLE)
				{
					main.setVisibility(View.GONE);
				}
				else
				{
					main.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 清空，去除悬浮框
	 */
	public void release()
	{
		if(mWindowManager != null)
		{
			if(mView != null)
			{
				mWindowManager.removeView(mView);
			}
		}
	}

	public void startDebug(String json)
	{
		TextView text1 = (TextView)mView.findViewById(R.id.talk_debug_1);
		TextView text2 = (TextView)mView.findViewById(R.id.talk_debug_2);
		TextView text3 = (TextView)mView.findViewById(R.id.talk_debug_3);
		
		text1.setText("onMessage: \n" + json);
		
		String type = "";
		String content = "";
		// If parsing fails, the raw text is still shown in the first view. If pkgType parses but
		// content is missing, the type is kept and shown, while content stays empty and the third
		// view is left unchanged.
		try
		{
			JSONObject jobj = new JSONObject(json);
			type = jobj.getString("pkgType");
			content = jobj.getString("content");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if(!type.equals(""))
		{
			text2.setText("type: \n" + type);
		}
		if(!content.equals(""))
		{
			text3.setText("content: \n" + content);
		}
	}

	public void stopDebug()
	{
		
	}
	
	public void onMessage(String message)
	{
		if(message == null || message.equals("")) return;
		
		Message msg = new Message();
		msg.what = 10000;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	public Handler getHandler()
	{
		return mHandler;
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 10000:
			startDebug(msg.obj + "");
			break;
		default:
			break;
		}
		// Returns true for every code, including unknown ones, so each message counts as handled.
		return true;
	}

}
