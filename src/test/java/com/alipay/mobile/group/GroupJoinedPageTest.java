package com.alipay.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.view.activity.GroupJoinedActivity;
import com.alipay.mobile.group.view.widget.KeyPreSearchBar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The group app (20000943) started without a path opens the list of the user's communities, which
 * builds from the group module's layout with the start's title and its list under the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinedPageTest {

    @Test
    public void theGroupAppWithoutAPathListsTheUsersCommunities() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("topContent", "My communities");
        context.startApp(null, "20000943", params);

        Intent started = Await.startedActivity(GroupJoinedActivity.class);
        assertNotNull(started);
        assertEquals(GroupJoinedActivity.class.getName(), started.getComponent().getClassName());

        GroupJoinedActivity page = Robolectric.buildActivity(GroupJoinedActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        APTitleBar titleBar = page.findViewById(R.id.myjoined_list_title_bar);
        assertTrue(titleBar.isShown());
        assertEquals("My communities", titleBar.getTitleTextView().getText().toString());
        APListView list = page.findViewById(R.id.myjoined_list);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void aServerAnswerWithoutACommunityListShowsTheEmptyView() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecommunity.queryMyCommunities.json").toPath(),
                "{\"resultStatus\":\"100\",\"memo\":\"\"}".getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000943", new Bundle());
        Intent started = Await.startedActivity(GroupJoinedActivity.class);
        GroupJoinedActivity page = Robolectric.buildActivity(GroupJoinedActivity.class, started).setup().get();
        View empty = page.findViewById(GroupResources.IdRes.joinedlist_empty_error);
        Await.until("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSearchWithBracketsListsTheCommunityItMatches() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecommunity.queryMyCommunities.json").toPath(),
                ("{\"resultStatus\":\"100\",\"communities\":[{\"communityId\":\"c1\",\"title\":\"Runners (Beijing)\"},"
                        + "{\"communityId\":\"c2\",\"title\":\"Cooks\"}]}").getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000943", new Bundle());
        Intent started = Await.startedActivity(GroupJoinedActivity.class);
        GroupJoinedActivity page = Robolectric.buildActivity(GroupJoinedActivity.class, started).setup().get();
        APListView list = page.findViewById(R.id.myjoined_list);
        Await.until("the communities", () -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 2);

        // "(bj)": the brackets and the initials of Beijing
        KeyPreSearchBar searchBar = page.findViewById(R.id.myjoined_search_bar);
        searchBar.getmSearchBarInputBox().setText("(bj)");
        String shown = Await.valueWithClock("the matching row", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.myjoined_list_name);
                if (name != null && name.getText().length() > 0) {
                    return name.getText().toString();
                }
            }
            return null;
        });
        assertEquals("Runners (Beijing)", shown);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
