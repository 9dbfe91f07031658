/*
 * Binds the label-selection screen to its presenter. The presenter supplies the labels and counts
 * how many are checked, and the view shows the list and turns its submit button on or off as that
 * count changes.
 */
package com.mitano.ehealth.mvp.labelselect;

import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

import java.util.List;

public interface LabelSelectContract {
    interface Presenter extends BasePresenter {
        void increaseCheckedCount();
        void decreaseCheckedCount();
        List<Label> getLabels();
    }

    interface View extends BaseView<Presenter> {
        void showData();
        void disableSubmit();
        void enableSubmit();
    }
}
