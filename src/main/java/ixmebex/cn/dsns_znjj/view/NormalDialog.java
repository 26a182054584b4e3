/*
 * Builds and shows AlertDialog windows that use custom inflated layouts: a message box with
 * confirm and cancel buttons, a loading box, an area picker pinned to the bottom of the screen,
 * and three kinds of spinning progress box. Callers set text and listeners through the
 * constructors and setters first, and each show method reads them when it runs, so label changes
 * made after showing do not reach the open window. Each show method creates a new AlertDialog and
 * stores it in the shared dialog field, which cancel, dismiss and the window-flag setters then act
 * on. showDialog chooses which show method to run from the value given to setStyle.
 */
package ixmebex.cn.dsns_znjj.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

/**
 * 普通对话框
 */

public class NormalDialog {
    /**
     * Holds the most recently created dialog. Each show method replaces it, so cancel, dismiss,
     * isShowing and the button lambdas act only on the latest window.
     */
    AlertDialog dialog;
    Context context;
    /**
     * Read by the show methods when they build the layout. The first constructor sets all four to
     * empty strings, and the two-string constructor takes the button labels from string resources.
     */
    String title_str, content_str, btn1_str, btn2_str;

    /**
     * Values for setStyle that showDialog switches on.
     */
    public static final int DIALOG_STYLE_NORMAL = 1; // 普通样式，默认
    public static final int DIALOG_STYLE_LOADING = 2;// 加载中样式
    public static final int DIALOG_STYLE_UPDATE = 3;// 更新样式
    public static final int DIALOG_STYLE_DOWNLOAD = 4;// 下载框样式
    public static final int DIALOG_STYLE_PROMPT = 5;// 提示样式
    String[] list_data = {};
    int imgSource;
    /**
     * 999 matches none of the style constants, so until setStyle is called, showDialog takes its
     * default branch and shows the normal dialog.
     */
    private int style = 999;
    private OnButtonOkListener onButtonOkListener;
    private OnButtonCancelListener onButtonCancelListener;
    private DialogInterface.OnCancelListener onCancelListener;
    private onButtonItemSelectListener onButtonItemListener;
    private OnButtonAddSmartDeviceListener onAddSmartDeviceListener;
    private OnButtonAddRFDeviceListener onAddRFDeviceListener;
    /**
     * Frame animation taken from the progress image's background. Each circle progress method
     * replaces it and starts it.
     */
    private AnimationDrawable animationDrawable = null;

    public NormalDialog(Context context) {
        this.context = context;
        title_str = "";
        content_str = "";
        btn1_str = "";
        btn2_str = "";
    }

    /**
     * The title and content come from the caller, and the two button labels come from the app's
     * confirm and cancel string resources.
     */
    public NormalDialog(Context context, String title, String content) { // 标题和内容
        this.context = context;
        title_str = title;
        content_str = content;
        btn1_str = context.getResources().getString(R.string.common_button_confirm);
        btn2_str = context.getResources().getString(R.string.common_button_cancel);
    }

    public NormalDialog(Context context, String title, String content, String btn1, String btn2) { // 标题、内容、按钮1、按钮2
        this.context = context;
        title_str = title;
        content_str = content;
        btn1_str = btn1;
        btn2_str = btn2;
    }

    /**
     * Sets only the content and image resource, so title_str and the button labels stay null.
     */
    public NormalDialog(Context context, String contentmess, int imgSource) {
        this.context = context;
        this.content_str = contentmess;
        this.imgSource = imgSource;
    }

    /**
     * For example, setStyle(2) leads to showLoadingDialog. Any value other than the loading and
     * prompt constants, including the default 999, leads to showNormalDialog.
     */
    public void showDialog() {
        switch (this.style) {
            case DIALOG_STYLE_NORMAL:
                showNormalDialog();
                break;
            case DIALOG_STYLE_LOADING:
                showLoadingDialog();
                break;
            case DIALOG_STYLE_PROMPT://提示样式
                break;
            default:
                showNormalDialog();
                break;
        }
    }

