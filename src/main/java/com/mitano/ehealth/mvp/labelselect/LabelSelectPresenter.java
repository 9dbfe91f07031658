/*
 * Fetches the signed-in user's labels on every start, showing a dialog while the request runs, and
 * then asks the view to show them. It also keeps a running count of checked labels, fed by the
 * adapter's checkbox clicks, and enables submit when the count rises from zero and disables it
 * when the count falls back to zero.
 */
package com.mitano.ehealth.mvp.labelselect;

import android.util.Log;

import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.modelservice.AccountService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.modelservice.bean.Label;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LabelSelectPresenter implements LabelSelectContract.Presenter {
    private final LabelSelectContract.View view;
    private final ServiceFactory serviceFactory;
    private List<Label> labels;
    /**
     * For example, checking two boxes gives 0→1, which enables submit, then 1→2; unchecking both
     * gives 2→1, then 1→0, which disables submit.
     */
    private volatile int checkedCount = 0;

    public LabelSelectPresenter(ServiceFactory serviceFactory, LabelSelectContract.View view) {
        this.serviceFactory = serviceFactory;
        this.view = view;
        view.setPresenter(this);

        labels = new ArrayList<>();
    }


    @Override
    public void start() {
        SessionManager.getInstance().checkLogin();
        requestLabels();
    }

    @Override
    public void increaseCheckedCount() {
        // The test comes before the increment, so only the first check enables submit.
        if (checkedCount == 0) {
            view.enableSubmit();
        }
        checkedCount++;
    }

    @Override
    public void decreaseCheckedCount() {
        // The decrement comes before the test, so only the last uncheck disables submit.
        checkedCount--;
        if (checkedCount == 0) {
            view.disableSubmit();
        }
    }

    private void requestLabels() {
        // The dialog is dismissed on both the error path and the success path.
        view.showDialog();
        serviceFactory.getAccountService().getAllLabels(
                SessionManager.getInstance().getUserInfo().getId(),
                new AccountService.ListLabelCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("ChinaHealth", "cannot get labels", e);
                        view.dismissDialog();
                        view.handleHttpRequestError(call, e);
                    }

                    @Override
                    public void onResponse(List<Label> response) {
                        view.dismissDialog();
                        // A new list replaces the old one, so a list obtained earlier from
                        // getLabels keeps the previous contents.
                        labels = new ArrayList<Label>();
                        labels.addAll(response);
                        view.showData();
                    }
                });
    }

    @Override
    public List<Label> getLabels() {
        // Returns the field itself, which is empty until the first response arrives.
        return labels;
    }
}
