/*
 * Shows each LabelItem as a row with its title and a checkbox. The check state lives in the
 * LabelItem rather than in the view, so a recycled row shows the right state when bound. A click
 * writes the new state back to the item and tells the presenter to raise or lower its checked
 * count.
 */
package com.mitano.ehealth.mvp.labelselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.modelservice.bean.Label;

import java.util.List;

public class LabelsAdapter extends RecyclerView.Adapter<LabelsAdapter.ViewHolder> {
    private Context context;
    private LabelSelectContract.Presenter presenter;
    /**
     * The fragment fills and clears this list; the adapter only reads it and flips each item's
     * checked flag.
     */
    private List<LabelItem> labels;


    public LabelsAdapter(Context context, LabelSelectContract.Presenter presenter, List<LabelItem> labels) {
        this.context = context;
        this.presenter = presenter;
        this.labels = labels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View measureView = inflater.inflate(R.layout.label_check_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(measureView);
        return viewHolder;
    }

    private LabelItem getItem(int position) {
        return labels.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final LabelItem item = getItem(position);
        viewHolder.labelTV.setText(item.getLabel().getLabelTitle());
        // setChecked does not trigger the click listener, so binding a row never changes the
        // presenter's count.
        viewHolder.checkBox.setChecked(item.isChecked());
        // The item is stored as the tag, and the listener reads it back from the clicked view. The
        // listener is set again on every bind, so a recycled row updates its current item.
        viewHolder.checkBox.setTag(item);
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                LabelItem tag = (LabelItem)checkBox.getTag();
                // By the time onClick runs the checkbox has already toggled, so isChecked gives
                // the new state.
                tag.setChecked(checkBox.isChecked());
                if (checkBox.isChecked()) {
                    presenter.increaseCheckedCount();
                } else {
                    presenter.decreaseCheckedCount();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView labelTV;
        public CheckBox checkBox;
        public ViewHolder(View itemView) {
            super(itemView);

            labelTV = (TextView)itemView.findViewById(R.id.item_label_check_title_tv);
            checkBox = (CheckBox)itemView.findViewById(R.id.item_label_check_cb);
        }
    }

    /**
     * Pairs a label with its checked flag, which the fragment reads on submit to collect the
     * selected labels.
     */
    public static class LabelItem {
        private boolean checked;
        private Label label;

        public LabelItem(boolean checked, Label label) {
            this.checked = checked;
            this.label = label;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Label getLabel() {
            return label;
        }

        public void setLabel(Label label) {
            this.label = label;
        }
    }
}
