/*
 * Makes an ImageView zoomable and pannable on demand. enable() snapshots the current image matrix
 * as the 1x state, switches to matrix scaling, and creates a scale detector and a gesture detector
 * that both edit one shared matrix. The scale field tracks the zoom relative to that base. Before
 * enable(), touches go to ImageView unchanged; after it, every touch feeds both detectors and is
 * consumed.
 */
package ixmebex.cn.dsns_znjj.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom (pinch, 1x-4x; double tap toggles 1x/2x) and pan once enable()
 * has been called. Until then it behaves like a plain ImageView.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float scale = 1f;
    private boolean enabled;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        if (enabled) {
            return;
        }
        enabled = true;
        // The matrix in use when enable() runs becomes the unzoomed state, so zooming starts from
        // the image as it is shown then.
        baseMatrix.set(getImageMatrix());
        matrix.set(baseMatrix);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the total stays within 1x to 4x. At scale 3, a pinch factor
                // of 1.5 is cut to 4/3, giving 4.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap goes from 1x to 2x, or from any zoom back to 1x.
                float factor = scale > 1f ? 1f / scale : 2f;
                scale *= factor;
                matrix.postScale(factor, factor, e.getX(), e.getY());
                // When the product comes back to 1, the base matrix is restored, which also drops
                // any pan.
                if (scale == 1f) {
                    matrix.set(baseMatrix);
                }
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy are the distance scrolled since the last event, so they are
                    // negated to move the image with the finger; panning only happens while zoomed
                    // in.
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps still reach the view's click listener.
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
