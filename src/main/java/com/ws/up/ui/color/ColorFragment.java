/*
 * Fragment screen that drives the default light group in two modes: color (hue, saturation, value)
 * and white (temperature, brightness). Seven swatches and two sliders write fields held on the
 * fragment. scheduleSend then queues ApplyColorTask or ApplyWhiteTask on the default task pool,
 * and those tasks read the fields when they run. The chosen swatch index for each mode is saved in
 * preferences, and restoreSelection reapplies it when the mode changes. Bubble mode hides the main
 * layout and fills a ground with tinted bubbles whose taps send a hue; the bubble views sit in a
 * static array that fragment instances share.
 */
package com.ws.up.ui.color;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.up.ui.view.CustomSeekBar;
import com.ws.utils.ColorUtil;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

public class ColorFragment extends BaseFragment2 {

    private final static String TAG = ColorFragment.class.getSimpleName();

    /**
     * Static, so the views outlive this fragment and the next instance reuses them. The size is
     * (screen height in dp / 60) × 3, cut to an int; a quotient of 12 gives 36 slots.
     */
    static ImageView[] bubbles = new ImageView[((int)((UiHelper.getScreenSizeDp().y / 60) * 2.0f * 1.5))];

    /**
     * Swatch containers; position i lines up with index i of COLOR_VALUES, COLOR_NAMES,
     * WHITE_TINTS, WHITE_NAMES and both rows of WHITE_POSITIONS, and i is also the swatch's tag
     * and its saved preference.
     */
    private static final int[] BUTTON_IDS = {
            R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4,
            R.id.bt5, R.id.bt6, R.id.bt7
    };

    private static final int[] COLOR_VALUES = {
            0xffff7e52, 0xff8686ff, 0xffffd200, 0xff3bd142,
            0xff52cdec, 0xffd666ff, 0xffff5c5c
    };

    private static final int[] COLOR_NAMES = {
            R.string.dining, R.string.resting, R.string.reading, R.string.relaxing,
            R.string.romantic, R.string.emotional, R.string.sport
    };

    private static final int[] WHITE_TINTS = {
            0xffff9e01, 0xffffad29, 0xffffbc51, 0xffffc66b,
            0xffffffff, 0xffebebeb, 0xffcfcfcf
    };

    private static final int[] WHITE_NAMES = {
            R.string.sun_set, R.string.sun_light, R.string.candle_light, R.string.hypnotic,
            R.string.pure_white, R.string.moon_light, R.string.afternoon
    };

    /**
     * Row 0 is the white temperature and row 1 the brightness for each white swatch, both in [0,
     * 1]; for example, swatch 3 sets temperature .5 and brightness 1.0.
     */
    private static final double[][] WHITE_POSITIONS = {
            {0.0, 0.0, 0.0, .5, 1.0, 1.0, 1.0},
            {.4, .5, 1.0, 1.0, 1.0, .7, .4}
    };

    // top color views
    private ImageView[] colorViews = new ImageView[COLOR_VALUES.length];
    private ImageView takeCamColor;
    private ImageView exitBubbleButton;
    private CustomSeekBar colorLevelBar, grayLevelBar;
    private ImageView bubbleModeButton;
    private RelativeLayout bubbleModeViews;
    RelativeLayout bubbleGround;
    private LinearLayout rootLayout;
    private ImageView bubbleBg;

    // selection view list, indexed by the color view's tag
    private ImageView[] selectionViews = new ImageView[COLOR_VALUES.length];

    // color mode, true for color and false for white light mode.
    private boolean colorMode = false;

    // current selection ImageView
    private ImageView selectedView = null ;

    // labels under the color views
    private TextView[] labels = new TextView[COLOR_NAMES.length];

    // limits the send rate
    private Util.RateLimiter throttle = new Util.RateLimiter(200);

    // hue in color mode, temperature in white mode
    private double colorHue;
    private double whiteTemp;

    // HSV params and white brightness
    private double colorValue;
    /**
     * Only ever assigned 1.0, so color sends use full saturation once onCreateView has run.
     */
    private double colorSaturation;
    private double whiteBrightness;

    // bubble mode
    private static boolean bubbleMode = false;
    // bubble task
    private Runnable bubbleTask = new BubbleCycleTask(this);

    private ImageView colorModeIcon;
    private TextView colorModeText;

