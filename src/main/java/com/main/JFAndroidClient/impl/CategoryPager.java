/*
 * Category tab page: initData sets the web type to WebCategory before the base class's initData
 * runs, so that setup uses this type.
 */
package com.main.JFAndroidClient.impl;

import android.app.Activity;
import android.widget.TextView;

import com.main.JFAndroidClient.base.BasePager;

/**
 * 分类
 */
public class CategoryPager extends BasePager {

    public CategoryPager(Activity activity, TextView msgMark) {
        super(activity, msgMark);
    }

    @Override
    public void initData() {
        setWebType(enumWebType.WebCategory);
        super.initData();
    }
}
