/*
 * An endlessly scrolling, auto-advancing banner built from a list of BannerInfo. The constructor
 * inflates the layout, adds one indicator dot per item and gives the ViewPager an adapter with
 * Integer.MAX_VALUE virtual pages, each mapped onto the data by modulo, starting near the middle
 * so the user can swipe either way. A Handler message advances one page every TIME milliseconds
 * and re-posts itself. Touching a page clears the queue, and lifting or cancelling the touch
 * schedules it again. The page listener writes the selected page into position, which the handler
 * reads, and highlights the matching dot. Hosts embed getView() and can pause and resume with
 * stopRoll and startRoll.
 */
package com.mitano.ehealth.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.model.BannerInfo;
import com.mitano.ehealth.utils.AppUtils;

import java.util.List;

public class RollBanner
{
    /**
     * Delay between automatic page advances, in milliseconds.
     */
    private static final int TIME = 2500;
    private static final int ROLL_PAGE = 1;
    private BannerAdapter mAdapter;
    private ViewPager mViewPager;
    private LinearLayout mPointContainer;
    /**
     * Current virtual page number, not a data index. Swipes update it, so the next automatic step
     * continues from where the user left off.
     */
    private int position;
    private Context mContext;
    private List<BannerInfo> mData;
    private OnItemClickListener mListener;
    public View mView;

    /**
     * Each ROLL_PAGE message moves one page forward and queues the next one, so a single message
     * keeps the banner rolling until removeCallbacksAndMessages(null) clears it.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case ROLL_PAGE:
                    if (null != mViewPager)
                    {
                        mViewPager.setCurrentItem(position+1);
                        handler.sendEmptyMessageDelayed(ROLL_PAGE,TIME);
                    }
                    break;
            }
        }
    };


    /**
     * data must not be empty, because its size is used as a modulo divisor throughout and zero
     * would throw ArithmeticException.
     */
    public RollBanner(List<BannerInfo> data, OnItemClickListener listener)
    {
        mData = data;
        mListener = listener;
        mContext = AppUtils.getContext();
        handleData();
    }

    private void handleData() {

        mView = View.inflate(mContext, R.layout.banner, null);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp);
        mPointContainer = (LinearLayout) mView.findViewById(R.id.ll);

        fillPoint();

        // start in the middle of the virtual page range, aligned to the first banner
        position = Integer.MAX_VALUE/2  - Integer.MAX_VALUE/2 % mData.size();
        if (mAdapter == null)
        {
            mAdapter = new BannerAdapter(mContext,mData);
            mViewPager.setAdapter(mAdapter);
            // The start page is the middle page rounded down to a multiple of the data size, so it
            // maps to index 0. With 4 items: 1073741823 % 4 = 3, giving page 1073741820, and
            // 1073741820 % 4 = 0.
            mViewPager.setCurrentItem(Integer.MAX_VALUE/2  - Integer.MAX_VALUE/2 % mData.size());
        } else
        {
            mAdapter.notifyDataSetChanged();
        }
        // The constructor already starts rolling here, after the first delay.
        handler.sendEmptyMessageDelayed(ROLL_PAGE,TIME);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                position = page;
                // Maps the virtual page back to a dot. With 4 items, page 1073741821 gives index
                // 1, which lights the second dot.
                int index = position % mData.size();

                if (mPointContainer != null)
                {
                    for (int i = 0; i < mPointContainer.getChildCount(); i++)
                    {
                        ImageView iv = (ImageView) mPointContainer.getChildAt(i);
                        if (index == i)
                        {
                            iv.setImageResource(R.drawable.dian2);
                        } else
                        {
                            iv.setImageResource(R.drawable.dian1);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Dot i stands for data index i. Dot 0 starts highlighted because the start page maps to index
     * 0.
     */
    private void fillPoint() {

        for (int i = 0; i < mData.size(); i++)
        {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(10,0,10,5);
            imageView.setLayoutParams(p);
            if (i == 0)
            {
                imageView.setImageResource(R.drawable.dian2);
            } else
            {
                imageView.setImageResource(R.drawable.dian1);
            }
            mPointContainer.addView(imageView);
        }
    }

    public View getView()
    {

        return mView;
    }

    /**
     * Each call queues another self-repeating ROLL_PAGE chain. stopRoll removes all chains at
     * once.
     */
    public void startRoll()
    {
        handler.sendEmptyMessageDelayed(ROLL_PAGE,TIME);
    }

    public void stopRoll()
    {
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public class BannerAdapter extends PagerAdapter
    {

        private List<BannerInfo> list;

        public BannerAdapter(Context context,List<BannerInfo> list)
        {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A huge count makes scrolling effectively endless. instantiateItem folds each page
            // back onto the data by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Pages whose numbers differ by a multiple of the data size show the same banner.
            final int index = position % list.size();

            ImageView imageView = new ImageView(AppUtils.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Each page is screen-width wide and half as tall, a 2:1 banner.
            long pxWidth = (long) AppUtils.getScreenWidth();
            long pxHeight = pxWidth/2 ;
            container.addView(imageView);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = (int) pxWidth;
            layoutParams.height = (int) pxHeight;

            imageView.setLayoutParams(layoutParams);

            // ACTION_DOWN stops the roll so the page does not move under the finger. Returning
            // false leaves the event unconsumed, so the click listener below still fires.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            handler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            handler.sendEmptyMessageDelayed(ROLL_PAGE,TIME);
                            break;
                        case MotionEvent.ACTION_UP:
                            handler.sendEmptyMessageDelayed(ROLL_PAGE,TIME);
                            break;
                    }
                    return false;
                }
            });


            Glide.with(AppUtils.getContext()).load(list.get(index).getImageUrl())
                    .placeholder(R.drawable.banner)
                    .error(R.drawable.banner)
                    .centerCrop().into(imageView);

            // The listener receives the data index, not the virtual page number.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                    {
                        mListener.onClick(index);
                    }
                }
            });

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    public interface OnItemClickListener
    {
        void onClick(int position);
    }
}
