/*
 * Shopping cart tab page: initData sets the web type to WebShopping before the base class's
 * initData runs, so that setup uses this type.
 */
package com.main.JFAndroidClient.impl;

import android.app.Activity;
import android.widget.TextView;

import com.main.JFAndroidClient.base.BasePager;

/**
 * 购物车
 */
public class ShoppingCarPager extends BasePager {

    public ShoppingCarPager(Activity activity, TextView msgMark) {
        super(activity, msgMark);
    }

    @Override
    public void initData() {
        setWebType(enumWebType.WebShopping);
        super.initData();
    }
}
