// Stand-in for the UMeng social share SDK: single-sign-on handler for one platform and request code.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract int getRequestCode();

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
