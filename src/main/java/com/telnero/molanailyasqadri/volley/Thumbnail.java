package com.telnero.molanailyasqadri.volley;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.utilities.Constants;

import java.io.File;

/**
 * Static helpers for downloaded files and thumbnails. Downloads go to one app-specific folder
 * (getFilePath29); the "...29"-less checks look in the older shared "Scholar Archive" folders of
 * Constants. Every file name is the last path segment of its address, so an address and a bare
 * file name give the same name.
 */
public class Thumbnail {

    /**
     * The part after the last "/", without any query or fragment. A bare file name comes back
     * unchanged, null gives "".
     */
    public static String getFilenameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * File name of an address or a name, cut before its last dot ("a/b/talk.mp3" gives "talk").
     */
    public static String getFilenameWithoutExtension(String url) {
        String name = getFilenameFromUrl(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Absolute path of a download in the app's own external folder, which DownloadManager writes
     * to and the FileProvider (external-files-path) shares from.
     */
    public static String getFilePath29(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, getFilenameFromUrl(fileName)).getAbsolutePath();
    }

    public static boolean getAudioFileAvailable29(Context context, String url) {
        return new File(getFilePath29(context, url)).isFile();
    }

    public static boolean getVideoFileAvailable29(Context context, String url) {
        return new File(getFilePath29(context, url)).isFile();
    }

    public static boolean getBookFileAvailable29(Context context, String fileName) {
        return new File(getFilePath29(context, fileName)).isFile();
    }

    public static String getAudioPath(String url) {
        return Constants.AUDIO_DATA_PATH + "/" + getFilenameFromUrl(url);
    }

    public static String getVideoPath(String url) {
        return Constants.VIDEO_DATA_PATH + "/" + getFilenameFromUrl(url);
    }

    public static boolean getAudioFileAvailable(String url) {
        return new File(getAudioPath(url)).isFile();
    }

    public static boolean getVideoFileAvailable(String url) {
        return new File(getVideoPath(url)).isFile();
    }

    /**
     * Loads the image at url into imageView, showing the placeholder until it arrives (and if it
     * fails). language is already part of a book thumbnail's address, so it is not used here.
     */
    public static void getThumbnail(Context context, String url, ImageView imageView, String language) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(imageView);
    }
}
