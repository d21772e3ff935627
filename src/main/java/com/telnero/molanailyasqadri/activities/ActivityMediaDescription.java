/*
 * Shows one media item passed in through the launching intent, plays it, keeps a local copy of it
 * and shares it. The item can be offered as video or audio, and the user can switch between the
 * two. The `flagAudio` field and the `mediaUrl` field are the state that most methods share.
 * `resetView` derives `mediaUrl` from `flagAudio` after every switch, and then the download, play
 * and share handlers all act on that URL. Download state lives in two places: files that are
 * checked through `Thumbnail`, and the audio/video booleans on the stored `MediaBean` row.
 * `startDownload`, `cancelDownload` and `deleteMedia` keep those booleans in step with the files.
 * Audio plays inline through the `BaseAudioActivity` helpers, while video is handed to
 * `ActivityVideoPlayer`.
 */
package com.telnero.molanailyasqadri.activities;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.database.BeanMappers;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.database.beans.MediaBean;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnClick;
import com.telnero.molanailyasqadri.serverbeans.Media;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.telnero.molanailyasqadri.utilities.NotificationService;
import com.telnero.molanailyasqadri.view.CustomSwitch;
import com.telnero.molanailyasqadri.volley.Thumbnail;

import java.io.File;
import java.util.Date;

