/*
 * SDK WebView subclass that sorts each scroll change into one of three callbacks: at the top, at
 * the bottom, or anywhere else. It holds a single listener; with none set, scrolling is only
 * passed to the parent.
 */
package com.main.JFAndroidClient.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 可监听滚动位置的 WebView: 顶部 / 底部 / 普通滚动
 */
public class ScrollWebview extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        //网页内容实际高度(已缩放)
        float contentHeight = getContentHeight() * getScale();
        // Top is checked first, so t of 0 always gives onPageTop even when the content fits the
        // view. Otherwise, with scaled content 2000 px high and a view 800 high, any t of 1200 or
        // more gives onPageEnd.
        if (t == 0) {
            //滚动到顶部
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (contentHeight > 0 && contentHeight - getHeight() <= t) {
            //滚动到底部(内容高度未知时不算底部)
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mOnScrollChangeListener = listener;
    }

    public interface OnScrollChangeListener {

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
