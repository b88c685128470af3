/*
 * Stand-in for the Alibaba face verification SDK (com.alibaba.security.rp.RPSDK), which can't be
 * had here. There is no verification service (nor its camera flow) on this device: start reports,
 * on the main thread, AUDIT_NOT (not verified) with code "-1" and a message saying why.
 */
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RPSDK {
    /** The audit outcome reported; only "not verified" can happen here. */
    public enum AUDIT {
        AUDIT_NOT
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String message);
    }

    private RPSDK() {
    }

    public static void start(String verifyToken, Context context,
            final RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT, "-1",
                        "face verification is not available on this device");
            }
        });
    }
}
