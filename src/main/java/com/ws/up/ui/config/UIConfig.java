/*
 * Holds the app's static UI settings and per-user preferences. Class initialisation runs top to
 * bottom: the language index is chosen first, and the share texts read it and updateFlag, so
 * reordering those declarations would change their values. An instance starts with defaults (14
 * bubble colours, one scan folder), and saveTo and restoreFrom move its fields through a map under
 * fixed string keys that must match in both methods. Static helpers forward header, size,
 * click-animation and fragment-opening calls to UiHelper, and FragmentFactory turns an integer id
 * into a new fragment.
 */
package com.ws.up.ui.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;

import com.ws.up.R;
import com.ws.up.config.SysConfig;
import com.ws.up.ui.color.BreatheFragment;
import com.ws.up.ui.color.SmartConnectFragment;
import com.ws.up.ui.frags.colorpick.ColorPickFragment;
import com.ws.up.ui.frags.colorpick.CameraSampleFragment;
import com.ws.up.ui.frags.lighting.LightingFragment;
import com.ws.up.ui.frags.faq.FaqFragment;
import com.ws.up.ui.frags.games.BabyColorFragment;
import com.ws.up.ui.frags.games.HeartFeelFragment;
import com.ws.up.ui.frags.games.PinchBombFragment;
import com.ws.up.ui.frags.games.RoarFragment;
import com.ws.up.ui.frags.games.ShakeDanceFragment;
import com.ws.up.ui.frags.BulbSelectFragment;
import com.ws.up.ui.frags.pages.WelcomeFragment;
import com.ws.up.ui.frags.scene.AddAlarmFragment;
import com.ws.up.ui.frags.scene.BreathListFragment;
import com.ws.up.ui.frags.scene.CountdownTaskFragment;
import com.ws.up.ui.frags.scene.DayNightFragment;
import com.ws.up.ui.frags.scene.GroupAddBulbsFragment;
import com.ws.up.ui.frags.scene.GroupSceneFragment;
import com.ws.up.ui.frags.scene.MusicFragment;
import com.ws.up.ui.frags.scene.SceneColorFragment;
import com.ws.up.ui.frags.scene.TimerFragment;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;
import com.ws.utils.Util.UIColor;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UIConfig extends Activity implements ISaveRestore {
  @SuppressWarnings("unused")
  private static final String TAG = UIConfig.class.getSimpleName();

  // -- 字符串资源 --
  private static final String[] LANGS;
  /**
   * Index into LANGS of the language in use; stays 0 when no entry matches.
   */
  private static int langIndex;

  static {
    LANGS = new String[] { "EN", "CHS"};
    langIndex = 0;// 默认英文

    // Compares each entry, ignoring case, with the LANG string resource and keeps the first match;
    // a resource of "chs" gives 1, while a value not in LANGS leaves 0.
    for (int i = 0; i < LANGS.length; ++i) {
      if (LANGS[i].equalsIgnoreCase(UiHelper.getString(R.string.LANG))) {
        langIndex = i;
        break;
      }
    }
  }

  public static int getLangIndex() {
    return langIndex;
  }

  /**
   * Five pairs whose first value steps down from 1 through 0.95, 0.65 and 0.25 to 0 while the
   * second stays 1.
   */
  public static final double[][] ratioPairs          = { { 1, 1 }, { 0.95, 1 }, { 0.65, 1 }, { 0.25, 1 }, { 0, 1 } };

  /**
   * These six values are read when presets is built, which comes after them in textual order; the
   * numbers are copied into the array, so changing a param later leaves presets unchanged.
   */
  static double                  paramA              = 1, paramB = 1;
  static double                  paramC              = 2.5, paramD = 1.0;
  static double                  paramE              = 5, paramF = 2.0;

  /**
   * Eleven groups of rows, each row holding five numbers; the first two groups share the same
   * seven offsets from 0 to 0.8333333 and differ only in taking paramC/paramD or paramE/paramF as
   * their last two values. Later groups hold from two to eight rows, and the f-suffixed float
   * literals are widened to double.
   */
  public static final double[][][] presets            = {
      { { 0.0000, paramA, paramB, paramC, paramD }, { 0.125, paramA, paramB, paramC, paramD },
          { 0.16666, paramA, paramB, paramC, paramD }, { 0.333333, paramA, paramB, paramC, paramD },
          { 0.5, paramA, paramB, paramC, paramD }, { 0.666667, paramA, paramB, paramC, paramD },
          { 0.8333333, paramA, paramB, paramC, paramD } },

      { { 0.0000, paramA, paramB, paramE, paramF }, { 0.125, paramA, paramB, paramE, paramF },
          { 0.16666, paramA, paramB, paramE, paramF }, { 0.333333, paramA, paramB, paramE, paramF },
          { 0.5, paramA, paramB, paramE, paramF }, { 0.666667, paramA, paramB, paramE, paramF },
          { 0.8333333, paramA, paramB, paramE, paramF } },

      { { 0.0, 1, 1, 1, 0 },
          { 0.0, 1, 0, 1, 0.2 } },
      { { 0.0, 1, 1, 2, 0 },
          { 0.0, 1, 0, 2, 0.2 } },
      { { 0.3333, 1, 1, 2, 0 },
          { 0.3333, 1, 0, 2, 0.2 } },
      { { 0.6667, 1, 1, 2, 0 },
          { 0.6667, 1, 0, 2, 0.2 } },

      { { 0.0, 1, 1, 0, 0.5
      }, { 0.6667, 1, 1, 0, 0.5 } },
      { { 0.0, 1, 1, 0, 0.05
      }, { 0.0, 1, 0, 0, 0.3 },
          { 0.333, 1, 1, 0, 0.05 },
          { 0.333, 1, 0, 0, 0.3 },
          { 0.666, 1, 1, 0, 0.05 },
          { 0.666, 1, 0, 0, 0.3 },
          { 0.8333, 1, 1, 0, 0.05 },
          { 0.8333, 1, 0, 0, 0.3 } },

      { { 0.05, 1, 1, 1, 0.05 },
          { 0.0, 1, 0, 1, 0.3 }, { 0.36, 1, 1, 1, 0.05 },
          { 0.45, 1, 0, 1, 0.3 }, { 0.8, 1, 1, 1, 0.05 },
          { 0.5, 1, 0, 1, 0.3 } },

      { { 0.3, 0.85, 1, 3, 2 }, { 0.3, 0.7,
          1, 3, 2 }, { 0.35, 0.85, 1, 3, 2 },
          { 0.35, 0.7, 1, 3, 2 } },
      { { 0.125f, 0.95, 1, 3, 2 }, { 0.125f, 0.75, 1, 3, 2 },
          { 0.1666, 0.95, 1, 3, 2 },
          { 0.1666, 0.75, 1, 3, 2 } }, };

  public static String musicServiceAction = UiHelper.getString(R.string.music_service_action);
  /**
   * 1 when the update flag is positive, otherwise 0; a flag of 3 gives 1. It is read once at class
   * load to pick SHARE_URL and SHARE_TEXT, so changing it afterwards does not change them.
   */
  public static int updateFlag = SysConfig.UpdateInfo.flag > 0 ? 1 : 0;

  /**
   * Depends on getLangIndex, so the language block above must already have run; index 1 picks the
   * first text, any other index the English one.
   */
  private static final String DEFAULT_SHARE_TEXT = (getLangIndex() == 1
      ? "X-Light\uff0c\u5927\u5bb6\u90fd\u8bf4\u597d\u73a9\u7684\u706f\u6ce1"
      : "X-Light, Everybody said the fun of bulbs") + " http://www.lamp-vendor.example";
  private static final String EMPTY_SHARE_TEXT;

  static {
    if (getLangIndex() == 1) {}
    EMPTY_SHARE_TEXT = "";
  }

  // 仅在 updateFlag 为 0 时提供分享链接和文字
  public static final String SHARE_URL = updateFlag == 0 ? "http://share.lamp-vendor.example" : "";
  /**
   * With updateFlag 0 this takes DEFAULT_SHARE_TEXT; with 1 it falls back to EMPTY_SHARE_TEXT.
   */
  public static final String SHARE_TEXT = updateFlag == 0 ? DEFAULT_SHARE_TEXT : EMPTY_SHARE_TEXT;

  /**
   * Filled with 14 colours by the constructor; field initialisers run before the constructor body,
   * so the list already exists there.
   */
  public List    bubbleColors           = new LinkedList(); // 气泡颜色
  public LinkedList customedBreaths = new LinkedList();
  /**
   * Saved and restored under the key machineMaxAudioVolume; 4000 is only the value before
   * restoreFrom runs.
   */
  public int        machineMaxAudioVolume = 4000;
  /**
   * Anonymous HashSet subclass whose instance initialiser adds the Mp3 folder under
   * DataAdapter.rootPath; serialVersionUID is declared because HashSet is Serializable.
   */
  public HashSet    userScanDir           = new HashSet() {
        private static final long  serialVersionUID = 1L;

        { // 初始化
          add(DataAdapter.rootPath + "/Mp3");
        }
      };

  /** the same set as userScanDir, as the music service reads it. */
  public final java.util.Set<String> scanPaths = userScanDir;
  /** colour last picked on the colour wheel (not saved). */
  public UIColor   pickerColor            = new UIColor(0, 1, 1);

  /**
   * The playback index, duration and loop mode below are kept between sessions through saveTo and
   * restoreFrom.
   */
  public int       lastMusicPlayIdx       = 0;
  public long      lastPlayDur            = 0;

  public int       musicLoopMode          = 0;
  public double    lastWarmRatio          = 0.5;
  public double    lastCWBrt              = 0.3;

  public UIColor   lastRGB                = new UIColor(0, 1, 1);
  public boolean   wifiConfigAlerted      = false;                    // 是否弹过提示框

  public boolean   enableDesktopWidget    = true;                     // 桌面快速控制组件开启？
  public boolean   enableSmsDetect        = true;                     // 短信提示
  public boolean   enableCallDetect       = true;                     // 来电提示

  /**
   * Writes each persisted field into the map under a string key; restoreFrom reads the same keys,
   * so renaming a key in one method but not the other loses that value. pickerColor and the static
   * fields are not written.
   */
  @Override
  public void saveTo(Map iSaveTo) {
    ISRUtil.save(this.bubbleColors, "bubbleColors", iSaveTo);
    ISRUtil.save(this.userScanDir, "userScanDir", iSaveTo);

    ISRUtil.save(this.lastMusicPlayIdx, "lastMusicPlayIdx", iSaveTo);
    ISRUtil.save(this.lastPlayDur, "lastPlayDur", iSaveTo);
    ISRUtil.save(this.musicLoopMode, "musicLoopMode", iSaveTo);
    ISRUtil.save(this.machineMaxAudioVolume, "machineMaxAudioVolume", iSaveTo);

    ISRUtil.save(this.lastWarmRatio, "lastWarmRatio", iSaveTo);
    ISRUtil.save(this.lastCWBrt, "lastCWBrt", iSaveTo);
    ISRUtil.save(this.lastRGB, "lastRGB", iSaveTo);

    ISRUtil.save(this.customedBreaths, "customedBreaths", iSaveTo);

    ISRUtil.save(this.enableDesktopWidget, "ENABLE_DESKTOP_WIDGET", iSaveTo);
    ISRUtil.save(this.enableSmsDetect, "ENABLE_SMS_DETECT", iSaveTo);
    ISRUtil.save(this.enableCallDetect, "ENABLE_CALL_DETECT", iSaveTo);

    ISRUtil.save(this.wifiConfigAlerted, "wifiConfigAlerted", iSaveTo);

    return;
  }

  /**
   * Reads back the same keys saveTo writes, passing each current value along with its key and
   * storing the result; primitives are boxed for the call and unboxed on assignment. Returns this
   * instance.
   */
  @Override
  public Object restoreFrom(Map iRestoreFrom) {
    // Clearing first drops the 14 constructor colours, so the list handed to restore starts empty;
    // the default Mp3 folder is likewise cleared from userScanDir.
    this.bubbleColors.clear();
    this.bubbleColors = (List) ISRUtil.restore(bubbleColors, "bubbleColors", iRestoreFrom);
    this.userScanDir.clear();
    this.userScanDir = (HashSet) ISRUtil.restore(userScanDir, "userScanDir", iRestoreFrom);

    this.lastMusicPlayIdx = ISRUtil.restore(Integer.valueOf(lastMusicPlayIdx), "lastMusicPlayIdx", iRestoreFrom);
    this.lastPlayDur = ISRUtil.restore(Long.valueOf(lastPlayDur), "lastPlayDur", iRestoreFrom);
    this.musicLoopMode = ISRUtil.restore(Integer.valueOf(musicLoopMode), "musicLoopMode", iRestoreFrom);
    this.machineMaxAudioVolume = ISRUtil.restore(Integer.valueOf(machineMaxAudioVolume), "machineMaxAudioVolume", iRestoreFrom);

    this.lastWarmRatio = ISRUtil.restore(Double.valueOf(lastWarmRatio), "lastWarmRatio", iRestoreFrom);
    this.lastCWBrt = ISRUtil.restore(Double.valueOf(lastCWBrt), "lastCWBrt", iRestoreFrom);
    // If restore returns an object of another type, these casts throw ClassCastException.
    this.lastRGB = (UIColor) ISRUtil.restore(lastRGB, "lastRGB", iRestoreFrom);

    this.customedBreaths = (LinkedList) ISRUtil.restore(customedBreaths, "customedBreaths", iRestoreFrom);

    this.enableDesktopWidget = ISRUtil.restore(Boolean.valueOf(enableDesktopWidget), "ENABLE_DESKTOP_WIDGET", iRestoreFrom);
    this.enableSmsDetect = ISRUtil.restore(Boolean.valueOf(enableSmsDetect), "ENABLE_SMS_DETECT", iRestoreFrom);
    this.enableCallDetect = ISRUtil.restore(Boolean.valueOf(enableCallDetect), "ENABLE_CALL_DETECT", iRestoreFrom);

    this.wifiConfigAlerted = ISRUtil.restore(Boolean.valueOf(wifiConfigAlerted), "wifiConfigAlerted", iRestoreFrom);

    return this;
  }

  /**
   * Gives bubbleColors 14 colours whose first component is i/14 and whose other two are 1: i = 0
   * gives 0, i = 7 gives 0.5, i = 13 about 0.929.
   */
  public UIConfig() {
    for (int i = 0; i < 14; ++i) {
      // The cast to double avoids integer division, which would make every first component 0.
      bubbleColors.add(new UIColor((double) i / 14, 1, 1));
    }
  }

  // -- 界面事件: the header, dp sizes, click feedback and fragment screens (MainActivity, LaunchRunnable) --

  /** Shows or hides the header of the main screen, if that is the current activity. */
  public static void showHeader(boolean visible) {
    UiHelper.updateMain(visible);
  }

  public static int dpToPx(int dp) {
    return UiHelper.dipToPx(dp);
  }

  public static void clickFeedback(View v) {
    // Builds the default animation set for v and starts it at once, so the feedback plays on the
    // clicked view.
    UiHelper.ViewAnimator.playDefaultAnimations(v).start();
  }

  /**
   * Opens the fragment with this factory id in a ContainerActivity, posted to the main thread so
   * that it runs after the caller's current work (e.g. after LaunchRunnable starts MainActivity).
   */
  public static void postEvent(final int fragmentId) {
    // A new Handler bound to the main looper is made on each call; fragmentId is final so the
    // anonymous Runnable can capture it.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        UiHelper.openFragmentContainer(fragmentId);
      }
    });
  }

  /**
   * Maps indices 1 to 23 to a new fragment on every call; any other index, including 0, returns
   * null.
   */
  public static class FragmentFactory {
    public static int index = 0;

    /**
     * Builds a new fragment for ids 1 to 24; an id outside that range, such as 0 or 25, matches no
     * case and returns null, so callers must check. Ids 5 and 17 both give CountdownTaskFragment
     * and 6 and 20 both give SceneColorFragment, so each entry point keeps its own id.
     */
    public static Fragment create(int index) {
      Fragment fragment = null;

      switch (index) {
        case 1: {
          fragment = new ShakeDanceFragment();
          break;
        }
        // 音乐韵动
        case 2: {
          fragment = new MusicFragment();
          break;
        }
        // 新定时器
        case 3: {
          fragment = new TimerFragment();
          break;
        }
        case 4: {
          fragment = new BreathListFragment();
          break;
        }
        /** 添加定时器 */
        case 5: {
          fragment = new CountdownTaskFragment();
          break;
        }
        case 6: {
          fragment = new SceneColorFragment();
          break;
        }
        case 7: {
          fragment = new CameraSampleFragment();
          break;
        }
        case 8: {
          fragment = new PinchBombFragment();
          break;
        }
        case 9: {
          fragment = new RoarFragment();
          break;
        }
        case 10: {
          fragment = new BabyColorFragment();
          break;
        }
        case 11: {
          fragment = new HeartFeelFragment();
          break;
        }
        case 12: {
          fragment = new BulbSelectFragment();
          break;
        }
        case 13: {
          fragment = new WelcomeFragment();
          break;
        }
        case 14: {
          fragment = new ColorPickFragment();
          break;
        }
        /** 照明 */
        case 15: {
          fragment = new LightingFragment();
          break;
        }
        case 16: {
          fragment = new GroupSceneFragment();
          break;
        }
        case 17: { // TimerFragment edits a countdown here (task_name/task_time/task_id back)
          fragment = new CountdownTaskFragment();
          break;
        }
        /** 添加闹钟 */
        case 18: { // TimerFragment edits a clock timer here (task_rep back too)
          fragment = new AddAlarmFragment();
          break;
        }
        /** 常见问题 */
        case 19: {
          fragment = new FaqFragment();
          break;
        }
        case 20: { // BreatheFragment / ActionClickListener edit a breath here
          fragment = new SceneColorFragment();
          break;
        }
        case 21: {
          fragment = new SmartConnectFragment();
          break;
        }
        case 22: {
          fragment = new BreatheFragment();
          break;
        }
        /** 灯组增删编辑: GroupSceneFragment's add and edit (groupId extra) */
        case 23: {
          fragment = new GroupAddBulbsFragment();
          break;
        }
        case 24: { // DayNightFragment, whose 18 went to the clock timer editor
          fragment = new DayNightFragment();
          break;
        }
      }

      return fragment;
    }
  }

}
