// Stand-in for the Ximalaya open SDK (audio catalogue): a column of tracks.
package com.ximalaya.ting.android.opensdk.model.column;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class ColumnDetailTrack extends ColumnDetail {
    private List<Track> trackList = new ArrayList<>();

    public List<Track> getTrackList() {
        return trackList;
    }
}
