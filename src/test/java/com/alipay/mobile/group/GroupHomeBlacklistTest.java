package com.alipay.mobile.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.group.view.adapter.GroupHomeMsgAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Delete and block on the community's home page: once the blacklist page reports the chosen
 * reason, the card kept for it is deleted on the server and leaves the page's list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupHomeBlacklistTest {

    @Test
    public void theChosenReasonDeletesTheKeptCard() throws Exception {
        GroupHomeMsgAdapter list = GroupAppTest.openHomePage();
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        Files.write(new File(answers, "alipay.mobilecommunity.deleteFeed.json").toPath(),
                "{\"resultStatus\":\"100\",\"memo\":\"\"}".getBytes(StandardCharsets.UTF_8));
        BaseCard card = list.cards.get(0);
        list.pendingDeleteCard = card;

        Intent chosen = new Intent("NEBULANOTIFY_pullBlacklistReasonChose");
        chosen.putExtra("type", "card");
        chosen.putExtra("reason", "spam");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(chosen);
        Await.until("the card removed", () -> !list.dataList.getSourceData().contains(card));
        assertFalse(list.dataList.getSourceData().contains(card));
        assertNull(list.pendingDeleteCard);
    }
}
