/*
 * Backs a ListView of labels with checkboxes, showing each label's title and a box that mirrors
 * its check flag. A tap on the box flips the flag on the Label object itself. The same tap adds
 * the label to, or removes it from, the labelCheck list passed in by the caller. getLabelCheck
 * returns that same list, so the caller reads the selection from the list it supplied. Row
 * positions follow labelList order.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.modelservice.bean.Label;

import java.util.List;

public class LabelAdapter extends BaseAdapter {

    public List<Label> labelList;
    public Context context;
    public List<Label> labelCheck;
    private static final String TAG = "LabelAdapter";

    public LabelAdapter(List<Label> labelList,List<Label> labelCheck, Context context) {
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
        // The row id is just the position, so ids are not stable across changes to labelList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        View viewitem = convertView;
        // A new row is inflated only when there is no view to recycle. The MyHolder constructor
        // stores itself as the view's tag, so the getTag below works for both new and recycled
        // views.
        if (convertView == null) {
            viewitem = View.inflate(context, R.layout.item_label_check, null);
            holder = new MyHolder(viewitem);
        }
        holder = (MyHolder) viewitem.getTag();

        //初始化各属性
        final Label label = labelList.get(position);

        holder.label_title.setText(label.getLabelTitle());
        holder.lable_check.setChecked(label.isCheck());
        // A new listener is attached on every bind and captures this row's label, so a recycled
        // view never toggles the label it showed before.
        holder.lable_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (label.isCheck()){
                    label.setIsCheck(false);
                    // Unchecking removes the label with List.remove(Object), and checking appends
                    // it, so the list's order is the order of selection.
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
     * Caches the row's child views; its constructor must run on the inflated view before getView
     * reads the tag.
     */
    public class MyHolder{
        LinearLayout ll_label;
        TextView label_title;
        CheckBox lable_check;

        public MyHolder(View view) {
            ll_label = (LinearLayout) view.findViewById(R.id.item_label_check_root_ll);
            label_title = (TextView) view.findViewById(R.id.item_label_check_title_tv);
            lable_check = (CheckBox) view.findViewById(R.id.item_label_check_cb);
            view.setTag(this);
        }
    }
}
