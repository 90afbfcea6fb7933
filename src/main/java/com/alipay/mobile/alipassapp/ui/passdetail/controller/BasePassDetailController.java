/*
 * Drives a pass detail screen. init stores the host context, root view and micro application and
 * looks up the child views; bind then fills them from an AlipassInfo. bind sets the logo and
 * descriptions, the primary, secondary and auxiliary field rows (sharing measured column widths),
 * the date line, the poster, and either the action button or the dynamic operation region. It then
 * builds the extend field rows and the jump rows for more info, linked app, stores and taxi.
 * Clicks go through this class's onClick or the nested listener classes, which report them via
 * trackClick with a position tag from indexOfVisible.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeReq;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.AliPassBaseInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.App;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.AppInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Content;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.EinfoFields;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.FileInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.More;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationApp;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationApp.MessageApp;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationString;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationText;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationText.MessageText;
import com.alipay.mobile.alipassapp.biz.model.ExtendInfo;
import com.alipay.mobile.alipassapp.biz.rpc.ExchangeModel;
import com.alipay.mobile.alipassapp.ui.AlipassSMPreviewActivity;
import com.alipay.mobile.alipassapp.ui.SuitableStoresActivity_;
import com.alipay.mobile.alipassapp.ui.common.ActivityLauncher;
import com.alipay.mobile.alipassapp.ui.common.AlipassInfoFieldLayout;
import com.alipay.mobile.alipassapp.ui.common.KbTableView;
import com.alipay.mobile.alipassapp.ui.common.NoticeDialogUtil;
import com.alipay.mobile.alipassapp.ui.common.PassFieldActionHandler;
import com.alipay.mobile.alipassapp.ui.common.ShareInfoTask;
import com.alipay.mobile.alipassapp.ui.operation.OperationApi;
import com.alipay.mobile.alipassapp.ui.operation.model.OperationViewModel;
import com.alipay.mobile.alipassapp.ui.passdetail.PassColors;
import com.alipay.mobile.alipassapp.ui.passdetail.PassOperationState;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.ExchangeResultHandler;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.TelviLixActivity;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.AlipassMoreInfoActivity_;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.AlipassPreviewActivity;
import com.alipay.mobile.alipassapp.ui.widget.BorderCircleImageView;
import com.alipay.mobile.alipassapp.util.AlipassLogUtil;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 卡券详情页控制器基类
 */
public abstract class BasePassDetailController implements View.OnClickListener {
	
	/**
	 * Host context set by init. requestPassData and fitColumnWidths cast it to Activity, and the
	 * operation region and exchange paths cast it to TelviLixActivity without checking, so those
	 * paths need that host type.
	 */
	protected Context context;
	protected View rootView;
	
	/**
	 * Subclass layout inflated in findViews and placed as the only child of the base info frame;
	 * the three field layouts are looked up inside it.
	 */
	protected View contentView;
	
	protected LayoutInflater inflater;

	/**
	 * Pass being shown. It is replaced on each successful bind and read by every binder and click
	 * handler afterwards, so none of those may run before bind.
	 */
	public AlipassInfo passInfo;
	
	protected ActivityApplication microApplication;
	

    private BorderCircleImageView logoImage; // LOGO图标
    private AUTextView logoTextView; // 描述
	private AUTextView secondLogoTextView; // 第二描述
	/**
	 * Container for the dynamic operation region. Whenever bind sets the visibility of this view
	 * and actionButton, it shows one of them and hides the other.
	 */
	protected AURelativeLayout operationStub;
	protected AUTextView actionButton;
	private AUTextView dateDescView; // 日期描述
    private AUImageView posterView; // 长图/大图
	
	protected AlipassInfoFieldLayout primaryFieldLayout;
	protected AlipassInfoFieldLayout secondaryFieldLayout;
	protected AlipassInfoFieldLayout auxiliaryFieldLayout;

    protected KbTableView appInfoView; // 关联应用或生活号
	
    private KbTableView moreInfoView; //查看更多
    
    private KbTableView taxiView; // 叫车 
    
    private KbTableView storeView; // 优惠券适用门店
    
    /**
     * Every child is cast to KbTableView when bindActionViews assigns row types, so only
     * KbTableView rows may be added here.
     */
    private AULinearLayout commonInfoLayout;
    
    /**
     * Rebuilt from customFields on each bind; like commonInfoLayout, its children are cast to
     * KbTableView.
     */
    private AULinearLayout extendInfoLayout;
    
	//详情
	private EinfoFields detailFields;
	//详情只显示一次
	private boolean detailShown = false;

    /**
     * Per-column widths shared by the field layouts. Although the local names say Dp, the values
     * come from Paint.measureText and display pixels, so they are pixels. The value is null when
     * there are no secondary and no auxiliary fields.
     */
    protected float[] columnWidths;
	
	//标记卡券是否被退票
	public boolean withdrawRequested = false;
	
	/**
	 * Builds the dynamic operation region and supplies the life circle controller handed to the
	 * host activity.
	 */
	private OperationApi operationApi = new OperationApi();
    /**
     * Raw operations string last rendered into operationStub; bind compares it to skip rebuilding
     * the region when the data is unchanged.
     */
    private String lastOperationsKey = null;



	/**
	 * Function to find views
	 */
	public void findViews() {
		
		// Needs rootView and inflater to be set, which init does just before calling this method.
		logoImage = (BorderCircleImageView) rootView.findViewById(R.id.iv_logo);
        logoTextView = (AUTextView)rootView.findViewById(R.id.tv_logotext);
		secondLogoTextView = (AUTextView)rootView.findViewById(R.id.tv_second_logotext);
		operationStub = (AURelativeLayout)rootView.findViewById(R.id.operation_stub);
		actionButton = (AUTextView)rootView.findViewById(R.id.btn_action);
		dateDescView = (AUTextView)rootView.findViewById(R.id.tv_date_desc);

		AUFrameLayout baseInfoLayout = (AUFrameLayout) rootView.findViewById(R.id.base_info_layout);

		/** 需要修改的布局 **/
		contentView = inflater.inflate(getLayoutResId(), null);
        // Clearing the frame first means that calling findViews again replaces the content layout
        // instead of stacking a second copy.
        baseInfoLayout.removeAllViews();
		baseInfoLayout.addView(contentView);

        // Looked up from the frame, so it is null when the subclass layout has no poster; bind
        // checks for that before using it.
        posterView = (AUImageView)baseInfoLayout.findViewById(R.id.poster);

		primaryFieldLayout = (AlipassInfoFieldLayout) contentView.findViewById(R.id.layout_primary);
		secondaryFieldLayout = (AlipassInfoFieldLayout) contentView.findViewById(R.id.layout_secondary);
		auxiliaryFieldLayout = (AlipassInfoFieldLayout) contentView.findViewById(R.id.layout_auxiliary);
		
		appInfoView = (KbTableView) rootView.findViewById(R.id.app_info_layout);
        // Each jump row gets 16dp text on both sides; addFieldView gives the same size to the rows
        // it creates, so all rows match.
        appInfoView.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        appInfoView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		taxiView = (KbTableView) rootView.findViewById(R.id.taxi_info_layout);
        taxiView.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        taxiView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		storeView = (KbTableView) rootView.findViewById(R.id.store_layout);
        storeView.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        storeView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				
        moreInfoView = (KbTableView) rootView.findViewById(R.id.more_info_layout);
        moreInfoView.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        moreInfoView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		commonInfoLayout = (AULinearLayout) rootView.findViewById(R.id.common_info_layout) ;
		
		extendInfoLayout = (AULinearLayout) rootView.findViewById(R.id.extend_info_layout);
	}
	
