/*
 * Loads the blood pressure history of the signed-in user or of a friend for a period ending late
 * today, then sorts it by hypertension grade for the view. Each period method computes a start
 * time and calls loadHistoryBPMeasure, which records the range and picks the self or friend
 * request by dataSource. The service callback dismisses the progress dialog, passes the list to
 * handleMeasureData and then calls view.showData, so the view should read the graded lists and
 * counts through the getters after that call. Each load replaces the lists with new ones instead
 * of clearing them.
 */
package com.mitano.ehealth.mvp.bloodpressuredatefilter;

import android.util.Log;

import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.model.MeasurementResult;
import com.mitano.ehealth.modelservice.MeasureService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.mvp.GradeBPMeasure;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class FilterBloodPressurePresenter implements FilterBloodPressureContract.Presenter {
    private final ServiceFactory serviceFactory;
    private final FilterBloodPressureContract.View view;

    /**
     * Compared against the activity's DATA_SOURCE_SELF and DATA_SOURCE_FRIEND constants; any other
     * value makes every load do nothing.
     */
    private int dataSource;
    private FriendRecord friendRecord;
    /**
     * Both stay 0 until the first load, then hold the last requested range, which is set even if
     * that request fails.
     */
    private long startTime;
    private long endTime;
    private List<Label> labels; // 用户选择的标签

    /**
     * Holds every measurement of the last load; when grading succeeds, each of them also lands in
     * exactly one of the four grade lists below.
     */
    private List<BPMeasurement> totalMeasures; // 全部血压;
    private List<BPMeasurement> normalMeasures; // 正常血压
    private List<BPMeasurement> firstGradeMeasures; // 1级高血压
    private List<BPMeasurement> secondGradeMeasures; // 2级高血压
    private List<BPMeasurement> thirdGradeMeasures; // 3级高血压

    public FilterBloodPressurePresenter(ServiceFactory serviceFactory, FilterBloodPressureContract.View filterBloodPressureView, List<Label> labels, int dataSource, FriendRecord friendRecord) {

        this.serviceFactory = serviceFactory;
        this.view = filterBloodPressureView;
        this.labels = labels;
        this.dataSource = dataSource;
        this.friendRecord = friendRecord;

        // 设置View层的Presenter
        view.setPresenter(this);

        startTime = 0;
        endTime = 0;

        totalMeasures = new ArrayList<>();
        normalMeasures = new ArrayList<>();
        firstGradeMeasures = new ArrayList<>();
        secondGradeMeasures = new ArrayList<>();
        thirdGradeMeasures = new ArrayList<>();
    }

    @Override
    public void start() {
        SessionManager.getInstance().checkLogin();
    }

    /**
     * 获取当天23点59分59秒的Unix时间戳
     *
     * @return 时间戳，格式如1460617708964
     */
    private long getToday() {
        // Uses the default time zone; the millisecond field is left as it was, so the result
        // carries the current millisecond fraction instead of ending at 999.
        java.util.Calendar calendar = java.util.Calendar.getInstance();

        calendar.set(java.util.Calendar.HOUR_OF_DAY, 23);
        calendar.set(java.util.Calendar.MINUTE, 59);
        calendar.set(java.util.Calendar.SECOND, 59);

        return calendar.getTime().getTime();
    }

    @Override
    public void getWeekFromNowHistoryBloodPressure() {
        long now = getToday();
        // Seven days is 604,800,000 ms.
        long oneWeekAgo = now - 1000L * 60 * 60 * 24 * 7;

        loadHistoryBPMeasure(oneWeekAgo, now);
    }

    @Override
    public void getMonthFromNowHistoryBloodPressure() {
        long now = getToday();
        // A month is a fixed 30 days (2,592,000,000 ms), not a calendar month; the 1000L literal
        // keeps the whole product in long arithmetic.
        long oneMonthAgo = now - 1000L * 60 * 60 * 24 * 30;

        loadHistoryBPMeasure(oneMonthAgo, now);
    }

    @Override
    public void getThreeMonthFromNowHistoryBloodPressure() {
        long now = getToday();
        long threeMonthAgo = now - 1000L * 60 * 60 * 24 * 90;

        loadHistoryBPMeasure(threeMonthAgo, now);
    }

    @Override
    public void getHalfAYearFromNowHistoryBloodPressure() {
        long now = getToday();
        // 180 days is 15,552,000,000 ms, past the int maximum of 2,147,483,647, so without the
        // long literal this product would overflow.
        long halfAYearAgo = now - 1000L * 60 * 60 * 24 * 180;

        loadHistoryBPMeasure(halfAYearAgo, now);
    }

    // 根据时间范围，加载自己或好友的测量数据
    private void loadHistoryBPMeasure(long startTime, long endTime) {
        SessionManager.getInstance().checkLogin();

        // Stored before the request so getStartTime and getEndTime describe the range being
        // loaded.
        this.endTime = endTime;
        this.startTime = startTime;

        if (this.dataSource == FilterBloodPressureActivity.DATA_SOURCE_SELF) {
            loadSelfHistoryBloodPressure(startTime, endTime);
        } else if (this.dataSource == FilterBloodPressureActivity.DATA_SOURCE_FRIEND) {
            loadFriendHistoryBloodPressure(startTime, endTime);
        }
    }

    private void loadSelfHistoryBloodPressure(long startTime, long endTime) {

        // Repeats the caller's check so this method cannot load the user's own data when the
        // screen is set to show a friend.
        if (this.dataSource != FilterBloodPressureActivity.DATA_SOURCE_SELF) {
            Log.e("ChinaHealth", "will not load self measure data!");
        } else {
            view.showDialog();

            serviceFactory.getMeasureService().getMeasures(SessionManager.getInstance().getUserInfo().getId(), startTime, endTime, BPMeasurement.MeasureType.INVALID_TYPE, labels, new MeasureService.MeasurementResultCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    view.dismissDialog();

                    view.handleHttpRequestError(call, e);

                    Log.e("ChinaHealth", "Get history pressure wrong!", e);
                }

                @Override
                public void onResponse(MeasurementResult response) {
                    view.dismissDialog();
                    List<BPMeasurement> bpMeasurements = response.getMeasureResults();
                    // A null result is treated as empty, so the old graded lists are still
                    // replaced and the view shows no data.
                    if (bpMeasurements == null) {
                        bpMeasurements = new ArrayList<>();
                    }

                    handleMeasureData(bpMeasurements);

                    view.showData();
                }
            });
        }
    }

    private void loadFriendHistoryBloodPressure(long startTime, long endTime) {
        // A friend load also needs friendRecord, whose info supplies the friend's user id for the
        // request.
        if (this.dataSource != FilterBloodPressureActivity.DATA_SOURCE_FRIEND || this.friendRecord == null) {
            Log.e("ChinaHealth", "can not load friend measure data!");
        } else {
            view.showDialog();

            serviceFactory.getMeasureService().findFriendMeasures(SessionManager.getInstance().getUserInfo().getId(), friendRecord.getInfo().getUserId(), startTime, endTime, BPMeasurement.MeasureType.INVALID_TYPE, labels, new MeasureService.MeasurementResultCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    view.dismissDialog();
                    view.handleHttpRequestError(call, e);

                    Log.e("ChinaHealth", "Get history pressure wrong!", e);
                }

                @Override
                public void onResponse(MeasurementResult response) {
                    view.dismissDialog();

                    List<BPMeasurement> bpMeasurements = response.getMeasureResults();
                    if (bpMeasurements == null) {
                        bpMeasurements = new ArrayList<>();
                    }

                    handleMeasureData(bpMeasurements);

                    view.showData();
                }
            });
        }
    }

    /**
     * New lists rather than clear(): a list a caller got earlier from a getter keeps the previous
     * load, so callers must fetch again after showData.
     */
    private void initData() {
        totalMeasures = new ArrayList<>();
        normalMeasures = new ArrayList<>();
        firstGradeMeasures = new ArrayList<>();
        secondGradeMeasures = new ArrayList<>();
        thirdGradeMeasures = new ArrayList<>();
    }

    private void handleMeasureData(List<BPMeasurement> measures) {
        initData();
        totalMeasures.addAll(measures);

        for (BPMeasurement measure : measures) {
            int type = GradeBPMeasure.gradeBPMeasure(measure);

            switch (type) {
                case 0:
                    normalMeasures.add(measure); // 正常值
                    break;
                case 1:
                    firstGradeMeasures.add(measure); // 1级
                    break;
                case 2:
                    secondGradeMeasures.add(measure); // 2级
                    break;
                case 3:
                    thirdGradeMeasures.add(measure); // 3级
                    break;
                // Any other grade throws, leaving the lists partly filled with the measures graded
                // so far, and showData is never reached.
                default:
                    throw new RuntimeException();
            }
        }
    }

    private int getTypeOfMeasure(BPMeasurement measure) {
        return 0;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes the presenter's
     * state.
     */
    @Override
    public List<BPMeasurement> getTotalMeasures() {
        return totalMeasures;
    }

    @Override
    public List<BPMeasurement> getNormalMeasures() {
        return normalMeasures;
    }

    @Override
    public List<BPMeasurement> getFirstGradeMeasures() {
        return firstGradeMeasures;
    }

    @Override
    public List<BPMeasurement> getSecondGradeMeasures() {
        return secondGradeMeasures;
    }

    @Override
    public List<BPMeasurement> getThirdGradeMeasures() {
        return thirdGradeMeasures;
    }

    /**
     * Counts read the current grade lists, so they are 0 until the first successful load.
     */
    @Override
    public int getNormalMeasureCount() {
        return normalMeasures.size();
    }

    @Override
    public int getFirstGradeMeasureCount() {
        return firstGradeMeasures.size();
    }

    @Override
    public int getSecondGradeMeasureCount() {
        return secondGradeMeasures.size();
    }

    @Override
    public int getThirdGradeMeasureCount() {
        return thirdGradeMeasures.size();
    }

    @Override
    public List<Label> getLabels() {
        return labels;
    }

    @Override
    public int getDataSource() {
        return dataSource;
    }

    @Override
    public FriendRecord getFriendRecord() {
        return friendRecord;
    }
}
