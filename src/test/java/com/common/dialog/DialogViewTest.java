package com.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.common.base.CommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogViewTest {

    public static class HostActivity extends CommonActivity {
        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    private HostActivity activity;
    private final List<String> choices = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private AlertDialog show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogReportsChoice() {
        AlertDialogView dialog = new AlertDialogView.Builder().title("Delete").message("Sure?")
                .isAllowCancel(false).isShowNegativeButton(true).build();
        dialog.addOnClickListener(new AlertDialogView.OnClickListener() {
            @Override
            public void onPositiveClick() {
                choices.add("yes");
            }

            @Override
            public void onNegativeClick() {
                choices.add("no");
            }
        });
        click(show(dialog), DialogInterface.BUTTON_NEGATIVE);
        // The same dialog is shown again, as BackupFilesFragment does.
        click(show(dialog), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("no", "yes"), choices);
        assertNull(dialog.getDialog());

        AlertDialogView confirmOnly = new AlertDialogView.Builder().message("Sure?").build();
        assertEquals(View.GONE, show(confirmOnly).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void selectDialogReportsChoice() {
        SelectDialogView dialog = new SelectDialogView.Builder().isAllowCancel(false).title("Stream")
                .selectItems(new String[]{"Main", "Sub"}).build();
        dialog.addOnClickListener(new SelectDialogView.OnClickListener() {
            @Override
            public void onNegativeClick() {
                choices.add("cancel");
            }

            @Override
            public void onPositiveClick(int position, String text) {
                choices.add(position + " " + text);
            }
        });
        // Preselected from the label shown, then confirmed.
        dialog.setSelectStr("Sub");
        AlertDialog shown = show(dialog);
        assertEquals(1, shown.getListView().getCheckedItemPosition());
        click(shown, DialogInterface.BUTTON_POSITIVE);

        // The user picks the other item.
        dialog.setSelectStr("Sub");
        shown = show(dialog);
        shown.getListView().performItemClick(null, 0, 0);
        click(shown, DialogInterface.BUTTON_POSITIVE);

        dialog.setSelectStr("Main");
        click(show(dialog), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("1 Sub", "0 Main", "cancel"), choices);
    }
}
