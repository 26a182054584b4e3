/*
 * Mutable holder of play-URL fields; the constructor presets video level 1, type 1 and mute off,
 * leaving the rest at defaults.
 */
package com.ixvolia.open;

import java.util.Calendar;

class EZPlayURLParams
{
    public String host;
    
    public String verifyCode;
    
    public String deviceSerial;
    
    public String alarmId;
    
    public int cameraNo;
    
    public int recodeType;
    
    public int type;
    
    public int videoLevel;
    
    public boolean mute;
    
    public Calendar startTime;
    
    public Calendar endTime;
    
    public EZPlayURLParams()
    {
        videoLevel = 1;
        mute = false;
        type = 1;
    }
}
