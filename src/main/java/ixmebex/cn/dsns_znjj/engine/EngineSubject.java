/*
 * Keeps a list of observers, each tied to a list of event names. When notifyChanged fires an
 * event, it calls every observer whose list contains that event. Observers are registered either
 * as repeating or as one-shot, and a one-shot entry is dropped right after its first matching
 * call. All list access happens under one lock object.
 */
package ixmebex.cn.dsns_znjj.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 管理观察者的链表
 */
public class EngineSubject {
    private static final String TAG = EngineSubject.class.getSimpleName();

    /**
     * Guards mObserverList; every read or change of the list synchronizes on it.
     */
    private final Object mLock = new Object();
    private List<ObserverWrapper> mObserverList = new ArrayList<ObserverWrapper>();

    /**
     * 注册观察者
     * @param observer - 观察者
     * @param events - 观察者感兴趣的事件
     * @return true - 注册成功 -- false - 注册失败
     */
    public boolean registerObserver(IEngineObserver observer, List<String> events) {
        boolean ret = false;
        // A null observer, or a null or empty event list, registers nothing and returns false. The
        // wrapper keeps the caller's list itself, so later edits to that list change which events
        // match. Registering the same observer twice calls it twice per event.
        if ((observer != null) && (events != null) && (events.size() != 0)) {
            synchronized (mLock) {
                ObserverWrapper o = new ObserverWrapper(observer, events, true);
                mObserverList.add(o);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 注册只触发一次消息的观察者
     * @param observer - 观察者
     * @param events - 观察者感兴趣的事件
     * @return true - 注册成功 -- false - 注册失败
     */
    public boolean registerObserverOnce(IEngineObserver observer, List<String> events) {
        boolean ret = false;
        if ((observer != null) && (events != null) && (events.size() != 0)) {
            synchronized (mLock) {
                ObserverWrapper o = new ObserverWrapper(observer, events, false);
                mObserverList.add(o);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 取消注册
     * @param observer - 观察者
     * @return true - 成功 -- false - 失败
     */
    public boolean unregisterObserver(IEngineObserver observer) {
        // Returns true for any non-null observer, found or not. The break removes only the first
        // matching entry, so a second registration stays.
        if (observer != null) {
            synchronized (mLock) {
                for (Iterator<ObserverWrapper> iter = mObserverList.iterator(); iter.hasNext();) {
                    ObserverWrapper o = iter.next();
                    if ((o != null) && observer.equals(o.observer())) {
                        iter.remove();
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 清楚所有的观察者
     */
    public void unregisterAll() {
        synchronized (mLock) {
            mObserverList.clear();
        }
    }

    /**
     * 通知有数据更新
     * @param data - 数据
     * @param event - 事件
     */
    public void notifyChanged(Object data, String event) {
        synchronized (mLock) {
            // Iterating a copy lets one-shot entries leave the live list mid-loop without a
            // ConcurrentModificationException. Example: a one-shot entry with events [a, b] gets
            // notifyChanged(x, b), is called with x and removed, so a second b reaches nothing.
            List<ObserverWrapper> snapshot = new ArrayList<ObserverWrapper>(mObserverList);
            for (Iterator<ObserverWrapper> iter = snapshot.iterator(); iter.hasNext();) {
                ObserverWrapper o = iter.next();
                if ((o != null) && o.isOccur(event)) {
                    o.observer().changed(data);
                    if (o.isOnlyOnce()) {
                        mObserverList.remove(o);
                    }
                }
            }
        }
    }

    /**
     * 观察者对象封装
     */
    static class ObserverWrapper {
        private IEngineObserver mObserver = null;           //保存的观察者
        private List<String> mEvents = null;                //给哟观察者关注的事项
        private boolean mRepeated = false;                  //true为接收所有数据变更时间，false为只接收一次数据变更时间

        public ObserverWrapper(IEngineObserver observer, List<String> events, boolean isRepeated) {
            this.mObserver = observer;
            this.mEvents = events;
            this.mRepeated = isRepeated;
        }

        public boolean isOnlyOnce() {
            return !mRepeated;
        }

        public IEngineObserver observer() {
            return mObserver;
        }

        /**
         * A null event never matches, because equals with null is false and null list entries are
         * skipped.
         */
        public boolean isOccur(String event) {
            for (String str : mEvents) {
                if ((str != null) && str.equals(event)) {
                    return true;
                }
            }
            return false;
        }
    }
}
