/*
 * Confirmation dialog built as a DialogFragment: the Builder packs title, message and the
 * negative-button flag into arguments and sets cancelability, and onCreateDialog reads them back
 * into an AlertDialog. Button clicks go to the one listener given through addOnClickListener, if
 * any, and the dialog closes after either click even with no listener.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 确认对话框：标题、内容、确定按钮和可选的取消按钮
 */
public class AlertDialogView extends DialogFragment {

    /**
     * Argument keys shared by Builder.build, which writes them, and onCreateDialog, which reads
     * them.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SHOW_NEGATIVE = "showNegativeButton";
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Texts live in the arguments, so a dialog the system recreates still shows them.
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, the click only closes the dialog.
                        if (onClickListener != null) {
                            onClickListener.onPositiveClick();
                        }
                    }
                });
        // getBoolean yields false when the key is missing, so without isShowNegativeButton(true)
        // only the OK button appears.
        if (args.getBoolean(KEY_SHOW_NEGATIVE)) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onClickListener != null) {
                        onClickListener.onNegativeClick();
                    }
                }
            });
        }
        return builder.create();
    }

    public static class Builder {
        private String title;
        private String message;
        /**
         * Defaults to true, so back press and outside touch close the dialog unless
         * isAllowCancel(false) is called.
         */
        private boolean allowCancel = true;
        private boolean showNegativeButton;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * @param allowCancel false 时返回键和点击外部不能关闭
         */
        public Builder isAllowCancel(boolean allowCancel) {
            this.allowCancel = allowCancel;
            return this;
        }

        public Builder isShowNegativeButton(boolean showNegativeButton) {
            this.showNegativeButton = showNegativeButton;
            return this;
        }

        public AlertDialogView build() {
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, title);
            args.putString(KEY_MESSAGE, message);
            args.putBoolean(KEY_SHOW_NEGATIVE, showNegativeButton);
            AlertDialogView dialogView = new AlertDialogView();
            dialogView.setArguments(args);
            // Cancelability is set on the fragment rather than stored in the arguments;
            // DialogFragment applies it to the dialog it creates.
            dialogView.setCancelable(allowCancel);
            return dialogView;
        }
    }
}
