/*
 * Linear state machine with states 0 to 5 and three flags, inited, joinReq and authReq, which
 * decide whether the middle steps dispatch their setters to the listeners. goToState climbs one
 * state at a time and stops at the target or at the first step that does not move status. advance
 * aims for state 5. Status and flags are saved and restored by key; listeners are not, and reset
 * rewinds to state 0 without dispatching anything.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.util.Map;

//----------------------------------------------------------------
public class IdStatMachine implements ISaveRestore
{
    private static final String TAG = IdStatMachine.class.getSimpleName();

    /**
     * Base listener with a no-op onStateEntered, so a subclass overrides only the states it
     * handles.
     */
    static public class StateListener
    {
        //----------------------------------------------------------------
        public void onStateEntered( int state)
        {
            // nothing
        }

        //----------------------------------------------------------------
    }

    //----------------------------------------------------------------
    private int status;
    /**
     * inited gates the dispatch at steps 2 and 5; joinReq gates step 3, and authReq gates step 4.
     */
    private boolean inited;

    private boolean joinReq;
    private boolean authReq;

    /**
     * Created in the constructor; the setters built in goToState are dispatched through it.
     */
    private CallbackHolder listeners;

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public IdStatMachine( StateListener listener)
    {
        status = 0;
        inited = false;
        joinReq = false;
        authReq = false;

        listeners = new CallbackHolder();

        // Only the listener given here is added; nothing else in this class adds or removes one.
        listeners.addListener( listener);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public final int getStatus()
    {
        return (status);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    @Override
    public void saveTo(Map map)
    {
        // These four keys must match the ones read back in restoreFrom.
        ISRUtil.save(Integer.valueOf(status), "status", map);
        ISRUtil.save(Boolean.valueOf(inited), "isInited", map);
        ISRUtil.save(Boolean.valueOf(joinReq), "isJoinReq", map);
        ISRUtil.save(Boolean.valueOf(authReq), "isAuthReq", map);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    @Override
    public Object restoreFrom(Map map)
    {
        status = ISRUtil.restore(Integer.valueOf(status), "status", map);
        inited = ISRUtil.restore(Boolean.valueOf(inited), "isInited", map);
        joinReq = ISRUtil.restore(Boolean.valueOf(joinReq), "isJoinReq", map);
        authReq = ISRUtil.restore(Boolean.valueOf(authReq), "isAuthReq", map);

        return (this);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean advance()
    {
        // Example: from status 0 with inited false, this sets status 1, dispatches nothing at step
        // 2, stops there and returns false.
        return (goToState( 5));
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean goToState( int state)
    {
        if ((state >= 0) && (state < 6))
        {
            // step holds the next state to try; the loop continues only while status has just
            // reached step minus one and is still below the target.
            int step = getStatus() + 1;

            // steps forward one state at a time while the status keeps following
            while ((step == (getStatus() + 1)) && (state > getStatus()))
            {
                switch (step++)
                {
                case 0:
                    status = 0;
                    break;

                case 1:
                    status = 1;
                    break;

                // Steps 2 to 4 never set status here. The walk passes them only if something
                // during the dispatch sets status to that step; otherwise it ends at the previous
                // state.
                case 2:
                    if( hasInited())
                    {
                        listeners.dispatch( new IdleStateSetter( this));
                    }
                    break;

                case 3:
                    if (isJoinReq())
                    {
                        listeners.dispatch(new ReadyStateSetter( this));
                    }
                    break;

                case 4:
                    if (isAuthReq())
                    {
                        listeners.dispatch(new BusyStateSetter( this));
                    }

                    break;

                // Step 5 sets status whatever the flag says, dispatching first only when inited is
                // true.
                case 5:
                    if (isInited())
                    {
                        listeners.dispatch(new ErrorStateSetter( this));
                    }

                    status = 5;

                    break;
                }
            }
        }

        // Returns true only when status equals the target; a lower or out-of-range target changes
        // nothing.
        return (state == getStatus());
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean hasInited()
    {
        return (inited);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean setInitedFlag(boolean inited)
    {
        // Same effect as setInited; returns the value passed in.
        this.inited = inited;

        return (inited);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean isInited()
    {
        return (inited);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean setInited(boolean inited)
    {
        this.inited = inited;

        return (inited);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean isJoinReq()
    {
        return (joinReq);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean setJoinReq(boolean joinReq)
    {
        this.joinReq = joinReq;

        return (joinReq);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean isAuthReq()
    {
        return (authReq);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------
    public boolean setAuthReq(boolean authReq)
    {
        this.authReq = authReq;

        return (authReq);
    }

    //----------------------------------------------------------------
    /** Back to state 0, not inited and no auth request; joinReq is set as given. */
    public void reset( boolean joinReq)
    {
        // Unlike goToState, no listener is told of this change.
        status = 0;
        inited = false;
        authReq = false;
        this.joinReq = joinReq;
    }

    //----------------------------------------------------------------
}
//----------------------------------------------------------------
