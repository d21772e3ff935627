/*
 * Lists the downloaded books for the current app language and lets the user open or delete each
 * one. onCreateView sets up an empty list and adapter. onResume calls updateList, which reloads
 * the books from the database and shows the empty-list text when there are none. Tapping a row
 * opens the book description screen with a shared-element image transition. The delete button,
 * after confirmation, removes the row, deletes the file named from the book's id, language and
 * jild, and deletes its database row.
 */
package com.telnero.molanailyasqadri.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityBookDescription;
import com.telnero.molanailyasqadri.adapters.BookListAdapter;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.database.BeanMappers;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.utilities.Constants;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.telnero.molanailyasqadri.volley.Thumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookDownloadFrag extends Fragment {

    private Activity context;
    TextView emptyListTextView;
    List<Book> list;
    BookListAdapter listAdapter;


    public BookDownloadFrag() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.content_layout, container, false);

        DatabaseAdapter.init(getContext());

        RecyclerView dataList = view.findViewById(R.id.dataList);

        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener() {

            @Override
            public void onClick(View v, int position) {
                View view = v.findViewById(R.id.ivImage);
                startMediaDescriptionActivity(view, position);
            }

            @Override
            public void onClickwithParam(View v, int position, String YoutubeVideoID) {

            }
        };


        RecyclerViewClickListener deleteClickListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position is captured at click time and used only after the user confirms the
                // dialog.
                Dialogs.showDeleteDialog(getActivity(), "Delete", "Do you want to delete", () -> startDeleteProcess(position));
            }

            @Override
            public void onClickwithParam(View view, int position, String url) {

            }
        };

        // Never added to the layout; the adapter receives it hidden.
        ProgressBar mediaListProgressbar = new ProgressBar(getActivity());
        mediaListProgressbar.setVisibility(View.GONE);

        list = new ArrayList<>();

        listAdapter = new BookListAdapter(list, recyclerViewClickListener, getContext(), mediaListProgressbar, true, deleteClickListener);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        dataList.setLayoutManager(layoutManager);
        dataList.setHasFixedSize(false);

        dataList.setAdapter(listAdapter);
        emptyListTextView = view.findViewById(R.id.emptyListTextView);
        return view;
    }

    private void startDeleteProcess(int position) {
        // An exception in any step below ends the delete without a message, leaving the later
        // steps undone.
        try {
            Book book = list.remove(position);
            // Only a file with exactly this name is removed; if no such file exists, nothing is
            // deleted on disk but the database row is still deleted.
            String fileName = Constants.getPDFNameForBook(book.getBookId(), book.getLanguage(), book.getJild());
            File f = new File(Thumbnail.getFilePath29(getActivity(), fileName));
            if (f.exists()) {
                f.delete();
            }
            // Unlike the media lists, the whole book row is deleted here rather than a flag
            // cleared.
            DatabaseAdapter.deleteBookBeanFromNo(book.getId());
            listAdapter.changeDataset(list);
            if (list.isEmpty()) {
                emptyListTextView.setVisibility(View.VISIBLE);
            } else {
                emptyListTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }


    /**
     * Public; calling it before onCreateView has set listAdapter and emptyListTextView throws
     * NullPointerException.
     */
    public void updateList() {

        list = BeanMappers.getBookListFromBookBeanList(DatabaseAdapter.getBookBeanList(SharedPreferencesFunctions.getApplicationLanguage(getContext())));
        listAdapter.changeDataset(list);
        if (list.isEmpty()) {
            emptyListTextView.setVisibility(View.VISIBLE);
        } else {
            emptyListTextView.setVisibility(View.GONE);
        }
    }


    private void startMediaDescriptionActivity(View view, int position) {
        Intent intent = new Intent(getContext(), ActivityBookDescription.class);
        // The Book is passed under "book_description_argument", the same key the push handler uses
        // for book notifications.
        intent.putExtra("book_description_argument", list.get(position));


        // The tapped row's image is paired with the shared transition name, so the description
        // screen can animate it if its image view uses the same name.
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(getActivity(),
                        new Pair<View, String>(view,
                                getString(R.string.transition_name_image)));


        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());

    }




}
