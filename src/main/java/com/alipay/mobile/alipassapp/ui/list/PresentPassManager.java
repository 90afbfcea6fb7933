/*
 * Runs the flow that presents a pass to a person picked in the share dialog, in several
 * asynchronous steps. A PresentPassTask runs with the pass's source URL and id and, through
 * PresentCallback.onPresent, returns a request plus needPwd and grey flags; the share dialog then
 * opens, and picking a person copies the typed message into the request. When needPwd is set, a
 * cashier password check must succeed first and supplies token and uuid; grey then decides which
 * of two RPCs is sent. Outcomes reach the caller's PresentResultListener, while cancelling the
 * dialog or failing the check ends the flow without calling it.
 */
package com.alipay.mobile.alipassapp.ui.list;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.manager.present.request.PresentPassReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PresentPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PresentPassResult;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.rpc.PresentPassModel;
import com.alipay.mobile.alipassapp.biz.rpc.PresentPassRpcModel;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassPresentPassRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPresentPassResult;
import com.alipay.mobile.alipassapp.ui.common.PhoneCashierAuthUtil2;
import com.alipay.mobile.alipassapp.ui.common.AuthPhoneCashierCallback;
import com.alipay.mobile.alipassapp.ui.common.PresentPassTask;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;

import java.util.UUID;

/**
 * 转赠manager(单例模式)
 */
public class PresentPassManager {
    static final String TAG = PresentPassManager.class.getSimpleName();

    /**
     * Created on the first getInstance call with no locking, so callers stay on one thread; after
     * reset the next call builds a new instance.
     */
    private static PresentPassManager instance = null;

    private PresentPassManager() {

    }

    public static PresentPassManager getInstance() {
        if (instance == null) {
            instance = new PresentPassManager();
        }

        return instance;
    }

    /**
     * Only drops the static reference; a flow already started keeps running through its own
     * callbacks.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Filled by the caller: type, thumb, title, subTitle, description and showExtraWord become the
     * share dialog's ShareModel, sourceUrl and sourceId are the task's first and third params, and
     * needRefreshList is copied onto the AlipassPresentPassRequest, which only the non-grey RPC
     * sends.
     */
    public static final class PresentShareInfo {
        /**
         * Defaults to 4 and is passed as is to ShareModel.setType.
         */
        public int type = 4;
        public String thumb;
        public String title;
        public String description;
        public boolean showExtraWord = false; // 添加留言
        public String sourceUrl;
        public String sourceId;
        public String subTitle;
        public boolean needRefreshList = false;
    }

    /**
     * onPresentResult passes the server result's success flag, code, description and resultView,
     * the last in the userId slot, plus the grey flag that chose the RPC; onPresentError gets only
     * a gateway result code as text and its memo.
     */
    public interface PresentResultListener {
        void onPresentResult(boolean sucess, String errCode, String errDesc, String userId, boolean grey);
        void onPresentError(String errCode, String errDesc);
    }

    /**
     * With a null source, the PRESENTABLE behaviour click is never logged.
     */
    public final void present(Activity activity, PresentShareInfo shareInfo, PresentResultListener listener) {
        presentWithSource(activity, shareInfo, listener, null);
    }

