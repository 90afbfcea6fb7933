/*
 * Renders one ranking section of a list as a title row, stock rows, or a single loading
 * placeholder, fetches its rows with RankingRequest, and keeps the last non-null response in a
 * disk cache. onCreate seeds cellResult from that cache, keyed by template and cell id, so rows
 * can appear before any reply. onResume fires an immediate refresh and starts a repeating loop
 * task; onPause stops the loop. Refresh and loop requests both answer through the ResponseCallBack
 * methods here. These set dataLoaded, replace cellResult on success, and tell the refresh manager
 * to show or hide the group. onDisplay, doExposure and the click handlers all map positions to row
 * types through getItemType, read against the current cellResult.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.result.SecuQuotationRankingResult;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.NoMultiClickListener;
import com.belrovia.wealth.stock.common.Utils.ColorUtils;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.URLUtils;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockplate.model.BaseModel;
import com.belrovia.wealth.stock.stockplate.model.RankingChildCellResult;
import com.belrovia.wealth.stock.stockplate.model.RankingModel;
import com.belrovia.wealth.stock.stockplate.model.TitleModel;
import com.belrovia.wealth.stock.stockplate.request.RankingRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.HashMap;
import java.util.Map;

public class RankingSingleChildCell extends BaseChildCell implements ResponseCallBack {
	/**
	 * Base of the disk-cache key; onCreate appends the template id and cell id, so each cell reads
	 * and writes its own entry.
	 */
	private String cacheKey = "ranking_cache_key";
	/**
	 * The polling request and the refresh request are held apart, so either one can be cancelled
	 * without dropping the other.
	 */
	private RankingRequest loopRequest;
	private RankingRequest refreshRequest;
	/**
	 * Current rows, replaced as a whole on each non-null success, so click handlers re-read it
	 * instead of keeping rows from bind time.
	 */
	RankingChildCellResult cellResult;
	public String rankingId = "";
	private String templateId;
	private String requestType = "SINGLE";
	/**
	 * Set by every callback: success, failure or update. Once it is true, an empty result yields
	 * zero rows instead of the loading placeholder.
	 */
	private boolean dataLoaded;

	public RankingSingleChildCell(String rankingId) {
		super();
		this.rankingId = rankingId;
		Logger.info("RankingChildCell", "[stock_quotation_rank]", ":::init");
	}

	@Override
	public int getChildCellTypeCount() {
		// Three layouts, matching getItemType: 0 for the loading view, 1 for the title, 2 for a
		// ranking row.
		return 3;
	}

	@Override
	public int getChildCellType(int position) {
		return getItemType(position);
	}

	@Override
	public int getChildCellItemCount() {
		// Empty before any reply gives one placeholder row and empty after a reply gives none;
		// otherwise there is one row per model, e.g. a title plus ten stocks gives 11.
		return isEmpty() ? (dataLoaded ? 0 : 1) : cellResult.modelList.size();
	}

	@Override
	public View onDisplay(View convertView, int position) {
		View view = null;
		// Each branch reuses convertView only when its root id matches that layout; otherwise it
		// inflates a fresh view and attaches a new holder as its tag.
		switch (getItemType(position)) {
		case 1:
			TitleHolder tHolder;
			view = convertView;
			// The title branch also checks the tag type before casting, so a recycled view without
			// a TitleHolder is inflated again.
			if (view != null && view.getId() == R.id.title_root_container && view.getTag() != null
				&& view.getTag() instanceof TitleHolder) {
				tHolder = (TitleHolder) view.getTag();
			} else {
				view = mLayoutInflater.inflate(R.layout.stockplate_cell_title_view, null);
				tHolder = new TitleHolder();
				tHolder.container = (StockRelativeLayout) view.findViewById(R.id.title_container);
				tHolder.title = (StockTextView) view.findViewById(R.id.title_content);
				tHolder.arrow = (APImageView) view.findViewById(R.id.title_arrow);
				tHolder.splitLine = (StockSplitView) view.findViewById(R.id.split_view);
				view.setTag(tHolder);
			}
			// Colors and backgrounds are reapplied on every bind, so recycled views pick up the
			// current resources.
			tHolder.container.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
			tHolder.title.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
			tHolder.splitLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));
			if (!isEmpty()) {
				final TitleModel model = (TitleModel) cellResult.modelList.get(position);
				tHolder.title.setText(model.title);
				// The handler keeps the model bound here. A click sends the cell-level SPM click
				// and opens actionUrl through SchemeService, after SchemeUtils replacement and an
				// appended theme query; an empty URL is only logged.
				tHolder.container.setOnClickListener(new NoMultiClickListener() {
					@Override
					public final void onNoMultiClick() {
						if (model != null && !TextUtils.isEmpty(model.actionUrl)) {
							SpmTracker.click(
								RankingSingleChildCell.this,
								cellResult.getSpmId(),
								Constants.MONITOR_BIZ_CODE);
							Logger.info(mTag, "[stock_quotation_rank]",
								"....title...actionUrl is=" + model.actionUrl);
							SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance()
								.getMicroApplicationContext()
								.findServiceByInterface(SchemeService.class.getName());
							schemeService.process(Uri.parse(URLUtils
								.appendThemeQuery(SchemeUtils.replaceUrl(model.actionUrl))));
						} else {
							Logger.error(mTag, "[stock_quotation_rank]", "...actionUrl is Empty");
						}
					}
				});
			}
			return view;

		case 2:
			RankingViewHolder vHolder;
			view = convertView;
			if (view != null && view.getId() == R.id.ranking_root_container) {
				vHolder = (RankingViewHolder) view.getTag();
			} else {
				view = mLayoutInflater.inflate(R.layout.stockplate_cell_ranking_view, null);
				vHolder = new RankingViewHolder();
				vHolder.container = (StockRelativeLayout) view.findViewById(R.id.ranking_container);
				vHolder.areaView = (StockTextView) view.findViewById(R.id.stock_area);
				vHolder.titleView = (AutofitTextView) view.findViewById(R.id.stock_title);
				vHolder.codeView = (StockTextView) view.findViewById(R.id.stock_code);
				vHolder.priceView = (AutofitTextView) view.findViewById(R.id.stock_price);
				vHolder.percentView = (AutofitTextView) view.findViewById(R.id.stock_percent);
				vHolder.splitLine = (APView) view.findViewById(R.id.horizontal_split_line_view);
				view.setTag(vHolder);
			}
			vHolder.container.setBackgroundResource(R.drawable.stock_plate_cell_background_drawable);
			vHolder.areaView.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_area_text_color));
			vHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
			vHolder.codeView.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_code_color));
			vHolder.priceView.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
			vHolder.splitLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));
			if (!isEmpty()) {
				RankingModel model = (RankingModel) cellResult.modelList.get(position);
				// set different color for value
				int color = ContextCompat.getColor(mContext, R.color.stock_plate_cell_flat_color);
				// valueChange picks the percent color: -1 gives the decline color, 1 the raise
				// color, and any other value (0 included) the flat color.
				int change = model.valueChange;
				if (change == -1) {
					color = ContextCompat.getColor(mContext, R.color.stock_plate_cell_decline_color);
				} else if (change == 1) {
					color = ContextCompat.getColor(mContext, R.color.stock_plate_cell_raise_color);
				}
				vHolder.percentView.setTextColor(color);

				// set text
				vHolder.titleView.setText(model.title);
				vHolder.codeView.setText(model.code);
				vHolder.priceView.setText(model.price);
				vHolder.percentView.setText(model.percent);

				// area 背景色: bgColor 为空时使用默认背景色, 否则使用 bgColor
				String bgColor = model.areaBgColor;
				final TextView areaView = vHolder.areaView;
				String areaText = model.areaTxt;
				// With no area text the badge is hidden. With text, an empty areaBgColor uses the
				// default color resource; otherwise ColorUtils parses it, with that resource as
				// fallback.
				if (TextUtils.isEmpty(areaText)) {
					areaView.setText("");
					areaView.setVisibility(View.GONE);
				} else {
					areaView.setText(areaText);
					areaView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(bgColor)) { // 空使用默认背景色
						areaView
							.setBackgroundColor(mContext.getResources().getColor(
								R.color.stock_plate_cell_area_background_color));
					} else {
						areaView.setBackgroundColor(ColorUtils.parseColor(bgColor, R.color.stock_plate_cell_area_background_color));
					}
				}

				vHolder.container.setOnClickListener(new NoMultiClickListener() {
					@Override
					public final void onNoMultiClick() {
						// The type is re-checked and the model re-read when the click happens,
						// because a later response may have replaced cellResult since this row was
						// bound. The position may then point at a title or past the end.
						if (getItemType(position) != 2) {
							Logger.error(mTag, "[stock_quotation_rank]", ".....isRankingChildCellResultEmpty is true");
						} else {
							RankingModel model = (RankingModel) cellResult.modelList.get(position);
							if (model == null || TextUtils.isEmpty(model.actionUrl)) {
								Logger.error(mTag, "[stock_quotation_rank]", "......model is null Or model.actionUrl is null");
							} else {
								// The stock code goes out as ob_id with the per-position SPM id
								// before the jump to actionUrl.
								Map<String, String> map = new HashMap<String, String>();
								map.put("ob_id", model.code);
								map.put("ob_type", "stock");
								SpmTracker.click(
									RankingSingleChildCell.this,
									cellResult.getSpmId(position),
									Constants.MONITOR_BIZ_CODE,
									map);
								Logger.info(mTag, "[stock_quotation_rank]",
									"....container...actionUrl is=" + model.actionUrl);
								CommonUtils.jumpToPageBySchemeUrl(model.actionUrl);
							}
						}
					}
				});
			}
			return view;

		default:
			// Loading & retry view
			DefaultViewHolder dHolder;
			view = convertView;
			if (view != null && view.getId() == R.id.default_bg_container) {
				dHolder = (DefaultViewHolder) view.getTag();
			} else {
				view = mLayoutInflater.inflate(R.layout.stockplate_cell_default_view_layout, null);
				dHolder = new DefaultViewHolder();
				dHolder.container = (StockRelativeLayout) view.findViewById(R.id.title_container);
				dHolder.title = (StockTextView) view.findViewById(R.id.title_content);
				dHolder.arrow = (APImageView) view.findViewById(R.id.title_arrow);
				dHolder.splitLine = (StockSplitView) view.findViewById(R.id.split_view);
				dHolder.defaultView = (AFModuleLoadingView) view.findViewById(R.id.default_bg_view);
				view.setTag(dHolder);
			}
			dHolder.container.setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
			dHolder.title.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
			dHolder.splitLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));
			dHolder.defaultView.toggleToDay();
			dHolder.defaultView.postInvalidate();
			// The placeholder is switched to state 4 once any reply has come in or rows exist;
			// before that it is left in its current state.
			if (dataLoaded) {
				dHolder.defaultView.showState(4);
				return view;
			}
			if (!isEmpty()) {
				dHolder.defaultView.showState(4);
			}
			return view;
		}
	}

	@Override
	@MainThread
	public void onRefresh() {
		// Cancelling first keeps at most one refresh request alive; the refresh manager is told a
		// refresh began before the new request runs.
		cancelRefreshRequest();
		mTransformerRefreshManager.registerRefresh(mCellId);
		String templateId = TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId();
		refreshRequest = new RankingRequest(mCellId, templateId, mRequestPara, requestType);
		refreshRequest.setCallBack(this);
		refreshRequest.execute();
	}

	private void cancelRefreshRequest() {
		if (refreshRequest != null) {
			refreshRequest.cancel();
			refreshRequest = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume refreshes at once and then starts polling with (5, 5). onPause stops polling but
		// leaves an in-flight refresh alone, while onDestroy cancels both requests.
		onRefresh();
		// 启动轮训任务
		startLoopTaskDelay(5, 5);
	}

	@Override
	public void onPause() {
		super.onPause();
		stopLoopTask();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRefreshRequest();
		cancelLoopRequest();
	}

	@Override
	@WorkerThread
	public void loopTask() {
		// Runs on a worker thread and cancels any previous loop request first; any throwable is
		// logged and does not escape loopTask.
		try {
			cancelLoopRequest();
			loopRequest = new RankingRequest(mCellId, templateId, mRequestPara, requestType);
			loopRequest.setCallBack(this);
			loopRequest.execute();
		} catch (Throwable e) {
			Logger.debug(mTag, "[stock_quotation_rank]", "requestDataInLoopThread, throwable: " + e);
		}
	}

	private void cancelLoopRequest() {
		try {
			if (loopRequest != null) {
				loopRequest.cancel();
				loopRequest = null;
			}
		} catch (Throwable e) {
			Logger.debug(mTag, "[stock_quotation_rank]", "requestDataInLoopThread, throwable: " + e);
		}
	}

	@Override
	public void onCreate(Context context, CellBasicInfo cellBasicInfo,
		Map<String, String> transformerCellItemData) {
		super.onCreate(context, cellBasicInfo, transformerCellItemData);
		mTag = "RankingChildCell";
		templateId = TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId();
		// Example: template T1 and cell C9 give the key ranking_cache_key_T1_C9.
		cacheKey += ("_" + templateId + "_" + mCellId);
		SecuQuotationRankingResult responseResult = StockDiskCacheManager.INSTANCE.get(
			cacheKey, SecuQuotationRankingResult.class);
		cellResult = new RankingChildCellResult(responseResult);
	}

	@Override
	public final void onFailure(Exception e, RpcTask rpcTask) {
		// Failure and update both count as loaded and defer to notifyDataReceived, which keeps any
		// cached rows and hides the group only when there are none.
		dataLoaded = true;
		notifyDataReceived();
	}

	@Override
	public final void onUpdate(Object obj) {
		dataLoaded = true;
		notifyDataReceived();
	}

	@Override
	public final void onSuccess(Object obj) {
		SecuQuotationRankingResult responseResult = (SecuQuotationRankingResult) obj;
		dataLoaded = true;
		// A null response keeps the previous rows, cached or fetched, but still counts as loaded.
		if (responseResult != null) {
			if (isEmpty()) {
				// The group is shown again only when there were no rows before.
				setGroupVisibility(true);
			}
			// Update the cache
			StockDiskCacheManager.INSTANCE.put(cacheKey, responseResult);
			cellResult = new RankingChildCellResult(responseResult);
		}

		// Update UI
		mTransformerRefreshManager.dataReceived(mCellId);
		// While the list scrolls, the data-set change is skipped and the new cellResult is used by
		// the next bind.
		if (!isScrolling()) {
			mTransformerRefreshManager.doNotifyDataSetChange();
		}
	}

	@Override
	public void doExposure(int startPosition) {
		super.doExposure(startPosition);
		Logger.debug("WJM_EX", "[stock_quotation_rank]", "Rank: " + startPosition);
		// Title rows are exposed with the cell-level SPM id. Stock rows add the stock code as
		// ob_id and use the per-position SPM id. Loading rows send nothing.
		if (cellResult != null && cellResult.modelList != null) {
			switch (getItemType(startPosition)) {
			case 1: // title
				SpmTracker.expose(
					RankingSingleChildCell.this,
					cellResult.getSpmId(),
					Constants.MONITOR_BIZ_CODE);
				break;
			case 2: // content
				if (!isEmpty()) {
					RankingModel model = (RankingModel) cellResult.modelList.get(startPosition);
					Map<String, String> map = new HashMap<String, String>();
					map.put("ob_id", model.code);
					map.put("ob_type", "stock");
					SpmTracker.expose(
						RankingSingleChildCell.this,
						cellResult.getSpmId(startPosition),
						Constants.MONITOR_BIZ_CODE,
						map);
				}
				break;
			default:
				// skip
			}
		} else {
			Logger.debug("RankingChildCell", "[stock_quotation_rank]", "exposure model is null");
		}
	}

	/**
	 * True for a missing result, a missing list or zero rows; row count, row type and every bind
	 * decision depend on it.
	 */
	final boolean isEmpty() {
		return cellResult == null
			|| cellResult.modelList == null
			|| cellResult.modelList.size() == 0;
	}

	// 0: loading/empty view, 1: title, 2: ranking item
	private int getItemType(int position) {
		// Positions at or past the list size and null models map to 0. A model with viewType 0 is
		// a title (1) and any other viewType a stock row (2). Example: [title, stock] gives 1 at
		// 0, 2 at 1 and 0 at 2.
		int result = 0;
		if (!isEmpty()) {
			if (position >= cellResult.modelList.size()) {
				result = 0;
			} else {
				BaseModel model = cellResult.modelList.get(position);
				result = model == null ? 0
					: (model.viewType == 0 ? 1 : 2);
			}
		}
		return result;
	}

	/**
	 * With no rows the refresh manager is told the fetch failed, the group is hidden and the list
	 * refreshed; onSuccess shows the group again when rows later reach an empty cell.
	 */
	private void notifyDataReceived() {
		if (isEmpty()) {
			mTransformerRefreshManager.dataReceivedFail(mCellId);
			setGroupVisibility(false);
			mTransformerRefreshManager.doNotifyDataSetChange();
		} else {
			mTransformerRefreshManager.dataReceived(mCellId);
		}
	}

	/**
	 * Child views of a ranking row, kept as the row's tag so a recycled row skips findViewById.
	 */
	static final class RankingViewHolder {
		StockRelativeLayout container;
		StockTextView areaView;
		AutofitTextView titleView;
		StockTextView codeView;
		AutofitTextView priceView;
		AutofitTextView percentView;
		APView splitLine;
	}
}
