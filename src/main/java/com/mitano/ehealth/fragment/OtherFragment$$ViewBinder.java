/*
 * Connects OtherFragment to its inflated layout. bind looks up five required views by id and casts
 * each into its field on the target. Three of them, the banner image and the heart, high blood
 * pressure and encyclopedia entries, also get a debounced click listener that calls the fragment's
 * method with the matching name. The banner frame is bound only as a field. unbind sets all five
 * fields back to null.
 */
package com.mitano.ehealth.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class OtherFragment$$ViewBinder<T extends OtherFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'bannerFL'");
    target.bannerFL = finder.castView(view, R.id.fl_container, "field 'bannerFL'");
    // This view carries both the bannerIV field and the banner click handler, so the static banner
    // image is what receives the tap.
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'bannerIV' and method 'banner'");
    target.bannerIV = finder.castView(view, R.id.iv_banner, "field 'bannerIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.banner();
      }
    });
    // Each debounced listener blocks a second tap that comes right after the first, so a quick
    // double tap starts only one screen.
    view = finder.findRequiredView(source, R.id.fragment_other_heart_blood, "field 'heart_blood_layout' and method 'heart_blood'");
    target.heart_blood_layout = finder.castView(view, R.id.fragment_other_heart_blood, "field 'heart_blood_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.heart_blood();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_other_high_blood, "field 'hig_blood_layout' and method 'high_blood'");
    target.hig_blood_layout = finder.castView(view, R.id.fragment_other_high_blood, "field 'hig_blood_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.high_blood();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_other_high_baidu, "field 'higt_baidu_layout' and method 'high_baidu'");
    target.higt_baidu_layout = finder.castView(view, R.id.fragment_other_high_baidu, "field 'higt_baidu_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.high_baidu();
      }
    });
  }

  /**
   * Clears the five view fields that bind set; the fragment calls this through ButterKnife.unbind
   * in onDestroy.
   */
  @Override public void unbind(T target) {
    target.bannerFL = null;
    target.bannerIV = null;
    target.heart_blood_layout = null;
    target.hig_blood_layout = null;
    target.higt_baidu_layout = null;
  }
}
