/*
 * Builds and shows the grid of breath modes. reloadBreathList fills two static lists that run in
 * parallel: the preset breaths, then the custom breaths from the shared UI config, then blank
 * entries that pad the grid. onResume rebuilds both lists and installs a fresh BreathListAdapter
 * each time. The adapter reads breathList and customCount by position. For each cell it wires
 * play, edit/delete and icon-layout listeners.
 */
package com.ws.up.ui.frags.scene;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext;
import com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext.CustomedBreath;
import com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext.CustomedBreath.NodeConf;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BaseFragment2;

import java.util.Iterator;
import java.util.LinkedList;

public class BreathListFragment extends BaseFragment2
{
   private static final String TAG = BreathListFragment.class
         .getSimpleName();
   /**
    * Matched by index with breathLabels and with UIConfig.presets, so entry i of each array
    * describes the same preset; both arrays hold eleven entries.
    */
   private static final int[] breathIcons =
      new int[] {
         R.drawable.breath_rainbow,
         R.drawable.breath_rainbow_s,
         R.drawable.breath_heartbeat,
         R.drawable.breath_heartbeat_rs,
         R.drawable.breath_heartbeat_gs,
         R.drawable.breath_heartbeat_bs,
         R.drawable.breath_alarm,
         R.drawable.breath_twinkle,
         R.drawable.breath_twinkle_ls,
         R.drawable.breath_green_feel,
         R.drawable.breath_sunset
      };
   private static final int[] breathLabels =
      new int[] {
         R.string.breath_rainbow,
         R.string.breath_rainbow_s,
         R.string.breath_heartbeat,
         R.string.breath_heartbeat_rs,
         R.string.breath_heartbeat_gs,
         R.string.breath_heartbeat_bs,
         R.string.breath_alarm,
         R.string.breath_flash,
         R.string.breath_flash_ls,
         R.string.breath_green_feel,
         R.string.breath_sunset
      };  
   /**
    * Static, so the lists are shared by every instance of this fragment. Entry i of breathStates
    * is the RGBCWContext built from entry i of breathList.
    */
   static final LinkedList breathList = new LinkedList();
   static final LinkedList breathStates =
         new LinkedList();
   static int  pendingCount = 0;
   private GridView gridView;
   BreathListAdapter breathAdapter;
   private ImageView addButton;
   int screenWidth;
   /**
    * Counts the real entries, presets plus custom, before padding is added; cells at positions at
    * or above it are blank fillers.
    */
   private int customCount =0;
   /**
    * 读取预置呼吸模式，再加入配置中的自定义呼吸模式，并用空项补齐到3的倍数
    */
   public void reloadBreathList()
   {
      // Both lists are cleared together so they stay parallel and so repeated onResume calls do
      // not duplicate entries.
      breathList.clear();
      breathStates.clear();
      // The loop stops at the shorter of presets and breathIcons, so a preset with no icon entry
      // is left out.
      for(int i = 0; (i < UIConfig.presets.length)
            && (i < breathIcons.length); i++)
      {
         CustomedBreath breath =
               new CustomedBreath();

         breath.name = UiHelper.getString(breathLabels[i]);
         // Every preset gets the same id and custom=false, which keeps the edit and delete buttons
         // hidden for it in getView.
         breath.id = (byte)0x80;
         breath.iconUri = UiHelper.getResourceUri(breathIcons[i])
               .toString();
         breath.custom = false;
         for(int j = 0; j < UIConfig.presets[i].length; j++)
            breath.nodes.add(new NodeConf().fromPreset(
                  UIConfig.presets[i][j]));
         breathList.add(breath);
         breathStates.add(RGBCWContext.fromBreath(breath));
      }
      // Custom breaths follow the presets and are the same objects held in the config list, not
      // copies.
      Iterator<CustomedBreath> i =
            CoreData.getInstance().uiConfig.customedBreaths
                  .iterator();

      while(i.hasNext())
      {
         CustomedBreath breath = i.next();

         breathList.add(breath);
         breathStates.add(RGBCWContext.fromBreath(breath));
      }
      // Taken before padding, so it marks where the blank filler cells begin.
      customCount = breathList.size();
      int len = breathList.size();

      // 网格每行3个，不足时补空项
      if((len % 3) != 0)
      {
         // Example: 11 presets plus 2 custom gives 13, 13 % 3 = 1, so 2 blanks are added for 15
         // cells in five full rows.
         int count = 3 - (len % 3);

         for(int j = 0; j < count; j++)
         {
            // Default-constructed fillers keep breathList and breathStates the same length;
            // getView hides their content.
            CustomedBreath breath =
                  new CustomedBreath();
            breathList.add(breath);
            breathStates.add(RGBCWContext.fromBreath(breath));
         }
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater,
         ViewGroup container, Bundle savedInstanceState)
   {
      final View contentView =
            inflater.inflate(R.layout.frag_breathe,
                  container, false);

      this.gridView = (GridView)contentView.findViewById(R.id.grid_breathe);
      this.addButton = (ImageView)contentView.findViewById(R.id.add_breath);
      this.addButton.setOnClickListener(new AddBreathClickListener(this));
      // Width in pixels of the default display, read once each time the view is created.
      screenWidth = ((WindowManager)CoreData.app.
            getSystemService(Context.WINDOW_SERVICE)).
         getDefaultDisplay().getWidth();
      return contentView;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Reloading here picks up breaths that were added or edited on another screen before the
      // grid is shown again.
      reloadBreathList();
      breathAdapter = new BreathListAdapter();
      gridView.setAdapter(breathAdapter);
   }

   /**
    * Every method reads the static breathList, so the adapter reflects the last reloadBreathList
    * call. getItem and getItemId both return the position itself, not the breath.
    */
   class BreathListAdapter extends BaseAdapter
   {
      final BreathListFragment owner = BreathListFragment.this;

      @Override
      public int getCount()
      {
         return breathList.size();
      }

      @Override
      public Object getItem(int position)
      {
         return position;
      }

      @Override
      public long getItemId(int position)
      {
         return position;
      }

      @Override
      public View getView(final int position,
            View convertView, ViewGroup parent)
      {
         View item = convertView;

         // Recycled views keep their old visibility, so rlViews is set explicitly in both branches
         // below.
         if(convertView == null)
            item = View.inflate(getActivity(),
                  R.layout.adapter_breath_grid,
                  null);
         
         // Filler cells turn INVISIBLE rather than GONE, so they still take up their grid slot.
         if(position >= customCount)
         {
            item.findViewById(R.id.rlViews).setVisibility(View.INVISIBLE);
         }else{
            item.findViewById(R.id.rlViews).setVisibility(View.VISIBLE);
         }
         final ImageView find_breath_view = (ImageView)item.findViewById(R.id.img_breath_type);
          final TextView find_breath_label_view = (TextView)item.findViewById(R.id.tv_breath_name);

          Uri oUri =Uri.parse(((CustomedBreath)(breathList.
                  get(position))).iconUri);
          find_breath_view.setImageURI(oUri);
         
         // When the URI yields no drawable, a fixed custom-breath icon is shown instead.
         if(find_breath_view.getDrawable()==null){
            find_breath_view.setImageResource(R.drawable.customed_breath_icon_right);
         }

          find_breath_label_view.setText(((CustomedBreath)(breathList.
                  get(position))).name);

          item.addOnLayoutChangeListener(new BreathIconLayoutListener(this,item,position,find_breath_view));
          final ImageView edit = (ImageView)item.findViewById(R.id.edit);
          final ImageView delete = (ImageView)item.findViewById(R.id.delete);

          View.OnClickListener listener = new ActionClickListener(this,position);

          // Only custom breaths show edit and delete. Both buttons share one ActionClickListener
          // bound to this position.
          boolean isCustom = ((CustomedBreath)(breathList.
                  get(position))).custom;
          edit.setVisibility(isCustom?View.VISIBLE:View.GONE);
          delete.setVisibility(isCustom?View.VISIBLE:View.GONE);
          edit.setOnClickListener(listener);
          delete.setOnClickListener(listener);
          // Tapping the cell itself hands the position to PlayClickListener.
          item.setOnClickListener(new PlayClickListener(this,position));
         return item;
      }
   }
}
