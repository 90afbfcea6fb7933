/*
 * Turns a transfer-progress response into shareable text and lets the user send it to a contact,
 * by SMS or, when weiXinInstalled is true, through weiXin. queryTransferProgress fetches the
 * response. buildShareMessage maps its toCardStatus to one of three localized templates.
 * showSharePopMenu builds the share entries and, on the main thread, shows a list dialog whose
 * clicks dispatch by share type. The caller sets the public fields, and they are read later:
 * activity and weiXinInstalled when the menu is shown, weiXinShareUtil only when the weiXin
 * dialog's paste button is pressed. Each showSharePopMenu call looks up both services again.
 */
package com.alipay.transfer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareItem;
import com.alipay.mobile.common.share.SharePopMenuHelper;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.ui.R.drawable;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.QueryTransferProgressReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryTransferProgressResp;
import com.alipay.transfer.view.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 分享组件管理类
 *
 */
public class TFShareWithCopyMgrImpl {

    /**
     * 微信是否安装
     */
    public boolean          weiXinInstalled;

    /**
     * Holds the latest query result, written by TransferProgressRunnable and passed back into
     * buildShareMessage. It stays null until a query returns, and buildShareMessage treats null as
     * nothing to share.
     */
    public QueryTransferProgressResp transferProgress  = null;

    /**
     * Hosts the list dialog, the confirmation dialogs and the layout inflater. If it is null or
     * finishing when the posted UI work runs, the menu is skipped with only a log line.
     */
    public Activity                  activity          = null;

    /**
     * Rebuilt from shareItems on every show. Its entries are used only to copy name, icon and type
     * into the antui items.
     */
    private ArrayList<PopMenuItem>   popMenuItems;

    // 分享项
    private ArrayList<ShareItem>     shareItems;

    /**
     * Launches the weiXin app from the weiXin dialog's paste button. It is not created in this
     * class, so the caller must assign it before that button is pressed.
     */
    public WeiXinShareUtil           weiXinShareUtil;
    /**
     * The progress dialog that TransferProgressRunnable shows and hides around the query.
     */
    public DialogHelper     dialogHelper;
    /**
     * Looked up in showSharePopMenu and used only for the silent SMS share.
     */
    private ShareService shareService;
    /**
     * Looked up in showSharePopMenu and used to open the single-contact picker after the contact
     * dialog's paste button.
     */
    SocialSdkContactService            contactService;

    /**
     * 通讯录分享
     */
    int                     contactAction     = 1;

    /**
     * 微信分享
     */
    int                     weiXinAction      = 2;

    /**
     * Private result codes 3, 4 and 5, set from toCardStatus and then compared to pick the message
     * template. They never leave this class.
     */
    private int             failedStatus      = 3;

    private int             paidStatus        = 4;

    private int             successStatus     = 5;


    /**
     * 查询转账进度
     *
     * @param transferNo 转账号码
     * @return 进度实体
     */
    public static QueryTransferProgressResp queryTransferProgress(String transferNo) {
        // Returns whatever the proxy returns. An RpcException is not caught here;
        // TransferProgressRunnable catches it.
        RpcService rpcService = TransferUtil.findService(RpcService.class.getName());
        TransferService rpcProxy = rpcService.getRpcProxy(TransferService.class);

        QueryTransferProgressReq queryReq = new QueryTransferProgressReq();
        // Only the transfer number is set on the request.
        queryReq.setTransferNo(transferNo);
        return rpcProxy.queryTransferProgress(queryReq);
    }

