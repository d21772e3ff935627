/*
 * Asks for a page number to jump to, checks it against totalPage, and hands it to
 * PdfPageGotoCallback.changePage. The constructor only stores the activity, the page count and the
 * callback; the layout and button handlers are set up in onCreate, which Dialog runs the first
 * time the dialog is shown. Invalid input leaves the dialog open and shows a short toast, while a
 * valid number closes the dialog and then notifies the callback.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.PdfPageGotoCallback;

public class GotoPage extends Dialog {
    private Activity context;
    private int totalPage;
    private PdfPageGotoCallback pageListener;

    public GotoPage(Activity context, int totalPage, PdfPageGotoCallback pageListener) {
        super(context);
        this.context = context;
        this.totalPage = totalPage;
        this.pageListener = pageListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because window features cannot be
        // requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_goto_page_number);
        final EditText edtPageNo = findViewById(R.id.edtPageNo);
        findViewById(R.id.btnGo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String pageNumber = edtPageNo.getText().toString();
                // The checks run in order and stop at the first failure: empty text, then not a
                // parseable int, then above totalPage, then below zero. Example with totalPage 50:
                // "60" fails the upper bound, "-3" passes it and is stopped by the negative check,
                // and "12" reaches changePage(12).
                if (pageNumber.isEmpty()) {
                    Toast.makeText(context, "\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u0635\u0641\u062d\u06c1 \u0646\u0645\u0628\u0631 \u0644\u06a9\u06be\u0626\u06d2\u06d4", Toast.LENGTH_SHORT).show();
                } else if (!isInteger(pageNumber)) {
                    Toast.makeText(context, "\u0635\u0641\u062d\u06c1 \u0646\u0645\u0628\u0631 \u062f\u0631\u0633\u062a \u0646\u06c1\u06cc\u06ba \u06c1\u06d2\u06d4", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(pageNumber) > totalPage) {
                    Toast.makeText(context, "\u0627\u0633 \u062d\u0635\u0651\u06d2 \u0645\u06cc\u06ba \u062f\u0631\u062c \u06a9\u0631\u062f\u06c1 \u0635\u0641\u062d\u06c1 \u0633\u06d2 \u06a9\u0645 \u0635\u0641\u062d\u0627\u062a \u06c1\u06cc\u06ba\u06d4", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(pageNumber) < 0) {
                    Toast.makeText(context, "\u06cc\u06c1 \u062d\u0635\u0651\u06c1 \u062f\u0631\u062c \u06a9\u0631\u062f\u06c1 \u0635\u0641\u062d\u06d2 \u06a9\u06d2 \u0628\u0639\u062f \u0634\u0631\u0648\u0639 \u06c1\u0648\u062a\u0627 \u06c1\u06d2\u06d4", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed before the callback runs, so changePage is called
                    // with the dialog already closing.
                    GotoPage.this.dismiss();
                    pageListener.changePage(Integer.parseInt(pageNumber));
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoPage.this.dismiss();
            }
        });
    }

    /**
     * Returns true when Integer.parseInt accepts the whole string, so "12" and "-3" pass while
     * "1.5", "abc" or a value beyond int range such as "3000000000" return false and get the
     * invalid-number toast instead of throwing in the later parseInt calls.
     */
    private boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
        // only got here if we didn't return false
        return true;
    }
}
