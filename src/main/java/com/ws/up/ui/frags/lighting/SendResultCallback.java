/*
 * Reports a send result through UiHelper.postToast: status 0 counts as success and any other
 * status as failure.
 */
package com.ws.up.ui.frags.lighting;

import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UiHelper;

/**<pre>
 * 设置提交结果反馈<br><br>
 *
 */
class SendResultCallback extends StandardSlave.SlaveCallback
{
	SendResultCallback(SendLightingTask task)
	{
		this.task = task;
	}
	
	@SuppressWarnings("unused")
	private final SendLightingTask task;
	
	@Override
	public void onResult(int s)
	{
		UiHelper.postToast(s == 0 ? "Send succ!" : "Send failed!", false);
	}

}
