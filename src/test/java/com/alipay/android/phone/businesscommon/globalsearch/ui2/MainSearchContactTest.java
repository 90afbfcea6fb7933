package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.R;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.search2.LocalSearcher;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A friend stored in the contacts database is indexed by the local search engine (the stand-in
 * for the native client_searcher): the search's contacts group finds the friend by a typed part
 * of the name, marked in the name; typed on the search page of the search app (20001003), the
 * words show the friend's row in the contacts group that the server's answer names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSearchContactTest {

    @Test
    public void aTypedPartOfAFriendsNameFindsTheFriend() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000007";
        friend.nickName = "Zelda Quill";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);

        LocalSearcher contacts = new LocalSearcher();
        List<GlobalSearchModel> found = Await.value("the friend found",
                () -> {
                    List<GlobalSearchModel> models = contacts.search(SearchCategory.Contacts, "quill");
                    return models.isEmpty() ? null : models;
                });
        assertEquals(1, found.size());
        assertEquals("2088000000000007", found.get(0).bizId);
        assertEquals("Zelda <font color='#108EE9'>Quill</font>", found.get(0).name);

        // The server's answer to the page's search names the groups the result list shows.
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
        edit.setText("quill");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View root = page.getWindow().getDecorView();
        Await.until("the friend's row", () -> shownText(root, R.id.name, "Zelda Quill") != null);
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