    // night mode button click count
    private static int clickCount =0;

    /**
     * Applies the hue of a tapped bubble and animates the bubble.
     * @param hue hue float number, in range [0, 1.0)
     * @param v tapped bubble view
     */
    void pickColor(float hue, View v) {
        // Pulses the tapped bubble up to 1.168× scale while its hue is sent.
        UiHelper.ViewAnimator.playAnimations(v, 35, new UiHelper.ViewAnimator.AnimOptions().setDuration2(.618f).setScale(1.168f)).start();
        // Sent on the pool; this path skips the throttle and leaves colorHue and the mode fields
        // unchanged.
        TaskPool.DefTaskPool().PushTask(ApplyHueTask.create(hue));
        // After 126 ms, resetBubble cancels the animation, restores alpha and moves the bubble
        // below the ground.
        handler.postDelayed(HideViewTask.create(this,v), 126);
    }

    /**
     * Stores the lower bar value as colorValue in color mode or as whiteBrightness in white mode,
     * and tints the gray thumb between 0xffc0c0c0 and 0xffe8e8e8 by that value. post forces
     * scheduleSend past the throttle.
     */
    void setHueLevel(float value, boolean post){
        int barCol = ColorUtil.blend(0xffc0c0c0, 0xffe8e8e8, value);
        grayLevelBar.setThumbColor(barCol);

        if(colorMode){
            colorValue = value;
        }else{
            whiteBrightness = value;
        }

        this.scheduleSend(post);
    }

    private void createBubble(int idx) {
        // hue cycles over 14 steps
        float hue = 1.0f / 14 * (idx % 14);

        // hueLevel is the distance of the hue from .4, folded back when it goes above .5; idx 13
        // gives hue ≈ .929 and distance ≈ .529, which folds to .9 − .529 ≈ .371.
        float hueLevel = hue > .4f ? hue - .4f : .4f - hue;
        if (hueLevel > .5) {
            hueLevel = (.5f + .4f) - hueLevel;
        }

        // Saturation is .55 + hueLevel × .25 and value is .8 + hueLevel × .6; idx 5 gives hue ≈
        // .357, hueLevel ≈ .043, saturation ≈ .561 and value ≈ .826.
        Util.UIColor color = new Util.UIColor(hue, 0.3 + 0.25 * 1.0f + hueLevel * 0.25, 1.0f * 0.3 + 0.5 + hueLevel * 0.6, 1.0);

        // Each slot is built once; later calls reuse the view, its tinted bitmap and its click
        // listener, and only post the show step again.
        if (bubbles[idx] == null) {  // initialize image view and its tinted bubble image
            bubbles[idx] = (ImageView) ImageView.inflate(this.getActivity().getApplicationContext(), R.layout.bubble_layout, null);

            ImageView iv = bubbles[idx];
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.bubbles_0_7);
            // The bubble is drawn as a 56 dp square whatever the size of the source image.
            final int dstWidth = UiHelper.dipToPx(56);
            final int dstHeight = UiHelper.dipToPx(56);

            Bitmap out_bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            out_bitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(out_bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, dstWidth, dstHeight), paint);

