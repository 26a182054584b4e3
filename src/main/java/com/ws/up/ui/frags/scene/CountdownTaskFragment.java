/*
 * Screen for creating or editing a countdown task that runs one action on one connected bulb after
 * a set number of seconds. onCreateView binds the views and the digit filters, then
 * readIntentExtras either starts blank or pre-fills an existing task from the launching intent.
 * Spinner callbacks update selectedItem and selectedAction, and the add button validates the
 * fields. On success it returns the task in a result intent under the same extra keys it reads.
 * The device spinner's positions line up with connectedItems, and the action spinner's positions
 * are the action index that is stored.
 */
package com.ws.up.ui.frags.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ws.up.R;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.BaseDevice;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.utils.TaskPool;

import java.util.ArrayList;

public class CountdownTaskFragment extends Fragment implements View.OnClickListener, Spinner.OnItemSelectedListener {

	@SuppressWarnings("unused")
    private static final String TAG = CountdownTaskFragment.class.getSimpleName();

    private TextView addButton;
	private TextView cancelButton;
	private EditText taskNameEdit;
	private EditText hourEdit;
	private EditText minuteEdit;
	private EditText secondEdit;

	private String hourStr;
	private String minuteStr;
	private String secondStr;

    /**
     * Zero means a new task; any other value came from the intent and is passed back unchanged in
     * the result.
     */
    private long startWithId = 0;

    Spinner deviceSpinner;
    Spinner actionSpinner;

    /**
     * Holds GroupCtrlItem entries in the same order as the device spinner's names, so a spinner
     * position indexes straight into it.
     */
    private ArrayList connectedItems = new ArrayList();

    private String taskName = null;
    private long taskTime = 0;
    GroupCtrlItem selectedItem = null;
    /**
     * Stays -1 until an action is chosen or read from the intent, and isInputValid refuses to
     * succeed while it is negative.
     */
    private int selectedAction = -1;

    /**
     * Blank fields become "0", so Long.parseLong in isInputValid does not throw on an empty hour,
     * minute or second.
     */
    private String valueOrZero(String inStr) {
		return ( (inStr == null) || (inStr.length() < 1) ) ? "0" : inStr;
	}

    private void readIntentExtras() {
		final Intent intent = getActivity().getIntent();
        if (intent != null) {
            startWithId = intent.getLongExtra("start_with_id", 0);
            // With no id the spinners get default choices; otherwise every task field is read and
            // shown before the spinners are filled.
            if (startWithId == 0) {
                populateSpinners(0);
            } else {
                taskName = intent.getStringExtra("task_name");
                taskTime = intent.getLongExtra("task_time", 0);
                selectedAction = intent.getIntExtra("task_id", 0);
                final byte[] rawDevId = intent.getByteArrayExtra("task_dev");

                showDuration(taskTime);
                taskNameEdit.setText(taskName);

                // The raw id bytes are mapped to a device, then to its default-group item by
                // primary address; if no device is found, selectedItem stays null and the button
                // keeps its add label.
                final UniId devId = new UniId(rawDevId);
                final BaseDevice dev = CoreData.getInstance().idManager.findDevice(devId);
                if (dev != null) {
                    selectedItem = CoreData.getDefaultGroup().findItemByConnection(dev.getPrimaryAddr().toString());
                    addButton.setText(R.string.update);
                }
                populateSpinners(selectedAction);
            }

        }

	}

