/*
 * Shows a feedback form with a live length counter. On submit it checks the text and the phone
 * number, then posts them as the "feedback" request through DSNSserversUtils. Nothing is sent if
 * either check fails. The reply comes back through a DSNSserversIntef callback in which only
 * feedback has a body; it shows a toast and closes the screen on success.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.APPUpdatebean;
import ixmebex.cn.dsns_znjj.bean.EZTokenBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtAccountBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtStatus;
import ixmebex.cn.dsns_znjj.bean.PostMessage;
import ixmebex.cn.dsns_znjj.bean.RegistSmartHomeBean;
import ixmebex.cn.dsns_znjj.bean.SmartUserInfo;
import ixmebex.cn.dsns_znjj.bean.SmsPostMessage;
import ixmebex.cn.dsns_znjj.bean.SplashAdvert;
import ixmebex.cn.dsns_znjj.interf.DSNSserversIntef;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DSNSserversUtils;

import java.util.Map;
import java.util.TreeMap;

public class OneKeyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item_userback);
        initTitle("意 见 反 馈");
        setVisibility(View.VISIBLE);

        final EditText user_back_text = (EditText) findViewById(R.id.user_back_text);
        final EditText user_back_phone = (EditText) findViewById(R.id.user_back_phone);

        final TextView userback_show_num = (TextView) findViewById(R.id.userback_show_num);
        Button user_back_button = (Button) findViewById(R.id.user_back_button);
        user_back_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates on every change. For example, 37 typed characters display "37/200"; the
                // 200 is fixed text in this label.
                userback_show_num.setText(s.length() + "/" + 200);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        user_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so feedback made only of spaces counts as empty, and
                // spaces around the phone number do not make it fail the pattern.
                final String userBackText = user_back_text.getText().toString().trim();
                final String userPhone = user_back_phone.getText().toString().trim();

                if (TextUtils.isEmpty(userBackText)) {
                    Commonutils.showToast(OneKeyActivity.this, "意见输入不能为空");
                } else if (!userPhone.matches("^1[3456789]\\d{9}$")) {
                    Commonutils.showToast(OneKeyActivity.this, "您输入的号码有误");
                } else {

                    // TreeMap keeps its keys sorted (appver, content, devicetype, osver, phone,
                    // title), so the parameters are iterated in that alphabetical order whatever
                    // order the put calls use.
                    Map<String, String> parm = new TreeMap<>();
                    parm.put("phone", userPhone);
                    parm.put("content", userBackText);
                    parm.put("devicetype", "aphone");
                    parm.put("osver", "android5");
                    // The integer version code becomes a string by concatenation with an empty
                    // string.
                    parm.put("appver", "" + Commonutils.getVersionCode(OneKeyActivity.this));
                    parm.put("title", "意见反馈");
                    DSNSserversUtils.getInstance().HttpPostJsonRequest("feedback", parm, new DSNSserversIntef() {
                        @Override
                        public void sms(int code, SmsPostMessage postMessage) {

                        }

                        @Override
                        public void resetpassword(int code, PostMessage postMessage) {

                        }

                        @Override
                        public void registerwrt(GetWrtStatus getWrtStatus) {

                        }

                        @Override
                        public void wrtaccount(GetWrtAccountBean getWrtAccountBean) {

                        }

                        @Override
                        public void registerszh(RegistSmartHomeBean registSmartHomeBean) {

                        }

                        @Override
                        public void szhaccount(SmartUserInfo smartUserInfo) {

                        }

                        @Override
                        public void feedback(int code, PostMessage postMessage) {
                            // Codes 403 and 404 give the failure toast, and 200 depends on the
                            // message's success flag. Any other code, such as 500, shows nothing
                            // and leaves the form open.
                            if (code == 404 || code == 403) {
                                Commonutils.showToast(OneKeyActivity.this, "意见提交失败");
                            } else if (code == 200) {
                                if (postMessage.isSuccess()) {
                                    Commonutils.showToast(OneKeyActivity.this, "您的意见我们将即时处理,谢谢您的反馈");
                                    // The screen closes only on a confirmed success, so after a
                                    // failed submission the typed text stays for another try.
                                    OneKeyActivity.this.finish();
                                } else {
                                    Commonutils.showToast(OneKeyActivity.this, "意见提交失败");
                                }
                            }
                        }

                        @Override
                        public void ystoken(EZTokenBean ezTokenBean) {

                        }

                        @Override
                        public void update(APPUpdatebean aPPUpdatebean) {

                        }

                        @Override
                        public void splash(SplashAdvert splashAdvert) {

                        }
                    });
                }

            }
        });

    }
}
