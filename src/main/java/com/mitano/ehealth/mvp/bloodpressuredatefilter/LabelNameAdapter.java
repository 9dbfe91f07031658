/*
 * Shows each selected label as a RecyclerView row, with its title on a background color taken from
 * the rainbow color array. Colors are assigned by position in turn, so a label keeps its color
 * only while the list order stays the same.
 */
package com.mitano.ehealth.mvp.bloodpressuredatefilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.modelservice.bean.Label;

import java.util.List;

public class LabelNameAdapter extends RecyclerView.Adapter<LabelNameAdapter.ViewHolder> {

    private int[] rainbow;
    private Context context;
    private List<Label> labels;

    public LabelNameAdapter(Context context, List<Label> labels) {
        this.context = context;
        // The list is held by reference, so changes to it need a notify call before the rows
        // update.
        this.labels = labels;
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView labelTV;

        public ViewHolder(final View itemView) {
            super(itemView);

            labelTV = (TextView) itemView.findViewById(R.id.label);
        }
    }

    @Override
    public LabelNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View measureView = inflater.inflate(R.layout.label_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(measureView);
        return viewHolder;
    }


    private Label getItem(int position) {
        return labels.get(position);
    }


    @Override
    public void onBindViewHolder(LabelNameAdapter.ViewHolder viewHolder, int position) {
        Label label = getItem(position);

        // Cycles through the colors: with 7 colors, position 9 gets index 2. The array must not be
        // empty, or the modulo throws ArithmeticException.
        int color = rainbow[position % rainbow.length];

        viewHolder.labelTV.setText(label.getLabelTitle());
        viewHolder.labelTV.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
