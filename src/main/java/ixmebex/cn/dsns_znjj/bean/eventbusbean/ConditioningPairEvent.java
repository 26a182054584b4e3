/*
 * Wraps one string given at construction. getMessage returns that public field, which callers can
 * also reassign directly.
 */
package ixmebex.cn.dsns_znjj.bean.eventbusbean;

public class ConditioningPairEvent {

    private static final String TAG = ConditioningPairEvent.class.getSimpleName();
    public String ConditioningEvent;

    public ConditioningPairEvent(String mConditioningEvent) {
        ConditioningEvent = mConditioningEvent;
    }

    public String getMessage() {
        return ConditioningEvent;
    }
}
