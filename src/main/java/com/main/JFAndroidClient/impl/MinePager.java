/*
 * Mine tab page: initData sets the web type to WebMine before the base class's initData runs, so
 * that setup uses this type.
 */
package com.main.JFAndroidClient.impl;

import android.app.Activity;
import android.widget.TextView;

import com.main.JFAndroidClient.base.BasePager;

/**
 * 我的
 */
public class MinePager extends BasePager {

    public MinePager(Activity activity, TextView msgMark) {
        super(activity, msgMark);
    }

    @Override
    public void initData() {
        setWebType(enumWebType.WebMine);
        super.initData();
    }
}
