/*
 * Backs a ViewPager of blessing cards: each CardViewModel in cardModels becomes one page whose
 * view is built by a presenter picked from the card's kind. instantiateItem attaches a presenter,
 * tags its root view with it and adds it to presenters. destroyItem reads the tag back, detaches
 * the presenter and parks it in presenterCache under its template id and class, where the next
 * page of the same template and kind reuses it. resume, pause, setSelectItem, onLastScrapeFinish
 * and onEvent act on the live presenters list, so they reach only pages currently instantiated.
 * The constructor registers for one event bus event, and destroy is the only place that
 * unregisters.
 */
package com.alipay.mobile.blessingcard.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.blessingcard.component.ZoomOutPageTransformer;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.presenter.BaseCardPresenter;
import com.alipay.mobile.blessingcard.presenter.CardFakeWuFuPresenter;
import com.alipay.mobile.blessingcard.presenter.CardHuaHuaPresenter;
import com.alipay.mobile.blessingcard.presenter.CardPlaceHolderPresenter;
import com.alipay.mobile.blessingcard.presenter.CardPresenter;
import com.alipay.mobile.blessingcard.presenter.CardWannengPresenter;
import com.alipay.mobile.blessingcard.presenter.CardWuFuPresenter;
import com.alipay.mobile.blessingcard.presenter.CardZhanZhanPresenter;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardViewPagerAdapter extends PagerAdapter implements IEventSubscriber {
    public List<CardViewModel> cardModels;
    /**
     * Presenters of the pages currently instantiated, in the order they were instantiated; onEvent
     * depends on that order.
     */
    public List<BaseCardPresenter> presenters;
    /**
     * Detached presenters waiting for reuse, at most one per key of template id and presenter
     * class simple name.
     */
    public Map<String, BaseCardPresenter> presenterCache;
    public ZoomOutPageTransformer pageTransformer;
    /**
     * Stays -1 until setSelectItem runs; instantiateItem deselects every new page that is not at
     * this position.
     */
    private int selectIndex = -1;

    public CardViewPagerAdapter(List<CardViewModel> models) {
        this.cardModels = models;
        this.presenters = new ArrayList();
        this.presenterCache = new HashMap<>();
        // Events are delivered on the UI thread.
        EventBusHelper.getManager().register(this, ThreadMode.UI, "event_hide_side_item_on_fuse_anim");
    }

    private String buildCardPresenterCacheKey(String templateId, Class presenterClass) {
        // Example: template id T1 with CardWuFuPresenter gives "T1-CardWuFuPresenter". The class
        // part keeps a presenter of one kind from being reused for a card of another kind with the
        // same template.
        return templateId + "-" + presenterClass.getSimpleName();
    }

    public final CardViewModel getItemData(int position) {
        // Returns null for a missing list or for a position at or past the end; setSelectItem and
        // onEvent rely on this instead of checking ranges themselves.
        if (this.cardModels != null && position < this.cardModels.size()) {
            return this.cardModels.get(position);
        }
        return null;
    }

    public int getCount() {
        int i = 0;
        if (this.cardModels != null) {
            i = this.cardModels.size();
        }
        return i;
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view itself as the page key, so identity is the whole
        // test.
        return view == object;
    }

    public CharSequence getPageTitle(int position) {
        return "";
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        if (v == null) {
            return;
        }
        // The tag is the presenter set in instantiateItem, so such a page is detached and
        // recycled. Only untagged views are removed from the container here.
        if (v.getTag() != null) {
            detachAndRecyclePresenter((BaseCardPresenter) v.getTag());
            return;
        }
        LogCatUtil.warn("BlessingCard_viewPager", "viewPagerAdapter destroyItem v.getTag()=null:" + position);
        container.removeView((View) object);
    }

    /** The page is shown again: every page presenter resumes. */
    public final void resume() {
        // Iterates over a copy, so a callback that changes presenters does not throw
        // ConcurrentModificationException.
        for (BaseCardPresenter presenter : new ArrayList<>(this.presenters)) {
            presenter.onResume();
        }
    }

    /** The page is hidden: every page presenter pauses. */
    public final void pause() {
        for (BaseCardPresenter presenter : new ArrayList<>(this.presenters)) {
            presenter.onPause();
        }
    }

    /** The page ends: every presenter, shown or cached, is detached and let go. */
    public final void destroy() {
        EventBusHelper.getManager().unregister(this);
        for (BaseCardPresenter presenter : new ArrayList<>(this.presenters)) {
            presenter.detach();
        }
        // Cached presenters were already detached when they were recycled, and they get detach
        // once more here.
        for (BaseCardPresenter presenter : this.presenterCache.values()) {
            presenter.detach();
        }
        this.presenters.clear();
        this.presenterCache.clear();
    }

    private void detachAndRecyclePresenter(BaseCardPresenter presenter) {
        presenter.detach();
        // Removed before caching, so a presenter is never both live and cached.
        presenters.remove(presenter);
        CardViewModel detachModel = presenter.getViewModel();
        // A presenter without a view model has no template id to key on, so it is dropped instead
        // of cached.
        if (detachModel != null) {
            addPresenterToCache(buildCardPresenterCacheKey(detachModel.getTemplateId(), presenter.getClass()), presenter);
        }
    }

    private void addPresenterToCache(String cacheKey, BaseCardPresenter card) {
        if (this.presenterCache != null
                && !TextUtils.isEmpty(cacheKey)
                && card != null
                && this.presenterCache.get(cacheKey) != card) {
            this.presenterCache.put(cacheKey, card);
            LogCatUtil.warn("BlessingCard_viewPager", "viewPagerAdapter addPresenterToCache: " + card.toString());
        }
    }

    public final void onLastScrapeFinish() {
        try {
            // instanceof also matches subclasses of CardPresenter. An exception from one presenter
            // ends the loop, so later presenters miss the call; it is logged and reported, not
            // rethrown.
            for (BaseCardPresenter temp : this.presenters) {
                if (temp instanceof CardPresenter) {
                    ((CardPresenter) temp).onLastScrapeFinish();
                }
            }
        } catch (Exception e) {
            CommonUtil.blessEvent("SCRAPE_RPC_UPDATE", "onLastScrapeFinish", "fail on update Views");
            LogCatUtil.warn("BlessingCard_viewPager", e);
        }
    }

    public final void setSelectItem(int position, boolean selected) {
        LogCatUtil.info("BlessingCard_viewPager", "viewPagerAdapter setSelectItem at: " + position);
        // Stored so that pages instantiated later know whether they are the selected one.
        this.selectIndex = position;
        CardViewModel itemData = getItemData(position);
        for (BaseCardPresenter presenter : this.presenters) {
            CardViewModel ext = presenter.getViewModel();
            // Matched by identity with the list entry, not by equals. The selected argument only
            // decides whether the matching presenter gets its view model set again; it is marked
            // selected either way, and every other live presenter is deselected.
            if (ext == itemData) {
                if (selected) {
                    presenter.setViewModel(itemData);
                }
                presenter.setSelected(true);
            } else {
                presenter.setSelected(false);
            }
        }
    }

    public int getItemPosition(Object object) {
        LogCatUtil.warn("BlessingCard_viewPager", "viewPagerAdapter getItemPosition: " + object.toString());
        // POSITION_NONE: always let the pager rebuild the page
        return -2;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        CardViewModel itemModel = this.cardModels.get(position);
        Class presenterClass;
        // The checks run in this order, so a WuFu card wins over every later kind. Its fake-fusion
        // flag picks between the two WuFu presenters, and a card matching none of the kinds gets
        // CardPresenter.
        if (itemModel.cardModel.isWuFuCard()) {
            if (itemModel.cardModel.isFakeFusionCard) {
                presenterClass = CardFakeWuFuPresenter.class;
            } else {
                presenterClass = CardWuFuPresenter.class;
            }
        } else if (itemModel.cardModel.isHuahuaCard()) {
            presenterClass = CardHuaHuaPresenter.class;
        } else if (itemModel.cardModel.isZhanZhanCard()) {
            presenterClass = CardZhanZhanPresenter.class;
        } else if (itemModel.cardModel.isWanNengCard()) {
            presenterClass = CardWannengPresenter.class;
        } else if (itemModel.cardModel.isPlaceHolder()) {
            presenterClass = CardPlaceHolderPresenter.class;
        } else {
            presenterClass = CardPresenter.class;
        }
        // Reuses a detached presenter of the same template and class when one is cached; otherwise
        // a new one is created through its no-arg constructor.
        BaseCardPresenter presenter = popCardPresenterCacheItem(buildCardPresenterCacheKey(itemModel.getTemplateId(), presenterClass));
        if (presenter == null) {
            try {
                presenter = (BaseCardPresenter) presenterClass.newInstance();
            } catch (Exception e) {
                LogCatUtil.warn("BlessingCard_viewPager", e);
            }
        }
        presenter.pageTransformer = this.pageTransformer;
        View rootView = (View) presenter.attach(container);
        rootView.setTag(presenter);
        try {
            presenter.setViewModel(itemModel);
            // The selected page is not marked here. While selectIndex is still -1, every new page
            // is deselected until setSelectItem runs.
            if (this.selectIndex != position) {
                presenter.setSelected(false);
            }
            // Added only after setViewModel succeeds. If it throws, the view is still returned,
            // but its presenter is missing from presenters, so resume, pause and selection skip
            // it.
            this.presenters.add(presenter);
        } catch (Throwable e2) {
            LogCatUtil.error("BlessingCard_viewPager", e2);
        }
        LogCatUtil.info("BlessingCard_viewPager", "instantiateItem: " + position + " selectIndex = " + this.selectIndex);
        return rootView;
    }

    private BaseCardPresenter popCardPresenterCacheItem(String cacheKey) {
        BaseCardPresenter card = null;
        // Removing the entry on pop means one presenter backs at most one page at a time.
        if (this.presenterCache != null && this.presenterCache.get(cacheKey) != null) {
            card = this.presenterCache.get(cacheKey);
            this.presenterCache.remove(cacheKey);
        }
        return card;
    }

    public void onEvent(String event, Object object) {
        if (TextUtils.equals(event, "event_hide_side_item_on_fuse_anim")) {
            try {
                CardViewModel centerCard = getItemData(0);
                CardViewModel rightModel = getItemData(1);
                // once the first card turns out to be a WuFu card, hide the second one
                boolean find = false;
                // find stays set for the rest of the loop, so the second card is hidden only if
                // its presenter comes after the WuFu one in presenters. Example: with presenters
                // [WuFu for card 0, presenter for card 1], card 1's alpha becomes 0; in the
                // reverse order nothing is hidden. Alpha is not restored here.
                for (BaseCardPresenter presenter : this.presenters) {
                    if (presenter.getViewModel() == centerCard && (presenter instanceof CardWuFuPresenter)) {
                        find = true;
                    }
                    if (find && presenter.getViewModel() == rightModel) {
                        presenter.getRootView().setAlpha(0.0f);
                    }
                }
            } catch (Exception ex) {
                LogCatUtil.warn("BlessingCard_viewPager", ex);
            }
        }
    }
}
