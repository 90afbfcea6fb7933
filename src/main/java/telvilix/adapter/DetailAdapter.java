/*
 * Builds the row list for a pass detail screen from a server response and shows each row through
 * delegates registered with the inherited delegates manager. The constructor registers seven
 * delegates and wires a BroadcastHelper to the purchase delegate's receivers. bind fills a scratch
 * list in a fixed order: header, promotions, image description, sub info, service window, purchase
 * button, gift. It then copies that list into mItems, clears the list and most cached models, and
 * refreshes the view. The static hasPurchaseButton flag records whether the latest bind added a
 * purchase row.
 */
package telvilix.adapter;

import telvilix.activity.O2OPassDetailActivity;
import telvilix.adapter2.BroadcastHelper;
import telvilix.adapter2.GiftFromDelegate;
import telvilix.adapter2.GraphicDelegate;
import telvilix.adapter2.HeaderAdapterDelegate;
import telvilix.adapter2.PromotionDelegate;
import telvilix.adapter2.PurchaseBtnDelegate;
import telvilix.adapter2.ServiceWindowDelegate;
import telvilix.adapter2.SubInfoDelegate;
import telvilix.model.HeaderModel;
import telvilix.model.O2OInstanceResponse;
import telvilix.model.PromotionDescModel;
import telvilix.model.PurchaseBtnModel;
import telvilix.model.ServiceWindowModel;
import telvilix.model.SubInfoModel;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.RPCModel.GiftFromModel;
import com.alipay.mobile.android.mvp.scene.recyclerview.AbsRecyclerViewAdapter;
import com.alipay.mobile.antui.basic.AUProgressBar;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OImageDesc;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OPurchaseResponse;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDesc;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDetail;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherSubInfo;

import java.util.ArrayList;
import java.util.List;

public final class DetailAdapter extends AbsRecyclerViewAdapter {
    /**
     * Static, so every instance sees the value from the most recent bind of any adapter.
     */
    public static boolean hasPurchaseButton = false;
    private O2OPassDetailActivity activity;
    private DetailCallback callBack;
    private PromotionDelegate promotionDelegate;
    private GraphicDelegate imageDelegate;
    /**
     * Scratch list rebuilt on each bind; its contents move into mItems at the end and it is then
     * emptied, so the next bind starts from nothing.
     */
    private ArrayList<Object> items = new ArrayList();
    private ServiceWindowDelegate serviceWindowDelegate;
    public PurchaseBtnDelegate purchaseBtnDelegate;
    public BroadcastHelper broadcastHelper;
    private HeaderAdapterDelegate voucherDelegate;
    /**
     * These models are created lazily during bind. All but serviceWindowModel are reset to null
     * after the copy, so each bind makes fresh ones.
     */
    private HeaderModel headerModel;
    private PromotionDescModel promotionModel;
    private SubInfoModel subInfoModel;
    private PurchaseBtnModel purchaseBtnModel;
    private ServiceWindowModel serviceWindowModel;
    private SubInfoDelegate subInfoDelegate;

    /**
     * Hooks the activity supplies to the header, purchase and service window delegates; this class
     * itself only calls shouldHidePurchaseBtn.
     */
    public interface DetailCallback {
        void onBackgroundChanged(GradientDrawable bgLight, GradientDrawable bgDark);

        void onPurchaseViewChanged(View view, TextView textView, AUProgressBar bar);

        void onCheckedChanged(boolean isChecked);

        /** When true, no purchase button item is added to the list. */
        boolean shouldHidePurchaseBtn();

        /** Whether the page pays the bill itself (the header and the purchase row ask it). */
        boolean canPurchase();
    }

    public DetailAdapter(O2OPassDetailActivity activity, DetailCallback callback) {
        this.activity = activity;
        this.callBack = callback;
        this.voucherDelegate = new HeaderAdapterDelegate(this.activity, this.callBack);
        this.mDelegatesManager.addDelegate(this.voucherDelegate);
        this.promotionDelegate = new PromotionDelegate(this.activity);
        this.mDelegatesManager.addDelegate(this.promotionDelegate);
        this.imageDelegate = new GraphicDelegate(this.activity);
        this.mDelegatesManager.addDelegate(this.imageDelegate);
        this.subInfoDelegate = new SubInfoDelegate(this.activity);
        this.mDelegatesManager.addDelegate(this.subInfoDelegate);
        this.purchaseBtnDelegate = new PurchaseBtnDelegate(this.activity, this.callBack);
        this.mDelegatesManager.addDelegate(this.purchaseBtnDelegate);
        // Must follow creation of purchaseBtnDelegate, because it takes that delegate's
        // broadcastReceivers.
        this.broadcastHelper = new BroadcastHelper(this.activity, this.purchaseBtnDelegate.broadcastReceivers);
        this.serviceWindowDelegate = new ServiceWindowDelegate(this.activity, this.callBack);
        this.mDelegatesManager.addDelegate(this.serviceWindowDelegate);
        this.mDelegatesManager.addDelegate(new GiftFromDelegate(this.activity));
    }

