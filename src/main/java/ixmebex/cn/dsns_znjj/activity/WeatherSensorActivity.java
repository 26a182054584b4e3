/*
 * Shows outdoor weather passed in by the caller next to a list of indoor temperature and humidity
 * readings from the local database. onCreate fills the outdoor panel from a LocalWeatherLive
 * extra, or shows a toast when that extra is absent, then sets up the list adapter and loads the
 * indoor data. initindoorData matches each stored sensor device to its reading by short MAC, and
 * each HumitureSensorMsg posted on EventBus reloads that list.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.amap.api.services.weather.LocalWeatherLive;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.adapter.HmTmAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.interf.HumitureSensorMsg;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherSensorActivity extends BaseActivity {

    @BindView(R.id.weather_icon)
    ImageView weatherIcon;
    @BindView(R.id.weather_text)
    TextView weatherText;
    @BindView(R.id.wea_int)
    TextView weaInt;
    @BindView(R.id.wea_text)
    TextView weaText;
    @BindView(R.id.rain_int)
    TextView rainInt;
    @BindView(R.id.rain_text)
    TextView rainText;
    @BindView(R.id.lv_sensor)
    ListView lvSensor;

    /**
     * Kept so that onDestroy unregisters from the same bus that onCreate registered with.
     */
    private EventBus eventBus;

    private HmTmAdapter interiorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_sensor);
        ButterKnife.bind(this);

        initTitle("环 境 监 测");
        setVisibility(View.VISIBLE);

        eventBus = EventBus.getDefault();
        eventBus.register(this);
        Smart360Application.getInstance().activityList.add(this);

        Intent intent = getIntent();
        LocalWeatherLive weatherlive = intent.getParcelableExtra("WEATHERSENSORACTIVITY");
        if (weatherlive != null) {
            initView(weatherlive);
        } else {
            Commonutils.showToast(this, "室外天气获取失败");
        }
        //室内设备的适配器
        interiorAdapter = new HmTmAdapter(null);
        lvSensor.setAdapter(interiorAdapter);

        initindoorData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HumitureSensorMsg humitureSensorMsg) {
        Commonutils.showToast(this, "室内温湿度数据已更新");
        initindoorData();
    }

    private void initindoorData() {
        EquipmentDao equipmentDao = EquipmentDao.getInstance();
        // Devices are selected with the code 0x0033; a null or empty result shows a toast and
        // leaves the list as it was.
        List<EquipmentBean> equipmentBeans = equipmentDao.querySensorDevices(0x0033);
        if (equipmentBeans == null || equipmentBeans.size() == 0) {
            Commonutils.showToast(this, "还没有温湿度传感器设备哦亲");
            return;
        }
        MagnetDao magnetDao = MagnetDao.getInstance();
        List<MagnetAndTimeBean> magnetAndTimeBeans = new ArrayList<>();
        for (EquipmentBean equipmentBean : equipmentBeans) {
            // A device with no stored reading is skipped; if none has one, setData is not called
            // and the list keeps its previous rows.
            MagnetAndTimeBean magnetAndTimeBean = magnetDao.query(equipmentBean.getEQUIPMENT_SHORT_MAC().intValue());
            if (magnetAndTimeBean != null) {
                magnetAndTimeBeans.add(magnetAndTimeBean);
            }
        }
        if (magnetAndTimeBeans.size() != 0) {
            interiorAdapter.setData(magnetAndTimeBeans);
        }
    }

    //初始化显示界面
    private void initView(LocalWeatherLive weatherlive) {
        String weather = weatherlive.getWeather();//天气状况
        String temperature = weatherlive.getTemperature();//温度
        String humidity = weatherlive.getHumidity();//空气湿度
        weatherIcon.setImageResource(getWeatherIcon(weather));
        weatherText.setText("室外天气:  " + weather);
        weaInt.setText(temperature + "℃");
        // Temperature and humidity are parsed as whole numbers, so a reading of "23" shows "23℃"
        // with the label from settemperature(23).
        weaText.setText(settemperature(Integer.valueOf(temperature)));
        rainInt.setText(humidity + "%");
        rainText.setText(sethumidity(Integer.valueOf(humidity)));
    }

    //返回天气状况对应的图片
    private int getWeatherIcon(String weather) {
        // The first matching branch wins and the sun image is the default. "阴" yields the cloud
        // image. "雷阵雨" contains none of the three rain strings checked before it, so it gets the
        // thunder image. "晴" keeps the default.
        int weatherIcon = R.drawable.sunlight;
        if (weather.contains("多云") || weather.contains("阴")) {
            weatherIcon = R.drawable.cloud;
        } else if (weather.contains("小雨")) {
            weatherIcon = R.drawable.light_rain;
        } else if (weather.contains("中雨")) {
            weatherIcon = R.drawable.moderate_rain;
        } else if (weather.contains("大雨")) {
            weatherIcon = R.drawable.heavy_rain;
        } else if (weather.contains("雷阵雨")) {
            weatherIcon = R.drawable.thunder_shower;
        } else if (weather.contains("晴")) {
            //默认图片
        } else if (weather.contains("雪")) {
            weatherIcon = R.drawable.snow;
        }
        return weatherIcon;
    }

    //设置湿度质量
    private String sethumidity(int temi) {
        String humiditys = "";
        // Bands are below 45, 45 up to 69, and 70 or more, so 70 falls in the last band; every int
        // meets one branch, so the empty start value is never returned.
        if (temi < 45) {
            humiditys = "干燥";
        } else if (45 <= temi && temi < 70) {
            humiditys = "适宜";
        } else if (temi >= 70) {
            humiditys = "较湿";
        }
        return humiditys;
    }

    //设置温度质量
    private String settemperature(int temi) {
        String temperatures = "";
        // Bands are below 10, 10 up to 29, and 30 or more, so 25 returns "适宜" and 30 returns "较热".
        if (temi < 10) {
            temperatures = "较冷";
        } else if (10 <= temi && temi < 30) {
            temperatures = "适宜";
        } else if (temi >= 30) {
            temperatures = "较热";
        }
        return temperatures;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
