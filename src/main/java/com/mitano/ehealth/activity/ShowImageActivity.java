/*
 * Shows a swipeable gallery of images. onCreate reads the URL list "imglistjson" and the start
 * index "imgIndex" from the intent, sets up the pager, then creates one zoomable PhotoView per URL
 * and starts a Glide load into each. ShowImageVpAdapter serves those prebuilt views by position,
 * adding them to and removing them from the pager instead of creating new ones.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ShowImageActivity extends BaseActivity {
    private static final String TAG = "ShowImageActivity";
    /**
     * Holds one PhotoView per URL, in the same order as imglistjson, and the adapter reuses the
     * view at each position.
     */
    private List<PhotoView> imgs=new ArrayList<>();
    private HackyViewPager vp;
    private ArrayList<String> imglistjson;
    private int imgIndex;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imglistjson = getIntent().getStringArrayListExtra("imglistjson");
        imgIndex = getIntent().getIntExtra("imgIndex", 0);
        setContentView(R.layout.activity_showimage);
        // initView attaches the adapter before initData fills imgs. This works because ViewPager
        // creates no pages until its first layout, after onCreate returns.
        initView();
        initData();
    }

    private void initView() {
        ShowImageVpAdapter adapter = new ShowImageVpAdapter();
        vp = (HackyViewPager) findViewById(R.id.vp);
        vp.setAdapter(adapter);
        vp.setCurrentItem(imgIndex);
    }

    private void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        for (int i = 0; i < imglistjson.size(); i++) {
            PhotoView img = new PhotoView(this);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(imglistjson.get(i)).
                    placeholder(android.R.drawable.progress_horizontal).error(R.drawable.user).into(img);
            imgs.add(img);
        }

    }

    public class ShowImageVpAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imglistjson.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the PhotoView itself, so an identity check matches a page
            // to its view.
            return view == object;
        }

        @Override
        public PhotoView instantiateItem(ViewGroup container, final int position) {
            // Returns the prebuilt view rather than a new one; destroyItem detaches it so it can
            // be added again when the page comes back.
            PhotoView img = imgs.get(position);
            vp.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            vp.removeView(imgs.get(position));
        }
    }
}
