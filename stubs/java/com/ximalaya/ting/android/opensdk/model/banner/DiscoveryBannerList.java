// Stand-in for the Ximalaya open SDK (audio catalogue): the discovery banners.
package com.ximalaya.ting.android.opensdk.model.banner;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryBannerList {
    private List<Banner> bannerList = new ArrayList<>();

    public List<Banner> getBannerList() {
        return bannerList;
    }
}
