package com.ws.up.base.comm;

import android.util.Pair;

import com.ws.utils.Logger2;

import java.net.DatagramPacket;

/**
 * Runs 10 ms after a datagram left the send thread: notes it in the log with its destination and
 * size, so a trace of what went out exists.
 */
class SendDelayTask implements Runnable
{
	final UdpManager.SendThread thread;
	final Pair<DatagramPacket, UdpManager.SendThread.SendCallback> sent;

	SendDelayTask(UdpManager.SendThread thread, Pair<DatagramPacket, UdpManager.SendThread.SendCallback> sent)
	{
		this.thread=thread;
		this.sent=sent;
	}

	@Override
	public void run()
	{
		Logger2.log("UdpSend", "sent " + sent.first.getLength() + " bytes to " + sent.first.getSocketAddress());
	}
}
