/*
 * Connects a MainActivity to its layout: bind finds each view by resource id in the source and
 * casts it into the matching field of the target. It also gives the four tab buttons click
 * listeners that forward to onSelect. unbind nulls the same nine fields. Every lookup is required,
 * so bind must run after the layout has been set.
 */
package com.mitano.ehealth.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;
import com.mitano.ehealth.mvp.bloodpressure.LockableViewPager;

/**
 * The type bound lets one binder serve MainActivity or any subclass, since it only uses fields and
 * the onSelect method declared there.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the exception raised when the id is missing from the
        // source, or when castView finds a view whose type doesn't fit the field.
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
        // The same view is stored in the field and also given a listener, which is why its
        // description names both the field and the method.
        view = (View) finder.findRequiredView(source, R.id.tab_01, "field 'tab01' and method 'onSelect'");
        target.tab01 = finder.castView(view, R.id.tab_01, "field 'tab01'");
        // The debouncing listener ignores a second click that arrives before the next frame, so a
        // quick double tap moves the pager only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelect(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tab_02, "field 'tab02' and method 'onSelect'");
        target.tab02 = finder.castView(view, R.id.tab_02, "field 'tab02'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelect(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tab_03, "field 'tab03' and method 'onSelect'");
        target.tab03 = finder.castView(view, R.id.tab_03, "field 'tab03'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelect(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tab_04, "field 'tab04' and method 'onSelect'");
        target.tab04 = finder.castView(view, R.id.tab_04, "field 'tab04'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelect(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.slide_menu, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.slide_menu, "field 'frameLayout'");
        view = (View) finder.findRequiredView(source, R.id.root, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.root, "field 'drawerLayout'");
        view = (View) finder.findRequiredView(source, R.id.warning, "field 'measureWarningRL'");
        target.measureWarningRL = finder.castView(view, R.id.warning, "field 'measureWarningRL'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind assigned; they must not be used again until bind
        // runs.
        target.viewPager = null;
        target.radioGroup = null;
        target.tab01 = null;
        target.tab02 = null;
        target.tab03 = null;
        target.tab04 = null;
        target.frameLayout = null;
        target.drawerLayout = null;
        target.measureWarningRL = null;
    }
}
