// Stand-in for the EZVIZ (videogo) camera SDK: global switches; LOGGING turns SDK logging on.
package com.videogo.constant;

public class Config {
    public static boolean LOGGING = false;
}
