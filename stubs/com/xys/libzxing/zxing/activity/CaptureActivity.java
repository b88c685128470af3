/*
 * Stand-in for the ZXing QR scanner screen (com.xys.libzxing), which can't be had here: scanning
 * needs the camera, a device. A plain Activity declared in the manifest; the scan result, a String
 * in the "result" extra, comes back through the caller's onActivityResult as the host delivers it.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
