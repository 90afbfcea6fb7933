/*
 * Shows the detail screen for one pass. onCreate reads the pass identity from the launching intent
 * and finishes at once unless it has a pass id or both a partner id and a serial number. It then
 * draws either a redirected voucher or a cached one, gets a location fix, and asks the loader for
 * fresh data, whose callbacks feed renderVoucher again. renderVoucher fills the title bar, its
 * action menu and the content zones from one VoucherInfoNew. Menu actions run RPCs, send local
 * broadcasts carrying passId, and then either reload through the stored coordinates or close the
 * screen. The CodeManager singleton is paused, resumed and released with this activity's
 * lifecycle.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.LinkInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.MenuItemInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareCancelReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareCancelResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.WriteOffReq;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.biz.rpc.PassShareRpcModel;
import com.alipay.mobile.alipassapp.biz.rpc.ShareCancelRequest;
import com.alipay.mobile.alipassapp.biz.rpc.WriteOffModel;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.GetPresentActivityF;
import com.alipay.mobile.alipassapp.ui.util.CodeManager;
import com.alipay.mobile.alipassapp.ui.util.FlowTipHelper;
import com.alipay.mobile.alipassapp.ui.util.IconHelper;
import com.alipay.mobile.alipassapp.ui.util.PassViewUtils;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.common.ShareInfoTask;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.PassGiftFromView;
import com.alipay.mobile.alipassapp.ui.list.adapter.PassItemDelegate;
import com.alipay.mobile.alipassapp.ui.list.PresentPassManager;
import com.alipay.mobile.alipassapp.ui.widget.BorderCircleImageView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the pass identity parsed from the intent, the last rendered voucher, the last known
 * coordinates and the view references. The loader callbacks, the menu handlers and confirmUsePass
 * all read and write these fields on the same instance.
 */
public class PassDetailActivity extends O2oBaseFragmentActivity {

    AppLogger logger = AppLogger.getLogger(PassDetailActivity.class);
    /**
     * Can be empty at start when the screen is opened with partnerId and serialNumber instead.
     * onVoucherInfoResult fills it from the first response that carries a passId. Later RPCs and
     * broadcasts read the field at call time, so they use that filled-in value.
     */
    String passId;
    private String partnerId;
    private String serialNumber;
    /**
     * Extra "b" is stored as given, except that the letters t, c and d are widened to TRAVEL,
     * COUPON and DISCOUNT in onCreate. Any other value, including null, is kept unchanged.
     */
    private String passBizType;
    private String shareUserId;
    private String shareUserName;
    private String shareUserHeadImg;
    private String passType;
    /**
     * Read from extra "forceUseO2OPassRpc" and handed to the loader constructor. Here it is false
     * when the extra is absent.
     */
    private boolean forceO2OPassRpc;

    /**
     * When true, onCreate takes a pending voucher from PassDetailRouter and draws it before any
     * cache or network step.
     */
    private boolean isRedirect;
    private VoucherInfoNew redirectVoucher;
    /**
     * Set by every renderVoucher call, so it is null before the first render and again after a
     * null render. The present and shareVoucher handlers read this field, not the voucher their
     * menu was built from.
     */
    VoucherInfoNew voucher;
    /**
     * Both coordinates stay null until a location result carries an LBSLocation. They are sent as
     * strings with every voucher request and with the write-off request, so a failed fix resends
     * the previous values.
     */
    private String latitude;
    private String longitude;

    private ScrollView scrollView;//根布局,可以滚动
    LinearLayout contentRoot;//内容根布局
    private LinearLayout passContent;//卡片
    AUTitleBar titleBar;//标题栏
    private BorderCircleImageView logoImage;//卡标Logo
    private TextView passNameText;//卡标题
    private ImageView passSrcImage;//卡标题右边的icon
    private ViewPassInfoAndOperationZone operationZone;//优惠、二维码所在的区域
    private ViewPassDescZone descZone;
    private ViewPassTablesZone tablesZone;//工番二维码下方的表格区域
    private RatioImageView goodsPicImage;//商品宣传图
    private RatioImageView adPicImage;//平台广告图
    private TextView shareHintText;//分享cell
    private ViewStub giftFromStub;
    private PassGiftFromView giftFromView;

    /**
     * Created in onCreate only after the intent parameters pass validation. requestVoucher and
     * onVoucherInfoResult dereference it, so neither may run on an activity that finished early.
     */
    PassDetailDataLoader voucherLoader;//券数据加载器

    /**
     * Returns the fallback blue when the string is null or empty, or when parsing fails. For
     * example "#FF6600" yields that orange, while a malformed value such as "#12" is logged and
     * the fallback is returned.
     */
    private static int parseBgColor(String bgColorStr, AppLogger logger){
        int bgColor = Color.parseColor("#108EE9");//Default color
        if(!TextUtils.isEmpty(bgColorStr)){
            try {
                // Color.parseColor throws IllegalArgumentException for strings it cannot read. The
                // catch keeps the default already assigned above.
                bgColor = Color.parseColor(bgColorStr);
            } catch (Exception e1) {
                logger.warn("Parse bgColor exception:" + e1.getMessage() + ",color=" + bgColorStr);
            }
        }
        return bgColor;
    }

