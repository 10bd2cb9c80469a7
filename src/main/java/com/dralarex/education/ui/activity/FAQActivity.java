/*
 * Opens the 我的提问 screen with only its title bar set up; initData loads nothing, so only the
 * layout's own content appears.
 */
package com.dralarex.education.ui.activity;

import android.os.Bundle;

import com.dralarex.education.R;

/**
 * 我的提问。No API serves questions yet, so the screen shows only its empty-list text.
 */
public class FAQActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		initUi();
		initData();
	}

	@Override
	void initUi() {
		initTitleBar(R.string.common_back, R.string.faq_title, -1);
	}

	@Override
	void initData() {
	}
}
