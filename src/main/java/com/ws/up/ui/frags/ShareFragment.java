/*
 * Fragment that forwards activity results to the UMeng single sign-on handler registered for the
 * request code, so logins started from it can finish.
 */
package com.ws.up.ui.frags;

import android.content.Intent;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class ShareFragment extends BaseFragment2 {

    /**
     * Social service instance fetched under the "com.umeng.share" descriptor.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        // Request codes with no registered handler are ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
