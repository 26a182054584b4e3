/*
 * Builds the JSON control messages for the gateway's devices, scenes, rooms and infrared remotes,
 * and sends each one through the shared ConnectionManager as soon as it is built. Each public
 * method assembles its message, mostly by string concatenation with text values passed through
 * quote. It then hands the message to connectionManager.send and returns the same text whether or
 * not the send worked. Exceptions from send never reach the caller, so the return value says
 * nothing about delivery. The singleton instance holds no state of its own; the only shared state
 * is the static connectionManager.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.util.Log;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.bean.DeleteDeviceFromSceneBean;
import ixmebex.cn.dsns_znjj.bean.IRCOMMANDBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * 重启网关
     */
    public static final String CHONGQI_NETWORK = "{\"PID\":0xC,\"COMMAND\":00,\"TYPE\":0,\"MAC\":0}";
    /**
     * 闭网络
     */
    public static final String CLOSE_NETWORK = "{\"PID\":0xC,\"COMMAND\":02,\"TYPE\":0,\"MAC\":0}";
    /**
     * 开网
     */
    public static final String OPEN_NETWORK = "{\"PID\":0xC,\"COMMAND\":01,\"TYPE\":0,\"MAC\":0}";
    /**
     * 复位
     */
    public static final String RESET_NETWORK = "{\"PID\":0xC,\"COMMAND\":04,\"TYPE\":0,\"MAC\":0}";
    private static JsonUtils instance;
    /**
     * Fetched once when the class loads and shared by every method. Because it is public and not
     * final, code elsewhere can replace it, and that changes where all later messages go.
     */
    public static ConnectionManager connectionManager = ConnectionManager.getInstance();

    private JsonUtils() {
    }

    /**
     * Locks on the class on every call, so the instance is created at most once even when callers
     * run concurrently.
     */
    public static JsonUtils getInstance() {
        synchronized (JsonUtils.class) {
            if (instance == null) {
                instance = new JsonUtils();
            }
        }
        return instance;
    }

    /**
     * JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and control
     * characters. For example, the name Hall"2 comes out as "Hall\"2" with the outer quotes
     * included. A null argument becomes the text null first, so it is sent as the JSON string
     * "null", not as JSON null.
     */
    private static String quote(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * 删除设备
     *
     * @param roomname      房间的名字
     * @param equipmentname 设备名字
     * @param roomId        房间的id
     * @param mac           设备的mac地址
     * @param type          设备的类型
     */
    public String deleteDevice(String roomname, String equipmentname, int roomId, int mac, int type) {
        // The 00 is a Java int literal equal to zero and prints as 0. For example,
        // deleteDevice("Hall", "Lamp", 3, 1001, 2) yields
        // {"ROOMNAME":"Hall","EQUIPMENTNAME":"Lamp","ROOMID":3,"MAC":1001,"PID":2,"COMMAND":0,"TYPE":2}.
        String str = "{\"ROOMNAME\":" + quote(roomname) + "," + "\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"ROOMID\":" + roomId + "," + "\"MAC\":" + mac + "," + "\"PID\":2," + "\"COMMAND\":" + 00 + "," + "\"TYPE\":" + type + "}";
        // The inner catch prints an XMPPException and the outer catch silently drops any other
        // Throwable, so the built text is returned whatever send does; the same pattern repeats in
        // the methods below.
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;

    }

    /**
     * 修改设备名称
     *
     * @param equipmentname  修改后的设备名字
     * @param roomId         房间的id
     * @param mac            设备的mac地址
     * @param type
     */
    public String deviceModify(String equipmentname, int roomId, int mac, int type) {
        // Carries the same fields as deleteDevice minus ROOMNAME, with PID 7 in place of 2, and
        // ends with a newline.
        String str="{\"EQUIPMENTNAME\":"+quote(equipmentname)+","+"\"ROOMID\":"+roomId+","+"\"MAC\":"+mac+","+"\"PID\":"+7+","+"\"COMMAND\":"+00+","+"\"TYPE\":"+type+"}"+"\n";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 修改磁感设备名称
     * @param equipmentname 修改后的设备名字
     * @param roomId        房间的id
     * @param mac           设备的mac地址
     * @param type          设备类型
     * @param onlineoffline
     */

    public String deviceMagnetModify(String equipmentname, int roomId, int mac, int type, int onlineoffline) {
        // Uses PID 7 like deviceModify but sends ONLINEOFFLINE where deviceModify sends COMMAND.
        String str = "{\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"ROOMID\":" + roomId + "," + "\"MAC\":" + mac + "," + "\"PID\":" + 7 + "," + "\"ONLINEOFFLINE\":" + onlineoffline + "," + "\"TYPE\":" + type + "}" + "\n";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 场景控制，执行场景
     *
     * @param sceneid
     * @param scenename
     */

    public String controlScene(int sceneid, String scenename) {
        // The PID is inserted as the literal text 0x20, not converted to a decimal number.
        String str = "{\"PID\":" + "0x20" + "," + "\"SCENEID\":" + sceneid + "," + "\"SCENENAME\":" + quote(scenename) + "}" + "\n";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }


    /**
     * 修改场景的名称和定时 (PID 0x23 = 35); the other scene fields are left out and stay as they are.
     * The reply comes back as AddSceneBeanOpration with PID 35.
     */
    public String modifyScene(Integer sceneid, String scenename, int timeonoff, String time) {
        // Built from a bean with Gson instead of by concatenation, so Gson does all quoting. Gson
        // skips null fields by default, so a null sceneid or time is left out of the message.
        ixmebex.cn.dsns_znjj.bean.ModifySceneBean bean = new ixmebex.cn.dsns_znjj.bean.ModifySceneBean();
        bean.setPID(35);
        bean.setSCENEID(sceneid);
        bean.setSCENENAME(scenename);
        bean.setSCENETIMEONOFF(timeonoff);
        bean.setSCENETIME(time);
        String str = new Gson().toJson(bean);
        try {
            // Only Exception is caught here, so an Error thrown by send still propagates, unlike
            // in the Throwable-catching methods.
            connectionManager.send(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 删除场景。
     *
     * @param sceneid
     */
    public String deleteScene(int sceneid) {

        // Sends only the scene id and has no trailing newline, unlike controlScene.
        String str = "{\"PID\":" + 34 + "," + "\"SCENEID\":" + sceneid + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 删除场景下的某个设备
     *
     * @param sceneid
     * @param scenename
     * @param mac
     * @param ircommand
     * @param irid
     */

    public String deleteDeviceToScene(int sceneid, String scenename, int mac, IRCOMMANDBean ircommand, int irid) {
        DeleteDeviceFromSceneBean bean = new DeleteDeviceFromSceneBean(ircommand, 37, scenename, mac, irid, sceneid);
        Gson gson = new Gson();
        try {
            try {
                // The bean is serialized twice: once for sending and once again for the return
                // value.
                connectionManager.send(gson.toJson(bean));

            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } finally {
            // Returning from finally discards any exception still in flight, including non-XMPP
            // exceptions from send, so send failures never reach the caller.
            return gson.toJson(bean);
        }
    }


    /**
     * 添加房间
     *
     * @param roomname
     */

    public String addRoom(String roomname) {
        // Only the quoted room name is sent; the PID is the literal text 0x2C.
        String str = "{\"PID\":" + "0x2C" + "," + "\"ROOMNAME\":" + quote(roomname) + "}" + "\n";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 删除房间
     *
     * @param roomid
     */

    public String deleteRoom(int roomid) {
        // ROOMNAME is a fixed literal here, so only roomid changes from call to call.
        String str = "{\"PID\":" + "0x2D" + "," + "\"ROOMID\":" + roomid + "," + "\"ROOMNAME\":\"我来了\"}" + "\n";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 修改房间名字
     *
     * @param roomid
     * @param roomname
     */

    public String modifyRoom(int roomid, String roomname) {
        // Identifies the room by roomid and carries the new quoted name.
        String str = "{\"PID\":" + "0x2E" + "," + "\"ROOMID\":" + roomid + "," + "\"ROOMNAME\":" + quote(roomname) + "}" + "\n";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 开一路灯
     */
    public String openOneLight(int roomid, String roomname, String equipmentname, int mac, int type) {
        // PID 0 and COMMAND 12 are fixed; closeOneLight sends the same fields with COMMAND 8.
        String str = "{\"ROOMNAME\":" + quote(roomname) + "," + "\"ROOMID\":" + roomid + "," + "\"PID\":" + 00 + "," + "\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"MAC\":" + mac + "," + "\"COMMAND\":" + 12 + "," + "\"TYPE\":" + type + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 关一路灯
     *
     * @param roomid        房间id
     * @param roomname      房间名字
     * @param equipmentname 设备名字
     * @param mac           设备的唯一标识
     * @param type          设备类型
     */

    public String closeOneLight(int roomid, String roomname, String equipmentname, int mac, int type) {
        String str = "{\"ROOMNAME\":" + quote(roomname) + "," + "\"ROOMID\":" + roomid + "," + "\"PID\":" + 00 + "," + "\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"MAC\":" + mac + "," + "\"COMMAND\":" + 8 + "," + "\"TYPE\":" + type + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }


    /**
     * 插座控制
     *
     * @param roomid
     * @param roomname
     * @param equipmentname
     * @param mac
     * @param commond
     */
    public String closeopenSlot(int roomid, String roomname, String equipmentname, int mac, int commond) {
        // TYPE is fixed at 9 and the caller chooses COMMAND, so this one method covers both
        // switching on and switching off.
        String str = "{\"ROOMNAME\":" + quote(roomname) + "," + "\"ROOMID\":" + roomid + "," + "\"PID\":" + 00 + "," + "\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"MAC\":" + mac + "," + "\"COMMAND\":" + commond + "," + "\"TYPE\":" + 9 + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }


    /**
     * 开两路灯或关
     *
     * @param roomid
     * @param roomname
     * @param equipmentname
     * @param mac
     * @param type
     */
    public String controlTwoLight(int roomid, String roomname, String equipmentname, int mac, int command, int type) {
        // Same layout as controlThreeLight and the curtain message; only the caller-supplied
        // command and type differ.
        String str = "{\"ROOMNAME\":" + quote(roomname) + "," + "\"ROOMID\":" + roomid + "," + "\"PID\":" + 00 + "," + "\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"MAC\":" + mac + "," + "\"COMMAND\":" + command + "," + "\"TYPE\":" + type + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    public String controlTwoSceneLight(int roomid, String roomname, String equipmentname, int mac, int command) {
        // Same as controlTwoLight, but with TYPE fixed at 33.
        String str = "{\"ROOMNAME\":" + quote(roomname) + "," + "\"ROOMID\":" + roomid + "," + "\"PID\":" + 00 + "," + "\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"MAC\":" + mac + "," + "\"COMMAND\":" + command + "," + "\"TYPE\":" + 33 + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 开三路灯
     *
     * @param roomid
     * @param roomname
     * @param equipmentname
     * @param mac
     * @param type
     */
    public String controlThreeLight(int roomid, String roomname, String equipmentname, int mac, int command, int type) {
        String str = "{\"ROOMNAME\":" + quote(roomname) + "," + "\"ROOMID\":" + roomid + "," + "\"PID\":" + 00 + "," + "\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"MAC\":" + mac + "," + "\"COMMAND\":" + command + "," + "\"TYPE\":" + type + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * util 窗帘控制
     *
     * @param roomid
     * @param roomname
     * @param equipmentname
     * @param mac
     * @param command
     * @param TYPE
     */
    public String controlCurtains(int roomid, String roomname, String equipmentname, int mac, int command) {
        // Curtains are equipment TYPE 4.
        return controlCurtains(roomid, roomname, equipmentname, mac, command, 4);
    }

    public String controlCurtains(int roomid, String roomname, String equipmentname, int mac, int command, int TYPE) {
        // The six-argument form lets a caller override the curtain TYPE that the five-argument
        // overload fixes at 4.
        String str = "{\"ROOMNAME\":" + quote(roomname) + "," + "\"ROOMID\":" + roomid + "," + "\"PID\":" + 00 + "," + "\"EQUIPMENTNAME\":" + quote(equipmentname) + "," + "\"MAC\":" + mac + "," + "\"COMMAND\":" + command + "," + "\"TYPE\":" + TYPE + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * util 添加红外设备
     *
     * @param irid
     * @param irstudy
     * @param ircid
     * @param irbid
     * @param irname
     * @param irtype
     * @param irzip
     * @param roomid
     */
    public String addIrDevices(int irid, String irstudy, String ircid, int irbid, String irname, int irtype, int irzip, int roomid, int irVer) {
        // A device added without a brand (learned remote) has COMMON 0.
        return addIrDevices(irid, irstudy, ircid, irbid, irname, irtype, irzip, roomid, irVer, 0);
    }

    public String addIrDevices(int irid, String irstudy, String ircid, int irbid, String irname, int irtype, int irzip, int roomid, int irVer, int common) {
        // irstudy is spliced in without quote, so it must already be a valid JSON value such as a
        // number, while ircid and irname are quoted. The room key here is ROOM_ID, not ROOMID as
        // in modifyIrDevices.
        String str = "{\"PID\":" + "0x43" + "," + "\"IRID\":" + irid + "," + "\"IRSTUDY\":" + irstudy + "," + "\"IRCID\":" + quote(ircid) + "," + "\"IRBID\":" + irbid + "," + "\"IRNAME\":" + quote(irname) + "," + "\"IRTYPE\":" + irtype + "," + "\"IRZIP\":" + irzip + "," + "\"ROOM_ID\":" + roomid + "," + "\"COMMON\":" + common + "," + "\"IRVER\":" + irVer + "}";
        // The full message is logged before sending.
        Log.d("JsonUtils", str);
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * util 修改红外设备
     *
     * @param irid
     * @param irName
     * @param roomid
     */

    public String modifyIrDevices(int irid, String irName, int roomid) {
        // Only the name and room of the remote are sent, keyed by irid.
        String str = "{\"PID\":" + "0x41" + "," + "\"IRID\":" + irid + "," + "\"IRNAME\":" + quote(irName) + "," + "\"ROOMID\":" + roomid + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * util 删除红外设备
     *
     * @param irid
     * @param study
     * @param roomid
     * @param type
     * @param mac
     * @param ircid
     */

    public String deleteIrDevices(int irid, int study, int roomid, int type, int mac, String ircid) {
        // Unlike addIrDevices, study is an int here, so it is always written as a number.
        String str = "{\"PID\":" + "0x42" + "," + "\"IRID\":" + irid + "," + "\"IRSTUDY\":" + study + "," + "\"ROOMID\":" + roomid + "," + "\"TYPE\":" + type + "," + "\"MAC\":" + mac + "," + "\"IRCID\":" + quote(ircid) + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 添加或修改红外按钮。
     */

    public String studyIr(int irid, int command, int roomid, int type, int mac) {
        // Names the button only by command on device irid; no name or code data goes with it.
        String str = "{\"PID\":" + "0x44" + "," + "\"IRID\":" + irid + "," + "\"COMMAND\":" + command + "," + "\"ROOMID\":" + roomid + "," + "\"TYPE\":" + type + "," + "\"MAC\":" + mac + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * util 控制红外设备
     *
     * @param cid
     * @param irid
     * @param command
     * @param roomid
     * @param type
     * @param mac
     * @param irrcommand
     * @param zip
     */

    public String controlIrDevices(String cid, String irid, int command, int roomid, int type, int mac, String irrcommand, int zip, int irVer) {
        // irid arrives as a String but is inserted unquoted, so it must hold a JSON number; cid
        // and irrcommand are quoted. The key is IRRCCOMMAND, spelled differently from the
        // parameter name.
        String str = "{\"PID\":" + "0x40" + "," + "\"IRID\":" + irid + "," + "\"COMMAND\":" + command + "," + "\"ROOMID\":" + roomid + "," + "\"TYPE\":" + type + "," + "\"MAC\":" + mac + "," + "\"IRRCCOMMAND\":" + quote(irrcommand) + "," + "\"ZIP\":" + zip + "," + "\"IRCID\":" + quote(cid) + "," + "\"IRVER\":" + irVer + "}";
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 获取云端码库
     *
     * @param roomid
     * @param type
     * @param mac
     * @param irrcommand
     * @param zip
     * @param irVer
     */

    public String getYunDuanIR(int roomid, int type, int mac, String irrcommand, int zip, String IRSRC, int irVer) {
        // COMMAND is always 0 here; IRSRC and irrcommand are quoted and the other fields are
        // numbers. The text is logged before sending.
        String str = "{\"PID\":" + "0x45" + "," + "\"COMMAND\":" + 00 + "," + "\"ROOMID\":" + roomid + "," + "\"TYPE\":" + type + "," + "\"MAC\":" + mac + "," + "\"IRRCCOMMAND\":" + quote(irrcommand) + "," + "\"ZIP\":" + zip + "," + "\"IRVER\":" + irVer + "," + "\"IRSRC\":" + quote(IRSRC) + "}";
        Log.d("JsonUtils", str);
        try {
            try {
                connectionManager.send(str);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }

        return str;
    }

}
