package com.alipay.mobile.pubsvc.life.view.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.pubsvc.life.view.activity.LifeTemplateActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A life account home's message list lays out however many templates the server has sent: every
 * row's view type stays below the adapter's view type count, which the ListView's recycler
 * indexes by.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMsgListAdapterTest {

    @Test
    public void fiftyTemplatesKeepEveryViewTypeBelowTheCount() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000618");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        // a page of the public account's to host the list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeTemplateActivity.class);
        intent.putExtra("publicId", "2015000000000618");
        intent.putExtra("publicName", "Corner Bakery");
        LifeTemplateActivity page = Robolectric.buildActivity(LifeTemplateActivity.class, intent).setup().get();
        View empty = page.findViewById(ResourceIds.Id.template_empty_error);
        Await.until("the page's own load", () -> empty.getVisibility() == View.VISIBLE);
        FloridListView list = new FloridListView(page);
        HomeMsgListAdapter adapter = new HomeMsgListAdapter(page, list, null, "2015000000000618");
        list.setAdapter(adapter);
        page.setContentView(list);

        // a first page of 50 cards of a followed account, each in a template of its own
        List<LifeBaseCard> cards = new ArrayList<>();
        Set<String> templateIds = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            LifeBaseCard card = new LifeBaseCard();
            card.cardId = "card-" + i;
            card.templateId = "birdNest://WALLET-FWC@template" + i;
            cards.add(card);
            templateIds.add("WALLET-FWC@template" + i);
        }
        adapter.refreshData(cards, true, true, templateIds);
        // the list lays its rows out, and again when its data changes (its recycler keeps the rows
        // by view type)
        shadowOf(getMainLooper()).idle();
        adapter.notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();

        for (int position = 0; position < adapter.getCount(); position++) {
            int type = adapter.getItemViewType(position);
            assertTrue("row " + position + " has view type " + type, type < adapter.getViewTypeCount());
        }
    }
}
