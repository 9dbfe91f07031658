/*
 * Hosts the main screen: a four-page pager filled from FragmentFactory, a radio group of tabs kept
 * in step with it, and a side drawer holding a menu fragment. onCreate loads the stored measure
 * type into the static POP_STATE, which chooses page 0's fragment in initData and in change(). The
 * inner adapter shares the activity's fragments list, and its item ids let a replaced page get a
 * fresh fragment while the other pages keep theirs. The back key needs two presses within two
 * seconds to exit.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.fragment.FragmentFactory;
import com.mitano.ehealth.fragment.OtherFragment;
import com.mitano.ehealth.fragment.ServeFragment;
import com.mitano.ehealth.mvp.bloodpressure.LockableViewPager;
import com.mitano.ehealth.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainActivity extends BaseActivity{
    @Bind(R.id.viewpager)
    LockableViewPager viewPager;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.tab_01)
    RadioButton tab01;
    @Bind(R.id.tab_02)
    RadioButton tab02;
    @Bind(R.id.tab_03)
    RadioButton tab03;
    @Bind(R.id.tab_04)
    RadioButton tab04;

    //侧滑控件
    @Bind(R.id.slide_menu)
    public FrameLayout frameLayout;
    @Bind(R.id.root)
    public DrawerLayout drawerLayout;

    @Bind(R.id.warning)
    public RelativeLayout measureWarningRL;

    private List<Fragment> fragments;

    private ViewPagerAdapter mAdapter;

    public static int POP_STATE = 0;

    private long exitTime;

    public static final int MAIN_TO_LOGIN = 901;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Must be read before initData, which picks page 0 from it: 0 (also the default when
        // nothing is stored) gives factory index 0, and any other value gives index 5.
        POP_STATE = SPUtils.getInt("measure_type", 0);



        initData();
        // On recreation the FragmentManager restores the menu fragment already added to
        // slide_menu, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            initSlideMenu();
        }


    }


    public void initData() {
        Log.e("执行", "初始化");

        if (fragments == null)
            fragments = new ArrayList<>();
        viewPager.removeAllViews();
        fragments.clear();
        if (POP_STATE == 0) {
            fragments.add(FragmentFactory.createFragment(0));
        } else {
            fragments.add(FragmentFactory.createFragment(5));
        }
        fragments.add(FragmentFactory.createFragment(1));
        fragments.add(FragmentFactory.createFragment(2));
        fragments.add(FragmentFactory.createFragment(3));

        // The adapter keeps this same list, so later edits to fragments, as in change(), are what
        // the pager serves.
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(mAdapter);

        // A limit of 3 with 4 pages keeps every page's fragment alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(3);
        tab01.setChecked(true);
        viewPager.setSwipeLocked(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the selected page onto the tabs, the reverse of onSelect, so each page
                // index from 0 to 3 checks exactly one tab.
                tab01.setChecked(position == 0);
                tab02.setChecked(position == 1);
                tab03.setChecked(position == 2);
                tab04.setChecked(position == 3);

                if (position == 2 || position == 3) {
                    String session = SPUtils.getString("session", "");
                    if (TextUtils.isEmpty(session)) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick({R.id.tab_01, R.id.tab_02, R.id.tab_03, R.id.tab_04})
    public void onSelect(View view) {
        switch (view.getId()) {
            case R.id.tab_01:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_02:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_03:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tab_04:
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }


    private void initSlideMenu() {
        Fragment menuFragment = (Fragment) FragmentFactory.createFragment(4);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.slide_menu, menuFragment).commit();
    }

    public void closeSlideMenu() {
        drawerLayout.closeDrawer(frameLayout);
    }

    public void openSlideMenu() {
        drawerLayout.openDrawer(frameLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exitTime starts at 0, so the first press always shows the toast; a press at t
            // followed by one at t+1500 ms exits, while one at t+2500 ms only shows the toast
            // again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // The casts require page 1 to hold an OtherFragment and page 3 a ServeFragment;
                // the banner is cancelled before the activity finishes.
                OtherFragment otherFragment = (OtherFragment) fragments.get(1);
                ServeFragment serveFragment = (ServeFragment) fragments.get(3);
                otherFragment.cancelRollbanner();
                FragmentFactory.removeFragment();
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("执行", requestCode + ":" + resultCode);

        if (requestCode == MAIN_TO_LOGIN && resultCode == RESULT_OK) {
            //登录后刷新服务页面
            Fragment shown = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + mAdapter.getItemId(3));
            // The tag follows FragmentPagerAdapter's naming from the pager id and page 3's item
            // id, so the instance the pager actually shows gets refreshed, with the list entry as
            // a fallback; onResume is called directly to make it reload.
            ServeFragment serveFragment = (ServeFragment) (shown != null ? shown : fragments.get(3));
            serveFragment.onResume();
        } else if (resultCode == -2) {
            closeSlideMenu();
        }else  if(resultCode == -3){
            viewPager.setCurrentItem(2);
        }
    }


    public void change() {
        // Each branch swaps only page 0 through the shared list, so the count stays 4;
        // notifyChangeInPosition(1) then moves baseId from 100 to 100 + 4 + 1 = 105 on the first
        // swap, an id that no existing tag uses.
        if (POP_STATE == 1) {
            //0专业   1简单
            fragments.remove(0);
            mAdapter.addView(FragmentFactory.createFragment(5), 0);
            mAdapter.notifyChangeInPosition(1);
            mAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else {
            fragments.remove(0);
            mAdapter.addView(FragmentFactory.createFragment(0), 0);
            mAdapter.notifyChangeInPosition(1);
            mAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        }
    }


    /**
     * Item ids come from existing fragment tags, so after baseId moves only untagged pages pick up
     * a new id.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public ViewPagerAdapter(FragmentManager fm,
                                List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        protected String mToken = UUID.randomUUID().toString();
        private long baseId = 100;

        protected String makeFragmentName(int viewId, int index) {
            return "android:switcher:" + viewId + ":" + index + ":" + mToken;
        }

        @Override
        public int getItemPosition(Object object) {

            // A fragment no longer in the list reports POSITION_NONE, so the pager drops the
            // removed page on notifyDataSetChanged while the others keep their index.
            int index = list.indexOf(object);
            if (index == -1)
                index = POSITION_NONE;
            return index;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            // An untagged fragment gets baseId + position, e.g. 100 + 2 = 102 at first; a tagged
            // one keeps the number after the last colon of its tag, such as 102 from a tag ending
            // in ':102', so its id survives later changes to baseId.
            Fragment f = getItem(position);
            long size = f.getTag() == null ? baseId + position
                    : Long
                    .parseLong(f.getTag().substring(
                            f.getTag().lastIndexOf(":") + 1));
            return size;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * 往集合中添加Fragment
         *
         * @param view
         * @param position 添加位置
         * @return 添加位置
         */
        public int addView(Fragment view, int position) {

            // Inserts into the list shared with the activity and shifts the later fragments up one
            // position.
            list.add(position, view);
            return position;
        }

        /**
         * Notifies adapter that the position of fragments has changed
         *
         * @param change number of fragments added (positive) or removed
         *               (negative)
         */
        public void notifyChangeInPosition(int change) {

            // Adding the count as well as the change pushes baseId past the ids already handed
            // out: from 100 to 105 with four pages, then to 110 on the next swap.
            baseId += getCount() + change;
        }

        @Override
        public void notifyDataSetChanged() {
            // a fresh token before refreshing the pages
            mToken = UUID.randomUUID().toString();
            // The superclass call makes the pager re-query getItemPosition and getItemId, which is
            // where the replaced page is dropped and its new fragment created.
            super.notifyDataSetChanged();
        }
    }


}
