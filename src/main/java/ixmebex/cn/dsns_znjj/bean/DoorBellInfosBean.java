/*
 * Holds a parsed ringlist message as a list of rings, each with a file id, the device bid and the
 * ring time in milliseconds. No setters exist, so the values come only from parsing.
 */
package ixmebex.cn.dsns_znjj.bean;

import java.util.List;

/**
 * Cat-eye SDK message "ringlist": the doorbell rings of one device,
 * {"method":"ringlist","rings":[{"fid":"..","bid":"..","ringtime":1500000000000}]}.
 */
public class DoorBellInfosBean {
    private List<RingsBean> rings;

    public List<RingsBean> getRings() {
        return rings;
    }

    public static class RingsBean {
        private String fid;
        private String bid;
        private long ringtime;

        public String getFid() {
            return fid;
        }

        public String getBid() {
            return bid;
        }

        public long getRingtime() {
            return ringtime;
        }
    }
}
