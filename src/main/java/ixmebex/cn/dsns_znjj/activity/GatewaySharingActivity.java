/*
 * Shows a QR code for sharing one gateway. The code is built from the serial part of the roster
 * user id passed by intent plus the current time in milliseconds. onCreate reads the extras and
 * fills the title and hint. onResume regenerates the code on each return to the foreground, so the
 * timestamp inside it changes each time.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.exception.IllegalParamException;
import ixmebex.cn.dsns_znjj.utils.AssiScanUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.text.ParseException;

import org.apache.commons.lang3.StringEscapeUtils;

public class GatewaySharingActivity extends BaseActivity {

    @BindView(R.id.gateawy_qrcode_title)
    TextView gateawyQrcodeTitle;
    @BindView(R.id.gateawy_qrcode_img)
    ImageView gateawyQrcodeImg;
    @BindView(R.id.gateawy_qrcode_hint_txv)
    TextView gateawyQrcodeHintTxv;
    private String rosterEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_sharing);
        ButterKnife.bind(this);
        // HTML entities in the display name are unescaped before it is used for the title and
        // hint.
        String rosterEntryName = StringEscapeUtils.unescapeHtml3(getIntent().getStringExtra("rosterEntryName"));
        rosterEntry = getIntent().getStringExtra("rosterEntry");
        initView(rosterEntryName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            loadQRImg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(String rosterEntryName) {
        setVisibility(View.VISIBLE);
        initTitle("设备分享");
        gateawyQrcodeTitle.setText(rosterEntryName);
        gateawyQrcodeHintTxv.setText("使用" + rosterEntryName);
    }

    private void loadQRImg() throws IllegalParamException, ParseException {
        Bitmap logoBm = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        // 198dp converted to pixels, e.g. 594 px at density 3.
        int width = (int) (198 * Commonutils.getScreenDensity(this));
        int height = (int) (198 * Commonutils.getScreenDensity(this));
        // The text between the first "_" and the next "@" is the serial. For "abc_12ef@host" this
        // gives "12ef", which then becomes "12EF@" followed by the time.
        String boxSN = rosterEntry.split("_")[1].split("@")[0];
        boxSN = boxSN.toUpperCase();
        boxSN = boxSN + "@" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(boxSN)) {
            String encryptSN ;
            encryptSN = boxSN;
            Bitmap bitmap = AssiScanUtils.getInstance().createQRImage(encryptSN,
                    width, height, logoBm, "");
            gateawyQrcodeImg.setImageBitmap(bitmap);
        }
    }
}
