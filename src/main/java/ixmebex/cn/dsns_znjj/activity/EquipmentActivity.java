/*
 * Hosts EquipmentFragment under the tag curFragmentTag and hands it the title bar's right text
 * view, which serves as an edit toggle. The label reads "编辑" in normal mode, and back then closes
 * the activity. With any other label, back puts the fragment's adapter back into show-add mode,
 * saves MSHOWADD as true and resets the label. Activity results are sent on to the tagged
 * fragment.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseFragmentActivity;
import ixmebex.cn.dsns_znjj.fragment.EquipmentFragment;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

public class EquipmentActivity extends BaseFragmentActivity {

    private static final String TAG = EquipmentActivity.class.getSimpleName();
    private EquipmentFragment mFragment;
    private TextView editText;
    public String curFragmentTag = "EquipmentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        initTitle("家 居");
        setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // onBackPressed reads this view's label to tell normal mode from edit mode.
        editText = (TextView) find(R.id.base_title_right_tv);
        editText.setVisibility(View.VISIBLE);
        editText.setText("编辑");
        mFragment = new EquipmentFragment(editText);
        // Adding the fragment with this tag is what lets onActivityResult find it again.
        transaction.replace(R.id.equipment_container, mFragment, curFragmentTag);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, TAG + "onResume");
    }

    /**
     * 点击返回隐藏 - 按钮
     */
    @Override
    public void onBackPressed() {
        if (editText.getText().toString().trim().equals("编辑")) {
            super.onBackPressed();
        } else if (mFragment.getAdapter() != null) {
            SPUtils.put(Smart360Application.instance, "MSHOWADD", true);
            mFragment.getAdapter().setmShowAdd(true);
            editText.setText("编辑");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment tagged curFragmentTag, only if such a
        // fragment is found.
        Fragment fragment = getFragmentManager().findFragmentByTag(curFragmentTag);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
