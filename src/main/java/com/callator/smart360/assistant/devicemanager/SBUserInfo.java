/*
 * Serializable user record attached to a box through SBBoxInfo.mUserInfo. Name, IMEI and password
 * have accessor pairs, while user ID and phone number are reached only through their public
 * fields.
 */
package com.callator.smart360.assistant.devicemanager;

import java.io.Serializable;

public class SBUserInfo implements Serializable {

    /**
     * Pins the serialized form of this class, which travels inside SBBoxInfo.
     */
    private static final long serialVersionUID = -6923576431783530457L;
    //   name
    public String mUserName="Teemo";
    //   imei
    public String mImei;
    //    psw
    public String mUserPsw="123456";
    //   userid
    public String mUserID="";
    //    phonenum
    public String mPhoneNum="";

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmImei() {
        return mImei;
    }

    public void setmImei(String mImei) {
        this.mImei = mImei;
    }

    public String getmUserPsw() {
        return mUserPsw;
    }

    public void setmUserPsw(String mUserPsw) {
        this.mUserPsw = mUserPsw;
    }
}
