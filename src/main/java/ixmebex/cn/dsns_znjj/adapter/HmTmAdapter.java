/*
 * Shows one row per magnet-and-time record. The title joins room and equipment name, and the body
 * shows temperature and humidity decoded from the record's HUMITUREDATA hex string, each with a
 * label picked by fixed thresholds. setData ignores null, so the previous list stays shown. Rows
 * are reused through CommonViewHolder.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;

public class    HmTmAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied.
     */
    private List<MagnetAndTimeBean> magnetAndTimeBeans;
    public HmTmAdapter(List<MagnetAndTimeBean> magnetAndTimeBeans) {
        setData(magnetAndTimeBeans);
    }
    public void setData(List<MagnetAndTimeBean> magnetAndTimeBeans){
        if (magnetAndTimeBeans!=null){
            this.magnetAndTimeBeans = magnetAndTimeBeans;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return magnetAndTimeBeans==null?0:magnetAndTimeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return magnetAndTimeBeans==null?null:magnetAndTimeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder= CommonViewHolder.createCVH(convertView,parent, R.layout.lv_interior_item);
        MagnetAndTimeBean magnetAndTimeBean=magnetAndTimeBeans.get(position);
        // HUMITUREDATA: first four hex digits temperature, next four humidity, each a signed 16-bit value in hundredths
        String humituredata =magnetAndTimeBean.getHUMITUREDATA();
        // HUMITUREDATA must hold at least eight characters, or substring throws.
        String tems = humituredata.substring(0, 4);
        String humiditys = humituredata.substring(4, 8);
        // Integer.parseInt reads four hex digits as 0 to 65535. The short cast turns values above
        // 32767 negative, and the division by 100 truncates toward zero. For example, "0A28" is
        // 2600, giving 26, and "FF38" is 65336, which casts to -200 and gives -2.
        short temi = (short)(((short)Integer.parseInt(tems,16))/100);
        short humidityi= (short)(((short)Integer.parseInt(humiditys,16))/100);
        TextView inner_title = commonViewHolder.getTv(R.id.inner_title);
        inner_title.setText(magnetAndTimeBean.getROOMNAME()+magnetAndTimeBean.getEQUIPMENTNAME());
        TextView inner_wea_int = commonViewHolder.getTv(R.id.inner_wea_int);
        TextView inner_wea_text = commonViewHolder.getTv(R.id.inner_wea_text);
        TextView inner_rain_int = commonViewHolder.getTv(R.id.inner_rain_int);
        TextView inner_rain_text = commonViewHolder.getTv(R.id.inner_rain_text);
        inner_wea_int.setText((int)temi+"℃");
        inner_wea_text.setText(settemperature(temi));
        inner_rain_int.setText((int)humidityi+"%");
        inner_rain_text.setText(sethumidity(humidityi));
        return commonViewHolder.convertView;
    }
    /**
     * Humidity label bands: below 45, 45 to 69, and 70 or above.
     */
    private String sethumidity(int temi) {
        if (temi<45){
            return "干燥";
        }else if(45<=temi&&temi<70){
            return "适宜";
        }else if (temi>=70){
            return "较湿";
        }
        return "";
    }

    /**
     * Temperature label bands: below 10, 10 to 29, and 30 or above.
     */
    private String settemperature(int temi) {
        if (temi<10){
            return "较冷";
        }else if(10<=temi&&temi<30){
            return "适宜";
        }else if (temi>=30){
            return "较热";
        }
        return "";
    }
}