    /**
     * 构建分享内容
     *
     * @param resp 进度实体
     * @return 分享内容
     */
    @SuppressWarnings("RedundantIfStatement")
    public final String buildShareMessage(QueryTransferProgressResp resp) {
        // A null response means nothing to share. TransferProgressRunnable tests the result with
        // TextUtils.isEmpty, so both null and "" stop the menu from appearing.
        if (resp == null) {
            return null;
        }

        final String toCardStatus = resp.toCardStatus;
        TransferLog.logDebug("TFShareWithCopyMgrImpl", "toCardStatus:" + toCardStatus);
        int transResultType;
        // Only the exact upper-case strings FAIL, SUCCESS and PAID are accepted. For example,
        // "success" or a null status falls to the else branch and returns null, so no share menu
        // is shown.
        if ("FAIL".equals(toCardStatus)) {
            transResultType = failedStatus;
        } else if ("SUCCESS".equals(toCardStatus)) {
            transResultType = successStatus;
        } else if ("PAID".equals(toCardStatus)) {
            transResultType = paidStatus;
        } else {
            TransferLog.logWarn("TFShareWithCopyMgrImpl", "toCardStatus is null, not show dialog");
            return null;
        }

        // Every field is read before formatting so the debug log below records the raw values,
        // nulls included.
        final String receiveUserName = resp.receiveUserName;
        final String receiveCardLastNo = resp.receiveCardLastNo;
        final String receiveInstName = resp.receiveInstName;
        final String transferAmount = resp.transferAmount;
        final String gmtSuccessDes = resp.gmtSuccessDes;
        TransferLog.logDebug("TFShareWithCopyMgrImpl", "receiveUserName:" + receiveUserName
                + " receiveCardLastNo:" + receiveCardLastNo + " receiveInstName:"
                + receiveInstName + " transferAmount:" + transferAmount + " gmtSuccessDes:"
                + gmtSuccessDes + " transResultType:" + transResultType);

        String shareMessage = "";

        // Null or empty fields become "", so String.format never writes the word null into the
        // shared text.
        final String receiveUserNameNew = TextUtils.isEmpty(receiveUserName) ? "" : receiveUserName;
        final String receiveCardLastNoNew = TextUtils.isEmpty(receiveCardLastNo) ? ""
                : receiveCardLastNo;
        final String receiveInstNameNew = TextUtils.isEmpty(receiveInstName) ? "" : receiveInstName;
        final String transferAmountNew = TextUtils.isEmpty(transferAmount) ? "" : transferAmount;
        final String gmtSuccessDesNew = TextUtils.isEmpty(gmtSuccessDes) ? "" : gmtSuccessDes;

        // The templates take different argument lists. The failed template gets name, card tail
        // and institution (3 values), the paid template adds amount and gmtSuccessDes (5), and the
        // success template adds only amount (4). For example, PAID sets transResultType to 4, so
        // i18n_transfer_before receives all five values.
        if (transResultType == failedStatus) {
            shareMessage = String.format(TransferUtil.getBundleResources().getString(R.string.i18n_transfer_failed), receiveUserNameNew, receiveCardLastNoNew, receiveInstNameNew);
        } else if (transResultType == paidStatus) {
            shareMessage = String.format(TransferUtil.getBundleResources().getString(R.string.i18n_transfer_before), receiveUserNameNew, receiveCardLastNoNew, receiveInstNameNew, transferAmountNew, gmtSuccessDesNew);
        } else if (transResultType == successStatus) {
            shareMessage = String.format(TransferUtil.getBundleResources().getString(R.string.i18n_transfer_after), receiveUserNameNew, receiveCardLastNoNew, receiveInstNameNew, transferAmountNew);
        }

        TransferLog.logDebug("TFShareWithCopyMgrImpl", "shareMessage:" + shareMessage);
        return shareMessage;
    }


