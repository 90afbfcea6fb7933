/*
 * Runs on the UI thread to show the empty guide page in place of the list. The first run inflates
 * the ViewStub named by the guide's emptyStubId and finds the empty view by a fixed id. It then
 * builds a recommendation ListView with a header, a footer that opens search, and four fixed
 * category entries whose note holds the link opened on tap. The found view is cached in the
 * guide's emptyView, so later runs skip setup and only toggle visibility, track and log. Nothing
 * happens once the activity is null or finishing.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.LogAgent2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.ui.PPServiceActivity;

import java.util.ArrayList;
import java.util.List;

final class InflateEmptyRunnable implements Runnable {

    final PPListEmptyGuide guide;

    InflateEmptyRunnable(PPListEmptyGuide pPListEmptyGuide) {
        this.guide = pPListEmptyGuide;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.guide.activity != null && !this.guide.activity.isFinishing()) {
            if (this.guide.emptyView == null) {
                // A ViewStub replaces itself in the hierarchy when inflated, so a null lookup ends
                // the run without showing the empty view or hiding the list.
                ViewStub stub = (ViewStub) this.guide.activity.findViewById(this.guide.emptyStubId);
                if (stub == null) {
                    return;
                }
                stub.inflate();
                // Looked up by a fixed id inside the inflated layout, not by the stub id. If it is
                // absent, no recommendation list is built, but the list view is still hidden
                // below.
                this.guide.emptyView = this.guide.activity.findViewById(ResourceIds.Id.pplist_home_empty);
                if (this.guide.emptyView != null) {
                    ListView recommendList = (ListView) this.guide.activity.findViewById(ResourceIds.Id.pplist_empty_recommend_list);
                    View header = LayoutInflater.from(this.guide.activity).inflate(ResourceIds.Layouts.pplist_empty_header, null);
                    View footer = LayoutInflater.from(this.guide.activity).inflate(ResourceIds.Layouts.pplist_empty_footer, null);
                    // Both header and footer are added as non-selectable. The header still takes
                    // list position 0, which RecommendItemClickListener skips and subtracts.
                    recommendList.addHeaderView(header, null, false);
                    recommendList.addFooterView(footer, null, false);
                    // The footer gets its own click listener, since it is outside the adapter's
                    // items.
                    footer.setOnClickListener(new MoreClickListener(this.guide));
                    EmptyListAdapter adapter = new EmptyListAdapter(this.guide.activity);
                    Context context = this.guide.activity;
                    List<ListEntry> entries = new ArrayList<>();
                    // fixed recommendation categories shown on the empty page
                    ListEntry official = new ListEntry();
                    // context is the same activity already checked non-null above, so in practice
                    // all four entries are added.
                    if (context != null) {
                        official.title = context.getString(ResourceIds.Strings.ConstantsUtils_ali_service);
                        official.memo = context.getString(ResourceIds.Strings.ConstantsUtils_ali_service_memo);
                        // note carries the link that RecommendItemClickListener passes to
                        // ChatUtils.processUri; title and memo come from string resources.
                        official.note = "alipays://platformapi/startapp?appId=20000048&actionType=resultByRecomm&title=%e9%98%bf%e9%87%8c%e5%ae%98%e6%96%b9%e6%9c%8d%e5%8a%a1&type=INGROUP";
                        entries.add(official);
                        ListEntry travel = new ListEntry();
                        travel.title = context.getString(ResourceIds.Strings.ConstantsUtils_travel);
                        travel.memo = context.getString(ResourceIds.Strings.ConstantsUtils_travel_memo);
                        travel.note = "alipays://platformapi/startapp?appId=20000048&actionType=resultByRecomm&title=%e5%87%ba%e8%a1%8c%e6%9c%8d%e5%8a%a1&type=TRAVSERVICE";
                        entries.add(travel);
                        ListEntry pay = new ListEntry();
                        pay.title = context.getString(ResourceIds.Strings.ConstantsUtils_pay);
                        pay.memo = context.getString(ResourceIds.Strings.ConstantsUtils_pay_memo);
                        pay.note = "alipays://platformapi/startapp?appId=20000048&actionType=category&title=%e7%bc%b4%e8%b4%b9%e6%9c%8d%e5%8a%a1&type=EBPP";
                        entries.add(pay);
                        ListEntry publicService = new ListEntry();
                        publicService.title = context.getString(ResourceIds.Strings.ConstantsUtils_public_service);
                        publicService.memo = context.getString(ResourceIds.Strings.ConstantsUtils_public_service_memo);
                        publicService.note = "alipays://platformapi/startapp?appId=20000048&actionType=resultByRecomm&title=%e5%85%ac%e5%85%b1%e6%9c%8d%e5%8a%a1&type=GOVERNMENT";
                        entries.add(publicService);
                    }
                    // Items are filled before the adapter is attached. Data positions 0 to 3
                    // follow the order official, travel, pay, public service, so list positions
                    // are these plus one for the header.
                    adapter.items.addAll(entries);
                    adapter.notifyDataSetChanged();
                    recommendList.setAdapter(adapter);
                    recommendList.setOnItemClickListener(new RecommendItemClickListener(this.guide, adapter));
                    // Exposure is reported once per inflation, under the same list name the click
                    // reports use.
                    LifeLogUtil.reportTopicTypeExposure(this.guide, "LifeTopPopMenuList");
                }
            }
            // Reached both after first-time setup and on later runs, where the cached view is just
            // made visible again and re-registered with the view tracker under a fixed name.
            if (this.guide.emptyView != null) {
                this.guide.emptyView.setVisibility(View.VISIBLE);
                TrackIntegrator.getInstance().enterView(this.guide.emptyView, "pplist_home_empty", "20000101", PPServiceActivity.class.getName());
            }
            // The list is hidden even when no empty view was found.
            this.guide.listView.setVisibility(View.GONE);
            LogAgent2.logShowNewGuidePage();
        }
    }
}
