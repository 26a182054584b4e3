/*
 * Adapter for an alphabetical brand list. Each row shows a brand name and, when it starts a new
 * letter group, a header with the first pinyin letter; entries whose pinyin starts with '#' are
 * labelled 热门. As a SectionIndexer it maps sections to rows by the upper-cased first character
 * code, so an index bar can jump to a letter. A row tap hands the MyBrands at that position to
 * OnBrandChoiceClick.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrands;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;

/**
 *@说明  品牌选择列表的设置
 */

public class BrandChoiceAdapter extends BaseAdapter implements SectionIndexer{

    private Context context;
    /**
     * Rows must be sorted by pinyin so that equal first letters are adjacent; otherwise a letter
     * header appears more than once. Every pinyin needs at least one character, because charAt(0)
     * is read in getView and in both index methods.
     */
    private List<MyBrands> dataRs;

    public void setOnBrandChoiceClick(OnBrandChoiceClick onBrandChoiceClick) {
        this.onBrandChoiceClick = onBrandChoiceClick;
    }

    private OnBrandChoiceClick onBrandChoiceClick;

    public BrandChoiceAdapter(Context context, List<MyBrands> data) {
        this.context = context;
        setData(data);
    }

    @Override
    public int getCount() {
        return dataRs==null?0:dataRs.size();
    }

    @Override
    public MyBrands getItem(int i) {
        return dataRs==null?null:dataRs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //1.获得复用的ViewHolder
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(view,viewGroup,R.layout.lv_brand_choice);
        MyBrands brand = dataRs.get(i);
        //3.通过第一步找到注册的控件进行内容的设置
        TextView tv = commonViewHolder.getTv(R.id.tv_name);
        String brandName = brand.getName();
        tv.setText(brandName);

        TextView tv_pinyin = commonViewHolder.getTv(R.id.tv_pinyin);
        // The header text is the first pinyin character, and the '#' group is shown under 热门.
        String firstLetter = "" + brand.getNamePinyin().charAt(0);
        if (firstLetter.equals("#")) {
            firstLetter = "热门";
        }


        // The first row always shows a header, and later rows show one only when their letter
        // differs from the row above. For example, pinyin "abc", "abd", "bcd" give headers a,
        // none, b.
        if (i == 0) {
            tv_pinyin.setVisibility(View.VISIBLE);
            tv_pinyin.setText(firstLetter);
        } else {
            String perFirstLetter = "" + dataRs.get(i - 1).getNamePinyin().charAt(0);
            if (perFirstLetter.equals("#")) {
                perFirstLetter = "热门";
            }
            //判断当前的首字母 和 上一个的首字母是否一致 TextUtils
            if (TextUtils.equals(perFirstLetter, firstLetter)) {//一致
                tv_pinyin.setVisibility(View.GONE);
            } else {//不一致显示
                tv_pinyin.setVisibility(View.VISIBLE);
                tv_pinyin.setText(firstLetter);
            }
        }

        RelativeLayout lv_brand_rl = (RelativeLayout) commonViewHolder.getView(R.id.lv_brand_rl);
        lv_brand_rl.setTag(i);
        lv_brand_rl.setOnClickListener(onClickListener);

        return commonViewHolder.convertView;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onBrandChoiceClick != null) {
                // The tag set in getView picks the brand from the current list.
                onBrandChoiceClick.onBrandChoiceClickListener(dataRs.get((int) view.getTag()));
            }
        }
    };

    /**
     * A null list is ignored and the previous data is kept.
     */
    public void setData(List<MyBrands> data) {
        Log.d("BrandChoicdseAdapter","data:"+data);
        if (data != null) {
            this.dataRs = data;
        }
    }

    public interface OnBrandChoiceClick{
        void onBrandChoiceClickListener(MyBrands brand);
    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; only the two position mappings below are implemented.
        return null;
    }

    @Override
    public int getPositionForSection(int i) {
        // Linear scan for the first row whose upper-cased first pinyin character equals section
        // code i. For example, i = 66 finds the first row starting with b or B, and -1 is returned
        // when no row matches.
        for (int j = 0; j < getCount(); j++) {
            String sortStr = dataRs.get(j).getNamePinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == i) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // The first pinyin character is returned upper-cased as its code, so 'b' gives 66.
        String pinyin = dataRs.get(i).getNamePinyin();
        return pinyin.toUpperCase().charAt(0);
    }
}
