/*
 * Builds the shared header, year picker and long-press context menu for two list fragments, one
 * for received and one for sent envelopes, told apart by instanceof checks. initListHeader
 * inflates the header with avatar, count, amount and year views, and expects setController to have
 * run first. The fragment resumes with the list registered for context menus. A long press or a
 * tap on the year opens the menu through selectedIndex, and onCreateContextMenu then offers either
 * delete or a year list. A chosen year updates the controller, clears the list and reloads it,
 * through runOnBackgroundIfNecessary. Summaries are fetched off the main thread and always applied
 * through updateSummary, which posts to the UI thread.
 */
package com.alipay.android.phone.discovery.envelope.mine;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.ResourceIds.ResId;
import com.alipay.android.phone.discovery.envelope.ResourceIds.ResLayout;
import com.alipay.android.phone.discovery.envelope.ResourceIds.ResString;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.android.phone.discovery.envelope.ui.CircleImagePlugin2;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.redenvelope.proguard.behavior.MyHongBaoPageBehavior;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.gift.GiftMessageManager;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageSumResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * Subclasses supply list storage and paging through the four abstract methods. Both context-menu
 * callbacks branch on whether this is a CouponListFragment (received) or a SentCouponListFragment
 * (sent).
 */
public abstract class MineBaseFragment extends Fragment implements AllCouponList.TabResettable {
    protected APImageView avatarView;
    protected APTextView couponAmountView;
    protected APTextView couponCountView;
    /**
     * Must be set through setController before initListHeader, which reads the current year from
     * it.
     */
    protected MineView controller;
    protected APListView listView;
    protected boolean receiveMode;
    /**
     * Adapter position of the last long-pressed row, header rows included; 0 means the year
     * header, which opens the year menu instead of delete.
     */
    protected int selectedIndex;
    protected TextView yearView;
    protected MultimediaImageService imageService;

    public abstract void clearList();

    public abstract int getItemCount();

    public abstract void loadFirstPage();

