/*
 * Reminder list screen that loads saved reminders from preferences, shows them in a RecyclerView
 * and writes the whole list back after every change. Adding and editing both go through
 * AddNoticeActivity, whose RESULT_OK reply carries the reminder fields plus a result flag that
 * chooses between appending and replacing at a position. A long press deletes an item. The
 * empty-state layout is visible whenever the list has no items.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.NoticeAdpter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.bean.Notices;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/*
* 通知界面
*/
public class NoticeActivity extends BaseActivity implements NoticeAdpter.OnNoticeRecyclerViewListener {

    @Bind(R.id.list_notice)
    RecyclerView recyclerView;
    @Bind(R.id.medicine_remind_dis_view)
    RelativeLayout relativeLayout;
    @Bind(R.id.medicine_remind_dis_go_tv)
    TextView tv_no_date;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter is given this same list instance, so changes made here appear after the notify
     * calls.
     */
    private List<Notices.Notice> mList = new ArrayList<>();
    private NoticeAdpter mAdapter;

    /**
     * Used both as the type extra and as request codes; onActivityResult does not read the request
     * code and relies on the returned result flag instead.
     */
    public final int REQUEST_ADD_NOTICE = 0;
    public final int REQUEST_EDIT_NOTICE = 1;
    private static final String NOTICES_KEY = "notices";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        // mList must be filled before the adapter is built and before the empty-state check below.
        loadData();
        mAdapter = new NoticeAdpter(mList);
        mAdapter.setOnRecyclerViewListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        if (mList.size() > 0) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.iv_add, R.id.medicine_remind_dis_go_tv})
    public void addRemind() {
        Intent intent = new Intent(NoticeActivity.this, AddNoticeActivity.class);
        intent.putExtra("type",REQUEST_ADD_NOTICE);
        startActivityForResult(intent, REQUEST_ADD_NOTICE);
    }

    /** The reminders are kept in the app's preferences as one Notices bean in JSON. */
    private void loadData() {
        Notices notices = JsonUtils.parseBeanFromJson(SPUtils.getString(NOTICES_KEY, "{}"), Notices.class);
        // When the stored JSON yields no list, noticeList is null and nothing is added.
        if (notices.noticeList != null) {
            mList.addAll(notices.noticeList);
        }
    }

    private void saveData() {
        Notices notices = new Notices();
        // Each save replaces the stored list with the whole current list.
        notices.noticeList = mList;
        SPUtils.saveString(NOTICES_KEY, JsonUtils.bean2json(notices));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // Only RESULT_OK is handled. A result flag of 0 appends the new reminder; any
                // other value removes the item at position and inserts the new one there, so for
                // example position 2 replaces the third item in place.
                Notices.Notice notice = new Notices.Notice();
                notice.name = data.getStringExtra("name");
                notice.time = data.getStringExtra("time");
                notice.type = data.getIntExtra("noticeType",0);
                //添加或者编辑
                if(data.getIntExtra("result",0) == 0){
                    mList.add(notice);
                    mAdapter.notifyDataSetChanged();
                    relativeLayout.setVisibility(View.GONE);
                }else{
                    mList.remove(data.getIntExtra("position",0));
                    mList.add(data.getIntExtra("position",0),notice);
                    mAdapter.notifyDataSetChanged();
                }
                saveData();
                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(NoticeActivity.this, AddNoticeActivity.class);
        intent.putExtra("time",mList.get(position).time);
        intent.putExtra("noticeType",mList.get(position).type);
        intent.putExtra("name",mList.get(position).name);
        intent.putExtra("position", position);
        intent.putExtra("type",REQUEST_EDIT_NOTICE);
        startActivityForResult(intent, REQUEST_EDIT_NOTICE);
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Removes the item, saves the shorter list, and refreshes the rows from position onward so
        // their bound indexes match the list again.
        mAdapter.notifyItemRemoved(position);
        mList.remove(position);
        saveData();
        mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount());
        if (mList.size() == 0) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
