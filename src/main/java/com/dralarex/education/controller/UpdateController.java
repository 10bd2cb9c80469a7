package com.dralarex.education.controller;

import android.app.Activity;

/** SKELETON: to be written. */
public class UpdateController extends BaseController {

    public UpdateController(Activity activity) {
    }

    public void checkUpdate(boolean manual) {
    }
}
