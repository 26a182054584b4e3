/*
 * Sends the pair's first element, which must be a DatagramPacket, on the send thread's socket; an
 * IOException is printed and not passed on, so callers see no failure.
 */
package com.ws.up.base.comm;

import android.util.Pair;

import java.io.IOException;
import java.net.DatagramPacket;

class UdpSendTask implements Runnable
{
	final UdpManager.SendThread thread;
	final Pair pair;
	
	UdpSendTask(UdpManager.SendThread thread, Pair pair)
	{
		this.thread=thread;
		this.pair=pair;
	}

	@Override
	public void run()
	{
		try
		{
			thread.socket.send(((DatagramPacket)pair.first));
		}
		catch (IOException e) { e.printStackTrace(); }
	}
}
