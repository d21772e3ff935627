/*
 * Shows one book passed in the intent extra "book_description_argument" and lets the user
 * download, cancel, read or share its PDF. onCreate derives bookUrl and bookFileName from the
 * book's id, language, jild and created date, and every later check reuses them. A single view,
 * downloadLayout, switches between Read, Download and Cancel. The state is chosen from whether the
 * base class reports a running download for bookUrl and whether Thumbnail.getBookFileAvailable29
 * reports the file for bookFileName. Starting a download adds a BookBean row keyed by the book's
 * getId. Cancelling the download, or a completion that leaves no file, deletes that row. The row
 * is what startPdfShare checks first.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.OnDownloadComplete;
import com.telnero.molanailyasqadri.database.BeanMappers;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.database.beans.BookBean;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnClick;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.telnero.molanailyasqadri.utilities.Constants;
import com.telnero.molanailyasqadri.volley.Thumbnail;

import java.io.File;

public class ActivityBookDescription extends BaseDownloadingActivity implements OnDownloadComplete {
    /**
     * Server-side book read from the launching intent. Its getId keys the database rows, and its
     * book id, language, jild and created date build the PDF URL and the local file name.
     */
    Book bookBean;
    private final String LOG_TAG = getClass().getSimpleName();
    private TextView bookShare, bookLinkShare;
    private TextView downloadLayout;
    /**
     * Both are set once in onCreate. bookFileName is the local name used for every existence
     * check, for sharing and for opening the reader.
     */
    String bookUrl, bookFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_description);
        // The database is opened here because the download, cancel, share and completion paths all
        // call DatabaseAdapter.
        if (!DatabaseAdapter.isDatabaseAvailable()) {
            DatabaseAdapter.init(this);
        }
        new Toolbar("Book Description", this).initializeView();
        // The launching intent must carry a Book under this key, as
        // ActivityBookList.startBookDescriptionActivity puts it.
        bookBean = (Book) getIntent().getExtras().getSerializable("book_description_argument");
        bookUrl = Constants.getPDFUrlForBook(bookBean.getBookId(), bookBean.getLanguage(), bookBean.getJild(), bookBean.getCreatedDate());
        bookFileName = Constants.getPDFNameForBook(bookBean.getBookId(), bookBean.getLanguage(), bookBean.getJild());
        initializeView();
        initializeListeners();
        // The click listener is attached before the initial state is drawn. Both use
        // downloadLayout, so initializeView must run first.
        initializeDownloadButton();
        updateDownloadButtonView();
    }


    /**
     * A running download takes priority over an existing file. Running gives 3 (Cancel), no file
     * gives 2 (Download), and a file that is present gives 1 (Read).
     */
    private void updateDownloadButtonView() {
        String url = Constants.getPDFUrlForBook(bookBean.getBookId(), bookBean.getLanguage(), bookBean.getJild(), bookBean.getCreatedDate());
        Boolean isMediaExist = Thumbnail.getBookFileAvailable29(getApplicationContext(), bookFileName);
        if (isMediaDownloading(url)) {
            this.setDownloadButtonState(downloadLayout, 3);
        } else if (!isMediaExist) {
            this.setDownloadButtonState(downloadLayout, 2);
        } else {
            this.setDownloadButtonState(downloadLayout, 1);
        }
    }


    private void initializeView() {
        ImageView thumbnailImageView = findViewById(R.id.ivThumbnail);
        Thumbnail.getThumbnail(this, Constants.getThumbnailUrlForBook(bookBean.getBookId(), bookBean.getLanguage(), bookBean.getCreatedDate()), thumbnailImageView, bookBean.getLanguage());
        ((TextView) findViewById(R.id.tvTitle)).setText(bookBean.getTitleInNative());
        ((TextView) findViewById(R.id.tvType)).setText("PDF");
        bookShare = findViewById(R.id.tvShareBook);
        bookLinkShare = findViewById(R.id.tvShareLink);
        downloadLayout = findViewById(R.id.tvDownload);
    }

    private void initializeListeners() {
        // Sharing the file goes through startPdfShare, which refuses unless the book has a
        // database row, is not downloading and its file exists.
        bookShare.setOnClickListener(v -> {
            v.setEnabled(false);
            startPdfShare(bookBean.getId());
            v.setEnabled(true);
        });
        bookLinkShare.setOnClickListener(v -> {

            v.setEnabled(false);
            // Link sharing sends the remote bookUrl with the title, so it works without a
            // download.
            shareText(bookUrl, bookBean.getTitle());
            v.setEnabled(true);

        });
    }

    private void initializeDownloadButton() {
        // The same three-way choice as updateDownloadButtonView is made again at click time, so
        // the action follows the current state rather than the label.
        downloadLayout.setOnClickListener(view -> {
            Boolean isMediaExist = Thumbnail.getBookFileAvailable29(getApplicationContext(), bookFileName);
            if (isMediaDownloading(bookUrl)) {
                // Cancelling asks for confirmation first. On confirm, the overridden
                // cancelDownload removes the database row and the button returns to Download.
                Dialogs.showDeleteDialog(this, "Cancel", "Do you want to cancel", new OnClick() {
                    @Override
                    public void onClick() {
                        cancelDownload(bookUrl);
                        setDownloadButtonState((TextView) view, 2);
                    }
                });
            } else if (!isMediaExist) {
                TextView txt = (TextView) view;
                // startDownload returns -1 when offline. In that case the button stays at
                // Download.
                long downloadId = startDownload(bookUrl, txt);
                if (downloadId != -1)
                    setDownloadButtonState(txt, 3);
            } else {
                // A file that exists with no running download opens the reader.
                startReadActivity();
            }
        });
    }

    /**
     * Deletes the book's row before handing the URL to the base class, whose int result is
     * returned unchanged.
     */
    @Override
    public int cancelDownload(String url) {
        DatabaseAdapter.deleteBookBeanFromNo(bookBean.getId());
        return super.cancelDownload(url);
    }

    /**
     * Downloads only when Connectivity.isInternetOn passes. The row is added only if none exists
     * for the book id, so restarting a download does not duplicate it. This activity is then
     * registered as the completion listener for the returned id.
     */
    private long startDownload(String url, TextView txt) {
        if (Connectivity.isInternetOn(this, true)) {
            long downloadId = super.startDownload(url, bookFileName, getApplicationContext());
            if (DatabaseAdapter.getBookBeanFromNo(bookBean.getId()) == null)
                DatabaseAdapter.addBookData(BeanMappers.getBookBeanFromBook(bookBean, url));
            super.addOnDownloadCompleteListener(downloadId, 2, this);
            return downloadId;

        } else {
            showToast("No Internet Available.");
            return -1;
        }
    }

    /**
     * State codes are 1 Read, 2 Download and 3 Cancel, each with a matching top drawable. Any
     * other value leaves the button unchanged.
     */
    private void setDownloadButtonState(TextView button, int type) {
        if (type == 1) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.read_book), null, null);
            button.setText("Read");
        } else if (type == 2) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.videodetail_download_icon), null, null);
            button.setText("Download");

        } else if (type == 3) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancle_download), null, null);
            button.setText("Cancel");
        }
    }

    /**
     * A row exists during a download because startDownload adds it, which is why the
     * running-download check follows the row check.
     */
    private void startPdfShare(int bookBeanId) {
        BookBean bean = DatabaseAdapter.getBookBeanFromNo(bookBeanId);
        if (bean == null) {
            Dialogs.showMessageDialog(this, "Error!", "Book Not Downloaded");
        } else if (isMediaDownloading(bean.getPdfUrl())) {
            Dialogs.showMessageDialog(this, "Error!", "Book is Downloading");
        } else {
            Boolean isMediaExist = Thumbnail.getBookFileAvailable29(getApplicationContext(), bookFileName);
            if (!isMediaExist) {
                Dialogs.showMessageDialog(this, "Error!", "Book Not Downloaded");
            } else {
                String localFilePath = Thumbnail.getFilePath29(getApplicationContext(), bookFileName);
                shareBook(localFilePath, bean.getName(), true);
            }
        }
    }

    /**
     * The file is exposed through FileProvider under the given authority. That authority must
     * match a provider declared by the app. The read-permission flag lets the receiving app open
     * the content URI.
     */
    public void shareBook(String shareUrl, String shareTitle, boolean isLocalPathForShare) {
        if (isLocalPathForShare) {
            Uri.parse("file://" + shareUrl);
        } else {
            Uri.parse(shareUrl);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File fileWithinMyDir = new File(shareUrl);
        Uri uri = FileProvider.getUriForFile(
                getApplicationContext(),
                "com.telnero.molanailyasqadri.provider",
                fileWithinMyDir);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/*");
        startActivity(Intent.createChooser(shareIntent, shareTitle));
    }

    public void shareText(String shareUrl, String shareTitle) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Shared text is the title, an empty line, then the URL.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + "\n" + shareUrl);
        shareIntent.setType("text/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(Intent.createChooser(shareIntent, shareTitle));
    }

    /**
     * The local path for bookFileName is handed to PDFReaderActivity under "pathToFile".
     */
    private void startReadActivity() {
        String path = Thumbnail.getFilePath29(getApplicationContext(), bookFileName);
        Intent intent = new Intent(this, PDFReaderActivity.class);
        intent.putExtra("pathToFile", path);
        startActivity(intent);
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.application_menu, menu);
        // The shared application menu is reused with its radio and book entries removed.
        menu.removeItem(R.id.radio);
        menu.removeItem(R.id.book);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == (R.id.download)) {
            startActivity(new Intent(this, ActivityDownloads.class));
        } else if (item.getItemId() == (R.id.media)) {
            Intent questionanswer = new Intent(getApplicationContext(), QuestionAnswer.class);
            questionanswer.putExtra("type", "alllist");
            startActivity(questionanswer);
        } else if (item.getItemId() == (R.id.radio)) {
            startActivity(new Intent(this, ActivityMadaniRadio.class));
        } else if (item.getItemId() == (R.id.book)) {
            startActivity(new Intent(this, ActivityBookList.class));
        } else if (item.getItemId() == (R.id.introduction)) {
            startActivity(new Intent(this, ActivityAbout.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When this screen is the task root, back opens the book list instead of leaving the app. Any
     * exception thrown on the way falls back to the same navigation.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isTaskRoot()) {
                Intent intent = new Intent(this, ActivityBookList.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            Intent intent = new Intent(this, ActivityBookList.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sets Read if either availability check finds the download. Otherwise it resets to Download
     * and deletes the row, so a failed download leaves no record and sharing reports "Book Not
     * Downloaded".
     */
    @Override
    public void onDownloadComplete(int id) {
        boolean isExits = Thumbnail.getBookFileAvailable29(this, bookFileName);
        if (isExits) {
            setDownloadButtonState(downloadLayout, 1);
        } else if (Thumbnail.getAudioFileAvailable29(getApplicationContext(), bookUrl)) {
            setDownloadButtonState(downloadLayout, 1);
        } else {
            setDownloadButtonState(downloadLayout, 2);
            DatabaseAdapter.deleteBookBeanFromNo(bookBean.getId());
        }
    }
}
