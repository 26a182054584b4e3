/*
 * Process-wide holder of the selected default box (SN, name, online flag) and of the current box
 * list. Pushed box changes arrive through notifyBoxList. A default-box switch is done in steps:
 * setmTempSelBox stores the candidate, regSetDefaultBoxObserver registers the observer, and when
 * RET_ASK_SET_DEFAULT_BOX arrives the observer commits the candidate, rebuilds the module engine
 * for its SN, broadcasts NOTIRY_WHETHER_OF_BOX and relays the outcome as
 * RET_ASK_SWITCH_DEFAULT_BOX. Removing the selected box either clears the selection or lets
 * AssiUtils pick a new default.
 */
package com.callator.smart360.assistant.entity;

import android.content.Context;
import android.content.Intent;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoxEntity {

    private final String TAG = BoxEntity.class.getSimpleName();

    private static BoxEntity instance = null;

    private BoxEntity(){}

    /**
     * Creates the instance on first call. Later calls return the same object.
     */
    public static BoxEntity getInstance(){
        if(instance == null) {
            synchronized (BoxEntity.class) {
                instance = new BoxEntity();
            }
        }

        return instance;
    }

    /**
     * Updates all three selection fields at once. clearDefaultBox passes "", "", false to mark
     * that no box is selected.
     */
    public void setSelBoxInfo(String selBoxSN,String selBoxName,boolean isOnline){
        this.selBoxSN = selBoxSN;
        this.selBoxName = selBoxName;
        this.selBoxIsOnline = isOnline;
    }

    /**
     * An empty SN means no default box. defBoxIsDelete and isNeedSetDefaultBox treat null and
     * empty the same way.
     */
    private String selBoxSN = "";

    /**
     * Candidate default box. It is committed only when the set-default result reports success and
     * its SN differs from the current one.
     */
    private SBBoxInfo mTempSelBox = null;

    public SBBoxInfo getmTempSelBox() {
        return mTempSelBox;
    }

    public void setmTempSelBox(SBBoxInfo mTempSelBox) {
        this.mTempSelBox = mTempSelBox;
    }

    public String getSelBoxSN() {
        return selBoxSN;
    }

    public void setSelBoxSN(String selBoxSN) {
        this.selBoxSN = selBoxSN;
    }

    private String selBoxName = "";

    public String getSelBoxName() {
        return selBoxName;
    }

    public void setSelBoxName(String selBoxName) {
        this.selBoxName = selBoxName;
    }
    private boolean selBoxIsOnline = false;

    public boolean isSelBoxIsOnline() {
        return selBoxIsOnline;
    }

    public void setSelBoxIsOnline(boolean selBoxIsOnline) {
        this.selBoxIsOnline = selBoxIsOnline;
    }
    /**
     * Stays null until a list is set. While it is null, notifyBoxList ignores every push.
     */
    private List<SBBoxInfo> boxInfos = null;
    public List<SBBoxInfo> getBoxInfos() {
        return boxInfos;
    }

    public void setBoxInfos(List<SBBoxInfo> boxInfos) {
        this.boxInfos = boxInfos;
    }

    /**
     * A null list is rejected with false and the previous list is kept. Otherwise the given list
     * reference is stored as-is.
     */
    public boolean setBoxList(List<SBBoxInfo> boxInfos){
        boolean isSucc = false;
        if(boxInfos == null){
            isSucc = false;
            return isSucc;
        }

        isSucc = true;
        this.boxInfos = boxInfos;

        return isSucc;
    }

    /**
     * Returns false and does nothing when no list is held yet. Otherwise returns true once
     * dispatched: a pushed box is updated in the list, or added when it was bound since the list
     * was fetched (an empty list included).
     */
    public boolean notifyBoxList(SBBoxInfo boxInfo,boolean isDelete){
        boolean isSucc = false;
        if(boxInfo == null || boxInfos == null)
            return isSucc;
        if(isDelete){
            isSucc = true;
            delBoxInfo(boxInfo);
        } else {
            isSucc = true;
            notifyBoxInfo(boxInfo);
        }

        return isSucc;
    }

    /**
     * Reacts only to RET_ASK_SET_DEFAULT_BOX. Any result other than KEY_RESULT_SUCC is relayed as
     * a failure. A success with no candidate box returns early, and in that case nothing is
     * relayed.
     */
    private IEngineObserver observer = new IEngineObserver(new WeakReference<>(Smart360Application.instance)) {
        @Override
        protected void onChanged(Object data) {
            Intent intent = (Intent) data;
            if (AssiContacts.BoxAction.RET_ASK_SET_DEFAULT_BOX.equals(intent.getAction())) {
                String resultKey = intent.getStringExtra("KEY_RESULT");
                boolean isSucc = false;
                if ("KEY_RESULT_SUCC".equals(resultKey)){
                    SBBoxInfo tempSel = getInstance().getmTempSelBox();
                    if(tempSel == null)
                        return;
                    // Selecting the box that is already current changes nothing. For example, with
                    // current "A" and candidate "A", the result is relayed as a failure.
                    if(!getInstance().getSelBoxSN().equals(tempSel.mSn)){
                        isSucc = true;
                        getInstance().setSelBoxInfo(tempSel.mSn,tempSel.mName,tempSel.mIsOnline);
                        // The engine is rebuilt for the new SN before listeners hear that the box
                        // changed.
                        AssistantServiceUtils.CreateModuleEngineByDefaultBox(getInstance().getSelBoxSN());
                        getInstance().notifyWhetherOfBox();
                    }
                }

                getInstance().switchDefaultBox(isSucc);
            }
        }
    };

    /**
     * Drops every entry whose SN matches, then replaces boxInfos with a new ArrayList of the
     * remaining boxes. If none remain, the default is cleared. If the removed box was the selected
     * one, AssiUtils chooses a new default from what is left.
     */
    private void delBoxInfo(SBBoxInfo boxInfo){
        boolean defBoxIsDeleted = false;
        if(boxInfos != null){
            List<SBBoxInfo> tempList = new ArrayList<>();
            Iterator<SBBoxInfo> iterator = boxInfos.iterator();
            while(iterator.hasNext()) {
                SBBoxInfo temp = iterator.next();
                if (temp.mSn.equals(boxInfo.mSn)) {
                    defBoxIsDeleted = getInstance().defBoxIsDelete(temp);
                    iterator.remove();
                } else
                    tempList.add(temp);
            }
            boxInfos = new ArrayList<>(tempList);
            if(boxInfos.size() <= 0){
                getInstance().clearDefaultBox();
            }
            else {
                if(defBoxIsDeleted){
                    AssiUtils.getInstance().setDefaultBox(boxInfos);
                }
            }
        }
    }

    /**
     * True only when a non-empty selected SN equals the box's mSn.
     */
    private boolean defBoxIsDelete(SBBoxInfo boxInfo){
        boolean isDefBoxDelete = false;
        String defBoxSN = getInstance().getSelBoxSN();
        if(defBoxSN != null && defBoxSN.length() > 0){
            if(defBoxSN.equals(boxInfo.mSn)){
                isDefBoxDelete = true;
            }
        }

        return isDefBoxDelete;
    }

    /**
     * The refreshed list, with a newly bound box added at its end, replaces the current one.
     */
    private void notifyBoxInfo(SBBoxInfo boxInfo){
        // SBBoxInfo does not override equals, so contains is true only when this same object is
        // already in the refreshed list.
        ArrayList<SBBoxInfo> tempInfos= AssiUtils.getInstance().refreshSBBoxInfoList(boxInfos, boxInfo);
        if(!tempInfos.contains(boxInfo))
            tempInfos.add(boxInfo);
        if(tempInfos != null && tempInfos.size() > 0){
            getInstance().setBoxInfos(tempInfos);
        }
    }

    /**
     * A cached online flag returns true immediately. Otherwise the selected SN is looked up among
     * boxes flagged mIsDefaultDevice: on a match, that box's online flag is returned and is cached
     * only when true. With a null or empty list, or a null SN, it returns false with no toast.
     */
    public boolean defBoxIsOnline(Context context){
        boolean isSelOnline = getInstance().isSelBoxIsOnline();
        if(!isSelOnline){
            List<SBBoxInfo> boxArray = getInstance().getBoxInfos();
            if(boxArray == null || boxArray.size() == 0)
                return isSelOnline;
            String selBoxSN = getInstance().getSelBoxSN();
            if(selBoxSN != null){
                for(SBBoxInfo sbBoxInfo : boxArray){
                    if(sbBoxInfo.mSn.equals(selBoxSN) &&
                            sbBoxInfo.mIsDefaultDevice == true){
                        if(sbBoxInfo.mIsOnline){
                            getInstance().setSelBoxIsOnline(sbBoxInfo.mIsOnline);
                        }
                        return sbBoxInfo.mIsOnline;
                    }
                }

                // the selected box was not found among the default devices
                Commonutils.showToast(context, "\u60a8\u9009\u62e9\u7684\u5c0f\u667a\u4e0d\u5728\u7ebf\u54e6");
            }
        }

        return isSelOnline;
    }

    /**
     * A pure lookup where the first SN match wins and nothing is cached. With [A offline, B
     * online], defSN "B" gives true and "C" gives false.
     */
    public boolean defBoxIsOnLine(List<SBBoxInfo> boxInfos,String defSN){
        boolean isOnline = false;
        if(defSN == null || boxInfos == null || boxInfos.size() <= 0)
            return isOnline;
        for(SBBoxInfo iter : boxInfos){
            if(iter.mSn.equals(defSN)){
                isOnline = iter.mIsOnline;
                break;
            }
        }

        return isOnline;
    }

    /**
     * Must run before the set-default result is published, or the observer never sees it.
     */
    public void regSetDefaultBoxObserver(){

        List<String> events = new ArrayList<>();
        events.add(AssiContacts.BoxAction.RET_ASK_SET_DEFAULT_BOX);
        ObserverFactory.objectSubject().registerObserverOnce(observer,events);
    }

    /**
     * Relays the set-default outcome under RET_ASK_SWITCH_DEFAULT_BOX, with KEY_RESULT set to
     * KEY_RESULT_SUCC or KEY_RESULT_FAIL.
     */
    private  void switchDefaultBox(boolean isSucc){
        Intent intent = new Intent();
        if(isSucc){
            intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
        }
        else{
            intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
        }

        intent.setAction(AssiContacts.BoxAction.RET_ASK_SWITCH_DEFAULT_BOX);
        ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.BoxAction.RET_ASK_SWITCH_DEFAULT_BOX);
    }

    /**
     * Resets the selection to empty and offline, then tells broadcast receivers that the box state
     * changed.
     */
    public void clearDefaultBox(){
        getInstance().setSelBoxInfo("","",false);
        notifyWhetherOfBox();
    }

    /**
     * An empty or null list clears the default and returns false. With no selected SN it returns
     * true. Otherwise it returns true unless the SN is in the list: with SN "B", [A, B] ends false
     * and [A, C] ends true.
     */
    public boolean isNeedSetDefaultBox(List<SBBoxInfo> boxList){
        boolean isNeed = false;
        String defaultBoxSN = getInstance().getSelBoxSN();
        if(boxList == null|| boxList.size() <= 0){
            getInstance().clearDefaultBox();
        } else {
            if(defaultBoxSN == null || !(defaultBoxSN.length() > 0)) {
                isNeed = true;
            }
            else{
                 for(SBBoxInfo boxInfo : boxList){
                     if(defaultBoxSN.equals(boxInfo.mSn)){
                         isNeed = false;
                         break;
                     }
                     isNeed = true;
                }
            }
        }

        return isNeed;
    }

    /**
     * Unlike the other notices, this one goes out as a system broadcast through the application
     * context instead of through ObserverFactory.
     */
    public void notifyWhetherOfBox(){
        Intent intent = new Intent();
        intent.setAction(AssiContacts.AppAction.NOTIRY_WHETHER_OF_BOX);
        Smart360Application.getInstance().sendBroadcast(intent);
    }

    /**
     * Only publishes the unbound box's SN under KEY_BOX_INFO_SN. The list and the selection are
     * left unchanged here.
     */
    public void selfIsUnbind(String boxSN){
        Intent intent=new Intent();
        intent.setAction(AssiContacts.BoxAction.RET_ASK_SELF_UNBUNDED);
        intent.putExtra("KEY_BOX_INFO_SN",boxSN);
        ObserverFactory.objectSubject().notifyChanged(intent, AssiContacts.BoxAction.RET_ASK_SELF_UNBUNDED);
    }
}
