/*
 * Frames commands for a music device and exchanges them over UDP broadcast or a direct TCP
 * connection on port 8080, reporting results on the main looper. Each frame is built by
 * getSendDataBytes from a shared template list, which is restored after every build. udpSend
 * broadcasts a frame and then, on the same worker thread, acceptUdp waits for one reply; a missing
 * or self-sent reply makes its handler call udpSend again, so the loop runs until a foreign reply
 * arrives or setUdpGetTimeOut(true) is called. tcpSend sends one frame to a known IP and parses
 * the reply with getRestoreData.
 */
package ixmebex.cn.dsns_znjj.utils;

import ixmebex.cn.dsns_znjj.constants.Hosts;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.BackgroundMusicContants;
import ixmebex.cn.dsns_znjj.interf.TcpSendAcceptListener;
import ixmebex.cn.dsns_znjj.interf.UdpSendAcceptListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton whose broadcast address is resolved once, at construction.
 */
public class BackGroundMusicSocketUtils implements BackgroundMusicContants {
    private static BackGroundMusicSocketUtils socketUtils;
    private InetAddress address;
    /**
     * Frame template: header, trailer and the bytes between them; getSendDataBytes inserts into it
     * and then rebuilds it.
     */
    List<Byte> dataLists;
    /**
     * Message.what codes shared by the UDP and TCP handlers; any value other than acceptUdpSuccess
     * is treated as failure.
     */
    static  int acceptUdpSuccess = 0;
    static  int acceptUdpFiled = 1;
    /**
     * Used for the broadcast destination, the UDP receive bind and the TCP connection alike.
     */
    int backgroundMusicPort = 8080;
    /**
     * Static stop flag checked on the main thread; when true, a failed receive is reported instead
     * of resent.
     */
    static boolean udpGetTimeOut = false;

    private BackGroundMusicSocketUtils(){
        try {
            // If resolving throws, the exception is only printed, so the fields set after this
            // line stay null.
            String ip = Hosts.host(getBroadcastIp());
            address = InetAddress.getByName(ip);
            dataLists = new ArrayList<>();
            initDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void initDataBase(){
        dataLists.add((byte) 0x7e);//最外层两字节为固定代码
        dataLists.add((byte) 0x7e);
        dataLists.add((byte) 0x01);
        dataLists.add((byte) 0x0d);//最外层两字节为固定代码
        dataLists.add((byte) 0x0a);
    }
    public static synchronized BackGroundMusicSocketUtils getSocketUtilsInstance(){
        // Every call re-arms resending, even when the instance already exists.
        udpGetTimeOut = false;
        if (socketUtils == null){
            socketUtils = new BackGroundMusicSocketUtils();
        }
        return socketUtils;
    }

    public void udpSend(final byte prototol, final List<Byte> parameterList, final UdpSendAcceptListener udpSendAcceptListener){
        // Built on the caller's thread before the worker starts, so the template is mutated
        // outside the worker.
        final byte[] sendDataBytes = getSendDataBytes(prototol,parameterList);
        Commonutils.runInThread(new Runnable() {
            @Override
            public void run() {
                MulticastSocket ms = null;
                try {
                    ms = new MulticastSocket();
                    // A time-to-live of 4 limits how many router hops the datagram may cross.
                    ms.setTimeToLive(4);
                    DatagramPacket dataPacket = new DatagramPacket(sendDataBytes,sendDataBytes.length, address,backgroundMusicPort);
                    ms.send(dataPacket);
                    ms.close();
                    // Listening starts only after the send has completed and the socket is closed.
                    acceptUdp(prototol,parameterList,udpSendAcceptListener);
                }catch (Exception e){
                    if (ms != null) ms.close();
                    e.printStackTrace();
                    new Handler(Commonutils.mainLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (udpSendAcceptListener != null)udpSendAcceptListener.onAcceptFiled("获取设备信息失败,请检查音乐设备网络状态");
                        }
                    });
                }
            }
        });
    }

    public void setUdpGetTimeOut(boolean udpGetTimeOut){
        BackGroundMusicSocketUtils.udpGetTimeOut = udpGetTimeOut;
    }

