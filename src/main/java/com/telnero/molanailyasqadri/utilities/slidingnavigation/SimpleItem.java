/*
 * Describes one menu entry by an icon, a title and two text colours. The colours are set through
 * chainable with- methods, and bindView writes all of them into a drawer row each time it is
 * bound.
 */
package com.telnero.molanailyasqadri.utilities.slidingnavigation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.molanailyasqadri.R;

/**
 * Side menu entry with an icon and a title, whose text colour differs once it is selected.
 */
public class SimpleItem extends DrawerItem {

    private Drawable icon;
    private String title;
    /**
     * Both colours stay 0 if their setter is never called, and 0 as an ARGB colour int is fully
     * transparent.
     */
    private int textTint;
    private int selectedTextTint;

    public SimpleItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public SimpleItem withTextTint(int textTint) {
        this.textTint = textTint;
        return this;
    }

    public SimpleItem withSelectedTextTint(int selectedTextTint) {
        this.selectedTextTint = selectedTextTint;
        return this;
    }

    @Override
    void bindView(View row, boolean selected) {
        ImageView ivIcon = row.findViewById(R.id.icon);
        TextView tvTitle = row.findViewById(R.id.title);
        // The icon and title are written at every bind because the row view may have shown another
        // entry before.
        ivIcon.setImageDrawable(icon);
        tvTitle.setText(title);
        tvTitle.setTextColor(selected ? selectedTextTint : textTint);
    }
}
