package com.alipay.android.phone.o2o.lifecircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.o2o.lifecircle.askquestion.AskQuestionActivity;
import com.alipay.android.phone.o2o.lifecircle.search.result.SearchResultActivity;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
}