public class ActivityMediaDescription extends BaseAudioActivity{
    /**
     * The log tag is the runtime simple class name, so a subclass would log under its own name.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    private RelativeLayout audioLayout;

    Intent intent;

    private ImageView videoThumbPlay;
    ImageView thumbnailImageView, playapuseimg;
    /**
     * This comes from the intent extra `media_description_argument`. It supplies both URLs, the
     * description, the metadata and the id used to find the stored `MediaBean` row.
     */
    private Media mediaBean;
    /**
     * This is the URL currently acted on. It is the audio URL when `flagAudio` is true and the
     * video URL otherwise, and it is null until `resetView` first runs.
     */
    private String mediaUrl;
    private TextView videoShare, videoLinkShare, audio_tab, video_tab;
    ImageButton imageButton;
    private CustomSwitch fileTypeSelector;
    private LinearLayout switch_bg;
    Button audio_btn, video_btn;
    LinearLayout sizeLayout;
    LinearLayout tab_layout;
    /**
     * This tracks the `tab_layout` toggle only. It is kept separately from `flagAudio`, which the
     * other toggles also change.
     */
    public boolean videoSelected;
    public String typeMediaData;
    String typeQAData;
    private TextView downloadLayout;
    /**
     * True when the audio form is selected. It is set from the file type in `initializeView` and
     * flipped by `switch_bg`, `tab_layout` and `fileTypeSelector`.
     */
    private boolean flagAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_description);

        // The database is initialised lazily, because every download, cancel, delete and share
        // path reads the stored `MediaBean`.
        if (!DatabaseAdapter.isDatabaseAvailable())
            DatabaseAdapter.init(this);

        new Toolbar("Media Description", this).initializeView();

        // Precondition: the intent must carry extras with a `Media` under this key. Missing extras
        // throw here, before any view is set up.
        mediaBean = (Media) getIntent().getExtras().getSerializable("media_description_argument");
        typeQAData =  getIntent().getStringExtra("typeQuestionAnswerData");
        // The order matters. `initializeView` finds the views and sets `flagAudio` before the
        // listeners attach to those views, and `resetView(false)` then fills `mediaUrl` and the
        // download button label without animating.
        initializeView();
        initializeListeners();
        initializeDownloadButton();
        resetView(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The download state is re-read on each return to the activity, so a download finished or
        // deleted elsewhere is reflected on the button.
        updateDownloadButtonView();
        fileTypeSelector.invalidate();
        fileTypeSelector.requestLayout();
    }


    /**
     * Passing true plays a flip animation first. Either way, the method re-derives `mediaUrl`,
     * returns to the thumbnail view, stops any playing audio and refreshes the download button.
     */
    private void resetView(boolean sholuldReset){
        if (sholuldReset) {
            int phoneType = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                    .getPhoneType();
            // Devices reporting `PHONE_TYPE_NONE` get a 500 ms flip, and every other phone type
            // gets 1000 ms.
            int duration = TelephonyManager.PHONE_TYPE_NONE == phoneType ? 500 : 1000;
            ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.mediaMainLayout), "rotationY", 0, 360);
            animator.setDuration(duration);
            animator.start();
        }
        if(flagAudio){
            mediaUrl = mediaBean.getAudioUrl();
        }else{
            mediaUrl = mediaBean.getUrl();
        }
        videoThumbPlay.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.GONE);
        // Playback is stopped so the player does not keep running the other form's URL after the
        // switch.
        if(isPlaying()){
            stop();
        }
        updateDownloadButtonView();
    }


    /**
     * This chooses one of the three states of `setDownloadButtonState`. An active download wins
     * (3, Cancel), otherwise a missing file gives 2 (Download), and a present file gives 1
     * (Delete).
     */
    private void updateDownloadButtonView() {

        boolean isMediaDownloaded;

        //check download status of media
        if(flagAudio){
            // Each form is checked through two `Thumbnail` lookups. The second is tried only when
            // the first returns false.
            isMediaDownloaded = Thumbnail.getAudioFileAvailable(mediaUrl);
            if (!isMediaDownloaded)
                isMediaDownloaded = Thumbnail.getAudioFileAvailable29(getApplicationContext(), mediaUrl);
        }else{
            isMediaDownloaded = Thumbnail.getVideoFileAvailable(mediaUrl);
            if (!isMediaDownloaded)
                isMediaDownloaded = Thumbnail.getAudioFileAvailable29(getApplicationContext(), mediaUrl);
        }

        //set status of media
        if (isMediaDownloading(mediaUrl)) {
            setDownloadButtonState(downloadLayout, 3);
        } else if (!isMediaDownloaded) {
            setDownloadButtonState(downloadLayout, 2);
        } else {
            setDownloadButtonState(downloadLayout, 1);
        }

    }

    /**
     * This binds all views and fills the description, publish date, category and duration from
     * `mediaBean`. It also sets the initial audio/video selection from the item's file type.
     */
    private void initializeView() {

        thumbnailImageView = findViewById(R.id.ivThumbnail);
        // The thumbnail load is handed to `Thumbnail` with a null final argument.
        Thumbnail.getThumbnail(this, mediaBean.getThumbnailUrl(), thumbnailImageView, null);

        sizeLayout = findViewById(R.id.sizeLayout);
        imageButton = findViewById(R.id.ibPlayPause);


        ((TextView) findViewById(R.id.tvDescription)).setText(mediaBean.getDescription());
        audio_btn = findViewById(R.id.audio_btn);
        video_btn = findViewById(R.id.video_btn);
        playapuseimg = findViewById(R.id.ibPlayPause);
        TextView tvFileSize = findViewById(R.id.tvFileSize);

        String publishDate = mediaBean.getMedia_publish_date();
        // Precondition: `publishDate` is non-null. The literal text "null" or an empty string
        // hides the whole size row instead of showing a date.
        if(!publishDate.equals("null") && !publishDate.equals("")) {
            tvFileSize.setText(changeLongToDate(publishDate));
        }
        else{
            sizeLayout.setVisibility(View.GONE);
        }

        TextView tvCategory = findViewById(R.id.tvCategory);
        // The category row is hidden both for a real null and for the literal text "null".
        if(mediaBean.getCategory()!=null && !mediaBean.getCategory().equals("null")){
            tvCategory.setText(mediaBean.getCategory());
        }
        else{
            findViewById(R.id.categoryLayout).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tvDuration)).setText(mediaBean.getDuration());
        videoThumbPlay = findViewById(R.id.videoThumbPlay);
        audioLayout = findViewById(R.id.audioLayout);
        videoShare = findViewById(R.id.tvShareVideo);
        videoLinkShare = findViewById(R.id.tvShareLink);
        downloadLayout = findViewById(R.id.tvDownload);
        fileTypeSelector = findViewById(R.id.fileTypeSelector);

        video_btn.setVisibility(View.VISIBLE);
        audio_btn.setVisibility(View.INVISIBLE);

        tab_layout = findViewById(R.id.tab_layout);
        // The default selection is video. It is only changed below when the file type is exactly
        // "Audio".
        videoSelected = true;
        audio_tab = findViewById(R.id.audio_tab);
        video_tab = findViewById(R.id.video_tab);
        switch_bg = findViewById(R.id.switch_bg);
        flagAudio=false;

        video_tab.setVisibility(View.VISIBLE);
        audio_tab.setVisibility(View.GONE);
        switch_bg.setVisibility(View.GONE);
        audio_btn.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
        tab_layout.setVisibility(View.GONE);

        // A null `typeQAData` throws on `equals`. That exception is caught and logged, and either
        // way `tab_layout` has already been hidden just above.
        try {
            if (typeQAData.equals("listQA"))
                tab_layout.setVisibility(View.GONE);
        }catch (NullPointerException ex){
            Log.d("msg",ex.toString());
        }

        // The switch is shown only for file types other than exactly "Video" or "Audio". Only
        // those items let the user pick a form through `fileTypeSelector`.
        if(mediaBean.getFileType().equals("Video") || mediaBean.getFileType().equals("Audio")){
            fileTypeSelector.setVisibility(View.GONE);
        }

        if(mediaBean.getFileType().equals("Audio")){
            flagAudio=true;
            video_tab.setVisibility(View.INVISIBLE);
            audio_tab.setVisibility(View.VISIBLE);
            switch_bg.setEnabled(false);
        }else{
            video_tab.setVisibility(View.VISIBLE);
            audio_tab.setVisibility(View.INVISIBLE);
        }

        fileTypeSelector.invalidate();
        fileTypeSelector.requestLayout();
        // Each tap flips `flagAudio` and swaps which tab label is visible. `resetView(true)` then
        // animates the flip and recomputes `mediaUrl`.
        switch_bg.setOnClickListener(view -> {
            if(!flagAudio){
                video_tab.setVisibility(View.INVISIBLE);
                audio_tab.setVisibility(View.VISIBLE);
                flagAudio=true;
                resetView(true);
            }else{
                video_tab.setVisibility(View.VISIBLE);
                audio_tab.setVisibility(View.INVISIBLE);
                flagAudio=false;
                resetView(true);
            }
        });
    }

    /**
     * The input is parsed as a long count of milliseconds and formatted in the device time zone as
     * day/month/four-digit year. Text that is not a number throws `NumberFormatException`.
     */
    private String changeLongToDate(String publishDate) {
        long millis = Long.parseLong(publishDate);
        return DateFormat.format("dd/MM/yyyy", new Date(millis)).toString();
    }


    private void initializeListeners() {

        // Switching between video and audio happens only when the other URL is not
        // the literal text "null"; otherwise the tap does nothing.
        tab_layout.setOnClickListener(view -> {
            if (videoSelected) {
                if (!mediaBean.getAudioUrl().equals("null")) {
                    videoSelected = false;
                    flagAudio=true;
                    resetView(true);
                    // The `audio_btn`/`video_btn` visibility follows `videoSelected`, so exactly
                    // one of the two is visible after each successful switch.
                    audio_btn.setVisibility(View.VISIBLE);
                    video_btn.setVisibility(View.INVISIBLE);
                }
            } else {
                if (!mediaBean.getUrl().equals("null")) {
                    videoSelected = true;
                    flagAudio=false;
                    resetView(true);
                    audio_btn.setVisibility(View.INVISIBLE);
                    video_btn.setVisibility(View.VISIBLE);
                }
            }
        });

        videoThumbPlay.setOnClickListener(view -> {
            // Playback needs a connection even when a local copy exists. Offline taps only show a
            // toast.
            if(Connectivity.isInternetOn(getApplicationContext(),true)) {
                try {
                    // A player held by `NotificationService` is stopped first. Any failure there
                    // is logged and does not block starting this item.
                    if (NotificationService.player != null && NotificationService.player.isPlaying()) {
                        NotificationService.player.stop();
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "", e);
                }
                if (flagAudio)
                    playAudio();
                else
                    playVideo();
            }
            else {
                showToast("No Internet Available.");
            }
        });
        // The view is disabled only for the duration of the synchronous share call, so taps that
        // are already queued see it enabled again.
        videoShare.setOnClickListener(view -> {
            view.setEnabled(false);
            startMediaShare(mediaBean.getId());
            view.setEnabled(true);
        });
        videoLinkShare.setOnClickListener(view -> {
            view.setEnabled(false);
            // This shares the current URL as text, with the item description as the title.
            shareText(mediaUrl, mediaBean.getDescription());
            view.setEnabled(true);
        });

        // The switch state maps directly onto `flagAudio`: checked means audio.
        fileTypeSelector.setOnCheckedChangeListener((buttonView, isChecked) -> {
            flagAudio = isChecked;
            resetView(true);
        });
    }

    /**
     * This shows the inline audio controls and wires play/pause. It then starts playback on a
     * worker thread, which dismisses the loading dialog once `playAudio(uri, ...)` returns.
     */
    private void playAudio() {
        // Playback is refused while this URL is downloading. A message dialog is shown instead.
        if (isMediaDownloading(mediaUrl)) {
            Dialogs.showMessageDialog(this, "Info!", "Media Download in progress.");
            return;
        }

        final ProgressDialog ringProgressDialog = ProgressDialog.show(ActivityMediaDescription.this, "Loading", "Please Wait!");
        videoThumbPlay.setVisibility(View.GONE);
        audioLayout.setVisibility(View.VISIBLE);
        SeekBar seekBar = audioLayout.findViewById(R.id.seekBar);

        // The seek bar track and thumb are tinted white only when the drawables exist. A null
        // drawable is skipped.
        if (seekBar.getProgressDrawable() != null)
            seekBar.getProgressDrawable().setColorFilter(getResources().getColor( R.color.whiteTextColor ), PorterDuff.Mode.SRC_ATOP );
        if (seekBar.getThumb() != null)
            seekBar.getThumb().setColorFilter(getResources().getColor(R.color.whiteTextColor), PorterDuff.Mode.SRC_ATOP );

        setSeekBar(audioLayout.findViewById(R.id.seekBar));

        playapuseimg.setImageResource(R.drawable.pause_btn);

        findViewById(R.id.ibPlayPause).setOnClickListener(view -> {
            // `playPause` receives two callbacks. The first sets the icon from `isPlaying()`, and
            // the second resets it to play. The icon is then set once more from `isPlaying()`
            // right after the call.
            playPause(mediaUrl, () -> {
                if(isPlaying())
                    ((ImageButton)view).setImageResource(R.drawable.pause_btn);
                else
                    ((ImageButton)view).setImageResource(R.drawable.play_btn);

            },()->{
                playapuseimg.setImageResource(R.drawable.play_btn);
            });
            if(isPlaying()){
                ((ImageButton)view).setImageResource(R.drawable.pause_btn);
            }
            else{
                ((ImageButton)view).setImageResource(R.drawable.play_btn);
            }
        });

        new Thread(() -> {
            // A local file URI is used when the `Thumbnail` check on the file name succeeds.
            // Otherwise the remote URL is parsed and streamed.
            String filenameFromUrl = Thumbnail.getFilenameFromUrl(mediaUrl);
            Uri audioUri;
            if (Thumbnail.getAudioFileAvailable29(getApplicationContext(), filenameFromUrl))
                audioUri = Uri.fromFile(new File(Thumbnail.getFilePath29(getApplicationContext(), filenameFromUrl)));
            else
                audioUri = Uri.parse(mediaUrl);
            // Of the two callbacks, the first restores the thumbnail view and hides the audio
            // controls. The second resets the play/pause icon.
            playAudio(audioUri, () -> {
                videoThumbPlay.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
            },()->{
                playapuseimg.setImageResource(R.drawable.play_btn);
            });
            ringProgressDialog.dismiss();
        }).start();
    }

    /**
     * Like audio, this refuses while downloading. Otherwise it opens the video player with either
     * a local path or the remote URL under the extra key `agument_video_url`.
     */
    private void playVideo() {
        if (isMediaDownloading(mediaUrl)) {
            Dialogs.showMessageDialog(this, "Info!", "Media Download in progress.");
            return;
        }


        Intent videoIntent = new Intent(this, ActivityVideoPlayer.class);
        if(Thumbnail.getAudioFileAvailable29(getApplicationContext(),mediaUrl)){
            videoIntent.putExtra("agument_video_url", Thumbnail.getFilePath29(getApplicationContext(), Thumbnail.getFilenameFromUrl(mediaUrl)));
        }
        else {
            videoIntent.putExtra("agument_video_url", mediaUrl);
        }
        startActivity(videoIntent);
    }

    @Override
    public void onBackPressed() {
        try {
            // When this activity is the task root, back would leave the app. A `QuestionAnswer`
            // list with type "singlelist" is started first so the user lands on it.
            if (isTaskRoot()) {
                Intent listIntent = new Intent(getApplicationContext(), QuestionAnswer.class);
                listIntent.putExtra("type","singlelist");
                startActivity(listIntent);
            }
            super.onBackPressed();
            supportFinishAfterTransition();
        }catch (Exception e){
            Intent listIntent = new Intent(getApplicationContext(), QuestionAnswer.class);
            listIntent.putExtra("type","singlelist");
            startActivity(listIntent);
        }
    }

    /**
     * This wires the download button's three-way behaviour. An active download asks to cancel, a
     * missing file starts a download, and a present file asks to delete.
     */
    private void initializeDownloadButton() {


        downloadLayout.setOnClickListener(v -> {
            v.setEnabled(false);
            boolean isMediaDownloaded;
            if(flagAudio){
                 isMediaDownloaded = Thumbnail.getAudioFileAvailable(mediaUrl);
                if (!isMediaDownloaded)
                    isMediaDownloaded = Thumbnail.getAudioFileAvailable29(getApplicationContext(), mediaUrl);
            }else{
                isMediaDownloaded = Thumbnail.getVideoFileAvailable(mediaUrl);
                if (!isMediaDownloaded)
                    isMediaDownloaded = Thumbnail.getAudioFileAvailable29(getApplicationContext(), mediaUrl);
            }

            // The cancel and delete branches only open confirmation dialogs. The actual work
            // happens in the `OnClick` callbacks after the user confirms.
            if (isMediaDownloading(mediaUrl)) {

                if(flagAudio) {
                    Dialogs.showDeleteDialog(this, "Cancel", "Do you want to cancel", new OnClick() {
                        @Override
                        public void onClick() {
                            // The second argument is the form code: 1 for audio, 0 for video. It
                            // selects which stored boolean `cancelDownload` clears.
                            cancelDownload(mediaUrl, 1);
                            setDownloadButtonState((TextView) v, 2);
                        }
                    });
                }
                else{
                    Dialogs.showDeleteDialog(this, "Cancel", "Do you want to cancel", new OnClick() {
                        @Override
                        public void onClick() {
                            cancelDownload(mediaUrl, 0);
                            setDownloadButtonState((TextView) v, 2);
                        }
                    });

                }


            } else if (!isMediaDownloaded) {
                // `startDownload` returns -1 when offline. In that case the button stays on
                // Download rather than switching to Cancel.
                long downloadReference;
                if(flagAudio)
                    downloadReference = startDownload(mediaUrl, (TextView) v, 1);
                else
                     downloadReference = startDownload(mediaUrl, (TextView) v, 0);

                if (downloadReference != -1) {
                    setDownloadButtonState((TextView) v, 3);
                }
            } else {
                Dialogs.showDeleteDialog(this, "Delete", "Do you want to delete", new OnClick() {
                    @Override
                    public void onClick() {
                        deleteMedia((TextView) v);
                        setDownloadButtonState((TextView) v, 2);
                    }
                });
            }
            // This re-enables the button as soon as the handler returns, which can be while a
            // confirmation dialog is still open.
            v.setEnabled(true);
        });
    }

    /**
     * This removes the local copy of the current form and clears its flag on the stored row. The
     * path is chosen by the first `Thumbnail` lookup that succeeds, falling back to
     * `getFilePath29` by file name.
     */
    private void deleteMedia(TextView downloadLayout) {

        String filenameFromUrl = Thumbnail.getFilenameFromUrl(mediaUrl);
        File f;
        if(flagAudio){
            if (Thumbnail.getAudioFileAvailable(mediaUrl)) {
                f = new File(Thumbnail.getAudioPath(mediaUrl));
            }
            else {
                f = new File(Thumbnail.getFilePath29(getApplicationContext(), filenameFromUrl));
            }
        }else{
            if (Thumbnail.getVideoFileAvailable(mediaUrl)) {
                f = new File(Thumbnail.getVideoPath(mediaUrl));
            }

            else {
                f = new File(Thumbnail.getFilePath29(getApplicationContext(), filenameFromUrl));
            }
        }

        // Only an existing file is deleted. The stored flag is cleared either way.
        if (f.exists())
            f.delete();

        MediaBean storedMedia = DatabaseAdapter.getMediaBeanFromNo(mediaBean.getId());

        // No stored row means nothing to update.
        if (storedMedia != null) {
            if(flagAudio)
                storedMedia.setAudioBoolean(false);
            else
                storedMedia.setVideoBoolean(false);
            DatabaseAdapter.updateMediaData(storedMedia);
        }
    }



    /**
     * This clears the form's flag on the stored row, then cancels through the superclass and
     * returns its result. A type other than 0 or 1 leaves the flags as they were but still writes
     * the row and cancels.
     */
    public int cancelDownload(String url, int type) {
        MediaBean storedMedia = DatabaseAdapter.getMediaBeanFromNo(mediaBean.getId());

        // 1 = audio, 0 = video
        if (1 == type){
            storedMedia.setAudioBoolean(false);
        }
        else if (type == 0)
            storedMedia.setVideoBoolean(false);
        DatabaseAdapter.updateMediaData(storedMedia);

        return super.cancelDownload(url);
    }

    /**
     * The status codes are 1 for Delete, 2 for Download and 3 for Cancel. Statuses 1 and 3 share
     * the same icon and differ only in text, and any other value leaves the button unchanged.
     */
    private void setDownloadButtonState(TextView button, int status) {
        if (status == 1) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancle_download), null, null);
            button.setText("Delete");
        } else if (status == 2) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.videodetail_download_icon), null, null);
            button.setText("Download");
        }else if (status == 3) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancle_download), null, null);

            button.setText("Cancel");
        }
    }



    /**
     * This starts a download of `url` and marks the stored row for the given form (1 audio, 0
     * video). It then registers a completion listener that settles the button and the row. It
     * returns the download reference, or -1 when offline.
     */
    private long startDownload(String url, TextView tv, int typeFlag) {
        if (!Connectivity.isInternetOn(this, true)) {
            showToast("No Internet Available.");
            return -1;
        }
        long reference = super.startDownload(url, Thumbnail.getFilenameFromUrl(url),getApplicationContext());
        MediaBean storedMedia = DatabaseAdapter.getMediaBeanFromNo(mediaBean.getId());

        // A row is created from `mediaBean` when none is stored yet. `getId()` of 0 below
        // identifies that new row, so it is added instead of updated.
        if (storedMedia == null) {
            storedMedia = BeanMappers.getMediaBeanFromMedia(mediaBean, this, 0, 0);
        }

        if (1 == typeFlag)
            storedMedia.setAudioBoolean(true);
        else if (typeFlag == 0)
            storedMedia.setVideoBoolean(true);

        if(storedMedia.getId()==0)
            DatabaseAdapter.addMediaData(storedMedia);
        else
            DatabaseAdapter.updateMediaData(storedMedia);

        // On completion, the file is re-checked for the finished form. The button is updated only
        // when that form is still the selected one. For example, a video download (type 0)
        // finishing while audio is selected leaves the button alone.
        addOnDownloadCompleteListener(reference, typeFlag, type -> {
            boolean status = false;
            if (1 == type) {
                status = Thumbnail.getAudioFileAvailable(url);
                if (!status){
                    status = Thumbnail.getAudioFileAvailable29(getApplicationContext(), url);
                }
            }
            else if (type == 0) {
                status = Thumbnail.getVideoFileAvailable(url);
                if (!status){
                    status = Thumbnail.getAudioFileAvailable29(getApplicationContext(), url);
                }
            }
            // The row is reloaded rather than reusing `storedMedia`, so changes made while
            // downloading are kept.
            MediaBean reloadedMedia =DatabaseAdapter.getMediaBeanFromNo(mediaBean.getId());

            if (status) {
                if ((0 == type && !flagAudio) || 1 == type && flagAudio)
                    setDownloadButtonState(tv, 1);
                return;
            } else {
                if ((0 == type && !flagAudio) || 1 == type && flagAudio)
                    setDownloadButtonState(tv, 2);

                if (1 == type)
                    reloadedMedia.setAudioBoolean(false);
                else if (type == 0)
                    reloadedMedia.setVideoBoolean(false);
                DatabaseAdapter.updateMediaData(reloadedMedia);
            }
        });
        return reference;
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * The local `mediaBean` here is the stored database row, which shadows the field. A missing
     * row means nothing was ever downloaded.
     */
    private void startMediaShare(int mediaId) {
        MediaBean mediaBean = DatabaseAdapter.getMediaBeanFromNo(mediaId);
        if(mediaBean==null) {
            Dialogs.showMessageDialog(this, "Error!", "Media Not Downloaded");
            return;
        }

        if (isMediaDownloading(mediaBean.getUrl())) {
            Dialogs.showMessageDialog(this, "Error!", "Media is Downloading");
            return;
        }
        // The audio check fails only when both routes fail. Either the stored flag is set and the
        // first `Thumbnail` check passes, or the `getAudioFileAvailable29` check passes.
        if ( flagAudio && (!mediaBean.getAudioBoolean() || !Thumbnail.getAudioFileAvailable(mediaBean.getAudioUrl())) && !Thumbnail.getAudioFileAvailable29(getApplicationContext(),mediaBean.getAudioUrl())) {
            Dialogs.showMessageDialog(this, "Error!", "Audio Not Downloaded");
            return;
        }
        // The video check has the same shape, but it checks `mediaUrl` rather than the stored
        // row's URL.
        if (!flagAudio && (!mediaBean.getVideoBoolean() || !Thumbnail.getVideoFileAvailable(mediaUrl)) && !Thumbnail.getAudioFileAvailable29(getApplicationContext(), mediaUrl)) {
            Dialogs.showMessageDialog(this, "Error!", "Video Not Downloaded");
            return;
        }

        String path ;
        if(flagAudio){
            String filenameFromUrl = Thumbnail.getFilenameFromUrl(mediaBean.getAudioUrl());
            if (Thumbnail.getAudioFileAvailable(mediaUrl)) {
                path = Thumbnail.getAudioPath(mediaBean.getAudioUrl());
            }
            else {
                path = Thumbnail.getFilePath29(getApplicationContext(), filenameFromUrl);
            }
        }else{
            String filenameFromUrl = Thumbnail.getFilenameFromUrl(mediaBean.getUrl());
            if (Thumbnail.getVideoFileAvailable(mediaUrl)) {
                path = Thumbnail.getVideoPath(mediaBean.getUrl());
            }
            else {
                path = Thumbnail.getFilePath29(getApplicationContext(), filenameFromUrl);
            }
        }

        // The MIME type follows the form: video/mp4 unless audio is selected, then audio/mpeg.
        shareFile(path, mediaBean.getDescription(), !flagAudio);
    }

    public void shareFile(String filePath, String text, boolean isVideo) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The file is exposed through the app's `FileProvider` authority, so receivers get a
        // content URI rather than a file path.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.telnero.molanailyasqadri.provider", new File(filePath));

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, text);
        shareIntent.setType(isVideo ? "video/mp4" : "audio/mpeg");

        chooserActivityForShare(shareIntent, text, uri);
    }

    private void chooserActivityForShare(Intent shareIntent, String text, Uri uri) {
        Intent chooser = Intent.createChooser(shareIntent, text);
        // Each activity that can handle the chooser is granted read and write access to the URI
        // before the chooser opens.
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(chooser,
                PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(chooser);
    }

    public void shareText(String text, String title) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the title, a blank line, then the link. For example, title "Talk" and
        // link "u" give "Talk\n\nu".
        sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + text);
        sendIntent.setType("text/*");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(Intent.createChooser(sendIntent, title));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.application_menu, menu);
        // The radio and media entries are removed from the inflated app menu on this screen.
        menu.removeItem(R.id.radio);
        menu.removeItem(R.id.media);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each recognised item opens its screen. After any item, this activity finishes.
        if(item.getItemId() == R.id.download){
            Intent mainIntent = new Intent(this, ActivityDownloads.class);
            startActivity(mainIntent);
        }
        else if(item.getItemId() == R.id.media){
            Intent mainIntent = new Intent(getApplicationContext(), QuestionAnswer.class);
            mainIntent.putExtra("type","alllist");
            startActivity(mainIntent);
        }
        else if(item.getItemId() == R.id.radio){
            Intent mainIntent = new Intent(this, ActivityMadaniRadio.class);
            startActivity(mainIntent);
        }
        else if(item.getItemId() == R.id.book){
            Intent mainIntent = new Intent(this, ActivityBookList.class);
            startActivity(mainIntent);
        }
        else if(item.getItemId() == R.id.introduction){
            Intent mainIntent = new Intent(this, ActivityAbout.class);
            startActivity(mainIntent);
        }
        else if(item.getItemId() == R.id.download){
            Intent mainIntent = new Intent(this, ActivityDownloads.class);
            startActivity(mainIntent);
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * This overrides the one-argument form with an empty body. Playback here goes through the
     * three-argument `playPause` used in `playAudio`.
     */
    @Override
    public void playPause(String url) {

    }
}
