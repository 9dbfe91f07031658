/*
 * Attaches the activity's list view from the inflated layout to its field on bind, and clears that
 * field on unbind so the activity no longer holds the view.
 */
package com.mitano.ehealth.play;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mitano.ehealth.R;

public class PlayActivity$$ViewBinder<T extends PlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.play_listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
