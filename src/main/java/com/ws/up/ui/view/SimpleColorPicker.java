/*
 * A color wheel with a slider, inflated from a layout and fitted into a box whose width is 0.9 of
 * its height. angle (0-360), radio (0-1) and linePercent (0-1) hold the picked values; setters
 * range-check them and post UI updates or animate the selection marker. In mode 1, setRadio places
 * the marker, builds a UIColor from angle/360, radio and linePercent, and dispatches a
 * ColorUpdateTask through colorNotifier, so setAngel, which calls setRadio, also notifies. Touch,
 * layout-change and mode-button listeners are separate classes that are handed this picker.
 */
package com.ws.up.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ws.up.R;
import com.ws.utils.CallbackHolder;
import com.ws.utils.Util;

public class SimpleColorPicker extends ViewGroup {

    /**
     * 当颜色有变化
     */
    public static class ColorChangeListener {
        /**
         * 当颜色有变化,默认不做任何事
         */
        public void onColorChanged(final Util.UIColor newColor, final boolean animated) {
        }
    }
    private static final String TAG = SimpleColorPicker.class.getSimpleName();

    /**
     * 颜色变化通知器
     */
    public final CallbackHolder colorNotifier = new CallbackHolder();

    /**
     * 旋转数值,顺时针,0-360
     */
    double angle = 0;

    /**
     * 0-1代表移动占用比例
     */
    double linePercent = 1;

    /**
     * 0-1代表半径占用比例
     */
    double radio = 1;

    /**
     * 1:hsb模式
     */
    int mode = 1;

    /**
     * 监听
     */
    private final OnLayoutChangeListener LayoutListener = new PickerLayoutListener(this);

    /**
     * 触摸监听
     */
    private final OnTouchListener touchListener = new PickerTouchListener(this);

    /**
     * 根布局
     */
    private View root;

    /**
     * 不可旋转的图
     */
    ImageView outsideCircle;
    /**
     * 内部可旋转的图
     */
    ImageView insideCircle;

    /**
     * 选择框
     */
    ImageView selectCircle;

    /**
     * 亮度游标
     */
    private ImageView brightnessToken;

    /**
     * 亮度线
     */
    private ImageView brightnessLine;

    /**
     * 滑块
     */
    ImageView brightnessSeeker;

    /**
     * 滑块布局
     */
    View seekerLayout;

    /**
     * 亮度布局
     */
    private RelativeLayout brightnessLayout;

    /**
     * 圆环布局
     */
    private RelativeLayout angleLayout;

    /**
     * 转换按钮
     */
    private View switchMode;

    /**
     * 中间颜色
     */
    private View selectedColorBoard;

    /**
     * 内圆
     */
    private View insideCircleBoard;

    /**
     * These animators are created only outside edit mode and stay null in the layout editor, which
     * is why setRadio checks isInEditMode before starting the select animators.
     */
    ObjectAnimator rotationAnimator;

    ObjectAnimator seekerAnimator;

    ObjectAnimator selectXAnimator;

    ObjectAnimator selectYAnimator;

    /**
     * Its background is set to the computed color in mode 1.
     */
    View centerColorDot;

    public SimpleColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // root is inflated with attachToRoot false and added at the end of the constructor, so it
        // is this group's single child.
        root = LayoutInflater.from(context).inflate(R.layout.simple_color_picker, this, false);
        outsideCircle = (ImageView) root.findViewById(R.id.outside_circle);
        insideCircle = (ImageView) root.findViewById(R.id.inside_circle);
        selectCircle = (ImageView) root.findViewById(R.id.select_circle);
        brightnessToken = (ImageView) root.findViewById(R.id.brt_token);
        brightnessLine = (ImageView) root.findViewById(R.id.brt_line);
        brightnessSeeker = (ImageView) root.findViewById(R.id.brt_seeker);
        seekerLayout = root.findViewById(R.id.seeker_lay);

        brightnessLayout = (RelativeLayout) root.findViewById(R.id.brt_lay);
        angleLayout = (RelativeLayout) root.findViewById(R.id.angel_lay);
        switchMode = root.findViewById(R.id.switch_mode);
        switchMode.setOnClickListener(new SwitchModeClickListener(this));
        selectedColorBoard = root.findViewById(R.id.selected_color_board);
        insideCircleBoard = root.findViewById(R.id.inside_cir_board);

