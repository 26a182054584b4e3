/*
 * Holds a login reply as nested plain data: a top-level status, name and result, plus a
 * device-info object with string fields and two address groupings. Setters store what they are
 * given and getters return it, with no checks, defaults or copies, so unset fields stay null (or 0
 * for int). Server addresses appear as two string lists, W_MSG and W_TALK, once at device level
 * and again in each bindServerAddress entry, next to that entry's community fields and its own
 * status.
 */
package ixmebex.cn.dsns_znjj.bean;

import java.util.List;

/**
 * 描述:登录接口返回 bean
 */

public class PhoneOpenDoorLoginBean {

    /**
     * Stays 0 until setStatus is called, so an unset reply cannot be told apart from a reply whose
     * status really is 0.
     */
    private int status;
    private String name;
    private String result;
    /**
     * Null until setDev_info is called, so code that reads through getDev_info must check for null
     * before calling any device-info getter.
     */
    private DevInfoBean dev_info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DevInfoBean getDev_info() {
        return dev_info;
    }

    public void setDev_info(DevInfoBean dev_info) {
        this.dev_info = dev_info;
    }

    public static class DevInfoBean {

        private String appID;
        private String ca;
        private String caAddress;
        private String callNum;
        /**
         * Kept as the raw string; nothing here parses or checks it as a time.
         */
        private String currentTime;
        private String devNum;
        private String md5;
        private String md5Ca;
        private ServerAddressBean serverAddress;
        private String update;
        private String updateAddress;
        /**
         * The setter keeps the caller's list itself, so changes made through getBindServerAddress
         * or to the original list show up in this bean.
         */
        private List<BindServerAddressBean> bindServerAddress;

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getCa() {
            return ca;
        }

        public void setCa(String ca) {
            this.ca = ca;
        }

        public String getCaAddress() {
            return caAddress;
        }

        public void setCaAddress(String caAddress) {
            this.caAddress = caAddress;
        }

        public String getCallNum() {
            return callNum;
        }

        public void setCallNum(String callNum) {
            this.callNum = callNum;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public String getDevNum() {
            return devNum;
        }

        public void setDevNum(String devNum) {
            this.devNum = devNum;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getMd5Ca() {
            return md5Ca;
        }

        public void setMd5Ca(String md5Ca) {
            this.md5Ca = md5Ca;
        }

        public ServerAddressBean getServerAddress() {
            return serverAddress;
        }

        public void setServerAddress(ServerAddressBean serverAddress) {
            this.serverAddress = serverAddress;
        }

        public String getUpdate() {
            return update;
        }

        public void setUpdate(String update) {
            this.update = update;
        }

        public String getUpdateAddress() {
            return updateAddress;
        }

        public void setUpdateAddress(String updateAddress) {
            this.updateAddress = updateAddress;
        }

        public List<BindServerAddressBean> getBindServerAddress() {
            return bindServerAddress;
        }

        public void setBindServerAddress(List<BindServerAddressBean> bindServerAddress) {
            this.bindServerAddress = bindServerAddress;
        }

        /**
         * The device-level address pair, with no community fields, unlike the entries of
         * bindServerAddress.
         */
        public static class ServerAddressBean {

            /**
             * Declared in a different order from its accessors; order has no effect on how the
             * fields are stored or read.
             */
            private List<String> W_MSG;
            private List<String> W_TALK;



            public List<String> getW_TALK() {
                return W_TALK;
            }

            public void setW_TALK(List<String> W_TALK) {
                this.W_TALK = W_TALK;
            }

            public List<String> getW_MSG() {
                return W_MSG;
            }

            public void setW_MSG(List<String> W_MSG) {
                this.W_MSG = W_MSG;
            }
        }

        /**
         * One entry of bindServerAddress, carrying its own community fields and address lists
         * apart from the device-level ServerAddressBean.
         */
        public static class BindServerAddressBean {

            private String communityId;
            private String communityName;
            private String callRule;
            /**
             * Separate from the top-level status of the reply; setting one never changes the
             * other.
             */
            private int status;
            private List<String> W_TALK;
            private List<String> W_MSG;

            public String getCommunityId() {
                return communityId;
            }

            public void setCommunityId(String communityId) {
                this.communityId = communityId;
            }

            public String getCommunityName() {
                return communityName;
            }

            public void setCommunityName(String communityName) {
                this.communityName = communityName;
            }

            public String getCallRule() {
                return callRule;
            }

            public void setCallRule(String callRule) {
                this.callRule = callRule;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public List<String> getW_TALK() {
                return W_TALK;
            }

            public void setW_TALK(List<String> W_TALK) {
                this.W_TALK = W_TALK;
            }

            public List<String> getW_MSG() {
                return W_MSG;
            }

            public void setW_MSG(List<String> W_MSG) {
                this.W_MSG = W_MSG;
            }
        }
    }
}
