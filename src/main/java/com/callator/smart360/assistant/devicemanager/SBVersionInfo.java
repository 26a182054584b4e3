/*
 * Holds latest and current version strings plus the latest version's message.
 */
package com.callator.smart360.assistant.devicemanager;

public class SBVersionInfo {
    public String mLatestVersion;
    public String mCurrentVersion;
    public String mLatestVersionMsg;
}
