// Stand-in for the X5 web engine SDK (a renderer that can't be had here): hands on to the
// framework android.webkit.WebView. Only what the app calls.
package com.tencent.smtt.export.external.interfaces;

/**
 * Answer to a page's geolocation request; handed on to android.webkit.GeolocationPermissions.Callback.
 */
public interface GeolocationPermissionsCallback {

    void invoke(String origin, boolean allow, boolean retain);
}
