/*
 * Lists book languages as radio-button rows and stores the choice in shared preferences. On every
 * bind, the checked row is found by comparing the row's language code with the stored "BookCode"
 * preference (default "ur"). A tap therefore only writes the preferences and rebinds all rows for
 * the check to move. Each bind also clears Glide's memory cache and starts a background clear of
 * its disk cache.
 */
package com.telnero.molanailyasqadri.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.OnDownloadComplete;
import com.telnero.molanailyasqadri.database.beans.LanguageBean;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;

import java.util.List;

public class Book_Language_Selection_Adapter extends RecyclerView.Adapter<Book_Language_Selection_Adapter.ViewHolder> {

    Context context;
    List<LanguageBean> languages;
    OnDownloadComplete listener;


    private int lastSelectedPosition = -1;

    public Book_Language_Selection_Adapter(Context context, List<LanguageBean> languages,  OnDownloadComplete listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public Book_Language_Selection_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_selection_radio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Book_Language_Selection_Adapter.ViewHolder holder, int position) {

        // Runs for every row bound, so a list of five languages starts five disk-clearing threads
        // on one full redraw.
        clearGlideCache();

        holder.language_name.setText(languages.get(position).getNormalName());

        // A row is checked only when its code equals the stored code; if no language matches, no
        // row is checked.
        if (SharedPreferencesFunctions.getBookLang(context, "BookCode", "ur").equals(languages.get(position).getLanguageCode())) {
            holder.radio_btn.setChecked(true);
        } else {
            holder.radio_btn.setChecked(false);
        }

        // Both the enabled and the disabled states tint the button black.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_enabled}  //enabled
                },
                new int[]{
                        Color.BLACK //disabled
                        , Color.BLACK //enabled
                }
        );

        holder.radio_btn.setButtonTintList(colorStateList);//set the color tint list
        holder.radio_btn.invalidate();

        // The lambda captures the bound position. The display name goes to "BookLang" and the code
        // to "BookCode", which are the keys read by this adapter's check logic and by
        // BookListAdapter for its language label.
        holder.header.setOnClickListener(view -> {
            SharedPreferencesFunctions.setBookLang(context, "BookLang", languages.get(position).getNormalName());
            SharedPreferencesFunctions.setBookLang(context, "BookCode", languages.get(position).getLanguageCode());
            notifyDataSetChanged();
        });
    }


    private void clearGlideCache() {

        // Memory is cleared on the calling thread, while the disk clear gets its own thread, one
        // per call.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This method must be called in a background thread.
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView language_name;
        RelativeLayout header;
        RadioButton radio_btn;

        public ViewHolder(View view) {
            super(view);
            language_name = view.findViewById(R.id.language_name);
            header = view.findViewById(R.id.header);
            radio_btn = view.findViewById(R.id.radio_btn);
        }

    }
}