    /**
     * Copies voucher detail and share fields into the header model and appends it. bind calls it
     * first, so the header is always the first row.
     */
    private void fillHeader(O2OVoucherDetail o2OVoucherDetail, String shareHeaderImg, String shareNickName, String shareUserId, String isPassShare, String shareNickNameText, String shareCancel) {
        boolean hasUnUsed = false;
        boolean autoObtain = false;
        if (this.headerModel == null) {
            this.headerModel = new HeaderModel();
        }
        this.headerModel.setPassId(o2OVoucherDetail.passId);
        this.headerModel.setBgColor(CommonUtils.resolveBgColor(o2OVoucherDetail.backgroudColor));
        this.headerModel.setLogo(o2OVoucherDetail.brandLogo);
        this.headerModel.setTitle(o2OVoucherDetail.title);
        this.headerModel.setBrandName(o2OVoucherDetail.brandName);
        this.headerModel.setItemNameA(o2OVoucherDetail.itemNameA);
        this.headerModel.setItemNameB(o2OVoucherDetail.itemNameB);
        this.headerModel.setItemNameC(o2OVoucherDetail.itemNameC);
        this.headerModel.setItemUtil(o2OVoucherDetail.itemUnit);
        this.headerModel.setType(o2OVoucherDetail.type);
        this.headerModel.setInstanceBtnDesc(o2OVoucherDetail.buttonDesc);
        this.headerModel.setInstanceBtnLoadingDesc(o2OVoucherDetail.loadingDesc);
        this.headerModel.setSalesDesc(o2OVoucherDetail.salesDesc);
        // Null Boolean fields in the response default to false here, as do autoObtain and
        // hasUnUsed below.
        this.headerModel.setBtnStatus(o2OVoucherDetail.btnStatus == null ? false : o2OVoucherDetail.btnStatus.booleanValue());
        HeaderModel headerModel = this.headerModel;
        if (o2OVoucherDetail.autoObtain != null) {
            autoObtain = o2OVoucherDetail.autoObtain.booleanValue();
        }
        headerModel.setAutoObtain(autoObtain);
        headerModel = this.headerModel;
        if (o2OVoucherDetail.hasUnused != null) {
            hasUnUsed = o2OVoucherDetail.hasUnused.booleanValue();
        }
        headerModel.setHasUnUsed(hasUnUsed);
        this.headerModel.setOperations(o2OVoucherDetail.operations);
        this.headerModel.setSecondOperations(o2OVoucherDetail.secondOperations);
        this.headerModel.setShareHeaderImg(shareHeaderImg);
        this.headerModel.setShareNickName(shareNickName);
        this.headerModel.setShareUserId(shareUserId);
        this.headerModel.setIsPassShare(isPassShare);
        this.headerModel.setShareNickNameText(shareNickNameText);
        this.headerModel.setShareCancel(shareCancel);
        this.headerModel.setPresentDesc(o2OVoucherDetail.itemPs);
        // Minus text and link stay unset when itemActivity is absent.
        if (o2OVoucherDetail.itemActivity != null) {
            this.headerModel.setMinus(o2OVoucherDetail.itemActivity.title);
            this.headerModel.setMinusUrl(o2OVoucherDetail.itemActivity.linkUrl);
        }
        this.items.add(this.headerModel);
    }

