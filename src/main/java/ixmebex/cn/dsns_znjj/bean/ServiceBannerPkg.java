package ixmebex.cn.dsns_znjj.bean;

/**
 * One banner of the service page: picture, link and position (also pushed as JSON).
 */
public class ServiceBannerPkg {
    private String imgUrl;
    private String url;
    private int sort;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
