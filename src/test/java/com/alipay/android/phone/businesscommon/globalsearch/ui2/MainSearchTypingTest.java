package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.R;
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
 * Words typed on the search page of the search app (20001003) are searched: the result tabs show
 * their groups' titles, and the words that neither the local index nor the server's answer (its groups
 * with no records) finds get the no-result page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSearchTypingTest {

    @Test
    public void typedWordsAreSearched() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        File answer = new File(context.getApplicationContext().getFilesDir(), "rpc-data/alipay.mobilesearch.search.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"success\": true, \"resultCode\": 1000, \"groupRecords\": "
                + "[{\"groupId\": \"contact\", \"groupName\": \"Contacts\", \"count\": 0, \"hasMore\": false}]}")
                .getBytes(StandardCharsets.UTF_8));
        Bundle params = new Bundle();
        params.putString("actionSrc", "homeTab");
        context.startApp(null, "20001003", params);
        Intent started = Await.startedActivity(MainSearchActivity.class);
        MainSearchActivity page = Robolectric.buildActivity(MainSearchActivity.class, started).setup().get();

        EditText edit = ((AUSearchBar) page.findViewById(R.id.search_bar)).getSearchEditView();
        edit.setText("transfer");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View root = page.getWindow().getDecorView();
        Await.until("the no-result words", () -> shownText(root, R.id.not_found_desc, "No results for transfer") != null);
        assertNotNull(shownText(root, 0, "Apps"));
        assertNotNull(shownText(root, 0, "Contacts"));
    }

    /** The shown text view (of the id, or any with id 0) that shows the words, or null. */
    private static View shownText(View v, int id, String words) {
        if (v instanceof TextView && (id == 0 || v.getId() == id) && v.isShown()
                && words.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownText(group.getChildAt(i), id, words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