    private void populateSpinners(int selectedAct) {
        // Cleared first so repeated calls do not leave stale items that would no longer match the
        // spinner names.
        connectedItems.clear();

        final ArrayList<String> brbNames = new ArrayList<String>();
        for (final GroupCtrlItem item : (java.util.List<GroupCtrlItem>) CoreData.getDefaultGroup().copyItems()) {
            // An item is offered only if its slave has a primary address, a protocol version of 3
            // or less, and a connection whose status is connected.
            if ((item.getSlave() != null) && (item.getSlave().getPrimaryAddr() != null) && (item.getSlave().getProtVer() <= 3)) {
                final CommConnection c = CoreData.getInstance().connManager.getConnection(item.getSlave().getPrimaryAddr());
                if ((c != null) && (c.ConnStatus() == CommConnection.CONN_STATUS_CONNECTED)) {
                    connectedItems.add(item);
                    brbNames.add(item.getSlave().getName());
                }
            }
        }

        // When no bulb qualifies, the device spinner keeps whatever adapter it had and only a
        // toast is shown.
        if (brbNames.size() > 0) {
            deviceSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, brbNames));
        } else {
            Toast.makeText(getActivity(), R.string.no_connected_bulb, Toast.LENGTH_SHORT).show();
        }

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(),
                                                                 R.array.timer_tasks,
                                                                 android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        actionSpinner.setAdapter(adapter2);
        // In edit mode, this fragment, the names and the wanted action index go to a
        // DeferredSelection pushed on the default TaskPool with argument 1500L, rather than being
        // applied here.
        if (startWithId != 0) {
            TaskPool.DefTaskPool().PushTask(new DeferredSelection(this, brbNames, selectedAct), 1500L);
        }
    }

	private void showDuration(long theTaskTime) {
        // Splits seconds into fields, e.g. 3725 gives 1 hour, 2 minutes and 5 seconds.
        long sec = theTaskTime % 60;
        long min = (theTaskTime / 60) % 60;
        long hour = theTaskTime / (60 * 60);
        hourEdit.setText("" + hour);
        minuteEdit.setText("" + min);
        secondEdit.setText("" + sec);
	}

    private void setSelectedAction(int position) {
        selectedAction = position;
    }

	private boolean isInputValid() {
		boolean ret = false;

		// Reading the fields also caches taskName and taskTime, which saveAndReturn then puts in
		// the result.
		taskName = taskNameEdit.getText().toString();
		if((taskName == null) || (taskName.length() < 1)){
			Toast.makeText(getActivity(), R.string.alert_please_input_taskname, Toast.LENGTH_SHORT).show();
		} else {
			hourStr = valueOrZero(hourEdit.getText().toString());
			minuteStr = valueOrZero(minuteEdit.getText().toString());
			secondStr = valueOrZero(secondEdit.getText().toString());
			// Converts the fields to total seconds, e.g. hour "1", minute "" and second "30" give
			// 3600 + 0 + 30 = 3630.
			taskTime = Long.parseLong(hourStr) * 60 * 60 + Long.parseLong(minuteStr) * 60 + Long.parseLong(secondStr);

            if (taskTime <= 0) {
				Toast.makeText(getActivity(), R.string.alert_time_is_zero, Toast.LENGTH_SHORT).show();
            } else if (selectedItem == null) {
                Toast.makeText(getActivity(), R.string.alert_please_select_a_device, Toast.LENGTH_SHORT).show();
            } else if (selectedAction >= 0) {
				ret = true;
			}
		}

		return ret;
	}

	private void saveAndReturn() {
		if (isInputValid()) {
            final Intent intent = new Intent();

            intent.putExtra("start_with_id", startWithId);
            intent.putExtra("task_name", taskName);
            intent.putExtra("task_time", taskTime);
            intent.putExtra("task_id", selectedAction);
            // selectedItem is non-null here because isInputValid checked it; the slave's id is
            // sent as bytes, matching the UniId(byte[]) read in readIntentExtras.
            intent.putExtra("task_dev", selectedItem.getSlave().getId().toBytes());

			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	private void selectDevice(int position) {
        // Guards against a spinner position past the end of connectedItems; such a position leaves
        // the previous selection in place.
        if (position < connectedItems.size()) {
            selectedItem = (GroupCtrlItem) connectedItems.get(position);
        }
	}

	private void cancel(){
		getActivity().setResult(Activity.RESULT_CANCELED);
		getActivity().finish();
	}



	@Override
	public void onClick(View v){
		int id = v.getId();
		if(id == R.id.tv_add_op){
			saveAndReturn();
		}else if(id == R.id.tv_cancle_op){
			cancel();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_timer_add_countdown_timer,container, false);
		addButton = (TextView)view.findViewById(R.id.tv_add_op);
		cancelButton= (TextView)view.findViewById(R.id.tv_cancle_op);
		taskNameEdit = (EditText)view.findViewById(R.id.edt_countdown_task_name);
		hourEdit = (EditText)view.findViewById(R.id.edt_hour);
		minuteEdit = (EditText)view.findViewById(R.id.edt_minute);
		secondEdit = (EditText)view.findViewById(R.id.edt_second);

        // One filter instance is shared by all three fields and limits each to values 0 to 59.
        final RangeInputFilter tfRange = new RangeInputFilter(0, 59);

        hourEdit.setFilters(new InputFilter[] {tfRange});
        minuteEdit.setFilters(new InputFilter[] {tfRange});
        secondEdit.setFilters(new InputFilter[] {tfRange});

		addButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

        deviceSpinner = (Spinner) view.findViewById(R.id.sp_device_list);
        actionSpinner = (Spinner) view.findViewById(R.id.sp_action_list);

        deviceSpinner.setOnItemSelectedListener(this);
        actionSpinner.setOnItemSelectedListener(this);

        // Must run after the views are bound, because it writes into the edits, the button and the
        // spinners.
        readIntentExtras();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Both spinners share this listener, so the parent's view id decides which field the
        // position updates.
        int vid = parent.getId();
        if (vid == R.id.sp_device_list) {
            selectDevice(pos);
        } else if (vid == R.id.sp_action_list) {
            setSelectedAction(pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    /**
     * Accepts an edit only if the resulting text parses as an int within [min, max], inclusive.
     * The candidate is the existing text with the replaced span swapped for the inserted text; an
     * empty candidate is kept so a field can be cleared. Returning null keeps the
     * edit; returning "" drops it. Non-digits and int overflow raise NumberFormatException and are
     * rejected.
     */
    public static class RangeInputFilter implements android.text.InputFilter {
        private int min;
        private int max;

        public RangeInputFilter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Accepts bounds in either order, e.g. isInRange(59, 0, 30) and isInRange(0, 59, 30) are
         * both true.
         */
        private boolean isInRange(int a, int b, int c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The candidate is built from the text around the edit, e.g. typing "0" after "6"
                // yields "60", which is dropped with max 59.
                final String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                if (result.length() < 1)
                    return null;
                int input = Integer.parseInt(result);
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) { }
            return "";
        }
    }
}
