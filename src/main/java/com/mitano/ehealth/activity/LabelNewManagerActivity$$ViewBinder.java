/*
 * Looks up the required list view by id and stores it in the activity's listView field during
 * bind; unbind sets that field back to null.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mitano.ehealth.R;

public class LabelNewManagerActivity$$ViewBinder<T extends LabelNewManagerActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.new_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.new_listview, "field 'listView'");
    }

    @Override public void unbind(T target) {
        target.listView = null;
    }
}
