/*
 * A full-screen, focusable popup that pages through a list of image URLs, starting at a chosen
 * index, and lets the user delete the image on screen. showPopupWindow keeps the caller's list and
 * a DefaultAdapter, sets up the window and then the ViewPager; it never calls a show method, so
 * the caller must display the popup afterwards. onPageSelected keeps mCurrentPos on the visible
 * page, and deleteImage uses that index to remove the entry from the shared list, then rebuilds
 * the pager.
 */
package com.mitano.ehealth.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.DefaultAdapter;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.utils.AppUtils;

import java.util.List;

public class ImageDetail extends PopupWindow implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private List<String> imageUrls;
    private ViewPager mViewPager;
    private int mCurrentPos=0;
    private PagerAdapter mViewPageAdapter;
    private DefaultAdapter mAdapter;

    public ImageDetail(Context context) {
        super(context);
    }

    /**
     * The list is held by reference, so the removals in deleteImage change the caller's list as
     * well. The outer adapter is notified after each removal so it can show the same change.
     */
    public void showPopupWindow(Context context,List<String> imageUrls, int position, DefaultAdapter mAdapter) {

        this.mAdapter=mAdapter;
        this.imageUrls = imageUrls;
        View view= View.inflate(AppUtils.getContext(), R.layout.image_detail,null);

        initPopupWindow(view);

        initView(view,position);

        XLog.i(imageUrls.toString());

    }

    /**
     * Both dimensions match the parent so the popup covers the screen. Being focusable lets it
     * take input ahead of the window beneath it.
     */
    private void initPopupWindow(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupInOut);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    /**
     * mCurrentPos is set directly so that it holds the starting page even if the user never
     * swipes. Delete is wired here, after the pager exists, because deleteImage needs mViewPager.
     */
    private void initView(View view,int position) {
        mViewPager= (ViewPager)view.findViewById(R.id.view_pager);
        mViewPageAdapter=new ImageDetailAdapter();
        mViewPager.setAdapter(mViewPageAdapter);
        mViewPager.setOnPageChangeListener(this);
        mCurrentPos=position;
        mViewPager.setCurrentItem(position);
        view.findViewById(R.id.delete_tv).setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Whatever page ends up visible is the one that deleteImage removes.
        mCurrentPos=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * The count and URLs are read live from imageUrls, so the adapter always reflects the list as
     * it is at that moment.
     */
    private class ImageDetailAdapter extends PagerAdapter{


        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a reference comparison is enough to
            // match a view to its page.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view=View.inflate(AppUtils.getContext(),R.layout.image,null);

            ImageView imageView= (ImageView) view.findViewById(R.id.iv);

            String url=imageUrls.get(position);

            Glide.with(AppUtils.getContext()).load(url).error(R.mipmap.logo).into(imageView);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.delete_tv:
                deleteImage();
                break;
        }
    }

    /**
     * A fresh adapter is installed instead of only notifying the old one, which forces every page
     * to be rebuilt from the shortened list. The index is then clamped. For example, with 3
     * images, deleting index 2 leaves 2 images, so mCurrentPos 2 becomes 1 and the new last image
     * is shown. Deleting index 0 stays at 0 and shows what was the second image. An empty list
     * dismisses the popup.
     */
    private void deleteImage() {

        imageUrls.remove(mCurrentPos);
        mAdapter.notifyDataSetChanged();
        mViewPageAdapter=new ImageDetailAdapter();
        mViewPager.setAdapter(mViewPageAdapter);
        if (mViewPageAdapter.getCount()<=0){
            dismiss();
        }else {
            if (mCurrentPos<=0){
                mCurrentPos=0;
                mViewPager.setCurrentItem(mCurrentPos);
            }else if (mCurrentPos<=mViewPageAdapter.getCount()-1){
                mViewPager.setCurrentItem(mCurrentPos);
            }else {
                mCurrentPos=mViewPageAdapter.getCount()-1;
                mViewPager.setCurrentItem(mCurrentPos);
            }
        }
    }
}
