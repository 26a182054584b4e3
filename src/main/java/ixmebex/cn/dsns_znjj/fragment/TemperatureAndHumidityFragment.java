/*
 * Builds a gauge view that shows either the temperature or the humidity of one device, chosen by
 * position (0 is temperature, 1 is humidity), though the class is not an Android Fragment. Callers
 * must call init before getView; init inflates the layout first and then fills it, because
 * initData writes into the views that initView looks up. initData reads the device's last stored
 * reading from MagnetDao, keyed by its short MAC, and parses a hex string from it. It then sets
 * the text, the label and the colour, and rotates the pointer through pointAnim.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

/*
 * 作用  主页管理器的温度和湿度布局
 * */

public class  TemperatureAndHumidityFragment {
    private View rootView;
    private Context mContext;
    private  EquipmentBean mEquipmentBean;
    private ImageView hm_pointer;
    private TextView hm_text,hm_design;
    private int position;

    public void setmEquipmentBean(EquipmentBean mEquipmentBean) {
        this.mEquipmentBean = mEquipmentBean;
    }

    public TemperatureAndHumidityFragment(Context context,EquipmentBean equipmentBean,int position) {
        this.mEquipmentBean= equipmentBean;
        this.position = position;
        this.mContext = context;
    }

    public void onPause() {
    }

    public void init() {
        initView();
        initData();
    }
    @SuppressLint("SetTextI18n")
    public void initData() {
        if (mEquipmentBean != null) {
            MagnetDao magnetDao = MagnetDao.getInstance();
            // getEQUIPMENT_SHORT_MAC returns a boxed number, so calling intValue on a null value
            // throws a NullPointerException.
            MagnetAndTimeBean db = magnetDao.query(mEquipmentBean.getEQUIPMENT_SHORT_MAC().intValue());
            if (db != null) {
                String mHUMITUREDATA = db.getHUMITUREDATA();
                if (position==0) {
                    // The first four hex characters hold the temperature in hundredths of a
                    // degree. The short cast makes 8000–FFFF negative, for example "FF38" gives
                    // 65336, which becomes -200 and then -2 ℃. The integer division truncates, so
                    // 2550 gives 25.
                    short temperatureH4 = (short) Integer.parseInt(mHUMITUREDATA.substring(0, 4), 16);
                    temperatureH4= (short) (temperatureH4/100);
                    hm_text.setText(temperatureH4 + "℃");
                    // At 18 or below the reading is low, from 19 to 26 it is comfortable, and
                    // above 26 it is high. Only the comfortable band changes the colour and the
                    // pointer image; the others keep the layout's defaults.
                    if (temperatureH4<=18){
                        hm_design.setText("温度较低");
                    }else if (temperatureH4<=26){
                        hm_design.setText("温度适宜");
                        hm_text.setTextColor(Color.parseColor("#97ABFB"));
                        hm_design.setTextColor(Color.parseColor("#97ABFB"));
                        hm_pointer.setImageResource(R.drawable.bule_pointer);
                    }else {
                        hm_design.setText("温度较高");
                    }
                    // Adding 25 over a total of 75 maps the range -25..50 ℃ onto the gauge. For
                    // example, 25 ℃ gives a fraction of 50/75 and an angle of about -138 +
                    // 0.667·276 = 46°.
                    pointAnim(hm_pointer, temperatureH4 + 25, 75);

                } else if (position==1){
                    // Characters 4–8 hold the humidity in hundredths, so "1770" = 6000 gives 60%.
                    short humidityH4 = (short) Integer.parseInt(mHUMITUREDATA.substring(4, 8), 16);
                    humidityH4= (short) (humidityH4/100);
                    hm_text.setText(humidityH4 + "%");

                    // The 0.75 scaling moves the thresholds to humidity ≤53 for low, 54–80 for
                    // comfortable and above 80 for high. For example, 60% becomes 45 and counts as
                    // comfortable.
                    if (0.75 * humidityH4<=40.0){
                        hm_design.setText("湿度较低");
                    }else if (0.75 * humidityH4<=60.0){
                        hm_text.setTextColor(Color.parseColor("#97ABFB"));
                        hm_design.setTextColor(Color.parseColor("#97ABFB"));
                        hm_design.setText("湿度适宜");
                        hm_pointer.setImageResource(R.drawable.bule_pointer);
                    }else {
                        hm_design.setText("湿度较高");
                    }
                    // A humidity of zero skips the animation and leaves the pointer at its layout
                    // angle. Otherwise the fraction is 0.75·h/75 = h/100.
                    if (humidityH4 != 0) {

                        pointAnim(hm_pointer, (float) (0.75 * humidityH4), 75);
                    }
                }

            } else {
                // With no stored reading, a toast is shown and the views keep their layout texts.
                Commonutils.showToast(Smart360Application.instance, "暂未获取到该温湿度信息,请稍后尝试");
            }

        }
    }
    /**
     * This returns null until init has run.
     */
    public View getView(){
        return rootView;
    }

    protected void initView() {
        rootView = View.inflate(mContext, R.layout.base_message_layout, null);
        hm_pointer = (ImageView) ViewFindUtils.find(rootView, R.id.hm_pointer);
        hm_text= (TextView) ViewFindUtils.find(rootView, R.id.hm_text);
        hm_design= (TextView) ViewFindUtils.find(rootView, R.id.hm_design);

    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void pointAnim(ImageView iv, float value, float total) {
        // The fraction maps linearly to an angle from -138° (fraction 0) to 138° (fraction 1).
        // Fractions above 1 swing past 138°, and abs mirrors negative values. The pivot sits at
        // the horizontal centre, 92.5% down the image, and fillAfter holds the end angle after the
        // 2-second run.
        Float abs = Math.abs(value / total);
        Float currentRotateDegress = -138 + abs * (414 - 138);
        RotateAnimation rotateAnim = new RotateAnimation(-138, currentRotateDegress, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.925f);
        rotateAnim.setDuration(2000);
        rotateAnim.setFillAfter(true);
        iv.startAnimation(rotateAnim);
    }


}
