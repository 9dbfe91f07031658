package com.mitano.ehealth.modelservice.bean;

import com.mitano.ehealth.bean.Labels;

/**
 * The reply of getMeasurementLabels: the same as bean.Labels.
 */
public class TagList extends Labels {
}