    /**
     * An O2OInstanceResponse brings share details into the header. An O2OPurchaseResponse gets
     * empty share strings instead.
     */
    public final void bind(Object result) {
        O2OVoucherDetail o2OVoucherDetail;
        if (result instanceof O2OInstanceResponse) {
            O2OInstanceResponse instanceResponse = (O2OInstanceResponse) result;
            o2OVoucherDetail = instanceResponse.voucherInstanceDetail.voucherDetail;
            fillHeader(o2OVoucherDetail, instanceResponse.shareHeaderImg, instanceResponse.shareNickName, instanceResponse.shareUserId, instanceResponse.isPassShare, instanceResponse.shareNickNameText, instanceResponse.shareCancel);
        } else if (result instanceof O2OPurchaseResponse) {
            o2OVoucherDetail = ((O2OPurchaseResponse) result).voucherDetail;
            fillHeader(o2OVoucherDetail, "", "", "", "", "", "");
        } else {
            o2OVoucherDetail = null;
        }
        List<O2OVoucherDesc> promotionList = o2OVoucherDetail.descList;
        // A promotion row is added only for a non-empty description list.
        if (promotionList != null && promotionList.size() > 0) {
            if (this.promotionModel == null) {
                this.promotionModel = new PromotionDescModel();
            }
            this.promotionModel.setO2OVoucherDescList(promotionList);
            this.items.add(this.promotionModel);
        }

        if (o2OVoucherDetail.imageDesc != null) {
            O2OImageDesc acceptPropDesc = o2OVoucherDetail.imageDesc;
            // The image description object itself becomes the row, added only if at least one of
            // title, digest text or background image is non-empty.
            if (StringUtils.isNotEmpty(acceptPropDesc.title) || StringUtils.isNotEmpty(acceptPropDesc.digestText) || StringUtils.isNotEmpty(acceptPropDesc.backgroudImage)) {
                this.items.add(acceptPropDesc);
            }
        }

        // A "more" entry built from moreUrl goes ahead of the server's sub-info entries.
        List<O2OVoucherSubInfo> subInfoList = new ArrayList();
        if (StringUtils.isNotEmpty(o2OVoucherDetail.moreUrl)) {
            O2OVoucherSubInfo subInfo = new O2OVoucherSubInfo();
            subInfo.title = this.activity.getString(R.string.o2o_pass_more);
            subInfo.jumpUrl = o2OVoucherDetail.moreUrl;
            subInfoList.add(subInfo);
        }

        // The sub info row appears only when the server list is non-empty; moreUrl alone creates
        // no row. With moreUrl set, two server entries give a row of three, and zero entries give
        // no row.
        if (o2OVoucherDetail.subInfoList != null && o2OVoucherDetail.subInfoList.size() > 0) {
            if (this.subInfoModel == null) {
                this.subInfoModel = new SubInfoModel();
            }
            subInfoList.addAll(o2OVoucherDetail.subInfoList);
            this.subInfoModel.setSubInfoList(subInfoList);
            this.items.add(this.subInfoModel);
        }

        if (StringUtils.isNotEmpty(o2OVoucherDetail.appId)) {
            // Unlike the other models, this one is not reset after bind and is reused later with
            // title and checked overwritten.
            if (this.serviceWindowModel == null) {
                this.serviceWindowModel = new ServiceWindowModel();
            }
            this.serviceWindowModel.title = o2OVoucherDetail.appName;
            // parseBoolean ignores case: TRUE gives true, while null or any other text gives
            // false.
            this.serviceWindowModel.checked = Boolean.parseBoolean(o2OVoucherDetail.checked);
            this.items.add(this.serviceWindowModel);
        }

        // Created even when no button row is added; it is dropped at the end of bind either way.
        if (this.purchaseBtnModel == null) {
            this.purchaseBtnModel = new PurchaseBtnModel();
        }
        // A button row needs a non-empty buttonDesc and a callback that does not ask to hide it.
        // shouldHidePurchaseBtn is consulted only when buttonDesc is non-empty.
        if (!StringUtils.isNotEmpty(o2OVoucherDetail.buttonDesc) || this.callBack.shouldHidePurchaseBtn()) {
            hasPurchaseButton = false;
        } else {
            this.purchaseBtnModel.setType(o2OVoucherDetail.type);
            this.purchaseBtnModel.setBtnUrl(o2OVoucherDetail.btnUrl);
            this.purchaseBtnModel.setPurchaseBtnText(o2OVoucherDetail.buttonDesc);
            this.purchaseBtnModel.setLoadingText(o2OVoucherDetail.loadingDesc);
            this.purchaseBtnModel.setBtnStatus(o2OVoucherDetail.btnStatus == null ? false : o2OVoucherDetail.btnStatus.booleanValue());
            this.items.add(this.purchaseBtnModel);
            hasPurchaseButton = true;
        }

        // presenterInfo is parsed on every bind; a null result adds no gift row.
        GiftFromModel gift = GiftFromModel.fromJsonStr(this.activity.presenterInfo);
        if (gift != null) {
            this.items.add(gift);
        }

        ArrayList items = this.items;
        if (items != null) {
            // mItems is replaced wholesale, so rows from an earlier bind never accumulate.
            this.mItems.clear();
            this.mItems.addAll(items);
            this.headerModel = null;
            this.promotionModel = null;
            this.subInfoModel = null;
            this.purchaseBtnModel = null;
            // Safe to clear after the copy because addAll put the elements, not this list, into
            // mItems.
            items.clear();
        }
        // Refreshes every row, since the whole list may differ from the previous bind.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // The count comes from mItems, the list bind fills.
        return this.mItems.size();
    }
}
