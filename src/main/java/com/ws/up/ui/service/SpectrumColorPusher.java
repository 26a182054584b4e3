/*
 * Receives each spectrum capture from MusicPlayService and averages its values. It maps the
 * average to a color through a BeatDetector and queues a ColorPushTask on the default task pool,
 * which later reports the amplitude and pushes the color.
 */
package com.ws.up.ui.service;

import com.ws.utils.TaskPool;
import com.ws.utils.Util;

/**<pre>
 * 获取频谱数据并映射成颜色推送
 */
class SpectrumColorPusher implements MusicPlayService.SpectrumListener
{
// 变量------------------------------------------------------------------------

/**所有者*/
final MusicPlayService      service     ;
/**颜色映射*/
private BeatDetector        colorMapper ;
/**采样数*/
private int                 sampleCount ;
/**最近一次清零时间*/
private long                lastResetTime;
// 方法------------------------------------------------------------------------

// 构造方法,内部类构造方法,初始化块--------------------------------------------

/**构造
 * @param owner 所有者
 */
SpectrumColorPusher(MusicPlayService owner)
{
    super();
    service         = owner;
    colorMapper     = new BeatDetector();
    sampleCount     = 0;
    lastResetTime   = 0;
}

// interface MusicPlayService.SpectrumListener ---------------------------------

/* (non-Javadoc)
 * @see com.ws.up.ui.service.MusicPlayService.SpectrumListener#onCapture(float[], int[])
 */
@Override
public void onCapture(final float[] spectrum, final int[] modified8BitsComplex)
{
    // 求平均值
    double arvg = 0d;
    for (final int cValue : modified8BitsComplex)
    {
        arvg += cValue;
    }
    // An empty array gives 0d / 0, so the average becomes NaN.
    arvg /= modified8BitsComplex.length;
    
    final Util.UIColor color = colorMapper.toColor(arvg);
    TaskPool.DefTaskPool().PushTask(new ColorPushTask(this, arvg, color));
    sampleCount += 1;
    final long timeNow = System.currentTimeMillis();
    // sampleCount counts captures since the last reset and is zeroed once more than 1000 ms have
    // passed. Because lastResetTime starts at 0, the first capture always resets it.
    if (timeNow - lastResetTime > 1000)
    {
        sampleCount = 0;
        lastResetTime = timeNow;
    }
}

}

// END OF FILE
