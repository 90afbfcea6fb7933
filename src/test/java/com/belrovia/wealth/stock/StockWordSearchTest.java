package com.belrovia.wealth.stock;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.ui2.IndexSearchActivity;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A word typed on the stock app's search page (the search app's page for jubao_scene_stock, opened
 * by the main page's search button) is searched on the server, and the answered stock is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StockWordSearchTest {

    @Test
    public void typedWordOnTheStockSearchPageShowsTheAnsweredStock() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        File answer = new File(context.getApplicationContext().getFilesDir(), "rpc-data/alipay.mobilesearch.search.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"success\": true, \"resultCode\": 1000, \"groupRecords\": [{\"groupId\": \"stock\", "
                + "\"groupName\": \"Stocks\", \"count\": 1, \"hasMore\": false, "
                + "\"templateId\": \"WALLET-SEARCH@single_stock\", \"hits\": [{\"bizId\": \"601899\", \"name\": \"Copper Mountain Mining\", \"desc\": \"601899\"}]}]}")
                .getBytes(StandardCharsets.UTF_8));
        context.startApp(null, "20000134", new Bundle());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Await.startedActivity(MainActivity.class)).setup().get();
        main.titleBar.getLeftButton().performClick();
        Intent started = Await.startedActivity(IndexSearchActivity.class);
        IndexSearchActivity page = Robolectric.buildActivity(IndexSearchActivity.class, started).setup().get();

        EditText edit = ((AUSearchBar) page.findViewById(
                com.alipay.android.phone.businesscommon.globalsearch.R.id.search_bar)).getSearchEditView();
        edit.setText("copper");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View root = page.getWindow().getDecorView();
        assertNotNull(Await.value("the answered stock", () -> shownText(root, "Copper Mountain Mining")));
    }

    /** The shown text view under v that shows the words, or null. */
    private static View shownText(View v, String words) {
        if (v instanceof TextView && v.isShown() && words.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownText(group.getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
