/*
 * Binds the fragment's label list and submit button by view id, and sends submit clicks to the
 * fragment's submit method. unbind clears both fields.
 */
package com.mitano.ehealth.mvp.labelselect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class LabelSelectFragment$$ViewBinder<T extends com.mitano.ehealth.mvp.labelselect.LabelSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.labels_rv, "field 'labelsRV'");
    target.labelsRV = finder.castView(view, R.id.labels_rv, "field 'labelsRV'");
    // findRequiredView fails when the id is missing from the layout, so both views must exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // ButterKnife's debouncing listener ignores a click that follows too soon after the previous
    // one, so a double tap does not run submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.labelsRV = null;
    target.submit = null;
  }
}
