/*
 * Shows blood pressure history for a chosen period: a label grid, four period buttons, a chart,
 * and counts of measurements in a normal group and three grade groups. It is the view side of
 * FilterBloodPressureContract. The presenter must be set through setPresenter before the view is
 * created, because onViewCreated and onResume call it right away. A period button selects itself
 * and asks the presenter for that range. showData draws the chart through
 * FilterBloodPressureDataChartManager and fills in the counts, and tapping a group row opens the
 * detail screen for that group.
 */
package com.mitano.ehealth.mvp.bloodpressuredatefilter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.MainActivity;
import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.mvp.BaseFragment;
import com.mitano.ehealth.mvp.bloodpressuredetail.MeasureDetailBloodPressureActivity;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public class FilterBloodPressureFragment extends BaseFragment
        implements FilterBloodPressureContract.View {

    /**
     * Filled by ButterKnife.bind in onViewCreated; package-private so the binder can assign them.
     */
    @Bind(R.id.labels_rv)
    RecyclerView labelsRV;

    @Bind(R.id.one_week_bn)
    Button oneWeekBN;

    @Bind(R.id.one_month_bn)
    Button oneMonthBN;

    @Bind(R.id.three_month_bn)
    Button threeMonthBN;

    @Bind(R.id.half_a_year_bn)
    Button halfAYearBN;

    @Bind(R.id.empty_chart_rl)
    RelativeLayout emptyChart;

    @Bind(R.id.blood_pressure_chart)
    LineChart bloodPressureChart;

    @Bind(R.id.blood_pressure_normal_count_tv)
    TextView normalCountTV;

    @Bind(R.id.blood_pressure_first_grade_count_tv)
    TextView firstGradeCountTV;

    @Bind(R.id.blood_pressure_second_grade_count_tv)
    TextView secondGradeCountTV;

    @Bind(R.id.blood_pressure_third_grade_count_tv)
    TextView thirdGradeCountTV;


    /**
     * Supplied through setPresenter and never created here.
     */
    private FilterBloodPressureContract.Presenter presenter;
    private FilterBloodPressureDataChartManager dataChartManager;

    /**
     * Arguments are empty; the presenter is supplied separately.
     */
    public static FilterBloodPressureFragment newInstance() {
        Bundle args = new Bundle();
        FilterBloodPressureFragment fragment = new FilterBloodPressureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(
            FilterBloodPressureContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Restarts the presenter on every resume, including the first one after onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.date_filter_blood_pressure_fragment,
                container, false);

        // Without this call, onCreateOptionsMenu is never invoked and the measure item does not
        // appear.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any bound field is used below.
        ButterKnife.bind(this, view);

        // The label grid is hidden entirely when the presenter has no labels.
        if (presenter.getLabels().size() == 0) {
            labelsRV.setVisibility(View.GONE);
        } else {
            // Four labels per row. Each item is pushed down by label_grid_margin, which spaces the
            // rows but not the columns.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
            labelsRV.setLayoutManager(layoutManager);

            final int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.label_grid_margin);
            labelsRV.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.top = spacingInPixels;
                }
            });

            labelNameAdapter = new LabelNameAdapter(getContext(), presenter.getLabels());
            labelsRV.setAdapter(labelNameAdapter);
        }

        // Created before the period request below, so it already exists if showData runs in
        // response.
        dataChartManager = new FilterBloodPressureDataChartManager(getContext(), bloodPressureChart, emptyChart);

        // 默认是显示一周的数据
        onClickOneWeekButton();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.measure_blood_pressure:
                // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, which removes this
                // screen and everything else from the back stack.
                Intent intent = new Intent(getContext(), MainActivity .class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                result = true;
                break;

            // Unhandled items return false so that other handlers can take them.
            default:
                result = false;
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.date_filter_blood_pressure_fragment_menu, menu);
    }

    @OnClick(R.id.one_week_bn)
    public void onClickOneWeekButton() {
        initButtons();
        oneWeekBN.setSelected(true);
        presenter.getWeekFromNowHistoryBloodPressure();
    }

    @OnClick(R.id.one_month_bn)
    public void onClickOneMonthButton() {
        initButtons();
        oneMonthBN.setSelected(true);
        presenter.getMonthFromNowHistoryBloodPressure();
    }

    @OnClick(R.id.three_month_bn)
    public void onClickThreeMonthButton() {
        initButtons();
        threeMonthBN.setSelected(true);
        presenter.getThreeMonthFromNowHistoryBloodPressure();
    }

    @OnClick(R.id.half_a_year_bn)
    public void onClickHalfAYearButton() {
        initButtons();
        halfAYearBN.setSelected(true);
        presenter.getHalfAYearFromNowHistoryBloodPressure();
    }

    /**
     * Clears all four buttons so that exactly one is selected after each period handler.
     */
    private void initButtons() {
        oneWeekBN.setSelected(false);
        oneMonthBN.setSelected(false);
        threeMonthBN.setSelected(false);
        halfAYearBN.setSelected(false);
    }


    /**
     * The grade numbers 0 to 3 follow the row order: normal, first, second, third. The raw
     * ArrayList cast requires the presenter to return an ArrayList; otherwise a ClassCastException
     * is thrown.
     */
    @OnClick(R.id.blood_pressure_normal_rl)
    public void onClickNormalRL() {
        openMeasureDetailBloodPressureActivity(0, (ArrayList) presenter.getNormalMeasures());
    }

    @OnClick(R.id.blood_pressure_first_grade_rl)
    public void onClickFirstGradeRL() {
        openMeasureDetailBloodPressureActivity(1, (ArrayList) presenter.getFirstGradeMeasures());
    }

    @OnClick(R.id.blood_pressure_second_grade_rl)
    public void onClickSecondGradeRL() {
        openMeasureDetailBloodPressureActivity(2, (ArrayList) presenter.getSecondGradeMeasures());
    }

    @OnClick(R.id.blood_pressure_third_grade_rl)
    public void onClickThirdGradeRl() {
        openMeasureDetailBloodPressureActivity(3, (ArrayList) presenter.getThirdGradeMeasures());
    }

    /**
     * Passes the current range, data source, labels and friend record along with the chosen
     * group's measurements, so the detail screen keeps the same filter.
     */
    private void openMeasureDetailBloodPressureActivity(int grade, ArrayList<BPMeasurement> measures) {
        MeasureDetailBloodPressureActivity.startActivity(getContext(),
                presenter.getStartTime(),
                presenter.getEndTime(),
                presenter.getDataSource(),
                measures,
                grade,
                (ArrayList) presenter.getLabels(),
                presenter.getFriendRecord());
    }






    /**
     * Draws the chart first, then the four counts, all read from the presenter's current state.
     */
    @Override
    public void showData() {
        dataChartManager.showChartData(presenter.getStartTime(),
                presenter.getEndTime(),
                presenter.getTotalMeasures());

        normalCountTV.setText(String.valueOf(presenter.getNormalMeasureCount()));
        firstGradeCountTV.setText(String.valueOf(presenter.getFirstGradeMeasureCount()));
        secondGradeCountTV.setText(String.valueOf(presenter.getSecondGradeMeasureCount()));
        thirdGradeCountTV.setText(String.valueOf(presenter.getThirdGradeMeasureCount()));
    }








    private LabelNameAdapter labelNameAdapter;


}
