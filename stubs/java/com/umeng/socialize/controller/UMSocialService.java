// Stand-in for the UMeng social share SDK: a share service holding its descriptor and config.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }
}
