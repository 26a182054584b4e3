// Stand-in for the Ximalaya open SDK (audio catalogue): a column of albums.
package com.ximalaya.ting.android.opensdk.model.column;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

public class ColumnDetailAlbum extends ColumnDetail {
    private List<Album> albumList = new ArrayList<>();

    public List<Album> getAlbumList() {
        return albumList;
    }
}
