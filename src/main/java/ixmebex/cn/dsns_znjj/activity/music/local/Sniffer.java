/*
 * Listens for UDP datagrams on port 8088 on a background thread and hands each outcome back
 * through a Handler. receiveMessage stores the callback and starts the thread. The thread binds a
 * reusable socket with a 20-second receive timeout and loops while isRunning, posting received
 * text as success and timeouts or I/O errors as failure. The first success makes handleMessage
 * call the callback and then stopReceiveMessage, which clears isRunning and closes the socket so
 * the loop ends. The Handler is built without an explicit Looper, so it binds to the creating
 * thread's Looper, and that thread must have one.
 */
package ixmebex.cn.dsns_znjj.activity.music.local;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class Sniffer implements Handler.Callback
{

    private static final String TAG = Sniffer.class.getSimpleName();
    /**
     * Return codes of receiveMessage and stopReceiveMessage.
     */
    public final int SNIFFER_ERR_BAD_STATE = 0;
    public final int SNIFFER_ERR_XOK = 1;
    
    /**
     * Message codes posted from the sniff thread to handleMessage.
     */
    private final int SNIFFER_RECEVIER_DATA_SUCC = 0x0;
    private final int SNIFFER_RECEVIER_DATA_FAIL = 0x1;
    
    private SniffThread mSniffThread = null;
    private int remotePort = 8088;
    private SniffCallback sniffCallback;
    private DatagramSocket mReceiveSocket = null;
    /**
     * Written by the caller's thread and read by the sniff loop, hence volatile.
     */
    private volatile Boolean isRunning = false;
    private Handler mHandler = new Handler(this);
    
    public interface SniffCallback 
    {
	public void onSniffCallback(String receivedValue,boolean isSucc);
    }
    
    /**
     * A Thread can be started only once, so each Sniffer supports a single listening run.
     */
    public Sniffer() {
	if(mSniffThread == null){
	    mSniffThread = new SniffThread();
	}
    }
    
    private class SniffThread extends Thread
    {
	/**
	 * A datagram longer than 1024 bytes is truncated to this size by DatagramPacket.
	 */
	private final int BUFFER_SIZE = 1024;  
	@Override
	public void run() 
	{
	    try 
	    {
		// unbound socket, so reuse can be set before binding to remotePort
		mReceiveSocket = new DatagramSocket(null);
		// After 20000 ms with no packet, receive throws SocketTimeoutException, an IOException, so
		// a failure is posted and the loop waits again.
		mReceiveSocket.setSoTimeout(20000);
		mReceiveSocket.setReuseAddress(true);  
		mReceiveSocket.bind(new InetSocketAddress(remotePort));
		byte[] mBuffer = new byte[BUFFER_SIZE]; 
		DatagramPacket getPacket = new DatagramPacket(mBuffer, mBuffer.length);
		while(isRunning)
		{ 
		    try 
		    {
			mReceiveSocket.receive(getPacket);
			// Only the received length is decoded, using the platform default charset, because the
			// buffer is reused across receives.
			String getMes = new String(mBuffer, 0, getPacket.getLength());
			mHandler.sendMessage(mHandler.obtainMessage(SNIFFER_RECEVIER_DATA_SUCC,getMes));
		    } 
		    catch (IOException exp) 
		    { 
			mHandler.sendMessage(mHandler.obtainMessage(SNIFFER_RECEVIER_DATA_FAIL,"sniff failed"));
			exp.printStackTrace();  
		    } 
		}//end of while
	    } 
	    catch (SocketException exp) 
	    {  
		isRunning = false;
		mHandler.sendMessage(mHandler.obtainMessage(SNIFFER_RECEVIER_DATA_FAIL,"sniff failed"));
		exp.printStackTrace();  
	    }
	    finally
	    {
		// stopReceiveMessage may already have closed and nulled the socket, hence the null check.
		if(mReceiveSocket != null)
		{
		    try {
			mReceiveSocket.close();
		    } catch (Exception e) {
		    }
		}
	    }
	}//end of run

    }//end of SniffThread

    @Override
    public boolean handleMessage(Message msg) {
	switch(msg.what)
	{
	    case SNIFFER_RECEVIER_DATA_SUCC:
	    {
		// Calling back before stopping lets the receiver act on the first packet; any later
		// packets are not listened for.
		sniffCallback.onSniffCallback(msg.obj.toString(),true);
		stopReceiveMessage();
	    }
	    break;
	    case SNIFFER_RECEVIER_DATA_FAIL:
	    {
		sniffCallback.onSniffCallback(msg.obj.toString(),false);
	    }
	    break;
	    default:
	     break;
	}
	// Returning false lets the Handler's own handleMessage run as well, which does nothing on a
	// plain Handler.
	return false;
    }//end of handleMessage
    
    public int receiveMessage(SniffCallback callback)
    {
	int mRes = SNIFFER_ERR_XOK;
	sniffCallback = callback;
	if(mSniffThread == null)
	    mRes = SNIFFER_ERR_BAD_STATE;
	assert (SNIFFER_ERR_XOK == mRes);
	if(!isRunning)
	{
	    isRunning = true;
	    mSniffThread.start();
	}
	return SNIFFER_ERR_XOK;
    }
    
    public int stopReceiveMessage()
    {
	// Closing the socket unblocks a pending receive; with isRunning cleared, the loop then exits.
	if( mReceiveSocket != null ||  isRunning == true)
	{
	    isRunning = false;
	    if ( mReceiveSocket != null && !mReceiveSocket.isClosed())
	    {
		mReceiveSocket.disconnect();
		mReceiveSocket.close();
		mReceiveSocket = null;
	    }
	}
	return  SNIFFER_ERR_XOK;
    }
}//end of Sniffer
