/*
 * Base for observers fed by EngineSubject: changed receives the data and hands onChanged to the
 * owner held by a weak reference, either through an Activity's UI thread or through
 * Smart360Application's post method.
 */
package ixmebex.cn.dsns_znjj.engine;

import android.app.Activity;
import android.content.ContextWrapper;

import ixmebex.cn.dsns_znjj.application.Smart360Application;

import java.lang.ref.WeakReference;

/**
 * 观察者实体类，当数据发生变化时通知观察者
 * IEngineObserver支持Activity和非Activity,所以需要传递弱引用,否则,IEngineObserver相关对象会被内容泄露
 * 在注册消息监听时,传入当前的Activity对象
 * IEngineObserver需重写onChanged方法,onChanged方法中的内容在主线程中执行,所以可以修改UI操作
 */
public abstract class IEngineObserver {
    private static final String TAG = IEngineObserver.class.getSimpleName();

    private WeakReference<?> mWeakActivity = null;

    /**
     * 构造函数
     * @param weakActivity - 弱引用
     */
    public IEngineObserver(WeakReference<?> weakActivity) {
        this.mWeakActivity = weakActivity;
    }

    /**
     * 在UI线程执行数据回调
     * @param data - 回调数据
     * @return true - 回调成功 -- false - 回调失败
     */
    public boolean changed(final Object data) {
        // Returns true whenever the reference object is non-null, even if its target was collected
        // or is neither an Activity nor a Smart360Application; in those cases onChanged is never
        // called.
        if (null != mWeakActivity ) {
            Object context = mWeakActivity.get();
            if (context instanceof Activity) {
                // 在Activity的UI线程中更新数据
                Activity activity = (Activity) context;
                // runOnUiThread runs the callback at once when already on the UI thread, and
                // otherwise queues it there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onChanged(data);
                    }
                });
            }else if (context instanceof Smart360Application){
                Smart360Application app = (Smart360Application) context;
                app.post(new Runnable() {
                    @Override
                    public void run() {
                        onChanged(data);
                    }
                });
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 收到通知实现刷新性能
     * @param data - 回调数据
     */
    protected abstract void onChanged(Object data);
}
