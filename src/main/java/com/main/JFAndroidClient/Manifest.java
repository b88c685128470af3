/*
 * Holds the custom permission name strings this app declares, grouped in a nested permission class
 * for lookup from code.
 */
package com.main.JFAndroidClient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JFAndroidClient="getui.permission.GetuiService.com.main.JFAndroidClient";
    public static final String MIPUSH_RECEIVE="com.main.JFAndroidClient.permission.MIPUSH_RECEIVE";
  }
}
