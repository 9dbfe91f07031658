/*
 * Loads a user's blood pressure history over a time range and hands it to a view for charting. The
 * presenter is tied to one view and to a data source fixed at construction. That source decides
 * whether getHistoryBloodPressure reads the signed-in user's own measures or those of the friend
 * in friendRecord. Each load shows a dialog and queries the measure service asynchronously. Its
 * callback then dismisses the dialog and either passes the error on or sends the highest, lowest
 * and full list of measurements to the view.
 */
package com.mitano.ehealth.mvp.bloodpressure;

import android.util.Log;

import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.model.MeasurementResult;
import com.mitano.ehealth.modelservice.MeasureService;
import com.mitano.ehealth.modelservice.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class BloodPressurePresenter implements BloodPressureContract.Presenter {

    private final BloodPressureContract.View bloodPressureView;

    private final ServiceFactory serviceFactory;

    private int dataSource;

    private FriendRecord friendRecord;

    public BloodPressurePresenter(ServiceFactory serviceFactory, BloodPressureContract.View bloodPressureView
            , int dataSource, FriendRecord friendRecord) {
        this.serviceFactory = serviceFactory;
        this.bloodPressureView = bloodPressureView;
        this.dataSource = dataSource;
        this.friendRecord = friendRecord;
        // Registers this presenter with its view during construction, so the view can call back
        // into it as soon as the presenter exists.
        this.bloodPressureView.setPresenter(this);
    }

    /**
     * Does nothing; data is loaded only when getHistoryBloodPressure is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void getHistoryBloodPressure(long startTime, long endTime) {
        // Runs the session's login check before either load reads the user id from SessionManager.
        SessionManager.getInstance().checkLogin();
        // A data source that matches neither constant loads nothing and leaves the view untouched.
        if (dataSource == BloodPressureFragment.DATA_SOURCE_SELF) {
            loadSelfHistoryBloodPressure(startTime, endTime);
        } else if (dataSource == BloodPressureFragment.DATA_SOURCE_FRIEND) {
            loadFriendHistoryBloodPressure(startTime, endTime);
        }
    }


    private void loadSelfHistoryBloodPressure(long startTime, long endTime) {
        // Repeats the dispatcher's check, so if this method is reached for a presenter bound to a
        // friend it only logs and queries nothing.
        if (dataSource != BloodPressureFragment.DATA_SOURCE_SELF) {
            Log.e("ChinaHealth", "will not load self measure data!");
        } else {
            bloodPressureView.showDialog();
            // The user id comes from the current session, and INVALID_TYPE and an empty list fill
            // the last two query arguments; the result arrives later through the callback.
            serviceFactory.getMeasureService().getMeasures(SessionManager
                            .getInstance().getUserInfo().getId(), startTime, endTime,
                    BPMeasurement.MeasureType.INVALID_TYPE, Collections.emptyList(),
                    new MeasureService.MeasurementResultCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.e("ChinaHealth", "Get history pressure wrong!", e);
                            // The dialog is dismissed on the error path as well as on success,
                            // before the error is handed to the view.
                            bloodPressureView.dismissDialog();
                            bloodPressureView.handleHttpRequestError(call, e);
                        }

                        @Override
                        public void onResponse(MeasurementResult response) {
                            bloodPressureView.dismissDialog();
                            // Starts as an empty list, so a null response or a null result list
                            // still reaches showChartData, as an empty list instead of being
                            // skipped.
                            List<BPMeasurement> bpMeasurements = new ArrayList<>();
                            if (response != null && response.getMeasureResults() != null) {
                                bpMeasurements = response.getMeasureResults();
                                // Highest and lowest are sent only when the result list is present
                                // and each of them is non-null.
                                if (response.getMaxMeasure() != null) {
                                    bloodPressureView.showHighestMeasurement(response.getMaxMeasure());
                                }
                                if (response.getMinMeasure() != null) {
                                    bloodPressureView.showLowestMeasurement(response.getMinMeasure());
                                }
                            }
                            bloodPressureView.showChartData(bpMeasurements);
                        }
                    });
        }
    }

    private void loadFriendHistoryBloodPressure(long startTime, long endTime) {
        // A friend load needs both the friend data source and a friend record; without the record
        // there is no friend id to query, so it only logs.
        if (dataSource != BloodPressureFragment.DATA_SOURCE_FRIEND || friendRecord == null) {
            Log.e("ChinaHealth", "can not load friend measure data!");
        } else {
            bloodPressureView.showDialog();
            // Queries with two ids, the signed-in user's and the friend's user id from
            // friendRecord.getInfo(); the time range and the last two arguments match the self
            // query.
            serviceFactory.getMeasureService().findFriendMeasures(SessionManager
                            .getInstance().getUserInfo().getId(), friendRecord.getInfo().getUserId()
                    , startTime, endTime, BPMeasurement.MeasureType.INVALID_TYPE, Collections.emptyList(),
                    new MeasureService.MeasurementResultCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            bloodPressureView.dismissDialog();
                            Log.e("ChinaHealth", "Get history pressure wrong!", e);
                            bloodPressureView.handleHttpRequestError(call, e);
                        }

                        @Override
                        public void onResponse(MeasurementResult response) {
                            // Handles the result as the self load does: an empty list for a
                            // missing result, max and min only when present, and chart data always
                            // sent.
                            bloodPressureView.dismissDialog();
                            List<BPMeasurement> bpMeasurements = new ArrayList<>();
                            if (response != null && response.getMeasureResults() != null) {
                                bpMeasurements = response.getMeasureResults();
                                if (response.getMaxMeasure() != null) {
                                    bloodPressureView.showHighestMeasurement(response.getMaxMeasure());
                                }
                                if (response.getMinMeasure() != null) {
                                    bloodPressureView.showLowestMeasurement(response.getMinMeasure());
                                }
                            }
                            bloodPressureView.showChartData(bpMeasurements);
                        }
                    });
        }
    }

    @Override
    public int getDataSource() {
        // Returns the value fixed at construction; nothing in this class changes it.
        return dataSource;
    }

    @Override
    public FriendRecord getFriendRecord() {
        // May be null; loadFriendHistoryBloodPressure refuses to load without it.
        return friendRecord;
    }
}
