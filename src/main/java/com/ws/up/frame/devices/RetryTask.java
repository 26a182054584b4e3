/*
 * Repeatable send step that shares its remaining counter and its done and finished flags with
 * RetryCallback. Each run uses one attempt: with a negative timeout it sends once without waiting,
 * and otherwise it sends with a RetryCallback that can end the sequence. done makes the final
 * listener report happen once, and finished makes the fallback fire once.
 */
package com.ws.up.frame.devices;

import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.packet.OutPacket;
import com.ws.utils.TaskPool;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class RetryTask implements Runnable
{
    final BaseDevice device;
    final AtomicInteger remaining;
    final AtomicBoolean done;
    final BaseDevice.SendOptions state;
    final OutPacket request;
    final CommConnection.RequestCallback listener;
    final CommConnection.RequestCallback fallback;
    final OutPacket retryRequest;
    final AtomicBoolean finished;

    RetryTask( BaseDevice device, AtomicInteger remaining, AtomicBoolean done, BaseDevice.SendOptions state,
               OutPacket request, CommConnection.RequestCallback listener, CommConnection.RequestCallback fallback,
               OutPacket retryRequest, AtomicBoolean finished)
    {
        this.device = device;
        this.remaining = remaining;
        this.done = done;
        this.state = state;
        this.request = request;
        this.listener = listener;
        this.fallback = fallback;
        this.retryRequest = retryRequest;
        this.finished = finished;
    }

    @Override
    public void run()
    {
        // check if it can be sent
        if( (remaining.decrementAndGet() >= 0) && !done.get())
        {
            // A negative timeout sends once, reports at once and sets all three shared values, so
            // the block below does nothing and the task cancels itself.
            if( state.timeout < 0)
            {
                if( state.allowSync)
                {
                    device.clearBusy();
                }

                device.sendPacket( request);

                if( listener != null)
                {
                    listener.onFailure( request, 0);
                }

                if( fallback != null)
                {
                    fallback.onSuccess( retryRequest, 3);
                }

                done.set( true);
                finished.set( true);
                remaining.set( -1);
            }
            else
            {
                device.sendMessageWith( request, new RetryCallback( this));
            }
        }

        // Example: remaining 3 allows sends on the runs that bring it to 2, 1 and 0; the fourth
        // run brings it to -1 and lands here. The listener then gets 3, and the fallback gets 2
        // when a reply was awaited and 3 otherwise.
        if( (remaining.get() < 0) && done.compareAndSet( false, true))
        {
            if( state.allowSync)
            {
                device.clearBusy();
            }

            if( listener != null)
            {
                listener.onFailure( request, 3);
            }

            if( finished.compareAndSet( false, true) && (fallback != null))
            {
                fallback.onSuccess( retryRequest, state.waitForReply ? 2 : 3);
            }
        }

        if( done.get() || (remaining.get() < 0))
        {
            TaskPool.DefTaskPool().CancelCycTask( this);
        }
    }
}
