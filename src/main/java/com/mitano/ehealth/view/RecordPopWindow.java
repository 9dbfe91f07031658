package com.mitano.ehealth.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mitano.ehealth.R;
import com.mitano.ehealth.mvp.bloodpressure.BloodPressureContract;
import com.mitano.ehealth.mvp.bloodpressuredatefilter.FilterBloodPressureActivity;
import com.mitano.ehealth.mvp.labelselect.LabelSelectActivity;

/**
 * Filter menu of the blood-pressure history: opens the date filter for the same person (self or
 * the friend the presenter holds), or, for one's own readings, the label filter (LabelSelect). The
 * cancel row, shown only when asked for, just closes it.
 */
public class RecordPopWindow extends DropDownPopWindow {

	private BloodPressureContract.Presenter presenter;

	public RecordPopWindow(Activity activity, BloodPressureContract.Presenter presenter, boolean isShowCancel) {
		super(activity, R.layout.record_pop_window);
		this.presenter = presenter;
		View view = getContentView();
		view.findViewById(R.id.pop_date_filter).setOnClickListener(this);
		View labelFilter = view.findViewById(R.id.pop_label_filter);
		labelFilter.setVisibility(presenter.getDataSource() == 1 ? View.VISIBLE : View.GONE);
		labelFilter.setOnClickListener(this);
		View cancel = view.findViewById(R.id.pop_cancel);
		cancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.pop_date_filter) {
			Intent intent = new Intent(activity, FilterBloodPressureActivity.class);
			intent.putExtra("title", "日期筛选");
			intent.putExtra(FilterBloodPressureActivity.EXTRA_TYPE, FilterBloodPressureActivity.TYPE_DATE_FILTER);
			intent.putExtra(FilterBloodPressureActivity.EXTRA_DATA_SOURCE, presenter.getDataSource());
			intent.putExtra(FilterBloodPressureActivity.EXTRA_FRIEND_INFO, presenter.getFriendRecord());
			activity.startActivity(intent);
		} else if (v.getId() == R.id.pop_label_filter) {
			activity.startActivity(new Intent(activity, LabelSelectActivity.class));
		}
	}
}
