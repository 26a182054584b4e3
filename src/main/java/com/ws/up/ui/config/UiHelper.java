/*
 * Static UI utility holder: init must run first, because it stores the Context, a main-looper
 * Handler and the display metrics that most other methods read, including the dp conversions,
 * strings, preferences, sounds, resource URIs and ColorMatrixTint.render. Toast requests are
 * posted to that handler and are dropped while it is still null. ColorMatrixTint turns a color's
 * hue, saturation and brightness into a 4x5 color matrix and paints tinted copies of image
 * resources. ViewAnimator builds AnimatorSets of alpha, scale and rotation steps from a bit mask
 * and an options object, and returns them for the caller to start.
 */
package com.ws.up.ui.config;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ws.up.frame.CoreData;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.activity.MainActivity;
import com.ws.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * this class is a static container for all kinds of UI utilities.
 */
public final class UiHelper {


//===========================[ reference part ]================================
    private static final String TAG = UiHelper.class.getSimpleName();
    /**
     * Null until init runs; every method that dereferences it throws NullPointerException if
     * called before init.
     */
    private static Context context = null;
    /**
     * Bound to the main looper by init, so posted toast tasks run on the UI thread.
     */
    private static Handler handler = null;
    private static DisplayMetrics displayMetrics;



//=========================[ public interface ]================================
    public static final double dpToPx(double dp){ return (dp * displayMetrics.density); }
    public static final double pxToDp(double px){ return (px / displayMetrics.density); }
    public static final String getString(int resId){ return context.getString(resId); }
    public static final Uri getResourceUri(int resId){ return Uri.parse(getResourceBase() + '/' + resId); }
    public static final Point getScreenSize (){ return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels); }
    /**
     * Integer truncation: 1080 px at density 2.75 is 392.7, which becomes 392 dp.
     */
    public static final Point getScreenSizeDp(){ return new Point((int)(displayMetrics.widthPixels / displayMetrics.density), (int)(displayMetrics.heightPixels / displayMetrics.density)); }
    public static void postToastRes(int resId, boolean longTime){
        Handler h = handler; // concurrency safe
        // The toast is lost when init has not run yet.
        if (h != null) h.post(new ToastResTask(resId, longTime));
    }
    public static void postToast(String text, boolean longTime){
        Handler h = handler; // concurrency safe
        if (h != null) h.post(new ToastTextTask(text, longTime));
    }
    /**
     * Order matters: context is assigned first because the display-metrics line reads
     * UiHelper.context rather than the parameter.
     */
    public static final void init(Context context){
        UiHelper.context = context;
        UiHelper.handler = new Handler(context.getMainLooper());
        UiHelper.displayMetrics = UiHelper.context.getResources().getDisplayMetrics();
    }
    /**
     * Scales the view out to 1.2 in both axes over 150 ms; only the X animator carries the
     * PulseAnimatorListener, so anything after the pulse is driven by that one animator's events.
     */
    public static void pulseView(View v) {
        // do pulse animation with scale
        final ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.2f);
        final ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.2f);
        scaleAnimatorX.setDuration(150);
        scaleAnimatorY.setDuration(150);
        scaleAnimatorX.start();
        scaleAnimatorY.start();
        scaleAnimatorX.addListener(new PulseAnimatorListener(v));
    }
    public static Integer getPrefInt(String rootKey, String key){
        // Returns 3 when the key has never been stored.
        return context.getSharedPreferences(rootKey, Context.MODE_PRIVATE).getInt (key, 3);
    }
    public static void putPrefInt(String rootKey, String key, int value){
        SharedPreferences prefs = context.getSharedPreferences(rootKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Launches ContainerActivity with the "fragment_id" extra; does nothing while no activity is
     * registered in CoreData.
     */
    public static void openFragmentContainer(int fragmentId) {
        if (CoreData.activity != null) {
            Intent intent = new Intent(CoreData.activity, ContainerActivity.class);
            intent.putExtra("fragment_id", fragmentId);
            CoreData.activity.startActivity(intent);
        }
    }

    public static void updateMain(boolean flag) {
        // Acts only when the current activity is a MainActivity; other activities are left
        // untouched.
        if (CoreData.activity != null && CoreData.activity instanceof MainActivity) {
            ((MainActivity)CoreData.activity).setHeaderVisible(flag);
        }
    }

    /**
     * Reads the metrics fresh and rounds half up: at density 0.75, 3 dip gives 2.25 + 0.5 = 2.75,
     * which truncates to 2.
     */
    public static int dipToPx(int dip){
        DisplayMetrics metrics = UiHelper.context.getResources().getDisplayMetrics();
        return (int)(dip * metrics.density + 0.5f);
    }
    public static void playSound(int resId){
        MediaPlayer mp = MediaPlayer.create(context, resId);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listener receives the player so that it has the instance on completion.
        mp.setOnCompletionListener(new SoundCompletionListener(mp));
        mp.start();
    }




//====================[ static members help functions ]=======================
    private static String resourceBase = null;
    private static Object lock = new Object();
    private static final String getResourceBase(){
        if (resourceBase == null){
            synchronized (lock){
                if (resourceBase == null){
                    resourceBase = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName();
                }
            }
        }
        return resourceBase;
    }

    /**
     *  this class takes the charge of painting over the original backgrounds.
     *  it is implemented by ColorMatrix & Color Filter.
     */
    public static final class ColorMatrixTint {

        /**
         * reference part
         */
        private static final ColorMatrixTint[] SLOTS = new ColorMatrixTint[]{null, null, null, null, null, null};

        /** current matrix */
        ColorMatrix colorMatrix;
        /** mirror of current matrix */
        private float[] values = new float[20];
        /** paint object */
        Paint paint;

        /**
         * constructor part
         */

        /** initialize colorMatrix & Color Filter */
        public ColorMatrixTint(){
            // Default is the identity tint: 1 on each of the four diagonal slots and zero offsets.
            this(ColorMatrixTint.buildMatrix(
                    new float[]{1, 1, 1, 1}));
        }
        /** expert version inject a matrix, which must be [4x5] */
        public ColorMatrixTint(float[] matrix){
            // These diagonal writes are replaced by the clone below whenever validation passes.
            values[18] = values[12] = values[6] = values[0] = 1;
            // Only a 20-element array (4 rows of 5) is accepted; null or any other length throws.
            if (matrix == null || matrix.length != values.length) {
                throw new IllegalArgumentException(ColorMatrixTint.class.getSimpleName() + " must init with valid matrix[20]!");
            }
            // Cloned, so later changes to the caller's array do not affect this tint.
            values = matrix.clone();
            colorMatrix = new ColorMatrix();
            colorMatrix.set(values);
            paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

        /**
         * method part
         */

        /**
         * apply a new matrix, replacing the current one.
         * @param mx -- the new matrix parameter vector
         */
        private void applyMatrix(float[] mx){
            // Stores the array itself, not a copy; setColor always passes a freshly built one.
            values = mx;
            colorMatrix.set(values);
        }

        /**
         * dimension: 4 x 5
         * the 4 params are put on the diagonal, like:
         * [a 0 0 0 0, 0 b 0 0 0, 0 0 c 0 0, 0 0 0 d 0]
         */
        private static final float[] buildMatrix(float[] mx){
            // row 1:
            return new float[]{mx[0], 0, 0, 0, 0,
            // row 2:
                    0, mx[1], 0, 0, 0,
            // row 3:
                    0, 0, mx[2], 0, 0,
            // row 4:
                    0, 0, 0, mx[3], 0};
        }

        /**
         * render by image resource ID, will return the stand BitmapDrawable.
         * @param imgId -- the image resource ID
         */
        public BitmapDrawable render(int imgId){
            Bitmap src = BitmapFactory.decodeResource(UiHelper.context.getResources(), imgId);
            Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            // A ColorMatrixColorFilter takes its matrix when it is built, so a new filter is made
            // here from values to reflect setColor calls made after construction.
            ColorMatrix cm = new ColorMatrix(values);
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(cmcf);
            // Draws the decoded source at the origin into a same-sized ARGB_8888 bitmap through
            // the tinting paint.
            canvas.drawBitmap(src, 0, 0, paint);
            return new BitmapDrawable(UiHelper.context.getResources(), b);
        }

        /**
         * the magic method which transform UIColor into a color matrix
         * @param color -- the UI color
         * @return this, for chaining
         */
        public ColorMatrixTint setColor(Util.UIColor color){
            // A null color leaves the current matrix unchanged.
            if (color == null) return this;

            double elem0 = color.getHue();
            double elem1 = color.getSaturation();
            double elem2 = color.getBrightness();

            // Rotates hue by half a turn and wraps it back into 0..1; e.g. hue 0.7 becomes 1.2 and
            // then 0.2, giving index 1 and fraction 0.2. Hue 0.5 becomes 1.0, which is not
            // wrapped, so index is 6 % 6 = 0 and the fraction is 6.
            elem0 += 0.5;
            if (elem0 > 1.0f) elem0 -= 1.0;
            int index = ((int)(elem0 * 6)) % 6;
            float elem00 = (float)(elem0 * 6 - index);

            // Gain from the distance to 0.66, folded above 0.5, then mapped to 1.0 + 0.8 times
            // that distance, so it stays between 1.0 and about 1.53; e.g. a shifted hue of 0.75
            // gives distance 0.09 and gain 1.072.
            double elem000 = (elem0 > 0.66) ? (elem0 - 0.66) : (0.66 - elem0);
            double elem0000 = (elem000 > 0.5) ? (1.1600000000000001 - elem000) : elem000;
            elem0000 = -0.5 + (elem0000) * 0.8 + 1.5;


            // Base row: luma weights scaled by brightness, saturation and gain, plus an offset of
            // (1 - saturation) * brightness * 255 that lifts desaturated colors toward white.
            float[] val = new float[]{
                    /* Red   */ (float)(elem2 * elem1 * 0.299 * elem0000),
                    /* Green */ (float)(elem2 * elem1 * 0.587 * elem0000),
                    /* Blue  */ (float)(elem2 * elem1 * 0.114 * elem0000),
                    /* Alpha */ 0,
                    /* Ofst  */ (float)((1.0 - elem1) * elem2 * 255),
            };
            // mainPar1 and mainPar2 split the base row by the fractional position inside the hue
            // sector, blending between neighbouring sectors; trivialPar keeps only the offset.
            float[] mainPar1 = new float[]{val[0] * elem00, val[1] * elem00, val[2] * elem00, 0, val[4]};
            float[] mainPar2 = new float[]{val[0] * (1.0f - elem00), val[1] * (1.0f - elem00), val[2] * (1.0f - elem00), 0, val[4]};
            float[] trivialPar = new float[]{0.0f, 0.0f, 0.0f, 0, val[4]};
            // Alpha row: output alpha is source alpha minus 0.65 * brightness times the source
            // luma, so bright source pixels turn more transparent.
            float[] shadePar = new float[]{(float)-(elem2 * 0.65 * 0.299), (float)-(elem2 * 0.65 * 0.587), (float)-(elem2 * 0.65 * 0.114), 1, 0};

                // Each hue sector picks which row drives the red, green, blue and alpha outputs,
                // in that order.
                float[][] par = new float[][][]{
                    /*  hue sector 1 */ {trivialPar, mainPar2,  val,    shadePar},
                    /*  hue sector 2 */ {mainPar1,   trivialPar,val,    shadePar},
                    /*  hue sector 3 */ {val,        trivialPar,mainPar2,shadePar},
                    /*  hue sector 4 */ {val,        mainPar1,  trivialPar,shadePar},
                    /*  hue sector 5 */ {mainPar2,   val,       trivialPar,shadePar},
                    /*  hue sector 6 */ {trivialPar, val,       mainPar1, shadePar}
            }[index];

            float[] matrix = new float[20];

            // Flattens the four chosen rows of five into the row-major 20-float layout that
            // ColorMatrix expects.
            for (int i = 0; i <= 3; i++) {
                for (int j = 0; j < 5; j++) {
                    matrix[i * 5 + j] = par[i][j];
                }
            }

            applyMatrix(matrix);
            return this;
        }



        static {
            if (SLOTS.length != 6) throw
                    new ArrayIndexOutOfBoundsException(
                            ColorMatrixTint.class.getSimpleName() + "'s static member not correct!");
        }
    }

    /**
     * for each element to pop up, use this method
     */
    public static final class ViewAnimator {

        public static final class AnimOptions {
            /**
             * Multiplies the scale peak and divides the alpha low point in playAnimations.
             */
            public float scale = 1.0f;
            /**
             * Multiplier on the 256 ms base step length.
             */
            public float duration = 1.0f;
            /**
             * playAnimations builds nothing unless this is positive or -1.
             */
            public int repeatCount = 1;
            public boolean enabled = true;

            public AnimOptions(){

            }

            public AnimOptions setScale(float scale) {
                this.scale = scale;
                return this;
            }

            public AnimOptions setRepeatCount(int count) {
                this.repeatCount = count;
                return this;
            }

            public AnimOptions setDuration2(float duration) {
                this.duration = duration;
                return this;
            }
        }

        /**
         * One shared instance: changing its fields changes every later playDefaultAnimations call.
         */
        private static final AnimOptions defaultOptions = new AnimOptions();

        public static AnimatorSet playDefaultAnimations(View v) {
            return playAnimations(v, Anims.scale | Anims.alpha, defaultOptions);
        }

        public static AnimatorSet playAnimations(View v, AnimOptions go) {
            return playAnimations(v, Anims.scale | Anims.alpha, go);
        }

        public static AnimatorSet playAnimations(final View v,
                                                 final int check,
                                                 final AnimOptions go) {
            final AnimatorSet set = new AnimatorSet();
            // With an empty mask or an out-of-range repeat count the set is returned with no
            // children, so starting it animates nothing.
            if (check != 0 && (go.repeatCount > 0 || go.repeatCount == -1)) {

                // E.g. a duration factor of 0.618 gives (long)158.2 = 158 ms per step.
                long duration = (long)(256 * go.duration);

                final LinkedList<Animator> director = new LinkedList<Animator>();
                final LinkedList<Animator> recoverer = new LinkedList<Animator>();
                final LinkedList<Animator> extraDirector = new LinkedList<Animator>();

                // Tests mask bits 1 through 32; only bits equal to one of the three Anims
                // constants match a case, and any other bits are ignored.
                for (int i = 0; i < 6; i++) {
                    switch ((1 << i) & check) {
                        case Anims.alpha:
                            // With scale 1.0 the view fades to 0.768 and back; with scale 1.2 it
                            // fades to 0.64.
                            director.add(ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.768f / go.scale)
                                    .setDuration(duration));
                            recoverer.add(ObjectAnimator.ofFloat(v, "alpha", 0.768f / go.scale, 1.0f)
                                    .setDuration(duration));
                            break;
                        case Anims.scale:
                            // With scale 1.2 the peak is 1.0618 * 1.2, about 1.274.
                            director.add(ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.0618f * go.scale)
                                    .setDuration(duration));
                            director.add(ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.0618f * go.scale)
                                    .setDuration(duration));
                            recoverer.add(ObjectAnimator.ofFloat(v, "scaleY", 1.0618f * go.scale, 1.0f)
                                    .setDuration(duration));
                            recoverer.add(ObjectAnimator.ofFloat(v, "scaleX", 1.0618f * go.scale, 1.0f)
                                    .setDuration(duration));
                            break;
                        case Anims.slide:
                            // Slide swings the view to -15 degrees, then across to +15, then back
                            // to 0, with each swing scaled by go.scale.
                            director.add(ObjectAnimator.ofFloat(v, "rotation", 0.000f, 0.000f + -15.0f * go.scale)
                                    .setDuration(duration));
                            recoverer.add(ObjectAnimator.ofFloat(v, "rotation", 0.000f + -15.0f * go.scale, 0.000f + 15.0f * go.scale)
                                    .setDuration(duration));
                            extraDirector.add(ObjectAnimator.ofFloat(v, "rotation", 0.000f + 15.0f * go.scale, 0.000f)
                                    .setDuration(duration));
                            break;
                    }
                }

                // build animatorSet
                set.playTogether(director);
                set.playTogether(recoverer);
                set.playTogether(extraDirector);

                // Chains the phases: the return step waits for the outward step, and the slide's
                // last swing waits for the return.
                if (recoverer.size() > 0 && director.size() > 0) {
                    set.play(recoverer.get(0)).after(director.get(0));
                }
                if (extraDirector.size() > 0 && recoverer.size() > 0) {
                    set.play(extraDirector.get(0)).after(recoverer.get(0));
                }
                set.setInterpolator(new DecelerateInterpolator());
                set.setTarget(v);
                // Repeat handling is delegated to AnimationRepeatListener, which receives the
                // options, the set, the mask and both step lists.
                set.addListener(new AnimationRepeatListener(go, set, check, v, director, recoverer));
            }
            return set;
        }

        private static final class Anims {
            /**
             * LocateResultTask's literal 33 equals scale | alpha.
             */
            private static final int alpha          = (1 << 5); // 32
            private static final int slide          = (1 << 1); // 2
            private static final int scale          = (1 << 0); // 1
        }
    }

    /**
     * decode a raw resource at full size and show it in the given ImageView.
     */
    public static void setImageFromRaw(Activity activity, int id, ImageView img) {
        // Decodes at full size; the stream is closed in the finally block even when decoding
        // throws, and any close error is ignored.
        InputStream ids1 = activity.getResources().openRawResource(id);
        BitmapFactory.Options bop1 = new BitmapFactory.Options();
        bop1.inJustDecodeBounds=false;
        bop1.inSampleSize=1;
        Bitmap backgd;
        try {
            backgd = BitmapFactory.decodeStream(ids1, null, bop1);
        } finally {
            try { ids1.close(); } catch (IOException e) { }
        }
        img.setImageBitmap(backgd);
    }
}
