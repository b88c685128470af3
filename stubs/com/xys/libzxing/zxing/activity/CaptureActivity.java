/*
 * Stand-in for the ZXing QR scanner screen (com.xys.libzxing), which can't be had here: scanning
 * needs the camera, a device. A plain Activity declared in the manifest that only says scanning is
 * unavailable; the scan result, a String in the "result" extra, comes back through the caller's
 * onActivityResult as the host delivers it.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫码暂不可用");
        setContentView(text);
    }
}
