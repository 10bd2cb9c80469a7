package com.dralarex.education.ui.activity;

/** SKELETON: to be written. */
public class InfoCenterActivity extends BaseActivity {

    @Override
    void initUi() {
    }

    @Override
    void initData() {
    }
}
