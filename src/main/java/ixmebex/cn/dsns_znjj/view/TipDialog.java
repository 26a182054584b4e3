/*
 * Two-line message dialog: show(tip1, tip2) stores both texts and sets them directly once onCreate
 * has found the views.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

public class TipDialog extends Dialog {
    private String tip1;
    private String tip2;
    private TextView tipTv1;
    private TextView tipTv2;

    public TipDialog(Context context) {
        super(context, R.style.MyDialog);

    }
    /**
     * Before the first onCreate the views are null, so this only stores the texts, and show()
     * leads to the binding.
     */
    public void show(String tip1, String tip2) {
        this.tip1 =tip1;
        this.tip2 = tip2;
        // Checking tipTv1 alone is enough because onCreate assigns both views together.
        if (tipTv1 != null) {
            tipTv1.setText(""+tip1);
            tipTv2.setText(""+tip2);
        }
        show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_success_dialog_layout);
        tipTv1 = (TextView) findViewById(R.id.regist_success_dialog_tv1);
        tipTv2 = (TextView) findViewById(R.id.regist_success_dialog_tv2);
        // Texts are bound here on first creation; later show(tip1, tip2) calls rebind them.
        // A null tip shows as "null".
        tipTv1.setText(""+tip1);
        tipTv2.setText(""+tip2);
    }
}
