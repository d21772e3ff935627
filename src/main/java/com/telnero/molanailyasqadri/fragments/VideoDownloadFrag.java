/*
 * Lists the downloaded videos for the current app language and lets the user play or delete each
 * one. It follows the same flow as the audio list: an empty list and adapter in onCreateView, and
 * a fresh database query in every onResume. A confirmed delete removes the row, deletes the file
 * and clears the item's video flag. Playback goes to the in-app video player, which receives
 * either a local path or the remote URL in one extra.
 */
package com.telnero.molanailyasqadri.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityVideoPlayer;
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

public class VideoDownloadFrag extends Fragment {

    TextView emptyListTextView;
    List<Media> list;
    MediaListAdapter listAdapter;


    public VideoDownloadFrag() {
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
                startVideoPlayerActivity(view, position);
            }

            @Override
            public void onClickwithParam(View v, int position, String YoutubeVideoID) {

            }
        };


        RecyclerViewClickListener deleteClickListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                Dialogs.showDeleteDialog(getActivity(), "Delete", "Do you want to delete", () -> startDeleteProcess(position));
            }

            @Override
            public void onClickwithParam(View view, int position, String url) {

            }
        };

        // Never attached to the layout; the adapter receives it hidden.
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
        // Any exception in the steps below ends the delete silently, so steps after the failing
        // one do not run.
        try {
            // Removes the clicked row first and keeps its Media for the file and flag steps.
            Media media = list.remove(position);
            // This file name is used only when the first lookup below reports no video file.
            String fileName = Thumbnail.getFilenameFromUrl(
                    media.getUrl());
            File f;
            // Two locations are tried in turn: when getVideoFileAvailable reports the URL's file,
            // the getVideoPath path is used, otherwise the getFilePath29 path built from the file
            // name. Only the chosen file is deleted, and only if it exists.
            if(Thumbnail.getVideoFileAvailable(media.getUrl())){
                f = new File(Thumbnail.getVideoPath(media.getUrl()));
            }else{
                f = new File(Thumbnail.getFilePath29(getActivity(), fileName));
            }
            if (f.exists()) {
                f.delete();
            }

            // The row stays in the database; only its video flag is set to false.
            MediaBean mediaBean = DatabaseAdapter.getMediaBeanFromNo(media.getId());
            mediaBean.setVideoBoolean(false);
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

        // Same language filter as the audio list, but read through the video query.
        list = BeanMappers.getMediaListFromMediaBeanList(DatabaseAdapter.getMediaBeanListVideo(SharedPreferencesFunctions.getApplicationLanguage(getContext())));
        listAdapter.changeDataset(list);
        if (list.isEmpty()) {
            emptyListTextView.setVisibility(View.VISIBLE);
        } else {
            emptyListTextView.setVisibility(View.GONE);
        }
    }


    // Plays the local copy if it was downloaded, otherwise streams from the url
    private void startVideoPlayerActivity(View view, int position) {
        String urlToPlay = list.get(position).getUrl();
        Intent intent = new Intent(getActivity(), ActivityVideoPlayer.class);
        // Availability here is checked with getVideoFileAvailable29, which takes the activity,
        // while the delete path uses getVideoFileAvailable without it.
        if(Thumbnail.getVideoFileAvailable29(getActivity(), urlToPlay)){
            String fileName = Thumbnail.getFilenameFromUrl(urlToPlay);
            // Both branches use the same extra key, spelled "agument_video_url", which the player
            // must read exactly as written.
            intent.putExtra("agument_video_url", Thumbnail.getFilePath29(getActivity(), fileName));
        }else{
            intent.putExtra("agument_video_url", urlToPlay);
        }
        startActivity(intent);

    }



}
