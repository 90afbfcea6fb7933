package com.alipay.android.phone.o2o.lifecircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alipay.android.phone.o2o.lifecircle.addanswer.AddAnswerActivity;
import com.alipay.android.phone.o2o.lifecircle.askquestion.AskQuestionActivity;
import com.alipay.android.phone.o2o.lifecircle.search.home.SearchActivity;
import com.alipay.android.phone.o2o.lifecircle.search.result.SearchResultActivity;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The life circle app, started by its app id with the target "searchResult" and a word, opens the
 * search results page for the word (the page builds its views in code), which stays open while
 * its search request is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oLifecircleAppTest {

    @Test
    public void lifecircleAppOpensTheSearchResults() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "searchResult");
        params.putString("query", "hotpot");
        context.startApp(null, "20001115", params);

        Intent started = Await.startedActivity(SearchResultActivity.class);
        assertNotNull(started);
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hotpot", started.getStringExtra("query"));

        ActivityController<SearchResultActivity> page = Robolectric.buildActivity(SearchResultActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals("hotpot", page.get().getIntent().getStringExtra("query"));
    }

    /**
     * Started for "askQuestion" of the common kind, the app opens the ask page, which shows the
     * bundle's own layout and words (its resources are a package of their own, byte 0x1b).
     */
    @Test
    public void lifecircleAppOpensTheAskPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "askQuestion");
        params.putString("type", "COMMON_SENSE");
        context.startApp(null, "20001115", params);

        Intent started = Await.startedActivity(AskQuestionActivity.class);
        assertEquals(AskQuestionActivity.class.getName(), started.getComponent().getClassName());
        AskQuestionActivity page = Robolectric.buildActivity(AskQuestionActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        AUTitleBar titleBar = page.findViewById(com.alipay.android.phone.o2o.lifecircle.ui.R.id.title_bar);
        assertEquals("Ask a question", titleBar.getTitleText().getText().toString());
        APEditText title = page.findViewById(com.alipay.android.phone.o2o.lifecircle.ui.R.id.title_input);
        assertEquals("What would you like to know?", title.getHint().toString());
    }

    /**
     * The ask page opens with an empty title, so its next button is off; typing a title turns it
     * on, so the question can be sent.
     */
    @Test
    public void askPageEnablesNextOnceATitleIsTyped() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "askQuestion");
        params.putString("type", "COMMON_SENSE");
        context.startApp(null, "20001115", params);

        Intent started = Await.startedActivity(AskQuestionActivity.class);
        AskQuestionActivity page = Robolectric.buildActivity(AskQuestionActivity.class, started).setup().get();
        AUTitleBar titleBar = page.findViewById(com.alipay.android.phone.o2o.lifecircle.ui.R.id.title_bar);
        assertFalse(titleBar.getRightButton().isEnabled());
        APEditText title = page.findViewById(com.alipay.android.phone.o2o.lifecircle.ui.R.id.title_input);
        title.setText("Where is the best hotpot nearby?");
        ShadowLooper.idleMainLooper();
        assertTrue(titleBar.getRightButton().isEnabled());
    }

    /**
     * Started for "addAnswer" without a question id, the answer page shows its toast and stays
     * open: a touch on it and the back key must not crash it.
     */
    @Test
    public void answerPageWithoutQuestionIdTakesTouchAndBack() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "addAnswer");
        context.startApp(null, "20001115", params);

        Intent started = Await.startedActivity(AddAnswerActivity.class);
        AddAnswerActivity page = Robolectric.buildActivity(AddAnswerActivity.class, started).setup().get();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        page.dispatchTouchEvent(down);
        down.recycle();
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /**
     * On the search page, a word typed into the box and one press of Enter (its key down and key
     * up) opens the results page for the word once.
     */
    @Test
    public void enterInTheSearchBoxOpensOneResultsPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "search");
        context.startApp(null, "20001115", params);

        Intent started = Await.startedActivity(SearchActivity.class);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        AUSearchBar searchBar = page.findViewById(com.alipay.android.phone.o2o.lifecircle.ui.R.id.search_view);
        searchBar.getSearchEditView().setText("hotpot");
        ShadowLooper.idleMainLooper();
        searchBar.getSearchEditView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        searchBar.getSearchEditView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        Intent results = Await.startedActivity(SearchResultActivity.class);
        assertEquals("hotpot", results.getStringExtra("query"));
        int more = 0;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (next.getComponent() != null && SearchResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                more++;
            }
        }
        assertEquals(0, more);
    }
}
