package com.alipay.mobile.timelineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.friendfeeds.ui.FriendFeedsActivity_;
import com.alipay.mobile.socialtimelinesdk.ui.PublishedGroupingActivity_;
import com.alipay.mobile.socialtimelinesdk.ui.PublishedTransparentActivity;
import com.alipay.mobile.socialtimelinesdk.ui.TPPublishmentActivity_;
import com.alipay.mobile.socialtimelinesdk.view.UserMsgView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The feeds link (app 20000292, actionType list) lists a friend's text feed from the server with
 * its words (job 77); the page's publish button opens the publish menu, whose text item opens the
 * publisher, and the publisher's range row opens the range page (job 78).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsPublishTest {

    @Test
    public void thePublishButtonLeadsToThePublisherAndItsRanges() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the server's answer, as local data of the RPC stand-in: one friend's text feed
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mcomment.lfc.enterNewLifeCircle.pb.json").toPath(),
                ("{\"result\":{\"success\":true,\"resultCode\":100},\"hasMore\":false,\"systemTime\":1700000000000,"
                        + "\"feedList\":[{\"feedId\":\"f1\",\"clientId\":\"c1\",\"userId\":\"2088000000000002\","
                        + "\"createTime\":1700000000000,\"templateId\":\"socialText\","
                        + "\"templateData\":\"{\\\"title\\\":\\\"Hello from the lake\\\"}\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("actionType", "list");
        context.startApp(null, "20000292", params);
        Intent started = Await.startedActivity(FriendFeedsActivity_.class);
        assertEquals(FriendFeedsActivity_.class.getName(), started.getComponent().getClassName());
        FriendFeedsActivity_ feeds = Robolectric.buildActivity(FriendFeedsActivity_.class, started).setup().get();
        assertFalse(feeds.isFinishing());

        // the friend's feed is a row with its words
        ListView list = feeds.findViewById(R.id.friendfeeds_list);
        Await.until("the feed's row", () -> list.getAdapter().getCount()
                > list.getHeaderViewsCount() + list.getFooterViewsCount());
        StringBuilder rows = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.append(textIn(list.getAdapter().getView(i, null, list), "Hello from the lake"));
        }
        assertTrue(rows.toString(), rows.toString().contains("Hello from the lake"));

        // the publish button opens the publish menu
        APTitleBar titleBar = feeds.findViewById(R.id.friendfeeds_title_bar);
        titleBar.getGenericButton().performClick();
        Intent menu = Await.startedActivity(PublishedTransparentActivity.class);
        assertEquals(PublishedTransparentActivity.class.getName(), menu.getComponent().getClassName());
        Robolectric.buildActivity(PublishedTransparentActivity.class, menu).setup();
        Dialog dialog = Await.value("the publish menu", ShadowDialog::getLatestDialog);
        ListView items = Await.value("the menu's items", () -> findList(dialog.getWindow().getDecorView()));
        assertEquals("Write text",
                ((TextView) findText(items.getAdapter().getView(0, null, items))).getText().toString());

        // its text item opens the publisher
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent publisher = Await.startedActivity(TPPublishmentActivity_.class);
        assertEquals(TPPublishmentActivity_.class.getName(), publisher.getComponent().getClassName());
        assertEquals("publishModeText", publisher.getStringExtra("publishMode"));
        TPPublishmentActivity_ publish = Robolectric.buildActivity(TPPublishmentActivity_.class, publisher).setup().get();

        // the publisher's range row opens the range page, which offers "everyone" first
        UserMsgView userRow = Await.value("the publisher's user row",
                () -> (UserMsgView) publish.findViewById(com.alipay.mobile.socialtimelinesdk.R.id.user_item_view));
        userRow.getRangeClickView().performClick();
        Intent ranges = Await.startedActivity(PublishedGroupingActivity_.class);
        assertEquals(PublishedGroupingActivity_.class.getName(), ranges.getComponent().getClassName());
        PublishedGroupingActivity_ grouping = Robolectric.buildActivity(PublishedGroupingActivity_.class, ranges).setup().get();
        assertFalse(grouping.isFinishing());
        ExpandableListView groups = grouping.findViewById(com.alipay.mobile.socialtimelinesdk.R.id.published_list);
        View first = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
        assertEquals(grouping.getString(com.alipay.mobile.socialtimelinesdk.R.string.published_grouping_range_all),
                ((TextView) first.findViewById(com.alipay.mobile.socialtimelinesdk.R.id.item_title)).getText().toString());
    }

    /** The words of the view that hold the given words, else all the view's words, each in brackets. */
    private static String textIn(View view, String words) {
        StringBuilder all = new StringBuilder();
        String found = findWords(view, words, all);
        return found != null ? found : all.toString();
    }

    private static String findWords(View view, String words, StringBuilder all) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (text.contains(words)) {
                return text;
            }
            all.append('[').append(text).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = findWords(((ViewGroup) view).getChildAt(i), words, all);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view) {
        if (view instanceof TextView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
