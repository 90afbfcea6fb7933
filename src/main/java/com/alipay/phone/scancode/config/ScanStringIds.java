package com.alipay.phone.scancode.config;

/**
 * 扫码文案Id
 */
public final class ScanStringIds {
	public static final int CODE_TIPS=R.string.scan_code_tips;
	public static final int defaultCodeTips=R.string.scan_default_code_tips;
	public static final int defaultTabName=R.string.scan_default_tab_name;
	public static final int EXT_HELP_MESSAGE=R.string.scan_ext_help_message;
	public static final int SHORTCUT_NAME=R.string.scan_shortcut_name;
	public static final int shortcutName=R.string.scan_shortcut_name;
	public static final int TORCH_ON_TEXT=R.string.scan_torch_on;
	public static final int TORCH_OFF_TEXT=R.string.scan_torch_off;
	public static final int arcode_type_name=R.string.scan_arcode_type_name;
	public static final int default_type_name=R.string.scan_default_type_name;
	public static final int cancelText=R.string.scan_cancel;
	public static final int confirm=R.string.scan_confirm;
	public static final int copy_success=R.string.scan_copy_success;
	public static final int imageDialogConfirm=R.string.scan_image_dialog_confirm;
	public static final int loadingText=R.string.scan_loading;
	public static final int networkErrorMessage=R.string.scan_network_error;
	public static final int noticeConfirm=R.string.scan_notice_confirm;
	public static final int processingTip=R.string.scan_processing_tip;
	public static final int routeErrorMessage=R.string.scan_route_error;
	public static final int routeInvalidMessage=R.string.scan_route_invalid;
	public static final int rpcLimitAction=R.string.scan_rpc_limit_action;
	public static final int rpcLimitMessage=R.string.scan_rpc_limit_message;
	public static final int salesPromotionLimitLabel=R.string.scan_sales_promotion_limit_label;
	public static final int salesPromotionLimitMessage=R.string.scan_sales_promotion_limit_message;
	public static final int serviceErrorMessage=R.string.scan_service_error;
	public static final int errorConfirmText=R.string.scan_error_confirm;
	public static final int webContinueText=R.string.scan_web_continue;
	public static final int webRiskMessage=R.string.scan_web_risk;
	public static final int albumText=R.string.scan_album;
	public static final int albumNoCode=R.string.scan_album_no_code;
}
