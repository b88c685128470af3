/*
 * Input dialog with a title, one text field and two buttons. It is shown as soon as it is
 * constructed, after which callers set the title and buttons and read the typed text from a button
 * listener.
 */
package com.main.JFAndroidClient.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.main.JFAndroidClient.R;

/**
 * 输入弹窗(如短信验证码): 标题 + 输入框 + 两个按钮, 创建即显示
 */
public class CustomerEditDialog extends Dialog {

    private TextView titleView;
    private EditText editText;
    private Button positiveButton, negativeButton;

    public CustomerEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Uses Dialog's own constructor for the cancel rules, so cancelable decides whether Back
        // cancels, and cancelListener runs when it does.
        super(context, cancelable, cancelListener);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customer_edit);
        titleView = findViewById(R.id.dialog_title);
        editText = findViewById(R.id.dialog_edit);
        positiveButton = findViewById(R.id.dialog_positive);
        negativeButton = findViewById(R.id.dialog_negative);
        show();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 输入的内容
     */
    public String getEditText() {
        // Reads the field at the moment of the call, so call it from the positive button's
        // listener; it returns an empty string, not null, when nothing was typed.
        return editText.getText().toString();
    }
}
