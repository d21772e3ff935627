/*
 * Opens GotoPage over a bare activity for a part of 40 pages, types into its page field and
 * presses Go; the dialog's callback appends each accepted page to pages, so an empty list means
 * nothing was handed on.
 */
package com.telnero.molanailyasqadri.reusableviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.telnero.molanailyasqadri.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The "go to page" dialog: each kind of bad input gets its own message; a page within the part is handed on. */
@RunWith(RobolectricTestRunner.class)
public class GotoPageTest {

    private final List<Integer> pages = new ArrayList<>();
    private GotoPage dialog;

    @Before
    public void showDialog() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        // 40 is the part's last page, so "41" lies past it and "12" within it.
        dialog = new GotoPage(reader, 40, pages::add);
        dialog.show();
    }

    private String go(String typed) {
        // Resetting first makes a null result mean this attempt showed no toast at all.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.edtPageNo)).setText(typed);
        dialog.findViewById(R.id.btnGo).performClick();
        // Runs whatever the click posted to the main looper, so its toast is shown before it is
        // read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void badInputIsRefusedWithItsOwnMessage() {
        assertEquals("برائے مہربانی صفحہ نمبر لکھئے۔", go(""));
        // The second character is the letter O, not a zero, so the text is not a number.
        assertEquals("صفحہ نمبر درست نہیں ہے۔", go("1O"));
        assertEquals("اس حصّے میں درج کردہ صفحہ سے کم صفحات ہیں۔", go("41"));
        // A negative page gets the "part starts after this page" message, not the "not valid" one.
        assertEquals("یہ حصّہ درج کردہ صفحے کے بعد شروع ہوتا ہے۔", go("-3"));
        assertTrue(dialog.isShowing());
        assertTrue(pages.isEmpty());
    }

    @Test
    public void pageWithinThePartClosesTheDialogAndChangesPage() {
        assertNull(go("12"));
        assertFalse(dialog.isShowing());
        assertEquals("[12]", pages.toString());
    }
}
