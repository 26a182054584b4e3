/*
 * Wraps a TCP command protocol for a background-music device. Each public method sends one command
 * byte, plus optional parameter bytes, to the address stored by initIp, using the shared
 * BackGroundMusicSocketUtils instance. It then turns the asynchronous reply into a call on a
 * BackGroundUtilsCallBackLIstener. Callers get the lazily created singleton, call initIp, then
 * issue commands; musicdeviceIp is read when each command is sent, so changing it redirects later
 * commands for every user of the singleton. A reply is read as a success flag, a signed first
 * byte, a Commonutils.handleHex number (sometimes divided by 1000) or a UTF-8 string, and failures
 * report false, 0 or an empty string.
 */
package ixmebex.cn.dsns_znjj.utils;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.BackgroundMusicContants;
import ixmebex.cn.dsns_znjj.interf.BackGroundUtilsCallBackLIstener;
import ixmebex.cn.dsns_znjj.interf.TcpSendAcceptListener;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class BackGroundMusicUtils implements BackgroundMusicContants {
    /**
     * Single shared instance, created on the first call to getBackGroundMusicUtilsInstance and
     * then reused for the life of the process.
     */
    private static BackGroundMusicUtils backGroundMusicUtils;
    /**
     * Socket helper fetched once in the constructor; every command in this class goes through its
     * tcpSend with the device address, a command byte, an optional parameter list and a reply
     * listener.
     */
    private BackGroundMusicSocketUtils socketUtilsInstance;
    /**
     * Device address read by every command at send time; it stays null until initIp is called, so
     * initIp must come before the first command.
     */
    private String musicdeviceIp;

    public BackGroundMusicUtils() {
        socketUtilsInstance = BackGroundMusicSocketUtils.getSocketUtilsInstance();
    }

    /**
     * Synchronized so two threads making the first call cannot each create an instance. The
     * constructor is still public, so code calling it directly gets a separate object with its own
     * address.
     */
    public static synchronized BackGroundMusicUtils getBackGroundMusicUtilsInstance() {
        if (backGroundMusicUtils == null) {
            backGroundMusicUtils = new BackGroundMusicUtils();
        }
        return backGroundMusicUtils;
    }

    /**
     * Only stores the address; nothing is sent, and the new value applies to commands issued after
     * this call on the same object.
     */
    public void initIp(String musicdeviceIp) {
        this.musicdeviceIp = musicdeviceIp;
    }

    /**
     * 暂停或继续播放
     */
    public void setPlayPause(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        // Command byte -63 with no parameters; the reply payload is ignored, and any successful
        // reply counts as success.
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -63, null, new TcpSendAcceptListener() {

            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(true);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                // The failure text comes from the socket layer and is shown as a toast before the
                // listener is told false.
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(false);
                }
            }
        });
    }

    /**
     * 设置上一曲或下一曲
     *
     * @param isNext 是否下一曲
     */
    public void setLastOrNextMusic(boolean isNext, final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        // Previous is sent as -62 and next as -61; for example isNext = true switches the command
        // byte to -61 before sending.
        byte contol = -62;
        if (isNext) {
            contol = -61;
        }
        socketUtilsInstance.tcpSend(musicdeviceIp, contol, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(true);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(false);
                }
            }
        });
    }

    /**
     * 获取或设置播放模式
     */
    public void getOrSetPlayModle(boolean isGet, final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        // One parameter byte picks the direction under the same command byte -60: isGet true sends
        // 48, false sends 49.
        List<Byte> sendDataBYtes = new ArrayList<Byte>();
        if (isGet) {
            sendDataBYtes.add((byte) 48);
        } else {
            sendDataBYtes.add((byte) 49);
        }
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -60, sendDataBYtes, new TcpSendAcceptListener() {

            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                // Reads the first reply byte as a signed value, so the reply must carry at least
                // one byte; a reply byte 0xC8 reaches the listener as -56.
                int returnCallBack = dataBYtes[0];
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.intCallBack(returnCallBack);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    // Failure reports 0, so a listener cannot tell it apart from a real value of 0
                    // without the toast.
                    backGroundUtilsCallBackLIstener.intCallBack(0);
                }
            }
        });
    }

    /**
     * 设置音乐播放的音量
     */
    public void setPlayVol(boolean addVol, final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        // The single parameter byte is 49 when addVol is true and 48 when it is false; the command
        // byte is -59.
        List<Byte> sendDataBYtes = new ArrayList<Byte>();
        if (addVol) {
            sendDataBYtes.add((byte) 49);
        } else {
            sendDataBYtes.add((byte) 48);
        }
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -59, sendDataBYtes, new TcpSendAcceptListener() {

            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                // Unlike setPlayPause, success here also shows a fixed success toast before
                // notifying the listener.
                Commonutils.showToast(Smart360Application.getInstance(), "操作成功");
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(true);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(false);
                }
            }
        });
    }

    /**
     * 获取播放状态
     */
    public void getPlayModle(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        // Command -58 with no parameters; the reply is decoded like getOrSetPlayModle, from the
        // signed first byte.
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -58, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                int returnCallBack = dataBYtes[0];
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.intCallBack(returnCallBack);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.intCallBack(0);
                }
            }
        });
    }

    /**
     * 获取当前播放的音乐的总长度
     */
    public void getNowPlayMusicLength(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -56, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    // The handleHex result is divided by 1000 with integer division, so the
                    // remainder is dropped: 215900 becomes 215. This matches
                    // setPlayMusicPrgIndexNow, which multiplies seconds by 1000 before sending.
                    backGroundUtilsCallBackLIstener.intCallBack(Commonutils.handleHex(dataBYtes, false) / 1000);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.intCallBack(0);
                }
            }
        });
    }

    /**
     * 获取播放进度
     */
    public void getPlayMusicPrgIndexNow(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -55, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    // Decoded the same way as getNowPlayMusicLength, so progress and total length
                    // reach the listener in the same unit and can be compared directly.
                    backGroundUtilsCallBackLIstener.intCallBack(Commonutils.handleHex(dataBYtes, false) / 1000);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.intCallBack(0);
                }
            }
        });
    }

    /**
     * 获取当前播放的音乐数据
     */
    public void getNowPlayMusicData(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -54, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    try {
                        // The whole payload is decoded as UTF-8 without trimming, so any padding
                        // bytes in the reply stay in the string.
                        backGroundUtilsCallBackLIstener.stringCallBack(new String(dataBYtes, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 support is required of every Java platform, so this branch is not
                        // reached in practice; if it were, only a toast would show and the
                        // listener would get no call.
                        e.printStackTrace();
                        Commonutils.showToast(Smart360Application.getInstance(), "歌曲名解析异常");
                    }
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    // Failure reports an empty string rather than null.
                    backGroundUtilsCallBackLIstener.stringCallBack("");
                }
            }
        });
    }

    /**
     * 获取房间信息
     */
    public void getDeviceRommData(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -53, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    try {
                        // Decoded the same way as getNowPlayMusicData; only the toast text on the
                        // decoding branch differs.
                        backGroundUtilsCallBackLIstener.stringCallBack(new String(dataBYtes, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Commonutils.showToast(Smart360Application.getInstance(), "房间信息解析异常");
                    }
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.stringCallBack("");
                }
            }
        });
    }

    /**
     * 设置播放进度
     *
     * @param prgIndexS 进度(秒)
     */
    public void setPlayMusicPrgIndexNow(int prgIndexS, final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        // Seconds become milliseconds before hex encoding; for example 60 becomes 60000. The int
        // product overflows when prgIndexS is above 2147483.
        String prgIndexMsHexStr = Commonutils.decToHex(prgIndexS * 1000);
        List<Byte> parameterList = new ArrayList<Byte>();

        // split the millisecond hex string into one byte per two hex digits
        char[] prgIndexMsHexchars = prgIndexMsHexStr.toCharArray();
        // Each pass reads characters i and i + 1, so the hex string must have an even number of
        // digits. If decToHex returns "EA60" for 60000, the loop yields the bytes 0xEA then 0x60,
        // most significant first.
        for(int i = 0;i < prgIndexMsHexchars.length;i += 2){
            String parameter = "" + prgIndexMsHexchars[i] + prgIndexMsHexchars[i + 1];
            // BigInteger parses the two digits as 0 to 255, and the byte cast wraps values above
            // 127 while keeping the bit pattern: "EA" is 234, stored as -22.
            parameterList.add((byte)new BigInteger(parameter,16).intValue());
        }
        // Command -52 carries the millisecond bytes as its parameters; how many there are depends
        // on the length of the hex string.
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -52, parameterList, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                Commonutils.showToast(Smart360Application.getInstance(), "操作成功");
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(true);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(false);
                }
            }
        });
    }

    /**
     * 获取音乐总数
     */
    public void getMusicTote(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -50, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    // Unlike the length and progress queries, the handleHex count is passed on
                    // without dividing by 1000.
                    backGroundUtilsCallBackLIstener.intCallBack(Commonutils.handleHex(dataBYtes, false));
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    // Failure reports through boolenCallBack(false), not intCallBack, so a
                    // listener waiting for the count must also handle the boolean callback.
                    backGroundUtilsCallBackLIstener.boolenCallBack(false);
                }
            }
        });
    }

    /**
     * 获取单个音乐数据
     */
    public void getSingMusicData(int musicIndex, final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        List<Byte> parameterList = new ArrayList<Byte>();
        // The cast keeps only the low 8 bits, so only indices 0 to 255 are distinct: 300 is sent
        // as 44, and 200 goes out as the byte pattern 0xC8.
        parameterList.add((byte) musicIndex);
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -49, parameterList, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    try {
                        backGroundUtilsCallBackLIstener.stringCallBack(new String(dataBYtes, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        // Here the decoding branch shows no toast and does not call the listener.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.stringCallBack("");
                }
            }
        });
    }

    /**
     * 通过音乐序号播放音乐
     */
    public void playMusicByIndex(int musicIndex, final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        List<Byte> parameterList = new ArrayList<Byte>();
        // Same single-byte index encoding as getSingMusicData, under command -48.
        parameterList.add((byte) musicIndex);
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -48, parameterList, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                Commonutils.showToast(Smart360Application.getInstance(), "操作成功");
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(true);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.boolenCallBack(false);
                }
            }
        });
    }

    /**
     * 获取播放音乐的歌手
     */
    public void getPlayMusicSinger(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -47, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    try {
                        backGroundUtilsCallBackLIstener.stringCallBack(new String(dataBYtes, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // Unlike the other string queries, the decoding branch still notifies the
                        // listener, with an empty string.
                        backGroundUtilsCallBackLIstener.stringCallBack("");
                    }
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.stringCallBack("");
                }
            }
        });
    }

    /**
     * 设置音量
     */
    public void setVol(int vol) {
        // No listener is taken, so the outcome shows only as a toast; vol is cut to its low 8
        // bits, as with the music index.
        List<Byte> parameterList = new ArrayList<Byte>();
        parameterList.add((byte) vol);
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -46, parameterList, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                Commonutils.showToast(Smart360Application.getInstance(), "操作成功");
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
            }
        });
    }

    /**
     * 获取音量
     */
    public void getVol(final BackGroundUtilsCallBackLIstener backGroundUtilsCallBackLIstener) {
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -45, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                if (backGroundUtilsCallBackLIstener != null) {
                    // The signed first byte is passed straight through, so a reply byte above 127
                    // reaches the listener as a negative number.
                    backGroundUtilsCallBackLIstener.intCallBack(dataBYtes[0]);
                }
            }

            @Override
            public void onAcceptFiled(String filed) {
                // This is the only failure path here that shows no toast; the listener just
                // receives 0.
                if (backGroundUtilsCallBackLIstener != null) {
                    backGroundUtilsCallBackLIstener.intCallBack(0);
                }
            }
        });
    }

    /**
     * 静音设置
     */
    public void setmute() {
        // Command -29 with no parameters and no listener; the result shows only as a toast.
        socketUtilsInstance.tcpSend(musicdeviceIp, (byte) -29, null, new TcpSendAcceptListener() {
            @Override
            public void onAcceptSuccess(byte[] dataBYtes) {
                Commonutils.showToast(Smart360Application.getInstance(), "操作成功");
            }

            @Override
            public void onAcceptFiled(String filed) {
                Commonutils.showToast(Smart360Application.getInstance(), filed);
            }
        });
    }
}
