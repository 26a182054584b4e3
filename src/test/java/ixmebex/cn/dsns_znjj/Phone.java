package ixmebex.cn.dsns_znjj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a phone: sends the launcher intent to a launcher activity, runs the main looper, follows each
 * activity that the app starts, and taps the views named in {@code taps} (resource id names) when
 * a screen starts nothing by itself. Each screen is printed with its visible texts; with a
 * {@code pngDir} a PNG of it is written there.
 */
public final class Phone {
    public final List<Activity> screens = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final File pngDir;

    public Phone(File pngDir) {
        this.pngDir = pngDir;
    }

    /** Sends the launcher intent to {@code launcher} and returns the last screen reached. */
    public Activity launch(Class<? extends Activity> launcher, Deque<String> taps, long waitMillis) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, launcher);
        Activity current = null;
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, intent).setup().get();
            screens.add(current);
            show(current);
            intent = nextStarted(waitMillis);
            while (intent == null && !taps.isEmpty()) {
                View view = current.findViewById(app.getResources().getIdentifier(taps.pop(), "id", app.getPackageName()));
                view.performClick();
                intent = nextStarted(waitMillis);
                if (intent == null) show(current);
            }
        }
        return current;
    }

    private Intent nextStarted(long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** prints the screen with its texts and writes its PNG. */
    public void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + screens.size() + ": " + activity.getClass().getName() + " " + texts);
        if (pngDir == null) return;
        pngDir.mkdirs();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(pngDir, screens.size() + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
