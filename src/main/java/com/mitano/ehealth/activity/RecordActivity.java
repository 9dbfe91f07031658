/*
 * Shows the signed-in user's health record screen: a header with avatar, name, height, weight and
 * a BMI band, a row of measurement-type tabs with counts, and a paged list of measurement entries.
 * After initView checks the stored session, loadData sends a QueryPersonRecord. On response it
 * fills the header once, rebuilds or highlights the tabs, and passes the entries to setRecordData
 * (all types) or setAppointRecordData (one type). Entries build up in introList, which
 * RecordListViewAdapter renders. The scroll listener asks loadData for the next ten entries after
 * the last visible one, and isLoading keeps requests from overlapping. Add and edit taps open
 * AddRecordNewActivity or ModifyPhysicalActivity, and onActivityResult reloads the type that
 * screen returns.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.bean.BodySituation;
import com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure;
import com.mitano.ehealth.modelservice.bean.RecordObject;
import com.mitano.ehealth.modelservice.bean.UserInfo;
import com.mitano.ehealth.modelservice.commitBean.QueryPersonRecord;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.CircleImageView;
import com.mitano.ehealth.widget.LoadView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 档案页面
 */
public class RecordActivity extends BaseActivity {
    @Bind(R.id.loadview)
    LoadView loadView;//加载状态

    @Bind(R.id.user_img)
    CircleImageView userHead;// 用户头像
    @Bind(R.id.user_name)
    TextView username;     //  用户名字
    @Bind(R.id.user_height)
    TextView userHeight;    //用户身高
    @Bind(R.id.user_weight)
    TextView userWeight;    //用户体重

    @Bind(R.id.bmi)
    TextView bmi;      //bmi
    @Bind(R.id.des_bmi)
    TextView desBmi;

    @Bind(R.id.default_record)
    LinearLayout default_record;//默认无记录布局
    @Bind(R.id.record_listview)
    ListView listview;//展示记录
    @Bind(R.id.record_title_layout)
    LinearLayout layout_record_title;//记录动态数据类型标题
    @Bind(R.id.add_record)
    ImageView img_add;//添加记录按钮
    @Bind(R.id.add_record_tv)
    TextView tv_add_record;
    @Bind(R.id.activity_record_back_img)
    ImageView img_back;//回退按钮

    /**
     * Latest response from loadData; setData reads the header values from it.
     */
    private RecordObject recordObject;//档案相关信息对象
    private String describeBmi;//bmi 描述
    private Intent intent;//用于跳转至添加、修改记录页面
    /**
     * Replaced by the server's bodySituationList on a first-page load of all types, and sent as a
     * parcelable list to the add and edit screens.
     */
    private List<BodySituation> titleList = new ArrayList<>();//用于保存记录类型标题的数据集
    /**
     * Backing list shared with the adapter: pages are appended to it, and it is emptied when a
     * first page is loaded.
     */
    private List<PhysicalSignMeasure> introList = new ArrayList<>();//记录list的数据集合
    /**
     * Becomes true on the first further-page request. From then on, getView loads thumbnails only
     * while mIsListViewIdle is true.
     */
    private boolean mIsScrolling = false;
    /**
     * True while the list is at rest; set by the scroll listener.
     */
    private boolean mIsListViewIdle = false;
    /**
     * Keeps the scroll listener from firing a second request. It is set before a page request and
     * updated after each response. It stays true after an empty page, so no more pages are
     * requested.
     */
    private boolean isLoading = false;// 是否正在获取更多
    /**
     * The pattern ".00" keeps two decimals and drops a leading zero, so 22.456 shows as 22.46 and
     * 0.5 as .50.
     */
    private static final DecimalFormat df = new DecimalFormat(".00");
    /**
     * Request code for every add or edit screen started here; onActivityResult reloads only for
     * this code.
     */
    public static final int ADD_RECORD = 900;

    /**
     * Closes the screen; bound to the back image.
     */
    @OnClick(R.id.activity_record_back_img)
    public void back() {
        finish();
    }

    private void getLocationData() {
    }

