/*
 * Shows a static, in-app user guide as an expandable list. On creation, the activity sets its
 * layout and title, then finds the list view and hands it to initData. initData builds eight topic
 * titles and one block of step-by-step text for each title, keyed by that title. It wraps both in
 * a HelpExpandableListAdapter, which the list then displays.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.HelpExpandableListAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup below, because the list view is searched for in
        // this content view.
        setContentView(R.layout.dialog_item_help);
        initTitle("用 户 指 南");
        setVisibility(View.VISIBLE);
        // The inherited lookup returns a view that is cast here, so the layout's view with this id
        // must be an ExpandableListView or the cast throws.
        ExpandableListView help_expandablelistview = (ExpandableListView) find(R.id.help_expandablelistview);
        initData(help_expandablelistview);
    }

    /**
     * Fills the given list with fixed help content; nothing is loaded from outside, so changing
     * the guide means editing the strings below.
     */
    protected void initData(ExpandableListView help_expandablelistview) {
        // The list fixes the display order of topics, because the HashMap of child text has no
        // ordering of its own.
        List<String> groupList = new ArrayList<>();
        Map<String,String> mapChild = new HashMap<>();
        groupList.add("配置小智机器人");
        groupList.add("如何添加设备");
        groupList.add("修改房间");
        groupList.add("家居设备控制");
        groupList.add("场景控制与编辑");
        groupList.add("语音控制");
        groupList.add("猫眼设备控制");
        groupList.add("摄像头设备控制");

        // Each key must match a group title character for character, since the text is found by
        // title; putting the same key twice would silently replace the earlier text.
        mapChild.put("配置小智机器人","A.	进入APP[更多]功能选择[小智管理]\nB.	点击右上角添加[+]按钮,第一次配置选择[添加机器人]方式\nC.	有两种配置模式,右上角可以切换模式,选择一种模式后点击下一步\nD.	点击下一步后进入wifi信息输入界面,保证手机已连接wifi,输入正确wifi密码后,点击保存\nE.	同时在小智面板上长按选中的配置模式(在模式切换处有说明)当小智上黄灯转动时放开手\nF.	机器人播报联网成功,APP将自动跳转设置名称界面,输入您喜欢的名称点击确定就完成绑定了亲\n");
        mapChild.put("如何添加设备","A.	进入APP[更多]功能选择[设备管理]\nB.	点击打开自动添加新设备开关\nC.	在设备通电且未配置过网络情况下,所有设备将自动添加进小智，传感器需轻戳复位孔。\nD.	未自动添加到小智的设备可以参见设备说明书进行复位操作（长按复位孔10S）后再次做添加新设备操作。\n");
        mapChild.put("修改房间","A.	在管理智慧家列表下单击设备条目会出现设备信息的弹出框，点击房间名，会出现房间列表\nB.	长按房间列表条目\nC.	修改完成后，单击确定修改房间\n");
        mapChild.put("家居设备控制","A.	从主界面点击家居进入[家居]设备界面\nB.	点击右上角[编辑]会进入编辑状态，单击设备会出现设备弹窗\nC.	点击取消编辑进入控制状态。如果您所在的房间有空调、电视等红外设备，您必须先配置一个红卫星才能添加空调、电视，一个房间只能有一个红卫星，一个红卫星可以添加多个不同种类的设备。\nD.	点击该房间加号[+]进入到红外家电设备添加配置界面，然后选择红外设备所属于的种类进入到红外遥控匹配界面。\nE.	选择您红外设备的品牌，根据操作提示进行红外匹配。注意：请确保红外家电处于通电待机状态。\n");
        mapChild.put("场景控制与编辑","A.	从主界面点击场景进入场景界面，会显示已有的场景条目，系统默认四个场景。\nB.	点击右上角加号会进入到新增场景界面，按照步骤提示，新增场景保存后，屏幕右方的编辑按钮变为蓝色，点击编辑按钮进入到未添加的设备界面，然后新增场景设备。\nC.	点击启动条件设置右方按钮进入到启动条件设置界面，您可以选择任意设备作为启动条件，一个传感器只能作为一个场景的启动条件\nD.	点击场景面板绑定右边按钮进入场景面板绑定界面，绑定好对应的场景面板，点击场景面板产品上相应的按键就可以控制对应的场景了。但是需要注意的是每一个场景面板的一个按钮只能绑定一个场景。\nE.	点击播报内容选择右边按钮，会弹出播报内容供您选择，最后点击保存场景。\n");
        mapChild.put("语音控制","A.	开关控制类，示例：你好小智，暂停会议室窗帘；你好小智，打开客厅中央灯。\nB.	场景控制类，示例：你好小智，回家模式；你好小智，离家模式。\nC.	红外设备类，示例：你好小智，打开客厅电视；你好小智，调高客厅电视音量；你好小智，打开客厅格力；你好小智，客厅格力制冷26度。\nD.	其他类型，示例：你好小智，播放歌曲；你好小智，音量减小；你好小智，来首歌；你好小智，下一首。\n");
        mapChild.put("猫眼设备控制","A.	点击安防-猫眼会进入到猫眼界面，点击界面右上角[+]，参照猫眼使用说明，登录猫眼设备，按照步骤提示新增猫眼设备。\nB.	猫眼设备添加成功后，您可以查看猫眼设备的功能。\n");
        mapChild.put("摄像头设备控制","A.	进入首页安防选择摄像头，点击右上角添加按键，进入扫描二维码，扫描摄像头底部二维码添加摄像头；你也可以选择手动输入，点击扫描二维码右上角输入按键进入手动输入界面，输入设备机身上的9位序列号，点击下一步，添加摄像头成功。重复步骤添加多台摄像头。\nB.	摄像头添加成功后，点击摄像机下侧设置图标（第三个图标），进入“设备设置”页面，点击房间进入修改摄像头名称；您可以选择“开启活动检测”提醒，在摄像头可检测范围内，当您家中有人、动物、物体活动时，摄像头会发出警报，此时您可以在摄像头的消息页面下查看活动检测的报警消息。\nC.	点击摄像头图标，进入摄像头实时摄像画面，您可以根据需要做切换画质、截图、录像、对讲等操作。\nD.	点击摄像头右侧视频图标，进入查询录像界面,您可以根据需要查询录像和配置录像存储方式。如果您开通了云存储功能可以直接查看云存储录像，如果没有开通云存储可以使用SD存储录像，在摄像头上有SD卡的插槽。\n");

        // The activity is passed as the adapter's context along with both collections.
        HelpExpandableListAdapter helpExpandableListAdapter = new HelpExpandableListAdapter(groupList, mapChild, this);
        help_expandablelistview.setAdapter(helpExpandableListAdapter);
    }
}
