package com.mitano.ehealth.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.AddResultActivity;
import com.mitano.ehealth.activity.MainActivity;
import com.mitano.ehealth.utils.Constants;
import com.mitano.ehealth.utils.SPUtils;

/**
 * The "+" menu of the measuring page: switch page 0 between measuring by phone camera
 * (MainActivity.POP_STATE 0) and by the Bluetooth cuff (1), kept in the "measure_type" preference,
 * or enter a reading by hand. The host must be MainActivity.
 */
public class AddPopWindow extends DropDownPopWindow {

	public AddPopWindow(Activity activity) {
		super(activity, R.layout.add_pop_window);
		View view = getContentView();
		view.findViewById(R.id.pop_phone_measure).setOnClickListener(this);
		view.findViewById(R.id.pop_device_measure).setOnClickListener(this);
		view.findViewById(R.id.pop_manual_input).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
			case R.id.pop_phone_measure:
				changeMeasureType(0);
				break;
			case R.id.pop_device_measure:
				changeMeasureType(1);
				break;
			case R.id.pop_manual_input:
				// AddResultActivity answers -3 after saving, on which MainActivity shows the history page.
				activity.startActivityForResult(new Intent(activity, AddResultActivity.class), 100);
				break;
		}
	}

	private void changeMeasureType(int type) {
		if (MainActivity.POP_STATE == type) {
			return;
		}
		MainActivity.POP_STATE = type;
		SPUtils.saveInt(Constants.MEASURE_TYPE, type);
		((MainActivity) activity).change();
	}
}
