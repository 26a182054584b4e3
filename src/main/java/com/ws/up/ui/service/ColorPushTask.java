/*
 * Runs on a pooled worker to deliver one averaged spectrum sample. It reports the amplitude to the
 * service callback, then pushes the mapped color to the default group.
 */
package com.ws.up.ui.service;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

class ColorPushTask implements Runnable
{
// 所有者
final SpectrumColorPusher   owner   ;
// 平均值
final double                average ;
//最终颜色
final Util.UIColor          color   ;

ColorPushTask(SpectrumColorPusher owner, final double arvg, final Util.UIColor finalColor)
{
    this.owner = owner;
    average = arvg;
    color = finalColor;
}


@Override
public void run()
{
    // The callback may be unset; the amplitude report is then skipped, but the color push below
    // still runs.
    if (owner.service.callback != null)
    {
        owner.service.callback.onAmplitude(average);
    }
    
    // 推送
    CoreData.getDefaultGroup().applyContext(new StandardSlave.RGBCWContext(color, 0, 0), null);
}    
}
