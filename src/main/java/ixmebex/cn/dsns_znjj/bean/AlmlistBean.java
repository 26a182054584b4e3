package ixmebex.cn.dsns_znjj.bean;

import java.util.List;

/**
 * Cat-eye SDK message "almlist": the alarm records of one device,
 * {"method":"almlist","alarms":[{"aid":"..","bid":"..","type":1,"time":1500000000000,"fid":[..],"pvid":[..]}]}.
 * fid holds the alarm's files (picture zip or video), pvid its preview pictures.
 */
public class AlmlistBean {
    private List<AlarmsBean> alarms;

    public List<AlarmsBean> getAlarms() {
        return alarms;
    }

    public static class AlarmsBean {
        private String aid;
        private String bid;
        private int type;
        private long time;
        private List<String> fid;
        private List<String> pvid;

        public String getAid() {
            return aid;
        }

        public String getBid() {
            return bid;
        }

        public int getType() {
            return type;
        }

        public long getTime() {
            return time;
        }

        public List<String> getFid() {
            return fid;
        }

        public List<String> getPvid() {
            return pvid;
        }
    }
}
