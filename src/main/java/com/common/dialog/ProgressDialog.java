/*
 * Dialog with a fixed progress layout whose message line setMessage shows or hides.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.common.R;

/**
 * 加载中对话框：一个转圈和一行可选的文字
 */
public class ProgressDialog extends Dialog {

    private final TextView mMessageView;

    public ProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_progress);
        mMessageView = findViewById(R.id.common_progress_message);
    }

    /**
     * @param message 文字；null 或空时只显示转圈
     */
    public void setMessage(String message) {
        mMessageView.setText(message);
        // GONE rather than INVISIBLE, so an empty message leaves no blank line beside the spinner.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