    /**
     * The steps must run in order: views are bound before initView loads the avatar into userHead,
     * and loadData sets listeners on the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_record);
        // Fills the @Bind fields; initView and loadData both rely on them.
        ButterKnife.bind(this);
        getLocationData();
        initView();
        // Without a session initView has sent the user to log in and closed this screen.
        if (isFinishing()) return;
        // Type 0 with last id 0 asks for the first page of all record types. Because the id is 0,
        // setRecordData rebuilds the tabs from the response.
        loadData(0, 0, 0, "", true, true);//展示一次列表
        upDataView();
    }


    /**
     * With a blank or whitespace-only stored session, opens the login screen and finishes. The
     * avatar load below still runs in that case. Otherwise it loads the cached avatar URL and
     * falls back to the user drawable on error.
     */
    private void initView() {
        if (TextUtils.isEmpty(SPUtils.getString("session", "").trim())) {
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        Glide.with(this).load(SPUtils.getString("userHeadURL", "")).centerCrop().error(R.drawable.user).into(userHead);
    }

    private void upDataView() {

    }

    /**
     * Holds the record type to request further pages for. A new instance replaces the old one each
     * time a page is shown.
     */
    public class MyListviewScrollListener implements AbsListView.OnScrollListener {
        private int showRecordType;

        public MyListviewScrollListener(int showRecordType) {
            this.showRecordType = showRecordType;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //静止时请求数据
            if (scrollState == SCROLL_STATE_IDLE) {
                //数据及滑动完成才去刷新界面
                mIsListViewIdle = true;
                // Once scrolling stops, this redraw loads the thumbnails that getView skipped
                // while the list was moving.
                adapter.notifyDataSetChanged();
            } else {
                mIsListViewIdle = false;
            }
            // Asks for the next page when a fling or a stop leaves the last row visible and no
            // request is pending. Example: with 10 rows and last visible position 9, which equals
            // count minus 1, the tenth entry's project id, check time and condition type become
            // the cursor for the next ten.
            if ((scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_IDLE)
                    && view.getLastVisiblePosition() == view.getAdapter().getCount() - 1 && !isLoading) {
                mIsScrolling = true;
                // Set before the request, so later scroll events skip it until a response or error
                // arrives.
                isLoading = true;
                PhysicalSignMeasure physicalSignMeasure = (PhysicalSignMeasure) view.getAdapter().getItem(view.getLastVisiblePosition());
                //10条获取一次
                loadData(showRecordType, physicalSignMeasure.measureProjectId, physicalSignMeasure.checkTime, physicalSignMeasure.conditionType, true, false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }


    private RecordListViewAdapter adapter;
    private int page;

    PhysicalSignMeasure itemObject;

    /**
     * @param lastRecordId           上次记录的id
     * @param lastMeasureProjectTime 上次记录列表的时间
     * @param lastRecordConditionType 上次记录列表的记录类型，0代表检测 1代表自定义
     * @param isFromAdd              为 false 时重新设置列表位置并刷新标题
     */
    public void loadData(final int showRecordType, final int lastRecordId, long lastMeasureProjectTime, String lastRecordConditionType, final boolean isFromAdd, final boolean showDefault) {
        // Every call replaces the add and item-click listeners so they carry this call's
        // showRecordType. It then requests one page of up to ten records after the given cursor
        // (id, time, condition type); id 0 asks for the first page.
        Log.e("执行", showRecordType + "");
        // page keeps the cursor id. setAppointRecordData empties introList only when it is 0, that
        // is, on a first page.
        this.page = lastRecordId;
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, AddRecordNewActivity.class);
                intent.putExtra("showRecordType", showRecordType);
                intent.putParcelableArrayListExtra("bodySituationlist", (ArrayList<? extends Parcelable>) titleList);
                startActivityForResult(intent, ADD_RECORD);

            }
        });
        tv_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, AddRecordNewActivity.class);
                intent.putExtra("showRecordType", showRecordType);
                intent.putParcelableArrayListExtra("bodySituationlist", (ArrayList<? extends Parcelable>) titleList);
                startActivityForResult(intent, ADD_RECORD);

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表选项点击事件，跳转修改页面
                itemObject = (PhysicalSignMeasure) parent.getAdapter().getItem(position);
                String type = itemObject.conditionType;
                // Condition type 0 is a measured entry, edited in ModifyPhysicalActivity; type 1
                // is a custom entry, edited in AddRecordNewActivity.
                if ("0".equals(type)) {
                    intent = new Intent(RecordActivity.this, ModifyPhysicalActivity.class);
                } else if ("1".equals(type)) {
                    intent = new Intent(RecordActivity.this, AddRecordNewActivity.class);
                }
                // Passes the tapped entry whole, with the current type and tab list, under the
                // same request code used for adding.
                intent.putExtra("physicalSignMeasure", itemObject);
                intent.putExtra("showRecordType", showRecordType);
                intent.putParcelableArrayListExtra("bodySituationlist", (ArrayList<? extends Parcelable>) titleList);
                startActivityForResult(intent, ADD_RECORD);

            }
        });
        // The condition type, project id and time of the last shown entry act as the page cursor.
        // measureId is the type to list; 0 takes the all-types path in onResponse.
        QueryPersonRecord qpc = new QueryPersonRecord();
        qpc.setConditionType(lastRecordConditionType);
        qpc.setMeasureProjectId(lastRecordId);
        qpc.setMeasureId(showRecordType);
        qpc.setPageSize(10);
        qpc.setLastMeasureProjectTime(lastMeasureProjectTime);
        qpc.setSession(SPUtils.getString("session", ""));
        BaseApplication.serviceFactory.getBeanService().getUserInfoAndProfiles(qpc, new BeanService.RecordObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Clears isLoading so a later scroll can retry; the load view switches to its
                // error state.
                isLoading = false;
                dismissDialog();
                handleHttpRequestError(call, e);
                loadView.showError();

            }

            @Override
            public void onResponse(RecordObject response) {
                Log.e("ChinaHealth", "Get RecordObject  bmi = " + response.bmi);
                recordObject = response;
                loadView.setVisibility(View.GONE);

                // The header is filled only while the height text is still empty, so later pages
                // and reloads keep the first values.
                if (TextUtils.isEmpty(userHeight.getText().toString().trim())) {
                    setData();
                }
                // Tabs are redrawn with highlighting only for a specific type reloaded from a
                // returning screen (isFromAdd false). Tab taps and paging keep the current tabs.
                if (showRecordType == 0 || isFromAdd) {

                } else {
                    setNewMeasureType(layout_record_title, recordObject.bodySituationList, showRecordType);
                }
                // Type 0 goes to the all-types list, which also rebuilds the tabs on a first page;
                // any other type goes to the single-type list.
                if (showRecordType == 0) {
                    setRecordData(recordObject, showRecordType, lastRecordId, isFromAdd, showDefault);
                } else {
                    setAppointRecordData(recordObject, showRecordType, showDefault);
                }

                // An empty page means the end was reached, so isLoading stays true and the scroll
                // listener sends no more requests.
                if (recordObject.physicalSignMeasureList != null && recordObject.physicalSignMeasureList.size() == 0) {
                    isLoading = true;
                } else {
                    isLoading = false;
                }
            }
        });
    }

    // 选择标题刷新标题列表
    private void setNewMeasureType(LinearLayout bSituation, List<BodySituation> bodySituationList, int showRecordType) {
        // Rebuilds one tab per body situation, then marks in red at size 20 each tab whose
        // measureId equals the shown type. Child i matches list entry i because the layout is
        // emptied first. A null list leaves the tabs as they are.
        Log.e("执行", "刷新" + showRecordType);
        if (bodySituationList != null) {
            bSituation.removeAllViews();
            for (int i = 0; i < bodySituationList.size(); i++) {
                addBodySituationList(bSituation, bodySituationList.get(i));
            }
            for (int i = 0; i < bodySituationList.size(); i++) {
                if (showRecordType == bodySituationList.get(i).measureId) {
                    TextView situation_name = (TextView) bSituation.getChildAt(i).findViewById(R.id.situation_name);
                    situation_name.setTextColor(Color.RED);
                    situation_name.setTextSize(20);
                }
            }
        }


    }

    private void addBodySituationList(final LinearLayout ll, BodySituation bs) {

        // Each tab shows the name with a colon and the count as text; for example, 3 measurements
        // show "3". The BodySituation is kept as the tag so the click handler can read its
        // measureId.
        View item = View.inflate(this, R.layout.measure_type, null);
        TextView situation_name = (TextView) item.findViewById(R.id.situation_name);
        TextView count = (TextView) item.findViewById(R.id.count);
        situation_name.setText(bs.measureName + ":");
        count.setText(bs.measureTimes + "");
        item.setTag(bs);
        ll.addView(item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restyles the tabs before loading, so the tapped tab is marked even if the
                // request fails.
                toRetore(ll, v);

                BodySituation situation = (BodySituation) v.getTag();
                int sRecordType = situation.measureId;
                // lastRecordId 0 makes setAppointRecordData empty introList before adding.
                // isFromAdd true keeps the tabs as toRetore styled them, and showDefault true lets
                // the empty-state layout follow the result.
                loadData(sRecordType, 0, 0, "", true, true);
            }
        });
    }

    /**
     * Resets every tab to size 17 in the measuretitle color, then marks the tapped one pink at
     * size 20. A null layout leaves everything unchanged.
     */
    public void toRetore(LinearLayout ll, View view) {


        if (ll != null) {
            for (int i = 0; i < ll.getChildCount(); i++) {
                View chiview = ll.getChildAt(i);
                if (chiview != null) {
                    TextView situation_name = (TextView) chiview.findViewById(R.id.situation_name);
                    situation_name.setTextSize(17);
                    situation_name.setTextColor(getResources().getColor(R.color.measuretitle));
                }

            }

            TextView situation_name = (TextView) view.findViewById(R.id.situation_name);
            situation_name.setTextColor(getResources().getColor(R.color.pink));
            situation_name.setTextSize(20);
        }


    }

    /**
     * Scroll-position state for setRecordData: -1 is unset, 5 means a first page was just shown, 6
     * stands for a real index of 5, and any other value is an index to select.
     */
    public int pos = -1;

    //设置头
    private void setData() {
        // Called from loadData only while the height text is empty. It parses the bmi string and
        // picks a band using the upper bounds 18.5, 24.9, 25.0, 29.9 and 34.9.
        UserInfo mInfo = recordObject.mInfo;
        Glide.with(this).load(recordObject.mInfo.userHeadURL).centerCrop().placeholder(R.drawable.user).error(R.drawable.user).into(userHead);
        username.setText(recordObject.mInfo.name);
        userHeight.setText(recordObject.mInfo.height);
        userWeight.setText(recordObject.mInfo.weight);
        double bmiValue = Double.parseDouble(recordObject.bmi);
        bmi.setText(df.format(bmiValue) + "");
        // Example: 24.95 is above 24.9 and not above 25.0, so it shows 超重; 27 falls in the next
        // band and shows 偏胖.
        if (bmiValue <= 18.5) {
            describeBmi = "偏瘦";
        } else if (bmiValue > 18.5 && bmiValue <= 24.9) {
            describeBmi = "正常";
        } else if (bmiValue > 24.9 && bmiValue <= 25.0) {
            describeBmi = "超重";
        } else if (bmiValue > 25.0 && bmiValue <= 29.9) {
            describeBmi = "偏胖";
        } else if (bmiValue > 29.9 && bmiValue <= 34.9) {
            describeBmi = "肥胖";
        } else if (bmiValue > 34.9) {
            describeBmi = "重度肥胖";
        }
        // Shown after a slash next to the number, for example 22.46 followed by /正常.
        desBmi.setText("/" + describeBmi);
    }


    /**
     * Shows a page for a single record type. An empty page switches to the empty-state layout when
     * showDefault allows it. Otherwise the page is appended to introList (emptied first when page
     * is 0), the adapter is created or refreshed, and a scroll listener for this type is attached.
     */
    private void setAppointRecordData(RecordObject response, int showRecordType, boolean showDefault) {

        if (response.physicalSignMeasureList.size() == 0) {
            Log.e("数据为空", "");
            if (showDefault) {
                default_record.setVisibility(View.VISIBLE);
                listview.setVisibility(View.INVISIBLE);
            }

        } else {
            Log.e("数据不为空", "");
            if (showDefault) {
                default_record.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }

            // page 0 means a first page, so entries held from an earlier type or page are dropped.
            if (page == 0) {
                introList.clear();
            }
            introList.addAll(response.physicalSignMeasureList);
            if (adapter == null) {
                adapter = new RecordListViewAdapter(introList);
                listview.setAdapter(adapter);
            } else {
                // Hands the adapter the same introList and triggers a redraw.
                adapter.setList(introList);

            }
            MyListviewScrollListener amlsl = new MyListviewScrollListener(showRecordType);
            listview.setOnScrollListener(amlsl);
        }
    }

    /**
     * Shows a page of all record types and works out where to scroll. isFromAdd false resets pos
     * to -1, which then becomes 5 and selects the top. Otherwise pos becomes the index of the last
     * entry already held. Example: after a first page of 10, the next page sets pos to 9 and
     * selects row 9, keeping the previous last row in view. A held index of exactly 5 is stored as
     * 6 so it is not mistaken for the top marker.
     */
    private void setRecordData(RecordObject recordData, int showRecordType, int lastRecordId, boolean isFromAdd, boolean showDefault) {
        Log.e("已运行", "调用了setRecordData");
        Log.e("已运行", "此时pos  " + pos);
        Log.e("已运行", " pos  isFromAdd " + isFromAdd);
        if (isFromAdd == false) {
            pos = -1;
        }


        if (pos == -1) {
            pos = 5;
            Log.e("已运行", "pos " + pos);
        } else {
            pos = introList.size() - 1;
            Log.e("已运行", "pos " + pos);
            if (pos == 5) {
                pos = 6;
                Log.e("已运行", "pos " + pos);
            }
        }


        // A first page (id 0) replaces titleList and rebuilds the tabs. It then empties introList
        // and redraws before the new page is appended.
        if (lastRecordId == 0) {
            titleList = recordData.bodySituationList;
            Log.e("已运行", "设置第一个数据：" + recordData.toString());
            setMeasureType(layout_record_title, recordData.bodySituationList);
            introList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }


        // Only the visibility changes on an empty page; introList and the adapter keep what they
        // had.
        if (recordData.physicalSignMeasureList.size() == 0) {
            if (showDefault) {
                default_record.setVisibility(View.VISIBLE);
                listview.setVisibility(View.INVISIBLE);
            }
        } else {
            //如果默认是无数据的状态就将其隐藏
            if (showDefault) {
                default_record.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }

            introList.addAll(recordData.physicalSignMeasureList);

            if (adapter == null) {
                adapter = new RecordListViewAdapter(introList);
            } else {
                adapter.setList(introList);
            }

            // Setting the adapter again returns the list to the top, so setSelection below
            // restores a position.
            listview.setAdapter(adapter);
            if (pos != -1) {
                if (pos == 5) {
                    listview.setSelection(0);
                } else {
                    if (pos == 6) {
                        pos = 5;
                    }
                    listview.setSelection(pos);
                }
            }

            // Replaces the scroll listener so paging requests use this page's type.
            MyListviewScrollListener mlsl = new MyListviewScrollListener(showRecordType);
            listview.setOnScrollListener(mlsl);
        }


    }


    /**
     * Rebuilds the tab row from the list with no highlighting; a null list leaves the current
     * tabs.
     */
    private void setMeasureType(LinearLayout bSituation, List<BodySituation> bodySituationList) {
        if (bodySituationList != null) {
            bSituation.removeAllViews();
            for (int i = 0; i < bodySituationList.size(); i++) {
                addBodySituationList(bSituation, bodySituationList.get(i));
            }
        }
    }

    /**
     * Opens the image viewer at the tapped thumbnail's index within the entry's URL list.
     */
    public class ItemImgClickListener implements View.OnClickListener {
        private int index;
        private ArrayList<String> imgList;

        public ItemImgClickListener(int index, ArrayList<String> imgList) {
            this.index = index;
            this.imgList = imgList;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RecordActivity.this, ShowImageActivity.class);
            intent.putExtra("imgIndex", index);
            intent.putStringArrayListExtra("imglistjson", imgList);
            startActivity(intent);
        }
    }

    /**
     * Renders the entries in introList. The list is shared with the activity, so entries appended
     * there appear after notifyDataSetChanged.
     */
    public class RecordListViewAdapter extends BaseAdapter {

        private List<PhysicalSignMeasure> physicalSignMeasureList;

        public RecordListViewAdapter(List<PhysicalSignMeasure> physicalSignMeasureList) {
            this.physicalSignMeasureList = physicalSignMeasureList;
        }

        /**
         * Stores the given list and redraws; the callers here always pass introList.
         */
        public void setList(List<PhysicalSignMeasure> physicalSignMeasureList) {
            this.physicalSignMeasureList = physicalSignMeasureList;
            notifyDataSetChanged();
        }

        /**
         * Returns the list itself, not a copy.
         */
        public List<PhysicalSignMeasure> getPhysicalSignMeasureList() {
            return this.physicalSignMeasureList;
        }


        @Override
        public int getCount() {
            return physicalSignMeasureList.size();
        }

        @Override
        public PhysicalSignMeasure getItem(int position) {
            return physicalSignMeasureList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so it changes when entries are added before a row.
            return position;
        }

        /**
         * Rows are recycled through the MyHolder tag. Each branch sets every visibility it uses,
         * because a recycled row may have shown the other condition type.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(RecordActivity.this, R.layout.item_record_lv, null);
                MyHolder holder = new MyHolder(convertView);
                convertView.setTag(holder);
            }
            MyHolder holder = (MyHolder) convertView.getTag();
            PhysicalSignMeasure psm = physicalSignMeasureList.get(position);

            String ctype = psm.conditionType;

            // Custom entries (type 1) use the first child of custom as a row of image slots. Every
            // slot is hidden first, then one slot is shown per URL when there are one to four
            // URLs; any other count hides the whole row.
            if ("1".equals(ctype)) {
                holder.custom.setVisibility(View.VISIBLE);
                holder.label_ll.setVisibility(View.GONE);
                holder.physical.setVisibility(View.INVISIBLE);
                ((LinearLayout) holder.custom.getChildAt(0)).setVisibility(View.VISIBLE);
                holder.custom_record_describe.setVisibility(View.GONE);
                for (int i = 0; i < ((LinearLayout) holder.custom.getChildAt(0)).getChildCount(); i++) {
                    ((LinearLayout) holder.custom.getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
                }

                List<String> cul = psm.conditionUrlList;

                // Example: with 3 URLs, slots 0 to 2 are shown and slot 3 stays hidden.
                if (cul.size() > 0 && cul.size() <= 4) {
                    for (int i = 0; i < cul.size(); i++) {
                        ((LinearLayout) holder.custom.getChildAt(0)).getChildAt(i).setVisibility(View.VISIBLE);
                        ((ImageView) ((LinearLayout) holder.custom.getChildAt(0)).getChildAt(i)).setScaleType(ImageView.ScaleType.FIT_XY);


                        // Thumbnails and their click handlers are set only before the first
                        // further-page request or while the list is idle. Rows skipped here are
                        // filled by the redraw the scroll listener sends when scrolling stops.
                        if (!mIsScrolling || mIsListViewIdle) {
                            Glide.with(RecordActivity.this).load(cul.get(i)).placeholder(R.mipmap.add_img).centerCrop().into((ImageView) ((LinearLayout) holder.custom.getChildAt(0)).getChildAt(i));


                            ((LinearLayout) holder.custom.getChildAt(0)).getChildAt(i).setOnClickListener(new ItemImgClickListener(i, (ArrayList<String>) cul));
                        }
                    }


                } else {
                    ((LinearLayout) holder.custom.getChildAt(0)).setVisibility(View.GONE);
                }

                //自定义 记录描述是否展示
                if (!TextUtils.isEmpty(psm.describeCondition)) {
                    // A non-empty description is shown under the images; otherwise the field is
                    // hidden.
                    holder.custom_record_describe.setVisibility(View.VISIBLE);
                    holder.custom_record_describe.setText(psm.describeCondition);
                } else {
                    holder.custom_record_describe.setVisibility(View.GONE);
                }

            } else if ("0".equals(ctype)) {
                // Measured entries (type 0) show heart rate and both pressures as whole numbers,
                // cut toward zero: "72.8" shows as 72.
                holder.physical.setVisibility(View.VISIBLE);
                holder.label_ll.setVisibility(View.GONE);
                holder.custom.setVisibility(View.INVISIBLE);
                holder.record_label1.setVisibility(View.GONE);
                holder.record_label2.setVisibility(View.GONE);
                holder.record_label3.setVisibility(View.GONE);

                // Cleared first so a recycled row shows no old value when a field is null or
                // empty.
                holder.heartRate.setText("");
                holder.hightPress.setText("");
                holder.lowPressure.setText("");
                if (!"".equals(psm.heartRate) && psm.heartRate != null) {
                    holder.heartRate.setText((int) Float.parseFloat(psm.heartRate) + "");
                }
                if (!"".equals(psm.highPressure) && psm.highPressure != null) {
                    holder.hightPress.setText((int) Float.parseFloat(psm.highPressure) + "");
                }
                if (!"".equals(psm.lowTension) && psm.lowTension != null) {
                    holder.lowPressure.setText((int) Float.parseFloat(psm.lowTension) + "");
                }


                //文字标签

                if (psm != null && psm.labelList != null && psm.labelList.size() == 1) {
                    holder.label_ll.setVisibility(View.VISIBLE);
                    holder.record_label1.setVisibility(View.VISIBLE);
                    holder.record_label2.setVisibility(View.GONE);
                    holder.record_label3.setVisibility(View.GONE);
                    holder.record_label1.setText(psm.labelList.get(0).labelTitle);
                } else if (psm.labelList != null && psm.labelList.size() > 1 && psm.labelList.size() <= 2) {
                    holder.label_ll.setVisibility(View.VISIBLE);
                    holder.record_label1.setVisibility(View.VISIBLE);
                    holder.record_label2.setVisibility(View.VISIBLE);
                    holder.record_label3.setVisibility(View.GONE);
                    holder.record_label1.setText(psm.labelList.get(0).labelTitle);
                    holder.record_label2.setText(psm.labelList.get(1).labelTitle);
                } else if (psm.labelList != null && psm.labelList.size() > 2) {
                    holder.label_ll.setVisibility(View.VISIBLE);
                    holder.record_label1.setVisibility(View.VISIBLE);
                    holder.record_label2.setVisibility(View.VISIBLE);
                    holder.record_label3.setVisibility(View.VISIBLE);
                    holder.record_label1.setText(psm.labelList.get(0).labelTitle);
                    holder.record_label2.setText(psm.labelList.get(1).labelTitle);
                    holder.record_label3.setText(" ...");
                }

            }


            holder.projectName.setText(psm.measureProjectName);
            long checktime = psm.checkTime;
            // checkTime is read as epoch milliseconds and formatted in the device time zone, for
            // example 2024/01/05  08:30 with two spaces.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
            String t = format.format(checktime);
            holder.time.setText(t);


            return convertView;
        }

        /**
         * Holds the row's subviews, looked up once when the row is inflated.
         */
        class MyHolder {
            LinearLayout custom;
            LinearLayout physical;
            TextView projectName;
            TextView heartRate;
            TextView hightPress;
            TextView lowPressure;
            TextView time;
            TextView custom_record_describe;

            LinearLayout label_ll;
            TextView record_label1;
            TextView record_label2;
            TextView record_label3;


            public MyHolder(View view) {
                custom = (LinearLayout) view.findViewById(R.id.custom);
                physical = (LinearLayout) view.findViewById(R.id.physical);
                projectName = (TextView) view.findViewById(R.id.projectName);
                heartRate = (TextView) view.findViewById(R.id.heartRate);
                hightPress = (TextView) view.findViewById(R.id.hightPress);
                lowPressure = (TextView) view.findViewById(R.id.lowPressure);
                time = (TextView) view.findViewById(R.id.time);

                custom_record_describe = (TextView) view.findViewById(R.id.custom_record_describe);

                label_ll= (LinearLayout) view.findViewById(R.id.label_ll);
                record_label1 = (TextView) view.findViewById(R.id.record_label1);
                record_label2 = (TextView) view.findViewById(R.id.record_label2);
                record_label3 = (TextView) view.findViewById(R.id.record_label3);

            }
        }

    }

    /**
     * When an add or edit screen returns OK with data, reloads the first page of the returned
     * recordType (0 if absent). isFromAdd false resets the scroll position to the top, and for a
     * specific type it redraws the tabs with that type highlighted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_RECORD && resultCode == RESULT_OK && data != null) {
            /**
             * 接收返回的添加/修改结果，根据Type 重新加载相应类型的Record数据
             */
            int recordType = data.getIntExtra("recordType", 0);
            Log.e("执行",  resultCode + "  " + recordType);
            loadData(recordType, 0, 0, "", false, true);

        }
    }


}
