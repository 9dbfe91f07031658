/*
 * Shows every label as a checkable row and, on submit, opens the blood-pressure filter screen with
 * the checked labels. The fragment owns the row list and passes that same instance to
 * LabelsAdapter; showData refills it from the presenter with every row unchecked, and the adapter
 * writes check changes back into it. The presenter must be set before onViewCreated, because the
 * adapter receives it there. Check toggles reach the presenter's counter through the adapter, and
 * the presenter answers by enabling or disabling submit here.
 */
package com.mitano.ehealth.mvp.labelselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.mvp.BaseFragment;
import com.mitano.ehealth.mvp.bloodpressuredatefilter.FilterBloodPressureActivity;

import java.util.ArrayList;
import java.util.List;

public class LabelSelectFragment extends BaseFragment implements LabelSelectContract.View {
    private LabelSelectContract.Presenter presenter;
    private LabelsAdapter labelsAdapter;
    @Bind(R.id.labels_rv)
    RecyclerView labelsRV;
    /**
     * This one instance is shared with the adapter, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private List<LabelsAdapter.LabelItem> labels = new ArrayList<>();
    @Bind(R.id.submit)
    Button submit;

    public static LabelSelectFragment newInstance() {

        Bundle arguments = new Bundle();

        LabelSelectFragment fragment = new LabelSelectFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void setPresenter(LabelSelectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new label request, and the showData that follows resets every row
        // to unchecked.
        presenter.start();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.label_select_fragment, container, false);
        setHasOptionsMenu(true);
        return root;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        labelsAdapter = new LabelsAdapter(getContext(), presenter, labels);
        labelsRV.setAdapter(labelsAdapter);
        labelsRV.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning false leaves the menu item for other handlers.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }


    @OnClick(R.id.submit)
    public void submit() {
        ArrayList<Label> selectedLabels = new ArrayList<Label>();
        for (LabelsAdapter.LabelItem item : labels) {
            if (item.isChecked()) {
                selectedLabels.add(item.getLabel());
            }
        }
        // The button is only disabled after a count drops back to zero, so a click before any box
        // is checked lands here and shows a message asking for at least one label.
        if (selectedLabels.size() == 0) {
            Toast.makeText(getContext(), "至少选择一个标签", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getContext(), FilterBloodPressureActivity.class);
            intent.putExtra("title", "标签筛选");
            intent.putExtra("type", 0);
            // The checked labels go as an ArrayList extra next to the title and a type of 0.
            intent.putExtra("labels", selectedLabels);
            startActivity(intent);
        }
    }

    @Override
    public void showData() {
        // Rebuilding the rows drops any earlier check state.
        labels.clear();
        List<Label> labelList = presenter.getLabels();
        for (Label item : labelList) {
            labels.add(new LabelsAdapter.LabelItem(false, item));
        }
        labelsAdapter.notifyDataSetChanged();
    }

    @Override
    public void disableSubmit() {
        // Making the button unclickable and grey happens together, so its look matches whether it
        // responds.
        submit.setClickable(false);
        submit.setBackgroundResource(R.color.grey);
    }

    @Override
    public void enableSubmit() {
        submit.setClickable(true);
        submit.setBackgroundResource(R.color.primaryColor);
    }
}