    /**
     * Replies are read on a worker thread and reported through a handler bound to the main looper,
     * so listener callbacks always run on the main thread.
     */
    public void acceptUdp(final byte prototol, final List<Byte> parameterList,final UdpSendAcceptListener udpSendAcceptListener){
        final  Handler handler = new Handler(Commonutils.mainLooper){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (udpGetTimeOut){
                    if (udpSendAcceptListener != null)udpSendAcceptListener.onAcceptFiled("获取设备信息失败,请检查音乐设备网络状态");
                }else {
                    if (msg.what ==acceptUdpSuccess ){
                        if (udpSendAcceptListener != null)udpSendAcceptListener.onAcceptSuccess((DatagramPacket)msg.obj);
                    }else {
                        // 未收到设备回复时重新发送
                        if (udpSendAcceptListener != null)udpSend(prototol,parameterList,udpSendAcceptListener);
                    }
                }

            }
        };

        Commonutils.runInThread(new Runnable()
        {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    // Binds the same port the broadcast targets, so this phone's own broadcast can
                    // arrive here too.
                    socket=new DatagramSocket(backgroundMusicPort);
                    // A 2 s wait with no packet throws, which falls into the generic catch and
                    // counts as a failure, so a silent device triggers a resend roughly every 2 s.
                    socket.setSoTimeout(2000);
                    byte[] data = new byte[1024];//创建字节数组，指定接收的数据包的大小
                    DatagramPacket packet = new DatagramPacket(data, data.length);//根据byte[]
                    socket.receive(packet);//将接收到的消息存入到这个数据包中
                    // A packet whose source equals this phone's Wi-Fi address is not a device
                    // reply; the 1 s pause slows the resend loop it triggers.
                    if(gettIp().equals(packet.getAddress().getHostAddress())){
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(acceptUdpFiled);
                    }else {
                        Message message = Message.obtain();
                        message.what = acceptUdpSuccess;
                        message.obj = packet;
                        handler.sendMessage(message);
                    }
                    socket.close();
                } catch (BindException e) {
                    e.printStackTrace();
                    if (socket !=null)socket.close();
                    // Paced by 1 s like the echo above, so a busy port does not resend at once.
                    handler.sendEmptyMessageDelayed(acceptUdpFiled, 1000);
                }catch (Exception e){
                    socket.close();
                    handler.sendEmptyMessage(acceptUdpFiled);
                    e.printStackTrace();
                }
            }
        });

    }

     /**
      * Reverses getSendDataBytes: the length field holds the parameter count plus 4, so
      * subtracting 4 gives how many bytes to copy starting at index 5, just after the protocol
      * byte.
      */
     public byte[] getRestoreData(byte[] packetData){//获得纯数据
         if (packetData == null || packetData.length < 5) return null;
         int lencehight = packetData[2];
         int lencelow   = packetData[3];
         int dataLength = AddFunctionUtils.twoBytesToint((byte) lencehight,(byte) lencelow)- 4;
         // Rejects a negative length or one that would read past the buffer; the check leaves room
         // for the five leading bytes.
         if (dataLength < 0 || dataLength > packetData.length - 5) return null;
         byte[] dataBytes = new byte[dataLength];
         int index = 5;
         for (int i = 0; i < dataLength; i++)
         {
             dataBytes[i] = packetData[index];
             index += 1;
         }
         return  dataBytes;
    }

    /**
     * Unlike the UDP path, there is no retry; any exception or unparseable reply becomes a single
     * failure callback.
     */
    public void tcpSend(final String ip,final byte prototol, final List<Byte> parameterList, final TcpSendAcceptListener tcpSendAcceptListener){
        final  Handler handler = new Handler(Commonutils.mainLooper){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what ==acceptUdpSuccess ){
                    if (tcpSendAcceptListener != null)tcpSendAcceptListener.onAcceptSuccess((byte[])msg.obj);
                }else {
                    if (tcpSendAcceptListener != null)tcpSendAcceptListener.onAcceptFiled("操作失败,请检查设备当前状态");
                }
            }
        };
        final byte[] sendData = getSendDataBytes(prototol,parameterList);
        Commonutils.runInThread(new Runnable()
        {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    socket = new Socket(ip,backgroundMusicPort);
                    socket.setSoTimeout(2000);
                    OutputStream out = socket.getOutputStream();
                    out.write(sendData);
                    InputStream is = socket.getInputStream();
                    byte[] paketbytes = new byte[1024];//字节数组
                    // Only one read is made, so the whole reply has to arrive in that read and fit
                    // in 1024 bytes; anything beyond it is ignored.
                    is.read(paketbytes);
                    out.close();
                    is.close();
                    socket.close();
                    byte[] restoreData = getRestoreData(paketbytes);
                    if (restoreData != null ){
                        Message restoreMessage = Message.obtain();
                        restoreMessage.what = acceptUdpSuccess;
                        restoreMessage.obj = restoreData;
                        handler.sendMessage(restoreMessage);
                    } else {
                        handler.sendEmptyMessage(acceptUdpFiled);
                    }
                } catch (Exception e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    handler.sendEmptyMessage(acceptUdpFiled);
                    e.printStackTrace();
                }
            }
        });


    }
    /**
     *获取发送数据bytes
     */
    private byte[] getSendDataBytes(byte prototol, List<Byte> parameterList){
        // The length field counts parameters plus 4, e.g. 2 parameters give 6, written as high
        // byte 0x00 and low byte 0x06.
        int dataLenth;
        if (parameterList == null)dataLenth = 4;
        else dataLenth = parameterList.size() + 4;
        // Inserting at 2, 3 and 4 pushes the template's third byte and the two-byte trailer
        // rightward, so 2 parameters yield 7e 7e 00 06 P a b 01 0d 0a, ten bytes.
        dataLists.add(2,(byte) (dataLenth >> 8));
        dataLists.add(3,(byte) (dataLenth & 0xFF));
        dataLists.add(4,prototol);
        int parameterStartindex = 5;
        if (parameterList != null){
            for (Byte aparameterByte:parameterList) {
                dataLists.add(parameterStartindex, aparameterByte);
                parameterStartindex ++ ;
            }
        }
        byte[] dataBytes = new byte[dataLists.size()];
        for (int i = 0; i < dataLists.size(); i++){
            dataBytes[i] =  dataLists.get(i);
        }
        // Restores the five-byte template so the next call starts from the header and trailer
        // alone.
        dataLists.clear();
        initDataBase();
        return dataBytes;
    }


    private static void distributeByMethd(int protocol, byte[] dataBytes){
        // Masking gives the unsigned value, so a byte of (byte) 0xC5, which is -59, matches case
        // 197.
        switch (protocol & 0xFF){
            case 197:
            case 208:
            case 210:
            case 221:
            case 223:
            case 225:
            case 227: {
                Commonutils.showToast(Smart360Application.getInstance(),"操作成功");
                break;
            }
            default: break;
        }
    }

    public static int decToHex(int dec)
    {
        // Keeps only the low 8 bits as an unsigned int; for example -1 becomes 255.
        return  (dec & 0xFF);
    }

    public static String getBroadcastIp(){
        StringBuilder sb = new StringBuilder("");
        String[] ipsplit = gettIp().split("\\.");
        for (int i = 0; i < ipsplit.length; i++) {
            sb.append(i == ipsplit.length - 1? "255" :ipsplit[i]);
            sb.append(".");
        }

        String ip = sb.toString().trim();
        return  ip.substring(0,ip.length()- 1);
    }
    public static String gettIp()
    {
        StringBuilder sb = new StringBuilder("");
        WifiManager wifiManager = (WifiManager) Smart360Application.getInstance().getApplicationContext()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) { //检测wifi是否开启
            // Reading the IP turns Wi-Fi on when it is off.
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return  intToIp(ipAddress);
    }

    /**
     * The int from WifiInfo is read lowest byte first: 0x1701A8C0 gives 192.168.1.23.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) +
                "." + (i >> 24 & 0xFF);
    }
}