        if (!isInEditMode()) {
            outsideCircle.setOnTouchListener(touchListener);
            seekerLayout.setOnTouchListener(touchListener);

        	// 设置动画属性
        	rotationAnimator = ObjectAnimator.ofFloat(insideCircle, "rotation", new float[] { 0f, 0 });
        	rotationAnimator.setDuration(100);

        	seekerAnimator = ObjectAnimator.ofFloat(brightnessSeeker, "y", new float[] { 0, 0 });
        	seekerAnimator.setDuration(100);

        	selectXAnimator = ObjectAnimator.ofFloat(selectCircle, "x", new float[] { 0, 0 });
        	selectYAnimator = ObjectAnimator.ofFloat(selectCircle, "y", new float[] { 0, 0 });

        	brightnessLayout.addOnLayoutChangeListener(LayoutListener);
        	seekerLayout.addOnLayoutChangeListener(LayoutListener);
        }
        centerColorDot = root.findViewById(R.id.center_color_dot);
        // The initial setMode(1) already computes a color and dispatches it through colorNotifier
        // during construction.
        setMode(mode);
        addView(root);
    }

    public double getAngel() {
        return angle;
    }

    public double getLinePercent() {
        return linePercent;
    }

    public int getMode() {
        return mode;
    }

    public double getRadio() {
        return radio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        root.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Root is relaid only when bounds change, into the largest 0.9:1 box centred on the spare
        // axis. For example, 300 wide by 500 tall gives 300 by 333.3, offset 83.3 from the top.
        if (changed) {
            double offLeft = 0,offTop = 0,targetW = 0,targetH = 0;
            double w = r - l;
            double h = b - t;
            double actualW, actualH;
            if (h / w > (1d / 0.9d)) {
                targetW = w;
                targetH = targetW * 1 / 0.9d;
                offTop = (b - t - targetH) / 2d;
            } else {
                targetH = h;
                targetW = targetH * 0.9d / 1;
                offLeft = (r - l - targetW) / 2d;
            }

            actualW = targetW;
            actualH = targetH;
            root.layout((int) offLeft, (int) offTop, (int) (actualW + offLeft), (int) (actualH + offTop));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size. Children are then measured with the same
        // 0.9:1 box used in onLayout, keeping the incoming spec modes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        double w = getMeasuredWidth();
        double h = getMeasuredHeight();
        double targetW = 0, targetH = 0;
        double actualW, actualH;
        if (h / w > (1d / 0.9d)) {
            targetW = w;
            targetH = targetW * 1 / 0.9d;
        } else {
            targetH = h;
            targetW = targetH * 0.9d / 1;
        }

        actualW = targetW;
        actualH = targetH;
        int wms = View.MeasureSpec.getMode(widthMeasureSpec);
        int hms = View.MeasureSpec.getMode(heightMeasureSpec);
        int resultW = View.MeasureSpec.makeMeasureSpec((int) actualW, wms);
        int resultH = View.MeasureSpec.makeMeasureSpec((int) actualH, hms);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), resultW, resultH);
        }
    }

    /**
     * @param angel 旋转数值,0-360
     */
    public void setAngel(double angel) {
        // Out-of-range angles are dropped silently. The rotation update is posted to the main
        // looper, while setRadio runs at once to move the marker and recompute the color.
        if (0 <= angel && angel <= 360) {
            this.angle = angel;
            new Handler(Looper.getMainLooper()).post(new AngleUpdateTask(this));
            setRadio(radio);
        }
    }

    /**
     * @param linePercent 0-1
     */
    public void setLinePercent(double linePercent) {
        if (0 <= linePercent && linePercent <= 1) {
            this.linePercent = linePercent;
            // The seeker's travel is the layout height minus the seeker height. The task gets the
            // bottom y (layout y plus travel) and the travel, e.g. y 100 with heights 200 and 20
            // gives 280 and 180. This setter does not call setRadio itself.
            double y = seekerLayout.getY();
            double vh = seekerLayout.getHeight() - brightnessSeeker.getHeight();
            new Handler(Looper.getMainLooper()).post(new LinePercentTask(this, y + vh, vh));
        }
    }

    /**
     * @param mode 0 或 1(hsb模式)
     */
    public void setMode(int mode) {
        // Values other than 0 or 1 are ignored. Mode 0 shows the colored ring and centre boards
        // and resets radio to 1 without dispatching; mode 1 shows the marker and calls setRadio
        // with the current radio.
        if(mode>=0&&mode<2) {
            switch (mode) {
                case 0:
                    outsideCircle.setImageResource(R.drawable.picker_outside_color);
                    selectedColorBoard.setVisibility(View.VISIBLE);
                    insideCircleBoard.setVisibility(View.VISIBLE);
                    selectCircle.setVisibility(View.INVISIBLE);
                    radio = 1d;
                    break;
                case 1:
                    outsideCircle.setImageResource(R.drawable.hsb_circle_hard);
                    selectedColorBoard.setVisibility(View.INVISIBLE);
                    insideCircleBoard.setVisibility(View.INVISIBLE);
                    selectCircle.setVisibility(View.VISIBLE);
                    setRadio(radio);
                    break;
            }
            this.mode = mode;
        }
    }

    /**
     * @param radio 0-1
     */
    public void setRadio(double radio) {
        if(0<=radio&&radio<=1) {
            this.radio = radio;
            if(mode==1) {
                // Subtracting 90 puts angle 0 at the top, because screen y grows downward; angles
                // then run clockwise, so 90 points right.
                double realAngle = angle - 90;
                double originX = outsideCircle.getWidth() / 2d;
                double originY = outsideCircle.getHeight() / 2d;
                // The marker reaches out to the ring radius minus 0.6 of its width, so at radio 1
                // it stays inside the ring edge. For a 300 px ring and a 40 px marker, range is
                // 150 - 24 = 126; angle 90 with radio 1 gives x = 150 + 126 + ring x - 20.
                double range = originX - selectCircle.getWidth() * 0.6d;
                double cx =originX + outsideCircle.getX() + radio * range * Math.cos(realAngle / 180d * Math.PI)
                        -selectCircle.getWidth()*0.5d;
                double cy = originY + outsideCircle.getY()
                        + Math.sin(realAngle / 180d * Math.PI) * (range * radio)-selectCircle.getHeight()*0.5d;
                if (!isInEditMode()) {
                    selectXAnimator.setFloatValues((float)cx);
                    selectYAnimator.setFloatValues((float)cy);
                    selectXAnimator.start();
                    selectYAnimator.start();
                }

                // For example, angle 180, radio 0.5 and linePercent 1 give UIColor(0.5, 0.5, 1).
                Util.UIColor wsColor = new Util.UIColor(angle / 360d, radio, linePercent);
                centerColorDot.setBackgroundColor(wsColor.toArgb());
                // The dispatch runs in mode 1, including in edit mode.
                colorNotifier.dispatch(new ColorUpdateTask(this, wsColor));
            }
        }
    }
}
