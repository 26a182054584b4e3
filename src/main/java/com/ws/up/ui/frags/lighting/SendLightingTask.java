/*
 * Builds one light-speaker packet from the fragment's current state and sends it to the default
 * device group, reporting the outcome through SendResultCallback. Mode is fixed at 0 and the
 * background color at black.
 */
package com.ws.up.ui.frags.lighting;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.X_LightSpeaker;
import com.ws.utils.Util;

/**
 * 提交设置任务<br><br>
 *
 */
class SendLightingTask implements Runnable
{
	SendLightingTask(LightingFragment fragment)
	{
		this.fragment = fragment;
	}
	
	private final LightingFragment fragment;
	
	
	@Override
	public void run()
	{
		X_LightSpeaker.LightSpeakerPacket pkt = new X_LightSpeaker.LightSpeakerPacket();
		pkt.settings.mode = 0x00; 								//氛围灯模式   
		pkt.settings.advanced = (byte)(fragment.hasDetail ? 0x01 : 0x00);  //缓动/进阶设置标记
		pkt.settings.bgColor = new Util.UIColor(0.0, 0.0, 0.0);   		//背景色
		
		//参数
		pkt.settings.rate = (byte)(LightingFragment.barValues[3] * 255.0); 		//氛围灯速率
		pkt.settings.sensitivity = (byte)(LightingFragment.barValues[4] * 255.0); 	//氛围灯敏感值
		pkt.settings.gradual = (byte)(LightingFragment.barValues[5] * 255.0); 		//氛围灯渐变过渡值
		
		//RGB设置值
		pkt.settings.red = (byte)(LightingFragment.barValues[0] * 255.0); 		//RGB设置、RGB配置的rgb_R值
		pkt.settings.green = (byte)(LightingFragment.barValues[1] * 255.0); 		//RGB设置、RGB配置的rgb_G值
		pkt.settings.blue = (byte)(LightingFragment.barValues[2] * 255.0); 		//RGB设置、RGB配置的rgb_B值
		
		CoreData.getDefaultGroup().send(pkt, new SendResultCallback(this));
	}
}
