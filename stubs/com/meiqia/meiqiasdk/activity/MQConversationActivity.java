/*
 * Stand-in for the Meiqia customer-service chat screen (com.meiqia.meiqiasdk), which can't be had
 * here; declared in the manifest. There is no chat server: it only says the chat is unavailable.
 * MQIntentBuilder puts the client info in the EXTRA_CLIENT_INFO extra.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("客服暂不可用");
        setContentView(text);
    }
}
