package com.mitano.ehealth.activity;

/**
 * 商城、订单、推广页：与WebActivity相同的网页界面（extras title、web_url、is_show）
 */
public class WebMailActivity extends WebActivity {
}
