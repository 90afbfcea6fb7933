/*
 * Base fragment for a range-limited envelope form. When its view is created, it applies a default
 * or disk-cached range template to the amount and count inputs. It then starts a background
 * TemplateQueryTask for the template id a subclass supplies, and the server template replaces the
 * default when TemplateResultPoster applies it. Applying any template rebinds the input filters
 * from its limits and then calls the onRangeTemplateBound hook. The fragment also stores a
 * template list and a most-recent-first list of used template ids in shared preferences, under
 * keys built from CacheKeyUtil's prefix. All but the overridable hook methods first ask PatchProxy
 * whether a patch handles the call, and run their own body only when it does not.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.view.NumberInputFilter;
import com.alipay.android.phone.discovery.envelope.common.view.ThankEditText;
import com.alipay.android.phone.discovery.envelope.guess.InputBox;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.android.phone.discovery.envelope.ui.util.CacheKeyUtil;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.giftprod.biz.front.models.GiftCrowdNewTemplateViewInfo;
import com.alipay.giftprod.biz.front.models.GiftNewHbTemplateViewInfo;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.redenvelope.proguard.cache.GuessRangeCacheHelper;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GuessRangeFragment extends Fragment {
	/**
	 * Redirect consulted by every PatchProxy.proxy call in this class; when the proxy reports
	 * isSupported, the local body is skipped.
	 */
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Filled from getArguments() in onCreate; onCreateView reads getArguments() directly instead
	 * of this field.
	 */
	protected Bundle arguments;
    protected ThankEditText messageInput;
    
    /**
     * This class only reads the two boxes: bindTextBoxValidator skips a null box, and
     * checkAmountBox and checkCountBox return false when their own box is null.
     */
    protected InputBox amountBox;
    protected InputBox countBox; 
    
    protected Button sendButton;
    
    protected String logTag;
    /**
     * Template ids, most recent first. TemplateQueryTask loads them from preferences before its
     * request, saveUsedTemplateId trims them to three, and checkUsedTemplateIds drops ids the
     * server no longer lists.
     */
    protected List<String> recentlyUsedIds;
    /**
     * Current limits, set only through setCouponRangeTemplate. Amount limits are in hundredths
     * (checkAmountBox divides them by 100 for display), and the check methods read this field
     * without a null test.
     */
    protected GiftCrowdNewTemplateViewInfo couponRangeTemplate;

	/**
	 * Hook run by TemplateQueryTask on the background thread before the RPC; it does nothing here.
	 */
	public void prepareQuery() {		
	}
	
	/**
	 * Hook that builds the subclass's view; the null returned here becomes onCreateView's result.
	 */
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			super.onCreate(savedInstanceState);
			arguments = getArguments();
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment;
	 * TemplateQueryTask posts its result through it, so the template is applied on that thread.
	 */
	protected Handler mainHandler = new Handler();
	
	/**
	 * Applies the cached or default template synchronously, so the inputs have filters and limits
	 * before the server answers.
	 */
	private void showDefaultData(){
		if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showDefaultData()", new Class[0], Void.TYPE).isSupported) {
			GiftCrowdNewTemplateViewInfo info = getDefaultRangeTemplate();
			setCouponRangeTemplate(info);
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Class[] parameterTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", parameterTypes, View.class);
		if (proxy.isSupported) {
			return (View) proxy.result;
		}
		// The view is built first, then the default template is bound, and only then does the
		// query start; the server template can therefore only replace the default, never be
		// overwritten by it.
		View createdView = createContentView(inflater, container, getArguments());
		showDefaultData();
		loadCouponRangeTemplate();
		return createdView;
	}
	
	/**
	 * Hook for the template id; the null returned here makes loadCouponRangeTemplate skip the
	 * query. The same id keys the disk cache read in getDefaultRangeTemplate.
	 */
	public String getHbTemplateId() {
		return null;
	}
	
	/**
	 * Hook for the value that TemplateQueryTask sends as the request's hbTemplateId.
	 */
	public String getRangeKey() {
		return null;
	}

    private void loadCouponRangeTemplate() {
		if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "loadCouponRangeTemplate()", new Class[0], Void.TYPE)
				.isSupported) {
			String hbTemplateId = getHbTemplateId();
			String range = getRangeKey();
			// With no template id, no query runs and the default template stays in place.
			if (!TextUtils.isEmpty(hbTemplateId)) {
				List codes = new ArrayList<String>();
				codes.add(hbTemplateId);
				BackgroundExecutor.execute(new TemplateQueryTask(this, codes, range, hbTemplateId));
			}
		}
	}
    
    /**
     * Does nothing until a template is set. The limit passed to each filter is 1 plus the length
     * that EnvelopeUiUtil derives from the upper bound, using scale 100 for amounts and 1 for
     * counts. A fresh filter array is set on every call, so each new template rebinds both boxes.
     */
    private void bindTextBoxValidator(){
		if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bindTextBoxValidator()", new Class[0], Void.TYPE).isSupported
				&& couponRangeTemplate != null) {
			if (amountBox != null) {
				int length;
				try {
					length = EnvelopeUiUtil.getDecimalNumberLength(new BigDecimal(couponRangeTemplate.amountUpper), 100);
				} catch (Exception e) {
					LogCatUtil.info(logTag, "bindTextBoxValidator");
					// If the length lookup throws, length becomes 10 and the filter receives 11.
					length = 10;
				}
				
				NumberInputFilter msgFilter = new NumberInputFilter(new AmountFilterListener(this),amountBox.getEditText(),
						1 + length,2);
				amountBox.getEditText().setFilters(new InputFilter[] { msgFilter });
				amountBox.getEditText().setType(0);
			}
			if (countBox != null) {
				// The fallback of 10 is set before the try, so the catch only logs.
				int length = 10;
				try {
					length = EnvelopeUiUtil.getDecimalNumberLength(new BigDecimal(couponRangeTemplate.countUpper), 1);
				} catch (Exception e) {
					LogCatUtil.info(logTag, "bindTextBoxValidator");
				}
				NumberInputFilter msgFilter = new NumberInputFilter(new CountFilterListener(this),countBox.getEditText(),
						1 + length,0);
				countBox.getEditText().setFilters(new InputFilter[] { msgFilter });
				countBox.getEditText().setType(1);
			}
		}
	}
    
	/**
	 * On the main thread, the serialization and commit are handed to BackgroundExecutor. On any
	 * other thread, including the executor's, they run inline.
	 */
	public final void saveCachedTemplateListOnBackground(final List<GiftHbTemplateViewInfo> list) {
		if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "saveCachedTemplateListOnBackground(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				BackgroundExecutor.execute(new Runnable() {
					public static ChangeQuickRedirect patchRedirect;
					
					@Override
					public final void run() {
						if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
							saveCachedTemplateList(list);
						}
					}
				});
			} else {
				saveCachedTemplateList(list);
			}
		}
	}
    
	public final void saveCachedTemplateList(List<GiftHbTemplateViewInfo> list) {
		if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "saveCachedTemplateList(java.util.List)",
				new Class[]{List.class}, Void.TYPE).isSupported) {
			// A null list is stored as an empty JSON array, not skipped.
			if (list == null) {
				list = new ArrayList();
			}
			// If no preferences instance is returned, nothing is saved and no error is logged.
			APSharedPreferences sof = SharedPreferencesManager.getInstance(getActivity(), "com.alipay.android.phone.discovery.envelope");
			if (sof != null) {
				try {
					// Only the first 40 templates are cached
					if (list.size() > 40) {
						list = list.subList(0, 40);
					}
					// Written under the key that readCachedTemplateList reads back.
					String jsonArray = JSONArray.toJSONString(list);
					LogCatLog.d(logTag, "将要存入字符串：" + jsonArray);
					sof.putString(CacheKeyUtil.getKeyPrefix() + "_cached_templates", jsonArray);
					sof.commit();
					return;
				} catch (Exception e) {
					LogCatLog.e(logTag, "saveUsedTemplateIds() 缓存已使用的主题失败：" + e.getMessage());
					e.printStackTrace();
					return;
				}
			}
		}
	}	
	
	/**
	 * The local path always returns a new, non-null list. A missing preferences instance, or any
	 * exception while parsing the stored JSON, is logged and leaves the list empty.
	 */
	public final List<GiftHbTemplateViewInfo> readCachedTemplateList() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "readCachedTemplateList()", new Class[0], List.class);
		if (proxy.isSupported) {
			return (List) proxy.result;
		}
		List<GiftHbTemplateViewInfo> usedTemplateIds = new ArrayList<GiftHbTemplateViewInfo>();
		APSharedPreferences usedThemePreference = SharedPreferencesManager.getInstance(getActivity(), "com.alipay.android.phone.discovery.envelope");
		if (usedThemePreference != null) {
			try {
				String templateIds = usedThemePreference.getString(CacheKeyUtil.getKeyPrefix() + "_cached_templates", "");
				LogCatLog.d(logTag, "读到字符串：" + templateIds);
				usedTemplateIds.addAll(JSON.parseArray(templateIds, GiftHbTemplateViewInfo.class));
			} catch (Exception e) {
				LogCatLog.e(logTag, "readUsedTemplateIds() 读取缓存的已使用主题失败：" + e.getMessage());
				e.printStackTrace();
			}
		}
		return usedTemplateIds;
	}
	
	/**
	 * Moves the id to the front and keeps at most three. For example, [a,b,c] plus b gives
	 * [b,a,c], and [a,b,c] plus d gives [d,a,b,c], trimmed to [d,a,b]. An empty id is ignored.
	 * recentlyUsedIds must already be loaded, which TemplateQueryTask does.
	 */
	public final void saveUsedTemplateId(String str) {
		if (!PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "saveUsedTemplateId(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			if (!TextUtils.isEmpty(str)) {
				if (this.recentlyUsedIds.contains(str)) {
					this.recentlyUsedIds.remove(str);
				}
				this.recentlyUsedIds.add(0, str);
				// Keep only the three most recently used ids
				if (this.recentlyUsedIds.size() > 3) {
					this.recentlyUsedIds = this.recentlyUsedIds.subList(0, 3);
				}
				saveTemplateIdList(this.recentlyUsedIds);
			}
		}
	}	
    
    /**
     * Order matters: the field is set first, so bindTextBoxValidator reads the new limits before
     * the hook sees the template.
     */
    public final void setCouponRangeTemplate(GiftCrowdNewTemplateViewInfo view){
		if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "setmCouponRangeTemplate(com.alipay.giftprod.biz.front.models.GiftCrowdNewTemplateViewInfo)",
				new Class[]{GiftCrowdNewTemplateViewInfo.class}, Void.TYPE).isSupported) {
			couponRangeTemplate = view;
			bindTextBoxValidator();
			onRangeTemplateBound(couponRangeTemplate);
		}
    	
    }
    
	/**
	 * Checks the entered amount against amountLower and amountUpper; on failure it shows a notice
	 * and returns false. An empty amount box always fails with the lower-limit notice, whatever
	 * checkLowerLimit is. When checkLowerLimit is false, only the upper bound applies.
	 */
	public final boolean checkAmountBox(boolean checkLowerLimit) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte((byte) 1), new Byte(checkLowerLimit ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "checkAmountBox(boolean,boolean)",
				new Class[]{Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		if (amountBox == null) {
			return false;
		}
		// Limits are shown with two decimals: amountLower 1 gives 0.01, and amountUpper 10000000
		// gives 100000.00.
		String fen = String.format("%.02f", new Object[]{Double.valueOf(((double) couponRangeTemplate.amountLower) * 1.0d / 100.0d)});
		String most = String.format("%.02f", new Object[]{Double.valueOf(((double) couponRangeTemplate.amountUpper) * 1.0d / 100.0d)});

		String mixPrompt=String.format(getString(ResourceIds.Strings.send_limit_least), new Object[] { fen });
		String endPrompt=",\n"+getString(ResourceIds.Strings.send_limit_least_end);
		if (isInputBoxEmpty(amountBox)) {
			EnvelopeUiUtil.showNotice(getActivity(), mixPrompt + endPrompt);
			return false;
		} else {
			BigDecimal amount;
			// The amount box is parsed at scale 100 only when the count box is empty; otherwise
			// the getDefaultAmount hook supplies the value.
			if (TextUtils.isEmpty(countBox.getInputText())) {
				amount = EnvelopeUiUtil.getDecimalValue(amountBox.getInputText(), 100);
			} else {
				amount = getDefaultAmount();
			}
			// longValue drops any fractional part before the comparison.
			long amountValue = amount.longValue();
			if (amountValue < couponRangeTemplate.amountLower && checkLowerLimit) {
				EnvelopeUiUtil.showNotice(getActivity(), mixPrompt + endPrompt);
				return false;
			} else if (amountValue > couponRangeTemplate.amountUpper) {
				EnvelopeUiUtil.showNotice(getActivity(), String.format(getString(ResourceIds.Strings.send_limit_most), new Object[] { most }) + endPrompt);
				return false;
			} else {
				return true;
			}
		}
	}
	
	private boolean isInputBoxEmpty(InputBox inputBox) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputBox}, this, patchRedirect, false,
				"isInputBoxEmpty(com.alipay.android.phone.discovery.envelope.guess.InputBox)",
				new Class[]{InputBox.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		return TextUtils.isEmpty(inputBox.getInputText());
	}
	
	/**
	 * Drops remembered ids that are missing from the server list and keeps the order of the rest.
	 * For example, [a,b,c] against server ids b, c, d becomes [b,c]. A null or empty server list,
	 * or no remembered ids, leaves everything unchanged, and null items are skipped.
	 */
	public final void checkUsedTemplateIds(List<GiftNewHbTemplateViewInfo> hbTemplateViewInfoNews) {
		if (!PatchProxy.proxy(new Object[]{hbTemplateViewInfoNews}, this, patchRedirect, false, "checkUsedTemplateIds(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
			if (this.recentlyUsedIds != null && this.recentlyUsedIds.size() != 0) {
				List<GiftNewHbTemplateViewInfo> infos = hbTemplateViewInfoNews;
				if (hbTemplateViewInfoNews != null && hbTemplateViewInfoNews.size() != 0) {
					List<String> ids = new ArrayList();
					for (GiftNewHbTemplateViewInfo item : infos) {
						if (item != null) {
							ids.add(item.hbTemplateId);
						}
					}
					List<String> newRecentlyUsedIds = new ArrayList();
					for (String hbTemplateId : this.recentlyUsedIds) {
						if (ids.contains(hbTemplateId)) {
							newRecentlyUsedIds.add(hbTemplateId);
						}
					}
					// The filtered list is a subsequence of the old one, so an equal size means
					// nothing was dropped and no write is needed.
					if (newRecentlyUsedIds.size() != this.recentlyUsedIds.size()) {
						this.recentlyUsedIds = newRecentlyUsedIds;
						saveTemplateIdList(this.recentlyUsedIds);
					}
				}
			}
		}
	}
	
	/**
	 * Hook that TemplateResultPoster calls with the converted default template and list when the
	 * server returns hbtemplates.
	 */
	public void onHbTemplateSelected(GiftHbTemplateViewInfo defaultViewInfo, List<GiftHbTemplateViewInfo> hbTemplateViewInfos){
		
	}
	
	/**
	 * Reads the cached template for getHbTemplateId() and repairs it. Any non-positive bound is
	 * reset, and an inverted pair is reset to both defaults. For example, cached amountLower 500
	 * with amountUpper 0 becomes 500..10000000. Without a cache entry, a new object gets amount
	 * 1..10000000, count 1..500 and crowdDuration 4320.
	 */
	private GiftCrowdNewTemplateViewInfo getDefaultRangeTemplate() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getDefaultRangeTemplate()", new Class[0], GiftCrowdNewTemplateViewInfo.class);
		if (proxy.isSupported) {
			return (GiftCrowdNewTemplateViewInfo) proxy.result;
		}
		GiftCrowdNewTemplateViewInfo cachedInfo = GuessRangeCacheHelper.readFromDisk(getHbTemplateId());
		GiftCrowdNewTemplateViewInfo templateInfo;
		if (cachedInfo == null) {
			templateInfo = new GiftCrowdNewTemplateViewInfo();
		} else {
			templateInfo = cachedInfo;
		}
		// Without a cached template every limit falls back to its default
		if (templateInfo.amountLower <= 0 || cachedInfo == null) {
			templateInfo.amountLower = 1;
		}
		if (templateInfo.amountUpper <= 0 || cachedInfo == null) {
			templateInfo.amountUpper = 10000000;
		}
		// This runs after the single-bound fixes, so a pair still inverted after them is replaced
		// as a whole.
		if (templateInfo.amountLower > templateInfo.amountUpper || cachedInfo == null) {
			templateInfo.amountLower = 1;
			templateInfo.amountUpper = 10000000;
		}
		if (templateInfo.countLower <= 0 || cachedInfo == null) {
			templateInfo.countLower = 1;
		}
		if (templateInfo.countUpper <= 0 || cachedInfo == null) {
			templateInfo.countUpper = 500;
		}
		if (templateInfo.countLower > templateInfo.countUpper || cachedInfo == null) {
			templateInfo.countLower = 1;
			templateInfo.countUpper = 500;
		}
		if (templateInfo.crowdDuration <= 0 || cachedInfo == null) {
			templateInfo.crowdDuration = 4320;
		}
		return templateInfo;
	}
	
	/**
	 * Hook called after each template is bound, for both the default and the server template.
	 */
	public void onRangeTemplateBound(GiftCrowdNewTemplateViewInfo view){
		
	}
	
	/**
	 * Uses getCount, so an empty or unparsable box counts as 0 and fails whenever countLower is at
	 * least 1. With the default limits 1..500, 0 gets the "least" notice with 1, and 501 gets the
	 * "most" notice with 500.
	 */
	public final boolean checkCountBox() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte((byte) 1)}, this, patchRedirect, false,
				"checkCountBox(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		if (countBox == null) {
			return false;
		}
		int count = getCount();
		String endPrompt = ",\n" + getString(ResourceIds.Strings.send_limit_count_end);
		if (count < couponRangeTemplate.countLower) {
			EnvelopeUiUtil.showNotice(getActivity(), String.format(getString(ResourceIds.Strings.send_count_limit_least),
					String.valueOf(couponRangeTemplate.countLower)) + endPrompt);
			return false;
		} else if (count > couponRangeTemplate.countUpper) {
			EnvelopeUiUtil.showNotice(getActivity(), String.format(getString(ResourceIds.Strings.send_count_limit_most),
					String.valueOf(couponRangeTemplate.countUpper)) + endPrompt);
			return false;
		}
		return true;
	}
	
	/**
	 * Hook used by checkAmountBox when the count box has text. Zero here makes the amount 0, which
	 * fails a positive amountLower when checkLowerLimit is true.
	 */
	public BigDecimal getDefaultAmount() {
		return BigDecimal.ZERO;
	}
	
	/**
	 * Any parse failure yields 0, including text beyond the int range, so 99999999999 gives 0.
	 */
	private int getCount(){
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCount()", new Class[0], Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		int count = 0;
		Editable value = countBox.getInputText();
		if (!TextUtils.isEmpty(value)) {
			try {
				count = Integer.parseInt(String.valueOf(value));
			} catch (Exception e) {
			}
		}
		return count;
	}
	
	/**
	 * Written under the recently-used key that readUsedTemplateIds reads back; an unavailable
	 * preferences instance skips the write.
	 */
	private void saveTemplateIdList(List<String> list) {
		if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "saveTemplateIdList(java.util.List)",
				new Class[]{List.class}, Void.TYPE).isSupported) {
			APSharedPreferences sof = SharedPreferencesManager.getInstance(getActivity(), "com.alipay.android.phone.discovery.envelope");
			if (sof != null) {
				try {
					String jsonArray = JSONArray.toJSONString(list);
					LogCatLog.d(logTag, "将要存入字符串：" + jsonArray);
					sof.putString(CacheKeyUtil.getKeyPrefix() + "_recently_used_templates", jsonArray);
					sof.commit();
					return;
				} catch (Exception e) {
					LogCatLog.e(logTag, "saveUsedTemplateIds() 缓存已使用的主题失败：" + e.getMessage());
					e.printStackTrace();
					return;
				}
			}
		}
	}
	
	/**
	 * The local path always returns a new, non-null list; an exception while parsing is logged and
	 * leaves it empty.
	 */
	public final List<String> readUsedTemplateIds() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "readUsedTemplateIds()", new Class[0], List.class);
		if (proxy.isSupported) {
			return (List) proxy.result;
		}
		List<String> usedTemplateIds = new ArrayList<String>();
		APSharedPreferences usedThemePreference = SharedPreferencesManager.getInstance(getActivity(), "com.alipay.android.phone.discovery.envelope");
		if (usedThemePreference != null) {
			String templateIds = usedThemePreference.getString(CacheKeyUtil.getKeyPrefix() + "_recently_used_templates", "");
			LogCatLog.d(logTag, "读到字符串：" + templateIds);
			try {
				usedTemplateIds.addAll(JSON.parseArray(templateIds, String.class));
			} catch (Exception e) {
				LogCatLog.e(logTag, "readUsedTemplateIds() 读取缓存的已使用主题失败：" + e.getMessage());
				e.printStackTrace();
			}
		}
		return usedTemplateIds;
	}	
}
