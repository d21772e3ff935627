/*
 * Opens the PDF named by the "pathToFile" extra with PDFBox and shows it one rendered page at a
 * time in an ImageView. onCreate loads the document and builds one renderer for the screen's life.
 * Every way of moving leads to showPage: the previous/next buttons, and the GotoPage dialog
 * calling back through changePage. showPage renders first and only then updates currentPage, the
 * page label and the button states. The document stays open until onDestroy closes it.
 */
package com.telnero.molanailyasqadri.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.PdfPageGotoCallback;
import com.telnero.molanailyasqadri.reusableviews.GotoPage;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Reads a downloaded book: shows one page of the PDF at extra "pathToFile" at a time, with
 * previous/next buttons and a "go to page" dialog.
 */
public class PDFReaderActivity extends AppCompatActivity implements PdfPageGotoCallback {

    private static final String LOG_TAG = "PDFReaderActivity";

    private PDDocument document;
    private PDFRenderer renderer;
    private int totalPages;
    // Index of the page shown, from 0.
    private int currentPage;

    private ImageView ivPage;
    private TextView tvPageNumber;
    private Button btnPrevious;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reader);
        new Toolbar("Book", this).initializeView();

        ivPage = findViewById(R.id.ivPage);
        tvPageNumber = findViewById(R.id.tvPageNumber);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);

        // PDFBox on Android needs its resources set up with a context before any document is
        // loaded or rendered.
        PDFBoxResourceLoader.init(getApplicationContext());
        try {
            document = PDDocument.load(new File(getIntent().getStringExtra("pathToFile")));
        } catch (IOException e) {
            Log.e(LOG_TAG, "cannot open the book", e);
            Toast.makeText(this, "Unable to open the book", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        renderer = new PDFRenderer(document);
        totalPages = document.getNumberOfPages();

        // The buttons pass currentPage ± 1 unchecked. showPage's enabling of the buttons is what
        // keeps taps inside 0..totalPages-1.
        btnPrevious.setOnClickListener(v -> showPage(currentPage - 1));
        btnNext.setOnClickListener(v -> showPage(currentPage + 1));
        findViewById(R.id.btnGotoPage).setOnClickListener(v -> new GotoPage(this, totalPages, this).show());
        showPage(0);
    }

    /**
     * position is the page number the user typed, from 1; GotoPage also lets 0 through, which
     * shows the first page.
     */
    @Override
    public void changePage(int position) {
        // For example, typing 5 shows index 4, and typing 0 shows index 0.
        showPage(position > 0 ? position - 1 : 0);
    }

    /**
     * Renders the page at the given index and makes it current only if rendering succeeds. If it
     * fails, the previous image, label and buttons stay as they were.
     */
    private void showPage(int index) {
        try {
            // Twice the PDF's 72 dpi, so text stays readable on a phone screen.
            ivPage.setImageBitmap(renderer.renderImage(index, 2f));
        } catch (IOException e) {
            Log.e(LOG_TAG, "cannot render page " + (index + 1), e);
            Toast.makeText(this, "Unable to show this page", Toast.LENGTH_SHORT).show();
            return;
        }
        currentPage = index;
        tvPageNumber.setText((index + 1) + " / " + totalPages);
        // In a 3-page book, index 0 disables Previous and index 2 disables Next. A 1-page book
        // disables both.
        btnPrevious.setEnabled(index > 0);
        btnNext.setEnabled(index < totalPages - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The document is null here when loading failed and the screen finished early.
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "", e);
            }
        }
    }
}
