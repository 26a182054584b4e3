/*
 * Screen for building a named group from the known bulbs, either editing an existing group or
 * starting a new one. onCreateView picks the group from the intent's "groupId", or creates one
 * under the next free id. onResume fills the name field and rebuilds the bulb list. Each row's
 * click toggles a BulbItem that is shared between the adapter and bulbItems. saveGroup then
 * rewrites the group from the selected items and stores it through the group manager.
 */
package com.ws.up.ui.frags.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.group.Group;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.frags.BaseFragment2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GroupAddBulbsFragment extends BaseFragment2 implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static String TAG = GroupAddBulbsFragment.class.getSimpleName();

    private int groupId = -1;
    private Group group = null;
    private TextView cancelButton,  addButton;
    private ListView bulbList;
    private EditText groupNameEdit;
    private BulbListAdapter bulbAdapter;
    /**
     * Holds the same BulbItem objects the adapter shows, so row toggles are visible here when
     * saving.
     */
    private List bulbItems = new ArrayList();

    private void refreshBulbList(){
        // Keyed by UniId, which gives one row per id; rows appear in the map's iteration order,
        // not in any sorted order.
        final HashMap bulbMap = new HashMap();
        final Set<UniId> bulbSet = CoreData.getInstance().idManager.getIdsOfType(3);
        
        for (UniId bulbId : bulbSet) {
            final BulbItem bi = new BulbItem(bulbId, false);
            bulbMap.put(bulbId, bi);
        }

        final ArrayList<GroupCtrlItem> bulbItems = group.copyItems();

        // Marks a row selected when the group already holds its id; group items whose id is not
        // among the type-3 ids get no row, so a save drops them.
        for (GroupCtrlItem dbi : bulbItems) {
            final BulbItem bi = (BulbItem) bulbMap.get(dbi.getId());
            if (null != bi) {
                bi.selected = true;
            }
        }

        this.bulbItems.clear();
        this.bulbItems.addAll(bulbMap.values());

        bulbMap.clear();
        
        bulbAdapter.clear();
        bulbAdapter.addAll(this.bulbItems);
        bulbAdapter.notifyDataSetChanged();
    }

    private void closeScreen() {
        getActivity().finish();
    }
    
    private void saveGroup() {
        String name = groupNameEdit.getText().toString();
        // setName runs before the selection count, so the group object is renamed even when the
        // save is refused for having no bulbs.
        if ((name == null) || (name.length() < 1)) {
            Toast.makeText(getActivity(), R.string.group_name_empty, Toast.LENGTH_SHORT).show();
        } else {
            group.setName(name);
            int selCnt = 0;
            for (int i = 0; i < bulbItems.size(); i++) {
                if (((BulbItem)bulbItems.get(i)).selected) {
                    selCnt++;
                }
            }
            if (selCnt == 0) {
                Toast.makeText(getActivity(), R.string.select_at_least_a_bulb, Toast.LENGTH_SHORT).show();
            } else {
                // The group is emptied and rebuilt from the selected rows only, each under a fresh
                // UniId built from the row id's long value.
                group.clear();
                for (Object item : bulbItems) {
                    final BulbItem bi = (BulbItem) item; 
                    if (bi.selected) {
                        final GroupCtrlItem gci = new GroupCtrlItem(new UniId(bi.uniId.toLong()));
                        group.addItem(gci);
                    }
                }
                CoreData.getInstance().groupManager.putGroup(group);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View v){
        UiHelper.ViewAnimator.playDefaultAnimations(v).start();
        int id = v.getId();
        if(id == R.id.tv_cancle_op){
            closeScreen();
        }else if(id == R.id.tv_add_op){
            saveGroup();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_group_add_bulbs, container, false);
        cancelButton = (TextView)view.findViewById(R.id.tv_cancle_op);
        addButton = (TextView)view.findViewById(R.id.tv_add_op);
        bulbList = (ListView)view.findViewById(R.id.bulbs_available);
        groupNameEdit = (EditText)view.findViewById(R.id.edt_group_name);
        
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        bulbAdapter = new BulbListAdapter(getActivity(), R.layout.frag_group_bulb_listitem);
        bulbList.setAdapter(bulbAdapter);
        // A non-negative extra loads that group; a lookup that returns null is handled in onResume
        // by closing the screen.
        groupId = getActivity().getIntent().getIntExtra("groupId", -1);
        if (groupId >= 0) {
            group = CoreData.getInstance().groupManager.getGroup(groupId);
        } else {
            groupId = CoreData.getInstance().groupManager.nextGroupId();
            group = new Group(groupId, UiHelper.getString(R.string.default_group_name));
        }
        notifyHost(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on each resume from the id manager and the group, which resets any
        // toggles made in this screen but not saved.
        if (null != group) {
            groupNameEdit.setText(group.getName());
            groupNameEdit.setSelectAllOnFocus(true);
            groupNameEdit.requestFocus();
            refreshBulbList();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * One row's bulb id and whether it is chosen for the group.
     */
    static class BulbItem {
        public UniId uniId = new UniId(0L);
        public boolean selected = false;

        public BulbItem(UniId id, boolean selected) {
            this.uniId = id;
            this.selected = selected;
        }


        /**
         * Two items count as equal when their ids' hash codes match.
         */
        @Override
        public boolean equals(Object o) {
            return hashCode() == o.hashCode();
        }

        @Override
        public int hashCode() {
            return uniId.hashCode();
        }
    }

    /**
     * Shows BulbItems as a name plus an on/off icon.
     */
    static class BulbListAdapter extends ArrayAdapter {
        private Activity activity;
        private LayoutInflater inflater;

        public BulbListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            activity = (Activity) context;
            inflater = activity.getLayoutInflater();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
        
            // A recycled row is reused, but its text, icon and listener are all reset below, so it
            // never shows the previous item.
            if(rowView==null){
                //use self-define layout file
                rowView = inflater.inflate(R.layout.frag_group_bulb_listitem, null);
            }
        
            TextView tvBulbName = (TextView)rowView.findViewById(R.id.bulb_name);
            ImageView ivBulbIcon = (ImageView)rowView.findViewById(R.id.bulb_icon);
        
            BulbItem bi = (BulbItem)getItem(position);
            final BaseDevice bDev = CoreData.getInstance().idManager.findDevice(bi.uniId);
            // A blank name is shown when the id manager cannot resolve the id to a device.
            if (null != bDev) {
                tvBulbName.setText(bDev.getName());
            } else {
                tvBulbName.setText("");
            }

            //show the bulb's selection state
            ivBulbIcon.setImageResource(bi.selected ? R.drawable.bulb_on : R.drawable.bulb_off);

            // A new listener on each bind ties the recycled row to the current item and icon.
            rowView.setOnClickListener(new BulbClickListener(this, ivBulbIcon, bi));

            return rowView;

        }

    }

}
