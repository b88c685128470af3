/*
 * Two-button prompt dialog built from a layout with no window title. The constructor inflates the
 * layout, applies the cancel rules and shows the dialog immediately. Callers then set the title
 * and each button's text and listener, which also makes that button visible. The back key and
 * outside taps are controlled separately.
 */
package com.main.JFAndroidClient.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.main.JFAndroidClient.R;

/**
 * 提示弹窗: 标题 + 两个按钮, 创建即显示
 */
public class CustomerAlertDialog extends Dialog {

    private boolean cancelable;    //返回键能否取消
    private TextView titleView;
    private Button positiveButton, negativeButton;

    public CustomerAlertDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customer_alert);
        titleView = findViewById(R.id.dialog_title);
        positiveButton = findViewById(R.id.dialog_positive);
        negativeButton = findViewById(R.id.dialog_negative);

        //点击外部取消需要Dialog本身可取消, 返回键是否取消由cancelable单独决定(见onBackPressed)
        this.cancelable = cancelable;
        super.setCancelable(cancelable || canceledOnTouchOutside);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setOnCancelListener(cancelListener);
        // Shown from the constructor, so the title and button setters run on a dialog already on
        // screen; a button whose setter is never called keeps its layout visibility.
        show();
    }

    @Override
    public void onBackPressed() {
        // When cancelable is false but canceledOnTouchOutside is true, the Dialog itself is still
        // cancelable, so Back is swallowed here instead of cancelling.
        if (cancelable) {
            super.onBackPressed();
        }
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

    /**
     * The listener replaces all click handling of the button, so it must dismiss the dialog itself
     * if that is wanted.
     */
    public void setNegativeButton1(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
