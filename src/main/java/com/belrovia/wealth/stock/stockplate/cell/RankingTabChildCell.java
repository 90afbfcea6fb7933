/*
 * Shows a ranked list of stock quotes as one cell of a templated page, first from a disk-cached
 * result and then from network responses. onCreate builds a per-template, per-cell cache key and
 * loads any cached result into cellResult. onSuccess writes each new result back to that cache and
 * rebuilds cellResult. resolveItemType maps each list position to one of five row kinds; the
 * adapter hooks and onDisplay both use it to reuse or inflate views through holders. Selection,
 * resume and pause start and stop a polling loop, and onResume re-arms the click flags that allow
 * one navigation per resume.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.result.SecuQuotationRankingResult;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ColorUtils;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.URLUtils;
import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockplate.model.BaseModel;
import com.belrovia.wealth.stock.stockplate.model.RankingChildCellResult;
import com.belrovia.wealth.stock.stockplate.model.RankingModel;
import com.belrovia.wealth.stock.stockplate.model.RankingMoreModel;
import com.belrovia.wealth.stock.stockplate.model.TitleLineModel;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stock.stockplate.request.RankingRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.HashMap;
import java.util.Map;

public class RankingTabChildCell extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener{

	/**
	 * Item count while the result is empty: a single default row that shows the loading or failure
	 * state.
	 */
	private final static int NO_DATA_TYPE_NUM = 1;
	/**
	 * Row count whenever data exists. Positions past the model list become invisible placeholders,
	 * so a list of 5 models gives 2 placeholder rows at positions 5 and 6.
	 */
	private final static int NORMAL_TYPE_NUM = 7;
	/**
	 * View type ids returned by resolveItemType. getChildCellTypeCount reports 5 to cover ids 0
	 * through 4.
	 */
	private final static int ITEM_TYPE_DEFAULT_VIEW = 0;
	private final static int ITEM_TYPE_TITLE = 1;
	private final static int ITEM_TYPE_RANKING_VIEW = 2;
	private final static int ITEM_TYPE_MORE = 3;
	private final static int ITEM_TYPE_NO_DATA_VIEW = 4;

	// model types delivered in the ranking result
	private final static int MODEL_TYPE_TITLE = 2;
	/**
	 * Compared with BaseModel.viewType in resolveItemType; any other viewType is drawn as a
	 * ranking row.
	 */
	private final static int MODEL_TYPE_MORE = 3;

	/**
	 * onCreate extends this prefix with the template id and cell id, and each call appends another
	 * suffix.
	 */
	private String  cacheKey = "ranking_cache_key" ;
	private String templateId;
	/**
	 * Replaced in onCreate. A value of "TAB" (any case) changes how the title and default rows
	 * look and limits onRefresh to the selected tab.
	 */
	private String parentType = "SINGLE";
	public String cardType ="";
	/**
	 * Set in onResume and cleared after the first title or "more" navigation, so later taps do
	 * nothing until the next resume.
	 */
	boolean clickable;
	/**
	 * Works like clickable, but for taps on ranking rows.
	 */
	boolean containerClickable;
	/**
	 * Models built from the cached or latest result. Replaced on every successful non-null
	 * response and read by every position lookup.
	 */
	RankingChildCellResult cellResult ;

	/**
	 * View references for one ranking row, stored as the row view's tag so a recycled view can be
	 * bound again without findViewById.
	 */
	static final class RankingViewHolder {
		StockRelativeLayout containerLayout;
		StockTextView areaText;
		AutofitTextView titleText;
		StockTextView codeText;
		AutofitTextView priceText;
		AutofitTextView percentText;
		APView splitLine;
	}


	/**
	 * The card type decides which percent field, colour rule and title text the rows use.
	 */
	public RankingTabChildCell(String cardType) {
		this.cardType = cardType;
		Logger.info("RankingChildCell", "[stock_quotation_rank]",":::init");
	}

	@Override
	public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map requestPara) {
		super.onCreate(context, cellBasicInfo, requestPara);
		mTag = "RankingChildCell";
		parentType = cellBasicInfo.getParentType();
		templateId = TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId();
		if(TextUtils.isEmpty(templateId)){
			templateId = "";
		}
		// Joins template id and cell id so each cell on each template caches on its own.
		// TextUtils.isEmpty above also maps a null id to "", so the key never contains the text
		// null.
		cacheKey = cacheKey + "_" + templateId + "_" + mCellId;
		// The cached result is read before any request, so earlier data can be shown at once.
		SecuQuotationRankingResult result =  StockDiskCacheManager.INSTANCE.get(cacheKey, SecuQuotationRankingResult.class);
		cellResult = new RankingChildCellResult(result, this.cardType, this.parentType);
	}

	@Override
	public View onDisplay(View convertView, int pos) {
		// Uses the same mapping as getChildCellType, so the recycled convertView offered by the
		// list matches this row kind.
		int type = resolveItemType(pos);
		switch (type) {
		case ITEM_TYPE_TITLE:
			TitleLineHolder titleLineHolder;
			// A view is reused only if it has the title root id and a TitleLineHolder tag;
			// anything else is inflated fresh.
			if (convertView == null || convertView.getId() != R.id.ranking_tab_title_root_container  || convertView.getTag() == null || !(convertView.getTag() instanceof TitleLineHolder)) {
				titleLineHolder = new TitleLineHolder();
				convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_titleline_view, null);
				titleLineHolder.rootLayout = (StockRelativeLayout) convertView.findViewById(R.id.title_container);
				titleLineHolder.titleView = (StockTextView) convertView.findViewById(R.id.title_left);
				titleLineHolder.arrowView = (StockTextView) convertView.findViewById(R.id.title_mid);
				titleLineHolder.valueView = (StockTextView) convertView.findViewById(R.id.title_right);

				titleLineHolder.actionContainer = (StockRelativeLayout) convertView.findViewById(R.id.top_container);
				titleLineHolder.actionView = (StockTextView) convertView.findViewById(R.id.title_content);
				titleLineHolder.iconView = (APImageView) convertView.findViewById(R.id.title_arrow);
				convertView.setTag(titleLineHolder);
			} else {
				titleLineHolder = (TitleLineHolder) convertView.getTag();
			}

			// Stops before the modelList lookup below when no models are present.
			if(isResultEmpty()){
				break;
			}
			// Shows the plain title line and hides the action line. Only the turnover-rate and
			// 5-minute change-ratio cards put the cell name in the right-hand text.
			if("TAB".equalsIgnoreCase(parentType)){//tab父模板
				if(titleLineHolder.rootLayout.getVisibility() != View.VISIBLE){
					titleLineHolder.rootLayout.setVisibility(View.VISIBLE);
				}

				if(titleLineHolder.actionContainer.getVisibility() != View.GONE){
					titleLineHolder.actionContainer.setVisibility(View.GONE);
				}

				// All three texts are cleared first because a recycled view may still hold text
				// from an earlier bind.
				titleLineHolder.titleView.setText("");
				titleLineHolder.arrowView.setText("");
				titleLineHolder.valueView.setText("");
				if(cardType.equalsIgnoreCase("STOCK_MAKRET_RANKINK_TURNOVERRATE_CARD")){
					titleLineHolder.valueView.setText(TextUtils.isEmpty(mName)?"":mName);
				}else if(cardType.equalsIgnoreCase("STOCK_MAKRET_RANKING_CHANGERATIO5M_CARD")){
					titleLineHolder.valueView.setText(TextUtils.isEmpty(mName)?"":mName);
				}

			}else{//其它父模板，如SINGLE
				if(titleLineHolder.rootLayout.getVisibility() != View.GONE){
					titleLineHolder.rootLayout.setVisibility(View.GONE);
				}

				if(titleLineHolder.actionContainer.getVisibility() != View.VISIBLE){
					titleLineHolder.actionContainer.setVisibility(View.VISIBLE);
				}

				// Other parents show the action line with the cell name. The cast is sound because
				// resolveItemType chose the title type from this model's viewType.
				titleLineHolder.actionView.setText(mName);

				final TitleLineModel model = (TitleLineModel) cellResult.modelList.get(pos);

				// A click handler is attached only when the model has an action URL.
				if(!TextUtils.isEmpty(model.actionUrl)){
					titleLineHolder.iconView.setVisibility(View.VISIBLE);
					titleLineHolder.actionContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(model != null && !TextUtils.isEmpty(model.actionUrl)){
								// One navigation per resume: the flag is cleared right after the
								// jump and set again in onResume.
								if(clickable){
									SpmTracker.click(RankingTabChildCell.this, cellResult.getSpmId(), Constants.MONITOR_BIZ_CODE);
									Logger.info(mTag, "[stock_quotation_rank]","....platetitle...actionUrl is=" + model.actionUrl);
									SchemeService schemeService = (SchemeService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
											.findServiceByInterface(SchemeService.class.getName());
									// The URL is rewritten by SchemeUtils, gets the theme query
									// appended, and is then handed to the scheme service to open.
									String actionURL = SchemeUtils.replaceUrl(model.actionUrl);
									actionURL = URLUtils.appendThemeQuery(actionURL);
									schemeService.process(Uri.parse(actionURL));
									clickable = false;
								}
							}else{
								Logger.warn(mTag, "[stock_quotation_rank]", "...actionUrl is Empty");
							}
						}
					});
				}
			}
			break;
		case ITEM_TYPE_RANKING_VIEW :
			convertView = bindRankingView(convertView, pos, false);
			break;
		case ITEM_TYPE_MORE :
			MoreHolder moreHolder;
			// Reuse here checks only the root id; the tag is cast as a MoreHolder without a type
			// check.
			if (convertView == null || convertView.getId() != R.id.more_root_container) {
				moreHolder = new MoreHolder();
				convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_more_view, null);
				moreHolder.container = (StockRelativeLayout) convertView.findViewById(R.id.more_container);
				moreHolder.text = (StockTextView) convertView.findViewById(R.id.more_text);
				convertView.setTag(moreHolder);
			} else {
				moreHolder = (MoreHolder) convertView.getTag();
			}
			if(isResultEmpty()){
				break;
			}
			final RankingMoreModel model = (RankingMoreModel) cellResult.modelList.get(pos);

			// Clears any text left over from a recycled view.
			moreHolder.text.setText("");

			moreHolder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(model != null && !TextUtils.isEmpty(model.actionUrl)){
						if(clickable){
							SpmTracker.click(RankingTabChildCell.this, cellResult.getSpmId(), Constants.MONITOR_BIZ_CODE);
							Logger.info(mTag, "[stock_quotation_rank]","....title...actionUrl is=" + model.actionUrl);
							SchemeService schemeService = (SchemeService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
									.findServiceByInterface(SchemeService.class.getName());
							String actionURL = SchemeUtils.replaceUrl(model.actionUrl);
							actionURL = URLUtils.appendThemeQuery(actionURL);
							schemeService.process(Uri.parse(actionURL));
							clickable = false;
						}
					}else{
						Logger.warn(mTag, "[stock_quotation_rank]", "...actionUrl is Empty");
					}
				}
			});

			// Exposure of the "more" row is tracked under the cell's spm id. With no spm id, no
			// exposure job is posted.
			final String exposureKey = cellResult.getSpmId();
			if (!TextUtils.isEmpty(exposureKey)) {
				ExposureJob exposureJob = new ExposureJob(moreHolder.container,
						exposureKey, "RankingTabChildCell",new Runnable(){
					@Override
					public void run() {
						LoggerFactory.getTraceLogger().info("RankingTabChildCell_EXPOSE",
								"position: " + exposureKey);
						SpmTracker.expose(this, exposureKey,Constants.MONITOR_BIZ_CODE);
					}
				}, true);
				mTransformerJobManager.postExposureJob(exposureJob);
			}

			break;
			
		case ITEM_TYPE_NO_DATA_VIEW :
			// Placeholder positions reuse the ranking layout but are hidden, which keeps the 7-row
			// height steady when fewer models arrive.
			convertView = bindRankingView(convertView, pos, true);
			break;
		default:
			DefaultViewHolder holder;
			// Shown only while the result is empty. The cell listens for taps on the loading
			// indicator, and a tap calls onIndicatorClick, which calls onRefresh.
			if (convertView == null || convertView.getId() != R.id.default_bg_container) {
				holder = new DefaultViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_tab_default_view_layout, null);
				holder.rootLayout = (StockRelativeLayout) convertView.findViewById(R.id.title_container);
				holder.titleView = (StockTextView) convertView.findViewById(R.id.title_content);
				holder.loadingView = (AFModuleLoadingView) convertView.findViewById(R.id.default_bg_view);
				holder.arrowView = (APImageView) convertView.findViewById(R.id.title_arrow);

				convertView.setTag(holder);
			} else {
				holder = (DefaultViewHolder) convertView.getTag();
			}
			holder.loadingView.setOnLoadingIndicatorClickListener(this);

			// Outside a TAB parent the row carries its own title, because no tab header names the
			// cell.
			if(!"TAB".equalsIgnoreCase(parentType)){
				holder.titleView.setText(mName);
				holder.arrowView.setVisibility(View.GONE);
				holder.rootLayout.setVisibility(View.VISIBLE);
			}else{
				holder.rootLayout.setVisibility(View.GONE);
			}

			// The loading state follows request progress: success is checked first, then finished
			// without success, and otherwise the request is still pending.
			holder.loadingView.setVisibility(View.VISIBLE);
			if(isRequestSuccess()){
				holder.loadingView.showState(3);
				holder.loadingView.setEmptyText("");
			}else if(isRequestFinished()){
				holder.loadingView.showState(1);
			}else{
				holder.loadingView.showState(0);
			}
			break;
		}
		return convertView;
	}

	/**
	 * @param placeholder true: 占位数据
	 */
	private View bindRankingView(View convertView, final int pos,boolean placeholder) {
		// Binds either a data row or an invisible placeholder. Colours and background are applied
		// on every bind, so a recycled view always gets the current resource values.
		RankingViewHolder holder;
		if (convertView == null || convertView.getId() != R.id.ranking_root_container) {
			holder = new RankingViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_ranking_view, null);
			holder.containerLayout = (StockRelativeLayout) convertView.findViewById(R.id.ranking_container);
			holder.areaText = (StockTextView) convertView.findViewById(R.id.stock_area);
			holder.titleText = (AutofitTextView) convertView.findViewById(R.id.stock_title);
			holder.codeText = (StockTextView) convertView.findViewById(R.id.stock_code);
			holder.priceText = (AutofitTextView) convertView.findViewById(R.id.stock_price);
			holder.percentText = (AutofitTextView) convertView.findViewById(R.id.stock_percent);
			holder.splitLine = (APView) convertView.findViewById(R.id.horizontal_split_line_view);
			convertView.setTag(holder);
		} else {
			holder = (RankingViewHolder) convertView.getTag();
		}

		if(placeholder){//占位
			holder.containerLayout.setVisibility(View.INVISIBLE);	
		}else{

			holder.containerLayout.setVisibility(View.VISIBLE);	
			holder.containerLayout.setBackgroundResource(R.drawable.stock_plate_cell_background_drawable);
			holder.areaText.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_area_text_color));
			holder.titleText.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
			holder.codeText.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_code_color));
			holder.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color));
			holder.splitLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_line_color));

			// With no models the row keeps its styling but no data.
			if(isResultEmpty()){
				return convertView;
			}

			if(holder.containerLayout.getVisibility() == View.INVISIBLE){
				holder.containerLayout.setVisibility(View.VISIBLE);	
			}
			final RankingModel model = (RankingModel) cellResult.modelList.get(pos);

			// Percent colour starts as flat. Up/down tab cards read changeState and the 5-minute
			// card reads changeState5m; -1 picks decline and 1 picks raise. For example, a
			// 5-minute card with changeState5m 1 is drawn in the raise colour. The turnover card
			// always uses the plain text colour.
			int textColor = ContextCompat.getColor(mContext, R.color.stock_plate_cell_flat_color);
			int hasChange = 0;
			if ("STOCK_MAKRET_RANKING_DOWN_TAB_CARD".equals(cardType) || "STOCK_MAKRET_RANKING_UP_TAB_CARD".equals(cardType)) {
				hasChange = model.changeState;
			} else if ("STOCK_MAKRET_RANKING_CHANGERATIO5M_CARD".equals(cardType)) {
				hasChange = model.changeState5m;
			} 

			if (hasChange == -1) {
				textColor = ContextCompat.getColor(mContext, R.color.stock_plate_cell_decline_color);
			} else if (hasChange == 1) {
				textColor = ContextCompat.getColor(mContext, R.color.stock_plate_cell_raise_color);
			}

			if ("STOCK_MAKRET_RANKINK_TURNOVERRATE_CARD".equals(cardType)) {
				textColor = ContextCompat.getColor(mContext, R.color.stock_plate_cell_text_color);
			}

			holder.percentText.setTextColor(textColor);


			holder.titleText.setText(model.name);
			holder.codeText.setText(model.symbol);
			holder.priceText.setText(model.price);

			// The percent column shows the turnover rate, the 5-minute change ratio or the regular
			// change ratio, depending on the card type.
			if ("STOCK_MAKRET_RANKINK_TURNOVERRATE_CARD".equals(cardType)) {
				holder.percentText.setText(model.turnoverRate);
			} else if ("STOCK_MAKRET_RANKING_CHANGERATIO5M_CARD".equals(cardType)) {
				holder.percentText.setText(model.changeRatio5m);
			} else {
				holder.percentText.setText(model.changeRatio);
			}

			String areaColor = model.areaColor;
			final TextView areaText = holder.areaText;
			final String area = model.area;
			// An empty area hides the badge. Otherwise its background comes from areaColor through
			// ColorUtils, with a colour resource id passed along, or straight from that resource
			// when areaColor is empty.
			if (TextUtils.isEmpty(area)) {
				areaText.setText("");
				areaText.setVisibility(View.GONE);
			} else {
				areaText.setText(area);
				areaText.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(areaColor)) {
					areaText.setBackgroundColor(mContext.getResources().getColor(
							R.color.stock_plate_cell_area_background_color));
				} else {
					areaText.setBackgroundColor(ColorUtils.parseColor(
							areaColor,
							R.color.stock_plate_cell_area_background_color));
				}
			}

			holder.containerLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The type and model are resolved again at click time because cellResult may
					// have been replaced since binding. A position that is no longer a ranking row
					// is ignored.
					if(resolveItemType(pos) != ITEM_TYPE_RANKING_VIEW){
						Logger.warn(mTag, "[stock_quotation_rank]", ".....isRankingChildCellResultEmpty is true");
						return;
					}
					RankingModel model = (RankingModel) cellResult.modelList.get(pos);
					if(model == null || TextUtils.isEmpty(model.actionUrl)){
						Logger.warn(mTag, "[stock_quotation_rank]", "......model is null Or model.actionUrl is null");
						return;
					}
					// The flag is cleared before the jump, so a double tap opens only one page.
					if(containerClickable){
						containerClickable = false;
						// Click-tracking parameters: symbol, object type and market type, sent
						// with the per-position item spm id.
						Map<String, String> params = new HashMap<String, String>();
						params.put("", model.symbol);
						params.put("ob_type", 
								"stock");
						params.put("market_type", 
								getMarketType(model));
						SpmTracker.click(RankingTabChildCell.this, cellResult.getItemSpmId(Integer.valueOf(pos)), Constants.MONITOR_BIZ_CODE,params);	
						Logger.info(mTag, "[stock_quotation_rank]","....container...actionUrl is=" + model.actionUrl);
						CommonUtils.jumpToPageBySchemeUrl(model.actionUrl);
					}
				}
			});

			// Posts an exposure job for this row with the same parameters as the click, keyed by
			// the item spm id for this position. No job is posted without that id.
			if(!isResultEmpty()){
				RankingModel c_model = (RankingModel) cellResult.modelList.get(pos);
				if (c_model != null) {
					final Map<String, String> params = new HashMap<String, String>();
					params.put("", c_model.symbol);
					params.put("ob_type", "stock");
					params.put("market_type", getMarketType(c_model));
					final String exposureKey = cellResult.getItemSpmId(Integer.valueOf(pos));
					if (!TextUtils.isEmpty(exposureKey)) {
						ExposureJob exposureJob = new ExposureJob(holder.containerLayout, exposureKey,
								"RankingTabChildCell", new Runnable(){
							public void run() {
								com.alipay.mobile.common.logging.api.trace.TraceLogger traceLogger = LoggerFactory
										.getTraceLogger();
								traceLogger.info("RankingTabChildCell_EXPOSE", "position: "
										+ exposureKey);
								SpmTracker.expose(this, exposureKey,Constants.MONITOR_BIZ_CODE, params);
							}
						},true);
						mTransformerJobManager.postExposureJob(exposureJob);
					}
				}

			}
		}
		return convertView;
	}

	/**
	 * 根据QuotationTypeUtil计算各个板块ES和MRI的市场类别
	 */
	private static String getMarketType(RankingModel model) {
		if (model == null) {
			return "unknow";
		}

		// The QuotationTypeUtil checks run in order and the first match wins; with no match the
		// value stays "unknown".
		String marketType = "unknown";
		String code = model.stockType;
		String exchange = model.exchange;
		if (QuotationTypeUtil.isEsShareA(code, exchange)) {
			marketType = "";
		} else if (QuotationTypeUtil.isMriChina(code, exchange)) {
			marketType = "";
		} else if (QuotationTypeUtil.isEsHk(code, exchange)) {
			marketType = "";
		} else if (QuotationTypeUtil.isMriHk(code, exchange)) {
			marketType = "";
		} else if (QuotationTypeUtil.isEsUs(code, exchange)) {
			marketType = "";
		} else if (QuotationTypeUtil.isMriUs(code, exchange)) {
			marketType = "";
		}

		return marketType;
	}

	final boolean isResultEmpty() {
		// True for a null result, a null list or an empty list. Every modelList lookup in this
		// cell is guarded by this check or by resolveItemType.
		return cellResult == null || cellResult.modelList == null || cellResult.modelList.size() == 0;
	}

	@Override
	public int getChildCellItemCount() {
		// One default row when empty, otherwise the fixed row count.
		if(isResultEmpty()){
			return NO_DATA_TYPE_NUM;
		}

		return NORMAL_TYPE_NUM;
	}

	@Override
	public int getChildCellType(final int pos) {
		return resolveItemType(pos);
	}

	/**
	 * Maps a position to its view type. For models [title, row, row, more]: 0→title, 1 and
	 * 2→ranking, 3→more, 4 to 6→no-data placeholders. A null model also becomes a placeholder.
	 */
	private int resolveItemType(int pos) {

		int itemType = 0;
		if(isResultEmpty()){
			itemType = ITEM_TYPE_DEFAULT_VIEW;
		}else if(pos >= cellResult.modelList.size()){
			itemType = ITEM_TYPE_NO_DATA_VIEW;
		}else{
			final BaseModel model = cellResult.modelList.get(pos);
			if(model == null){
				itemType = ITEM_TYPE_NO_DATA_VIEW;
			}else{
				if (MODEL_TYPE_TITLE == model.viewType) {
					itemType = ITEM_TYPE_TITLE;
				} else if(MODEL_TYPE_MORE == model.viewType){
					itemType = ITEM_TYPE_MORE;
				}else{
					itemType = ITEM_TYPE_RANKING_VIEW;
				}

			}
		}
		return itemType;
	}


	@Override
	public int getChildCellTypeCount() {
		// Matches the five ITEM_TYPE ids.
		return 5;
	}


	/**
	 * An empty result is reported as a failure and the list is redrawn at once, so the default row
	 * can show its failure state. Otherwise only data arrival is reported.
	 */
	private void notifyDataReceived() {
		if (isResultEmpty()) {
			mTransformerRefreshManager.dataReceivedFail(mCellId);
			mTransformerRefreshManager.doNotifyDataSetChange();
		} else {
			mTransformerRefreshManager.dataReceived(mCellId);
		}
	}

	@Override
	public final void onFailure(Exception e, RpcTask rpcTask) {
		super.onFailure(e, rpcTask);
		notifyDataReceived();
	}

	@Override
	public final void onSuccess(Object result) {
		// A non-null response is cached and rebuilds cellResult. The group is made visible only
		// when there was no earlier result.
		SecuQuotationRankingResult moduleResult = (SecuQuotationRankingResult) result;
		super.onSuccess(moduleResult);
		if (moduleResult != null) {
			if (cellResult == null) {
				setGroupVisibility(true);
			}
			
			// The cache is written before cellResult is replaced, so the next onCreate starts from
			// this response.
			StockDiskCacheManager.INSTANCE.put(cacheKey, moduleResult);
			cellResult = new RankingChildCellResult(moduleResult, cardType, parentType);
		}
		// Data arrival is always reported, but the redraw is skipped while the list is scrolling.
		mTransformerRefreshManager.dataReceived(mCellId);
		if (!isScrolling()) {
			mTransformerRefreshManager.doNotifyDataSetChange();
		}
	}

	@Override
	public final void onUpdate(Object result) {
		// Hands the update to the base class and reports the state; cellResult is not rebuilt
		// here.
		super.onUpdate((SecuQuotationRankingResult) result);
		notifyDataReceived();
	}

	@Override
	public final CellRequest createRequest() {
		// The request carries the cell id, template id, request parameters and parent type.
		return new RankingRequest(mCellId, templateId, mRequestPara, parentType);
	}


	@Override
	public void onRefresh() {
		// Inside a TAB parent only the selected tab refreshes; other parents always refresh.
		if("TAB".equalsIgnoreCase(parentType)){//tab父模板
			if(isSelected()){
				super.onRefresh();
			}
		}else{
			super.onRefresh();
		}
	}

	@Override
	public void isSelect(boolean isSelect) {
		super.isSelect(isSelect);
		// Selecting the tab starts the polling loop and deselecting it stops it.
		if(isSelect){
			startLoopTaskDelay(5, 5);
		}else{
			stopLoopTask();
		}
	}


	@WorkerThread
	@Override
	public void loopTask() {
		// Each loop tick, run on a worker thread, starts an asynchronous reload.
		super.loopTask();
		doAsyncLoad();
	}

	@Override
	public void onResume() {
		// Only non-TAB parents start polling here; TAB parents start it through isSelect. Both
		// click flags are re-armed on every resume.
		if(!"TAB".equals(mParentType)){
			startLoopTaskDelay(5, 5);
		}
		this.clickable = true;
		this.containerClickable = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Polling stops while the page is paused.
		stopLoopTask();
	}

	@Override
	public void onIndicatorClick() {
		// Tapping the loading indicator retries through onRefresh, under the same TAB selection
		// rule.
		onRefresh();	
	}

}
