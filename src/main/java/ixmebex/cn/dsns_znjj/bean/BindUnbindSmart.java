/*
 * Models a message in three nested levels: an envelope of version, id, serial and OS strings; a
 * content object carrying a command type; and a UserInfo record with user and phone details. Each
 * level has only an all-argument constructor, so a message is built bottom-up. First build
 * UserInfo, then wrap it in content with the command type, then pass that content with the
 * envelope strings to the outer constructor. toString recurses through all three levels to give
 * one line.
 */
package ixmebex.cn.dsns_znjj.bean;

public class BindUnbindSmart {

    /**
     * Fields have package access, so other classes in this package can read or change them without
     * going through the setters.
     */
    String protocolVersion;
    String appId;
    String robotId;
    /**
     * Holds whatever the constructor or setter received, including null, which toString prints as
     * content=null.
     */
    BindUnbindSmart.content content;
    String userId;
    String sn;
    String boxVersion;
    String appVersion;
    String osType;

    @Override
    public String toString() {
        return "BindUnbindSmart{" +
                "protocolVersion='" + protocolVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", robotId='" + robotId + '\'' +
                ", content=" + content +
                ", userId='" + userId + '\'' +
                ", sn='" + sn + '\'' +
                ", boxVersion='" + boxVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", osType='" + osType + '\'' +
                '}';
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public BindUnbindSmart.content getContent() {
        return content;
    }

    public void setContent(BindUnbindSmart.content content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBoxVersion() {
        return boxVersion;
    }

    public void setBoxVersion(String boxVersion) {
        this.boxVersion = boxVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * The only constructor takes all nine values in field order and checks none of them, so any
     * may be null, and swapping two of the many adjacent String parameters still compiles.
     */
    public BindUnbindSmart(String protocolVersion, String appId, String robotId, content content, String userId, String sn, String boxVersion, String appVersion, String osType) {
        this.protocolVersion = protocolVersion;
        this.appId = appId;
        this.robotId = robotId;
        this.content = content;
        this.userId = userId;
        this.sn = sn;
        this.boxVersion = boxVersion;
        this.appVersion = appVersion;
        this.osType = osType;
    }

    /**
     * Lower-case class name; within BindUnbindSmart the simple name content means this type where
     * a type is expected, as in the constructor parameter, and means the field or parameter in
     * expressions.
     */
    public static class content {
        /**
         * Prints the user record under the key userInfo, while the field itself is named UserInfo,
         * so the printed key and the field name differ in case.
         */
        @Override
        public String toString() {
            return "content{" +
                    "commandType='" + commandType + '\'' +
                    ", userInfo=" + UserInfo +
                    '}';
        }

        String commandType;
        /**
         * There is no getter or setter for this field, so only the constructor or same-package
         * code can set or read it.
         */
        BindUnbindSmart.content.UserInfo UserInfo;
        public content(String commandType, BindUnbindSmart.content.UserInfo userInfo) {
            this.commandType = commandType;
            this.UserInfo = userInfo;
        }
        public String getCommandType() {
            return commandType;
        }

        public void setCommandType(String commandType) {
            this.commandType = commandType;
        }

        /**
         * Static nested, so it is created on its own and then handed to the content constructor.
         */
        public static class UserInfo {

            /**
             * Prints all five strings quoted, so a null name appears as userName='null'.
             */
            @Override
            public String toString() {
                return "UserInfo{" +
                        "userName='" + userName + '\'' +
                        ", userID='" + userID + '\'' +
                        ", phoneNumber='" + phoneNumber + '\'' +
                        ", phoneIP='" + phoneIP + '\'' +
                        ", deviceSN='" + deviceSN + '\'' +
                        '}';
            }

            String userName;
            String userID;
            String phoneNumber;
            String phoneIP;
            String deviceSN;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getPhoneIP() {
                return phoneIP;
            }

            public void setPhoneIP(String phoneIP) {
                this.phoneIP = phoneIP;
            }

            public String getDeviceSN() {
                return deviceSN;
            }

            public void setDeviceSN(String deviceSN) {
                this.deviceSN = deviceSN;
            }

            /**
             * The only constructor takes the five strings in field order; with no empty
             * constructor, every instance is created with explicit values, which may still be
             * null.
             */
            public UserInfo(String userName, String userID, String phoneNumber, String phoneIP, String deviceSN) {
                this.userName = userName;
                this.userID = userID;
                this.phoneNumber = phoneNumber;
                this.phoneIP = phoneIP;
                this.deviceSN = deviceSN;
            }
        }
    }
}
