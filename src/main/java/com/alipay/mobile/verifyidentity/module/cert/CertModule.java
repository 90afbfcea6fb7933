/*
 * Runs one certificate step of a verification flow. It parses server-sent render data, performs a
 * local certificate operation through a certificate SDK (signing, CSR generation, install or
 * delete), then posts the local result to the server over RPC and reports the module result.
 * onCreate hands the params to parseInitData. That method decodes a JSON envelope and a
 * URL-encoded certCmd, checks the RSA signature for software certificates, and calls
 * dispatchService, which fills res and calls sendCertRpc to run the RPC on a background executor.
 * When the server answers with nextStep MOBILE_CERT, the response data goes back into
 * parseInitData, so one instance can run several rounds (such as gencsr then installcert) sharing
 * its fields. Network failures go to onNetError, and local failures go to notifyFailed.
 */
package com.alipay.mobile.verifyidentity.module.cert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.module.cert.hardcert.HardCertManager;
import com.alipay.mobile.verifyidentity.module.cert.helper.CertHelper;
import com.alipay.mobile.verifyidentity.module.cert.helper.RSAHelper;
import com.alipay.mobile.verifyidentity.module.cert.helper.WriteLogHelper;
import com.alipay.mobile.verifyidentity.module.cert.model.InitDataModel;
import com.alipay.mobile.verifyidentity.module.cert.model.ResultDataModel;
import com.alipay.mobile.verifyidentity.module.cert.ui.HardCertProgressDialog;
import com.alipay.mobile.verifyidentity.module.cert.ui.TransparentActivity;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobile.verifyidentity.utils.ReportHelper;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;
import com.alipay.security.mobile.api.AuthenticatorApi;
import com.alipay.security.mobile.cert.CertManager;
import com.alipay.security.mobile.cert.ICert;
import com.alipay.security.mobile.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 证书模块，通过VI服务器的 MOBILE_CERT 管理。
 * 
 * 注意，该类用到了一个 ThreadLocal 变量 {@link #pendingInitData}，换绑时用以传递verifyId和token
 * {@link #onCreate(String, String, String, Bundle)}是新的一次证书模块的入口
 * 
 * 支持的证书类型，详见 {@link #dispatchService()}
 */
public class CertModule extends MicroModule {
    /** 编码 */
    public static final String CHARSET = "UTF-8";

    static final String logTag = CertModule.class.getSimpleName();

    /** 换绑时用于替换token和verifyId */
    static final ThreadLocal<InitDataModel> pendingInitData = new ThreadLocal<InitDataModel>();
    /**
     * 渲染数据
     */
    InitDataModel initDataModel = null;

    /**
     * 本地处理结果，最终将反馈给服务器
     */
    ResultDataModel res = new ResultDataModel();

    /**
     * 证书sdk
     */
    ICert mICert = null;

    /**
     * 上下文信息
     */
    Context mContext = null;

    /** 渲染数据 */
    String certCmdTemp;

    /**
     * 证书模块实现
     */
    CertHelper mCertHelper;

    /**
     * 使用这个变量来避免多次弹出加载框
     */
    AtomicBoolean isProcessing = new AtomicBoolean();

    /**
     * 执行静默安装，由服务端下发的 silent_install 决定
     */
    boolean silentInstall = false;

    /** 服务端指定的不要本地的错误提示 */
    private boolean hideErrorTip = false;

    /**
     * 验签菊花最短显示时间(毫秒)
     */
    public String progress_waiting_time = "";

    /**
     * 验签菊花的内容
     */
    public String progress_content = "";

    /**
     * Value of pub_key_env from the render envelope, passed to RSAHelper.doCheck when verifying
     * the signature of software-certificate commands.
     */
    private String pubKeyEnv = "";

    /**
     * Whether the hardware-certificate dialog is on screen. It starts true. An RpcException hides
     * the dialog and clears this flag, and the next sendCertRpc (such as a retry from onNetError)
     * shows the dialog again and sets the flag back.
     */
    boolean progressDialogVisible = true;

    // 记录验签菊花开始显示的时间，为之后的计算做准备
    long infosignProBarShowTime = System.currentTimeMillis();

    /**
     * Chosen anew in each parseInitData round: true only when the decoded container field equals
     * hardware. It switches between the hardware and software SDK and mutes toasts and most
     * progress dialogs.
     */
    boolean useHardCert = false;
    /**
     * Created during a hardware gencsr step and kept on the instance, so the following installcert
     * round and the RPC callbacks can advance, show, hide or complete the same dialog; stays null
     * for software certificates.
     */
    HardCertProgressDialog hardCertProgressDialog = null;

    /**
     * 根据服务端下发的service，分发证书服务类别，执行本地签名、本地安装证书等环节
     * 
     * 这里在本地对rpc请求的数据进行操作——进行证书加签名，并放到成员变量res中去
     */
    private void dispatchService() {
        // 执行本地证书签名
        if ("infosign".equalsIgnoreCase(initDataModel.service)) {
            // Hardware certificates run infosign without the shared progress dialog. The start
            // time is recorded only when the dialog is shown, and sendCertRpc measures the minimum
            // display time from it.
            if(!useHardCert) {
                showProgressDialog3(TextUtils.isEmpty(progress_content) ? mContext.getString(R.string.verifying_cert) : progress_content);
                infosignProBarShowTime = System.currentTimeMillis();
            }
            // signLocally sets res.success and res.sign. sendCertRpc refuses to send when success
            // is false, so a failed signature ends the module through notifyFailed.
            signLocally();
            sendCertRpc("infosign", res);
        }
        // 执行证书签名（静默继续）
        else if ("infosignandsilencegoon".equalsIgnoreCase(initDataModel.service)) {
            // Unlike infosign, this variant shows the dialog and starts the timer regardless of
            // container type; showProgressDialog3 still suppresses it in silent mode.
            showProgressDialog3(TextUtils.isEmpty(progress_content) ? mContext.getString(R.string.verifying_cert) : progress_content);
            infosignProBarShowTime = System.currentTimeMillis();
            signLocally();
            sendCertRpc("infosignandsilencegoon", res);
        }
        // 生成csr、安装或删除证书
        else {
            // The binding message is shown for each remaining service before its own branch is
            // chosen.
            if(!useHardCert) {
                showProgressDialog3(mContext.getString(R.string.binding_cert));
            }
            if ("gencsr".equalsIgnoreCase(initDataModel.service)) {
                if(useHardCert) {
                    try {
                        // Short pause before building the hardware dialog; an interruption is only
                        // logged and the flow continues.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        VerifyLogCat.e(logTag, "error", e);
                    }
                    hardCertProgressDialog = new HardCertProgressDialog();
                    hardCertProgressDialog.showDialog();
                    hardCertProgressDialog.setDialogText("正在安装数字证书，安装时间\n约10秒");
                    // The gencsr round starts the dialog progress, and the installcert round
                    // continues it with the range 51 to 100, so both rounds must share this
                    // instance.
                    hardCertProgressDialog.runDialogProgress(1, 50, 5000);
                }
                                                
                // 如果需要先删除之前已经存在的证书，则在安装证书前先删除（此处调用本地接口删除）
            	if (!TextUtils.isEmpty(initDataModel.deleteifaaData)) {
            		VerifyLogCat.i(logTag, "硬件证书安装前，先删除之前已经存在的证书");
            		String certId = initDataModel.deleteifaaData;
                    if (useHardCert) {
                        mCertHelper.deleteCert(certId);
                    }
                }
            	
                StringBuilder builder = new StringBuilder();
                // genCsr writes the CSR text into the builder and returns success, using the SM2
                // algorithm name with the user id and challenge. For hardware containers the
                // challenge was replaced by ifaaData in parseInitData.
                res.success = mCertHelper.genCsr("SM2", initDataModel.userid,
                        initDataModel.challenge, builder);
                res.csr = builder.toString();
                sendCertRpc("gencsr", res);
            }
            // 执行本地证书安装
            else if ("installcert".equalsIgnoreCase(initDataModel.service)) {
                // Only advances the dialog created by the earlier gencsr round on this instance;
                // if installcert arrives without one, the step runs with no hardware dialog.
                if(useHardCert && hardCertProgressDialog != null) {
                    hardCertProgressDialog.runDialogProgress(51, 100, 2000);
                    hardCertProgressDialog.setDialogText("正在为数字证书添加硬件保护");
                }
                installCertLocally();
                sendCertRpc("installcert", res);
            }
            // 执行本地签名与本地证书安装一块执行
            else if ("installandsign".equalsIgnoreCase(initDataModel.service)) {
                // Install runs first and sign second, and both write res.success. The value sent
                // therefore reflects the signing step whenever signinfo is non-empty, and the
                // install result otherwise.
                installCertLocally();
                signLocally();
                sendCertRpc("installandsign", res);
            }
            // 静默安装证书
            else if ("installandsilencegoon".equalsIgnoreCase(initDataModel.service)) {
                installCertLocally();
                sendCertRpc("installandsilencegoon", res);
			} else if ("deletecert".equalsIgnoreCase(initDataModel.service)) {
                // Deletion uses ifaaData as the certificate id and is performed only for hardware
                // containers.
                if (useHardCert) {
                    res.success = mCertHelper.deleteCert(initDataModel.ifaaData);
                    sendCertRpc("deletecert", res);
                }
            }
        }
    }

    /**
     * 解析服务器下发的渲染数据，并进入渲染流程
     */
    final void parseInitData(String initData) {
        String _initData = initData;
        VerifyLogCat.d(logTag, "获取渲染数据" + _initData);

        // Each round resets the model, result and raw command first, so a failing parse cannot
        // leave these three from a previous round behind.
        this.initDataModel = null;
        this.res = new ResultDataModel();
        certCmdTemp = "";
        try {
            // First stage: the params string is a JSON envelope whose certCmd (or certData) field
            // carries URL-encoded parameters. The envelope also supplies the progress settings,
            // key value and silent/hide flags, which stay set from here even if the second stage
            // fails.
            initDataModel = com.alibaba.fastjson.JSON.parseObject(_initData, InitDataModel.class);
            certCmdTemp = this.initDataModel.certCmd;
            progress_waiting_time = initDataModel.progress_waiting_time;
            progress_content = initDataModel.progress_content;
            pubKeyEnv = initDataModel.pub_key_env;
            // String.valueOf then Boolean.valueOf accepts true in any letter case. A null becomes
            // the text null and yields false, as does any other value.
            silentInstall = Boolean.valueOf(String.valueOf(initDataModel.silent_install));
            hideErrorTip = Boolean.valueOf(String.valueOf(initDataModel.hide_error_tip));
            // Silent mode also sets the task's canNotUseRpcChannel flag, the same flag sendCertRpc
            // sets on each request.
            if (silentInstall) {
                getTask().canNotUseRpcChannel = true;
            }

            VerifyLogCat.i(logTag, "初始化数据[certCmd](URLDecode前)：" + initDataModel.certCmd);
            // certData is a fallback used only when certCmd is blank. certCmdTemp was captured
            // before this, so it keeps the envelope's original certCmd value for the signature
            // check.
            if (CommonUtils.isBlank(initDataModel.certCmd) && !CommonUtils.isBlank(initDataModel.certData)) {
                VerifyLogCat.i(logTag, "初始化数据[certData](URLDecode前)：" + initDataModel.certData);
                initDataModel.certCmd = initDataModel.certData;
            }
            // Second stage: the URL parameters are turned into JSON and parsed again, replacing
            // the envelope model. From here service, userid, challenge, sign and the other fields
            // come from certCmd. A pair without '=' throws here and ends in notifyFailed.
            initDataModel = com.alibaba.fastjson.JSON.parseObject(urlParamsToJson(initDataModel.certCmd),
                    InitDataModel.class);
        } catch (Exception e) {
            VerifyLogCat.e(logTag, "parse module data got exception!", e);
            notifyFailed();
            return;
        }

        // Guards the case where the parse returns null instead of throwing.
        if (initDataModel == null) {
            VerifyLogCat.e(logTag, "initDataModel is null!");
            notifyFailed();
        } else {
            VerifyLogCat.i(logTag, "初始化数据[version]：" + initDataModel.version);
            VerifyLogCat.i(logTag, "初始化数据[service]：" + initDataModel.service);
            VerifyLogCat.i(logTag, "初始化数据[userid]：" + initDataModel.userid);
            VerifyLogCat.i(logTag, "初始化数据[challenge]：" + initDataModel.challenge);
            VerifyLogCat.i(logTag, "初始化数据[refercode]：" + initDataModel.refercode);
            VerifyLogCat.i(logTag, "初始化数据[sign]：" + initDataModel.sign);
            VerifyLogCat.i(logTag, "初始化数据[cert]：" + initDataModel.cert);
            VerifyLogCat.i(logTag, "初始化数据[signinfo]：" + initDataModel.signinfo);
            VerifyLogCat.i(logTag, "初始化数据[certsn]：" + initDataModel.certsn);
            VerifyLogCat.i(logTag, "初始化数据[progress_waiting_time]：" + progress_waiting_time);
            VerifyLogCat.i(logTag, "初始化数据[progress_content]：" + progress_content);
            VerifyLogCat.i(logTag, "初始化数据[pub_key_env]：" + pubKeyEnv);
            VerifyLogCat.i(logTag, "初始化数据[silent_install]：" + silentInstall);
            
            // container is compared case-sensitively to hardware, while service names elsewhere
            // are matched ignoring case.
            if(!CommonUtils.isBlank(initDataModel.container) && initDataModel.container.equals("hardware"))
            	useHardCert = true;
            else
            	useHardCert = false;
            VerifyLogCat.i(logTag, "初始化数据[useHardCert]：" + useHardCert);

            // Software certificates are accepted only after the signature check: the part of the
            // raw certCmd before &sign must verify against the sign field using the pubKeyEnv
            // value.
            if (!useHardCert) { // 非硬件证书
                // 验签
                String dataToCheck = extractSignedData(certCmdTemp);
                if (!RSAHelper.doCheck(dataToCheck, initDataModel.sign, pubKeyEnv)) {
                    VerifyLogCat.e(logTag, "didn't pass the sign check!");
                    notifyFailed();
                } else {
                    // 组装返回的数据
                    res = buildResultModel();

                    // On SDK failure the SDK's error is written through WriteLogHelper before the
                    // module fails. mICert and mCertHelper are rebuilt each round.
                    mICert = CertManager.getCertInstance(mContext);
                    if (mICert == null) {
                        VerifyLogCat.e(logTag, "证书SDK初始化失败！");
                        WriteLogHelper writeLogHelper = new WriteLogHelper(this);
                        writeLogHelper.writeLog(CertManager.getErr(), System.currentTimeMillis(), "getCertInstance");
                        notifyFailed();
                    } else {
                        mCertHelper = new CertHelper(mICert, this);
                        // 本地证书操作并提交RPC
                        dispatchService();
                    }
                }
            } else { // 硬件证书
                // Hardware certificates skip the RSA signature check and use ifaaData as the
                // challenge for the CSR, install and sign calls.
                initDataModel.challenge = initDataModel.ifaaData;

                // pendingInitData was set on this thread by the gencsr RPC callback just before it
                // called parseInitData with the server's next step, so the installcert round picks
                // up the new verifyId and token. remove() makes a later get on this thread see
                // nothing.
                if ("installcert".equalsIgnoreCase(initDataModel.service)) {
                    // 使用新的token和verifyId
                    InitDataModel pendingModel = pendingInitData.get();
                    if (pendingModel != null) {
                        if (!CommonUtils.isBlank(pendingModel.newVerifyId)) {
                            initDataModel.newVerifyId = pendingModel.newVerifyId;
                        }
                        if (!CommonUtils.isBlank(pendingModel.newToken)) {
                            initDataModel.newToken = pendingModel.newToken;
                        }
                        pendingInitData.remove();
                    }
                }

                // 组装返回的数据
                res = buildResultModel();

                // Same failure handling as the software path, but with the hardware SDK instance.
                mICert = HardCertManager.getHardCertInstance(mContext);
                if (mICert == null) {
                    VerifyLogCat.e(logTag, "硬件证书SDK初始化失败！");
                    WriteLogHelper writeLogHelper = new WriteLogHelper(this);
                    writeLogHelper.writeLog(CertManager.getErr(), System.currentTimeMillis(), "getHardCertInstance");
                    notifyFailed();
                } else {
                    mCertHelper = new CertHelper(mICert, this);
                    // 本地证书操作并提交RPC
                    dispatchService();
                }
            }
        }
    }

    /**
     * 本地处理成功后提交RPC校验，否则直接失败返回
     */
    final void sendCertRpc(final String action, final ResultDataModel model) {
        // Only a successful local step is sent; otherwise the shared progress dialog is dismissed
        // and the module fails with notifyFailed.
        if (model != null && model.success) {
            // Re-shows the hardware dialog hidden by an earlier RpcException, which is the case
            // when the user retries from onNetError.
            if (useHardCert && hardCertProgressDialog != null && !progressDialogVisible) {
                hardCertProgressDialog.showDialog();
                progressDialogVisible = true;
            }

            // Everything in this task runs on the executor under the name CERT_RPC, so the
            // blocking dispatch and the sleep stay off the caller's thread; results that must wait
            // are posted to the main looper with Handler.
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // secData is attached only for software certificates and only for gencsr
                        // and the two silencegoon actions; it is computed on this background
                        // thread.
                        if (("gencsr".equalsIgnoreCase(action) || "infosignandsilencegoon".equalsIgnoreCase(action) || "installandsilencegoon"
                                .equalsIgnoreCase(action)) && !useHardCert) {
                            // 附带 secData 认证数据，通过RPC发送给服务端
                            model.secData = AuthenticatorApi.getAllAuthData(mContext, 8, 0, initDataModel.userid);
                        }

                        // Defaults come from the module's own verifyId and token. The branches
                        // below may swap in the newVerifyId and newToken the server supplied in
                        // certCmd.
                        MICRpcRequest request = new MICRpcRequest();
                        request.verifyId = getVerifyId();
                        request.module = getModuleName();
                        request.token = getToken();
                        // The server action is the local action prefixed with verify_; for
                        // example, gencsr becomes verify_gencsr.
                        request.action = "verify_" + action;

                        request.data = model.buildResString();
                        VerifyLogCat.i(logTag, "证书本地核身流程结束，发送给服务端，本地结果：" + request.data);//发送给服务端的值
                        // For gencsr, a non-blank newVerifyId also stores the model in
                        // pendingInitData, which parseInitData reads in the installcert round on
                        // this same thread.
                        if ("gencsr".equalsIgnoreCase(action)) {
                            // 如果需要替换verifyId和token
                            if (!CommonUtils.isBlank(initDataModel.newVerifyId)) {
                                request.verifyId = initDataModel.newVerifyId;
                                pendingInitData.set(initDataModel);
                            }
                            if (!CommonUtils.isBlank(initDataModel.newToken)) {
                                request.token = initDataModel.newToken;
                            }
                        }else if ("installcert".equalsIgnoreCase(action)) {
                            // 如果需要替换verifyId和token
                            if (!CommonUtils.isBlank(initDataModel.newVerifyId)) {
                                request.verifyId = initDataModel.newVerifyId;
                            }
                            if (!CommonUtils.isBlank(initDataModel.newToken)) {
                                request.token = initDataModel.newToken;
                            }
                        }

                        if("infosign".equalsIgnoreCase(action)) {
                            if (!CommonUtils.isBlank(initDataModel.newVerifyId)) {
                                request.verifyId = initDataModel.newVerifyId;
                            }
                            if (!CommonUtils.isBlank(initDataModel.newToken)) {
                                request.token = initDataModel.newToken;
                            }
                        }

                        MICRpcServiceBiz biz = new MICRpcServiceBiz();
                        // Silent mode marks each request, retries included, with
                        // canNotUseRpcChannel.
                        if(silentInstall) {
                            request.canNotUseRpcChannel = true;
                        }

                        // dispatch blocks this thread. An RpcException goes to the catch below,
                        // and a null response takes the same onNetError path.
                        final MICRpcResponse result = biz.dispatch(request);

                        // 处理IC下发
                        if (result == null) {
                            onNetError(action, model);
                        } else if ("MOBILE_CERT".equalsIgnoreCase(result.nextStep)) {
                            parseInitData(result.data);
                        } else {
                            VerifyLogCat.i(logTag, "[" + action + "]的RPC校验结果: " + result.verifySuccess);

                            // On failure a toast is shown and the result is still reported. On
                            // success the report is held until the dialog has been up at least
                            // progress_waiting_time milliseconds. Example: a wait of 1500, with
                            // the dialog shown at T and the response at T+600, gives dur 900, so
                            // onRpcNormalResult runs on the main thread 900 ms later. An empty or
                            // unparsable wait leaves minDur at 0, dur goes negative, and the
                            // result is reported at once on this thread.
                            if ("infosign".equalsIgnoreCase(action)) { // 验签成功，不需要安装证书
                                if (!result.verifySuccess) {
                                    showToast(mContext.getString(R.string.normal_error));
                                } else {
                                    // 菊花最短显示时间
                                    long minDur = 0;
                                    try {
                                        if (!TextUtils.isEmpty(progress_waiting_time)) {
                                            minDur = Long.parseLong(progress_waiting_time);
                                        }
                                    } catch (Throwable t) {
                                        VerifyLogCat.e(logTag, "解析验证菊花最短显示时间失败（值为： " + progress_waiting_time
                                                + "），走默认处理", t);
                                    }

                                    long dur = minDur - (System.currentTimeMillis() - infosignProBarShowTime);
                                    if(dur > 0) {
                                        VerifyLogCat.i(logTag, "验签菊花未显示足[ " + minDur + " ]毫秒，要等["+ dur + "]毫秒");
                                        new Handler(Looper.getMainLooper()).postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    onRpcNormalResult(result);
                                                }
                                            }, dur);
                                        return;
                                    }
                                }

                                onRpcNormalResult(result);
                            } else if ("installandsilencegoon".equalsIgnoreCase(action)) {
                                if(!result.verifySuccess) {
                                    showToast(mContext.getString(R.string.bind_cert_failed));
                                    onRpcNormalResult(result);
                                } else {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onRpcNormalResult(result);
                                        }
                                    }, 1000);
                                }
                            } else if("infosignandsilencegoon".equalsIgnoreCase(action)) { //验签成功，不需要安装证书
                                if (!result.verifySuccess) {
                                    showToast(mContext.getString(R.string.normal_error));
                                } else {
                                    // 菊花最短显示时间
                                    long minDur = 0;
                                    try {
                                        if (!TextUtils.isEmpty(progress_waiting_time)) {
                                            minDur = Long.parseLong(progress_waiting_time);
                                        }
                                    } catch (Throwable t) {
                                        VerifyLogCat.e(logTag, "解析验证菊花最短显示时间失败（值为： " + progress_waiting_time
                                                + "），走默认处理", t);
                                    }

                                    long dur = minDur - (System.currentTimeMillis() - infosignProBarShowTime);
                                    if(dur > 0) {
                                        VerifyLogCat.i(logTag, "验签菊花未显示足[ " + minDur + " ]毫秒，要等["+ dur + "]毫秒");
                                        new Handler(Looper.getMainLooper()).postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onRpcNormalResult(result);
                                                    }
                                                }, dur);
                                        return;
                                    }

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onRpcNormalResult(result);
                                        }
                                    }, 10);
                                    return;
                                }
                                onRpcNormalResult(result);
                            } else { // 其余情况，需要安装证书
                                // Remaining actions such as gencsr, installcert, installandsign
                                // and deletecert end here unless the server chained a MOBILE_CERT
                                // step.
                                if (result.verifySuccess) {
                                    // Hardware shows its success state and holds this background
                                    // thread for 2000 ms, so the state stays visible before the
                                    // module reports.
                                    if(useHardCert && hardCertProgressDialog != null) {
                                        hardCertProgressDialog.showSuccessResult();
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            VerifyLogCat.e(logTag, "", e);
                                        }
                                    }
                                    else if (silentInstall) {
                                        VerifyLogCat.i(logTag, "静默安装模式，不做交互提示");
                                    } else {
                                        // 启动透明的Activity，防止等待阶段下层页面可操作
                                        VerifyLogCat.i(logTag, "启动透明层（防止Toast显示等待阶段，下层页面可操作");
                                        Intent intent = new Intent(MicroModuleContext.getInstance().getContext(), TransparentActivity.class);
                                        getMicroModuleContext().startActivity(CertModule.this, intent);
                                    }
                                    // The shared progress dialog is dismissed before the
                                    // one-second delayed report on the main thread.
                                    MicroModuleContext.getInstance().dismissProgressDialog();

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onRpcNormalResult(result);
                                        }
                                    }, 1000);
                                } else {
                                    showToast(mContext.getString(R.string.bind_cert_failed));
                                    onRpcNormalResult(result);
                                }
                            }
                        }
                    } catch (RpcException e) {
                        onNetError(action, model);
                        if(useHardCert && hardCertProgressDialog != null) {
                            hardCertProgressDialog.hideDialog();
                            progressDialogVisible = false;
                        }
                    }
                }
            }, "CERT_RPC");
            // Logged right after the task is queued, so it can appear before or after the RPC
            // task's own logs.
            VerifyLogCat.i(logTag, "RPC提交数据(URLEncode前的原始数据)：" + "[version]:" + model.version + ", [service]:"
                    + model.service + (", [refercode]:" + model.refercode) + (", [sign]:" + model.sign)
                    + (", [csr]:" + model.csr) + (", [success]:" + model.success));

        } else {
            // 终止，通知结果
            MicroModuleContext.getInstance().dismissProgressDialog();
            VerifyLogCat.i(logTag, "证书本地调用失败，放弃联网校验，直接返回");
            notifyFailed();
        }

    }

    /**
     * 判断证书数据是否走硬件证书（开关强制或 container=hardware）
     */
    static boolean isHardCertCmd(String certCmd) {
        // An empty command gives false even when the flag is set. Otherwise the report flag
        // beHCert set to Y forces true, and failing that the raw text must contain
        // container=hardware. Example: container=hardware&service=gencsr gives true.
        return TextUtils.isEmpty(certCmd) ? false
                : "Y".equalsIgnoreCase(ReportHelper.getReportFlag(ReportHelper.beHCert)) ? true
                : certCmd.contains("container=hardware");
    }

    /**
     * 验签数据提取
     */
    private static String extractSignedData(String certCmd) {
        // Example: a=1&b=2&sign=xyz yields a=1&b=2. The cut is at the first &sign, so a key
        // starting with sign, such as signinfo, placed earlier would end the data there. With no
        // &sign or a null command, the exception is logged and the empty string is returned to the
        // signature check.
        String dataToCheck = "";

        try {
            dataToCheck = certCmd.substring(0, certCmd.indexOf("&sign"));
            VerifyLogCat.i(logTag, "getDataToCheck：" + dataToCheck);
        } catch (Exception e) {
            VerifyLogCat.e(logTag, "服务端下发证书信息校验失败！[" + certCmd + "]", e);
        }

        return dataToCheck;
    }

    /**
     * 异常，回调模块调用失败
     */
    private void notifyFailed() {
        // The toast depends on hide_error_tip and a context, but the failure result with code 2002
        // is reported in every case.
        if (!hideErrorTip) {
            VerifyLogCat.i(logTag, "服务端没有禁止错误提示");
            if (mContext != null) {
                showToast(mContext.getString(R.string.normal_error));
            }
        } else {
            VerifyLogCat.i(logTag, "服务端禁止了本地错误提示");
        }
        notifyCertResult(new DefaultModuleResult("2002"));
    }

    /**
     * 复杂的数据结构简化（UrlParams 2 JSon）
     */
    private static String urlParamsToJson(String urlParams) {
        String result = "";
        try {
            // Each pair is split at its first '=', so values may contain '='. The value is
            // URL-decoded as UTF-8, with plus becoming a space, while the key is used raw.
            // Example: service=infosign&userid=a%3Db gives a JSON object with service infosign and
            // userid a=b. A repeated key keeps its last value, and a pair without '=' makes
            // substring throw.
            String[] ss = urlParams.split("&");
            JSONObject jSONObject = new JSONObject();
            for (String s : ss) {
                jSONObject.put(s.substring(0, s.indexOf("=")),
                        URLDecoder.decode(s.substring(s.indexOf("=") + 1), CHARSET));
            }

            result = jSONObject.toJSONString();
            VerifyLogCat.i(logTag, "初始化数据[certCmd](URLDecode解析后)：" + result);
        } catch (Throwable e) {
            // Checked exceptions such as UnsupportedEncodingException leave unchanged through
            // rethrowUnchecked and are caught by parseInitData, which then fails the module.
            throw rethrowUnchecked(e);
        }
        return result;
    }

    /**
     * 本地执行证书签名
     */
    private void signLocally() {
        // With empty signinfo no signing happens: res.sign becomes empty and res.success keeps
        // whatever value it already had, such as the install result in installandsign.
        StringBuilder Sign_ret = new StringBuilder();
        if (!TextUtils.isEmpty(initDataModel.signinfo)) {
            try {
                // signinfo is signed as its UTF-8 bytes together with userid and the challenge,
                // and the signature text is written into Sign_ret.
                res.success = mCertHelper.signByCert(initDataModel.userid,
                        initDataModel.signinfo.getBytes(CHARSET), initDataModel.challenge, Sign_ret);
            } catch (UnsupportedEncodingException e) {
                VerifyLogCat.e(logTag, "signByCertLocal failed!", e);
            }
        }
        res.sign = Sign_ret.toString();
    }

    /**
     * 本地执行证书安装
     */
    private void installCertLocally() {
        // Stores only the success flag. The serial, certificate and challenge come from the
        // decoded certCmd, with ifaaData as the challenge for hardware.
        res.success = mCertHelper.installCert(initDataModel.userid, initDataModel.certsn, initDataModel.challenge, initDataModel.cert);
    }

    /** 显示加载 */
    private void showProgressDialog3(String message) {
        // Silent mode never shows the dialog. Otherwise isProcessing lets the first call show it;
        // the flag is cleared only in onDestroy, so later calls on this instance, later rounds
        // included, show nothing.
        if(silentInstall) {
            VerifyLogCat.i(logTag, "静默安装模式，不做交互提示");
        }
        else if (!isProcessing.get()) {
            MicroModuleContext.getInstance().showProgressDialog(message);
            isProcessing.set(true);
        }
    }

    /**
     * 组装返回的数据
     */
    private ResultDataModel buildResultModel() {
        // Echoes version, service and refercode of the current round back in the reply; the local
        // certificate step fills the other fields.
        ResultDataModel resultDataModel = new ResultDataModel();
        resultDataModel.version = initDataModel.version;
        resultDataModel.service = initDataModel.service;
        resultDataModel.refercode = initDataModel.refercode;
        return resultDataModel;
    }

    /**
     * 非静默安装、非硬件证书时弹出toast提示
     */
    final void showToast(String content) {
        // Both silent mode and hardware certificates suppress every toast, including those from
        // notifyFailed and failed RPC results.
        if (silentInstall) {
            VerifyLogCat.i(logTag, "静默安装模式，不做交互提示");
        } else if(useHardCert) {
            VerifyLogCat.i(logTag, "硬件证书，不做交互提示");
        } else {
            getMicroModuleContext().toast(content, 0 /* toast type code */);
        }
    }

    public void notifyCancel() {
        VerifyLogCat.d(logTag, "cancel");
        // Code 1003 is reported when the user gives up in the network alert and for plugin or
        // proxy mode after a network error.
        notifyCertResult(new DefaultModuleResult("1003"));
    }

    public void notifyCertResult(ModuleExecuteResult result) {
        // 静默安装时标记无需回调
        if (result.getExtInfo() == null) {
            result.setExtInfo(new HashMap<String, Object>());
        }
        result.getExtInfo().put("moduleNoNeedToCallback", silentInstall);

        getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), result);
    }

    /**
     * 模块被创建时,也就是任务开始执行
     */
    @Override
    protected void onCreate(String verifyId, String token, String params, Bundle extParams) {
        VerifyLogCat.i(logTag, "CertModule onCreate");

        // Without a context no resource strings can be loaded, so the module fails at once;
        // notifyFailed skips its toast in that case.
        mContext = getMicroModuleContext().getContext();
        if (mContext == null) {
            VerifyLogCat.e(logTag, "mContext is null!");
            notifyFailed();
        } else {
            parseInitData(params);
        }
    }

    @Override
    protected void onStart() {
        VerifyLogCat.i(logTag, "CertModule onStart");
    }

    /**
     * 模块被销毁时
     */
    @Override
    protected void onDestroy() {
        // Clears the dialog guard and dismisses the shared dialog so a later module instance can
        // show its own.
        isProcessing.set(false);
        MicroModuleContext.getInstance().dismissProgressDialog();
    }

    /**
     * 网络异常处理，判定是否弹出重试对话框
     */
    protected void onNetError(final String action, final ResultDataModel model){
        // Silent installs fail with 2003. Hardware infosign only logs and reports nothing. Plugin
        // or proxy mode cancels. Otherwise an alert offers retry or give up.
        if (silentInstall) {
            VerifyLogCat.i(logTag, "静默安装模式，不做交互提示，遇到网络异常直接放弃本次安装");
            notifyCertResult(new DefaultModuleResult("2003"));
        } else if(useHardCert && "infosign".equalsIgnoreCase(action)) {
            VerifyLogCat.i(logTag, "异步硬件证书校验，遇到网络异常直接返回，放弃本次校验");
        }  else if (getTask().getPluginOrProxyMode()) {
            notifyCancel();
        } else {
            MicroModuleContext.getInstance().alert(null,
                mContext.getResources().getString(R.string.network_unavailable),
                mContext.getResources().getString(R.string.retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry re-sends the same action with the same result model, without
                        // repeating the local certificate step.
                        sendCertRpc(action, model);
                    }
                },
                mContext.getResources().getString(R.string.give_up),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyCancel();
                    }
                });
        }
    }

    /**
     * 通知结果（一次完整的RPC过程成功后）
     */
    public void onRpcNormalResult(MICRpcResponse result) {
        // Wraps the server response as the module result; the finish code stays inside the
        // response.
        VerifyLogCat.i(logTag, "正常拿到RPC结果，开始回调外部[" + result.finishCode + "]");
        ModuleExecuteResult moduleResult = new ModuleExecuteResult();
        moduleResult.setMICRpcResponse(result);
        notifyCertResult(moduleResult);

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
