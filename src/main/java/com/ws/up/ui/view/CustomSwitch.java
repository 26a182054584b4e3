/*
 * A ViewGroup switch built from a SwitchTrack background and a thumb image, where status 0 is off,
 * 1 is on, and 2 or 3 mark the middle position. By default a click moves the thumb to the middle,
 * and setFinalState later settles it on or off; in two-state mode a click moves straight to the
 * other end. Every move pairs a 150 ms thumb x animation with a track transition, and the
 * animation listeners receive this switch. Listeners set through setOnStateChangedListener are
 * reached via notifyStateChanged.
 */
package com.ws.up.ui.view;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ws.up.R;

public class CustomSwitch extends ViewGroup implements View.OnClickListener
{

private static final String TAG = CustomSwitch.class.getSimpleName();

// 常量------------------------------------------------------------------------
final private float             sizeRatio;

private OnStateChangedListener  listener;

// 变量------------------------------------------------------------------------

/**
 * 背景
 */
private SwitchTrack             track;

/**
 * 滑块
 */
private ImageView               thumb;

/**
 *状态 0:关，1：开，2、3：0-1之间的中间状态
 */
int                             status          = 0;


private int                     offColor        = 0x55333333;
private int                     onColor         = 0xffffffff;
private boolean                 twoState        = false;


// 方法------------------------------------------------------------------------

public CustomSwitch(Context context)
{
    this(context, R.drawable.cs_bg, R.drawable.switch_thumb_blue);
}

public CustomSwitch(final Context context, AttributeSet attr)
{
    super(context, attr);
    sizeRatio = 2;
    // Fallback resources match the defaults of the code-only constructors. The TypedArray must be
    // recycled after the last read.
    TypedArray t = context.getTheme().obtainStyledAttributes(attr, R.styleable.CustomSwitch, 0, 0);
    int bg = t.getResourceId(R.styleable.CustomSwitch_cs_bgRes, R.drawable.cs_bg);
    int thumbId = t.getResourceId(R.styleable.CustomSwitch_cs_thumbRes, R.drawable.switch_thumb_blue);
    offColor = t.getColor(R.styleable.CustomSwitch_cs_offColor, offColor);
    onColor = t.getColor(R.styleable.CustomSwitch_cs_onColor,onColor);
    twoState = t.getBoolean(R.styleable.CustomSwitch_cs_twoState,false);
    t.recycle();
    // 初始化背景
    track = new SwitchTrack(context);
    track.setImageResource(bg);
    track.setScaleType(ImageView.ScaleType.FIT_XY);

    // 初始化滑块
    thumb = new ImageView(context);
    thumb.setImageResource(thumbId);

    addView(track);
    addView(thumb);

    track.setOnColor(onColor);
    track.setOffColor(offColor);

    // 两态模式下点击直接在开关之间切换,否则点击后先进入中间状态
    if (!twoState)
    {
        setOnClickListener(this);
    }
    else
    {
        setOnClickListener(v -> toggle(v));
    }
}

/**
 * Code-only constructor: it applies the default tint colors and, since twoState stays false,
 * always uses the middle-state click behavior.
 */
public CustomSwitch(final Context context, int bgId, int thumbId)
{
    super(context);
    sizeRatio = 2;
    // 初始化背景
    track = new SwitchTrack(context);
    track.setImageResource(bgId);

    // 初始化滑块
    thumb = new ImageView(context);
    thumb.setImageResource(thumbId);

    addView(track);
    addView(thumb);

    track.setOffColor(offColor);
    track.setOnColor(onColor);
    setOnClickListener(this);
}

/**
 * 触发状态改变
 * 
 * @param newStatus 新状态
 */
void notifyStateChanged(final int newStatus)
{
    if (listener != null)
    {
        listener.onStateChanged(newStatus);
    }
}

/**
 * 两态模式下的点击:在开与关之间直接切换
 */
private void toggle(final View clickedView)
{
    // Clicks while status is 2 or 3 are ignored.
    if (status == 0)
    {
        animateToOn(true, true);
    }
    else if (status == 1)
    {
        animateToOff(true, true);
    }
}

private void animateToOff(boolean showL, boolean notified)
{
    // Thumb x runs from the right end (width minus thumb width) to 0, e.g. 60 to 0 for a 100 px
    // switch with a 40 px thumb.
    ValueAnimator valAnimObj = ObjectAnimator.ofFloat(thumb, "x", new float[] {getWidth() - thumb.getWidth(), 0});
    valAnimObj.setDuration(150);
    // The notified flag goes to ToOffAnimListener: clicks pass true, setStatusToOff passes false.
    valAnimObj.addListener(new ToOffAnimListener(this, notified));
    // showL only picks the track transition length: 150 ms to match the thumb, or a quicker 50 ms.
    if(showL)
    {
        track.playTransition(SwitchTrack.SwitchTransition.ON_TO_OFF, 150);
    }
    else
    {
        track.playTransition(SwitchTrack.SwitchTransition.ON_TO_OFF, 50);
    }
    valAnimObj.start();
}

private void animateToOn(boolean showL,boolean notifyed)
{
    // Mirror of animateToOff: thumb x runs from 0 to width minus thumb width.
    ValueAnimator valAnimObj = ObjectAnimator.ofFloat(thumb, "x", new float[] {0, getWidth() - thumb.getWidth()});
    valAnimObj.setDuration(150);
    valAnimObj.addListener(new ToOnAnimListener(this,notifyed));
    if(showL)
    {
        track.playTransition(SwitchTrack.SwitchTransition.OFF_TO_ON,150);
    }
    else
    {
        track.playTransition(SwitchTrack.SwitchTransition.OFF_TO_ON, 50);
    }
    valAnimObj.start();
}

public int getStatus()
{
    return status;
}

/* (non-Javadoc)
 * @see android.view.View.OnClickListener#onClick(android.view.View)
 */
@Override
public void onClick(View v)
{
    if (status == 0)
    {
        // From off, the thumb moves to the centre at width/2 minus thumb width/2, e.g. 50 - 20 =
        // 30 for a 100 px switch with a 40 px thumb. Integer division happens before the float
        // conversion.
        ValueAnimator va = ObjectAnimator.ofFloat(thumb, "x", new float[] { 0f, getWidth() / 2 - thumb.getWidth() / 2 });
        va.setDuration(150);
        va.addListener(new OffToMiddleAnimListener(this));
        track.playTransition(SwitchTrack.SwitchTransition.OFF_TO_MIDDLE, 150);
        va.start();
    }
    else if (status == 1)
    {
        // From on, the thumb moves from the right end to the same centre. Statuses 2 and 3 fall
        // through with no action.
        ValueAnimator va = ObjectAnimator.ofFloat(thumb, "x", new float[] { getWidth() - thumb.getWidth(),getWidth() / 2 - thumb.getWidth() / 2 });
        va.setDuration(150);
        va.addListener(new OnToMiddleAnimListener(this));
        track.playTransition(SwitchTrack.SwitchTransition.ON_TO_MIDDLE, 150);
        va.start();
    }
}

@Override
protected void onLayout(boolean changed, int l, int t, int r, int b)
{
    // The thumb is laid out at the top-left, and the animators then shift its x property.
    thumb.layout(0, 0, thumb.getMeasuredWidth(), thumb.getMeasuredHeight());
    int height = getMeasuredHeight();
    // The track spans the full width and is centred vertically: with height 40 and track height 20
    // it covers 10 to 30.
    track.layout(0, (height-track.getMeasuredHeight())/2, track.getMeasuredWidth() - 0, height/2+track.getMeasuredHeight()/2);
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
{
    // Measures this view first, then sizes the thumb as a square of the full height and the track
    // as full width by height / sizeRatio.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int intendWidth = getMeasuredWidth();
    int intendHeight = getMeasuredHeight();
    int thumbMS = MeasureSpec.makeMeasureSpec(intendHeight, MeasureSpec.EXACTLY);
    thumb.measure(thumbMS, thumbMS);
    int bgMsH = MeasureSpec.makeMeasureSpec((int) (intendHeight / sizeRatio), MeasureSpec.EXACTLY);
    int bgMsW = MeasureSpec.makeMeasureSpec(intendWidth, MeasureSpec.EXACTLY);
    track.measure(bgMsW, bgMsH);
}

/**
 * 给定最终状态,以动画的形式从0-1用户行为过后的中间状态转化至指定状态
 * 
 * @param finalStatus 最终状态
 */
public void setFinalState(final int finalStatus)
{
    // 用户行为过后,状态为0-1之间的中间状态
    if (status == 3 || status == 2)
    {
        // 转化至最终值
        if (finalStatus == 1)
        {
            ValueAnimator va = ObjectAnimator.ofFloat(thumb, "x",
                    new float[] { getWidth() / 2 - thumb.getWidth() / 2, getWidth() - thumb.getWidth() });
            va.setDuration(150);
            va.setStartDelay(0);
            // Only the move to on sets a linear interpolator; the move to off keeps the animator's
            // default.
            TimeInterpolator ti = new LinearInterpolator();
            va.setInterpolator(ti);
            va.addListener(new MiddleToOnAnimListener(this));
            track.playTransition(SwitchTrack.SwitchTransition.MIDDLE_TO_ON, 150);
            va.start();
        }
        else if (finalStatus == 0)
        {
            ValueAnimator va = ObjectAnimator.ofFloat(thumb, "x", new float[] { getWidth() / 2 - thumb.getWidth() / 2, 0f });
            va.setDuration(150);
            va.setStartDelay(0);
            va.addListener(new MiddleToOffAnimListener(this));
            track.playTransition(SwitchTrack.SwitchTransition.MIDDLE_TO_OFF, 150);
            va.start();
        }
    }
}

public void setOnStateChangedListener(OnStateChangedListener listener)
{
    this.listener = listener;
}

public void setStatusToOff(boolean showL)
{
    animateToOff(showL,false);
}

public void setStatusToOn(boolean showL)
{
    animateToOn(showL,false);
}

// 类、接口、枚举------------------------------------------------------------

/**
 * <pre>
 * 状态变化事件监听
 * 
 * 类名称：OnStateChangedListener
 */
public interface OnStateChangedListener
{
    /**
     * 0:关 1：接通  2：过渡  
     * @param status 最终状态
     */
    public void onStateChanged(final int status);
}

}

// END OF FILE
