/*
 * Backs a ListView of labels with checkboxes, where each row shows a label's title, its
 * description and a box mirroring its check flag. Tapping the box flips the flag on the Label
 * object itself. The same tap adds the label to, or removes it from, the caller's labelCheck list.
 * getLabelCheck hands back that same list. Rows are inflated from item_label_check, and a MyHolder
 * caching the child views is stored as each view's tag.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.modelservice.bean.Label;

import java.util.List;

public class LabelSelectAdapter extends BaseAdapter {

    public List<Label> labelList;
    public Context context;
    public List<Label> labelCheck;
    private static final String TAG = "LabelSelectAdapter";

    public LabelSelectAdapter(List<Label> labelList,List<Label> labelCheck, Context context) {
        this.labelList = labelList;
        this.labelCheck = labelCheck;
        this.context = context;
    }

    public List<Label> getLabelCheck() {
        return labelCheck;
    }

    @Override
    public int getCount() {
        return labelList.size();
    }

    @Override
    public Label getItem(int position) {
        return labelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change whenever labelList is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        View viewitem = convertView;
        // Inflation happens only without a recycled view. MyHolder's constructor tags the view,
        // which lets the getTag call below serve both cases.
        if (convertView == null) {
            viewitem = View.inflate(context, R.layout.item_label_check, null);
            holder = new MyHolder(viewitem);
        }
        holder = (MyHolder) viewitem.getTag();

        //初始化各属性
        final Label label = labelList.get(position);
        holder.label_describe.setText(label.getLabelDescribe());
        holder.label_title.setText(label.getLabelTitle());
        holder.lable_check.setChecked(label.isCheck());
        // The listener is replaced on each bind and captures the current label, so a recycled row
        // always toggles the label now shown in it.
        holder.lable_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, not bind time. Two taps on the same row uncheck
                // and then recheck it, removing the label and then adding it again at the end of
                // labelCheck.
                if (label.isCheck()){
                    label.setIsCheck(false);
                    labelCheck.remove(label);
                    Log.e(TAG,labelCheck.toString());
                } else {
                    label.setIsCheck(true);
                    labelCheck.add(label);
                    Log.e(TAG,labelCheck.toString());
                }
            }
        });

        return viewitem;
    }

    /**
     * Finds the title, description, checkbox and root layout once per inflated view and registers
     * itself as that view's tag.
     */
    public class MyHolder{
        RelativeLayout ll_label;
        TextView label_title;
        TextView label_describe;
        CheckBox lable_check;

        public MyHolder(View view) {
            ll_label = (RelativeLayout) view.findViewById(R.id.item_label_check_root_rl);
            label_title = (TextView) view.findViewById(R.id.item_label_check_title_tv);
            label_describe = (TextView) view.findViewById(R.id.item_label_check_describe_tv);
            lable_check = (CheckBox) view.findViewById(R.id.item_label_check_cb);
            view.setTag(this);
        }
    }
}
