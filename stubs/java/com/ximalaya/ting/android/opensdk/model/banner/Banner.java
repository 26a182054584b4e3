// Stand-in for the Ximalaya open SDK (audio catalogue): one discovery banner (an album, a track or a column).
package com.ximalaya.ting.android.opensdk.model.banner;

public class Banner {
    private int bannerContentType;
    private String columnContentType;
    private long albumId;
    private long trackId;
    private long columnId;
    private String bannerUrl;

    public int getBannerContentType() {
        return bannerContentType;
    }

    public String getColumnContentType() {
        return columnContentType;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getColumnId() {
        return columnId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
