package ixmebex.cn.dsns_znjj.utils;

import android.view.View;

/**
 * findViewById with the cast done by the caller's assignment.
 */
public class ViewFindUtils {
    private ViewFindUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
