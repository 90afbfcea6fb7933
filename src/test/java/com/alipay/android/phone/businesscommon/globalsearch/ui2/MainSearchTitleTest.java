package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.R;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A group title row of the "cpd" group hides its padding line; when the result list reuses that
 * row for another group's title, the padding line is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSearchTitleTest {

    @Test
    public void aTitleRowAfterTheCpdGroupShowsItsPaddingLine() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // The server's answer names the "cpd" group first and many other groups under it, more
        // rows than the page shows at once.
        File answer = new File(context.getApplicationContext().getFilesDir(), "rpc-data/alipay.mobilesearch.search.json");
        answer.getParentFile().mkdirs();
        StringBuilder groups = new StringBuilder(group("cpd", "Sponsored", 0));
        for (int i = 1; i <= GROUPS; i++) {
            groups.append(',').append(group("news" + i, "Headlines " + i, i));
        }
        Files.write(answer.toPath(), ("{\"success\": true, \"resultCode\": 1000, \"groupRecords\": ["
                + groups + "]}").getBytes(StandardCharsets.UTF_8));
        Bundle params = new Bundle();
        params.putString("actionSrc", "homeTab");
        context.startApp(null, "20001003", params);
        Intent started = Await.startedActivity(MainSearchActivity.class);
        MainSearchActivity page = Robolectric.buildActivity(MainSearchActivity.class, started).setup().get();
        EditText edit = ((AUSearchBar) page.findViewById(R.id.search_bar)).getSearchEditView();
        View root = page.getWindow().getDecorView();
        edit.setText("quill");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View cpdTitle = Await.value("the cpd group's title", () -> shownText(root, R.id.group_title, "Sponsored"));
        assertEquals(View.GONE, row(cpdTitle).findViewById(R.id.padding_line).getVisibility());

        // Scrolled down row by row, the rows of the first groups are reused for the later ones.
        ListView list = (ListView) row(cpdTitle).getParent();
        for (int p = 1; p < list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; p++) {
            final int top = p;
            list.setSelection(top);
            Await.untilWithClock("row " + top + " at the top", () -> list.getFirstVisiblePosition() == top
                    || list.getLastVisiblePosition() == list.getCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.group_title);
                if (title != null && title.isShown() && !"Sponsored".equals(title.getText().toString())) {
                    assertEquals(title.getText() + "'s padding line", View.VISIBLE,
                            list.getChildAt(i).findViewById(R.id.padding_line).getVisibility());
                }
            }
        }
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    }

    private static final int GROUPS = 16;

    private static String group(String groupId, String groupName, int n) {
        return "{\"groupId\": \"" + groupId + "\", \"groupName\": \"" + groupName + "\", \"count\": 1, "
                + "\"hasMore\": false, \"hits\": [{\"bizId\": \"20880000000001" + (10 + n) + "\", \"name\": \"Quill "
                + n + "\", \"templateId\": \"WALLET-SEARCH@Friend\"}]}";
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown text view of the id that shows the words, or null. */
    private static View shownText(View v, int id, String words) {
        if (v instanceof TextView && v.getId() == id && v.isShown()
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
