/*
 * Lists blood pressure measurements in a RecyclerView, one row per measurement showing its time,
 * systolic and diastolic pressure and heart rate. Rows are inflated from measure_data_row_item and
 * filled in onBindViewHolder from the list given to the constructor. A click on a row looks up the
 * measurement at that row's position and hands it to the listener set through
 * setMeasureRecyclerViewListener.
 */
package com.mitano.ehealth.mvp.bloodpressuredetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.model.BPMeasurement;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MeasureDataAdapter extends RecyclerView.Adapter<MeasureDataAdapter.ViewHolder> {

    /**
     * Two-digit year, month and day followed by 24-hour hours and minutes; one instance is shared
     * by every row of this adapter.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
    private Context context;
    private List<BPMeasurement> measures;
    private MeasureRecyclerViewListener measureRecyclerViewListener;

    public interface MeasureRecyclerViewListener {
        void onClick(View view, int position, BPMeasurement measure);
    }

    public MeasureDataAdapter(Context context, List<BPMeasurement> measures) {
        this.context = context;
        // The list is held by reference, so changes to it need a notify call before the rows
        // update.
        this.measures = measures;
    }

    public void setMeasureRecyclerViewListener(MeasureRecyclerViewListener measureRecyclerViewListener) {
        this.measureRecyclerViewListener = measureRecyclerViewListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView measureCheckTimeTV;
        public TextView systolicPressureTV;
        public TextView diastolicPressureTV;
        public TextView heartRateTV;

        public ViewHolder(final View itemView) {
            super(itemView);

            // Lets the AutoLayout library adapt the inflated row's dimensions.
            AutoUtils.auto(itemView);

            measureCheckTimeTV = (TextView) itemView.findViewById(R.id.measure_check_time_tv);
            systolicPressureTV = (TextView) itemView.findViewById(R.id.systolic_pressure_tv);
            diastolicPressureTV = (TextView) itemView.findViewById(R.id.diastolic_pressure_tv);
            heartRateTV = (TextView) itemView.findViewById(R.id.heart_rate_tv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Layout position is the row's place as last laid out, which can differ from the
            // adapter position while list changes are pending.
            int position = getLayoutPosition();
            BPMeasurement measure = getItem(position);

            // setMeasureRecyclerViewListener must have been called before any click, since the
            // listener is used here without a null check.
            measureRecyclerViewListener.onClick(v, position, measure);
        }
    }

    @Override
    public MeasureDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View measureView = inflater.inflate(R.layout.measure_data_row_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(measureView);
        return viewHolder;
    }

    private BPMeasurement getItem(int position) {
        return measures.get(position);
    }

    @Override
    public void onBindViewHolder(MeasureDataAdapter.ViewHolder viewHolder, int position) {

        BPMeasurement measure = getItem(position);

        // 设置测量时间
        String checkTime = formatter.format(measure.getTime());
        viewHolder.measureCheckTimeTV.setText(checkTime);

        // 设置测量的收缩压
        viewHolder.systolicPressureTV.setText(String.valueOf(measure.getSystolic()));

        // 设置测量的舒张压
        viewHolder.diastolicPressureTV.setText(String.valueOf(measure.getDiastolic()));

        // 设置测量的心率
        viewHolder.heartRateTV.setText(String.valueOf(measure.getHeartRate()));
    }

    @Override
    public int getItemCount() {
        return measures.size();
    }

}
