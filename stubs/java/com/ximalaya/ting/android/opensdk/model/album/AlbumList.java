// Stand-in for the Ximalaya open SDK (audio catalogue): one page of albums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumList {
    private int categoryId;
    /**
     * Write-only in this stub, while the SDK's AlbumList also has getCurrentPage.
     */
    private int currentPage;
    private int totalCount;
    private List<Album> albums = new ArrayList<>();

    public List<Album> getAlbums() {
        return albums;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
