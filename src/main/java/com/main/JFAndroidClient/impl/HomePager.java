/*
 * Home tab page: initData sets the web type to WebHome before the base class's initData runs, so
 * that setup uses this type.
 */
package com.main.JFAndroidClient.impl;

import android.app.Activity;
import android.widget.TextView;

import com.main.JFAndroidClient.base.BasePager;

/**
 * 首页
 */
public class HomePager extends BasePager {

    public HomePager(Activity activity, TextView msgMark) {
        super(activity, msgMark);
    }

    @Override
    public void initData() {
        setWebType(enumWebType.WebHome);
        super.initData();
    }
}