    /**
     * Shows title_str only. Touching outside does not close this dialog, but the back key still
     * cancels it and fires onCancelListener.
     */
    public void showLoadingDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.assi_dialog_loading, null);
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(title_str);

        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        dialog = mDialog.create();
        // show() runs the AlertDialog's own setup, which installs its standard layout.
        // setContentView afterwards replaces that layout, so swapping these two lines would lose
        // the custom view.
        dialog.show();
        dialog.setContentView(view);
        // setContentView places the view inside the window's FrameLayout content area, so its
        // params are FrameLayout.LayoutParams. This cast only works after that call.
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)view.getLayoutParams();
        layout.width = (int) context.getResources().getDimension(R.dimen.activity_200dp);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layout);
        dialog.setOnCancelListener(onCancelListener);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_normal);
    }

    @SuppressLint("ResourceAsColor")
    public void showNormalDialog() {  //显示等比例布局和信息
        View view = LayoutInflater.from(context).inflate(R.layout.assi_dialog_normal, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_normal_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_normal_content);
        TextView confirm = (TextView) view.findViewById(R.id.dialog_normal_btnSave);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_normal_btnCancel);

        title.setText(title_str);
        content.setText(content_str);
        confirm.setText(btn1_str);
        cancel.setText(btn2_str);

        // The lambda reads the dialog field and the listener field at click time, so a listener
        // set after showing still fires. Confirm uses dismiss, so no cancel callback runs.
        confirm.setOnClickListener((View v) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if(null != onButtonOkListener){
                    onButtonOkListener.onClick();
                }else{
                    Log.e("TAG", "");
                }
        });
        // Uses cancel rather than dismiss, so any cancel listener attached to the window runs
        // before onButtonCancelListener.
        cancel.setOnClickListener((View v) -> {
                if (dialog != null) {
                    dialog.cancel();
                }
                if (null != onButtonCancelListener) {
                    onButtonCancelListener.onClick();
                } else {
                    Log.e("TAG", "");
                }
        });

        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        dialog = mDialog.create();
        dialog.show();
        dialog.setContentView(view);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)view.getLayoutParams();
        layout.width = (int) context.getResources().getDimension(R.dimen.normal_dialog_width);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layout);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_normal);
    }

    //显示设备所在区域
    @SuppressLint("InflateParams")
    public void showConfigBoxAreaDialog() {
        // The four named area rows pass a fixed label to onButtonItemListener and leave the dialog
        // open, so the listener has to close it. With no listener set, tapping those rows cancels
        // the dialog instead. The custom and cancel rows always cancel.
        View view = LayoutInflater.from(context).inflate(R.layout.assi_dialog_list_area, null);

        LinearLayout myHome = (LinearLayout) view.findViewById(R.id.dialog_list_area_myHome);
        LinearLayout company = (LinearLayout) view.findViewById(R.id.dialog_list_area_company);
        LinearLayout parentHome = (LinearLayout) view.findViewById(R.id.dialog_list_area_ParentHome);
        LinearLayout wifeHome = (LinearLayout) view.findViewById(R.id.dialog_list_area_WifeHome);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.dialog_list_area_cancel);
        LinearLayout customArea = (LinearLayout) view.findViewById(R.id.dialog_list_area_custom);

        // onButtonItemListener is read at click time, so a listener set after showing changes what
        // this row does.
        myHome.setOnClickListener((View v)->{
                if (onButtonItemListener == null) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } else {
                    onButtonItemListener.onButtonItemClick("我的家");
                }
        });
        company.setOnClickListener((View v)->{
                if (onButtonItemListener == null) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } else {
                    onButtonItemListener.onButtonItemClick("公司");
                }
        });
        parentHome.setOnClickListener((View v)->{
                if (onButtonItemListener == null) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } else {
                    onButtonItemListener.onButtonItemClick("父母家");
                }
        });
        wifeHome.setOnClickListener((View v)->{
                if (onButtonItemListener == null) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } else {
                    onButtonItemListener.onButtonItemClick("丈母娘家");
                }
        });
        customArea.setOnClickListener((View v)->{
                if (dialog != null) {
                    dialog.cancel();
                }
        });
        cancel.setOnClickListener((View v)->{
                if (dialog != null) {
                    dialog.cancel();
                }
        });

        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        dialog = mDialog.create();
        dialog.show();
        dialog.setContentView(view);  //显示布局
        // Fires on the custom and cancel rows, on the back key, and on any cancel call. It is not
        // fired when a listener handles a named area row.
        dialog.setOnCancelListener(onCancelListener);

        Window window = dialog.getWindow();
        // The window is anchored to the bottom edge and slides in with the bottom menu animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        // These attributes are edited in place, and onWindowAttributesChanged then applies them so
        // the sheet spans the full screen width at content height.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
    }

    //  显示圆圈加载框，带文字提示
    public void showCircleProgressDialog(String msgStr) {
        // The image's background in this layout has to be an AnimationDrawable, or the cast throws
        // ClassCastException. msgStr is shown beneath the animation.
        View view = LayoutInflater.from(context).inflate(R.layout.assi_dialog_circle_progress, null);
        ImageView galileoImg = (ImageView) view.findViewById(R.id.circle_dialog_img);
        animationDrawable = (AnimationDrawable) galileoImg.getBackground();
        animationDrawable.start();

        TextView title = (TextView) view.findViewById(R.id.circle_dialog_title);
        title.setVisibility(View.VISIBLE);
        title.setText(msgStr);

        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        dialog = mDialog.create();
        dialog.show();
        dialog.setContentView(view);  //显示布局
        // Width and height both come from dimension resources, giving a fixed-size box centered
        // horizontally.
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)view.getLayoutParams();
        layout.width = (int) context.getResources().getDimension(R.dimen.circle_dialog_width);
        layout.height = (int) context.getResources().getDimension(R.dimen.circle_dialog_height);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layout);
        dialog.setOnCancelListener(onCancelListener);
        // Only outside touches are blocked here, so the back key still cancels the dialog and
        // calls onCancelListener.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_normal);
    }

    //  显示圆圈加载框，带文字提示,默认可取消
    public void showCircleProgressDialog(String msgStr, boolean isCancle) {
        // Same as the one-argument version, except for the isCancle flag.
        View view = LayoutInflater.from(context).inflate(R.layout.assi_dialog_circle_progress, null);
        ImageView galileoImg = (ImageView) view.findViewById(R.id.circle_dialog_img);
        animationDrawable = (AnimationDrawable) galileoImg.getBackground();
        animationDrawable.start();

        TextView title = (TextView) view.findViewById(R.id.circle_dialog_title);
        title.setVisibility(View.VISIBLE);
        title.setText(msgStr);

        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        dialog = mDialog.create();
        // When isCancle is true, setCancelable(false) makes the back key do nothing as well. When
        // it is false, the dialog keeps the default, and back cancels it. The call comes before
        // show so it applies from the start.
        if (isCancle) {
            dialog.setCancelable(false);
        }
        dialog.show();
        dialog.setContentView(view);  //显示布局
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)view.getLayoutParams();
        layout.width = (int) context.getResources().getDimension(R.dimen.circle_dialog_width);
        layout.height = (int) context.getResources().getDimension(R.dimen.circle_dialog_height);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layout);
        dialog.setOnCancelListener(onCancelListener);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_normal);
    }

    // 显示圆圈加载框，带文字提示
    public void showCircleProgressDialogByTitle() {
        // Shows title_str, set through setTitle or a constructor, in place of a passed-in message.
        View view = LayoutInflater.from(context).inflate(R.layout.assi_dialog_circle_progress, null);
        ImageView galileoImg = (ImageView) view.findViewById(R.id.circle_dialog_img);
        animationDrawable = (AnimationDrawable) galileoImg.getBackground();
        animationDrawable.start();

        TextView title = (TextView) view.findViewById(R.id.circle_dialog_title);
        title.setVisibility(View.VISIBLE);
        title.setText(title_str);

        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        dialog = mDialog.create();
        dialog.show();
        dialog.setContentView(view);  //显示布局
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)view.getLayoutParams();
        layout.width = (int) context.getResources().getDimension(R.dimen.circle_dialog_width);
        layout.height = (int) context.getResources().getDimension(R.dimen.circle_dialog_height);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layout);
        dialog.setOnCancelListener(onCancelListener);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * Changes only what the next show method displays. An open dialog keeps its old text.
     */
    public void setTitle(String title) {
        this.title_str = title;
    }

    /**
     * Looks the string up in the context's resources when called, not at show time.
     */
    public void setTitle(int titleId) {
        this.title_str = context.getResources().getString(titleId);
    }

    public void setListData(String[] list_data) {
        this.list_data = list_data;
    }

    /**
     * Acts on the dialog field directly, so a show method has to run first. The same holds for
     * setCancelable, cancel and dismiss.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
    }

    public void cancel() {
        dialog.cancel();
    }

    public void dismiss() {
        dialog.dismiss();
    }    //dismiss:调用该触发函数,则显示到此为止

    /**
     * Returns false before any show method has run, because dialog is still null then.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setBtnListener(TextView btn1, TextView btn2) {
    }

    /**
     * Takes effect only through showDialog. The other show methods ignore the style.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Read at click time by the normal dialog's confirm button, so it can be set before or after
     * showing.
     */
    public void setOnButtonOkListener(OnButtonOkListener onButtonOkListener) {
        this.onButtonOkListener = onButtonOkListener;
    }

    public void setOnButtonCancelListener(OnButtonCancelListener onButtonCancelListener) {
        this.onButtonCancelListener = onButtonCancelListener;
    }

    /**
     * The loading, area and progress methods pass this to the dialog when they run, so it has to
     * be set before showing.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * When this is set, tapping a named area row no longer closes the area dialog.
     */
    public void setOnButtonItemListener(onButtonItemSelectListener onButtonItemListener) {
        this.onButtonItemListener = onButtonItemListener;
    }

    public void setOnAddSmartDeviceListener(OnButtonAddSmartDeviceListener onAddSmartDeviceListener) {
        this.onAddSmartDeviceListener = onAddSmartDeviceListener;
    }

    public void setOnAddRfDeviceListener(OnButtonAddRFDeviceListener onAddRFDeviceListener) {
        this.onAddRFDeviceListener = onAddRFDeviceListener;
    }

    public interface OnButtonOkListener {
        void onClick();
    }

    public interface OnButtonCancelListener {
        void onClick();
    }

    /**
     * Receives the fixed label of the tapped area row.
     */
    public interface onButtonItemSelectListener {
        void onButtonItemClick(String itemStr);
    }

    public interface OnButtonAddSmartDeviceListener {
        void onButtonAddDevivceClick(String deviceName);
    }

    public interface OnButtonAddRFDeviceListener {
        void onButtonAddDeviceClick(String deviceName);
    }

}
