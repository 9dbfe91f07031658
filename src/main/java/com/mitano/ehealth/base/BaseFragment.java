package com.mitano.ehealth.base;

/**
 * The fragments of fragment/ share mvp.BaseFragment (loading dialog, request errors).
 */
public class BaseFragment extends com.mitano.ehealth.mvp.BaseFragment {
}
