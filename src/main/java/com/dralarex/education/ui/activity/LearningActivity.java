package com.dralarex.education.ui.activity;

/** SKELETON: to be written. */
public class LearningActivity extends BaseActivity {

    @Override
    void initUi() {
    }

    @Override
    void initData() {
    }
}
