/*
 * Confirmation dialog with a title, a message and confirm and cancel buttons, styled with
 * R.style.MyDialog. The owning Context must be a SmartBaseActivity. onCreate casts it both to read
 * the screen width and to serve as the click listener for both buttons, which the activity tells
 * apart by view id.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;

public class CommonConfirmDialog extends Dialog {

    private Context mContext;
    private String content;
    private String title;

    public CommonConfirmDialog(Context context){
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    /**
     * Stores the texts before super.show() because onCreate reads them during the first show.
     * Dialog calls onCreate only once, so later calls do not replace the texts already displayed.
     */
    public void show(String title,String content) {
        this.title = title;
        this.content = content;
        super.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_confirm);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_common_confirm_main_layout);
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        // Width is 504/720 of the screen width, multiplied before dividing to keep integer
        // precision; a 1080 px screen gives 1080*504/720 = 756 px.
        params.width = ((SmartBaseActivity)mContext).getScreenWidthPx() * 504/720 ;
        mainLayout.setLayoutParams(params);

        TextView titleTv = (TextView) findViewById(R.id.dialog_common_confirm_title_tv);
        TextView contentTv = (TextView) findViewById(R.id.dialog_common_confirm_content_tv);

        titleTv.setText(title + "");
        contentTv.setText(content +"");

        findViewById(R.id.dialog_common_confirm_btn).setOnClickListener((SmartBaseActivity) mContext);
        findViewById(R.id.dialog_common_cancel_btn).setOnClickListener((SmartBaseActivity) mContext);
    }


}