    /**
     * Sends through LocalBroadcastManager, so only receivers registered in this process see the
     * intent. The passId extra is the field's value at the moment of sending.
     */
    private void sendPassBroadcast(String action){
        Intent intent = new Intent(action);
        intent.putExtra("passId",passId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Starts a lazy location task and, in its callback, always goes on to requestVoucher. The
     * voucher is therefore fetched even when locating fails. isBack is not used here and is only
     * passed through to the loader.
     */
    private void requestLocation(final boolean isBack) {
        logger.info("Start locate.");
        LBSLocationWrap.getInstance().startLocationTaskLazy(new LBSWrapListener() {

            @Override
            public void onLocationResult(boolean success, LBSLocation lbsLocation) {
                logger.info("onLocationResult:###");
                // A null location leaves latitude and longitude as they were: null on the first
                // attempt, or the previous fix on later ones.
                if (lbsLocation != null) {
                    latitude = String.valueOf(lbsLocation.getLatitude());
                    longitude = String.valueOf(lbsLocation.getLongitude());
                    logger.info("Update lat = " + latitude + ",long=" + longitude);
                }
                requestVoucher(isBack, latitude, longitude);
            }
        }, "alipass");
    }

    /**
     * Refreshes without a new location lookup. It reuses the stored coordinates and passes isBack
     * as true, the same flag used when a cached or redirected voucher is already on screen.
     */
    final void reloadVoucher(){
        requestVoucher(true,latitude,longitude);
    }

    /**
     * Supplies the coupon_id used by the tracking calls. The empty string is returned when no
     * voucher has been rendered yet, so the parameter is never null on that account.
     */
    final String getPageTrackName(){
        return null!=voucher?voucher.templateId:"";
    }

    /**
     * May be called several times in one session: once for a cache or redirect and again for fresh
     * data. Every listener and visibility it sets must therefore be overwritten on each call. A
     * null voucher hides the scroll view and skips the title steps, but the zones and the gift
     * view still receive null so they can clear themselves.
     */
    final void renderVoucher(final VoucherInfoNew voucherInfo){
        this.voucher = voucherInfo;
        // Hiding the whole scroller is the only visible sign of a null voucher. The zones below
        // are still updated with null.
        scrollView.setVisibility(voucherInfo == null ? View.GONE : View.VISIBLE);
        if(null != voucherInfo){
            //Step 1.Handle title background color and menu
            int bgColorResId = R.drawable.ic_pass_content_bg;
            // A non-empty shareInfo selects the background variant with room for the share cell.
            // The same text then goes into shareHintText.
            if(!TextUtils.isEmpty(voucherInfo.shareInfo)){//带有分享信息
                bgColorResId = R.drawable.ic_pass_content_bg_with_share_info;
            }
            passContent.setBackgroundDrawable(getResources().getDrawable(bgColorResId));
            PassViewUtils.setTextOrHide(shareHintText,voucherInfo.shareInfo);
            // The same parsed color is applied to both the content root and the title bar, so they
            // match. setColorWhiteStyle then switches the bar's text and icons to the white
            // variant for this colored background.
            int bgColor = parseBgColor(voucherInfo.backgroundColor,logger);
            contentRoot.setBackgroundColor(bgColor);
            titleBar.setBackgroundColor(bgColor);
            titleBar.setColorWhiteStyle();//Title bar color change white
            //Init more menu item
            if(null != voucherInfo.menuItemInfoList && !voucherInfo.menuItemInfoList.isEmpty()){
                titleBar.getRightButton().setVisibility(View.VISIBLE);
                if(voucherInfo.menuItemInfoList.size() > 1){//Has more than one item,show with more imageicon
                    titleBar.setRightButtonIcon(IconHelper.getMoreIcon(titleBar.getContext()));
                    titleBar.getRightButton().setContentDescription(getString(R.string.str_more));
                    titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup list is rebuilt on each tap from the voucherInfo captured
                            // by this render. Each PopMenuItem stores its MenuItemInfo under
                            // "MoreItemInfo", so the item callback can recover it from the clicked
                            // position alone.
                            final List<PopMenuItem> menuItemList = new ArrayList<>();
                            for(MenuItemInfo itemInfo : voucherInfo.menuItemInfoList){
                                final PopMenuItem item = new PopMenuItem(itemInfo.text);
                                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("MoreItemInfo", itemInfo);
                                item.setExternParam(hashMap);
                                menuItemList.add(item);
                            }
                            final APPopMenu mMenu = new APPopMenu(PassDetailActivity.this, menuItemList);
                            mMenu.showAsDropDownRight(titleBar.getRightButton());
                            mMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Drops taps that CommonUtils.isFastClick reports as too close
                                    // together, so one gesture cannot start the same RPC or dialog
                                    // twice.
                                    if (CommonUtils.isFastClick()) {
                                        return;
                                    }
                                    // The position indexes menuItemList, which was filled in the
                                    // same order as voucherInfo.menuItemInfoList. Position 2
                                    // therefore maps back to the third MenuItemInfo.
                                    PopMenuItem menuItem = menuItemList.get(position);
                                    HashMap<String, Object> hashMap = menuItem.getExternParam();
                                    final MenuItemInfo itemInfo = (MenuItemInfo) hashMap.get("MoreItemInfo");
                                    View rightButton = titleBar.getRightButton();
                                    // Dispatches on the item type string. A type not matched by
                                    // any branch below does nothing beyond closing the menu.
                                    if (TextUtils.equals(itemInfo.type,"share")) {
                                        ShareInfoTask shareInfoTask = new ShareInfoTask(PassDetailActivity.this);
                                        if (Build.VERSION.SDK_INT >= 11) {
                                            // On API 11 and later the task goes to the shared
                                            // thread pool rather than the serial default executor,
                                            // so it is not queued behind other AsyncTasks. Both
                                            // paths pass the same passId and fixed second
                                            // argument.
                                            shareInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, passId, "20000062");
                                        } else {
                                            shareInfoTask.execute(passId, "20000062");
                                        }
                                        ListSpmTracker.setCouponSpm(rightButton,"a144.b2606.c5939.d9436",getPageTrackName(),-1);
                                    }else if(TextUtils.equals(itemInfo.type,"url")){
                                        // Opens the item's URL first, then records a click with
                                        // the coupon id and the item's text under the url action's
                                        // tracking id.
                                        AlipayUtils.executeUrl(itemInfo.url);
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("coupon_id", getPageTrackName());
                                        params.put("name", itemInfo.text);
                                        SpmMonitorWrap.setViewSpmTag("a144.b2606.c5939.d9438", rightButton);
                                        SpmMonitorWrap.behaviorClick(rightButton.getContext(), "a144.b2606.c5939.d9438", params);
                                    }else if(TextUtils.equals(itemInfo.type,"delete")){
                                        // Nothing is deleted until the user confirms. Cancel just
                                        // closes the dialog.
                                        String message  = getString(R.string.alipass_delete_message);
                                        APNoticePopDialog dialog = new APNoticePopDialog(PassDetailActivity.this, "", message, getString(R.string.alipass_ok), getString(R.string.alipass_cancel));
                                        dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                                            @Override
                                            public void onClick() {
                                                // The id is copied when the user confirms, so the
                                                // delete request and the DELETE broadcast on success
                                                // carry the same value.
                                                final String deletePassId = passId;
                                                DeletePassRequest pb = new DeletePassRequest(deletePassId,
                                                        LoadingMode.CANCELABLE_LOADING, getString(R.string.alipass_detail_deleting));
                                                RpcExecutor<Boolean> executor = new RpcExecutor<Boolean>(pb, PassDetailActivity.this);
                                                executor.setListener(new RpcResultHandler<Boolean>() {
                                                    @Override
                                                    public void onSuccessResult(Boolean rspModel) {
                                                        SimpleToast.makeToast(PassDetailActivity.this, 0, getString(R.string.kb_detail_del_success), Toast.LENGTH_LONG).show();
                                                        AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE",deletePassId);
                                                        PassDetailActivity.this.finish();
                                                    }

                                                    @Override
                                                    public void onFailedDetail(RpcExecutor<Boolean> executor, String bizCode, String bizMsg) {
                                                        // A business failure only shows the server message.
                                                        // The screen stays open with the current voucher.
                                                        SimpleToast.makeToast(PassDetailActivity.this, 0, bizMsg, Toast.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
                                                    }
                                                });
                                                executor.run();
                                            }
                                        });
                                        dialog.show();
                                        ListSpmTracker.setCouponSpm(rightButton,"a144.b2606.c5939.d9437",getPageTrackName(),-1);
                                    }else if(TextUtils.equals(itemInfo.type,"present")){
                                        // Giving needs the rendered voucher for the thumbnail and
                                        // texts, so nothing happens before the first render. The
                                        // tracking call after this block still fires either way.
                                        if(null != voucher){
                                            PresentPassManager.PresentShareInfo presentShareInfo = new PresentPassManager.PresentShareInfo();
                                            presentShareInfo.sourceId = null;
                                            presentShareInfo.sourceUrl = passId;
                                            presentShareInfo.type = 4;
                                            presentShareInfo.thumb = voucher.logo;
                                            presentShareInfo.title = getString(R.string.alipass_present_coupon);
                                            // The subtitle joins the two strings with no
                                            // separator. For example "Valid today" and "10 off"
                                            // become "Valid today10 off".
                                            presentShareInfo.subTitle = voucher.useLimitDesc+ voucher.logoText;
                                            presentShareInfo.description = voucher.brandName;
                                            presentShareInfo.showExtraWord = true;

                                            PresentPassManager.PresentResultListener listener = new PresentPassManager.PresentResultListener() {
                                                @Override
                                                public void onPresentResult(boolean isSuccess, String resultCode,String templateId, String msg, boolean isNew) {
                                                    // A successful gift ends in one of two ways. When
                                                    // isNew is true, the screen broadcasts NEWPRESENT,
                                                    // shows a toast and closes. Otherwise it broadcasts
                                                    // PRESENT for the pass, sends a local NEWPRESENT and
                                                    // reloads to show the updated state.
                                                    if (isSuccess) {
                                                        if(isNew){
                                                            AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.NEWPRESENT",passId);
                                                            toast(getString(R.string.alipass_present_success), Toast.LENGTH_LONG);
                                                            PassDetailActivity.this.finish();
                                                        } else {
                                                            AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.PRESENT",passId);
                                                            toast(getString(R.string.alipass_present_success), Toast.LENGTH_LONG);
                                                            sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT");
                                                            reloadVoucher();
                                                        }
                                                    } else {
                                                        // Failure codes are matched one by one. 1527 shows
                                                        // the message and closes. 1528 broadcasts DELETE and
                                                        // opens GetPresentActivityF before closing. 1526,
                                                        // 1529, 1530 and 1534 show the message and reload.
                                                        // Any other code does nothing.
                                                        if(StringUtils.equals(resultCode,"1527")){
                                                            SimpleToast.makeToast(PassDetailActivity.this, 0, msg, Toast.LENGTH_LONG).show();
                                                            PassDetailActivity.this.finish();
                                                        }else if(StringUtils.equals(resultCode,"1528")){
                                                            AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE",passId);
                                                            // The progress dialog is dismissed before the next
                                                            // activity starts, because this branch finishes the
                                                            // screen right away.
                                                            dismissProgressDialog();
                                                            Intent intent = new Intent(PassDetailActivity.this, GetPresentActivityF.class);
                                                            intent.putExtra("show_delete", true);
                                                            // Starts the gift screen through the application
                                                            // object with request code 1 and the show_delete
                                                            // flag. This activity then finishes.
                                                            AlipayUtils.startActivityForResult(mApp, intent, 1);
                                                            PassDetailActivity.this.finish();
                                                        }else if(StringUtils.equals(resultCode,"1526") || StringUtils.equals(resultCode,"1529") || StringUtils.equals(resultCode,"1530") || StringUtils.equals(resultCode,"1534")){
                                                            toast(msg, Toast.LENGTH_LONG);
                                                            reloadVoucher();
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void onPresentError(String code, String msg) {

                                                }
                                            };
                                            PresentPassManager.getInstance().present(PassDetailActivity.this, presentShareInfo, listener);
                                        }
                                        ListSpmTracker.setCouponSpm(rightButton,"a144.b2606.c5939.d9434",getPageTrackName(),-1);
                                    }else if(TextUtils.equals(itemInfo.type,"shareVoucher")){
                                        // Asks the server for a share link for this pass. The
                                        // popup below appears only when the response has a
                                        // non-empty shareUrl. Otherwise success is silent.
                                        PassShareReq passShareReq = new PassShareReq();
                                        passShareReq.passId = passId;
                                        PassShareRpcModel model = new PassShareRpcModel(passShareReq,
                                                LoadingMode.CANCELABLE_LOADING, getString(R.string.is_loading));
                                        RpcExecutor<PassShareResult> executor = new RpcExecutor<PassShareResult>(model, PassDetailActivity.this);
                                        executor.setListener(new RpcResultHandler<PassShareResult>() {
                                            @Override
                                            public void onSuccessResult(PassShareResult rspModel) {
                                                if(StringUtils.isNotEmpty(rspModel.shareUrl)){
                                                    // Fetches up to five recent contacts so the popup
                                                    // can offer them as quick share targets.
                                                    final List<ContactAccount> recentFriends = AlipassServiceProvider.getContactService().queryRecentFriends(5);
                                                    final LayoutInflater inflater = getLayoutInflater();
                                                    final View qrLayout = inflater.inflate(R.layout.kb_popupwin_wrap, null, false);
                                                    // 可以双设置全屏 PopupWindow.FILL_PARENT, PopupWindow.FILL_PARENT
                                                    final PopupWindow pw = new PopupWindow(qrLayout, FrameLayout.LayoutParams.FILL_PARENT,
                                                            FrameLayout.LayoutParams.FILL_PARENT);
                                                    PassItemDelegate.bindRecentFriends(PassDetailActivity.this, qrLayout, recentFriends);
                                                    // The share card uses voucher.logo and the two logo
                                                    // texts joined without a separator. These come from
                                                    // the activity's current voucher field.
                                                    PassItemDelegate.bindShareResult(PassDetailActivity.this, qrLayout, rspModel,
                                                            voucher.logo, voucher.logoText+ voucher.secondLogoText, pw);
                                                    // INPUT_METHOD_NEEDED plus SOFT_INPUT_ADJUST_RESIZE
                                                    // let the keyboard open over the popup and resize it
                                                    // instead of covering its input.
                                                    pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                                    pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                    // 设置背景才能响应back键
                                                    pw.setFocusable(true);
                                                    pw.setBackgroundDrawable(new BitmapDrawable());
                                                    // Closing the popup in any way broadcasts
                                                    // ACTION_SHARE_ING with passId and reloads, so the
                                                    // detail reflects the new share state.
                                                    pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            PassDetailActivity.this.sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.ACTION_SHARE_ING");
                                                            reloadVoucher();
                                                        }
                                                    });
                                                    pw.showAtLocation(contentRoot, Gravity.CENTER, 0, 0);
                                                }
                                            }

                                            @Override
                                            public void onFailedDetail(RpcExecutor<PassShareResult> executor, String bizCode, String bizMsg) {
                                                // Prefers the resultView text from the parsed
                                                // response. The generic share-failed string is used
                                                // when no response object exists.
                                                PassShareResult shareResult = (PassShareResult) executor.getResponse();
                                                if(shareResult != null) {
                                                    SimpleToast.makeToast(PassDetailActivity.this, 0, shareResult.resultView, Toast.LENGTH_SHORT).show();
                                                } else{
                                                    SimpleToast.makeToast(PassDetailActivity.this, 0, getString(R.string.alipass_share_pass_failed), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
                                            }
                                        });
                                        executor.run();
                                        ListSpmTracker.setCouponSpm(rightButton,"a144.b2606.c5939.d9435",getPageTrackName(),-1);
                                    }else if(TextUtils.equals(itemInfo.type,"cancelShareVoucher")){
                                        // Cancels an active share. This branch records no tracking
                                        // event.
                                        PassShareCancelReq passShareCancelReq = new PassShareCancelReq();
                                        passShareCancelReq.passId = passId;
                                        ShareCancelRequest shareCancelRequest = new ShareCancelRequest(passShareCancelReq, LoadingMode.CANCELABLE_LOADING,
                                                getString(R.string.is_loading));
                                        RpcExecutor<PassShareCancelResult> executor = new RpcExecutor<PassShareCancelResult>(shareCancelRequest, PassDetailActivity.this);
                                        executor.setListener(new RpcResultHandler<PassShareCancelResult>() {
                                            @Override
                                            public void onSuccessResult(PassShareCancelResult obj) {
                                                PassShareCancelResult result = obj;
                                                if (null != result){
                                                    // presentSupport is compared against "1" with a null
                                                    // check first, so a missing flag counts as false.
                                                    // The extra is added only when the flag is "1", and
                                                    // the broadcast is followed by a reload.
                                                    boolean supportPresent = null != result.presentSuport && result.presentSuport.equals("1");
                                                    Intent intent = new Intent("com.eg.android.AlipayGphone.alipass.action.ACTION_CANCEL_SHARE");
                                                    intent.putExtra("passId", passId);
                                                    if (supportPresent){
                                                        intent.putExtra("presentSupport", "1");
                                                    }
                                                    LocalBroadcastManager.getInstance(PassDetailActivity.this).sendBroadcast(intent);
                                                    reloadVoucher();
                                                }
                                            }

                                            @Override
                                            public void onFailedDetail(RpcExecutor<PassShareCancelResult> executor, String bizCode, String bizMsg) {
                                                PassShareCancelResult shareCancelResult = (PassShareCancelResult) executor.getResponse();
                                                if(shareCancelResult != null) {
                                                    SimpleToast.makeToast(PassDetailActivity.this, 0, shareCancelResult.resultView, Toast.LENGTH_SHORT).show();
                                                } else{
                                                    SimpleToast.makeToast(PassDetailActivity.this, 0, getString(R.string.alipass_share_pass_failed), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
                                            }
                                        });
                                        executor.run();
                                    }
                                }
                            });
                        }
                    });
                } else{//仅有一项,直接显示在标题栏
                    // With exactly one item, its text replaces the icon on the title bar's right
                    // button and a tap runs that item's action directly.
                    final MenuItemInfo itemInfo = voucherInfo.menuItemInfoList.get(0);
                    titleBar.setRightButtonText(itemInfo.text);
                    titleBar.setRightButtonFont(0,-1,true);
                    // Runs the same per-type actions as the popup menu above, but uses the tapped
                    // view v as the tracking target.
                    titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(itemInfo.type,"share")) {
                                ShareInfoTask shareInfoTask = new ShareInfoTask(PassDetailActivity.this);
                                if (Build.VERSION.SDK_INT >= 11) {
                                    shareInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, passId, "20000062");
                                } else {
                                    shareInfoTask.execute(passId, "20000062");
                                }
                                ListSpmTracker.setCouponSpm(v,"a144.b2606.c5939.d9436",getPageTrackName(),-1);
                            }else if(TextUtils.equals(itemInfo.type,"url")){
                                AlipayUtils.executeUrl(itemInfo.url);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("coupon_id", getPageTrackName());
                                params.put("name", itemInfo.text);
                                SpmMonitorWrap.setViewSpmTag("a144.b2606.c5939.d9438", v);
                                SpmMonitorWrap.behaviorClick(v.getContext(), "a144.b2606.c5939.d9438", params);
                            }else if(TextUtils.equals(itemInfo.type,"delete")){
                                String message  = getString(R.string.alipass_delete_message);
                                APNoticePopDialog dialog = new APNoticePopDialog(PassDetailActivity.this, "", message, getString(R.string.alipass_ok), getString(R.string.alipass_cancel));
                                dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                                    @Override
                                    public void onClick() {
                                        // Captured on confirmation so the request and the DELETE
                                        // broadcast agree on the id.
                                        final String deletePassId = passId;
                                        DeletePassRequest model = new DeletePassRequest(deletePassId,
                                                LoadingMode.CANCELABLE_LOADING, getString(R.string.alipass_detail_deleting));
                                        RpcExecutor<Boolean> executor = new RpcExecutor<Boolean>(model, PassDetailActivity.this);
                                        executor.setListener(new RpcResultHandler<Boolean>() {
                                            @Override
                                            public void onSuccessResult(Boolean aBoolean) {
                                                SimpleToast.makeToast(PassDetailActivity.this, 0, getString(R.string.kb_detail_del_success), Toast.LENGTH_LONG).show();
                                                AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE",deletePassId);
                                                PassDetailActivity.this.finish();
                                            }

                                            @Override
                                            public void onFailedDetail(RpcExecutor<Boolean> executor, String bizCode, String bizMsg) {
                                                SimpleToast.makeToast(PassDetailActivity.this, 0, bizMsg, Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
                                            }
                                        });
                                        executor.run();
                                    }
                                });
                                dialog.show();
                                ListSpmTracker.setCouponSpm(v,"a144.b2606.c5939.d9437",getPageTrackName(),-1);
                            }else if(TextUtils.equals(itemInfo.type,"present")){
                                // As in the popup path, giving is skipped until a voucher has been
                                // rendered.
                                if(null != voucher){
                                    PresentPassManager.PresentShareInfo presentShareInfo = new PresentPassManager.PresentShareInfo();
                                    presentShareInfo.sourceId = null;
                                    presentShareInfo.sourceUrl = passId;
                                    presentShareInfo.type = 4;
                                    presentShareInfo.thumb = voucher.logo;
                                    presentShareInfo.title = getString(R.string.alipass_present_coupon);
                                    presentShareInfo.subTitle = voucher.useLimitDesc+ voucher.logoText;
                                    presentShareInfo.description = voucher.brandName;
                                    presentShareInfo.showExtraWord = true;

                                    PresentPassManager.PresentResultListener listener = new PresentPassManager.PresentResultListener() {
                                        @Override
                                        public void onPresentResult(boolean isSuccess, String resultCode,String templateId, String msg, boolean isNew) {
                                            if (isSuccess) {
                                                if(isNew){
                                                    AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.NEWPRESENT",passId);
                                                    toast(getString(R.string.alipass_present_success), Toast.LENGTH_LONG);
                                                    PassDetailActivity.this.finish();
                                                } else {
                                                    AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.PRESENT",passId);
                                                    toast(getString(R.string.alipass_present_success), Toast.LENGTH_LONG);
                                                    sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT");
                                                    reloadVoucher();
                                                }
                                            } else {
                                                // Same code handling as the popup path: 1527 closes,
                                                // 1528 deletes and opens the gift screen, the four
                                                // listed codes reload, and others are ignored.
                                                if(StringUtils.equals(resultCode,"1527")){
                                                    SimpleToast.makeToast(PassDetailActivity.this, 0, msg, Toast.LENGTH_LONG).show();
                                                    PassDetailActivity.this.finish();
                                                }else if(StringUtils.equals(resultCode,"1528")){
                                                    AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE",passId);
                                                    dismissProgressDialog();

                                                    Intent intent = new Intent(PassDetailActivity.this, GetPresentActivityF.class);
                                                    intent.putExtra("show_delete", true);
                                                    AlipayUtils.startActivityForResult(mApp, intent, 1);
                                                    PassDetailActivity.this.finish();
                                                }else if(StringUtils.equals(resultCode,"1526") || StringUtils.equals(resultCode,"1529") || StringUtils.equals(resultCode,"1530") || StringUtils.equals(resultCode,"1534")){
                                                    toast(msg, Toast.LENGTH_LONG);
                                                    reloadVoucher();
                                                }
                                            }

                                        }

                                        @Override
                                        public void onPresentError(String code, String msg) {

                                        }
                                    };
                                    PresentPassManager.getInstance().present(PassDetailActivity.this, presentShareInfo, listener);
                                }
                                ListSpmTracker.setCouponSpm(v,"a144.b2606.c5939.d9434",getPageTrackName(),-1);
                            }else if(TextUtils.equals(itemInfo.type,"shareVoucher")){
                                PassShareReq passShareReq = new PassShareReq();
                                passShareReq.passId = passId;
                                PassShareRpcModel model = new PassShareRpcModel(passShareReq,
                                        LoadingMode.CANCELABLE_LOADING, getString(R.string.is_loading));
                                RpcExecutor<PassShareResult> executor = new RpcExecutor<PassShareResult>(model, PassDetailActivity.this);
                                executor.setListener(new RpcResultHandler<PassShareResult>() {
                                    @Override
                                    public void onSuccessResult(PassShareResult rspModel) {
                                        // The share popup is built only when the server returned a
                                        // link.
                                        if(StringUtils.isNotEmpty(rspModel.shareUrl)){
                                            final List<ContactAccount> recentFriends = AlipassServiceProvider.getContactService().queryRecentFriends(5);
                                            final LayoutInflater inflater = getLayoutInflater();
                                            final View qrLayout = inflater.inflate(R.layout.kb_popupwin_wrap, null, false);
                                            // 可以双设置全屏 PopupWindow.FILL_PARENT, PopupWindow.FILL_PARENT
                                            final PopupWindow pw = new PopupWindow(qrLayout, FrameLayout.LayoutParams.FILL_PARENT,
                                                    FrameLayout.LayoutParams.FILL_PARENT);
                                            PassItemDelegate.bindRecentFriends(PassDetailActivity.this, qrLayout, recentFriends);
                                            PassItemDelegate.bindShareResult(PassDetailActivity.this, qrLayout, rspModel,
                                                    voucher.logo, voucher.logoText+ voucher.secondLogoText, pw);
                                            pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                            pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                            // 设置背景才能响应back键
                                            pw.setFocusable(true);
                                            pw.setBackgroundDrawable(new BitmapDrawable());
                                            // Dismissal broadcasts ACTION_SHARE_ING and reloads,
                                            // keeping other screens and this one in step.
                                            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    PassDetailActivity.this.sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.ACTION_SHARE_ING");
                                                    reloadVoucher();
                                                }
                                            });
                                            pw.showAtLocation(contentRoot, Gravity.CENTER, 0, 0);
                                        }
                                    }

                                    @Override
                                    public void onFailedDetail(RpcExecutor<PassShareResult> executor, String bizCode, String bizMsg) {
                                        PassShareResult shareResult = (PassShareResult) executor.getResponse();
                                        if(shareResult != null) {
                                            SimpleToast.makeToast(PassDetailActivity.this, 0, shareResult.resultView, Toast.LENGTH_SHORT).show();
                                        } else{
                                            SimpleToast.makeToast(PassDetailActivity.this, 0, getString(R.string.alipass_share_pass_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
                                    }
                                });
                                executor.run();
                                ListSpmTracker.setCouponSpm(v,"a144.b2606.c5939.d9435",getPageTrackName(),-1);
                            }else if(TextUtils.equals(itemInfo.type,"cancelShareVoucher")){
                                PassShareCancelReq passShareCancelReq = new PassShareCancelReq();
                                passShareCancelReq.passId = passId;
                                ShareCancelRequest shareCancelRequest = new ShareCancelRequest(passShareCancelReq, LoadingMode.CANCELABLE_LOADING,
                                        getString(R.string.is_loading));
                                RpcExecutor<PassShareCancelResult> executor = new RpcExecutor<PassShareCancelResult>(shareCancelRequest, PassDetailActivity.this);
                                executor.setListener(new RpcResultHandler<PassShareCancelResult>() {
                                    @Override
                                    public void onSuccessResult(PassShareCancelResult obj) {
                                        PassShareCancelResult result = obj;
                                        if (null != result){
                                            // Null-safe check. Only an exact "1" adds the
                                            // presentSupport extra.
                                            boolean supportPresent = null != result.presentSuport && result.presentSuport.equals("1");
                                            Intent intent = new Intent("com.eg.android.AlipayGphone.alipass.action.ACTION_CANCEL_SHARE");
                                            intent.putExtra("passId", passId);
                                            if (supportPresent){
                                                intent.putExtra("presentSupport", "1");
                                            }
                                            LocalBroadcastManager.getInstance(PassDetailActivity.this).sendBroadcast(intent);
                                            reloadVoucher();
                                        }
                                    }

                                    @Override
                                    public void onFailedDetail(RpcExecutor<PassShareCancelResult> executor, String bizCode, String bizMsg) {
                                        PassShareCancelResult shareCancelResult = (PassShareCancelResult) executor.getResponse();
                                        if(shareCancelResult != null) {
                                            SimpleToast.makeToast(PassDetailActivity.this, 0, shareCancelResult.resultView, Toast.LENGTH_SHORT).show();
                                        } else{
                                            SimpleToast.makeToast(PassDetailActivity.this, 0, getString(R.string.alipass_share_pass_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
                                    }
                                });
                                executor.run();
                            }
                        }
                    });
                }
            }else{
                // Hides the right button when the voucher has no menu items, so a listener from an
                // earlier render cannot be reached.
                titleBar.getRightButton().setVisibility(View.GONE);
            }
        }

        //Step 2.Set pass descriptions
        if(null != voucherInfo) {
            // Header fields are set only for a non-null voucher. A null render leaves the previous
            // name and images in place, but the scroller holding them is hidden.
            passNameText.setText(voucherInfo.brandName);
            // The logo gets a placeholder drawable while loading. The small source icon gets 0,
            // which passes no placeholder resource.
            AlipassHelper.showOriginalImage(logoImage, voucherInfo.logo, R.drawable.ic_pass_logo_place_holder);
            AlipassHelper.showOriginalImage(passSrcImage, voucherInfo.icon,0);
        }

        //Step 3.Set voucher info and operation qr code
        operationZone.setVoucherInfo(voucherInfo);

        //Step 4.Set voucher descriptions
        descZone.showDescriptions(voucherInfo);

        //Step 5.Set voucher tables
        tablesZone.bindVoucherInfo(voucherInfo);

        //Step 6.Set goods picture
        if(null != voucherInfo && !TextUtils.isEmpty(voucherInfo.voucherImg)){
            // Shown only when voucherImg is non-empty. Corners are set to square and the
            // width-to-height ratio comes from voucherImgRatio.
            goodsPicImage.setVisibility(View.VISIBLE);
            goodsPicImage.setRoundSize(0,0);
            double imgRatio = voucherInfo.voucherImgRatio;
            goodsPicImage.setWHRation((float) imgRatio);
            // Loads the picture with its dimensions capped by the di_1080_px resource for both
            // width and height.
            AlipassHelper.loadImageWithDimens(goodsPicImage, voucherInfo.voucherImg,0, R.dimen.di_1080_px, R.dimen.di_1080_px);
            // Tapping opens the full voucher image from the URL captured in this render.
            goodsPicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlowTipHelper.openVoucherImage(voucherInfo.voucherImg, mApp);
                }
            });
        }else{
            // Hidden for a null voucher or a missing image, so a picture from an earlier render
            // does not linger.
            goodsPicImage.setVisibility(View.GONE);
        }

        //Step 7.Set ad picture
        if(null != voucherInfo && voucherInfo.bannerInfo != null) {
            final LinkInfo bannerInfo = voucherInfo.bannerInfo;
            if(!TextUtils.isEmpty(bannerInfo.img)){
                // The banner is loaded and an exposure event with the coupon id is recorded only
                // when bannerInfo.img is non-empty.
                AlipassHelper.loadImageWithDimens(adPicImage, bannerInfo.img,0, R.dimen.di_1080_px, R.dimen.di_1080_px);
                //Set exposure
                Map<String, String> exposeParams = new HashMap<>();
                exposeParams.put("coupon_id", getPageTrackName());
                SpmMonitorWrap.behaviorExpose(adPicImage.getContext(), "a144.b2606.c5941", exposeParams);
                // The ratio is applied only when positive. A zero or negative value keeps the
                // ratio the view already had.
                if (bannerInfo.imgRatio > 0.0) {
                    logger.info("Update banner ratio to " + bannerInfo.imgRatio);
                    adPicImage.setWHRation((float) bannerInfo.imgRatio);
                }
                adPicImage.setVisibility(View.VISIBLE);
                // A banner with a URL becomes clickable. Debounced taps record a click event and
                // then open the URL.
                if(!TextUtils.isEmpty(bannerInfo.url)){
                    adPicImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //防止连续快速点击
                            if(CommonUtils.isFastClick()) return;
                            ListSpmTracker.setCouponSpm(v,"a144.b2606.c5941.d9440",getPageTrackName(),-1);
                            AlipayUtils.executeUrl(bannerInfo.url);
                        }
                    });
                } else{
                    // Clearing the listener matters because renderVoucher runs more than once. A
                    // banner that lost its URL must not keep the previous render's click action.
                    adPicImage.setOnClickListener(null);
                }
            }else{
                adPicImage.setVisibility(View.GONE);
            }
        }else{
            // Hides the banner when there is no voucher or no bannerInfo.
            adPicImage.setVisibility(View.GONE);
        }

        //Step 8.Set gift-from info
        giftFromView = PassGiftFromView.bind(null != voucherInfo?voucherInfo.presenterInfo:null,giftFromStub,giftFromView,false);
    }

    /**
     * Asks for confirmation, then sends a write-off request. The request carries the given passId
     * and shareUserId, which shadow the fields of the same names, and the latitude and longitude
     * stored at the moment of confirming.
     */
    final void confirmUsePass(final String passId, final String jumpUrl, final String shareUserId){
        alert(getString(R.string.str_confirm_use_pass_title), getString(R.string.str_confirm_use_pass),
                getString(R.string.str_confirm_use_pass_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WriteOffReq writeOffReq = new WriteOffReq();
                        writeOffReq.passId = passId;
                        writeOffReq.longitude = longitude;
                        writeOffReq.latitude = latitude;
                        writeOffReq.shareUserId = shareUserId;
                        WriteOffModel writeOffModel = new WriteOffModel(writeOffReq);
                        RpcExecutor<Boolean> rpcExecutor = new RpcExecutor<>(writeOffModel, PassDetailActivity.this);
                        rpcExecutor.setListener(new RpcResultHandler<Boolean>() {
                            @Override
                            public void onSuccessResult(Boolean rspModel) {
                                logger.info("WriteOff RPC onBizSuccess.");
                                reloadVoucher();
                                if (!TextUtils.isEmpty(jumpUrl)) {
                                    logger.info("Jump url = " + jumpUrl);
                                    AlipayUtils.executeUrl(jumpUrl);
                                } else {
                                    logger.info("No valid url, finish writeOff.");
                                }
                            }

                            @Override
                            public void onFailedDetail(RpcExecutor<Boolean> executor, String bizCode, String bizMsg) {
                                // Shows the server's message when there is one, otherwise a
                                // default exchange-failure text.
                                if (StringUtils.isNotEmpty(bizMsg)) {
                                    toast(bizMsg, Toast.LENGTH_SHORT);
                                } else {
                                    String defaultFailTips = getString(R.string.kb_pass_default_exchange_fail);
                                    toast(defaultFailTips, Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
                            }
                        });
                        rpcExecutor.run();
                    }
                }, getString(R.string.alipass_cancel), null);
    }

    /**
     * Does nothing once the activity is finishing, so a late location callback cannot start a
     * request for a closed screen. Otherwise it picks the loader method by template kind.
     */
    final void requestVoucher(final boolean isBack, String lat, String lon){
        if(isFinishing()) return;
        // The market path is chosen when the loader's passType is "marketVoucher" or when the
        // loader's redirect flag is set. All other cases use the plain voucher request.
        if(TextUtils.equals("marketVoucher",voucherLoader.passType) || voucherLoader.redirect){
            //市场模板
            voucherLoader.requestMarketVoucherInfo(isBack, lat, lon);
        }else{
            //普通模板直接获取券信息
            voucherLoader.requestVoucherInfo(isBack, lat, lon);
        }
    }

    /**
     * Gives outside code the ActivityApplication this activity runs under.
     */
    public final ActivityApplication getApp() {
        return this.mApp;
    }

    @Override
    public String getPageSpmId() {
        // The SPM page id for this activity.
        return "a144.b2606";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the parameters are checked, so an invalid launch still finishes
        // with a content view attached.
        setContentView(R.layout.activity_pass_detail_v2);
        //Step 0.Parse init params
        boolean initParamsValid = false;
        Intent intent = getIntent();
        if(null != intent){
            Bundle data = intent.getExtras();
            if(null != data){
                // Only a redirected launch consults PassDetailRouter. Otherwise redirectVoucher
                // stays null and the cache path is used below.
                isRedirect = data.getBoolean("isRedirect");
                if (isRedirect){
                    redirectVoucher = PassDetailRouter.takePendingVoucherInfo();
                }
                passType = data.getString("passType");
                passId = data.getString("p");
                partnerId = data.getString("partnerId");
                serialNumber = data.getString("serialNumber");
                passBizType = data.getString("b");
                if (StringUtils.equals("t", passBizType)){
                    passBizType = "TRAVEL";
                }else if (StringUtils.equals("c", passBizType)){
                    passBizType = "COUPON";
                }else if (StringUtils.equals("d", passBizType)){
                    passBizType = "DISCOUNT";
                }
                // The launch is valid with a pass id, or with both a partner id and a serial
                // number. For example, an empty "p" with partnerId "P1" and serialNumber "S9" is
                // accepted, while "P1" alone is rejected.
                initParamsValid =  !TextUtils.isEmpty(passId) || (!TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(serialNumber));

                //分享信息
                shareUserHeadImg = data.getString("shimg");//分享人头像
                shareUserName = data.getString("shname");//分享人姓名
                shareUserId = data.getString("shuid");//分享人Id
                forceO2OPassRpc = data.getBoolean("forceUseO2OPassRpc");//强制使用O2O卡券RPC。
                logger.info("Parse params success = " + initParamsValid+",Params:"+String.format("passId=%s,serialNumber=%s,partnerId=%s,passBizType=%s,shareUserId=%s,shareUserName=%s,shareUserHeadImg=%s",
                	passId,serialNumber,partnerId,passBizType,shareUserId,shareUserName,shareUserHeadImg));
            }
        }
        // An invalid launch finishes before any views are looked up or the loader is created.
        // Later steps therefore never see a null voucherLoader.
        if(!initParamsValid){
            logger.warn( "Init params invalid.");
            finish();
            return;
        }

        //Step 0.Find UI controls
        scrollView = (ScrollView)findViewById(R.id.sv_pass_scroller);
        contentRoot = (LinearLayout)findViewById(R.id.ll_content_root);
        passContent = (LinearLayout)findViewById(R.id.ll_pass_content);
        titleBar = (AUTitleBar) findViewById(R.id.v_title_bar);
        logoImage = (BorderCircleImageView)findViewById(R.id.iv_logo);
        // Draws a 1-unit gray ring around the circular logo.
        logoImage.setBorderWidth(1);
        logoImage.setBorderColor(Color.parseColor("#9E9E9E"));
        passNameText = (TextView)findViewById(R.id.tv_pass_name);
        passSrcImage = (ImageView)findViewById(R.id.iv_pass_src);
        operationZone = (ViewPassInfoAndOperationZone)findViewById(R.id.v_operation_zone);
        descZone = (ViewPassDescZone)findViewById(R.id.v_desc_zone);
        tablesZone = (ViewPassTablesZone)findViewById(R.id.v_action_zone);
        goodsPicImage = (RatioImageView)findViewById(R.id.iv_goods_pic);
        adPicImage = (RatioImageView)findViewById(R.id.iv_ad_pic);
        shareHintText = (TextView)findViewById(R.id.tv_share_hint);
        giftFromStub = (ViewStub)findViewById(R.id.vs_gift_from);

        //Step 1.Init loader
        voucherLoader = new PassDetailDataLoader(passType,passId,serialNumber,partnerId,shareUserName,shareUserId,shareUserHeadImg,forceO2OPassRpc) {
            @Override
            final void onCachedVoucherInfo(VoucherInfoNew cacheVoucher) {
                // Draws the cache if there is one, then starts locating. Whether a cache was shown
                // becomes the isBack flag of the request that follows.
                boolean cacheRendered = false;
                if(null != cacheVoucher){
                    PassDetailActivity.this.logger.info("Has cache,render it.");
                    cacheRendered = true;
                    renderVoucher(cacheVoucher);
                }else{
                    PassDetailActivity.this.logger.info("No cache found.");
                }
                requestLocation(cacheRendered);
            }

            @Override
            final void onVoucherInfoResult(String bizCode, VoucherInfoNew rspModel) {
                PassDetailActivity.this.logger.info("onVoucherInfoRPCReturn:###code= " + bizCode + "rsp=" + rspModel);
                // The progress dialog is closed on every result, before deciding between deleting
                // and rendering.
                dismissProgressDialog();
                // Backfills passId when the screen was opened by partner and serial number. Later
                // actions and broadcasts then carry the real id.
                if(TextUtils.isEmpty(PassDetailActivity.this.passId) && null != rspModel && !TextUtils.isEmpty(rspModel.passId)){
                    PassDetailActivity.this.passId = rspModel.passId;
                    PassDetailActivity.this.logger.info("Set passId to " + PassDetailActivity.this.passId);
                }
                // Codes 1501, 1502 and 1534 remove this pass's cache entry, broadcast DELETE with
                // passId and close the screen. Any other code renders the response, null included,
                // and records a page exposure.
                if(StringUtils.equals(bizCode,"1501")
                        || StringUtils.equals(bizCode,"1502")
                        || StringUtils.equals(bizCode,"1534")){
                    String deleteVoucherId = PassDetailActivity.this.passId;
                    // The cache entry goes first, so reopening the pass cannot show the stale
                    // copy.
                    DiskCacheHelper.removeFromCache(voucherLoader.getCacheKey());
                    AlipassHelper.sendPassBroadcast(PassDetailActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE",deleteVoucherId);
                    finish();
                } else {
                    renderVoucher(rspModel);
                    Map<String, String> exposeParams = new HashMap<>();
                    exposeParams.put("coupon_id", getPageTrackName());
                    SpmMonitorWrap.behaviorExpose(PassDetailActivity.this, "a144.b2606.c6231", exposeParams);
                }
            }

            @Override
            final void onRpcFailed(String bizCode, String bizMsg) {
                PassDetailActivity.this.logger.info( "onVoucherInfoRPCBizFailed:###bizCode=" + bizCode + "bizMsg=" + bizMsg);
                toast(bizMsg, Toast.LENGTH_SHORT);
            }
        };

        //Step 2.Render voucher or Load cache
        if(null != redirectVoucher){
            // A redirect voucher is drawn immediately, and the following request runs with isBack
            // true, as after a cache hit.
            logger.warn("Render redirect voucher info.");
            renderVoucher(redirectVoucher);//渲染重定向的券
            requestLocation(true);//比较该券是否需要更新数据
        }else{
            logger.warn("Check cache.");
            // Loads the cache, and onCachedVoucherInfo continues with location and the network
            // request.
            voucherLoader.checkCache();//重定向券为空,加载缓存,然后比较是否需要刷新券
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared CodeManager when this screen is destroyed.
        CodeManager.getInstance().release();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the CodeManager while the screen is not in the foreground. onResume below resumes
        // it.
        CodeManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the CodeManager that onPause paused.
        CodeManager.getInstance().resume();
    }
}
