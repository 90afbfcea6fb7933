/*
 * Implements the upload service by turning request objects into gateway facade requests and
 * mapping each gateway result or exception onto an UploadResponse or UpdateConfigResponse. The
 * four facade fields are never assigned in this class, so they stay null unless a subclass or
 * other code sets them, and a null facade yields a failed response. setBioSystemManager supplies
 * the manager from which the pb upload looks up the store service. Each upload method starts from
 * a failed response, checks the network and the facades it needs, then sends one RPC. Remote codes
 * 4001, 5 and 15 become error 1011, the same code as an offline device, and any other failure
 * becomes 1010.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.bid.common.service.facade.gw.alive.AliveImgAndBehavLogUploadFacade;
import com.alipay.bid.common.service.facade.gw.alive.model.AliveImage;
import com.alipay.bid.common.service.facade.gw.alive.model.AliveImgUploadResult;
import com.alipay.bid.common.service.facade.gw.alive.model.AliveImgsAndBehavLogUploadRequest;
import com.alipay.bid.common.service.facade.gw.config.FaceClientConfigGwFacade;
import com.alipay.bid.common.service.facade.gw.config.model.ClientConfigGwRequest;
import com.alipay.bid.common.service.facade.gw.config.model.FaceClientConfigGwResult;
import com.alipay.bis.common.service.facade.gw.model.upload.BisJsonUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.model.upload.BisJsonUploadGwResult;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwFacade;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwResult;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwFacade;
import com.alipay.mobile.security.bio.extservice.FaceRecordAction;
import com.alipay.mobile.security.bio.extservice.FaceRecordService;
import com.alipay.mobile.security.bio.security.AESEncrypt;
import com.alipay.mobile.security.bio.security.RSAEncrypt;
import com.alipay.mobile.security.bio.security.RandomHelper;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreParameter;
import com.alipay.mobile.security.bio.service.BioStoreResult;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.service.local.rpc.IRpcException;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.NetworkUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.model.rpc.JsonRequest;
import com.alipay.mobile.security.faceauth.model.rpc.JsonUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.PbUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.ProtoBufferRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequestItem;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class BaseUploadServiceImpl implements UploadService {
    /**
     * 上传接口
     **/
    protected AliveImgAndBehavLogUploadFacade aliveUploadFacade;
    /**
     * 客户端配置获取服务
     **/
    protected FaceClientConfigGwFacade clientConfigFacade;

    protected BisJsonUploadGwFacade bisJsonUploadFacade;
    protected BisUploadGwFacade bisUploadFacade;
    /**
     * Replaced on every pb upload by a fresh lookup from bioServiceManager, so a value set
     * beforehand is not kept.
     */
    protected BioStoreService bioStoreService;
    /**
     * Set through setBioSystemManager; the pb upload throws IllegalArgumentException while it is
     * null.
     */
    protected BioServiceManager bioServiceManager;

    /**
     * Used only for the network availability checks before the RPCs; the config fetch does not use
     * it.
     */
    private Context context;
    /**
     * Filled by setBioSystemManager; while it is null the pb upload skips writing the PIC_UPLOAD
     * record.
     */
    protected FaceRecordService faceRecordService;

    public BaseUploadServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Wraps doUpload with timing logs; the elapsed milliseconds are only logged, never returned.
     */
    @Override
    public UploadResponse upload(UploadRequest request) {
        BioLog.i("upload(UploadRequest req)");
        long beginTime = System.currentTimeMillis();
        BioLog.i("upspendtime0:" + System.currentTimeMillis());
        UploadResponse upResult = doUpload(request);
        long endTime = System.currentTimeMillis();
        BioLog.i("upspendTime:" + (endTime - beginTime));
        return upResult;
    }

    /**
     * Sends live images, quality images and the behavior log through the alive facade. The network
     * check runs before the facade and request null check, so an offline device gets 1011 even
     * when the request is null.
     */
    private UploadResponse doUpload(UploadRequest request) {
        BioLog.i("upload req cls:" + getClass().getName());
        UploadResponse response = new UploadResponse();
        response.setSuccess(false);
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            response.setErrorCode(1011);
            return response;
        }
        if (aliveUploadFacade == null || request == null) {
            response.setErrorCode(1005);
            BioLog.e("upload AliveImgUploadFacade or req is null");
            return response;
        }
        try {
            // Each item can add one image to each list. A live image goes to validImgs with no
            // face data, and a quality image goes to aliveImgs along with its quality and face
            // rectangle.
            UploadRequestItem[] reqItems = request.getUploadRequests();
            AliveImgsAndBehavLogUploadRequest uploadRequest = new AliveImgsAndBehavLogUploadRequest();
            List<AliveImage> aliveImgList = new ArrayList<>();
            List<AliveImage> validImgList = new ArrayList<>();
            // A null item array leaves both image arrays unassigned. A null element inside it
            // throws, and the catch below reports that as 1010.
            if (reqItems != null) {
                for (int i = 0; i < reqItems.length; i++) {
                    if (reqItems[i].getLiveImage() != null) {
                        AliveImage img = new AliveImage();
                        img.aliveImg = reqItems[i].getLiveImage();
                        validImgList.add(img);
                    }

                    if (reqItems[i].getQualityImage() != null) {
                        AliveImage img = new AliveImage();
                        img.aliveImg = reqItems[i].getQualityImage();
                        // Face quality and rectangle values become strings by concatenation with
                        // an empty string, so they go out in Java's default text form for their
                        // type.
                        img.aliveImgFaceQuality = "" + reqItems[i].getFaceQuality();
                        img.aliveImgFaceRectHeight = "" + reqItems[i].getFacePosHeight();
                        img.aliveImgFaceRectWidth = "" + reqItems[i].getFacePosWidth();
                        img.aliveImgFaceRectX = "" + reqItems[i].getFacePosX();
                        img.aliveImgFaceRectY = "" + reqItems[i].getFacePosY();
                        aliveImgList.add(img);
                    }
                }
                // Each array is assigned only when its list is non-empty, so items without images
                // leave the request fields unassigned.
                if (aliveImgList.size() > 0) {
                    uploadRequest.aliveImgs = aliveImgList.toArray(new AliveImage[aliveImgList.size()]);
                }
                if (validImgList.size() > 0) {
                    uploadRequest.validImgs = validImgList.toArray(new AliveImage[validImgList.size()]);
                }
            }
            // 添加加密后的行为日志数据
            if (request.getEncodeBehavior() != null) {
                // An encrypted behavior log takes precedence over the plain string. Its key is
                // sent alongside it, and both are encoded as URL-safe Base64.
                uploadRequest.behavLogJson = Base64.encodeToString(request.getEncodeBehavior(), Base64.URL_SAFE);
                uploadRequest.encodeKey = Base64.encodeToString(request.getEncodeKey(), Base64.URL_SAFE);
            } else {
                // 未加密的数据上传
                if (!StringUtil.isNullorEmpty(request.getBehavior())) {
                    // getBytes uses the platform default charset before the Base64 encoding.
                    uploadRequest.behavLogJson = Base64.encodeToString(request.getBehavior().getBytes(), Base64.URL_SAFE);
                }
            }
            uploadRequest.vtoken = request.getVtoken();
            BioLog.i("result vtoken:" + uploadRequest.vtoken);

            // A null result leaves success false and no error code set.
            AliveImgUploadResult result = aliveUploadFacade.uploadAliveImgsAndBehavLog(uploadRequest);
            if (null != result) {
                BioLog.i("result:" + result.success);
                BioLog.i("result:" + result.errorCode);
                BioLog.i("result:" + result.errorMsg);
                BioLog.i("result:" + result.token);

                // Success here means the call returned, not that the server accepted the upload.
                // The server's code and message are folded into the error message: errorCode 12
                // with errorMsg "bad" becomes "(12)bad".
                response.setSuccess(true);
                // 将服务端的建议映射为建议码
                if ("1".equals(result.suggestion)) {
                    // Suggestion "1" gives 4002 and "2" gives 4001; any other value leaves the
                    // suggest code untouched.
                    response.setSuggest(4002);
                } else if ("2".equals(result.suggestion)) {
                    response.setSuggest(4001);
                }
                BioLog.i("result:" + result.suggestion);
                response.setErrorMessage("(" + result.errorCode + ")" + result.errorMsg);
                // The pic token comes from the gateway result here, while the json and pb paths
                // return the token they sent.
                response.setPicToken(result.token);
            }
        } catch (Exception e) {
            // Catches failures both from building the request and from the RPC. RPC codes 4001, 5
            // and 15 are reported as 1011, like the offline check, and everything else as 1010.
            response.setSuccess(false);
            if (e instanceof IRpcException) {
                IRpcException rpcException = (IRpcException) e;
                int code = rpcException.getCode();
                if (code == 4001 || code == 5 || code == 15) {
                    response.setErrorCode(1011);
                } else {
                    response.setErrorCode(1010);
                }
                BioLog.e(rpcException.getMsg());
            } else {
                response.setErrorCode(1010);
                BioLog.e(e.getMessage());
            }
        }
        return response;
    }

    /**
     * Fetches the client configuration for this device model and SDK level, sending the caller's
     * parameter version. Unlike the upload paths it skips the network check, and it returns with
     * no error code when the facade or request is null.
     */
    @Override
    public UpdateConfigResponse uploadConfig(UpdateConfigRequest request) {
        BioLog.i("uploadConfig cls:" + getClass().getName());
        UpdateConfigResponse upResponse = new UpdateConfigResponse();
        upResponse.setSuccess(false);
        if (clientConfigFacade == null || request == null) {
            return upResponse;
        }
        try {
            ClientConfigGwRequest configGwRequest = new ClientConfigGwRequest();
            configGwRequest.model = Build.MODEL;
            configGwRequest.system = "android";
            configGwRequest.systemVer = Build.VERSION.SDK;
            // A fixed client version is sent on every config request, whatever the request holds.
            configGwRequest.clientVersion = "4.0";
            configGwRequest.paramVersion = request.getVersion();
            FaceClientConfigGwResult configResult = clientConfigFacade.getFaceClientConfig(configGwRequest);
            if (configResult != null) {
                // Success mirrors the gateway flag. JSON and version are copied only when the flag
                // is true and the JSON is non-empty; otherwise only the error message is copied,
                // so a successful call with empty JSON reports success but carries no config.
                upResponse.setSuccess(configResult.success);
                if (configResult.success && !StringUtil.isNullorEmpty(configResult.json)) {
                    // The config arrives as URL-safe Base64 and is decoded to a string with the
                    // platform default charset.
                    String json = new String(Base64.decode(configResult.json, Base64.URL_SAFE));
                    BioLog.i("json:" + json);
                    upResponse.setJsonResulst(json);
                    upResponse.setVersion(configResult.paramVersion);
                } else {
                    upResponse.setErrorMessage(configResult.errorMsg);
                }
            }

        } catch (Exception e) {
            // Uses the same exception mapping as doUpload: 4001, 5 and 15 become 1011, and others
            // become 1010.
            upResponse.setSuccess(false);
            if (e instanceof IRpcException) {
                IRpcException rpcException = (IRpcException) e;
                int code = rpcException.getCode();
                if (code == 4001 || code == 5 || code == 15) {
                    upResponse.setErrorCode(1011);
                } else {
                    upResponse.setErrorCode(1010);
                }
                BioLog.e(rpcException.getMsg());
            } else {
                upResponse.setErrorCode(1010);
                BioLog.e(e.getMessage());
            }
        }
        return upResponse;
    }

    /**
     * 上传pb数据
     */
    @Override
    public UploadResponse upload(PbUploadRequest request) {
        // Unlike the other upload methods, a null request or a missing service manager throws
        // instead of returning a failed response. Both payloads are encrypted before the network
        // check runs.
        if (request == null) {
            throw new IllegalArgumentException("request can not be null");
        }
        BisUploadGwRequest bisGwRequest = null;
        if (request == null) {
            throw new IllegalArgumentException("request can not null");
        }
        if (bioServiceManager == null) {
            throw new IllegalArgumentException("BioServiceManager can not set");
        }

        // Looks up the store service on every call, overwriting the field.
        bioStoreService = bioServiceManager.getBioService(BioStoreService.class);
        // 1、获取随机密钥
        byte[] key = bioStoreService.getRandom();
        // 2、使用随机密钥对content和behavLog进行加密
        BioStoreParameter param = new BioStoreParameter();
        // Content and behavior log are encrypted separately with the same random key and public
        // key. Each yields an encoded body and a seed, and the seed becomes the matching signature
        // field.
        param.content = request.getContent().toByteArray();
        param.publicKey = request.getPublicKey();
        param.random = key;
        BioStoreResult contentResult = bioStoreService.encryptWithRandom(param);

        // If either encryption returns null or lacks its body or seed, bisGwRequest stays null,
        // and after the network check the method returns a failed response with no error code.
        if (contentResult != null && contentResult.encodeContext != null && contentResult.encodeSeed != null) {
            param = new BioStoreParameter();
            param.content = request.getBehavLog().toByteArray();
            // 公钥与随机密钥数据
            param.publicKey = request.getPublicKey();
            param.random = key;

            BioStoreResult behavLogResult = bioStoreService.encryptWithRandom(param);

            if (behavLogResult != null && behavLogResult.encodeContext != null && behavLogResult.encodeSeed != null) {
                bisGwRequest = new BisUploadGwRequest();
                // The token is the behavior log's bizid, which is also returned as the pic token
                // on success.
                bisGwRequest.bisToken = request.getBehavLog().behavToken.bizid;
                // Each encrypted array is wrapped whole, from offset 0 through its full length.
                bisGwRequest.content = ByteString.of(contentResult.encodeContext, 0, contentResult.encodeContext.length);
                bisGwRequest.contentSig = ByteString.of(contentResult.encodeSeed, 0, contentResult.encodeSeed.length);
                bisGwRequest.behavLog = ByteString.of(behavLogResult.encodeContext, 0, behavLogResult.encodeContext.length);
                bisGwRequest.behavLogSig = ByteString.of(behavLogResult.encodeSeed, 0, behavLogResult.encodeSeed.length);
            }
        }

        UploadResponse response = new UploadResponse();
        response.setSuccess(false);
        // 上传请求接口处理
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            response.setErrorCode(1011);
            return response;
        }

        if (bisUploadFacade == null || bisGwRequest == null) {
            return response;
        }

        try {

            // The upload record is written just before the RPC, and only when a record service was
            // found.
            if (faceRecordService != null)
                faceRecordService.write(FaceRecordAction.PIC_UPLOAD);

            BioLog.i("PbUpload Request start");
            BisUploadGwResult result = bisUploadFacade.upload(bisGwRequest);
            BioLog.i("PbUpload Request end");
            // A null result leaves the response failed with no error code.
            if (result != null) {
                BioLog.i("result:" + result.retCode);
                BioLog.i("result:" + result.extInfo);
                BioLog.i("result:" + result.retMessage);
                if (result == null) {
                    response.setErrorCode(4004);
                } else if (StringUtil.isNullorEmpty(result.retCode)) {
                    // An empty or null retCode gives 4005 and leaves success false.
                    response.setErrorCode(4005);
                } else {
                    // retCode is parsed straight into the suggest code, so "2001" becomes 2001. A
                    // non-numeric code throws NumberFormatException, which the catch below reports
                    // as 1010.
                    response.setSuggest(Integer.parseInt(result.retCode));
                    response.setSuccess(true);
                    response.setPicToken(request.getBehavLog().behavToken.bizid);
                    BioLog.i("uploadgw RPC:" + response.toString());
                }
            }
        } catch (Exception e) {
            // Uses the same RPC code mapping as the other upload paths.
            response.setSuccess(false);
            if (e instanceof IRpcException) {
                IRpcException rpcException = (IRpcException) e;
                int code = rpcException.getCode();
                if (code == 4001 || code == 5 || code == 15) {
                    response.setErrorCode(1011);
                } else {
                    response.setErrorCode(1010);
                }
                BioLog.e(rpcException.getMsg());
            } else {
                response.setErrorCode(1010);
                BioLog.e(e.getMessage());
            }
        }
        return response;
    }

    /**
     * Stores the manager and, when it is non-null, looks up the record service. Passing null
     * leaves any record service found earlier in place.
     */
    @Override
    public void setBioSystemManager(BioServiceManager manager) {
        this.bioServiceManager = manager;

        if (this.bioServiceManager != null)
            this.faceRecordService = this.bioServiceManager.getBioService(FaceRecordService.class);
    }

    /**
     * 上传json数据
     */
    @Override
    public UploadResponse uploadJsonInfo(JsonUploadRequest request) {

        // Builds an encrypted JSON upload from the request through getBisJsonRequest and sends it
        // through the json facade. A null facade gives no error code here, while doUploadJsonInfo
        // reports 1026.
        UploadResponse response = new UploadResponse();
        response.setSuccess(false);
        BioLog.i("uploadJsonInfo:start");
        // A missing json facade returns before the network check, with no error code. The next
        // check also requires a request.
        if (bisJsonUploadFacade == null) {
            return response;
        }
        BioLog.i("uploadJsonInfo:continue");
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            response.setErrorCode(1011);
            return response;
        }
        if (bisJsonUploadFacade == null || request == null) {
            response.setErrorCode(1005);
            BioLog.e("upload BisJsonUploadGwFacade or req is null");
            return response;
        }
        try {
            // getBisJsonRequest only logs encryption errors and leaves fields unset, so a null
            // behavLog or content is reported here as 1010 without calling the facade.
            BisJsonUploadGwRequest bisJsonRequest = getBisJsonRequest(request);
            if (bisJsonRequest.behavLog == null || bisJsonRequest.content == null) {
                response.setErrorCode(1010);
                return response;
            }
            BioLog.i("bisToken:" + bisJsonRequest.bisToken);
            BisJsonUploadGwResult result = bisJsonUploadFacade.upload(bisJsonRequest);
            if (null != result) {
                BioLog.i("result:" + result.retCode);
                BioLog.i("result:" + result.extInfo);
                BioLog.i("result:" + result.retMessage);

                // Success is set whenever the gateway returns, whatever its retCode.
                response.setSuccess(true);
                response.setSuccess(true);
                // 将服务端的返回码映射为建议码
                if ("2001".equals(result.retCode)) {
                    // retCode "2001" maps to 4002 and "2002" to 4001. Other codes leave the
                    // suggest code unset, while doUploadJsonInfo defaults to 4003.
                    response.setSuggest(4002);
                } else if ("2002".equals(result.retCode)) {
                    response.setSuggest(4001);
                }
                BioLog.i("result:" + result.retCode);

                response.setErrorMessage("(" + result.retCode + ")" + result.retMessage);
                // The pic token is the bis token that was sent, not a value from the result.
                response.setPicToken(bisJsonRequest.bisToken);
            }
        } catch (Exception e) {
            // Uses the same exception mapping as the other uploads.
            response.setSuccess(false);
            if (e instanceof IRpcException) {
                IRpcException rpcException = (IRpcException) e;
                int code = rpcException.getCode();
                if (code == 4001 || code == 5 || code == 15) {
                    response.setErrorCode(1011);
                } else {
                    response.setErrorCode(1010);
                }
                BioLog.e(rpcException.getMsg());
            } else {
                response.setErrorCode(1010);
                BioLog.e(e.getMessage());
            }
        }
        return response;
    }

    /**
     * Delegates to doUploadJsonInfo; addUploadJsonInfo also ends up here.
     */
    @Override
    public UploadResponse uploadJsonInfoEx(JsonRequest request) {
        return doUploadJsonInfo(request);
    }

    /**
     * Copies the caller's token, content, behavior log and their signatures one to one into a
     * gateway request, with no encryption in this method. A missing json facade gives 1026, then
     * the network check gives 1011 and a null request gives 1005.
     */
    private UploadResponse doUploadJsonInfo(JsonRequest request) {
        UploadResponse response = new UploadResponse();
        response.setSuccess(false);
        BioLog.i("uploadJsonInfoData:start");
        if (bisJsonUploadFacade == null) {
            response.setErrorCode(1026);
            return response;
        }
        BioLog.i("uploadJsonInfoData:continue");
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            response.setErrorCode(1011);
            return response;
        }
        if (bisJsonUploadFacade == null || request == null) {
            response.setErrorCode(1005);
            return response;
        }
        try {

            BisJsonUploadGwRequest bisJsonRequest = new BisJsonUploadGwRequest();
            bisJsonRequest.bisToken = request.bisToken;
            bisJsonRequest.contentSig = request.contentSig;
            bisJsonRequest.content = request.content;
            bisJsonRequest.behavLogSig = request.behavLogSig;
            bisJsonRequest.behavLog = request.behavLog;

            BisJsonUploadGwResult result = bisJsonUploadFacade.upload(bisJsonRequest);
            if (null != result) {
                BioLog.i("result:" + result.retCode);
                BioLog.i("result:" + result.extInfo);
                BioLog.i("result:" + result.retMessage);

                response.setSuccess(true);
                response.setSuccess(true);
                // 4003 is the default suggest code, overwritten only when retCode is "2001"
                // (giving 4002) or "2002" (giving 4001).
                response.setSuggest(4003);
                // 将服务端的返回码映射为建议码
                if ("2001".equals(result.retCode)) {
                    response.setSuggest(4002);
                } else if ("2002".equals(result.retCode)) {
                    response.setSuggest(4001);
                }
                BioLog.i("result:" + result.retCode);

                response.setErrorMessage("(" + result.retCode + ")" + result.retMessage);
                // Returns the token that was sent as the pic token.
                response.setPicToken(bisJsonRequest.bisToken);
            }
        } catch (Exception e) {
            // Uses the same exception mapping as the other uploads.
            response.setSuccess(false);
            if (e instanceof IRpcException) {
                IRpcException rpcException = (IRpcException) e;
                int code = rpcException.getCode();
                if (code == 4001 || code == 5 || code == 15) {
                    response.setErrorCode(1011);
                } else {
                    response.setErrorCode(1010);
                }
                BioLog.e(rpcException.getMsg());
            } else {
                response.setErrorCode(1010);
                BioLog.e(e.getMessage());
            }
        }
        return response;
    }

    /**
     * Follows the same flow as doUploadJsonInfo, but sends through the pb facade. The first check
     * tests the json facade and returns with no error code, and the later check tests the pb
     * facade and gives 1005, so both facades must be set before the RPC is sent.
     */
    private UploadResponse doUploadProtoBufferInfo(ProtoBufferRequest request) {
        UploadResponse response = new UploadResponse();
        response.setSuccess(false);
        BioLog.i("uploadJsonInfoData:start");
        if (bisJsonUploadFacade == null) {
            return response;
        }
        BioLog.i("uploadJsonInfoData:continue");
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            response.setErrorCode(1011);
            return response;
        }
        if (bisUploadFacade == null || request == null) {
            response.setErrorCode(1005);
            return response;
        }
        try {

            BisUploadGwRequest bisRequest = new BisUploadGwRequest();
            // Fields are copied as given, with no encryption in this method.
            bisRequest.bisToken = request.bisToken;
            bisRequest.contentSig = request.contentSig;
            bisRequest.content = request.content;
            bisRequest.behavLogSig = request.behavLogSig;
            bisRequest.behavLog = request.behavLog;

            BisUploadGwResult result = bisUploadFacade.upload(bisRequest);
            if (null != result) {
                BioLog.i("result:" + result.retCode);
                BioLog.i("result:" + result.extInfo);
                BioLog.i("result:" + result.retMessage);

                response.setSuccess(true);
                response.setSuccess(true);
                // Defaults to 4003, with the same retCode mapping as doUploadJsonInfo.
                response.setSuggest(4003);
                // 将服务端的返回码映射为建议码
                if ("2001".equals(result.retCode)) {
                    response.setSuggest(4002);
                } else if ("2002".equals(result.retCode)) {
                    response.setSuggest(4001);
                }
                BioLog.i("result:" + result.retCode);

                response.setErrorMessage("(" + result.retCode + ")" + result.retMessage);
                response.setPicToken(bisRequest.bisToken);
            }
        } catch (Exception e) {
            // Uses the same exception mapping as the other uploads.
            response.setSuccess(false);
            if (e instanceof IRpcException) {
                IRpcException rpcException = (IRpcException) e;
                int code = rpcException.getCode();
                if (code == 4001 || code == 5 || code == 15) {
                    response.setErrorCode(1011);
                } else {
                    response.setErrorCode(1010);
                }
                BioLog.e(rpcException.getMsg());
            } else {
                response.setErrorCode(1010);
                BioLog.e(e.getMessage());
            }
        }
        return response;
    }

    /**
     * Delegates to doUploadProtoBufferInfo; addUploadPBInfo also ends up here.
     */
    @Override
    public UploadResponse uploadProtoBufferInfo(ProtoBufferRequest request) {
        return doUploadProtoBufferInfo(request);
    }

    /**
     * Encrypts the behavior log with a fresh 16-byte random key and encrypts that key with the
     * request's public key. The face content is sent as plain JSON. The token is read before the
     * try, so a null behavior log or token holder throws out to the caller. Any failure inside the
     * try is only logged, and the request comes back with the remaining fields unset.
     */
    public BisJsonUploadGwRequest getBisJsonRequest(JsonUploadRequest request) {
        BisJsonUploadGwRequest bisJsonRequest = new BisJsonUploadGwRequest();
        // Reads the token field, while the pb upload reads bizid.
        bisJsonRequest.bisToken = request.mBisBehavLog.behavToken.token;
        BioLog.i("bisToken: " + bisJsonRequest.bisToken);
        try {
            // 1、获取随机密钥
            byte[] key = RandomHelper.random(16);
            // 2、使用公钥对随机密钥加密
            byte[] sigKey = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(request.publicKey), key);
            // 3、随机密钥加密行为日志
            byte[] encodeBehavLog = AESEncrypt.encrypt(JSON.toJSONString(request.mBisBehavLog).getBytes(), key);

            // 4、base64编码返回
            bisJsonRequest.behavLogSig = Base64.encodeToString(sigKey, Base64.URL_SAFE);
            // The encrypted key becomes behavLogSig and the encrypted log becomes behavLog, both
            // as URL-safe Base64.
            bisJsonRequest.behavLog = Base64.encodeToString(encodeBehavLog, Base64.URL_SAFE);
            bisJsonRequest.content = JSON.toJSONString(request.mBisFaceUploadContent);
            // Content goes out as plain JSON, and its signature field is left as an empty string.
            bisJsonRequest.contentSig = "";
        } catch (Exception e) {
            BioLog.e(e.toString());
        }
        return bisJsonRequest;
    }

    /**
     * Public alias for uploadJsonInfoEx.
     */
    public UploadResponse addUploadJsonInfo(JsonRequest request) {
        return uploadJsonInfoEx(request);
    }

    /**
     * Public alias for uploadProtoBufferInfo.
     */
    public UploadResponse addUploadPBInfo(ProtoBufferRequest request) {
        return uploadProtoBufferInfo(request);
    }

}
