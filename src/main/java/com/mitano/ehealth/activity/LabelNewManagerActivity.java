/*
 * Shows a list of measurement labels whose rows slide left to reveal edit and delete buttons.
 * onCreate binds the list view and posts a request for the labels; on success the JSON is parsed,
 * and setData copies the labels into the list the adapter wraps. The adapter sizes each row's
 * content to the screen width inside a horizontal scroll view. One shared touch listener snaps
 * rows open or shut and remembers the single open row. Tapping delete plays an animation on the
 * row and removes the label from the adapter when it ends.
 */
package com.mitano.ehealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.bean.Labels;
import com.mitano.ehealth.net.HttpClient;
import com.mitano.ehealth.net.RequestData;
import com.mitano.ehealth.view.HorizontalSlideDeleteListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新标签管理
 */
public class LabelNewManagerActivity extends BaseActivity implements
        View.OnClickListener {
    @Bind(R.id.new_listview)
    HorizontalSlideDeleteListView listView;
    /**
     * The adapter is built on this same list, so refilling it in setData and removing items
     * through the adapter both act on one collection.
     */
    private List<Labels.Label> list = new ArrayList<>();
    HorizontalSlideAdapter adapter;
    private Labels labels;
    private int position = -1;
    private boolean edit;
    private Dialog dialog;
    private EditText name, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tag);
        ButterKnife.bind(this);
       loadData();
    }

    private  void  loadData(){
        // An empty RequestData is posted. Both callbacks dismiss the dialog first, then either
        // parse the labels or show the error text.
        HttpClient.getInstance().post("http://203.0.113.10/chinaapi/getMeasurementLabels", new RequestData.Builder().build(),
                new com.mitano.ehealth.net.Callback() {
                    @Override
                    public void onSuccess(String content) {
                        dismissDialog();
                        labels = parserJson(content, Labels.class);
                        setData();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        dismissDialog();
                        showMessage(errorMsg);
                    }
                });
    }

    private void setData() {
        // A null or empty result returns early and keeps whatever rows are already shown.
        if (labels == null || labels.labelList == null
                || labels.labelList.size() == 0)
            return;
        list.clear();
        list.addAll(labels.labelList);
        listView = (HorizontalSlideDeleteListView) findViewById(R.id.new_listview);
        // The adapter is created once and set on the list; later loads reuse it and only notify,
        // since it already wraps list.
        if (adapter == null) {
            adapter = new HorizontalSlideAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 自定义适配器
     */
    public static class HorizontalSlideAdapter extends
            ArrayAdapter<Labels.Label> {

        private LinearLayout.LayoutParams mParams;
        private int mScreenWidth;

        // 3.创建组件之间的控制事件
        private DeleteButtonOnclickImpl mDelOnclickImpl;
        /**
         * One listener instance is shared by all rows, so its startX and the adapter's mScrollView
         * describe the single touch and the single open row across the whole list.
         */
        private ScrollViewScrollImpl mScrollImpl;

        // 4.创建要滑动的HorizontalScrollView, 即: 进入后或上一次显示的HorizontalScrollView
        public HorizontalScrollView mScrollView;
        // 4.1 关闭已显示的item后置为true
        public boolean mLockOnTouch = false;

        public HorizontalSlideAdapter(Context context,
                                      List<Labels.Label> objects) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, objects);

            // 设置 listView的item里子组件的宽度
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            mScreenWidth = metrics.widthPixels;

            // Row content is made exactly one screen wide, so anything else in the row sits off
            // screen until the row scrolls.
            mParams = new LinearLayout.LayoutParams(mScreenWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 3.初始化HorizontalSlideAdapter
            mDelOnclickImpl = new DeleteButtonOnclickImpl();
            mScrollImpl = new ScrollViewScrollImpl();

        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Labels.Label item = getItem(position);
            ViewHolder viewHolder = null;
            // A fresh row is inflated and wired once; recycled rows reuse the holder from their
            // tag and are only rebound below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(),
                        R.layout.item_new_label, null);
                // 5.0绑定监听器
                viewHolder.scrollView = ((HorizontalScrollView) convertView);
                viewHolder.scrollView.setOnTouchListener(mScrollImpl);
                viewHolder.infoTextView = (TextView) convertView
                        .findViewById(R.id.item_new_des);
                viewHolder.title_tv = (TextView) convertView
                        .findViewById(R.id.item_new_title);
                viewHolder.laytou = (LinearLayout) convertView
                        .findViewById(R.id.item_new_layout);
                viewHolder.laytou.setLayoutParams(mParams);
                viewHolder.deleteButton = (Button) convertView
                        .findViewById(R.id.item_delete_new);
                viewHolder.editButton = (Button) convertView
                        .findViewById(R.id.item_edit_new);

                viewHolder.deleteButton.setOnClickListener(mDelOnclickImpl);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Position and the delete button's tag are refreshed on every bind, because a recycled
            // row may now show a different label.
            viewHolder.position = position;
            viewHolder.deleteButton.setTag(viewHolder);
            viewHolder.infoTextView.setText(((Labels.Label) getItem(position)).labelDescribe);
            viewHolder.title_tv.setText(((Labels.Label) getItem(position)).labelTitle);
            // Reset scrollView state
            viewHolder.scrollView.scrollTo(0, 0);

            return convertView;
        }

        static class ViewHolder {
            private int position;

            private HorizontalScrollView scrollView;
            private TextView infoTextView, title_tv;
            private Button deleteButton;
            private Button editButton;
            private LinearLayout laytou;

        }

        // 滑动ScrollView : HorizontalScrollView
        public void scrollView(final HorizontalScrollView view, final int left) {
            // Posting runs the page scroll on a later pass of the main thread, after the scroll
            // view has finished handling the current touch event that the listener let through.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.pageScroll(left);
                }
            });

        }

        /**
         * 实现触摸监听器，完成触摸HorizontalScrollView动作，用于ScrollView的滚动
         */
        private class ScrollViewScrollImpl implements View.OnTouchListener {

            /**
             * Down-press x of the current gesture; it is set on ACTION_DOWN and reset to 0 after a
             * row opens.
             */
            private float startX = 0;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // For example, with a press at x=300, lifting at x=240 gives 300 > 290, so
                        // the row opens; lifting at x=260 gives 300 > 310, which is false, so it
                        // snaps closed.
                        HorizontalScrollView view = (HorizontalScrollView) v;
                        // 5.1 左滑超过50像素时显示右侧按钮, 否则收回
                        if (startX > event.getX() + 50) {

                            startX = 0;
                            scrollView(view, View.FOCUS_RIGHT);
                            // The opened row is remembered so that the next press anywhere in the
                            // list can close it.
                            mScrollView = view;

                        } else {
                            scrollView(view, View.FOCUS_LEFT);
                        }

                        break;
                    case MotionEvent.ACTION_DOWN:
                        // 5.3判断rightscrollview是否被显示
                        if (mScrollView != null) {
                            // 5.6 这时候只要点击就将已经显示的rightscrollview关闭左滑进来
                            scrollView(mScrollView, View.FOCUS_LEFT);
                            mScrollView = null;
                            // 5.7 因为有时候你滑动的时候，有时候你的点击事件，所以要锁定一下
                            mLockOnTouch = true;
                            // Returning true consumes the press, so it neither scrolls nor clicks
                            // the touched row. Because startX was reset to 0 when the open row was
                            // revealed, this gesture's ACTION_UP cannot pass the 50-pixel test and
                            // only scrolls the touched row left.
                            return true;
                        } else {
                            startX = event.getX();
                            break;
                        }
                }
                // Returning false for other actions lets the scroll view follow the finger
                // normally.
                return false;
            }
        }

        /**
         * 实现点击删除按钮控件完成删除功能,用于Button
         */
        private class DeleteButtonOnclickImpl implements View.OnClickListener {

            @Override
            public void onClick(View v) {

                // The tag holds the holder from the latest bind. The label is taken now, so a
                // later rebind of the holder does not change which label is removed.
                final ViewHolder viewHolder = (ViewHolder) v.getTag();
                final Labels.Label item = getItem(viewHolder.position);
                // The delete animation plays on the row first; the label is removed only in
                // onAnimationEnd, and ArrayAdapter.remove then refreshes the list.
                Animation deleteAnim = AnimationUtils.loadAnimation(
                        getContext(), R.anim.anim_item_delete);
                viewHolder.scrollView.startAnimation(deleteAnim);
                deleteAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        remove(item);
                    }
                });

            }

        }

    }

    private void editTag(Labels.Label label) {
        name.setText(label.labelTitle);
        content.setText(label.labelDescribe);
    }

    @Override
    public void onClick(View v) {

    }


}
