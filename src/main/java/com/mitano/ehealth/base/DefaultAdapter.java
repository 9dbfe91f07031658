package com.mitano.ehealth.base;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller's list, kept by reference. Subclasses build the views and handle
 * item clicks.
 */
public abstract class DefaultAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    protected List<T> list;

    public DefaultAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
