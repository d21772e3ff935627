/*
 * Renders a category tree as a flat list of header labels and checkboxes. categoriesSelected is
 * indexed by adapter position and shared with the caller. Binding reads it to restore each
 * checkbox, and toggling writes the new state back and reports the category id and state to the
 * onClick listener.
 */
package com.telnero.molanailyasqadri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.onClick;
import com.telnero.molanailyasqadri.utilities.CategoryMedia;

import java.util.List;

public class CustomSearchMenu extends RecyclerView.Adapter<CustomSearchMenu.ViewHolder> {
    Context context;
    List<CategoryMedia> list;
    int pos;
    boolean check = false;
    boolean[] categoriesSelected;
    onClick listener;

    public CustomSearchMenu(Context context, List<CategoryMedia> list, boolean[] categoriesSelected, onClick listener) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.categoriesSelected = categoriesSelected;

    }
    @Override
    public CustomSearchMenu.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomSearchMenu.ViewHolder holder, int position) {
        CategoryMedia media = list.get(position);
        // Top-level entries (parent id 0) show their label as a header and get a checkbox only
        // when they have no sub-entries. Child entries hide the header and always show a checkbox.
        if (media.getParentid() == 0) {
            holder.parent.setVisibility(View.VISIBLE);
            holder.parent.setText(list.get(position).getValue());
            if (media.getSublist().size() != 0) {
                holder.check.setVisibility(View.GONE);

            } else {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setText(list.get(position).getValue());
                // categoriesSelected must be at least as long as the list, since it is indexed by
                // the same position.
                if (categoriesSelected[position] == true) {
                    check = true;
                    holder.check.setChecked(true);
                } else {
                    holder.check.setChecked(false);
                }
            }
        } else {
            if (categoriesSelected[position] == true) {
                check = true;
                holder.check.setChecked(true);
            } else {
                holder.check.setChecked(false);
            }
            holder.parent.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setText(list.get(position).getValue());
        }
        // The listener is attached after the checked state is restored, so that restore is not
        // reported as a user toggle.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                categoriesSelected[position] = isChecked;
                listener.onCategoryChecked(media.getId(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check;
        TextView parent;

        public ViewHolder(View view) {
            super(view);
            // Holders are not recycled, so a holder and the checked-change listener it carries are
            // not reused for another row.
            setIsRecyclable(false);
            check = view.findViewById(R.id.check);
            parent = view.findViewById(R.id.parent);
        }


    }
}
