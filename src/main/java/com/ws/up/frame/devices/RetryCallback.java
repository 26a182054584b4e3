package com.ws.up.frame.devices;

import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.packet.OutPacket;

class RetryCallback extends CommConnection.RequestCallback
{
    final RetryTask task;

    RetryCallback( RetryTask task)
    {
        this.task = task;
    }

    @Override
    public void onFailure( OutPacket pkt, int status)
    {
        // Only status 0 counts. The compare-and-set lets just the first successful attempt act
        // when several reply.
        if( (status == 0) && task.done.compareAndSet( false, true))
        {
            if( task.listener != null)
            {
                task.listener.onFailure( task.request, status);
            }

            // Setting finished stops RetryTask from also invoking the fallback. With waitForReply
            // the follow-up receive is keyed by the request's sequence number, so the reply reaches
            // this request whichever receive takes it; otherwise the fallback gets 2 at once.
            if( task.finished.compareAndSet( false, true))
            {
                if( task.state.waitForReply)
                {
                    task.device.sendWithTimeout( task.retryRequest, task.fallback, task.request.seq);
                }
                else
                {
                    if( task.fallback != null)
                    {
                        task.fallback.onSuccess( task.retryRequest, 2);
                    }
                }
            }

            // Forces the next RetryTask run to cancel itself.
            task.remaining.set( -1);

            if( task.state.allowSync)
            {
                task.device.clearBusy();
            }
        }
    }
}
