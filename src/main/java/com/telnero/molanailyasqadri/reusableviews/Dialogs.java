/*
 * Static factory methods for the app's dialogs: a language picker built on DialogViews, plus three
 * variants of a custom white dialog inflated from dialog_layout. The custom variants share the
 * same setup (no title bar, not cancelable, width from DialogManager, title and message filled in)
 * and differ in which buttons are visible and what Ok triggers. Each show call sits in a try
 * block, so a failed show is logged under LOG_TAG instead of thrown to the caller.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnClick;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnTaskComplete;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnTaskCompleteDelete;
import com.telnero.molanailyasqadri.utilities.DialogManager;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;

public class Dialogs {

    public static final String LOG_TAG = Dialogs.class.getSimpleName();

    /**
     * Reads the stored language code, pre-checks its row, and on a tap saves the code belonging to
     * the tapped row.
     */
    public static void languageSelectionDialog(Context context, OnTaskComplete onTaskComplete) {
        String currentLanguage = SharedPreferencesFunctions.getApplicationLanguage(context);
        // Only "en" and "ur" map to a row; null or any other code leaves checkedItem null, which
        // DialogViews turns into no pre-checked row. Example: a stored "ur" gives index 1, so Urdu
        // appears checked.
        Integer checkedItem = null;
        if (currentLanguage != null) {
            if (currentLanguage.equals("en")) {
                checkedItem = 0;
            } else if (currentLanguage.equals("ur")) {
                checkedItem = 1;
            }
        }

        String[] listItems = {"English", "Urdu"};
        // Must stay parallel to listItems, because the tapped index selects the code directly:
        // tapping English (which = 0) stores "en".
        String[] languageCodes = {"en", "ur"};

        DialogViews.showListSelectionView(context, "Select Language", listItems, checkedItem,
                (dialog, which) -> {
                    SharedPreferencesFunctions.setApplicationLanguage(context, languageCodes[which]);
                    // onTaskComplete may be null; the language is saved before it runs, so the
                    // callback already sees the new value stored.
                    if (onTaskComplete != null) {
                        onTaskComplete.onComplete();
                    }
                    dialog.dismiss();
                });
    }

    /**
     * Shows a single Ok button that only dismisses; the cancel button in the shared layout is left
     * at whatever visibility the layout gives it.
     */
    public static void showMessageDialog(final Activity activity, String title, String msg) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCancelable(false);
        LinearLayout mainLayout = dialog.findViewById(R.id.linearLayoutMessage);
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        // Changes the existing LayoutParams object in place, so the new width takes effect when
        // the dialog is laid out on show.
        layoutParams.width = DialogManager.getDialogWidth(activity);
        TextView titleText = dialog.findViewById(R.id.textViewMessageTitle);
        TextView msgText = dialog.findViewById(R.id.txtViewMessageMessage);
        Button btnOk = dialog.findViewById(R.id.btnMessageOk);
        btnOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleText.setText(title);
        msgText.setText(msg);
        // Dialog.show can throw, for example when the activity's window is no longer valid; the
        // exception is logged and the method returns normally.
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
    }

    /**
     * Makes the Cancel button visible; Ok dismisses and then runs click.onClick, while Cancel only
     * dismisses.
     */
    public static void showDeleteDialog(final Activity activity, String title, String msg, OnClick click) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCancelable(false);
        LinearLayout mainLayout = dialog.findViewById(R.id.linearLayoutMessage);
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        layoutParams.width = DialogManager.getDialogWidth(activity);
        TextView titleText = dialog.findViewById(R.id.textViewMessageTitle);
        TextView msgText = dialog.findViewById(R.id.txtViewMessageMessage);
        Button btnOk = dialog.findViewById(R.id.btnMessageOk);

        Button btnCancel = dialog.findViewById(R.id.btnMessagecancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closing when
                // click.onClick runs.
                dialog.dismiss();
                click.onClick();
            }
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        titleText.setText(title);
        msgText.setText(msg);
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
    }

    /**
     * Same layout and buttons as showDeleteDialog, but Ok runs taskComplete.onComplete before
     * dismissing, the reverse of showDeleteDialog's order.
     */
    public static void DeleteDialog(final AppCompatActivity activity, String title, String msg, OnTaskCompleteDelete taskComplete) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCancelable(false);
        LinearLayout mainLayout = dialog.findViewById(R.id.linearLayoutMessage);
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        layoutParams.width = DialogManager.getDialogWidth(activity);
        TextView titleText = dialog.findViewById(R.id.textViewMessageTitle);
        TextView msgText = dialog.findViewById(R.id.txtViewMessageMessage);
        Button btnOk = dialog.findViewById(R.id.btnMessageOk);
        btnOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskComplete.onComplete();
                dialog.dismiss();
            }
        });

        Button btnCancel = dialog.findViewById(R.id.btnMessagecancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleText.setText(title);
        msgText.setText(msg);
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
    }

}
