/*
 * Carries a list of strings given at construction. The getter returns that same list reference, so
 * changes made by either side show through.
 */
package ixmebex.cn.dsns_znjj.bean.eventbusbean;

import java.util.List;

public class TransferDeviceEvent {
    private static final String TAG = TransferDeviceEvent.class.getSimpleName();
    private List<String> mTitles;

    public TransferDeviceEvent(List<String> mtitles) {
        this.mTitles = mtitles;
    }

    public List<String> getmTitles(){
        return this.mTitles;
    }
}