    /**
     * 分享控件
     *
     * @param shareText 分享文本内容
     */
    public final void showSharePopMenu(final String shareText) {
        // Both services are fetched on the calling thread at every call, before any UI work. The
        // click handlers therefore use the instances current at show time.
        shareService = TransferUtil.getExtService(ShareService.class.getName());
        contactService = TransferUtil.getExtService(SocialSdkContactService.class.getName());

        // Share types 1024 (contact), 2 (SMS) and 8 (weiXin) must match the codes tested in the
        // switch and click handler below. The menu lists contact first, then SMS, then weiXin only
        // when weiXinInstalled is true.
        shareItems = new ArrayList<>();
        //分享短信
        final ShareItem shareItemSMS = new ShareItem();
        shareItemSMS.setShareType(2);
        //分享通讯录
        final ShareItem shareItemContact = new ShareItem();
        shareItemContact.setShareType(1024);
        //分享微信
        final ShareItem shareItemWeChat = new ShareItem();
        shareItemWeChat.setShareType(8);

        shareItems.add(shareItemContact);
        shareItems.add(shareItemSMS);
        if (weiXinInstalled) {
            shareItems.add(shareItemWeChat);
        } else {
            TransferLog.logWarn("TFShareWithCopyMgrImpl","user not install weiChat");
        }

        // The setup above may run on any thread. Creating and showing dialogs is posted to the
        // main thread, or runs at once if the caller is already on it.
        TransferUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TransferLog.logDebug("TFShareWithCopyMgrImpl","runOnMain,show popMenu");

                // Checked inside the posted runnable because the activity can go away between the
                // call and the main-thread run.
                if (activity == null) {
                    LogCatLog.w("TFShareWithCopyMgrImpl", "showActivity == null");
                    return;
                }
                if (activity.isFinishing()) {
                    LogCatLog.w("TFShareWithCopyMgrImpl", "showActivity.isFinishing()");
                    return;
                }

                // SharePopMenuHelper turns the share items into named, typed entries. They are
                // then copied into the antui item type that AUListDialog accepts.
                popMenuItems = SharePopMenuHelper.getSharePopList(TransferUtil.getAppContext(), shareItems);

                final ArrayList<com.alipay.mobile.antui.dialog.PopMenuItem> menuItems = new ArrayList<>();

                for (PopMenuItem popMenuItem : popMenuItems) {
                    com.alipay.mobile.antui.dialog.PopMenuItem item = new com.alipay.mobile.antui.dialog.PopMenuItem(popMenuItem.getName(), popMenuItem.getResId());
                    int type = popMenuItem.getType();
                    // Each known share type gets a fixed drawable; any other type keeps the
                    // resource id from the helper.
                    switch (type) {
                        case 2:
                            item.setResId(drawable.share_logo_sms);
                            break;
                        case 1024:
                            item.setResId(drawable.share_logo_contact);
                            break;
                        case 8:
                            item.setResId(drawable.share_logo_weixin);
                            break;
                        default:
                            break;
                    }
                    // The type is copied so the click handler can dispatch on it instead of on
                    // list position.
                    item.setType(type);
                    menuItems.add(item);
                }

                final String title = TransferUtil.getBundleResources().getString(R.string.i18n_to_card_share);
                // The dialog is bound to activity, which was checked just above on this same
                // main-thread pass.
                final AUListDialog listDialog = new AUListDialog(title, menuItems, activity);

                listDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes menuItems, the same list and order the dialog was built
                        // from.
                        com.alipay.mobile.antui.dialog.PopMenuItem popMenuItem = menuItems.get(position);
                        int itemType = popMenuItem.getType();
                        if (itemType == 1024) {  // 通讯录分享
                            // For a contact share, the text goes to the clipboard first so the
                            // user can paste it after picking a contact. The dialog then shows the
                            // text and a copied notice.
                            ClipboardManager clipboard = (ClipboardManager) TransferUtil.getAppContext()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(shareText);

                            // Fixed to contactAction, so in the positive-button handler below only
                            // the contact-picker branch runs.
                            final int actionType = contactAction;

                            LayoutInflater inflater = LayoutInflater.from(activity);
                            View view = inflater.inflate(R.layout.tf_share_weixin, null);
                            ((TextView) view.findViewById(R.id.warning_tip)).setText(shareText);
                            ((TextView) view.findViewById(R.id.copied_text)).setText(TransferUtil.getBundleResources().getString(R.string.i18n_share_text_copied));

                            // The MaterialDialog builder methods return the dialog, so the custom
                            // view and both buttons chain. Each button dismisses the inner dialog
                            // field directly.
                            final MaterialDialog dialog = new MaterialDialog(activity);
                            MaterialDialog builtDialog = dialog.setCustomView(view)
                                    .addPositiveButton(TransferUtil.getBundleResources().getString(R.string.i18n_to_card_share_past), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The confirmation closes first in both branches,
                                            // before any launch or picker starts.
                                            dialog.dialog.dismiss();
                                            if (actionType == weiXinAction) {
                                                TaskScheduleService taskScheduleService = TransferUtil.findService(TaskScheduleService.class.getName());
                                                // The weiXin launch, including its possible config
                                                // fallback, runs on an urgent executor rather than
                                                // on the click thread.
                                                Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                                                executor.execute(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        TransferLog.logDebug("TFShareWithCopyMgrImpl", "start thread to startWeiXin");
                                                        boolean result = weiXinShareUtil.startWeiXin();
                                                        TransferLog.logDebug("TFShareWithCopyMgrImpl", "result:" + result);
                                                        if (!result) {
                                                            TransferUtil.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(TransferUtil.getAppContext(), TransferUtil.getBundleResources().getString(R.string.i18n_start_failed), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                    }

                                                });
                                            }
                                            if (actionType == contactAction) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "single");
                                                //选择要分享的联系人
                                                bundle.putString("title", TransferUtil.getBundleResources().getString(R.string.i18n_transfer_to_select_friend));

                                                // Opens a single-selection contact picker titled
                                                // with i18n_transfer_to_select_friend. The choice
                                                // arrives in the callback.
                                                contactService.selectSingleAccount(bundle,new NextOperationCallback(){
                                                    @Override
                                                    public boolean handleNextOperation(int resultCode,
                                                                                       Activity charSequence,
                                                                                       View view,
                                                                                       List<ContactAccount> list){
                                                        // Only resultCode 1 with at least one account
                                                        // continues. The first account's userId is passed as
                                                        // tUserId, with tUserType "1", to the app started by
                                                        // id. Any other result starts nothing, and the
                                                        // callback still returns true.
                                                        if (resultCode == 1 && list != null && list.size() >0) {
                                                            ContactAccount toAccount = list.get(0);

                                                            if (toAccount != null) {
                                                                Bundle toAppBundle = new Bundle();
                                                                toAppBundle.putString("tUserId", toAccount.userId);
                                                                toAppBundle.putString("tUserType", "1");

                                                                String appId = "20000167";

                                                                AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, appId, toAppBundle);
                                                            }
                                                        }
                                                        return true;
                                                    }
                                                });
                                            }
                                        }
                                    })
                                    .addNegativeButton(TransferUtil.getBundleResources().getString(R.string.i18n_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel only closes the confirmation. The text stays
                                            // on the clipboard.
                                            dialog.dialog.dismiss();
                                        }
                                    });

                            builtDialog.dismissListener = new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            };
                            builtDialog.show();


                        } else if (itemType == 2) {  // 短信分享
                            // The SMS share skips the clipboard and the confirmation: the text
                            // goes straight to shareService.silentShare with type 2 and the fixed
                            // id string.
                            ShareContent shareContent = new ShareContent();
                            shareContent.setContent(shareText);
                            shareService.silentShare(shareContent, 2, "09999988");

                        } else if (itemType == 8) { // 微信分享
                            // "clipboard" is the value of Context.CLIPBOARD_SERVICE, so this
                            // writes the same clipboard as the contact branch.
                            ClipboardManager clipboard = (ClipboardManager) TransferUtil.getAppContext().getSystemService("clipboard");
                            clipboard.setText(shareText);

                            // Fixed to weiXinAction, so of the two branches in the paste handler
                            // only the executor launch runs.
                            final int actionType = weiXinAction;

                            LayoutInflater inflater = LayoutInflater.from(activity);
                            View view = inflater.inflate(R.layout.tf_share_weixin, null);
                            ((TextView) view.findViewById(R.id.warning_tip)).setText(shareText);
                            ((TextView) view.findViewById(R.id.copied_text)).setText(TransferUtil.getBundleResources().getString(R.string.i18n_share_text_copied));


                            final MaterialDialog dialog = new MaterialDialog(activity);
                            MaterialDialog builtDialog = dialog.setCustomView(view)
                                    .addPositiveButton(TransferUtil.getBundleResources().getString(R.string.i18n_to_card_share_past), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Same order as in the contact dialog: close the
                                            // confirmation, then act.
                                            dialog.dialog.dismiss();
                                            if (actionType == weiXinAction) {
                                                TaskScheduleService taskScheduleService = TransferUtil.findService(TaskScheduleService.class.getName());
                                                Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                                                executor.execute(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        TransferLog.logDebug("TFShareWithCopyMgrImpl", "start thread to startWeiXin");
                                                        // weiXinShareUtil must be non-null by now.
                                                        // startWeiXin tries the fixed component first and
                                                        // then the configured one.
                                                        boolean result = weiXinShareUtil.startWeiXin();
                                                        TransferLog.logDebug("TFShareWithCopyMgrImpl", "result:" + result);
                                                        if (!result) {
                                                            // The toast is posted through runOnUiThread because
                                                            // this code runs on an executor thread.
                                                            TransferUtil.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(TransferUtil.getAppContext(), TransferUtil.getBundleResources().getString(R.string.i18n_start_failed), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                    }

                                                });
                                            }
                                            if (actionType == contactAction) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "single");
                                                //选择要分享的联系人
                                                bundle.putString("title", TransferUtil.getBundleResources().getString(R.string.i18n_transfer_to_select_friend));
                                                contactService.selectSingleAccount(bundle,new NextOperationCallback(){
                                                    @Override
                                                    public boolean handleNextOperation(int resultCode,
                                                                                       Activity charSequence,
                                                                                       View view,
                                                                                       List<ContactAccount> list){
                                                        if (resultCode == 1 && list != null && list.size() >0) {
                                                            ContactAccount toAccount = list.get(0);

                                                            if (toAccount != null) {
                                                                Bundle toAppBundle = new Bundle();
                                                                toAppBundle.putString("tUserId", toAccount.userId);
                                                                toAppBundle.putString("tUserType", "1");

                                                                String appId = "20000167";

                                                                AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, appId, toAppBundle);
                                                            } 
                                                        } 
                                                        return true;
                                                    }
                                                });
                                            }
                                        }
                                    })
                                    .addNegativeButton(TransferUtil.getBundleResources().getString(R.string.i18n_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dialog.dismiss();
                                        }
                                    });

                            builtDialog.dismissListener = new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            };
                            builtDialog.show();

                        }

                        // Runs after any click, including unrecognised types, so the list closes
                        // whether or not a share started.
                        listDialog.dismiss();
                    }
                });
                // Shown only after the click listener is attached, so no click can arrive before
                // the listener is in place.
                listDialog.show();
            }
        });
    }

}
