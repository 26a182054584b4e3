/*
 * Gathers stateless and lightly stateful helpers for the app's smart-home screens: screen size and
 * dp/px conversion, choosing which box is the default, filtering rooms, grouping devices by room
 * and picking device icons, and turning weekday and schedule strings into Chinese display text.
 * The instance methods are reached through the lazily created singleton, which also holds the two
 * pieces of shared state: the last accepted click time and one cached "mm:ss" formatter.
 * formatTimeStr drives a chain of private parsers (header, time, repetition) that all read the
 * same comma-split field array. The nested Phone and Assistant classes are static and independent:
 * Phone reads the device id, MAC and Wi-Fi IP through one cached WifiManager, and Assistant reads
 * this package's version.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.devicemanager.SBUserInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.assistant.smarthome.SBRoom;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.UserEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class AssiUtils
{

    private final String TAG = AssiUtils.class.getSimpleName();

    /**
     * Created on the first getInstance call; because mLastClickTime and dateFormat live on it,
     * every caller that goes through getInstance shares them.
     */
    private static AssiUtils instance;

    /**
     * Time in milliseconds of the last click that isFastDoubleClick accepted; starts at 0, so the
     * first click is always accepted.
     */
    private long mLastClickTime;


    private AssiUtils()
    {

    }

    /**
     * The first call builds the instance, and later calls hand back the stored object instead of
     * building another.
     */
    public static AssiUtils getInstance()
    {
        if(instance == null)
        {
            synchronized(AssiUtils.class)
            {
                instance = new AssiUtils();
            }
        }
        return instance;
    }

    /**
     * Any exception, for example a null context, is swallowed and 0 is returned, so callers have
     * to treat 0 as "unknown" and not as a real height.
     */
    public static int getScreenHeightPx(Context mContext)
    {
        int height = 0;
        try
        {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            height = dm.heightPixels;
        } catch(Exception e)
        {
        }
        return height;
    }

    /**
     * Same lookup as getScreenHeightPx; 0 is returned when anything fails.
     */
    public static int getScreenWidthPx(Context mContext)
    {
        int width = 0;
        try
        {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            width = dm.widthPixels;
        } catch(Exception e)
        {
        }
        return width;
    }

    /**
     * The starting value of 1 is always replaced by the display density. There is no exception
     * guard here, so a failure in the lookup reaches the caller, including callers of px2dip and
     * dip2px.
     */
    public static float getScreenDensity(Context mContext)
    {
        float density = 1;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        return density;
    }

    public int px2dip(Context context, float pxValue)
    {
        final float scale = getScreenDensity(context);
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number:
        // 301px at density 2.0 gives 150.5 + 0.5 = 151.0, so 151, while 300px gives 150.5, so 150.
        return (int) (pxValue / scale + 0.5f);
    }

    public int dip2px(Context context, float dpValue)
    {
        final float scale = getScreenDensity(context);
        // Same rounding as px2dip: 10dp at density 1.5 gives 15 + 0.5 = 15.5, which the cast
        // truncates to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds a new list of the same size and order in which every entry whose serial number equals
     * box.mSn is swapped for box. The input list itself is left unchanged. Every matching entry is
     * swapped, not just the first, and an entry with a null mSn throws on the equals call.
     */
    public ArrayList<SBBoxInfo> refreshSBBoxInfoList(List<SBBoxInfo> mSBBoxInfoList,SBBoxInfo box)
    {
        ArrayList<SBBoxInfo> subList = new ArrayList<SBBoxInfo>();
        for(int i = 0; i < mSBBoxInfoList.size(); i++)
        {
            SBBoxInfo item = mSBBoxInfoList.get(i);
            if(item.mSn.equals(box.mSn))
            {
                subList.add(box);
            } else
            {
                subList.add(item);
            }
        }
        return subList;
    }

    /**
     * Returns false only when the current user's id, turned into a string, is among the non-null
     * mUserID values; a null or empty list, or a list with only null ids, gives true.
     */
    public boolean selfIsUnbunded(ArrayList<SBUserInfo> sbUserInfos)
    {
        boolean ret = true;

        if(sbUserInfos != null)
        {
            // The id is turned into a string with "" + so that it can be compared with the string
            // ids in the list by equals.
            String userID = "" + UserEntity.getInstance().getUserId();

            List<String> list = new ArrayList<String>();
            for(SBUserInfo user : sbUserInfos)
            {
                if(user.mUserID != null)
                {
                    list.add(user.mUserID);
                }
            }
            if(list != null && list.size() > 0)
            {
                if(list.contains(userID))
                {
                    ret = false;
                }
            }
        }
        return ret;

    }

    /**
     * Picks the box to use as default, in this order: the first box flagged mIsDefaultDevice, then
     * the first online box, then the first box in the list. A flagged box is applied locally at
     * once, while an online or first box is sent to the engine through setDefaultBox(SBBoxInfo). A
     * null or empty list clears the default box.
     */
    public void setDefaultBox(List<SBBoxInfo> sbBoxInfos)
    {
        SBBoxInfo defaultBox = null;

        if(sbBoxInfos != null && sbBoxInfos.size() > 0)
        {
            for(SBBoxInfo itemSBBoxInfo : sbBoxInfos)
            {
                if(itemSBBoxInfo.mIsDefaultDevice)
                {
                    defaultBox = itemSBBoxInfo;
                    break;
                }
            }

            if(defaultBox != null)
            {
                // If the flagged box is already the selected one, nothing is done. Otherwise the
                // selection is stored first so that the getSelBoxSN call inside the
                // engine-creation line reads the new serial number.
                if(!defaultBox.mSn.equals(BoxEntity.getInstance().getSelBoxSN()))
                {
                    BoxEntity.getInstance().setSelBoxInfo(defaultBox.mSn, defaultBox.mName, defaultBox.mIsOnline);
                    AssistantServiceUtils.CreateModuleEngineByDefaultBox(BoxEntity.getInstance().getSelBoxSN());
                    BoxEntity.getInstance().notifyWhetherOfBox();
                }
            } else
            {
                for(SBBoxInfo itemSBBoxInfo : sbBoxInfos)
                {
                    if(itemSBBoxInfo.mIsOnline)
                    {
                        defaultBox = itemSBBoxInfo;
                        break;
                    }
                }
                if(defaultBox != null)
                {
                    setDefaultBox(defaultBox);
                } else
                {
                    // The list may hold a null element at index 0; the check keeps it out of
                    // setDefaultBox, which reads defaultBox.mSn.
                    defaultBox = sbBoxInfos.get(0);
                    if(defaultBox != null)
                    {
                        setDefaultBox(defaultBox);
                    }
                }
            }

        } else
        {
            BoxEntity.getInstance().clearDefaultBox();
        }
    }

    /**
     * Does not change the selected box directly. It stores the box as a temporary selection and
     * registers the set-default observer before it sends the set-default request by serial number.
     * defaultBox must not be null.
     */
    public void setDefaultBox(SBBoxInfo defaultBox)
    {
        BoxEntity.getInstance().setmTempSelBox(defaultBox);
        BoxEntity.getInstance().regSetDefaultBoxObserver();
        AssistantServiceUtils.BoxEngineSetDefaultBox(defaultBox.mSn);
    }


    /**
     * Returns the fixed room-name list minus every name already used by an added room. A null or
     * empty added list returns null, not the full list. If there are more added rooms than fixed
     * names, nothing is removed and the full fixed list is returned. removeAll drops every copy of
     * a matching name.
     */
    public ArrayList<String> getAvailableRoom(ArrayList<SBRoom> mAddedRoomList)
    {
        ArrayList<String> roomList = null;
        if(mAddedRoomList != null && mAddedRoomList.size() > 0)
        {
            roomList = new ArrayList<String>(Arrays.asList(AssiContacts.KeyList.SMART_ROOM_NAME_ARRY));
            if(roomList != null && roomList.size() >= mAddedRoomList.size())
            {
                ArrayList<String> addedNames = new ArrayList<String>();
                for(SBRoom addedRoom : mAddedRoomList)
                {
                    addedNames.add(addedRoom.mRoomName);
                }
                roomList.removeAll(addedNames);
            }
        }
        return roomList;
    }

    /**
     * Groups devices into per-room lists keyed by mRoomID, keeping input order within each list;
     * devices with an empty room id are dropped. For example, rooms "1", "1", "" give {"1":
     * [first, second]}. A null input returns null, and a device with a null mRoomID throws.
     */
    public Map<String, List<SBDevice>> categorySBDevByRoomId(ArrayList<SBDevice> listDatas)
    {
        Map<String, List<SBDevice>> resultMap = null;
        if(listDatas == null)
        {
            return null;
        }
        resultMap = new HashMap<String, List<SBDevice>>();
        for(SBDevice dev : listDatas)
        {
            String roomID = dev.mRoomID;
            if(roomID.length() > 0)
            {
                if(resultMap.containsKey(roomID))
                {
                    resultMap.get(roomID).add(dev);
                } else
                {
                    List<SBDevice> list = new ArrayList<SBDevice>();
                    list.add(dev);
                    resultMap.put(roomID, list);
                }
            }

        }
        return resultMap;


    }

    /**
     * Sorts each list in place by SBDevice's natural ordering, so the lists inside the input map
     * are reordered too. The new map holds those same list objects under the same keys.
     */
    private Map<String, List<SBDevice>> orderDeviceByRoom(Map<String, List<SBDevice>> temp)
    {
        Map<String, List<SBDevice>> resultMap;
        if(temp == null)
        {
            return null;
        }
        resultMap = new HashMap<String, List<SBDevice>>();
        for(Map.Entry<String, List<SBDevice>> entry : temp.entrySet())
        {
            Collections.sort(entry.getValue());
            resultMap.put(entry.getKey(), entry.getValue());
        }
        return resultMap;
    }

    /**
     * Builds a placeholder device for the given room that carries the add icon, an empty device
     * id, type "0" and the label "添加", so it can appear as an extra tile.
     */
    public SBDevice getAddIconByRoomId(String roomID)
    {
        SBDevice devAdd = new SBDevice();
        devAdd.mRoomID = roomID;
        SBDeviceInfo devInfo = new SBDeviceInfo();
        devInfo.mDevID = "";
        devInfo.mDevName = "添加";
        devInfo.mDevType = "0";
        devAdd.mDevInfo = devInfo;
        devAdd.mDevImg = R.drawable.ba_main_smart_icon_add;
        return devAdd;
    }

    /**
     * Returns a fresh mutable copy each call, so callers can edit the list without touching the
     * shared constant array.
     */
    public ArrayList<String> getHourList()
    {
        return new ArrayList<String>(Arrays.asList(AssiContacts.KeyList.SCENE_TIME_HOUR_ARRY));
    }

    public ArrayList<String> getMinuteList()
    {
        return new ArrayList<String>(Arrays.asList(AssiContacts.KeyList.SCENE_TIME_MINUTE_ARRY));
    }

    /**
     * weekID holds 1-based day numbers joined by "#@", and each number n becomes
     * SCENE_WEEK_ARRAY[n-1]; the labels are joined by single spaces. An empty string, or one with
     * only separators such as "#@" (which splits to zero entries), gives "永不". Seven or more
     * entries give "每天", and duplicates count toward the seven. A value that is not a number
     * throws NumberFormatException, and 0 or a number past the array length throws an index
     * exception.
     */
    public String getWeekByWeekID(String weekID)
    {
        String resultStr = "";
        if(weekID.length() <= 0)
        {
            resultStr = "永不";
        } else
        {
            String[] valueArray = weekID.split("#@");
            String[] weekArray = AssiContacts.KeyList.SCENE_WEEK_ARRAY;
            if(valueArray == null || valueArray.length <= 0)
            {
                resultStr = "永不";
            } else if(valueArray.length >= 7)
            {
                resultStr = "每天";
            } else
            {
                for(int i = 0; i < valueArray.length; i++)
                {
                    String value = valueArray[i];
                    int index = Integer.valueOf(value) - 1;
                    resultStr += weekArray[index] + " ";
                }
                // Removes the single space left after the last label.
                if(resultStr.endsWith(" "))
                {
                    resultStr = (String) resultStr.subSequence(0, resultStr.length() - 1);
                }
                // A plain string comparison, so it matches only when days 1 to 5 are given in that
                // order and the first five array entries are exactly these labels.
                if("周一 周二 周三 周四 周五".equals(resultStr))
                {
                    resultStr = "工作日";
                }
            }
        }
        return resultStr;
    }

    /**
     * Frame 0 of a new exception's stack trace is this method and frame 1 is its caller, so this
     * returns "[callerClass:callerMethod]".
     */
    public String _FUNC_()
    {
        StackTraceElement ste = new Exception().getStackTrace()[1];
        return "[" + ste.getClassName() + ":" + ste.getMethodName() + "]";
    }

    public String _CLASS_()
    {
        // Uses the same stack-frame lookup as _FUNC_, but returns only the caller's class name.
        StackTraceElement ste = new Exception().getStackTrace()[1];
        return ste.getClassName();
    }

    /**
     * Returns false at the first Integer that is 0 or less or the first empty String. Any other
     * type is ignored, and so is a null argument, because instanceof is false for null. A call
     * with no arguments returns true.
     */
    public boolean checkParamIsValid(Object... param)
    {
        boolean paramsIsValid = false;
        for(Object objParam : param)
        {
            if(objParam instanceof Integer)
            {
                int intParam = (Integer) objParam;
                if(intParam <= 0)
                {
                    return paramsIsValid;
                }
            } else if(objParam instanceof String)
            {
                String strParam = (String) objParam;
                if(strParam == null || strParam.length() <= 0)
                {
                    return paramsIsValid;
                }
            }
        }
        return true;
    }

    /**
     * Returns a copy of allRoomList without every room whose name matches an added room's name.
     * Null or empty input in either list returns null, so an empty added list does not return all
     * rooms. Entries are removed from the copy while the loop walks the original, which avoids a
     * ConcurrentModificationException. remove(Object) drops the first element equal to sbRoom.
     */
    public ArrayList<SBRoom> getAvailableRoomList(ArrayList<SBRoom> addedRoom, ArrayList<SBRoom> allRoomList)
    {

        ArrayList<SBRoom> tempRoom = null;
        ArrayList<String> tempRoomName = new ArrayList<String>();
        if(addedRoom != null && addedRoom.size() > 0 && allRoomList != null && allRoomList.size() > 0)
        {
            for(SBRoom addedItem : addedRoom)
            {
                tempRoomName.add(addedItem.mRoomName);
            }
            if(tempRoomName.size() > 0)
            {
                tempRoom = new ArrayList<SBRoom>(allRoomList);
                for(SBRoom sbRoom : allRoomList)
                {
                    String roomName = sbRoom.mRoomName;
                    if(tempRoomName.contains(roomName))
                    {
                        tempRoom.remove(sbRoom);
                    }
                }
            }
        }
        return tempRoom;
    }

    /**
     * The type string is looked up as if it were a display name.
     */
    public int getDevImgByType(String devType)
    {
        return getDevImgByName(devType);
    }

    /**
     * Does a linear exact-match search of SMART_DEV_NAME_ARRY, and the position found picks the
     * drawable; several positions share one icon. A name that is not found (index -1) or a
     * position above 29 goes to the keyword fallback. devTypeName must not be null whenever the
     * array is non-empty.
     */
    public int getDevImgByName(String devTypeName)
    {
        int resId = -1;
        ArrayList<String> devList = new ArrayList<String>(Arrays.asList(AssiContacts.KeyList.SMART_DEV_NAME_ARRY));
        int index = -1;
        for(int i = 0; i < devList.size(); i++)
        {
            String name = devList.get(i);
            if(devTypeName.equals(name))
            {
                index = i;
                break;
            }
        }

        // The case numbers depend on the order of SMART_DEV_NAME_ARRY, so inserting or reordering
        // names there changes which icon each device gets.
        switch(index)
        {
            case 0:
            case 18:
            case 27:
                resId = R.drawable.ba_main_smart_icon_light;
                break;
            case 1:
                resId = R.drawable.ba_main_smart_icon_remote_controller;
                break;
            case 2:
            case 11:
            case 28:
                resId = R.drawable.ba_main_smart_icon_plug;
                break;
            case 3:
                resId = R.drawable.ba_main_smart_icon_main_engine;
                break;
            case 4:
                resId = R.drawable.ba_main_smart_icon_water_heater;
                break;
            case 5:
                resId = R.drawable.ba_main_smart_icon_oven;
                break;
            case 6:
                resId = R.drawable.ba_main_smart_icon_washer;
                break;
            case 7:
                resId = R.drawable.ba_main_smart_icon_icebox;
                break;
            case 8:
                resId = R.drawable.ba_main_smart_icon_airbox;
                break;
            case 9:
                resId = R.drawable.ba_main_smart_icon_air;
                break;
            case 10:
                resId = R.drawable.ba_main_smart_icon_remote_box;
                break;
            case 12:
            case 24:
                resId = R.drawable.ba_main_smart_icon_tv;
                break;
            case 13:
            case 25:
                resId = R.drawable.ba_main_smart_icon_fan;
                break;
            case 14:
                resId = R.drawable.ba_main_smart_icon_ohp;
                break;
            case 15:
            case 20:
                resId = R.drawable.ba_main_smart_icon_stb;
                break;
            case 16:
                resId = R.drawable.ba_main_smart_icon_dvd;
                break;
            case 17:
                resId = R.drawable.ba_main_smart_icon_camera;
                break;
            case 19:
                resId = R.drawable.ba_main_smart_icon_power_amplifier;
                break;
            case 21:
            case 26:
                resId = R.drawable.ba_main_smart_icon_wifi_box;
                break;
            case 22:
            case 23:
                resId = R.drawable.ba_main_smart_icon_satellite;
                break;
            case 29:
                resId = R.drawable.ba_main_smart_icon_pro;
                break;
            default:

                //包含关键字
                resId = getDevImgByContainKeyword(devTypeName);

                break;

        }

        return resId;
    }

    /**
     * Returns the light icon when the name contains "灯" anywhere, for example "台灯". Otherwise it
     * returns -1, which callers of getDevImgByName must handle as "no icon".
     */
    private int getDevImgByContainKeyword(String devTypeName)
    {
        int resId = -1;

        if(devTypeName.indexOf("灯")>=0)
        {
            resId = R.drawable.ba_main_smart_icon_light;
        }

        return resId;
    }


    /**
     * Created lazily by getMusicProgressDateFormat and then shared by every caller of the
     * singleton.
     */
    private SimpleDateFormat dateFormat = null;

    /**
     * Hands back the same "mm:ss" formatter on every call. The pattern has no hour field, so hours
     * are not shown.
     */
    public SimpleDateFormat getMusicProgressDateFormat()
    {
        if(dateFormat == null)
        {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        return dateFormat;
    }

    /**
     * Builds a song record for a given path. Only the path, the song name and the artist come from
     * the arguments; every other field is set to "unknow" or 0. A null path returns null, and a
     * null or empty name or artist becomes "unknow".
     */
    public SBSongInfo getSongInfo(String path, String songName, String artist)
    {

        if(path == null)
        {
            return null;
        }
        SBSongInfo songInfo = new SBSongInfo();
        songInfo.mUniqueId = ""; // 音乐表全局标识
        songInfo.mSongId = 0; // 歌曲 id
        songInfo.mSourceType = "unknow"; // 来源（如百度音乐等）
        songInfo.mSourceAddr = path; // 本地路径 URL 或者发布者地址
        // 歌(曲)名
        if(songName != null && !songName.equals(""))
        {
            songInfo.mSongName = songName;
        } else
        {
            songInfo.mSongName = "unknow";
        }
        // 演唱者
        if(artist != null && !artist.equals(""))
        {
            songInfo.mArtist = artist;
        } else
        {
            songInfo.mArtist = "unknow";
        }
        songInfo.mFormat = "unknow"; // 格式
        songInfo.mDuration = 0; // 时间
        songInfo.mStreamSize = 0; // 大小 byte
        songInfo.mBitRateMode = "unknow"; // BPS 模式
        songInfo.mBitRate = 0; // bps
        songInfo.mChannels = "unknow"; // 单声道  字符串形式
        songInfo.mSamplingRate = 0; // 采用率
        songInfo.mCompressionMode = "unknow"; // 无损 字符串形式
        songInfo.mSutableVolume = 0;
        songInfo.mIsCollected = false; // 是否被收藏
        songInfo.mCollectionListName = "unknow"; // 收藏到列表的名称
        songInfo.mCollectedTime = 0; // 收藏时间
        songInfo.mCancleCollectedTime = 0; // 取消收藏时间
        songInfo.mLastPlayTime = 0; // 最后一次播放时间

        return songInfo;
    }

    /**
     * Works out an index letter for a string. null, blank or non-letter first characters give "#";
     * the exact string "-" gives "&"; an ASCII letter, taken after trimming, is returned
     * upper-cased. For example " apple" gives "A", "张三" gives "#" and "9" gives "#". The "-" test
     * uses the untrimmed string, so " -" gives "#".
     */
    public String getAlpha(String str)
    {
        if(str == null)
        {
            return "#";
        }

        if(str.equals("-"))
        {
            return "&";
        }

        else if(str.trim().length() == 0)
        {
            return "#";
        }

        else
        {
            char c = str.trim().substring(0, 1).charAt(0);
            // The regex is compiled on every call and is tested against a single character only.
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if(pattern.matcher(c + "").matches())
            {
                return (c + "").toUpperCase(Locale.CHINESE);
            } else
            {
                return "#";
            }
        }
    }

    /**
     * String 时间转换
     * 格式：年,月,日,时,分,秒,星期,间隔秒数*次数
     */
    public String formatTimeStr(String time)
    {
        // Needs at least eight comma-separated fields, or an index exception is thrown. The output
        // is the header, then the time, then the repetition text. For example
        // "*,*,*,08,30,00,Mon-Fri,0*1" gives "周一到周五" + "08:30:00" + "" = "周一到周五08:30:00".
        String timeStr = "";
        if(time != null)
        {
            String[] timeTag = time.split(",");
            timeStr = getHeard(timeTag);
            timeStr += getTime(timeTag);
            timeStr += getTimes(timeTag[7]);
        }
        return timeStr;
    }

    /**
     * When year, month and day are all "*", the weekday field picks the header; otherwise the
     * calendar fields do.
     */
    private String getHeard(String[] timeTag)
    {
        String yearStr = timeTag[0];
        String monthStr = timeTag[1];
        String dayStr = timeTag[2];

        String week = timeTag[6];
        String heardStr = "";
        if(yearStr.equals("*") && monthStr.equals("*") && dayStr.equals("*"))
        {
            heardStr = getWeekHeard(timeTag);
        } else
        {
            heardStr = getCalendarHeard(timeTag);
        }
        return heardStr;
    }

    /**
     * Splits the weekday field on "|" into a list joined by "、", or on "-" into a range joined by
     * "到". "|" is checked first, so only one kind of separator is used. For example "mon|WED"
     * gives "周一、周三". Unknown tokens give empty labels, and one trailing joiner is cut.
     */
    private String getWeekHeard(String[] timeTag)
    {

        String week = timeTag[6];

        String weekStr = "";
        String[] weakSet;
        String tag = "";
        if(week.contains("|"))
        {
            weakSet = week.split("[|]");
            tag = "、";
        } else if(week.contains("-"))
        {
            weakSet = week.split("-");
            tag = "到";
        } else
        {
            weakSet = new String[] { week };
        }
        for(String item : weakSet)
        {
            weekStr = weekStr + getWeekValue(item) + tag;
        }
        if(weekStr.endsWith("、") || weekStr.endsWith("到"))
        {
            weekStr = weekStr.substring(0, weekStr.length() - 1);
        }

        return weekStr;
    }

    /**
     * Builds the header from the year, month and day fields; together the branches cover every mix
     * of "*" and values. For example "*,*,15" gives "每月15日" and "*,3,15" gives "每年3月15日". A set
     * month with day "*" gives "3月每天" after the year part, because getDayValue turns "*" into
     * "每天".
     */
    private String getCalendarHeard(String[] timeTag)
    {
        String week = "";

        if(timeTag[0].equals("*") && timeTag[1].equals("*") && timeTag[2].equals("*"))
        {
            week = "每天";
        } else if(timeTag[0].equals("*") && timeTag[1].equals("*"))
        {
            week = "每月";
            week += getDayValue(timeTag[2]);
        } else if(timeTag[0].equals("*"))
        {
            week = "每年";
            week += getMonthValue(timeTag[1]);
            week += getDayValue(timeTag[2]);
        } else if(!timeTag[0].equals("*") && timeTag[1].equals("*") && timeTag[2].equals("*"))
        {
            week = getYearValue(timeTag[0]);
            week += "每天";
        } else if(!timeTag[0].equals("*") && timeTag[1].equals("*") && !timeTag[2].equals("*"))
        {
            week = getYearValue(timeTag[0]);
            week += "每月" + getDayValue(timeTag[2]);
        } else if(!timeTag[0].equals("*") && !timeTag[1].equals("*"))
        {
            week = getYearValue(timeTag[0]);
            week += getMonthValue(timeTag[1]) + getDayValue(timeTag[2]);
        }

        return week;
    }

    /**
     * Uses the same split rule as the weekday field: "|" gives a list joined by "、" and "-" gives
     * a range joined by "到", with "年" after each item. Only one trailing joiner is cut, and null
     * gives "".
     */
    private String getYearValue(String year)
    {
        String returnValue = "";

        if(year == null)
        {
            return returnValue;
        }

        String[] weakSet;
        String tag = "";
        if(year.contains("|"))
        {
            weakSet = year.split("[|]");
            tag = "、";
        } else if(year.contains("-"))
        {
            weakSet = year.split("-");
            tag = "到";
        } else
        {
            weakSet = new String[] { year };
        }

        for(String item : weakSet)
        {

            returnValue = returnValue + item + "年" + tag;

        }

        if(returnValue.endsWith("、") || returnValue.endsWith("到"))
        {
            returnValue = returnValue.substring(0, returnValue.length() - 1);
        }

        return returnValue;
    }

    /**
     * Works like getYearValue with "月", so "1-3" gives "1月到3月" and "1|6" gives "1月、6月".
     */
    private String getMonthValue(String month)
    {
        String returnValue = "";
        if(month == null)
        {
            return returnValue;
        }

        String[] weakSet;
        String tag = "";
        if(month.contains("|"))
        {
            weakSet = month.split("[|]");
            tag = "、";
        } else if(month.contains("-"))
        {
            weakSet = month.split("-");
            tag = "到";
        } else
        {
            weakSet = new String[] { month };
        }
        for(String item : weakSet)
        {
            returnValue = returnValue + item + "月" + tag;
        }

        if(returnValue.endsWith("、") || returnValue.endsWith("到"))
        {
            returnValue = returnValue.substring(0, returnValue.length() - 1);
        }
        return returnValue;
    }

    /**
     * "*" gives "每天" before any splitting happens; otherwise "5|20" gives "5日、20日" and "1-10"
     * gives "1日到10日".
     */
    private String getDayValue(String day)
    {
        String returnValue = "";
        if(day == null)
        {
            return returnValue;
        }
        if(day.equals("*"))
        {
            returnValue = "每天";
        } else
        {
            String[] weakSet;
            String tag = "";
            if(day.contains("|"))
            {
                weakSet = day.split("[|]");
                tag = "、";
            } else if(day.contains("-"))
            {
                weakSet = day.split("-");
                tag = "到";
            } else
            {
                weakSet = new String[] { day };
            }
            for(String item : weakSet)
            {
                returnValue = returnValue + item + "日" + tag;
            }
        }

        if(returnValue.endsWith("、") || returnValue.endsWith("到"))
        {
            returnValue = returnValue.substring(0, returnValue.length() - 1);
        }

        return returnValue;
    }

    /**
     * Matches three-letter English day abbreviations without regard to case; any other text gives
     * "".
     */
    private String getWeekValue(String weak)
    {
        String returnValue = "";
        if("Mon".equalsIgnoreCase(weak))
        {
            returnValue = "周一";
        } else if("Tue".equalsIgnoreCase(weak))
        {
            returnValue = "周二";
        } else if("Wed".equalsIgnoreCase(weak))
        {
            returnValue = "周三";
        } else if("Thu".equalsIgnoreCase(weak))
        {
            returnValue = "周四";
        } else if("Fri".equalsIgnoreCase(weak))
        {
            returnValue = "周五";
        } else if("Sat".equalsIgnoreCase(weak))
        {
            returnValue = "周六";
        } else if("Sun".equalsIgnoreCase(weak))
        {
            returnValue = "周日";
        }

        return returnValue;
    }

    private String getTime(String[] timeTag)
    {
        // The fields are joined as they are, with no zero padding, so "8", "5", "0" gives "8:5:0".
        return timeTag[3] + ":" + timeTag[4] + ":" + timeTag[5];
    }

    /**
     * The field has the form "seconds*count". For "300*3", 300 / 60 = 5, which gives
     * "起每隔5分钟1次，共3次". The text is empty when the seconds are "0" or the count is "1". Integer
     * division truncates, so 90 seconds shows as 1 minute. A field without "*" makes indexOf
     * return -1, and substring then throws.
     */
    private String getTimes(String times)
    {
        String returnValue = "";
        String valideSecond = times.substring(0, times.indexOf("*"));
        String timesStr = times.substring(times.indexOf("*") + 1, times.length());

        if(!valideSecond.equals("0") && !timesStr.equals("1"))
        {
            int min = Integer.parseInt(valideSecond) / 60; // 分钟

            returnValue = "起每隔" + min + "分钟1次，共" + timesStr + "次";


        }

        return returnValue;
    }

    /**
     * Returns true when the call comes less than 500 ms after the last accepted click. A rejected
     * call does not update the time, so the window counts from the last accepted click: clicks at
     * 1000, 1300 and 1600 ms are accepted, rejected (300) and accepted (600). A difference of 0 or
     * less, which happens in the same millisecond or when the clock moves back, counts as
     * accepted.
     */
    public boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if((0 < timeD) && (timeD < 500))
        {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Static device-identity and Wi-Fi helpers. The WifiManager is looked up once and kept in a
     * static field, so later calls reuse it whatever context they pass.
     */
    public static class Phone
    {
        private static final String TAG = Phone.class.getSimpleName();

        private static WifiManager wifi = null;

        /**
         * If the telephony id is null, empty or the text "null", the Wi-Fi MAC is read as a
         * hexadecimal number and returned in decimal. imei is reassigned before the parse, so when
         * the parse fails, for example on an empty MAC, the colon-free MAC string is returned. If
         * the MAC lookup itself throws, the original value is kept.
         */
        public static String getIMEI(Context mContext)
        {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();

            if(imei == null || imei.length() == 0 || imei.equals("null"))
            {
                try
                {
                    // fall back to the Wi-Fi MAC address read as a hex number
                    imei = getLocalMacAddress(mContext).replaceAll(":", "");
                    long num = Long.valueOf(imei, 16);
                    imei = num + "";
                } catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            return imei;
        }

        /**
         * The context is used only on the first call; afterwards the cached manager is returned.
         */
        public static WifiManager getWifiManager(Context context)
        {
            if(wifi == null)
            {
                wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            return wifi;
        }

        /**
         * Colons are removed, and "" is returned when there is no connection info or no MAC.
         */
        public static String getLocalMacAddress(Context context)
        {
            WifiManager wifi = getWifiManager(context);
            WifiInfo wifiInfo = wifi.getConnectionInfo();

            if(wifiInfo != null && wifiInfo.getMacAddress() != null)
            {
                return wifiInfo.getMacAddress().replace(":", "");
            } else
            {
                return "";
            }

        }

        /**
         * Returns null when there is no manager or Wi-Fi is off; otherwise it converts the
         * connection's IP int to dotted text.
         */
        public static String getIP(Context context)
        {
            WifiManager wifim = getWifiManager(context);
            if(wifim != null && wifim.isWifiEnabled())
            {
                WifiInfo wifiInfo = wifim.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return intToIp(ipAddress);
            } else
            {
                return null;
            }
        }

        private static String intToIp(int i)
        {
            return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);

        }

    }

    /**
     * Reads this app's own package entry; both methods return "" when the package lookup fails.
     */
    public static class Assistant
    {
        public static String getVersionCode(Context mContext)
        {
            String versionCode = "";
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi;
            try
            {
                pi = pm.getPackageInfo(mContext.getPackageName(), 0);
                versionCode = pi.versionCode + "";
            } catch(PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            return versionCode;
        }

        public static String getVersionName(Context mContext)
        {
            String versionName = "";
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi;
            try
            {
                pi = pm.getPackageInfo(mContext.getPackageName(), 0);

                // Concatenation turns a null versionName into the text "null" instead of leaving
                // it null.
                versionName = "" + pi.versionName;
            } catch(PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            return versionName;
        }
    }
}
