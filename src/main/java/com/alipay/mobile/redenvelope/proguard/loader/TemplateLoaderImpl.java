/*
 * Fetches template data over RPC on a background thread and reports each outcome to the presenter
 * given at construction. initData asks for the full template set of product code
 * CROWD_COMMON_CASH, and loadTemplateByPage asks for one page of a tag starting at an offset. Both
 * methods return at once; the presenter's success or error callback is invoked later from the
 * worker thread.
 */
package com.alipay.mobile.redenvelope.proguard.loader;

import android.text.TextUtils;

import com.alipay.giftprod.biz.shared.gw.GiftHbTemplateService;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplatePageReq;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplatePageResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateReq;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.redenvelope.proguard.presenter.TemplatePresenter;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class TemplateLoaderImpl implements TemplateLoader {
	/**
	 * Shared by this class's PatchProxy checks; when a check reports isSupported, the method body
	 * is skipped and no request is sent.
	 */
	public static ChangeQuickRedirect quickRedirect;
	TemplatePresenter presenter;
    
    public TemplateLoaderImpl(TemplatePresenter presenter) {
    	this.presenter = presenter;
    }

	@Override
	public final void initData() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "initData()", new Class[0], Void.TYPE).isSupported) {
		} else {
			BackgroundExecutor.execute(new Runnable() {
				public static ChangeQuickRedirect quickRedirect;
				
				@Override
				public final void run() {
					if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					} else {
						GiftHbTemplateReq req = new GiftHbTemplateReq();
						req.prodCode = "CROWD_COMMON_CASH";
						GiftHbTemplateService service = AlipayServices.getRpcProxy(GiftHbTemplateService.class);
						try {
							GiftHbTemplateResult hbTemplateAll = service.getHbTemplateAll(req);
							// A response missing currentTag, tags or hbTemplates counts as a
							// failure, so onInitSuccess can read those three fields without null
							// checks; recommendHbtemplates, moduleName and offset are not checked
							// here.
							if (hbTemplateAll == null || hbTemplateAll.currentTag == null || hbTemplateAll.tags == null || hbTemplateAll.hbTemplates == null) {
								presenter.onInitError();
							} else {
								presenter.onInitSuccess(hbTemplateAll);
							}
						} catch (RpcException e) {
							presenter.onInitError();
						}
					}
				}
			});
		}
	}
    
    @Override
    public final void loadTemplateByPage(final GiftTagViewInfo tagViewInfo, final int offset) {
        // The 30 given to the proxy check is not part of the request, which carries only tagId and
        // offset.
        if (PatchProxy.proxy(new Object[]{tagViewInfo, Integer.valueOf(offset), Integer.valueOf(30)}, this, quickRedirect, false, "loadTemplateByPage(com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo,int,int)", new Class[]{GiftTagViewInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
        } else {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;
                
                @Override
                public final void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    } else {
                        GiftHbTemplatePageReq req = new GiftHbTemplatePageReq();
                        // tagViewInfo is read here on the worker thread, so a null tag throws
                        // NullPointerException, which the RpcException handler does not catch.
                        req.tagId = tagViewInfo.tagId;
                        // The offset travels as a decimal string, e.g. 30 becomes "30".
                        req.offset = String.valueOf(offset);
                        GiftHbTemplateService service = AlipayServices.getRpcProxy(GiftHbTemplateService.class);
                        try {
                            GiftHbTemplatePageResult tagHbTemplateByPage = service.getTagHbTemplateByPage(req);
                            // Only resultCode "1000" counts as success; a null result or a null
                            // code takes the error path.
                            if (tagHbTemplateByPage != null && TextUtils.equals(tagHbTemplateByPage.resultCode, "1000")) {
                            	presenter.onLoadPageSuccess(tagHbTemplateByPage);
                            } else {
                            	// The requested tag is passed back so the presenter can drop
                            	// errors for a tag that is no longer selected.
                            	presenter.onLoadPageError(tagViewInfo);
                            }
                        } catch (RpcException e) {
                        	presenter.onLoadPageError(tagViewInfo);
                        }
                    }
                }
            });
        }
    }
}
