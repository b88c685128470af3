/*
 * Carries the options a web page sends when it opens a new page or restyles the current one: title
 * bar colours and text, status bar and fullscreen flags, the jump and back addresses, reload
 * behaviour, a version string and the right-hand buttons. Every flag is kept as a String rather
 * than a boolean, so each value is stored exactly as received. Being Serializable lets the whole
 * object, button list included, be passed as an Intent extra.
 */
package com.main.JFAndroidClient.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * H5 打开新页面/设置页面样式时传来的参数 (openWebView), 也随 Intent 传给 NavActivity
 */
public class TransmitDto implements Serializable {

    /**
     * Fixed version id for the serialized form; every field type, including each RegionDetail in
     * rightRegion, must also be serializable for the Intent extra to work.
     */
    private static final long serialVersionUID = 1L;

    private String title;                                          //标题
    private String titleBackground;                                //标题栏背景色 #rrggbb
    private String titleFontColor;                                 //标题文字颜色
    private String statusBarFontColor;                             //状态栏文字颜色 1 浅色, 其他深色
    private String fullscreen;                                     //1 全屏(页面顶到状态栏)
    private String gradual;                                        //1 标题栏渐变
    private String jumpUrl;                                        //跳转地址, 为空时只改当前页样式
    private String backUrl;                                        //返回时要打开的地址
    private String backState;                                      //1 显示返回按钮
    private String isReload;                                       //1 返回后重新加载
    private String instance;                                       //重新加载时执行的方法名
    private String jfVersion;                                      //H5 版本号, 变化时清理 cookie
    /**
     * Starts as an empty list rather than null, so a freshly built object can be iterated without
     * a check.
     */
    private List<RegionDetail> rightRegion = new ArrayList<>();    //右上角功能区

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleBackground() {
        return titleBackground;
    }

    public void setTitleBackground(String titleBackground) {
        this.titleBackground = titleBackground;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public void setTitleFontColor(String titleFontColor) {
        this.titleFontColor = titleFontColor;
    }

    public String getStatusBarFontColor() {
        return statusBarFontColor;
    }

    public void setStatusBarFontColor(String statusBarFontColor) {
        this.statusBarFontColor = statusBarFontColor;
    }

    public String getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(String fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getGradual() {
        return gradual;
    }

    public void setGradual(String gradual) {
        this.gradual = gradual;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getBackState() {
        return backState;
    }

    public void setBackState(String backState) {
        this.backState = backState;
    }

    public String getIsReload() {
        return isReload;
    }

    public void setIsReload(String isReload) {
        this.isReload = isReload;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getJfVersion() {
        return jfVersion;
    }

    public void setJfVersion(String jfVersion) {
        this.jfVersion = jfVersion;
    }

    public List<RegionDetail> getRightRegion() {
        return rightRegion;
    }

    /**
     * Stores the given list as is, without copying it, so later changes to the caller's list show
     * up here; passing null replaces the default empty list.
     */
    public void setRightRegion(List<RegionDetail> rightRegion) {
        this.rightRegion = rightRegion;
    }
}
