/*
 * Lists the downloaded audio items for the current app language and lets the user play or delete
 * each one. onCreateView builds an empty list and adapter. onResume reloads the list from the
 * database every time the screen comes back, replacing the field and handing it to the adapter. A
 * tap on a row opens the local file in another app through a content URI. The delete button asks
 * for confirmation, then removes the row, deletes the file and clears the item's audio flag in the
 * database.
 */
package com.telnero.molanailyasqadri.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.MediaListAdapter;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.database.BeanMappers;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.database.beans.MediaBean;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.serverbeans.Media;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.telnero.molanailyasqadri.volley.Thumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioDownloadFrag extends Fragment {

    TextView emptyListTextView;
    List<Media> list;
    MediaListAdapter listAdapter;


    public AudioDownloadFrag() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.content_layout, container, false);

        DatabaseAdapter.init(getContext());
        list = new ArrayList<>();

        RecyclerView dataList = view.findViewById(R.id.dataList);

        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener() {

            @Override
            public void onClick(View v, int position) {
                View view = v.findViewById(R.id.ivImage);
                openInExternalPlayer(view, position);
            }

            @Override
            public void onClickwithParam(View v, int position, String YoutubeVideoID) {
                // The second click callback only shows a toast with the position and the passed
                // id.
                Toast.makeText(getActivity(), position + "---" + YoutubeVideoID, Toast.LENGTH_LONG).show();
            }
        };


        RecyclerViewClickListener deleteClickListener = new RecyclerViewClickListener() {



            @Override
            public void onClick(View view, int position) {
                // The position is captured at click time and used only after the user confirms.
                Dialogs.showDeleteDialog(getActivity(), "Delete", "Do you want to delete", () -> startDeleteProcess(position));
            }

            @Override
            public void onClickwithParam(View view, int position, String url) {

            }
        };

        // This progress bar is never added to the layout; the adapter receives it already hidden.
        ProgressBar mediaListProgressbar = new ProgressBar(getActivity());
        mediaListProgressbar.setVisibility(View.GONE);

        listAdapter = new MediaListAdapter(list, recyclerViewClickListener, getContext(), mediaListProgressbar, true, deleteClickListener);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        dataList.setLayoutManager(layoutManager);
        dataList.setHasFixedSize(false);

        dataList.setAdapter(listAdapter);

        emptyListTextView = view.findViewById(R.id.emptyListTextView);

        return view;
    }

    private void startDeleteProcess(int position) {
        // Any exception in the steps below, such as an out-of-range position, ends the delete
        // without a message, and steps already done are not undone.
        try {
            // Removes the clicked row and keeps its Media for the file and database steps that
            // follow.
            Media media = list.remove(position);
            String fileName = Thumbnail.getFilenameFromUrl(
                    media.getAudioUrl());
            File f = new File(Thumbnail.getFilePath29(getActivity(), fileName));
            if (f.exists()) {
                f.delete();
            }

            // The row is kept and only its audio flag is set to false, unlike the book list, which
            // deletes the book's whole row.
            MediaBean mediaBean = DatabaseAdapter.getMediaBeanFromNo(media.getId());
            mediaBean.setAudioBoolean(false);
            DatabaseAdapter.updateMediaData(mediaBean);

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


    private void updateList() {

        // Filtered by the current app language, like the video list.
        list = BeanMappers.getMediaListFromMediaBeanList(DatabaseAdapter.getMediaBeanListAudio(SharedPreferencesFunctions.getApplicationLanguage(getContext())));
        listAdapter.changeDataset(list);
        if (list.isEmpty()) {
            emptyListTextView.setVisibility(View.VISIBLE);
        } else {
            emptyListTextView.setVisibility(View.GONE);
        }
    }


    // Opens the downloaded audio file in an external player
    private void openInExternalPlayer(View view, int position) {
        Media media = list.get(position);
        String audioFilename = Thumbnail.getFilenameFromUrl(media.getAudioUrl());
        File file = new File(Thumbnail.getFilePath29(getActivity(),audioFilename));
        // The authority must match the FileProvider declared in the app manifest, and the file
        // must lie in one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(getContext(), "com.telnero.molanailyasqadri.provider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "audio/*");
        // Lets the chosen player read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(intent);
    }
}
