package ixmebex.cn.dsns_znjj.bean;

import java.util.List;

/**
 * Cat-eye SDK message "bdylist": the bound devices (bdylist: bid and name) and those online
 * (onlines: bid and the uid used to call the device).
 */
public class CatEyeDerviceBean {
    private List<BdylistBean> bdylist;
    private List<OnlinesBean> onlines;

    public List<BdylistBean> getBdylist() {
        return bdylist;
    }

    public List<OnlinesBean> getOnlines() {
        return onlines;
    }

    @Override
    public String toString() {
        return "CatEyeDerviceBean{bdylist=" + (bdylist == null ? 0 : bdylist.size())
                + ", onlines=" + (onlines == null ? 0 : onlines.size()) + '}';
    }

    public static class BdylistBean {
        private String bid;
        private String name;

        public String getBid() {
            return bid;
        }

        public String getName() {
            return name;
        }
    }

    public static class OnlinesBean {
        private String bid;
        private String uid;

        public String getBid() {
            return bid;
        }

        public String getUid() {
            return uid;
        }
    }
}
