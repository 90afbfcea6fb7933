/*
 * Declares the remote calls for shake codes and dynamic ids. Each method takes one request model
 * and returns one result model. All nine methods carry @SignCheck, and each carries its own
 * @OperationType string naming the remote operation. Whatever implements or proxies the interface
 * decides how the calls are made; the methods' contracts are their signatures and these
 * annotations.
 */
package com.alipay.mobilecodec.service.shakecode;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilecodec.service.shakecode.model.DeleteCodeRpcRequest;
import com.alipay.mobilecodec.service.shakecode.model.DeleteCodeRpcResult;
import com.alipay.mobilecodec.service.shakecode.model.EncodeRpcRequest;
import com.alipay.mobilecodec.service.shakecode.model.EncodeRpcResult;
import com.alipay.livetradeprod.core.model.rpc.GetDynamicIdReq;
import com.alipay.livetradeprod.core.model.rpc.GetDynamicIdRes;
import com.alipay.mobilecodec.service.shakecode.model.InvalidRpcRequestPB;
import com.alipay.mobilecodec.service.shakecode.model.InvalidRpcResultPB;
import com.alipay.mobilecodec.service.shakecode.model.QueryCodeInfoRpcRequest;
import com.alipay.mobilecodec.service.shakecode.model.QueryCodeInfoRpcResult;
import com.alipay.mobilecodec.service.shakecode.model.SdkGetDynamicIdReq;
import com.alipay.mobilecodec.service.shakecode.pb.DecodeReqPB;
import com.alipay.mobilecodec.service.shakecode.pb.DecodeResPB;

public abstract interface ShakeCodeRpcService
{
  /**
   * Unlike the other methods, this one uses the protobuf request and result pair
   * InvalidRpcRequestPB and InvalidRpcResultPB.
   */
  @SignCheck
  @OperationType("alipay.mobilecodec.shakeCode.pb.codeInvalid")
  public abstract InvalidRpcResultPB codeInvalid(InvalidRpcRequestPB request);

  /**
   * Its operation string is in the livetradeprod namespace, not mobilecodec, although the request
   * and result types come from the shakecode pb package.
   */
  @SignCheck
  @OperationType("alipay.livetradeprod.facePay.decode.pb")
  public abstract DecodeResPB decodePB(DecodeReqPB request);

  @SignCheck
  @OperationType("alipay.mobilecodec.shakeCodeRz.deleteCodeInfo")
  public abstract DeleteCodeRpcResult deleteCodeInfo(DeleteCodeRpcRequest request);

  /**
   * encode and encodeRz use the same request and result types; only the operation string differs,
   * the second one in the shakeCodeRz group.
   */
  @SignCheck
  @OperationType("alipay.mobilecodec.shakeCode.encode")
  public abstract EncodeRpcResult encode(EncodeRpcRequest request);

  @SignCheck
  @OperationType("alipay.mobilecodec.shakeCodeRz.encode")
  public abstract EncodeRpcResult encodeRz(EncodeRpcRequest request);

  /**
   * getDynamicId, getDynamicIdForSdk and getDynamicIdForYun all return GetDynamicIdRes. The two
   * SDK variants take SdkGetDynamicIdReq and differ from each other only by operation string.
   */
  @SignCheck
  @OperationType("alipay.livetradeprod.soundWave.getDynamicId")
  public abstract GetDynamicIdRes getDynamicId(GetDynamicIdReq request);

  @SignCheck
  @OperationType("alipay.onsitePay.sdk.getDynamicId")
  public abstract GetDynamicIdRes getDynamicIdForSdk(SdkGetDynamicIdReq request);

  @SignCheck
  @OperationType("alipay.onsitePay.yunsdk.getDynamicId")
  public abstract GetDynamicIdRes getDynamicIdForYun(SdkGetDynamicIdReq request);

  @SignCheck
  @OperationType("alipay.mobilecodec.shakeCodeRz.queryCodeInfo")
  public abstract QueryCodeInfoRpcResult queryCodeInfo(QueryCodeInfoRpcRequest request);
}