    public abstract void loadMore();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched here so updateAvatar, reached later through initListHeader, has a loader to
        // call.
        this.imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.listView != null) {
            // Paired with the registration in onResume so the list only raises context menus while
            // this fragment is in the foreground.
            unregisterForContextMenu(this.listView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RedEnvelopeLogger.info("MineBaseFragment", "[onResume] : registerForContextMenu, list = " + this.listView);
        if (this.listView != null) {
            registerForContextMenu(this.listView);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The long-press and year-tap handlers both open the menu on the listView field, so that
        // field must be the list passed to initListHeader for this check to pass.
        if (this.listView == v) {
            // Rows at or past the header count are data items and get a single delete entry, id
            // 100 for received or 200 for sent, which onContextItemSelected matches.
            if (this.selectedIndex >= this.listView.getHeaderViewsCount()) {
                menu.setHeaderTitle(getString(ResString.coupon_detail));
                if (this instanceof CouponListFragment) {
                    menu.add(0, 100, 0, getString(ResString.delete));
                    return;
                } else {
                    menu.add(0, 200, 0, getString(ResString.delete));
                    return;
                }
            } else {
                // Year menu item ids carry an offset of 100000 (received) or 200000 (sent)
                int yearPrefix = this instanceof CouponListFragment ? 100000 : 200000;
                // getPageCount serves as the latest selectable year; the menu covers at most three
                // years ending there and never starts before 2014. Example: 2016 gives 2014, 2015
                // and 2016, with ids 102014 to 102016 in received mode.
                int lastYear = this.controller.getPageCount();
                int begin = Math.max(lastYear - 2, 2014);
                // Below 2014 the loop range would be empty, so the single year is added on its
                // own.
                if (lastYear < 2014) {
                    menu.add(0, lastYear + yearPrefix, yearPrefix + lastYear, String.valueOf(lastYear) + getString(ResString.year));
                } else {
                    for (int current = begin; current <= this.controller.getPageCount(); current++) {
                        menu.add(0, current + yearPrefix, current + yearPrefix, String.valueOf(current) + getString(ResString.year));
                    }
                }
            }
        }
    }

    /**
     * Must run after setController, because the year label is read from
     * controller.getCouponCount().
     */
    public final void initListHeader(final ListView listView2) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (listView2 != null) {
                listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stores the raw position, header included, so onCreateContextMenu can
                        // tell header rows from items and deleteListItem can subtract the header
                        // count.
                        MineBaseFragment.this.selectedIndex = i;
                        MineBaseFragment.this.getActivity().openContextMenu(MineBaseFragment.this.listView);
                        return true;
                    }
                });
            }
            View layout = LayoutInflater.from(activity).inflate(ResLayout.list_coupon_header, listView2, false);
            if (layout != null) {
                this.avatarView = (APImageView) layout.findViewById(ResId.avatar);
                this.couponCountView = (APTextView) layout.findViewById(ResId.coupon_count);
                this.couponAmountView = (APTextView) layout.findViewById(ResId.coupon_amount);
                this.yearView = (TextView) layout.findViewById(ResId.year);
                this.yearView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MineBaseFragment.this.getActivity() != null) {
                            // Forcing index 0, which is below the header count once the header is
                            // added, makes onCreateContextMenu build the year menu.
                            MineBaseFragment.this.selectedIndex = 0;
                            MineBaseFragment.this.getActivity().openContextMenu(MineBaseFragment.this.listView);
                        }
                    }
                });
                // The tag holds the year now shown; viewpagerFragmentInit compares it with the
                // controller to decide whether to reload.
                this.yearView.setTag(Integer.valueOf(this.controller.getCouponCount()));
                this.yearView.setText(String.valueOf(this.controller.getCouponCount()) + getString(ResString.year));
                // Added as not selectable so the header cannot be clicked as a list item.
                listView2.addHeaderView(layout, null, false);
                updateAvatar();
                // Null shows zero and blank placeholders until requestSummary delivers real
                // totals.
                updateSummary(null);
            }
        }
    }

    private void updateAvatar() {
        AuthService authService;
        UserInfo userInfo;
        // Each lookup can fail: no avatar view, no auth service, no user or an empty avatar path
        // all leave the view unchanged.
        if (this.avatarView != null && (authService = AlipayServices.getExtServiceByInterface(AuthService.class)) != null && (userInfo = authService.getUserInfo()) != null && !TextUtils.isEmpty(userInfo.getUserAvatar())) {
            String path = userInfo.getUserAvatar();
            // 80 dp rounded to pixels, for example density 2.0 gives 160.5, truncated to 160, used
            // for both width and height.
            int px = (int) ((0.5f + (80.0f * getResources().getDisplayMetrics().density)));
            RedEnvelopeLogger.verbose("MineBaseFragment", "[MineBaseFragment.updateAvatar] avatar uri = " + path);
            this.imageService.loadImage(path, this.avatarView, getResources().getDrawable(ResourceIds.DrawableRes.default_user_avatar_big), px, px, new CircleImagePlugin2(), "88886666");
        }
    }

    public final void setController(MineView controller2) {
        this.controller = controller2;
    }

    /**
     * Callable from any thread; the work is posted to the UI thread and skipped if the activity
     * has gone, is finishing, or the fragment is detached by the time it runs.
     */
    public final void updateSummary(final GiftMessageSumResult summary) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MineBaseFragment.this.getActivity() != null && !MineBaseFragment.this.getActivity().isFinishing() && !MineBaseFragment.this.isDetached()) {
                        MineBaseFragment.this.updateSummaryInMainThread(summary);
                    }
                }
            });
        }
    }

    /**
     * A null summary gives a count of 0 and a three-space amount placeholder. The count and amount
     * shown come from the receive or send fields depending on the fragment type.
     */
    public final void updateSummaryInMainThread(GiftMessageSumResult summary) {
        int receiveCount;
        String receiveAmmount;
        int sendCount;
        String sendAmmount = "   ";
        if (summary != null) {
            receiveCount = summary.receiveTotalCount;
            receiveAmmount = summary.receiveTotalAmount;
            sendCount = summary.sendTotalCount;
            sendAmmount = summary.sendTotalAmount;
        } else {
            receiveAmmount = "   ";
            receiveCount = 0;
            sendCount = 0;
        }
        boolean receiveMode2 = this instanceof CouponListFragment;
        if (this.couponCountView != null) {
            if (!receiveMode2) {
                // The received-count variable is reused to carry the sent count into
                // updateCouponCount.
                receiveCount = sendCount;
            }
            updateCouponCount(receiveCount, receiveMode2);
        }
        if (this.couponAmountView == null) {
            return;
        }
        // Empty amounts are skipped, so the previous text stays rather than blanking the view.
        if (receiveMode2 && !TextUtils.isEmpty(receiveAmmount)) {
            this.couponAmountView.setText(receiveAmmount);
        } else if (!receiveMode2 && !TextUtils.isEmpty(sendAmmount)) {
            this.couponAmountView.setText(sendAmmount);
        }
    }

    private void updateCouponCount(int coupounCount, boolean receiveMode2) {
        String number = String.valueOf(coupounCount);
        String list_intro = (receiveMode2 ? getString(ResString.reveive) : getString(ResString.send)) + number + getString(ResString.mine_list_intro);
        // Finds where the count sits in the joined sentence so only those digits are colored. For
        // example, with a count of 12 the span covers the two characters of "12".
        int start = list_intro.lastIndexOf(number);
        int color = Color.parseColor("#CF3A3F");
        SpannableString text = new SpannableString(list_intro);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not colored.
        text.setSpan(new ForegroundColorSpan(color), start, number.length() + start, 33);
        this.couponCountView.setText(text);
    }

    /**
     * Brings this tab back into line with the controller's current year, for example after the
     * other tab changed it, and reloads if they differ.
     */
    public final void viewpagerFragmentInit() {
        int tabYear;
        try {
            tabYear = ((Integer) this.yearView.getTag()).intValue();
        } catch (NumberFormatException e) {
            return;
        } catch (NullPointerException e2) {
            return;
        }
        if (tabYear != this.controller.getCouponCount()) {
            this.controller.getEnvelopeInfo().year = this.controller.getCouponCount();
            this.yearView.setTag(Integer.valueOf(this.controller.getCouponCount()));
            this.yearView.setText(String.valueOf(this.controller.getCouponCount()) + getString(ResString.year));
            // Clearing before the reload means getItemCount in the runnable normally sees an empty
            // list, which leads to loadFirstPage.
            clearList();
            runOnBackgroundIfNecessary(new Runnable() {
                @Override
                public void run() {
                    int count = MineBaseFragment.this.getItemCount();
                    // Fewer than 20 items is treated as no full page loaded, so paging restarts
                    // from the first page. The loading flag is raised only when rows remain.
                    if (count < 20) {
                        if (count > 0) {
                            MineBaseFragment.this.onLoadingChanged(true);
                        }
                        MineBaseFragment.this.loadFirstPage();
                        return;
                    }
                    if (!(MineBaseFragment.this.controller == null || MineBaseFragment.this.controller.getEnvelopeInfo() == null)) {
                        if (MineBaseFragment.this instanceof CouponListFragment) {
                            MineBaseFragment.this.controller.getEnvelopeInfo().setReceivedRequestArgs();
                        } else {
                            MineBaseFragment.this.controller.getEnvelopeInfo().setSentRequestArgs();
                        }
                    }
                    MineBaseFragment.this.onLoadingChanged(true);
                    // The cached summary is reused only when it belongs to the selected year,
                    // compared as strings; otherwise a fresh request is made.
                    if (MineBaseFragment.this.controller.getEnvelopeInfo().sumResult == null || !TextUtils.equals(MineBaseFragment.this.controller.getEnvelopeInfo().sumResult.year, String.valueOf(MineBaseFragment.this.controller.getCouponCount()))) {
                        MineBaseFragment.this.requestSummary();
                    } else {
                        MineBaseFragment.this.updateSummary(MineBaseFragment.this.controller.getEnvelopeInfo().sumResult);
                    }
                }
            });
        }
        // Runs whether or not the year changed, so the sent tab always asks for more items here.
        if (!this.receiveMode) {
            loadMore();
        }
    }

    public final void requestSummary() {
        // Both the refresh and the summary call run on the background executor; only a successful
        // result reaches the UI, through updateSummary.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MineBaseFragment.this.controller.refresh();
                GiftMessageSumResult summary = MineBaseFragment.this.controller.getGiftMessageSum();
                if (summary != null && summary.success) {
                    RedEnvelopeLogger.verbose("MineBaseFragment", "received count = " + summary.receiveTotalCount + ", amount = " + summary.receiveTotalAmount);
                    RedEnvelopeLogger.verbose("MineBaseFragment", "sent count = " + summary.sendTotalCount + ", amount = " + summary.sendTotalAmount);
                    MineBaseFragment.this.updateSummary(summary);
                }
            }
        });
    }

    public final void runOnBackgroundIfNecessary(Runnable r) {
        // A config switch decides whether the reload work runs on the background executor or
        // directly on the calling thread.
        if (CouponConfig.getInstance().shouldFixListAnr()) {
            BackgroundExecutor.execute(r);
        } else {
            r.run();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int type;
        int year = item.getItemId();
        // Context item selections can reach every fragment, so each one handles only its own
        // delete id, 100 or 200, and returns true to stop further dispatch.
        if ((year == 200 && (this instanceof SentCouponListFragment)) || (year == 100 && (this instanceof CouponListFragment))) {
            deleteListItem(year, this.selectedIndex - this.listView.getHeaderViewsCount());
            return true;
        }
        // Sent ids start at 200000 and received ids sit between 100000 and 200000, so an id in the
        // other range belongs to the other fragment and is declined.
        if (((this instanceof SentCouponListFragment) && year < 200000) || ((this instanceof CouponListFragment) && year > 200000)) {
            return false;
        }
        if (this instanceof SentCouponListFragment) {
            type = 200000;
        } else if (this instanceof CouponListFragment) {
            type = 100000;
        } else {
            type = 0;
        }
        // Strips the mode offset to recover the year. For example, 102015 in received mode gives
        // 2015.
        int year2 = year - type;
        int receiveStart = this.controller.getPageCount();
        // Repeats the range built in onCreateContextMenu, so only years the menu could have
        // offered are acted on.
        if ((receiveStart < 2014 && receiveStart == year2) || (year2 >= Math.max(receiveStart - 2, 2014) && year2 <= receiveStart)) {
            String tabYearStr = String.valueOf(year2);
            MyHongBaoPageBehavior.uchb201617(tabYearStr);
            // Choosing the year already shown only records the behavior event and returns true,
            // with no reload.
            if (year2 != this.controller.getCouponCount()) {
                this.controller.getEnvelopeInfo().year = year2;
                this.controller.setTabIndex(year2);
                this.yearView.setTag(Integer.valueOf(year2));
                this.yearView.setText(String.valueOf(year2) + getString(ResString.year));
                clearList();
                runOnBackgroundIfNecessary(new Runnable() {
                    @Override
                    public void run() {
                        int count = MineBaseFragment.this.getItemCount();
                        if (count < 20) {
                            if (count > 0) {
                                MineBaseFragment.this.onLoadingChanged(true);
                            }
                            MineBaseFragment.this.loadFirstPage();
                            return;
                        }
                        // Unlike viewpagerFragmentInit, this path always refetches the summary
                        // rather than checking the cached one.
                        MineBaseFragment.this.requestSummary();
                        if (!(MineBaseFragment.this.controller == null || MineBaseFragment.this.controller.getEnvelopeInfo() == null)) {
                            if (MineBaseFragment.this instanceof CouponListFragment) {
                                MineBaseFragment.this.controller.getEnvelopeInfo().setReceivedRequestArgs();
                            } else {
                                MineBaseFragment.this.controller.getEnvelopeInfo().setSentRequestArgs();
                            }
                        }
                        MineBaseFragment.this.onLoadingChanged(true);
                    }
                });
            }
            return true;
        }
        // Ids outside the year range fall through to the default handling.
        return super.onContextItemSelected(item);
    }

    private void deleteListItem(int year, int index) {
        RedEnvelopeLogger.verbose("MineBaseFragment", "deleteListItem@" + index);
        // Casting null succeeds, so this only checks that the fragment is still attached.
        if (((EnvelopeBaseActivity) getActivity()) != null) {
            GiftMessageManager client = this.controller.getEnvelopeInfo();
            if (client != null) {
                // Callbacks may arrive off the main thread; each view change is posted with
                // runOnUiThread or goes through updateSummary.
                GiftMessageManager.OnItemDeleteListener listener = new GiftMessageManager.OnItemDeleteListener() {
                    @Override
                    public void onDeleteStart2(final ItemModel target) {
                        FragmentActivity act = MineBaseFragment.this.getActivity();
                        if (act != null && !act.isFinishing()) {
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MineBaseFragment.this.controller.showError(MineBaseFragment.this.getString(ResString.on_deleting));
                                }
                            });
                        }
                    }

                    @Override
                    public void onDeleteResult(final ItemModel target, boolean succeed, GiftMessageSumResult result) {
                        FragmentActivity act = MineBaseFragment.this.getActivity();
                        if (act != null && !act.isFinishing()) {
                            if (succeed) {
                                // The loading flag is raised only on success, but the summary
                                // update and the controller reload run whether or not the delete
                                // succeeded.
                                MineBaseFragment.this.onLoadingChanged(true);
                            }
                            if (result != null) {
                                MineBaseFragment.this.updateSummary(result);
                            }
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MineBaseFragment.this.controller.loadMore();
                                }
                            });
                        }
                    }
                };
                // The id picks the pager: 100 deletes from the received results, anything else
                // from the sent results. The index is already adjusted for header rows.
                if (year == 100) {
                    client.deleteItem(client.receivePager.results, index, listener);
                } else {
                    client.deleteItem(client.sendPager.results, index, listener);
                }
            }
        }
    }

    /**
     * A no-op hook; subclasses can override it to show or hide a loading indicator, and it may be
     * called from a background thread.
     */
    public void onLoadingChanged(boolean isLoading) {
    }
}
