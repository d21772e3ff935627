package com.telnero.molanailyasqadri.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.AppHost;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.QuestionAnsList;
import com.telnero.molanailyasqadri.activities.QuestionAnswer;
import com.telnero.molanailyasqadri.activities.SearchMenuQuestionAns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The question/answer categories, a category's paged list, its search box, and the
 * search screen with the category filter, each against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuestionAnswerJobsTest {

    private static final List<String> TOP_LEVEL = Arrays.asList("نماز", "روزہ", "زکوٰۃ", "حج");
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.startProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** Home tile "Question and Answer" shows the server's top-level categories, with icons. */
    @Test
    public void homeTileShowsTopLevelCategoriesWithIcons() throws Exception {
        QuestionAnswer screen = openCategories();
        RecyclerView list = screen.findViewById(R.id.category_list);
        assertEquals(TOP_LEVEL, rowTexts(list, R.id.title));
        AppHost.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                Drawable icon = ((ImageView) list.getChildAt(i).findViewById(R.id.cat_img)).getDrawable();
                if (icon == null || shadowOf(icon).getCreatedFromResId() == R.drawable.placeholder_image) return false;
            }
            return true;
        });
    }

    /** Tapping a category lists its questions, 20 a page, and the next page on scroll. */
    @Test
    public void categoryListShowsFirstPageThenNextPageOnScroll() throws Exception {
        QuestionAnsList screen = openList(0);
        RecyclerView list = screen.findViewById(R.id.dataList);
        List<String> titles = rowTexts(list, R.id.tvTitle);
        assertEquals("نماز کس چیز سے ٹوٹتی ہے؟", titles.get(0));
        assertEquals(20, questionCount(list));

        list.scrollBy(0, 100000);
        // Category 1 has 22 questions of its own and 4 in its subcategories.
        AppHost.waitFor(() -> questionCount(list) == 26);

        shadowOf(screen).setIsTaskRoot(true);
        screen.onBackPressed();
        assertEquals(QuestionAnswer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Question list on a failed page: the next end of the list asks for that page again. */
    @Test
    public void failedPageIsLoadedAtTheNextEndOfList() throws Exception {
        QuestionAnsList screen = openList(0);
        RecyclerView list = screen.findViewById(R.id.dataList);
        AppHost.failRequestsOf(() -> list.scrollBy(0, 100000));
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> questionCount(list) == 26);
    }

    /** Question list for a program's row: its questions, first page and next, come from the program's list. */
    @Test
    public void programListShowsThatProgramsQuestions() throws Exception {
        Intent intent = new Intent(app, QuestionAnsList.class).putExtra("type", "program").putExtra("id", 501)
                .putExtra("media_description_argument", new ArrayList<>());
        QuestionAnsList screen = Robolectric.buildActivity(QuestionAnsList.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.dataList);
        AppHost.waitFor(() -> questionCount(list) == 3);
        assertEquals(Arrays.asList("وقت کی اہمیت", "صبر", "رمضان کی برکتیں"), rowTexts(list, R.id.tvTitle));
    }

    /** The list's search box narrows the category's questions; a blank keyword is refused. */
    @Test
    public void searchInListShowsMatchingQuestionsOfThatCategory() throws Exception {
        QuestionAnsList screen = openList(0);
        RecyclerView list = screen.findViewById(R.id.dataList);
        TextView etSearch = screen.findViewById(R.id.etSearch);
        etSearch.performClick();
        // Robolectric keeps the activity's focus apart from the views': set it as Android would.
        shadowOf(screen).setCurrentFocus(etSearch);
        etSearch.setText("  ");
        screen.findViewById(R.id.ibSearch).performClick();
        assertEquals("Invalid Keyword", ShadowToast.getTextOfLatestToast());
        assertEquals(20, questionCount(list));

        // "travel" also matches a fasting question, which lies outside this category.
        etSearch.setText("travel");
        screen.findViewById(R.id.ibSearch).performClick();
        AppHost.waitFor(() -> questionCount(list) == 1);
        assertEquals(Arrays.asList("مسافر کی قصر نماز"), rowTexts(list, R.id.tvTitle));
    }

    /** Filter opens the search screen; text plus chosen categories, or "Nothing found". */
    @Test
    public void filterSearchShowsResultsForTextAndChosenCategories() throws Exception {
        SearchMenuQuestionAns screen = openSearch(openCategories());
        RecyclerView list = screen.findViewById(R.id.dataList);
        TextView etSearch = screen.findViewById(R.id.etSearch);
        View nothingFound = screen.findViewById(R.id.nothing_found);

        etSearch.setText("travel");
        screen.findViewById(R.id.ibSearch).performClick();
        AppHost.waitFor(() -> questionCount(list) == 2);
        assertEquals(Arrays.asList("مسافر کی قصر نماز", "سفر میں روزہ"), rowTexts(list, R.id.tvTitle));

        Dialog dialog = openFilterDialog(screen);
        RecyclerView checks = dialog.findViewById(R.id.list);
        for (int i = 0; i < checks.getChildCount(); i++) {
            CheckBox box = checks.getChildAt(i).findViewById(R.id.check);
            if (box.getText().toString().equals("روزہ")) box.performClick();
        }
        dialog.findViewById(R.id.okbtn).performClick();
        AppHost.waitFor(() -> questionCount(list) == 1);
        assertEquals(Arrays.asList("سفر میں روزہ"), rowTexts(list, R.id.tvTitle));

        etSearch.setText("no such question");
        screen.findViewById(R.id.ibSearch).performClick();
        AppHost.waitFor(() -> nothingFound.getVisibility() == View.VISIBLE);
        assertEquals("Nothing found", ((TextView) nothingFound).getText().toString());
    }

    /** Search from one category's list: the dialog offers that category alone, and only it is searched. */
    @Test
    public void filterFromOneCategorysListSearchesOnlyThatCategory() throws Exception {
        SearchMenuQuestionAns screen = openSearch(openList(1));
        RecyclerView list = screen.findViewById(R.id.dataList);

        Dialog dialog = openFilterDialog(screen);
        RecyclerView rows = dialog.findViewById(R.id.list);
        assertEquals(1, rows.getChildCount());
        TextView heading = rows.getChildAt(0).findViewById(R.id.parent);
        CheckBox box = rows.getChildAt(0).findViewById(R.id.check);
        assertEquals("روزہ", heading.getText().toString());
        assertTrue("the heading stands above its checkbox", heading.getBottom() <= box.getTop());
        // Cancel drops the dialog's choice: the search falls back to the categories the screen was opened for.
        dialog.findViewById(R.id.cancelbtn).performClick();

        ((TextView) screen.findViewById(R.id.etSearch)).setText("Answer");
        screen.findViewById(R.id.ibSearch).performClick();
        AppHost.waitFor(() -> questionCount(list) > 0);
        // روزہ has 4 questions of its own and 2 in its subcategory.
        assertEquals(6, questionCount(list));
    }

    // ---------------------------------------------------------------- the app's own way in

    /** Home → tile 0 → QuestionAnswer, waiting for its categories. */
    private QuestionAnswer openCategories() throws Exception {
        Intent intent = AppHost.tapHomeTile(0);
        assertEquals(QuestionAnswer.class.getName(), intent.getComponent().getClassName());
        assertEquals("alllist", intent.getStringExtra("type"));
        QuestionAnswer screen = Robolectric.buildActivity(QuestionAnswer.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.category_list);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == TOP_LEVEL.size());
        idle();
        return screen;
    }

    /** Categories → tap the row at position → QuestionAnsList, waiting for its first page. */
    private QuestionAnsList openList(int position) throws Exception {
        QuestionAnswer categories = openCategories();
        RecyclerView rows = categories.findViewById(R.id.category_list);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionAnsList.class.getName(), intent.getComponent().getClassName());
        QuestionAnsList screen = Robolectric.buildActivity(QuestionAnsList.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.dataList);
        AppHost.waitFor(() -> questionCount(list) > 0);
        idle();
        return screen;
    }

    /** The screen's menu Filter → SearchMenuQuestionAns. */
    private SearchMenuQuestionAns openSearch(Activity from) {
        shadowOf(from).clickMenuItem(R.id.filter);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SearchMenuQuestionAns.class, intent).setup().get();
    }

    /** The search screen's menu Filter → its category dialog, rows bound. */
    private static Dialog openFilterDialog(SearchMenuQuestionAns screen) {
        shadowOf(screen).clickMenuItem(R.id.filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        return dialog;
    }

    /** QuestionAns_Adpter shows an item and a separator per question, plus the footer. */
    private static int questionCount(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() / 2;
    }

    private static List<String> rowTexts(RecyclerView list, int textId) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
