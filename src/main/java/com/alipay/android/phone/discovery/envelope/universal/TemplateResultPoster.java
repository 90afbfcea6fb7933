/*
 * Main-thread half of the template query. Given the RPC result, it applies the first range
 * template to the fragment, caches the converted template list when success is set, prunes
 * remembered ids, and reports the default template and list to onHbTemplateSelected. A null result
 * does nothing, so the fragment keeps its default or cached range.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.giftprod.biz.front.models.GiftCrowdNewTemplateViewInfo;
import com.alipay.giftprod.biz.front.models.GiftNewTemplateInfoResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.util.List;

public final class TemplateResultPoster implements Runnable {
	public static ChangeQuickRedirect patchRedirect;
	final GiftNewTemplateInfoResult result;
	final TemplateQueryTask query;
	TemplateResultPoster(TemplateQueryTask query, GiftNewTemplateInfoResult result) {
		this.query = query;
		this.result = result;
	}

	@Override
	public final void run() {
		// A patch that handles run replaces this whole step.
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE)
				.isSupported) {
			return;
		}
		if (result != null) {
			// The template is applied first, so the filters and the onRangeTemplateBound hook
			// reflect server limits before the other callbacks run.
			if (this.result.templateInfoList.size() > 0) {
				this.query.fragment
						.setCouponRangeTemplate(this.result.templateInfoList.get(0));
			}
			// Caching depends on success, while pruning and selection below depend only on
			// hbtemplates being non-null.
			if (this.result.success) {
				List<GiftHbTemplateViewInfo> list = EnvelopeUiUtil.convertNewList2OldViewTemplateList(this.result.hbtemplates);
				// This runs on the main thread, so the save is handed to BackgroundExecutor.
				this.query.fragment.saveCachedTemplateListOnBackground(list);
			}
			if (this.result.hbtemplates != null) {
				this.query.fragment.checkUsedTemplateIds(this.result.hbtemplates);
				this.query.fragment.onHbTemplateSelected(
						EnvelopeUiUtil.convertNew2OldViewTemplate(this.result.hbTemplateViewInfo),
						EnvelopeUiUtil.convertNewList2OldViewTemplateList(this.result.hbtemplates));
			}
		}
	}
}
