/*
 * Single-choice list dialog built as a DialogFragment: the Builder stores title and items in
 * arguments, setSelectStr picks the starting item by its text, and onCreateDialog builds an
 * AlertDialog from both. Tapping a row only records selectPosition; OK then reports that position
 * and its text to the listener, and Cancel reports onNegativeClick.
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
 * 单选列表对话框：标题、选项、确定和取消按钮
 */
public class SelectDialogView extends DialogFragment {

    /**
     * Argument keys written by Builder.build and read by setSelectStr and onCreateDialog.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_ITEMS = "selectItems";
    /**
     * 当前选中项，-1 为未选
     */
    private int selectPosition = -1;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onNegativeClick();

        /**
         * @param position 选中项位置
         * @param text     选中项文字
         */
        void onPositiveClick(int position, String text);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * 选中文字等于 selectStr 的项；没有相等的项时不选
     */
    public void setSelectStr(String selectStr) {
        // Needs the arguments, so call it after build(); to preselect an item it must run before
        // onCreateDialog, which reads selectPosition once. Example: with items {"A","B"}, "B"
        // gives 1 and "C" gives -1.
        String[] selectItems = requireArguments().getStringArray(KEY_ITEMS);
        // Reset first, so a miss clears an earlier selection instead of keeping it.
        selectPosition = -1;
        for (int i = 0; i < selectItems.length; i++) {
            if (selectItems[i].equals(selectStr)) {
                selectPosition = i;
                // If texts repeat, the first equal item wins.
                break;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Title and items live in the arguments, so a dialog the system recreates still shows them.
        final Bundle args = requireArguments();
        final String[] selectItems = args.getStringArray(KEY_ITEMS);
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(KEY_TITLE))
                .setSingleChoiceItems(selectItems, selectPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the choice; the dialog stays open until OK or Cancel.
                        selectPosition = which;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With nothing picked there is no choice to report.
                        if (onClickListener != null && selectPosition >= 0) {
                            // selectItems is the array read from the arguments, so the text
                            // matches the row that was shown.
                            onClickListener.onPositiveClick(selectPosition, selectItems[selectPosition]);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClickListener != null) {
                            onClickListener.onNegativeClick();
                        }
                    }
                })
                .create();
    }

    public static class Builder {
        private String title;
        /**
         * Empty by default, so setSelectStr and the list still work when no items are given.
         */
        private String[] selectItems = new String[0];
        private boolean allowCancel = true;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder selectItems(String[] selectItems) {
            this.selectItems = selectItems;
            return this;
        }

        /**
         * @param allowCancel false 时返回键和点击外部不能关闭
         */
        public Builder isAllowCancel(boolean allowCancel) {
            this.allowCancel = allowCancel;
            return this;
        }

        public SelectDialogView build() {
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, title);
            args.putStringArray(KEY_ITEMS, selectItems);
            SelectDialogView dialogView = new SelectDialogView();
            dialogView.setArguments(args);
            // Set on the fragment; allowCancel is true unless changed, so back press and outside
            // touch close the dialog.
            dialogView.setCancelable(allowCancel);
            return dialogView;
        }
    }
}
