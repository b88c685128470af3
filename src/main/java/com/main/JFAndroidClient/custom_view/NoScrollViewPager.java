/*
 * ViewPager that ignores touches: both touch handlers return false, so swipes pass through to
 * child views and pages change only through setCurrentItem.
 */
package com.main.JFAndroidClient.custom_view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止左右滑动的ViewPager, 页面只通过底部标签(setCurrentItem)切换
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Only the layout-inflation constructor exists, so the pager must be declared in XML.
     */
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不处理滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * 不拦截事件, 交给子View(WebView)处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
