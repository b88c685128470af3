/*
 * Holds the share parameters a page sends: the link, title, description, the JS function that
 * receives the share result, and the target platforms as the share SDK's SHARE_MEDIA values. It
 * has only getters and setters, so any field left unset stays null, including the platform list.
 */
package com.main.JFAndroidClient.base.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * H5 分享参数 (appShare)
 */
public class ShareInfo {

    private String url;                    //分享链接
    private String title;                  //标题
    private String des;                    //描述
    private String callback;               //分享结果回调的 js 方法
    private List<SHARE_MEDIA> platform;    //分享平台

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public List<SHARE_MEDIA> getPlatform() {
        return platform;
    }

    public void setPlatform(List<SHARE_MEDIA> platform) {
        this.platform = platform;
    }
}