            // OVERLAY mixes the tint with the bubble image already on the canvas. The rect also
            // covers the transparent area around the bubble, and the next pass clears that area.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
            paint.setColor(color.toColorInt());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(0, 0, dstWidth, dstHeight), paint);

            // mask the color rect with the bubble's alpha
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, dstWidth, dstHeight), paint);
            iv.setImageBitmap(out_bitmap);

            // The listener captures this slot's hue, so a tap sends that hue through pickColor.
            bubbles[idx].setOnClickListener(HueSwatchClickListener.create(this, hue));
        }

        // The view is attached through the handler rather than directly here.
        handler.post(BubbleShowTask.create(this,idx));
    }

    /**
     * The clicked swatch's tag (0..6) picks the entry. The method hides the previous selection
     * mark, shows the new one, saves the index under the current mode's preference key, and moves
     * both bars and their thumbs to match the swatch.
     */
    void selectSwatch(ImageView view, View swatch) {
        // The tag is the Integer set in onCreateView; a view with no tag would fail on unboxing.
        int index = (Integer) swatch.getTag();

        // animate
        UiHelper.pulseView(view);

        if (selectedView != null) {
            selectedView.setVisibility(View.INVISIBLE);
        }

        selectedView = selectionViews[index];
        selectedView.setVisibility(View.VISIBLE);

        if (colorMode) {
            UiHelper.putPrefInt("Color", "chose", index);
            float[] hsv = new float[3];
            int color = COLOR_VALUES[index];
            colorLevelBar.setThumbColor(color);
            ColorUtil.rgbToHsv(ColorUtil.red(color), ColorUtil.green(color), ColorUtil.blue(color), hsv);
            // rgbToHsv gives the hue in degrees, so dividing by 360 gives the fraction the bar and
            // colorHue use; 0xffff5c5c, with full red and equal green and blue, gives hue 0.
            colorLevelBar.setProgress(hsv[0] / 360.00f, false);
            grayLevelBar.setProgress(hsv[2], false);
            grayLevelBar.setThumbColor(ColorUtil.blend(0xffc0c0c0, 0xffe8e8e8, hsv[2]));

            colorHue = hsv[0] / 360.00f;
            colorSaturation = 1.00;
            colorValue = (double) hsv[2];
        } else {
            UiHelper.putPrefInt("WhiteColor", "chose", index);
            // Both values come from WHITE_POSITIONS; index 4 gives temperature 1.0 and brightness
            // 1.0.
            whiteTemp = WHITE_POSITIONS[0][index];
            whiteBrightness = WHITE_POSITIONS[1][index];

            colorLevelBar.setProgress((float) whiteTemp, false);
            grayLevelBar.setProgress((float) whiteBrightness, false);
            colorLevelBar.setThumbColor(ColorUtil.blend(0xfffff09b, 0xffffffff, (float) whiteTemp));
            grayLevelBar.setThumbColor(ColorUtil.blend(0xffc0c0c0, 0xffe8e8e8, (float) whiteBrightness));
        }

        // Not forced, so if the throttle refuses, this selection is not sent now.
        this.scheduleSend(false);
    }

    /**
     * Handles the upper bar. In color mode the value is a hue fraction, with the thumb shown at
     * full saturation and value; in white mode the value is the temperature, with the thumb
     * blended from 0xfffff09b toward white.
     */
    void setBrightness(float value, boolean post) {
        int barCol;

        if (colorMode) {
            barCol = ColorUtil.hsvToColor(value, 1.00f, 1.00f);

            colorLevelBar.setThumbColor(barCol);
            colorHue = value;
            colorSaturation = 1.00;
        } else {
            barCol = ColorUtil.blend(0xfffff09b, 0xffffffff, value);

            colorLevelBar.setThumbColor(barCol);
            whiteTemp = value;
        }

        this.scheduleSend(post);
    }

    /**
     * Builds a temperature context from the given pair and applies it to the default group;
     * ApplyTempTask calls it from the task pool.
     */
    static void sendWhite(double temp, double brightness) {
        CoreData.getInstance();
        CoreData.getDefaultGroup().apply(new StandardSlave.RGBCWContext(new Util.ColorTemperature(temp, brightness)), null);
    }

    /**
     * Always sends saturation and brightness 1.0, whatever colorSaturation and colorValue hold.
     */
    static void sendHue(float hue) {
        CoreData.getDefaultGroup().apply(new StandardSlave.RGBCWContext(new Util.UIColor(hue, 1.00, 1.00)), null);
    }

    static void sendColor(float hue, float saturation, float brightness) {
        CoreData.getInstance();
        CoreData.getDefaultGroup().apply(new StandardSlave.RGBCWContext(new Util.UIColor(hue, saturation, brightness)), null);
    }

    void showBubble(int idx) {
        // Side length is the screen width in dp / 4.8, converted to px; a 360 dp width gives 75 dp
        // bubbles.
        int viewSize = (int) UiHelper.dpToPx(UiHelper.getScreenSizeDp().x / 4.8);

        // addView rejects a view that still has a parent, so the ground that holds it (this one,
        // or that of an earlier main screen: the bubbles are static) is cleared before the bubble
        // is added again.
        if (bubbles[idx].getParent() != null)
            ((ViewGroup) bubbles[idx].getParent()).removeAllViews();
        bubbleGround.addView(bubbles[idx]);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewSize, viewSize);
        bubbles[idx].setLayoutParams(lp);
        bubbles[idx].setScaleType(ImageView.ScaleType.CENTER_CROP);
        bubbles[idx].setVisibility(View.INVISIBLE);
        bubbleSlot = 0;
    }

    /**
     * Stops any running animation and places the view fully opaque, one view height below the
     * ground's bottom edge.
     */
    void resetBubble(View v) {
        v.animate().cancel();
        v.setAlpha(1.0f);
        v.setY(bubbleGround.getHeight() + v.getHeight());
    }

    /**
     * Repaints the seven swatches, their labels and the upper bar for the given mode. It does not
     * change colorMode or send anything. The mode text names the other mode, which is the mode a
     * tap on the icon switches to.
     */
    private void setMode(boolean col) {
        if (selectedView != null) {
            selectedView.setVisibility(View.INVISIBLE);
        }
        // set colors by names
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            labels[i].setText(col ? COLOR_NAMES[i] : WHITE_NAMES[i]);
            // A fresh drawable is fetched for each swatch, and mutate() gives it its own state, so
            // the MULTIPLY tint on one swatch does not leak to others that share the resource.
            Drawable drawable = getResources().getDrawable(R.drawable.white_circle);
            assert drawable != null;
            drawable.mutate().setColorFilter(col ? COLOR_VALUES[i] : WHITE_TINTS[i], PorterDuff.Mode.MULTIPLY);
            colorViews[i].setImageDrawable(drawable);
        }

        if (col) {
            colorLevelBar.setBackgroundImage(R.drawable.strip_color);
            colorLevelBar.setThumbColor(0xffff0000);
            // change to color mode
            colorModeIcon.setImageResource(R.drawable.icon_color_mode);
            // set mode text
            colorModeText.setText(R.string.white_light);
        } else {
            colorLevelBar.setBackgroundImage(R.drawable.strip_yellow);
            colorLevelBar.setThumbColor(0xfffff09b);
            // change to white mode
            colorModeIcon.setImageResource(R.drawable.icon_color_mode_rgb);
            // set mode text
            colorModeText.setText(R.string.color_light);
        }
    }

    private void updateBubbleVisibility() {
        if (bubbleMode) {
            rootLayout.setVisibility(View.INVISIBLE);
            bubbleGround.setVisibility(View.VISIBLE);
            bubbleModeViews.setVisibility(View.VISIBLE);
            // Cancels before pushing, so each call restarts the cycle task instead of adding a
            // second one.
            TaskPool.DefTaskPool().CancelCycTask(bubbleTask);
            TaskPool.DefTaskPool().PushCycTask(bubbleTask,300, 340);
            bubbleBg.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            bubbleGround.setVisibility(View.INVISIBLE);
            bubbleModeViews.setVisibility(View.INVISIBLE);
            TaskPool.DefTaskPool().CancelCycTask(bubbleTask);
            bubbleBg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Leaves bubble mode, reapplies and sends the saved swatch for the current mode, restores the
     * main layout, and empties the bubble ground.
     */
    void exitBubbles(View v) {
        bubbleMode = false;
        if (!bubbleMode) {
            restoreSelection();
        }

        updateBubbleVisibility();
        clearBubbles();
    }

    /**
     * Queues a send when the throttle allows it or when post forces it; otherwise nothing is
     * queued. Because the queued task reads the fields when it runs, a later allowed call carries
     * this change.
     */
    private void scheduleSend(boolean post) {
        if(throttle.tryAcquire() || post) {
            if (colorMode) {
                TaskPool.DefTaskPool().PushTask(ApplyColorTask.create(this));
            } else {
                TaskPool.DefTaskPool().PushTask(ApplyWhiteTask.create(this));
            }
        }
    }

    /**
     * Refills the bubbles even when bubble mode is being left; createBubble then reattaches them
     * to the ground, which is now hidden.
     */
    final void toggleBubbles(View v) {
        bubbleMode = !bubbleMode;
        updateBubbleVisibility();
        refreshBubbles();
    }

    /**
     * Must run after onCreateView has filled colorViews, because a null entry would fail here.
     */
    private void bindSwatches() {
        for (ImageView sw : colorViews) {
            sw.setOnClickListener(ImageClickListener.create(this, sw));
        }
    }

    /**
     * Flips the mode and repaints the swatches; restoreSelection then reapplies and sends the
     * saved swatch of the new mode.
     */
    final void toggleColorMode(View view) {
        // animates color mode view
        UiHelper.pulseView(view);
        colorMode = !colorMode;
        setMode(this.colorMode);
        restoreSelection();
    }

    private void refreshBubbles(){
        fillBubbles();
    }

    /**
     * Static because it uses no fragment state, which lets the shared TakeCamColorClickListener
     * call it.
     */
    static void takeCamColor(View view) {
        UiHelper.pulseView(view);
        UiHelper.openFragmentContainer(14);
    }

    /**
     * Detaches every bubble from this ground but keeps it in the static array for reuse, and stops
     * the cycle task.
     */
    private void clearBubbles() {
        bubbleGround.removeAllViews();
        TaskPool.DefTaskPool().CancelCycTask(bubbleTask);
    }

    final void onNightMode(View view){
        // odd clicks dim to night light; even clicks restore bright white or turn off
        colorMode = false;
        setMode(false);
        clickCount++;
        // clickCount is static, so the odd/even alternation carries over from one fragment
        // instance to the next.
        if (clickCount % 2 == 1) {
            colorLevelBar.setProgress((float) 0.5, false);
            grayLevelBar.setProgress((float) 0.1, false);
            whiteTemp = 0.5;
            whiteBrightness = 0.1;
            scheduleSend(true);
        } else {
            // Even clicks with pathIndex 4 set the bars to .8 and 1.0 and queue applyDefault; any
            // other pathIndex powers the group off. Neither branch changes the saved swatch.
            if (SysConfig.UpdateInfo.pathIndex == 4) {
                colorLevelBar.setProgress((float) 0.8, false);
                grayLevelBar.setProgress((float) 1.0, false);
                whiteTemp = 0.8;
                whiteBrightness = 1.0;
                TaskPool.DefTaskPool().PushTask(ApplyDefaultTask.getInstance());
            } else {
                TaskPool.DefTaskPool().PushTask(TurnOffTask.getInstance());
            }
        }
    }

    private void fillBubbles() {
        for (int i = 0; i < bubbles.length; i++) {
            createBubble(i);
        }
    }

    /**
     * Reapplies the swatch saved for the current mode; the stored index must be in 0..6. Its own
     * task sends it, so the throttle is not consulted; the mode's fields are updated to match.
     */
    private void restoreSelection() {
        if(!colorMode) {
            // The stored index is used directly to index WHITE_POSITIONS and COLOR_VALUES.
            int white = UiHelper.getPrefInt("WhiteColor", "chose");
            double temp = WHITE_POSITIONS[0][white];
            double brise = WHITE_POSITIONS[1][white];
            whiteTemp = temp;
            whiteBrightness = brise;

            colorLevelBar.setPosition((float) temp);
            grayLevelBar.setPosition((float) brise);

            colorLevelBar.setThumbColor(ColorUtil.blend(0xfffff09b, 0xffffffff, (float) temp));
            grayLevelBar.setThumbColor(ColorUtil.blend(0xffc0c0c0, 0xffe8e8e8, (float) brise));

            // restore white color
            TaskPool.DefTaskPool().PushTask(ApplyTempTask.create(temp, brise));
        } else {
            int color = UiHelper.getPrefInt("Color", "chose");
            float[] hsv = new float[3];

            int col = COLOR_VALUES[color];
            ColorUtil.rgbToHsv(ColorUtil.red(col), ColorUtil.green(col), ColorUtil.blue(col), hsv);
            float cctHue = hsv[0] / 360.00f, cctGray = hsv[2];
            colorHue = cctHue;
            colorSaturation = 1.00;
            colorValue = cctGray;
            colorLevelBar.setThumbColor(col);
            colorLevelBar.setProgress(hsv[0] / 360.00f, false);
            grayLevelBar.setProgress(hsv[2], false);
            grayLevelBar.setThumbColor(ColorUtil.blend(0xffc0c0c0, 0xffe8e8e8, hsv[2]));
            // restore hsv color
            TaskPool.DefTaskPool().PushTask(ApplyHsvTask.create(cctHue, 1.0f, cctGray));
        }
    }

    // runs on the task pool
    final void sendWhiteTemp() {
        CoreData.getInstance();
        // Reads whiteTemp and whiteBrightness at send time, so the newest slider values win over
        // those present when the task was queued.
        CoreData.getDefaultGroup().apply(new StandardSlave.RGBCWContext(new Util.ColorTemperature(whiteTemp, whiteBrightness)), null);
    }

    // runs on the task pool
    final void sendColorHsv() {
        CoreData.getInstance();
        // Reads the three color fields at send time; colorSaturation is 1.0 once onCreateView has
        // run.
        CoreData.getDefaultGroup().apply(new StandardSlave.RGBCWContext(new Util.UIColor(colorHue, colorSaturation, colorValue)), null);
    }

    final void resetGrayLevel() {
        // Puts the gray bar at its top value.
        grayLevelBar.setProgress(1.0f, false);
    }

    static void turnOff(){
        // Powers the default group off through execute rather than apply.
        CoreData.getDefaultGroup().execute(new StandardSlave.PowerCommand(false));
    }

    static void applyDefault(){
        // Sends a fixed white built from ColorTemperature(0, 0) with set(0.8, 0.8) applied.
        CoreData.getDefaultGroup().execute(new StandardSlave.RGBCWContext((new Util.ColorTemperature(0, 0)).set(0.8, 0.8)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.new_color_frag, container, false);
        colorModeText =view.findViewById(R.id.tvColorMode);
        takeCamColor = view.findViewById(R.id.ivTakeCamColor);
        colorModeIcon =view.findViewById(R.id.ivColorMode);
        colorLevelBar = view.findViewById(R.id.csColorLevel);
        grayLevelBar = view.findViewById(R.id.csGrayLevel);
        bubbleModeButton =  view.findViewById(R.id.ivBubbleMode);
        bubbleModeViews = view.findViewById(R.id.rlBubbleModeViews);
        exitBubbleButton = view.findViewById(R.id.ivExitBubbleMode);
        bubbleGround  = view.findViewById(R.id.rlBubbleGround);
        rootLayout =  view.findViewById(R.id.llRoot);
        bubbleBg = view.findViewById(R.id.ivBubbleBg);
        view.findViewById(R.id.ivNightMode).setOnClickListener(NightModeClickListener.create(this));
        takeCamColor.setOnClickListener(TakeCamColorClickListener.getInstance());
        colorModeIcon.setOnClickListener(ColorModeClickListener.create(this));
        bubbleModeButton.setOnClickListener(BubbleModeClickListener.create(this));
        exitBubbleButton.setOnClickListener(ExitBubbleClickListener.create(this));
        colorLevelBar.setOnPositionChangedListener(ColorLevelListener.create(this));
        grayLevelBar.setOnPositionChangedListener(SeekBarListener.create(this));
        // Posted to the gray bar, so the refresh runs once the bar is attached rather than during
        // inflation.
        grayLevelBar.post(RefreshTask.create(this));

        for (int i = 0; i < BUTTON_IDS.length; i++) {
            // Each swatch container holds the circle, the selection mark and the label;
            // selectSwatch reads back the circle's tag i.
            colorViews[i] = view.findViewById(BUTTON_IDS[i]).findViewById(R.id.view);
            selectionViews[i] = view.findViewById(BUTTON_IDS[i]).findViewById(R.id.ivSelection);
            colorViews[i].setTag(i);
            labels[i] = view.findViewById(BUTTON_IDS[i]).findViewById(R.id.text);
        }

        this.bindSwatches();
        // get current path index
        if(SysConfig.UpdateInfo.pathIndex == 1){
            colorMode = false;
        } else {
            bubbleMode = true;
        }
        setMode(colorMode);
        updateBubbleVisibility();

        // Start values for fields that no swatch has set yet: full saturation, value and
        // brightness, with hue and temperature left at 0.
        colorSaturation = 1.00;
        colorValue = 1.00;
        whiteBrightness = 1.00;

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the cycle task and detaches the bubbles while the fragment is paused; onResume
        // rebuilds them.
        clearBubbles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the visibility for the current bubbleMode, which restarts the cycle task in
        // bubble mode, and then recreates or reattaches every bubble.
        updateBubbleVisibility();
        refreshBubbles();
    }

    /**
     * Computed as (screen height in dp / 60) × 2.1.
     */
    float bubbleSize =  (UiHelper.getScreenSizeDp().y / 60) * 1.5f * 1.4f;
    int bubbleCount = 0;
    int bubbleSlot = 0;
}
