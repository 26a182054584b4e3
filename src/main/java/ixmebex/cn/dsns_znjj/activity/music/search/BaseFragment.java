package ixmebex.cn.dsns_znjj.activity.music.search;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the music search pages (search history, results and their song and album tabs): a
 * page finds its views in initFragView and handles their clicks in onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** Finds the page's views in its inflated layout. */
    protected abstract void initFragView(View view);
}