	/**
	 * Layout inflated as contentView. It may leave out the poster or any field layout, because the
	 * binders skip views that are absent.
	 */
	protected abstract int getLayoutResId();
	
	/**
	 * 记录来源并异步加载分享信息
	 */
	@SuppressLint("NewApi")
	public final void requestPassData() {
		// Requires context to be an Activity and passInfo to be bound with a base info. The source
		// is logged only when the launch intent carries extras.
		Intent intent = ((Activity) context).getIntent();
		AliPassBaseInfo passBaseInfo = passInfo.getPassBaseInfo();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				AlipassLogUtil.logPassSource(extras.getString("b"), passBaseInfo.getPassId(), passBaseInfo.getPartnerId());
			}
		}
		String passId = String.valueOf(passBaseInfo.getPassId());
		ShareInfoTask task = new ShareInfoTask((Activity) context);
		// From API 11 the share task runs on the shared thread pool rather than the default serial
		// executor; older versions use plain execute, which already runs tasks in parallel there.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{passId, "20000021"});
		} else {
			task.execute(new String[]{passId, "20000021"});
		}
	}
	
	/**
	 * 初始化信息
	 * @param ctx
	 * @param root
	 * @param micApp
	 */
	public final void init(Context ctx, View root, ActivityApplication micApp){
		// Must be called before bind. It ends with findViews, which depends on the inflater and
		// rootView assigned here.
		context = ctx;
		microApplication = micApp;
		inflater = LayoutInflater.from(ctx);
		rootView = root;
		findViews();
	};
	
	/**
	 * 绑定数据
	 * @param info
	 */
	public void bind(AlipassInfo info){
		// A null pass, or a pass without base info, leaves the screen and passInfo as they were.
		if (info == null || info.getPassBaseInfo()== null) {
			return;
		}
		passInfo = info;
		
        // Computed before the field binders run, because all three read columnWidths.
        this.columnWidths = this.computeFieldWidths(this.passInfo);
		/**
		 * 先搞定LOGO： 
		 * 1.红包券：default_redbag
		 * 2.其他：default_lorrezo
		 */
        final AliPassBaseInfo passBaseInfo = info.getPassBaseInfo();
        if (passBaseInfo != null && passBaseInfo.getDisplayInfo() != null) {
        	final String logo =  passBaseInfo.getDisplayInfo().getLogo();
        	final String desc = passBaseInfo.getLogoText();
        	final String secondLogoText = passBaseInfo.getSecondLogoText();
        	// The placeholder drawable given to the image loader differs for red packets and for
        	// other passes.
        	int resId = passBaseInfo.isRedPacket()? R.drawable.default_redbag:R.drawable.default_lorrezo;
        	logoImage.setVisibility(View.VISIBLE);
        	logoImage.setBorderWidth(1);
        	logoImage.setBorderColor(Color.parseColor("#19000000"));
        	AlipassHelper.loadImage3(context, logoImage, logo, resId, 140);

        	logoTextView.setText(desc);
        	boolean shouldVisible = !StringUtils.isEmpty(desc);
        	logoTextView.setVisibility(shouldVisible?View.VISIBLE:View.GONE);

        	// Second description: coupons get none; red packets show the publisher name from the
        	// extend info (empty without it) instead of the second logo text; other passes show
        	// the second logo text. The view is hidden when the text is empty.
        	String amountText = "";
			// 针对优惠券： 删除第二描述： 优惠券无第二描述
			if (!passBaseInfo.isLifeCoupon()) {
				amountText = secondLogoText;
				// 针对红包券： 显示发红包者名称
	        	if(passBaseInfo.isRedPacket()){
	    			ExtendInfo extInfo = passBaseInfo.getExtInfo();
	    			if (extInfo != null) {
	    				amountText = extInfo.getPublisherName();
	    			} else {
	    				amountText = "";
	    			}
	        	}
			}

			secondLogoTextView.setText(amountText);
			secondLogoTextView.setVisibility(StringUtils.isEmpty(amountText) ? View.GONE : View.VISIBLE);
		}

		bindPrimaryFields();
		bindSecondaryFields();
		bindAuxiliaryFields();
		// The screen background follows the pass colour; bind passes the same colour to the
		// operation button below.
		rootView.setBackgroundColor(PassColors.getBackgroundColor2(this.passInfo.getPassBaseInfo()));

		//日期描述
        List<EinfoFields> headFields = passBaseInfo.getHeadFields();
        // Only the first head field is shown, as label then value; new movie passes never show the
        // date line.
        if (ListUtils.isEmpty(headFields) || passBaseInfo.isNewMovie()) {
			dateDescView.setVisibility(View.GONE);
		}else{
			EinfoFields headField = headFields.get(0);
			final String label = headField.getLabel();
			final String value = headField.getValue();
			String headString = emptyIfNull(label) + emptyIfNull(value);
			if(passBaseInfo.isRedPacket()){
				// 超过30个字时在截止日期处换行
				if (headString.length() > 30) {
					// For a red packet over 30 characters, a line break follows every occurrence
					// of the localized date-to word; for example, a 34-character line that
					// contains it once becomes two lines. Other passes are forced to one line
					// ending in an ellipsis.
					String dateTo = getStringRes(R.string.kb_pass_date_to);
					headString = headString.replace(dateTo, dateTo + "\n");
				}
			}
            else{
                dateDescView.setSingleLine(true);
                dateDescView.setEllipsize(TextUtils.TruncateAt.END);
            }
			dateDescView.setText(headString);
			boolean notEmpty = StringUtils.isNotBlank(headString);
			dateDescView.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
        }

        // Boarding passes use the exp image and other passes the strip image. With no URL, event
        // tickets and boarding passes keep the space (INVISIBLE) while other types collapse it
        // (GONE).
        if(this.posterView != null){
            //电子票需要大图显示，其他券使用背景图显示
            String posterUrl;
            if(StringUtils.equalsIgnoreCase(passBaseInfo.getType(),"boardingPass")){
                posterUrl = passBaseInfo.getDisplayInfo().getExp();
            } else {
                posterUrl = passBaseInfo.getDisplayInfo().getStrip();
            }
            //没有图
            if(StringUtils.isEmpty(posterUrl)){
                //如果是电影票、电子票，空间不隐藏，留空
                if(!StringUtils.equalsIgnoreCase(passBaseInfo.getType(),"eventTicket") &&
                        !StringUtils.equalsIgnoreCase(passBaseInfo.getType(),"boardingPass")){
                    posterView.setVisibility(View.GONE);
                } else {
                    posterView.setVisibility(View.INVISIBLE);
                }
            } else {
                //有图，显示图片
                posterView.setVisibility(View.VISIBLE);
                AlipassHelper.loadImage3(context, posterView, posterUrl, 0,0);
            }
        }

		// 运营位
		final boolean showOperation = context != null && !(context instanceof AlipassPreviewActivity);
		// Preview activities skip the action button and operation region; the else branch gives
		// the date line a 16dp top margin instead.
		if (showOperation) {
			List<Operation> operations = this.passInfo.getOperation();
			AliPassBaseInfo baseInfo = this.passInfo.getPassBaseInfo();
			int bg = PassColors.getBackgroundColor2(baseInfo);
			// operation and trends
			OperationViewModel vo = new OperationViewModel();
			vo.passId = baseInfo.getPassId();
			vo.bizType = baseInfo.getType();
			vo.bgColor = bg;
			vo.firstTitle = baseInfo.getSecondLogoText();
			vo.secondTitle = baseInfo.getLogoText();
			vo.trendUrl = this.passInfo.getTrendUrl();
			vo.operations = operations;
			
			AliPassBaseInfo passBaseInfo2 = this.passInfo.getPassBaseInfo();
			String presentStatus = passBaseInfo2.getPresentStatus();
			String statusLabel = passBaseInfo2.getStatus();
			// A presenting or presented state replaces the base status, so statusLabel is the key
			// used both to build PassOperationState and to look up the plain button label.
			if (StringUtils.equals(presentStatus, "presenting") || StringUtils.equals(presentStatus, "presented")) {
				statusLabel = presentStatus;
			}
			
			PassOperationState state = new PassOperationState(operations,baseInfo, statusLabel);
			// In the init state the button and operation region are left untouched.
			if (!StringUtils.equals(state.status, "init")) {
				actionButton.setVisibility(View.VISIBLE);
				operationStub.setVisibility(View.GONE);
				// Without operation text, the button shows only the status label at full width,
				// using bg as its text colour and 0 as its background colour.
				if (!AlipassHelper.hasOperationText(operations)) {
					actionButton.setText(state.statusLabels.get(statusLabel));
					styleButton(actionButton, bg, 0, false);
				}else{
					// 1.设置Button文案
					//没运用显示 ： "使用"
					String btnText = "";
					// A usable pass takes the text from the first operation: red packet text takes
					// the value of its first message, and the app, URL and exchange formats take
					// altText. Any other usable format shows the use string, and an unusable pass
					// shows the label for its status. An empty result falls back to the use
					// string.
					if (state.isStatusCanUse()) {
						if (state.isRedPacketText()) {
							//如果是红包， 取Operation的MessageText.getValue() 
							Operation operation = state.operations.get(0);
							@SuppressWarnings({ "unchecked", "rawtypes" })
							List<MessageText> result = ((OperationText)operation).getMessage();
							btnText = result.get(0).getValue();
						}else if (state.isAppFormat() || state.isUrlFormat()) {
							btnText = state.operations.get(0).getAltText();
						}else if (state.isExchangeFormat()) {
							btnText = state.operations.get(0).getAltText();
						}else{
							btnText = AlipassHelper.getApplication().getString(R.string.kb_pass_action_use);
						}
					} else {
						btnText = state.statusLabels.get(state.status);
					}
					
					if (StringUtils.isEmpty(btnText)) {
						btnText = AlipassHelper.getApplication().getString(R.string.kb_pass_action_use);
					}
					
					actionButton.setText(btnText);
					
					// 2.设置Button样式
					if (state.isRedPacketText()) {
						styleButton(actionButton, bg, 0, false);
					} else {
						// button 文字颜色
						int textColor;
						if (state.isStatusCanUse()) {
							textColor = getColorRes(R.color.kb_pass_detail_action_button_valid_text);
						} else {
							//红色样式
							textColor = getColorRes(R.color.kb_pass_detail_action_button_invalid_text);
							bg = getColorRes(R.color.kb_pass_detail_action_button_invalid_bg);
						}
						styleButton(actionButton, textColor, bg, true);
					}
					
					//这是图片背景 白色字 
					boolean shouldSetBlackTxt=StringUtils.isEmpty(baseInfo.getDisplayInfo().getBackgroundColor()) && !baseInfo.isRedPacket();
					//如果是图片背景，不用设置文字颜色
					if (shouldSetBlackTxt) {
						actionButton.setTextColor(PassColors.getBlackColor());
					}
					
					// 红包文本，或卡券已使用、赠送中、已过期：按钮不可点击
					boolean shouldSetBtnGone = state.isRedPacketText() || 
												   (StringUtils.equals(state.status, "used")) 
												   || (StringUtils.equals(state.status, "presenting"))
												   || (StringUtils.equals(state.status, "expired"));
					// Red packet text, and the used, presenting and expired states, leave the
					// button visible but not clickable, with no listener.
					if (shouldSetBtnGone) {
						actionButton.setVisibility(View.VISIBLE);
						actionButton.setOnClickListener(null);
						actionButton.setClickable(false);
						operationStub.setVisibility(View.GONE);
					} else {
						SpmMonitorWrap.setViewSpmTag("a5.b14.c18.d47", actionButton);
						// URL and app formats attach a handler for the first operation that also
						// tracks the click. The casts assume the first operation has the matching
						// format.
						if (state.isAppFormat() || state.isUrlFormat()) {
							Operation operation = operations.get(0);
							
                            if(state.isUrlFormat()){
                                final OperationString op = (OperationString)operation;
                                PassFieldActionHandler schemaCL = new UrlOperationListener(this, context, "url", op.getMessage(), microApplication);
                                actionButton.setOnClickListener(schemaCL);
                            } else{
                                final OperationApp opApp = (OperationApp)operation;
                                final MessageApp opMsgApp = opApp.getMessage();
                                //使用运营位launch字段
                                PassFieldActionHandler appCl = new AppOperationListener(this, context, "app",
                                        opMsgApp.getAndroid_appid(), opMsgApp.getAndroid_launch(), opMsgApp.getAndroid_download(), microApplication);
                                actionButton.setOnClickListener(appCl);
                            }
							//显示并配置运营位app按钮
							operationStub.setVisibility(View.GONE);
							actionButton.setVisibility(View.VISIBLE);
						}else if (state.isExchangeFormat()) {
							// The exchange format asks for confirmation before sending the
							// exchange request.
							actionButton.setOnClickListener(new UseConfirmListener(this));
						}else{
							//动态创建运营位
							operationStub.setVisibility(View.VISIBLE);
							actionButton.setVisibility(View.GONE);
							
							// The operation region is rebuilt only when the raw operations string
							// differs from the last one rendered, so repeated binds with the same
							// data keep the existing views. context must be an
							// TelviLixActivity here.
							if (!StringUtils.isNotEmpty(lastOperationsKey) || !lastOperationsKey.equals(this.passInfo.getOriginalOperations())) {
                                // The host's lifeCircleController is set to the controller the
                                // region just created, and the key is stored only after a
                                // successful rebuild.
                                operationApi.refreshOperationRegion(microApplication, operationStub, vo);
                                ((TelviLixActivity) this.context).lifeCircleController = operationApi.getLifeCircleController();
                                lastOperationsKey = this.passInfo.getOriginalOperations();
                            }
						}
					}
				}
			}
		}else{
			// Preview screens have no operation area, so the date line gets extra top spacing
			// instead.
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) dateDescView.getLayoutParams();
			lp.topMargin = DensityUtil2.dpToPx(context, 16);
			dateDescView.setLayoutParams(lp);
		}
		// Extend fields are bound before the action views because bindExtendFields picks out the
		// detail field that bindActionViews then adds to commonInfoLayout.
		bindExtendFields();

		// 跳转入口：更多信息、关联应用、适用门店、叫车
		bindActionViews();
	}

	/**
	 * Maps null as well as empty to "", so string concatenation never writes the text null.
	 */
	private static String emptyIfNull(String src) {
		return StringUtils.isEmpty(src)? "" : src;
	}
	
	/**
	 * 绑定 一些跳转入口：比如appInfoView
	 */
	private void bindActionViews() {
		// 查看更多
		List<EinfoFields> backFields = passInfo.getBackFields();
		// No back fields hides the more row. Otherwise its title is displayTitle plus the
		// description string for coupons, or the use-message string for red packets; any other
		// pass, or an empty result, uses the generic detail string.
		if (ListUtils.isEmpty(backFields)) {
			moreInfoView.setVisibility(View.GONE);
		}
		else {
			final AliPassBaseInfo passBaseInfo = passInfo.getPassBaseInfo();
            StringBuffer strBuffer = new StringBuffer();
			//优惠券： 券标题 + 使用说明
			if (passBaseInfo.isLifeCoupon()) {
                final String displayTitle = passBaseInfo.displayTitle;
                if(StringUtils.isNotEmpty(displayTitle))
				{
                    strBuffer.append(displayTitle);
				}
                strBuffer.append(context.getString(R.string.alipass_description));
			} else if (passBaseInfo.isRedPacket()) { //红包
				strBuffer.append(context.getString(R.string.alipass_use_message));
			}
			
			//默认 详情
			if (StringUtils.isEmpty(strBuffer.toString())) {
				strBuffer.append(context.getString(R.string.alipass_detail_desc));
			}
            moreInfoView.setLeftText(strBuffer.toString());
			moreInfoView.setVisibility(View.VISIBLE);
			moreInfoView.setOnClickListener(this);
            SpmMonitorWrap.setViewSpmTag("a5.b14.c19." + indexOfVisible(moreInfoView), moreInfoView);
		}
		
		// 关联应用
		AppInfo appInfo = passInfo.getAppInfo();
		// A row of public target type needs a publicId. Any other target needs an Android app id,
		// launch schema and download link, all non-empty. The row is hidden when its label or app
		// is missing, or when these checks fail.
		if (appInfo == null || StringUtils.isEmpty(appInfo.getLabel())
				|| appInfo.getApp() == null) {
			appInfoView.setVisibility(View.GONE);
		} else {
			App app = appInfo.getApp();
            String targetType = app.getTargetType();
            boolean isPublic = StringUtils.equalsIgnoreCase("public", targetType);
            boolean isValid = true;
            if (!isPublic || StringUtils.isEmpty(app.getPublicId())) {
                if (isPublic) {
                    //如果是生活号，没有publicId则不显示
                    isValid = false;
                } else {
                    boolean hasApp = appInfo != null && appInfo.getApp() != null;

                    if(appInfo != null && appInfo.getApp() != null){
                        String appid = appInfo.getApp().getAndroid_appid();
                        String schema = appInfo.getApp().getAndroid_launch();
                        String download = appInfo.getApp().getAndroid_download();
                        hasApp = !(StringUtils.isEmpty(appid) || StringUtils.isEmpty(schema) || StringUtils.isEmpty(download));

                    }
                    isValid = hasApp;
                }
            }
            if (!isValid) {
                appInfoView.setVisibility(View.GONE);
            } else {
                //有效的生活号，或者有效的app
                if(isPublic){
                    appInfoView.setLeftText(context.getString(R.string.alipass_open_public_service));
                } else {
                    appInfoView.setLeftText(context.getString(R.string.alipass_open_app));
                }
                appInfoView.setRightText(appInfo.getLabel());
                PassFieldActionHandler cl = null;
                appInfo = passInfo.getAppInfo();
                app = appInfo.getApp();
                String etag = passInfo.getPassBaseInfo().getPartnerId();
                String appId = "";
                String appSchema = "";
                String appDownload = "";
                appId = app.getAndroid_appid();
                String third = appInfo.getLabel();
                boolean needAuthorize = appInfo.getNeedAuthorize();
                appDownload = app.getAndroid_download();

                // A non-empty publicId opens through a public-type handler with a launch URI built
                // from that id; otherwise the handler uses the app's own launch schema with the
                // app_plat type.
                final String publicId = app.getPublicId();
                boolean shouldCheckType = !StringUtils.isEmpty(publicId);
                String type;
                if(shouldCheckType){
                    type = "public";
                    appSchema = String.format("alipays://platformapi/startapp?appId=20000047&p=%s&f=P&a=g&d=P&sourceId=alipass", publicId);
                }else{
                    type = "app_plat";
                    appSchema = app.getAndroid_launch();
                }

                cl = new ActionClickListener(context, type, etag, appId, needAuthorize, appSchema, appDownload, microApplication);
                cl.googlePlayUrl = third;

                appInfoView.setOnClickListener(cl);
                SpmMonitorWrap.setViewSpmTag("a5.b14.c19." + indexOfVisible(appInfoView), appInfoView);
            }
		}
		//优惠券适用门店
		AliPassBaseInfo baseInfo = passInfo.getPassBaseInfo();
		// Only coupons get a click listener on the store row; every other pass type hides it.
		boolean isCoupon = baseInfo.isLifeCoupon();
		if (isCoupon) {
           
			//添加点击事件
			storeView.setOnClickListener(this);
            SpmMonitorWrap.setViewSpmTag("a5.b14.c19." + indexOfVisible(storeView), storeView);
		}else{
			//隐藏
			storeView.setVisibility(View.GONE);
		}
		
		
		//若为红包券，则不显示taxi
		if (baseInfo.isRedPacket()) {
			taxiView.setVisibility(View.GONE);
		}else{
			// in detail
			boolean valid = (context instanceof TelviLixActivity) ? !((TelviLixActivity)context).invalid
					: true;
			boolean presentByPreStatus = StringUtils.equals(passInfo.getPassBaseInfo().getPresentStatus(), "presenting");

			boolean isPreview = (context instanceof AlipassSMPreviewActivity);
			boolean shouldShowAction = (valid && !presentByPreStatus && !isPreview);
			//支不支持taxi和动态关联
			FileInfo fileInfo = passInfo.getFileInfo();
			if (fileInfo != null) {
				String supportTaxi = fileInfo.getSupportTaxi();
				if (StringUtils.isNotEmpty(supportTaxi)) {
					if (supportTaxi.equalsIgnoreCase("true")) {
						shouldShowAction = shouldShowAction&true;
					}else if(supportTaxi.equalsIgnoreCase("false")){
						shouldShowAction = false;
					}
				}
			}
			
			if (shouldShowAction) {
				taxiView.setVisibility(View.VISIBLE);
				taxiView.setOnClickListener(this);
                SpmMonitorWrap.setViewSpmTag("a5.b14.c19." + indexOfVisible(taxiView), taxiView);
			} else {
				taxiView.setVisibility(View.GONE);
				taxiView.setOnClickListener(null);
			}
		}
	
		
		
		//详情只添加一次
		if (detailFields != null && !detailShown) {
			// commonInfoLayout is never cleared, so detailShown stops later binds from adding the
			// detail row a second time.
			detailShown = true;
			addFieldView(detailFields, commonInfoLayout);
		}
		
		//对TableView设置type， 为了不要重叠
        int count = commonInfoLayout.getChildCount();
        int visibleCount = 0;
        for (int i = 0; i < count; i++) {
            KbTableView child = (KbTableView)commonInfoLayout.getChildAt(i);
            int visibility = child.getVisibility();
            if(visibility == View.VISIBLE){
                visibleCount++;
            }
        }

        int filterChildIndex = 0;
        for (int i = 0; i < count; i++) {
            KbTableView child = (KbTableView)commonInfoLayout.getChildAt(i);
            if(child.getVisibility() != View.VISIBLE){
                continue;
            }

            //更新可见childCount
            if(visibleCount <= 1){
                if(!ListUtils.isEmpty(passInfo.customFields)){
                    child.setType(19);
                }else{
                    child.setType(18);
                }
                continue;
            }

            filterChildIndex++;
            // 第一项设置为顶部圆角
            if (filterChildIndex == 1) {
                child.setType(17);
            }
            else if (filterChildIndex == visibleCount) {
                if(!ListUtils.isEmpty(passInfo.customFields)){
                    child.setType(19);
                }else{
                    child.setType(18);
                }
            }
            else {
                child.setType(19);
            }
        }
	}
	
	/**
	 * 绑定扩展字段
	 */
	private void bindExtendFields() {
		// A field keyed detail (in any case) is held back for bindActionViews instead of being
		// added here. addFieldView drops fields whose label and value are both blank, so
		// childCount can be smaller than the list.
		List<EinfoFields> extendFields = passInfo.customFields;
		
		if (!ListUtils.isEmpty(extendFields)) {
			
			extendInfoLayout.setVisibility(View.VISIBLE);
			// Clearing first keeps a rebind from duplicating rows.
			extendInfoLayout.removeAllViews();
			
			for (EinfoFields einfos : extendFields) {
				if (StringUtils.equalsIgnoreCase(einfos.getKey(), "detail")) {
					detailFields = einfos;
				} else {
					addFieldView(einfos, extendInfoLayout);
				}
			}
			
			int childCount = extendInfoLayout.getChildCount();
			
			// Two or more rows get 17 first, 18 last and 19 between them; a single row gets 18; no
			// rows hides the layout. Unlike commonInfoLayout, this layout does not skip hidden
			// rows.
			if(childCount > 1) {
				for (int i = 0; i < childCount; i++) {
					KbTableView tableView = (KbTableView) extendInfoLayout.getChildAt(i);

					if(i == 0) {
						tableView.setType(17);
					} else if (i  == (childCount - 1)) {
						tableView.setType(18);
					} else {
						tableView.setType(19);
					}
				}
			} else if(childCount > 0) {
				KbTableView tableView = (KbTableView) extendInfoLayout.getChildAt(0);
				tableView.setType(18);
			} else {
				extendInfoLayout.setVisibility(View.GONE);
			}
			
		} else {
			extendInfoLayout.setVisibility(View.GONE);
		}
		
	}

    /**
     * Returns the 1-based position of targetView among visible rows, counting commonInfoLayout
     * first and then extendInfoLayout; the result goes into the tracking tags. For example, the
     * second visible extend row after three visible common rows gives 5. A hidden target gets the
     * count of visible rows before it, an absent one gets the total count, and a result of 0
     * becomes 1.
     */
    private int indexOfVisible(KbTableView targetView){
        int index = 0;
        if(commonInfoLayout != null && commonInfoLayout.getChildCount() > 0){
            int count = commonInfoLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = commonInfoLayout.getChildAt(i);
                if(child != null && child.getVisibility() == View.VISIBLE){
                    index++;
                }
                if(child == targetView){
                    return index;
                }
            }
        }
        if(extendInfoLayout != null && extendInfoLayout.getChildCount() > 0){
            int count = extendInfoLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = extendInfoLayout.getChildAt(i);
                if(child != null && child.getVisibility() == View.VISIBLE){
                    index++;
                }
                if(child == targetView){
                    break;
                }
            }
        }
        return index == 0 ? 1 : index;
	}

    /**
     * Runs the base handler, then tracks the click with the row's current position and left text.
     * The position is computed at click time, so it reflects visibility at that moment.
     */
    public final class ActionClickListener extends PassFieldActionHandler {
        public ActionClickListener(Context context, String type, String text, ActivityApplication microApplication) {
            super(context, type, text, microApplication);
        }

        public ActionClickListener(Context context, String type, String etag, String appid, 
                                   boolean needAuthorize, String appSchema, String appDownload, ActivityApplication microApplication) {
            super(context, type, etag, appid, needAuthorize, appSchema, appDownload, microApplication);
        }


        @Override
        public final void onClick(View v) {
            super.onClick(v);
            if(v instanceof KbTableView){
                KbTableView tableView = (KbTableView) v;
                trackClick("a5.b14.c19." + indexOfVisible(tableView), tableView.getLeftText());
            }
        }
    }
	
	/** 
	 * 添加view
	 * @param einfos
	 * @param parent
	 */
	private void addFieldView(EinfoFields einfos, ViewGroup parent) {
		// Ignores null inputs and fields whose label and value are both blank. The tel, map and
		// url types get an action handler, and tel and map also change the arrow icon. Other types
		// with a More block open through FieldClickListener; the rest hide the arrow and are not
		// clickable.
		if (einfos == null || parent == null) {
			return;
		}
		final String name = einfos.getLabel();
		final String value = einfos.getValue();
		More more = einfos.getMore();
		if (StringUtils.isBlank(name) && StringUtils.isBlank(value)) {
			return;
		}
		
		String type = einfos.getType();
		KbTableView itemView = new KbTableView(context);
		
		itemView.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		itemView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		itemView.setLeftText(name);
		itemView.setRightText(value);
		
		if(StringUtils.equals("tel", type)){
			itemView.setOnClickListener(new ActionClickListener(context, "tel", value, microApplication));
			itemView.getArrowImage().setImageResource(R.drawable.discount_phone);
		} else if (StringUtils.equals("map", type)) {
			itemView.getArrowImage().setImageResource(R.drawable.detail_map);
			itemView.setOnClickListener(new ActionClickListener(context,"map", value, microApplication));
		} else if (StringUtils.equals("url", type)){
			itemView.setOnClickListener(new ActionClickListener(context,"url", value, microApplication));
		} else if (more != null) {
			itemView.setOnClickListener(new FieldClickListener(this, einfos, type));
		} else {
			itemView.getArrowImage().setVisibility(View.GONE);
			itemView.setClickable(false);
		}
		
		parent.addView(itemView);
        // The tag is set after addView so that the position count includes the new row.
        SpmMonitorWrap.setViewSpmTag("a5.b14.c19." + indexOfVisible(itemView), itemView);
	}
	

	/**
	 * Requires getMore() to be non-null, which holds because addFieldView creates
	 * FieldClickListener only when More exists. Empty contents show a toast; otherwise each
	 * content becomes a field with a label and value but no key or type.
	 */
	private void openMoreInfo(EinfoFields efield) {
		List<Content> contents = efield.getMore().contents;
		
		if (ListUtils.isEmpty(contents)) {
			SimpleToast.makeToast(context, R.string.alipass_biz_unused, Toast.LENGTH_LONG).show();
		} else {
			//将contains 层级抹去
			List<EinfoFields> einfos = new ArrayList<EinfoFields>();
			for (Content content : contents) {
				einfos.add(new EinfoFields(null, content.label , content.value, null));
			}
			
            Intent nintent = new Intent(context, AlipassMoreInfoActivity_.class);
            nintent.putExtra("title_text", efield.getMore().getTitle());
            // The list is an ArrayList, which implements Serializable, so the cast holds.
            nintent.putExtra("eInfos", (Serializable) einfos);

            // 启动页面
            AlipayUtils.startActivity(nintent);
		}
	}
	
	/**
	 * With hasRadius set, the button gets the text colour and a pressed-state rounded drawable
	 * built from bgColor with a 3.33dp radius. Without it, the button gets a flat colour and full
	 * width, which requires its layout params to be RelativeLayout params.
	 */
	private void styleButton(AUTextView btn, int txtColor, int bgColor, boolean hasRadius) {
		if (hasRadius) {
            btn.setTextColor(txtColor);
            btn.setBackgroundDrawable(AlipassHelper.createPressedDrawable(bgColor, 204, DensityUtil2.dpToPx(context, 3.33f)));
        } else {
            btn.setTextColor(txtColor);
            btn.setBackgroundColor(bgColor);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            btn.setLayoutParams(lp);
        }
    }
	
	private int getColorRes(int id) {
		return context.getResources().getColor(id);
	}

	private float getDimenRes(int id) {
		return context.getResources().getDimension(id);
	}
	


	/**
	 * Empty lifecycle hooks that subclasses may override.
	 */
	public void onResume() {
	}
	
	public void onPause() {

	}
	
	@Override
	public void onClick(View v) {
		// Every KbTableView click is tracked first. The more row opens the more-info screen with
		// the back fields. The taxi row calls openTaxi on a TelviLixActivity host and starts
		// nothing itself. The store row opens the store list with the pass id, plus the taxi
		// schema URL when present. Any other view stops after tracking.
		if (v instanceof KbTableView) {
			KbTableView tableView = (KbTableView) v;
			trackClick("a5.b14.c19." + indexOfVisible(tableView), tableView.getLeftText());
		}
		Intent intent;
		if (v == moreInfoView) {
			intent = new Intent(context, AlipassMoreInfoActivity_.class);
			intent.putExtra("title_text", moreInfoView.getLeftText());
			intent.putExtra("eInfos", (Serializable) passInfo.getBackFields());
		} else {
			if (v == taxiView) {
				if (context instanceof TelviLixActivity) {
					((TelviLixActivity) context).openTaxi();
				}
				return;
			}
			if (v != storeView) {
				return;
			}
			intent = new Intent(context, SuitableStoresActivity_.class);
			intent.putExtra("passId", passInfo.getPassBaseInfo().getPassId());
			FileInfo fileInfo = passInfo.getFileInfo();
			if (fileInfo != null && StringUtils.isNotEmpty(fileInfo.getTaxiSchemaUrl())) {
				intent.putExtra("taxiUrl", fileInfo.getTaxiSchemaUrl());
			}
		}
		AlipayUtils.startActivity(intent);
	}

	/**
	 * Handles rows that have a More block. openWeb passes More to the launcher, openNative calls
	 * openMoreInfo, and openSchema processes the URL. Any other type does nothing beyond tracking
	 * and the withdraw flag.
	 */
	public final class FieldClickListener implements View.OnClickListener {
		private BasePassDetailController controller;
		private EinfoFields einfo;
		private String type;

		public FieldClickListener(BasePassDetailController basePassDetailController, EinfoFields efield, String openContent) {
			controller = basePassDetailController;
			einfo = efield;
			type = openContent;
		}
		
		@Override
		public final void onClick(View v) {
            if(v instanceof KbTableView){
                KbTableView tableView = (KbTableView) v;
                controller.trackClick("a5.b14.c19." + controller.indexOfVisible(tableView), tableView.getLeftText());
            }
			//退票处理
			if (StringUtils.equals(einfo.getKey(), "withdraw")) {
				// Sets the flag on the enclosing controller, not on the one stored in this
				// listener; the two are the same object when addFieldView creates the listener.
				withdrawRequested  = true;
			}
			if (StringUtils.equals("openWeb", type)) {
				More more = einfo.getMore();
				Intent mintent = new Intent();
				mintent.putExtra("more", more);
				ActivityLauncher.getInstance().launch(mintent);
			} else if (StringUtils.equals("openNative", type)) {
				controller.openMoreInfo(einfo);
			} else if (StringUtils.equals("openSchema", type)) {
				More more = einfo.getMore();
				if(more != null && !StringUtils.isBlank(more.getUrl())) {
					String schemaUrl = more.getUrl();
					// A URL with a scheme goes to the scheme service. A URL without one is treated
					// as a package name whose launch intent is started only if the package manager
					// returns one (it is null when no such app is installed).
					if(StringUtils.isNotEmpty(Uri.parse(schemaUrl).getScheme())){
	                    AlipassServiceProvider.getSchemeService().process(Uri.parse(schemaUrl));
					} else {
						PackageManager packageManager = controller.context.getPackageManager();
						//如果schemaUrl不合法，一般包名
						Intent intent = packageManager.getLaunchIntentForPackage(schemaUrl);
						if(intent != null) {
							controller.microApplication.getMicroApplicationContext().startActivity(controller.microApplication, intent);
						}
					}
				}
			}
		}
	}

	//计算字段最大宽度
	protected final float[] measureLabels(final List<EinfoFields> fields, final Paint paint, final int textSizeLabelResId, final int textSizeValueResId) {
		// For each of the first four fields, measures the label and the value at their own text
		// sizes and keeps the wider of the two, in pixels. Array slots past the fourth stay 0.
		// Returns null for an empty list, and leaves paint set to the value text size.
		if(ListUtils.isEmpty(fields)) {
			return null;
		} else {
			float[] widthDp = new float[fields.size()];
			for (int i = 0, size = fields.size(); i < size && i < 4; ++i) {
				final EinfoFields f = fields.get(i);

				final Resources resources = this.context.getResources();
				final String labelString = f.getLabel();
				final String valueString = f.getValue();
				float lFontSizePx = resources.getDimension(textSizeLabelResId);
				paint.setTextSize(lFontSizePx);
				float lWidthPx = paint.measureText(labelString==null?"":labelString);
				float vFontSizePx = resources.getDimension(textSizeValueResId);
				paint.setTextSize(vFontSizePx);
				float vWidthPx = paint.measureText(valueString==null?"":valueString);
				widthDp[i] = Math.max(lWidthPx, vWidthPx);
			}
			return widthDp;
		}
	}
	
	/**
	 * Left and right content margins plus twice the corner radius, in pixels, all subtracted from
	 * the screen width by fitColumnWidths.
	 */
	protected final float horizontalPadding() {
        return this.getDimenRes(R.dimen.kb_detail_content_layout_margin_left) +
                this.getDimenRes(R.dimen.kb_detail_content_layout_margin_right) +
                this.getDimenRes(R.dimen.kb_detail_content_layout_circle_radius) * 2;
    }
	
	/**
	 * Takes the larger value at each index and copies the tail of the longer array. A null array,
	 * or one with 0 or 1 entries, is ignored and the other is returned as is, even when that one
	 * is null. For example, {10,20,30} and {15,5} give {15,20,30}, while {40} and {10,20} give
	 * {10,20}.
	 */
	public static float[] mergeMaxWidths(final float[] a, final float[] b) {
		final float[] widthDp;
		if(a==null || a.length==0 || a.length==1) {
			widthDp = b;
		} else if(b==null || b.length==0 || b.length==1) {
			widthDp = a;
		} else{
			final int max = Math.max(a.length, b.length);
			final int min = Math.min(a.length, b.length);
			widthDp = new float[max];
			for(int i=0; i<min; ++i) {
				widthDp[i] = Math.max(a[i], b[i]);
			}
			if(max != min) {
				final float[] longerone = max==a.length?a:b;
				System.arraycopy(longerone, min, widthDp, min, max-min);
			}
		}
		return widthDp;
	}
	
	/**
	 * The space for columns is the screen width minus padding, minus twice the minimum text
	 * padding, minus one gap per column after the first. For example, 1080 − 100 − 2×30 − 2×20 =
	 * 880 for three columns. The result is written back into columnNeeds, so the caller's array is
	 * changed and then returned.
	 */
	protected final float[] fitColumnWidths(final float[] columnNeeds, final float padding) {
		final float[] fitWidthInDp;
		if(columnNeeds == null) {
			fitWidthInDp = null;
		} else{
			float[][] columnWidthWithFlags = new float[columnNeeds.length][2];
			for(int i=0; i<columnNeeds.length; ++i) {
				columnWidthWithFlags[i][0] = columnNeeds[i];
				columnWidthWithFlags[i][1] = 0;
			}

			final float ptext_width_min = this.context.getResources().getDimensionPixelSize(R.dimen.frontview_layout_padding);
            final float field_text_horizontal_gap = this.context.getResources().getDimensionPixelSize(R.dimen.field_text_horizontal_gap);

            final DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float availableForColumns = metrics.widthPixels - padding - ptext_width_min * 2 - field_text_horizontal_gap * (columnWidthWithFlags.length-1);

            columnWidthWithFlags = distributeWidths(columnWidthWithFlags, availableForColumns);
			for(int i=0; i<columnWidthWithFlags.length; ++i) {
				columnNeeds[i] = columnWidthWithFlags[i][0];
			}
			fitWidthInDp = columnNeeds;
		}
		return fitWidthInDp;
	}
	
	/**
	 * Each row holds a need and a fixed flag. The share is the width divided by the number of
	 * unfixed columns. If every unfixed need is at least the share, or every one is at most the
	 * share, each unfixed column gets exactly the share. Otherwise, columns needing less are fixed
	 * at their need and the remaining width is distributed again; each such round fixes at least
	 * one column. Example: width 300 and needs 50, 200, 200 give a share of 100, so 50 is fixed
	 * and 250 split over two gives 50, 125, 125.
	 */
	private float[][] distributeWidths(float[][] widthWithFlags, final float width) {
		if(width != 0) {
			int leftCount = 0;
			for(int i=0; i<widthWithFlags.length; ++i) {
				if(widthWithFlags[i][1] == 0) {
					++leftCount;
				}
			}
			final float lessWidth = width / leftCount;
			boolean allNotGreater = true;
			for(int i=0; i<widthWithFlags.length; ++i) {
				if(widthWithFlags[i][0] > lessWidth && widthWithFlags[i][1] == 0) {
					allNotGreater = false;
					break;
				}
			}
			boolean allNotLess = true;
			for(int i=0; i<widthWithFlags.length; ++i) {
				if(widthWithFlags[i][0] < lessWidth && widthWithFlags[i][1] == 0) {
					allNotLess = false;
					break;
				}
			}
			final boolean allDistributed = allNotLess || allNotGreater;
			
			if(allDistributed) {
				for(int i=0; i<widthWithFlags.length; ++i) {
					if(widthWithFlags[i][1] == 0) {
						widthWithFlags[i][0] = lessWidth;
						widthWithFlags[i][1] = 1;
					}
				}
			} else {
				float residueTotalInPx = 0;
				for(int i=0; i<widthWithFlags.length; ++i) {
					final float d = widthWithFlags[i][0];
					if(widthWithFlags[i][1] == 0 && d<lessWidth) {
						widthWithFlags[i][0] = d;
						widthWithFlags[i][1] = 1;
						residueTotalInPx += d;
					}
				}
				widthWithFlags = distributeWidths(widthWithFlags, width - residueTotalInPx);
			}
		}
		return widthWithFlags;
	}

    /**
     * Secondary and auxiliary rows line up in the same columns, so each column's need is the
     * widest entry from either list. Primary fields are not measured.
     */
    protected float[] computeFieldWidths(AlipassInfo newPassInfo) {
        Paint paints = new Paint();
        final float[] secWidthInDp = measureLabels(newPassInfo.getSecondaryFields(), paints, R.dimen.textsize_20px, R.dimen.textsize_22px);
        final float[] threeWidthInDp = measureLabels(newPassInfo.getAuxiliaryFields(), paints, R.dimen.textsize_20px, R.dimen.textsize_22px);
        final float[] widthInDp = mergeMaxWidths(secWidthInDp, threeWidthInDp);
        return fitColumnWidths(widthInDp, horizontalPadding());
    }
	
	/**
	 * Function to bind data in primary fields
	 */
	public void bindPrimaryFields() {
		// Hidden with no primary fields; otherwise bound with the shared column widths.
		if (primaryFieldLayout != null) {
			List<EinfoFields> fields = passInfo.getPrimaryFields();
			if (ListUtils.isEmpty(fields)) {
				primaryFieldLayout.setVisibility(View.GONE);
			} else {
				
				primaryFieldLayout.setVisibility(View.VISIBLE);
				passInfo.getPassBaseInfo().getDisplayInfo();
				primaryFieldLayout.bindFields(fields, microApplication, this.columnWidths);
				
			}
		}
	}
	
	/**
	 * Function to bind data in secondary fields
	 */
	protected void bindSecondaryFields() {
		if (secondaryFieldLayout != null) {
			List<EinfoFields> fields = passInfo.getSecondaryFields();
			if (ListUtils.isEmpty(fields)) {
				secondaryFieldLayout.setVisibility(View.GONE);
			} else {
				secondaryFieldLayout.setVisibility(View.VISIBLE);
				passInfo.getPassBaseInfo().getDisplayInfo();
				secondaryFieldLayout.bindFields(fields, microApplication, this.columnWidths);
				
			}
		}
	}
	
	/**
	 * Function to bind data in auxiliary fields
	 */
	protected void bindAuxiliaryFields(){
		if (auxiliaryFieldLayout != null) {
			List<EinfoFields> fields = passInfo.getAuxiliaryFields();
			if (ListUtils.isEmpty(fields)) {
				auxiliaryFieldLayout.setVisibility(View.GONE);
			} else {
				Paint paint = new Paint();
				// Recomputes columnWidths from the same inputs as computeFieldWidths and stores
				// the new array before binding the auxiliary rows.
				final float[] secWidthInDp = measureLabels(passInfo.getSecondaryFields(), paint, R.dimen.textsize_20px, R.dimen.textsize_22px);
				final float[] threeWidthInDp = measureLabels(passInfo.getAuxiliaryFields(), paint, R.dimen.textsize_20px, R.dimen.textsize_22px);
				final float[] widthInDp = mergeMaxWidths(secWidthInDp, threeWidthInDp);
				this.columnWidths = fitColumnWidths(widthInDp, horizontalPadding());
				auxiliaryFieldLayout.setVisibility(View.VISIBLE);
				passInfo.getPassBaseInfo().getDisplayInfo();
				auxiliaryFieldLayout.bindFields(fields, microApplication, this.columnWidths);
			}
		}
	}
	
	/**
	 * Ignores fast repeat taps; otherwise shows a confirmation dialog whose positive button runs
	 * ExchangeConfirmListener.
	 */
	private final static class UseConfirmListener implements View.OnClickListener {
		final BasePassDetailController controller;

		UseConfirmListener(BasePassDetailController controller) {
			this.controller = controller;
		}

		public final void onClick(View v) {
			if (!CommonUtils.isFastClick()) {
				NoticeDialogUtil.createNoticeDialog(controller.context, new ExchangeConfirmListener(this), null,
						controller.getStringRes(R.string.kb_pass_confirm_to_use), false);
			}
		}
	}
	
	private final String getStringRes(int id) {
		return context.getResources().getString(id);
	}
	
	/**
	 * The base handler runs first; the click is then tracked under the operation button tag, with
	 * the button's current text.
	 */
	protected static class UrlOperationListener extends PassFieldActionHandler {
		protected final BasePassDetailController controller;
		public UrlOperationListener(BasePassDetailController controller, Context context, String type, String text, ActivityApplication microApplication) {
			super(context, type, text, null, null, microApplication);
			this.controller = controller;
		}
		
		@Override
	    public void onClick(View v) {
			super.onClick(v);
			controller.trackClick("a5.b14.c18.d47", controller.actionButton.getText().toString());
		}
	}
	
	/**
	 * Passes its constructor arguments straight to the base handler and tracks the click the same
	 * way as UrlOperationListener.
	 */
	protected static class AppOperationListener extends PassFieldActionHandler {
		protected final BasePassDetailController controller;
		public AppOperationListener(BasePassDetailController controller, Context context, String type, String etag, String appSchema, String appDownload, ActivityApplication microApplication) {
			super(context, type, etag, appSchema, appDownload, microApplication);
			this.controller = controller;
		}
		
		@Override
	    public void onClick(View v) {
			super.onClick(v);
			controller.trackClick("a5.b14.c18.d47", controller.actionButton.getText().toString());
		}
	}
	
	private final static class ExchangeConfirmListener implements APNoticePopDialog.OnClickPositiveListener {
		private final UseConfirmListener off;

		ExchangeConfirmListener(UseConfirmListener activity) {
			this.off = activity;
		}

		public final void onClick() {
			// Guarded against double taps again. context must be an TelviLixActivity. The
			// pass id is read from the activity's passInfo, and an empty id sends nothing.
			// UseListener handles the response.
			if (!CommonUtils.isFastClick()) {
				off.controller.trackClick("a5.b14.c18.d47", off.controller.actionButton.getText().toString());
				TelviLixActivity right = (TelviLixActivity) off.controller.context;
				AliPassBaseInfo passInfo = right.passInfo.getPassBaseInfo();
				if (passInfo == null || StringUtils.isEmpty(passInfo.getPassId())) {
					return;
				} else {
					// The request carries only the pass id. The executor is built on the host
					// activity, and an ExchangeResultHandler for that same activity receives the
					// outcome.
					ExchangeReq rpcRequest = new ExchangeReq();
					rpcRequest.passId = passInfo.getPassId();
					ExchangeModel rpcResource = new ExchangeModel(rpcRequest);
					final RpcExecutor executor = new RpcExecutor(rpcResource, right);
					executor.setListener(new ExchangeResultHandler(right));
					executor.run();
				}
			}
		}
	}
	
	/**
	 * Sends a behavior click event with the given tag and a title parameter. A TelviLixActivity
	 * host merges its own parameters into the same map before it is sent.
	 */
	private void trackClick(String spm, String desc) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", desc);

        //统一加widget级别的参数
        if(context instanceof TelviLixActivity){
            ((TelviLixActivity)context).mergeSpmParams(params);
        }
        SpmMonitorWrap.behaviorClick(context, spm, params);
	}
}
