/*
 * Plain data holder for one button in the title bar's right-hand area: its text, icon address, the
 * address to handle on tap and the JS function to call back. It is Serializable so it can travel
 * inside TransmitDto's rightRegion list when that object is serialized.
 */
package com.main.JFAndroidClient.base.bean;

import java.io.Serializable;

/**
 * 标题栏右侧功能区的一个按钮
 */
public class RegionDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;                      //文字
    private String icon;                      //图标地址
    private String url;                       //点击时处理的地址 (HTTP/HTTPS:... 或 JAVASCRIPT:...)
    private String callFunc;                  //点击时回调的 js 方法

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallFunc() {
        return callFunc;
    }

    public void setCallFunc(String callFunc) {
        this.callFunc = callFunc;
    }
}
