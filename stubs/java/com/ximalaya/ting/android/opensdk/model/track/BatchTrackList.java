// Stand-in for the Ximalaya open SDK (audio catalogue): tracks fetched by id.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class BatchTrackList {
    private int categoryId;
    private int totalCount;
    private List<Track> tracks = new ArrayList<>();

    public List<Track> getTracks() {
        return tracks;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
