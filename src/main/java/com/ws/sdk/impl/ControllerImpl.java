package com.ws.sdk.impl;

import com.ws.sdk.api.IController;
import com.ws.up.base.buffer.message.Request;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.devices.slaves.Controllable;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.TaskPool;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device controller implementation.
 * <p>
 * Used to control device.
 */
public class ControllerImpl implements IController {


    static final String TAG = ControllerImpl.class.getSimpleName();

    /**
     * Never null once constructed, because the constructor throws on null.
     */
    Controllable slave;

    public ControllerImpl(Controllable slave) {
        this.slave = slave;
        if (slave == null) {
        	throw new RuntimeException("Cannot init ControllerImpl with a null slave!");
        }
    }

    final void sendPlugValue(int value) {
        StandardSlave.PlugContext context = new StandardSlave.PlugContext(false, value);
        slave.control(context);
    }

    @Override
    public void setOnOff(boolean open) {
        // The setters only queue a task on the default pool and return at once. The command is
        // sent later, on a pool thread.
        TaskPool.DefTaskPool().PushTask(new SetOnOffTask(this, open));
    }


    /**
     * Set the color of lights
     * @param color rgb color
     */
    @Override
    public void setColor(int color) {
        TaskPool.DefTaskPool().PushTask(new SetColorTask(this, color));
    }

    /**
     * set cold & warm progress.
     *
     * @param coldProgress cold progress
     * @param warmProgress warm progress
     */
    @Override
    public void setCw(int coldProgress, int warmProgress) {
        TaskPool.DefTaskPool().PushTask(new SetCwTask(this, coldProgress, warmProgress));
    }

    /**
     * 设置插座值
     * @param value 插座对应槽的值
     */
    @Override
    public void setPlugValue(int value) {
        TaskPool.DefTaskPool().PushTask(SetPlugValueTask.create(this, value));
    }

    /**
     * Get the plug status of the device.
     *
     * @return the plug status, or -1 if no reply came within 3 seconds
     */
    @Override
    public int getPlugStatus() {
        BaseDevice client;
        // Throws ClassCastException if the slave is not a BaseDevice.
        client = (BaseDevice) this.slave;
        if (client == null) {
            return -1;
        }
        StandardSlave.PlugContext query = new StandardSlave.PlugContext(true, 0);
        Request msg = StandardSlave.buildRequest(client, query);
        // -1 stays if no reply arrives within 3000 ms, or if the reply has no response.
        final AtomicInteger result = new AtomicInteger(-1);
        // The lock is held while sending, so the callback's notify cannot run before wait()
        // starts. wait() releases the lock.
        synchronized (result) {
            client.sendCommand(msg, 6, new PlugStatusCallback(this, result));
            try {
                // Blocks the calling thread for up to 3 seconds. An interrupt returns early with
                // whatever value is set.
                result.wait(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result.get();


    }
}
