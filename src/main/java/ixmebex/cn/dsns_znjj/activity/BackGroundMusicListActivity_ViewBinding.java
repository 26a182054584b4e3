/*
 * Fills five BackGroundMusicListActivity fields from the layout and sends clicks on four views
 * through debounced listeners to onViewClicked. onViewClicked receives the view and so must switch
 * on its id. unbind nulls the fields, detaches the listeners and can run once.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds BackGroundMusicListActivity's views and routes its clicks (ButterKnife 8.8.1 binding written by hand).
 */
public class BackGroundMusicListActivity_ViewBinding<T extends BackGroundMusicListActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public BackGroundMusicListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.pullLvMusicList = Utils.findRequiredViewAsType(source, R.id.pull_lv_music_list, "field 'pullLvMusicList'", PullToRefreshListView.class);
    // The play/stop image and the control bar are both fields here and click views below, so each
    // keeps a field and a listener, and unbind clears both.
    target.ivBackgroundMusicContolPlayorstop = Utils.findRequiredViewAsType(source, R.id.iv_background_music_contol_playorstop, "field 'ivBackgroundMusicContolPlayorstop'", ImageView.class);
    target.tvBackgroundMusicContolMusicname = Utils.findRequiredViewAsType(source, R.id.tv_background_music_contol_musicname, "field 'tvBackgroundMusicContolMusicname'", TextView.class);
    target.tvBackgroundMusicContolMusicsinger = Utils.findRequiredViewAsType(source, R.id.tv_background_music_contol_musicsinger, "field 'tvBackgroundMusicContolMusicsinger'", TextView.class);
    target.rlMusicContol = Utils.findRequiredViewAsType(source, R.id.rl_music_contol, "field 'rlMusicContol'", RelativeLayout.class);
    // Sized to the four ids of the loop below; adding an id there needs a larger array, or the
    // store throws ArrayIndexOutOfBoundsException.
    clickViews = new View[4];
    int i = 0;
    for (int id : new int[]{R.id.iv_background_music_contol_left, R.id.iv_background_music_contol_playorstop, R.id.iv_background_music_contol_next, R.id.rl_music_contol}) {
      View view = Utils.findRequiredView(source, id, "method 'onViewClicked'");
      clickViews[i++] = view;
      // The debouncing listener drops a tap that follows another too quickly, so a double tap
      // reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is null the bindings are gone, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullLvMusicList = null;
    target.ivBackgroundMusicContolPlayorstop = null;
    target.tvBackgroundMusicContolMusicname = null;
    target.tvBackgroundMusicContolMusicsinger = null;
    target.rlMusicContol = null;
    // Listeners are removed before the array is dropped, so the views no longer call into the
    // activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
