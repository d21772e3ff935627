/*
 * Two static helpers build and show AlertDialog lists: a single-choice list that cannot be closed
 * by back press or an outside touch, and a multi-choice list with an Ok button. Both pass
 * selection events straight to the caller's listeners; in the single-choice form, saving and
 * dismissing after a pick are the caller's job, as Dialogs.languageSelectionDialog does.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.telnero.molanailyasqadri.R;

public class DialogViews {

    public static void showListSelectionView(Context context, String title,
                                             String[] listItems, Integer selectedIndex, DialogInterface.OnClickListener listener) {

        // Null means nothing is pre-checked, because AlertDialog treats -1 as no checked item.
        selectedIndex = (selectedIndex == null) ? -1 : selectedIndex;

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(title);
        mBuilder.setSingleChoiceItems(listItems, selectedIndex, listener);
        AlertDialog dialog = mBuilder.create();
        // With no buttons and cancel turned off, the dialog closes only when the caller's listener
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }


    public static void showListSelectionView(final Context context, String title,
                                             final CharSequence[] items,
                                             final boolean[] checkedItems,
                                             DialogInterface.OnMultiChoiceClickListener listener,
                                             DialogInterface.OnClickListener clickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);

        builder.setMultiChoiceItems(items, checkedItems, listener);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed first, then clickListener receives the positive-button
                // index.
                dialog.dismiss();
                clickListener.onClick(dialog, which);
            }
        });

        final AlertDialog alertDialog = builder.create();

        // The button colour is set in the show listener because AlertDialog creates its buttons
        // only when shown; getButton returns null before that.
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(context.getResources().getColor(R.color.whiteTextColor));
        });

        alertDialog.show();
    }
}
