/*
 * Decides which extra actions a bill item offers and carries out the small-tally one. The
 * constructor reads the SMALL_BILL_APP_INFO config once to fill swipeEnabled, putBillUrl,
 * monthOverviewUrl and appId. showMoreFunctions turns swipeEnabled and the caller's delete flag
 * into a list dialog. putIntoSmallBill and openSmallBillUrl build a query string from a bill item
 * and open putBillUrl in another app with it. The two buildSmallBillParams overloads produce the
 * same parameter layout from two different item models.
 */
package com.alipay.mobile.bill.list.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.constans.BillItemFunctionType;
import com.alipay.mobile.bill.list.common.models.BillItemFunctionModel;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 帐单条目更多功能管理
 */
public class BillItemMoreFunctionController {
    private static String TAG = "BillItemMoreFunctionController";
    /**
     * True only when the config sets enableSwipe to "1" and gives a non-empty putbillurl.
     */
    public boolean swipeEnabled;
    public String appId;
    private String putBillUrl;
    public String monthOverviewUrl;

    public ItemMoreFunctionListener listener;

    public interface ItemMoreFunctionListener {
        void onFunctionSelected(BillItemFunctionType type);
        void onCancel();
    }

    public BillItemMoreFunctionController() {
        String smallBillInfoConfig = BillListUtils.getConfigValue("SMALL_BILL_APP_INFO");

        if (!StringUtils.isEmpty(smallBillInfoConfig)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(smallBillInfoConfig);

                // Each key is optional; a missing key leaves its field at the default.
                if (jsonObject.containsKey("enableSwipe")) {
                    this.swipeEnabled = "1".equals(jsonObject.getString("enableSwipe"));
                }

                // putbillurl is read only when swipe is on, so putBillUrl stays null otherwise.
                if (this.swipeEnabled && jsonObject.containsKey("putbillurl")) {
                    this.putBillUrl = jsonObject.getString("putbillurl");
                }

                if (jsonObject.containsKey("monthoverviewurl")) {
                    this.monthOverviewUrl = jsonObject.getString("monthoverviewurl");
                }

                if (jsonObject.containsKey("appId")) {
                    this.appId = jsonObject.getString("appId");
                }
            } catch (Exception e) {
                // A parse error keeps any fields already set and still runs the final check below.
                e.printStackTrace();
            }

            // Swipe needs a URL to act on. For example, {"enableSwipe":"1"} with no putbillurl
            // ends with swipeEnabled false.
            this.swipeEnabled = this.swipeEnabled && !StringUtils.isEmpty(this.putBillUrl);
        }
    }

    /**
     * 根据抽象的BillListItemModel构建SmallBill所需的URL参数
     */
    private static String buildSmallBillParams(BillListItemModel itemModel) {
        String title;

        // Titles longer than 30 chars are cut to their first 30; a null title stays null and is
        // written as empty.
        if (itemModel.consumeTitle != null && itemModel.consumeTitle.length() > 30) {
            title = itemModel.consumeTitle.substring(0, 30);
        } else {
            title = itemModel.consumeTitle;
        }

        StringBuilder strBuilder = new StringBuilder();
        try {
			// gmtCreate is appended as is, without URL encoding. Every other value is UTF-8
			// URL-encoded, with null written as empty; for example, bizInNo "a b" becomes "a+b".
			strBuilder.append("gmtCreate=" + itemModel.gmtCreate);

            strBuilder.append("&bizInNo=").append((itemModel.bizInNo == null) ? "" : URLEncoder.encode(itemModel.bizInNo, "UTF-8"));

            strBuilder.append("&bizType=").append((itemModel.bizType == null) ? "" : URLEncoder.encode(itemModel.bizType, "UTF-8"));

            strBuilder.append("&title=").append((title == null) ? "" : URLEncoder.encode(title, "UTF-8"));

            strBuilder.append("&money=").append((itemModel.consumeFee == null) ? "" : URLEncoder.encode(itemModel.consumeFee, "UTF-8"));

            strBuilder.append("&bizSubType=").append((itemModel.bizSubType == null) ? "" : URLEncoder.encode(itemModel.bizSubType, "UTF-8"));

            strBuilder.append("&categoryId1=").append((itemModel.category1Id == null) ? "" : URLEncoder.encode(itemModel.category1Id, "UTF-8"));

            strBuilder.append("&categoryId2=").append((itemModel.category2Id == null) ? "" : URLEncoder.encode(itemModel.category2Id, "UTF-8"));

            strBuilder.append("&inOut=").append((itemModel.inOut == null) ? "" : URLEncoder.encode(itemModel.inOut, "UTF-8"));

            strBuilder.append("&fundstate=").append((itemModel.fundState == null) ? "" : URLEncoder.encode(itemModel.fundState, "UTF-8"));

            strBuilder.append("&icon=").append((itemModel.oppositeLogo == null) ? "" : URLEncoder.encode(itemModel.oppositeLogo, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LoggerFactory.getTraceLogger().error(TAG, "put into small bill url encode error");
        }

        return strBuilder.toString();
    }

    /**
     * 根据SingleListItem构建SmallBill所需的URL参数
     */
    public static String buildSmallBillParams(SingleListItem singleListItem) {
        // Uses the same truncation and parameter order as the BillListItemModel overload, so both
        // item kinds produce matching strings.
        String title;
        if (singleListItem.consumeTitle != null && singleListItem.consumeTitle.length() > 30) {
            title = singleListItem.consumeTitle.substring(0, 30);
        } else {
            title = singleListItem.consumeTitle;
        }

        StringBuilder strBuilder = new StringBuilder();
        try {
			strBuilder.append("gmtCreate=" + singleListItem.gmtCreate);

            strBuilder.append("&bizInNo=").append((singleListItem.bizInNo == null) ? "" : URLEncoder.encode(singleListItem.bizInNo, "UTF-8"));

            strBuilder.append("&bizType=").append((singleListItem.bizType == null) ? "" : URLEncoder.encode(singleListItem.bizType,"UTF-8"));

            strBuilder.append("&title=").append((title == null) ? "" : URLEncoder.encode(title, "UTF-8"));

            strBuilder.append("&money=").append((singleListItem.consumeFee == null) ? "" : URLEncoder.encode(singleListItem.consumeFee, "UTF-8"));

            strBuilder.append("&bizSubType=").append((singleListItem.bizSubType == null) ? "" : URLEncoder.encode(singleListItem.bizSubType, "UTF-8"));

            strBuilder.append("&categoryId1=").append((singleListItem.category1Id == null) ? "" : URLEncoder.encode(singleListItem.category1Id, "UTF-8"));

            strBuilder.append("&categoryId2=").append((singleListItem.category2Id == null) ? "" : URLEncoder.encode(singleListItem.category2Id, "UTF-8"));

            strBuilder.append("&inOut=").append((singleListItem.inOut == null) ? "" : URLEncoder.encode(singleListItem.inOut, "UTF-8"));

            strBuilder.append("&fundstate=").append((singleListItem.fundState == null) ? "" : URLEncoder.encode(singleListItem.fundState, "UTF-8"));

            strBuilder.append("&icon=").append((singleListItem.oppositeLogo == null) ? "" : URLEncoder.encode(singleListItem.oppositeLogo, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LoggerFactory.getTraceLogger().error(TAG, "put into small bill url encode error");
        }

        return strBuilder.toString();
    }

    /**
     * 获得功能名集合
     */
    private static ArrayList<String> extractFunctionNames(ArrayList<BillItemFunctionModel> functionModels) {
        // Returns null, not an empty list, when there are no models; names keep the models' order,
        // so list positions match.
        ArrayList<String> functionNames = null;
        if (functionModels.size() > 0) {
            functionNames = new ArrayList<String>(2);
            for (BillItemFunctionModel model : functionModels) {
                functionNames.add(model.functionName);
            }
        }

        return functionNames;
    }

    /**
     * 显示更多功能二级操作面板
     */
    public final void showMoreFunctions(Activity activity, boolean addDeleteFunction) {
        // Stops at once when isActivityAlive reports the activity is gone.
        if (!BillListUtils.isActivityAlive(activity)) {
            return;
        }

        boolean addPutIntoSmallBillFunction = this.swipeEnabled;

        // 构造功能项集合
        ArrayList<BillItemFunctionModel> functionModels = new ArrayList<BillItemFunctionModel>(2);
        // The order is fixed, delete first and then put-into-small-tally, and the dialog lists
        // them in that order.
        if (addDeleteFunction) {
            functionModels.add(new BillItemFunctionModel(activity.getResources().getString(R.string.bill_item_delete),
                    BillItemFunctionType.delete));
        }

        if (addPutIntoSmallBillFunction) {
            functionModels.add(new BillItemFunctionModel(activity.getResources().getString(R.string.put_into_small_tally),
                    BillItemFunctionType.smallTally));
        }

        // 构造功能名集合
        ArrayList<String> functionNames = extractFunctionNames(functionModels);

        // With neither action enabled, the names list is null and no dialog appears.
        if (functionNames != null && functionNames.size() > 0) {
            AUListDialog auListDialog = new AUListDialog(activity, functionNames);
            // The click listener gets the model list in the same order as the displayed names.
            auListDialog.setOnItemClickListener(new SmallTallyItemClickListener(this, activity, functionModels));
            auListDialog.show();
        }

    }

	/**
	 * 放入小账本
	 */
	public final void putIntoSmallBill(BillListItemModel model) {
		// Only meaningful when swipeEnabled is true, since that guarantees putBillUrl is set.
		openSmallBillUrl(buildSmallBillParams(model));
	}

	/**
	 * start a small bill url
	 */
	public final void openSmallBillUrl(String params) {
		// The {{content}} placeholder in the configured URL is replaced with the whole parameter
		// string; a URL without it is passed unchanged.
		String url = putBillUrl.replace("{{content}}", params);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);

		MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
		// Launches through the launcher's context, passing appId and the built URL in the bundle
		// under the key url.
		microContext.startApp("20000003", appId, bundle);
	}

    /**
     * 是否有月账单
     */
    public final boolean hasMonthOverview() {
        // Both the month overview URL and appId must be non-empty.
        return StringUtils.isNotEmpty(monthOverviewUrl) && StringUtils.isNotEmpty(appId);
    }

}
