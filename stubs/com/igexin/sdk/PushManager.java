/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which can't be had here. There is
 * no push server: initialize and registerPushIntentService keep the service classes they are given,
 * bindAlias / unBindAlias accept (true) and setTag accepts (0, success), and nothing is ever
 * pushed.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    /** setTag's answer when the tags are accepted. */
    public static final int SET_TAG_SUCCESS = 0;

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        this.pushServiceClass = pushService;
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        this.intentServiceClass = intentService;
    }

    public int setTag(Context context, Tag[] tags, int sequence) {
        return SET_TAG_SUCCESS;
    }

    public boolean bindAlias(Context context, String alias, int sequence) {
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, int sequence) {
        return true;
    }
}
