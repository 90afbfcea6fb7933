/*
 * Mediates between TemplateView2 and a TemplateLoaderImpl it creates for itself: user actions show
 * the loading state and start loads, and the loader's callbacks update the view. selectedTag holds
 * the label being shown. It is set from the initial result or by selectLabel, supplies the tag for
 * loadPage, and lets page results and errors for another tag be ignored. Callbacks arrive on the
 * loader's worker thread and call the view directly.
 */
package com.alipay.mobile.redenvelope.proguard.presenter;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.templates.view.TemplateView2;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplatePageResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.loader.TemplateLoader;
import com.alipay.mobile.redenvelope.proguard.loader.TemplateLoaderImpl;

public final class TemplatePresenterImpl implements TemplatePresenter {
    public static ChangeQuickRedirect quickRedirect;
    private TemplateView2 view;
    private TemplateLoader loader; 
    /**
     * Null until onInitSuccess or selectLabel sets it; while null, loadPage hands null to the
     * loader and every page result is accepted.
     */
    private GiftTagViewInfo selectedTag;
    
    public TemplatePresenterImpl(TemplateView2 view) {
    	this.view = view;
    	// Passing this routes the loader's callbacks back to this presenter.
    	this.loader = new TemplateLoaderImpl(this);
    }
    
    @Override
	public final void onEnterPage() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onEnterPage()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
		// Loading is shown before the request so that either init callback can hide it.
		view.showLoading();
		loader.initData();
	}
    
    @Override
	public final void loadPage(int offset) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(offset), Integer.valueOf(30)}, this, quickRedirect, false, "loadTemplateByPage(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
        } else {
        	GiftTagViewInfo selectedLabel = selectedTag;
        	// A second proxy check, keyed by the three-argument signature, guards the hand-off of
        	// the current selection to the loader.
        	if (PatchProxy.proxy(new Object[]{selectedLabel, Integer.valueOf(offset), Integer.valueOf(30)}, this, quickRedirect, false, "loadTemplateByPage(com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo,int,int)", new Class[]{GiftTagViewInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
        	} else {
        		loader.loadTemplateByPage(selectedLabel, offset);
        	}
        }
    }

	@Override
	public final void onLoadPageSuccess(GiftHbTemplatePageResult pageResult) {
        // A null result returns without hiding the loading state.
        if (PatchProxy.proxy(new Object[]{pageResult}, this, quickRedirect, false, "onLoadPageSuccess(com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplatePageResult)", new Class[]{GiftHbTemplatePageResult.class}, Void.TYPE).isSupported || pageResult == null) {
            return;
        }
        view.hideLoading();
        String tagId = pageResult.tagId;
        // Discards a page whose tagId differs from the current selection, e.g. after selecting tag
        // A and then tag B, a late page for A is ignored; loading is hidden either way.
        if (selectedTag == null || TextUtils.equals(selectedTag.tagId, tagId)) {
        	// Integer.parseInt throws NumberFormatException if offset is null or not numeric.
        	view.loadPageSuccess(pageResult.hasNest, pageResult.hbTemplates, Integer.parseInt(pageResult.offset));
        }
	}

	@Override
	public final void onInitSuccess(GiftHbTemplateResult hbTemplateAll) {
		if (PatchProxy.proxy(new Object[]{hbTemplateAll}, this, quickRedirect, false, "onInitSuccess(com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateResult)", new Class[]{GiftHbTemplateResult.class}, Void.TYPE).isSupported) {
            return;
        }
		// The server's current tag becomes the selection, so later loadPage calls page within it.
		selectedTag = hbTemplateAll.currentTag; 
        view.renderLabelList(hbTemplateAll.tags);
        view.renderLabelDetail(hbTemplateAll.hbTemplates, hbTemplateAll.recommendHbtemplates, hbTemplateAll.moduleName, hbTemplateAll.hasNext, Integer.parseInt(hbTemplateAll.offset));
        view.hideLoading();
        view.hideInitError();
	}

	@Override
	public final void selectLabel(GiftTagViewInfo label) {
        if (PatchProxy.proxy(new Object[]{label}, this, quickRedirect, false, "selectLabel(com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo)", new Class[]{GiftTagViewInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        view.showLoading();
        // The selection changes before the request so the response filter compares against the new
        // label; offset 0 starts at its first page.
        selectedTag=label;
        loader.loadTemplateByPage(label, 0);
	}

	@Override
	public final GiftTagViewInfo getSelectedLabel() {
		return selectedTag;
	}

	@Override
	public final void onLoadPageError(GiftTagViewInfo labelInfo) {
        if (PatchProxy.proxy(new Object[]{labelInfo}, this, quickRedirect, false, "onLoadPageError(com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo)", new Class[]{GiftTagViewInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loading is hidden even when the error is then ignored for a stale tag.
        view.hideLoading();
        // A null labelInfo or null selectedTag still reaches showLabelPageLoadError; only a mismatched tag id
        // skips it.
        if (labelInfo == null || selectedTag == null || TextUtils.equals(selectedTag.tagId, labelInfo.tagId)) {
        	view.showLabelPageLoadError(labelInfo);
        }
	}

	@Override
	public final void onInitError() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onInitError()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        view.hideLoading();
        view.showInitError();
	}
}
