package com.alipay.mobile.pubsvc.life.view.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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
 * The all-messages page's list of template cards lays out however many templates the server has
 * sent: every row's view type stays below the adapter's view type count, which the ListView's
 * recycler indexes by.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateListAdapterTest {

    @Test
    public void fiftyTemplatesKeepEveryViewTypeBelowTheCount() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000617");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeTemplateActivity.class);
        intent.putExtra("publicId", "2015000000000617");
        intent.putExtra("publicName", "Corner Bakery");
        LifeTemplateActivity page = Robolectric.buildActivity(LifeTemplateActivity.class, intent).setup().get();
        ListAdapter shown = ((ListView) page.findViewById(ResourceIds.Id.template_listView)).getAdapter();
        TemplateListAdapter adapter = (TemplateListAdapter) (shown instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);

        // the account's own first load (no message stored) is over before the server's page comes
        View empty = page.findViewById(ResourceIds.Id.template_empty_error);
        Await.until("the first load", () -> empty.getVisibility() == View.VISIBLE);

        // a page of 50 cards, each in a template of its own
        List<LifeBaseCard> cards = new ArrayList<>();
        Set<String> templateIds = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            LifeBaseCard card = new LifeBaseCard();
            card.cardId = "card-" + i;
            card.templateId = "birdNest://WALLET-FWC@template" + i;
            cards.add(card);
            templateIds.add("WALLET-FWC@template" + i);
        }
        page.refreshData3(cards, templateIds, true);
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
