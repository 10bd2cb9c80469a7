package com.dralarex.education.ui.activity;

/** SKELETON: to be written. */
public class TrainingDetailActivityTest extends BaseActivity {

    @Override
    void initUi() {
    }

    @Override
    void initData() {
    }
}