    /**
     * Returns as soon as the task is started, and every later step runs in callbacks; the listener
     * may be null, in which case results are dropped.
     */
    public final void presentWithSource(final Activity activity, final PresentShareInfo shareInfo,
                                        final PresentResultListener listener, final String source) {
        // Captures activity, shareInfo, listener and source for all later steps; shareInfo is read
        // again when onPresent runs and when a person is picked, so changes made to it before then
        // take effect.
        PresentPassTask.PresentCallback callback = new PresentPassTask.PresentCallback() {
            @Override
            public void onPresent(final PresentPassReq req, final boolean needPwd, final boolean grey) {
                // An empty source becomes null, and equalsIgnoreCase on null is false, so only a
                // source equal to PRESENTABLE in any letter case logs the click.
                final String validSource = StringUtils.isNotEmpty(source) ? source : null;
                ShareModel shareModel = new ShareModel();
                shareModel.setType(shareInfo.type);
                shareModel.setThumb(shareInfo.thumb);
                shareModel.setTitle(shareInfo.title);
                shareModel.setSubTitle(shareInfo.subTitle);
                shareModel.setDescription(shareInfo.description);
                shareModel.setShowExtraWord(shareInfo.showExtraWord); // 添加留言

                // 分享转赠
                SocialSdkChatService chatService = (SocialSdkChatService) AlipassHelper.getMicroApplicationContext2()
                        .getExtServiceByInterface(SocialSdkChatService.class.getName());
                // onShareCanceled below is empty, so backing out of the dialog ends the flow with
                // no listener call.
                chatService.showShareDialog(shareModel, false, new ShareSelectCallback() {
                    @Override
                    public void onPersonSelected(String bizType, String receiveId, final Bundle bundle) {
                        LoggerFactory.getTraceLogger().debug(TAG, "present pass needPwd=" + needPwd);
                        // Bundle.getString gives null when the dialog returned no extra_word
                        // entry, and that null goes into the request as the message.
                        req.message = bundle.getString("extra_word");

                        // needPwd delays both RPC paths until the cashier check calls onSuccess;
                        // the code there mirrors the no-password branch below, except that it also
                        // sets token and uuid.
                        if (needPwd) {
                            PhoneCashierAuthUtil2.AuthCallback callback = new PhoneCashierAuthUtil2.AuthCallback() {
                                @Override
                                public void onSuccess(String token, String uuid) {
                                    // Only the non-grey request carries token and uuid, since the
                                    // grey request copies just four other fields.
                                    req.token = token;
                                    req.uuid = uuid;

                                    if ("PRESENTABLE".equalsIgnoreCase(validSource)) {
                                        // The click is logged before the request is built, so it
                                        // is recorded even if the RPC later fails.
                                        SpmMonitorWrap.behaviorClick(activity, "a5.b20.c37.d48");
                                    }

                                    AlipassPresentPassRequest presentReq = new AlipassPresentPassRequest(req);
                                    presentReq.needRefreshList = shareInfo.needRefreshList;

                                    // false sends AlipassPresentPassRequest through
                                    // PresentPassModel and reads AlipassPresentPassResult; true
                                    // sends PresentPassInfoReq through PresentPassRpcModel and
                                    // reads PresentPassResult. Both report to the listener the
                                    // same way.
                                    if (!grey) {
                                        PresentPassModel model = new PresentPassModel(presentReq,
                                                LoadingMode.CANCELABLE_LOADING, "");

                                        RpcExecutor executor = new RpcExecutor(model, activity);
                                        RpcResultHandler handler = new RpcResultHandler() {
                                            @Override
                                            public void onFailedDetail(RpcExecutor executor, String errorCode, String errorMsg) {
                                                // The failure path reports only when the executor
                                                // still holds a response; a failure without one
                                                // calls neither listener method.
                                                AlipassPresentPassResult ret = (AlipassPresentPassResult) executor.getResponse();

                                                if (listener != null && ret != null) {
                                                    listener.onPresentResult(ret.success, ret.resultCode, ret.resultDesc, ret.resultView, grey);
                                                }
                                            }

                                            @Override
                                            public void onSuccessResult(Object obj) {
                                                AlipassPresentPassResult ret = (AlipassPresentPassResult) obj;

                                                if (listener != null) {
                                                    listener.onPresentResult(ret.success, ret.resultCode, ret.resultDesc, ret.resultView, grey);
                                                }
                                            }

                                            // Gateway errors carry no result object, so only the
                                            // numeric code, as a string, and the memo reach
                                            // onPresentError.
                                            @Override
                                            public void onGwException(RpcExecutor executor, int resultCode, String memo) {
                                                if (listener != null) {
                                                    listener.onPresentError(String.valueOf(resultCode), memo);
                                                }
                                            }
                                        };

                                        executor.setListener(handler);
                                        // The RPC starts only here, after the click is logged and
                                        // the handler attached.
                                        executor.run();
                                    } else {
                                        // The grey request is built from four fields of the task's
                                        // request, namely receiver, pass id, channel and message,
                                        // so it also includes the message picked up in the dialog.
                                        PresentPassInfoReq presentPassInfoReq = new PresentPassInfoReq();
                                        presentPassInfoReq.receiveUserId = req.receiveUserId;
                                        presentPassInfoReq.passId = req.passId;
                                        presentPassInfoReq.presentChannel = req.presentChannel;
                                        presentPassInfoReq.message = req.message;

                                        PresentPassRpcModel model = new PresentPassRpcModel(
                                                presentPassInfoReq,
                                                LoadingMode.CANCELABLE_LOADING, "");

                                        RpcExecutor executor = new RpcExecutor(model, activity);
                                        RpcResultHandler rpcResultHandler = new RpcResultHandler() {
                                            @Override
                                            public void onFailedDetail(RpcExecutor executor, String errorCode, String errorMsg) {
                                                PresentPassResult ret = (PresentPassResult) executor.getResponse();
                                                if (listener != null && ret != null) {
                                                    listener.onPresentResult(ret.success, ret.resultCode, ret.resultDesc, ret.resultView, grey);
                                                }
                                            }

                                            @Override
                                            public void onSuccessResult(Object obj) {
                                                PresentPassResult ret = (PresentPassResult) obj;

                                                if (listener != null) {
                                                    listener.onPresentResult(ret.success, ret.resultCode, ret.resultDesc, ret.resultView, grey);
                                                }
                                            }

                                            @Override
                                            public void onGwException(RpcExecutor executor, int resultCode, String memo) {
                                                if (listener != null) {
                                                    listener.onPresentError(String.valueOf(resultCode), memo);
                                                }
                                            }
                                        };

                                        executor.setListener(rpcResultHandler);
                                        executor.run();
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    MicroApplicationContext context =
                                            AlipassHelper.getMicroApplicationContext2();
                                    context.dismissProgressDialog();
                                }
                            };

                            MicroApplicationContext context = AlipassHelper.getMicroApplicationContext2();
                            PhoneCashierServcie phonecashierService =
                                    context == null ? null : (PhoneCashierServcie) context
                                            .getExtServiceByInterface(PhoneCashierServcie.class.getName());
                            // The user's extern token and a fresh random uuid are embedded in the
                            // cashier boot string as quoted key=value pairs joined by &, together
                            // with fixed API and business names; the same uuid goes to
                            // AuthPhoneCashierCallback along with the AuthCallback above.
                            String backToken = AlipassHelper.getUserInfo().getExtern_token();
                            String uuid = UUID.randomUUID().toString();
                            String externParams = "uuid=\"" + uuid + "\"" + "&display_pay_result=\"false\""
                                    + "&extern_token=" + "\"" + backToken + "\"" + "&app_name=\"alipay\""
                                    + "&biz_type=\"openservice\"" + "&apiname=\"com.alipay.paypwd.validate\""
                                    + "&apiservice=\"com.alipay.donate.eticket\"";

                            phonecashierService.boot(externParams, new AuthPhoneCashierCallback(callback, uuid));
                        } else {
                            // Without a password check the request is sent straight away, with the
                            // same click logging and the same grey split as above.
                            if ("PRESENTABLE".equalsIgnoreCase(validSource)) {
                                SpmMonitorWrap.behaviorClick(activity, "a5.b20.c37.d48");
                            }

                            AlipassPresentPassRequest presentReq = new AlipassPresentPassRequest(req);
                            presentReq.needRefreshList = shareInfo.needRefreshList;

                            if (!grey) {
                                PresentPassModel model = new PresentPassModel(presentReq, LoadingMode.CANCELABLE_LOADING, "");
                                // Same three handlers as in the password branch, reporting through
                                // the listener with the grey flag from onPresent.
                                RpcExecutor executor = new RpcExecutor(model, activity);
                                RpcResultHandler handler = new RpcResultHandler() {
                                    @Override
                                    public void onFailedDetail(RpcExecutor executor, String errorCode, String errorMsg) {
                                        AlipassPresentPassResult ret = (AlipassPresentPassResult) executor.getResponse();
                                        if (listener != null && ret != null) {
                                            listener.onPresentResult(ret.success, ret.resultCode, ret.resultDesc, ret.resultView, grey);
                                        }
                                    }

                                    @Override
                                    public void onSuccessResult(Object obj) {
                                        AlipassPresentPassResult ret = (AlipassPresentPassResult) obj;
                                        if (listener != null) {
                                            listener.onPresentResult(ret.success, ret.resultCode, ret.resultDesc, ret.resultView, grey);
                                        }
                                    }

                                    @Override
                                    public void onGwException(RpcExecutor executor, int resultCode, String memo) {
                                        if (listener != null) {
                                            listener.onPresentError(String.valueOf(resultCode), memo);
                                        }
                                    }
                                };

                                executor.setListener(handler);
                                executor.run();
                            } else {
                                PresentPassInfoReq presentPassInfoReq = new PresentPassInfoReq();
                                presentPassInfoReq.receiveUserId = req.receiveUserId;
                                presentPassInfoReq.passId = req.passId;
                                presentPassInfoReq.presentChannel = req.presentChannel;
                                presentPassInfoReq.message = req.message;

                                PresentPassRpcModel model = new PresentPassRpcModel(presentPassInfoReq,
                                        LoadingMode.CANCELABLE_LOADING, "");

                                RpcExecutor executor = new RpcExecutor(model, activity);
                                RpcResultHandler rpcResultHandler = new RpcResultHandler() {
                                    @Override
                                    public void onFailedDetail(RpcExecutor executor, String errorCode, String errorMsg) {
                                        PresentPassResult ret = (PresentPassResult) executor.getResponse();
                                        if (listener != null && ret != null) {
                                            listener.onPresentResult(ret.success, ret.resultCode, ret.resultDesc, ret.resultView, grey);
                                        }
                                    }

                                    @Override
                                    public void onSuccessResult(Object obj) {
                                        PresentPassResult ret = (PresentPassResult) obj;

                                        if (listener != null) {
                                            listener.onPresentResult(ret.success, ret.resultCode, ret.resultDesc, ret.resultView, grey);
                                        }
                                    }

                                    @Override
                                    public void onGwException(RpcExecutor executor, int resultCode, String memo) {
                                        if (listener != null) {
                                            listener.onPresentError(String.valueOf(resultCode), memo);
                                        }
                                    }
                                };

                                executor.setListener(rpcResultHandler);
                                executor.run();
                            }
                        }
                    }

                    @Override
                    public void onShareCanceled() {
                    }
                });
            }
        };

        // PresentPassTask gets three params in this order: source URL, the callback and source id;
        // onPresent in that callback is where the flow continues.
        PresentPassTask task = new PresentPassTask(activity);

        // From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial executor, so
        // the thread pool is named to avoid waiting behind other tasks; older versions use plain
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, shareInfo.sourceUrl, callback, shareInfo.sourceId);
        } else {
            task.execute(shareInfo.sourceUrl, callback, shareInfo.sourceId);
        }
    }
}
