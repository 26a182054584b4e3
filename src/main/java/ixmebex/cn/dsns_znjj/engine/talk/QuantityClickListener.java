/*
 * Handles the minus and plus buttons of a quantity widget: each click adjusts a count held in this
 * listener, shows it in the given TextView, then writes it back into the form's stored widget
 * value. In single mode the whole value becomes the count. In add-button mode the value is a list
 * joined by #@, and only the slot at addId is replaced.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.view.View;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

public class QuantityClickListener extends FormMethod implements View.OnClickListener
{
	private static final String TAG = "__QUANTITY_CLICK_LISTENER__";

	private int mCurrentQuantity = 0;
	private TextView mText;
	
	private boolean isAddButton = false;
	private int componentId = 0;
	private int widgetId = 0;
	private int addId = 0;
	
	private FormManager mManager;
	
	public QuantityClickListener(FormManager manager, int quantity, TextView tv, int componentId, int widgetId)
	{
		super(manager);
		mCurrentQuantity = quantity;
		mText = tv;

		this.componentId = componentId;
		this.widgetId = widgetId;
		isAddButton = false;
		
		mManager = manager;
	}
	
	public QuantityClickListener(FormManager manager, int quantity, TextView tv, int componentId, int widgetId, boolean isAddButton, int addId)
	{
		super(manager);
		mCurrentQuantity = quantity;
		mText = tv;

		this.componentId = componentId;
		this.widgetId = widgetId;
		this.isAddButton = isAddButton;
		this.addId = addId;
		
		mManager = manager;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.widget_quantity_minus:
				mCurrentQuantity--;
				// Minus never goes below 0; plus has no upper limit.
				if(mCurrentQuantity < 0) mCurrentQuantity = 0;
				break;
			case R.id.widget_quantity_plus:
				mCurrentQuantity++;
				break;
		}

		// Runs for any clicked view, so an unrecognised id still redisplays and re-stores the
		// unchanged count.
		mText.setText(mCurrentQuantity + "");

		onQuantityChanged();
	}

	/**
	 * 数量变化
	 */
	private void onQuantityChanged()
	{
		if(isAddButton)
		{
			String cont = getValueByName(getPackageDataById(componentId), getPatternDataById(componentId).getWidgetContent().get(widgetId)).getWidgetValue();
			// Example: value 1#@2#@3 with addId 1 and count 5 gives 1#@5#@3. String.split drops
			// trailing empty segments, so they are not restored when the parts are rejoined.
			String[] strs = cont.split("#@");
			strs[addId] = mCurrentQuantity + "";
			String finalStr = strs[0];
			if(strs.length > 1)
			{
				for(int i = 1; i < strs.length; i++)
					finalStr += "#@" + strs[i];
			}

			getValueByName(getPackageDataById(componentId), getPatternDataById(componentId).getWidgetContent().get(widgetId)).setWidgetValue(finalStr);
		}
		else
		{
			getValueByName(getPackageDataById(componentId), getPatternDataById(componentId).getWidgetContent().get(widgetId)).setWidgetValue(mCurrentQuantity + "");
		}
	}
}
