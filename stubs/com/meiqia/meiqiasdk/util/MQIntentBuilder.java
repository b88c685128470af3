/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia.meiqiasdk), which can't be had
 * here. build() makes an Intent for the stand-in chat screen, MQConversationActivity, carrying the
 * client info (a HashMap<String, String>) in its EXTRA_CLIENT_INFO extra.
 */
package com.meiqia.meiqiasdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Context context;
    private HashMap<String, String> clientInfo;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, MQConversationActivity.class);
        if (clientInfo != null) {
            intent.putExtra(MQConversationActivity.EXTRA_CLIENT_INFO, clientInfo);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
