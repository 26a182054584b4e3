/*
 * Runs a color-naming quiz for young children. Each question shows a picture, plays the spoken
 * name of its color in the chosen language, and sets the default light group to that color's hue.
 * A tap on one of eight color bubbles goes to checkAnswer, which plays a right or wrong sound and,
 * on a right answer, schedules the next question. The shared field currentIndex links the question
 * to the answer check and to the light task, and views must be bound in onCreateView before
 * onStart shows the first question.
 */
package com.ws.up.ui.frags.games;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.SampleCounter;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

public class BabyColorFragment extends Fragment {

    /**
     * Bubble view ids in a fixed color order; a position in this array is the color index used by
     * voiceIds rows, answerIndexes values, stepThresholds and ColorClickListener.
     */
    private static int[] colorIds = new int[] {
            R.id.red,
            R.id.orange,
            R.id.yellow,
            R.id.green,
            R.id.cyan,
            R.id.blue,
            R.id.purple,
            R.id.pink};
    /**
     * Language codes matched against R.string.LANG, and their positions select the row in voiceIds
     * and answerVoiceIds.
     */
    private static String[] languages = {"EN", "CHS"};
    /**
     * One row per entry of languages, with eight clips each in the color order of colorIds.
     */
    private static int[][] voiceIds = {
            {R.raw.red_en, R.raw.orange_en, R.raw.yellow_en, R.raw.green_en, R.raw.cyan_en, R.raw.blue_en, R.raw.purple_en, R.raw.pink_en},
            {R.raw.red_chs, R.raw.orange_chs, R.raw.yellow_chs, R.raw.green_chs, R.raw.cyan_chs, R.raw.blue_chs, R.raw.purple_chs, R.raw.pink_chs}};
    /**
     * Per language, column 0 is the clip for a right answer and column 1 is the clip for a wrong
     * one.
     */
    private static int[][] answerVoiceIds = {
            {R.raw.year_right_en, R.raw.aha_wong_en},
            {R.raw.right_chs, R.raw.wrong_chs}};
    /**
     * Question pictures, where entry k is answered by color index answerIndexes[k].
     */
    private static int[] drawableIds = new int[] {
            R.drawable.blue_sky_sea,
            R.drawable.cyan_stone,
            R.drawable.green_lotus,
            R.drawable.pink_doll,
            R.drawable.pink_ted_bear,
            R.drawable.red_apple,
            R.drawable.yellow_banana,
            R.drawable.blue_stone,
            R.drawable.green_bean,
            R.drawable.orange,
            R.drawable.pink_flower,
            R.drawable.purple_flower,
            R.drawable.red_rose,
            R.drawable.yellow_duck,
            R.drawable.cyan_clothes,
            R.drawable.green_grass,
            R.drawable.orange_cloud,
            R.drawable.pink_lotus,
            R.drawable.purple_windmill,
            R.drawable.red_sugar };
    /**
     * Color index of the right answer for the picture at the same position in drawableIds; for
     * example entry 0 is 5, the position of R.id.blue.
     */
    private static int[] answerIndexes = new int[] {
            5, 4, 3, 7, 7, 0, 2,
            5, 3, 1, 7, 6, 0,
            2, 4, 3, 1, 7, 6, 0,
            };
    private ImageView[] bubbleViews = new ImageView[8];
    private Button nextButton;
    private ImageView galleryView;

    static {
        // Fails class initialization if the color count or the picture-to-answer pairing is out of
        // step, since both arrays are indexed together.
        if (8 != colorIds.length || drawableIds.length != answerIndexes.length) {
            throw new IllegalArgumentException(BabyColorFragment.class.getSimpleName() + " need fix!");
        }
    }
    // Hue of each color, in the order of colorIds
    float[] stepThresholds = {0.0f,
            0.04f,
            0.166667f,
            0.33333f,
            0.472222f,
            0.66667f,
            0.79f,
            0.975f};

    /**
     * Built with drawableIds.length; the index it returns is used directly in drawableIds and
     * answerIndexes, so it must stay below that count.
     */
    private SampleCounter picker = new SampleCounter(drawableIds.length);
    /**
     * 显示下一个问题
     */
    final void showNextQuestion() {
        // 取下一个
        int i = picker.next();
        // 更新答案指引
        currentIndex = answerIndexes[i];
        // currentIndex is set before this point, so a bubble tap from now on is checked against
        // the new picture.
        galleryView.setImageResource(drawableIds[i]);

        // The sound is chosen as voiceIds[language row][color index], so the color is spoken in
        // the language picked in onCreateView.
        UiHelper.playSound(voiceIds[langIndex][currentIndex]);

        // 闪动彩灯
        TaskPool.DefTaskPool().PushTask(new Runnable() {
            @Override
            public void run() {
                // Reads currentIndex when the pool runs the task, not when it is queued, so a
                // later question shown first would light its own color instead.
                CoreData.getDefaultGroup().applyColor(new StandardSlave.RGBCWContext(new Util.UIColor(stepThresholds[currentIndex], 1.0D, 1.0D),
                        0.0, 0.0), null);
            }
        });
    }

    /**
     * Color index of the current right answer, written by showNextQuestion and read by checkAnswer
     * and the light task.
     */
    int currentIndex = 0;
    /**
     * Row in voiceIds and answerVoiceIds; it stays 0 (EN) when no code in languages matches.
     */
    private int langIndex = 0;
    /**
     * 答案验证
     * @param i 选中的颜色序号
     */
    final void checkAnswer(final int i) {
        // For example, tapping bubble 5 when currentIndex is 5 counts as right.
        boolean isRight = (i == currentIndex);
        UiHelper.playSound(answerVoiceIds[langIndex][isRight ? 0 : 1]);

        // A wrong answer only plays its sound and keeps the same question, while a right one shows
        // the next question after 1500 ms.
        if(isRight) {
            // 延时显示下一个
            TaskPool.DefTaskPool().PushTask(new DelayedNextRunnable(this), 1500);
        }
    }

    public BabyColorFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_baby_color, container, false);

        for(int i = 0; i < languages.length; i++) {
            // Case-insensitive match, so "en" or "chs" also select a row.
            if(languages[i].equalsIgnoreCase(UiHelper.getString(R.string.LANG))) {
                langIndex = i;
                break;
            }
        }

        // 图片 绑定事件
        for(int i = 0; i < 8; i++) {
            // Bubble i gets color index i, matching the order of colorIds.
            bubbleViews[i] = (ImageView)v.findViewById(colorIds[i]);
            bubbleViews[i].setOnClickListener(new ColorClickListener(this, i));
        }

        galleryView =  (ImageView)v.findViewById(R.id.galary);
        nextButton =  (Button)v.findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first question needs galleryView, so it is shown only after onCreateView has bound
        // the views.
        showNextQuestion();
    }
}
