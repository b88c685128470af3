package com.main.JFAndroidClient.base.bean;

/**
 * jsCall 的 info 参数
 */
public class JsCallDto {

    private String value;    //值 (如消息角标数)

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
