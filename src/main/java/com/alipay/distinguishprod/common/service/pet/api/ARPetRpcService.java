/*
 * Declares the pet feature's remote calls. Each method is bound to one gateway operation named by
 * its @OperationType string. All fifteen methods also carry @SignCheck and @CheckLogin. Several
 * operations come in pairs that keep the older method and add a suffixed one, such as createPet
 * and createPetV10_1_32, queryHomePage and queryHomePageV10_1_32, or signUp and signUpV10_1_32. In
 * each pair the suffixed method uses its own operation string and different request or result
 * types, for example CommonResult instead of CommonResultPB. The two must therefore not be treated
 * as interchangeable.
 */
package com.alipay.distinguishprod.common.service.pet.api;

import com.alipay.distinguishprod.common.service.pet.request.CreatePetReq;
import com.alipay.distinguishprod.common.service.pet.request.GiftActivityQueryReq;
import com.alipay.distinguishprod.common.service.pet.request.GiftDrawReq;
import com.alipay.distinguishprod.common.service.pet.request.JournalListReq;
import com.alipay.distinguishprod.common.service.pet.request.LearnReqPB;
import com.alipay.distinguishprod.common.service.pet.request.PetAttributeSetReqPB;
import com.alipay.distinguishprod.common.service.pet.request.PropsQueryReqPB;
import com.alipay.distinguishprod.common.service.pet.request.PropsUpdateReqPB;
import com.alipay.distinguishprod.common.service.pet.request.UpdateUserMsgBoxConfReq;
import com.alipay.distinguishprod.common.service.pet.response.GiftActivityQueryResp;
import com.alipay.distinguishprod.common.service.pet.response.GiftDrawResp;
import com.alipay.distinguishprod.common.service.pet.response.HomePageQueryRespPB;
import com.alipay.distinguishprod.common.service.pet.response.JournalListResp;
import com.alipay.distinguishprod.common.service.pet.response.LearnRespPB;
import com.alipay.distinguishprod.common.service.pet.response.PetCreateRespPB;
import com.alipay.distinguishprod.common.service.pet.response.PropPackQueryResPB;
import com.alipay.distinguishprod.common.service.pet.response.QueryAccountResp;
import com.alipay.distinguishprod.common.service.pet.response.QueryUserMsgBoxConfResp;
import com.alipay.distinguishprod.common.service.result.CommonResult;
import com.alipay.distinguishprod.common.service.result.CommonResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 宠物服务RPC接口
 */
public interface ARPetRpcService
{
    /**
     * 宠物创建接口
     * @param createPetReq 创建宠物的请求
     * @return 宠物创建的响应
     */
    @SignCheck
    @CheckLogin
    @OperationType("alipay.distinguishprod.pet.create")
    public PetCreateRespPB createPet(PetAttributeSetReqPB createPetReq);


    /**
     * RPC接口：查询首页面包
     */
    @SignCheck
    @CheckLogin
    @OperationType("alipay.distinguishprod.pet.queryHomePage")
    public HomePageQueryRespPB queryHomePage();


    /**
     * RPC接口：查询道具的拥有和使用情况
     */
    @SignCheck
    @CheckLogin
    @OperationType("alipay.distinguishprod.pet.queryProps")
    public PropPackQueryResPB queryProps(PropsQueryReqPB queryReq);


    /**
     * RPC接口：以道具的方式学习涂鸦
     */
    @SignCheck
    @CheckLogin
    @OperationType("alipay.distinguishprod.pet.learn")
    public LearnRespPB learn(LearnReqPB learnReq);

    /**
     * RPC接口：更新道具的使用状态
     */
    @SignCheck
    @CheckLogin
    @OperationType("alipay.distinguishprod.pet.updatePropsUsed")
    public CommonResultPB updatePetPropsUsed(PropsUpdateReqPB updateReq);

    //v10.1.32
    
    /**
     * 查询当前首页单品
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.distinguishprod.pet.queryHomePage.v10.1.32")
    public QueryAccountResp queryHomePageV10_1_32();
    
    /**
     * 创建潘达版本
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.distinguishprod.pet.create.v10.1.32")
    public CommonResult createPetV10_1_32(CreatePetReq req);
    
    /**
     * 报名
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.distinguishprod.pet.signUp.v10.1.32")
    public CommonResult signUpV10_1_32();
    
    /**
     * 查询关联用户消息开通情况
     */
	@SignCheck
	@CheckLogin
	@OperationType("alipay.distinguishprod.pet.queryUserMsgBoxConf")
	public QueryUserMsgBoxConfResp queryUserMsgBoxConf();
    
	/**
     * 更新关联用户消息开通情况
     */
	@SignCheck
	@CheckLogin
	@OperationType("alipay.distinguishprod.pet.updateUserMsgBoxConf")
	public CommonResult updateUserMsgBoxConf(UpdateUserMsgBoxConfReq msgReq);

	/**
	 * 报名
	 */
	@SignCheck
	@CheckLogin
	@OperationType("alipay.distinguishprod.pet.signUp")
	public CommonResultPB signUp();

	/**
	 * The Java name queryActivity differs from its operation string,
	 * alipay.distinguishprod.pet.queryGiftActivity. Any lookup by operation must use the
	 * annotation value, not the method name. The method takes a GiftActivityQueryReq and returns a
	 * GiftActivityQueryResp.
	 */
	@SignCheck
	@CheckLogin
	@OperationType("alipay.distinguishprod.pet.queryGiftActivity")
	public GiftActivityQueryResp queryActivity(GiftActivityQueryReq argReq);

	/**
	 * Shares both GiftDrawReq and GiftDrawResp with queryDrawDetailForFriend below. Any change to
	 * either type therefore affects both operations at once.
	 */
	@SignCheck
	@CheckLogin
	@OperationType("alipay.distinguishprod.pet.drawGiftForFriend")
	public GiftDrawResp drawGiftForFriend(GiftDrawReq drawReq);

	/**
	 * Uses the same request and response types as drawGiftForFriend but a separate operation
	 * string. A GiftDrawResp on its own does not show which of the two calls produced it.
	 */
	@SignCheck
	@CheckLogin
	@OperationType("alipay.distinguishprod.pet.queryDrawDetailForFriend")
	public GiftDrawResp queryDrawDetailForFriend(GiftDrawReq drawReq);
	
	/**
	 * 首页中的宠物列表所对应的历史日志
	 */
	@CheckLogin
	@SignCheck
	@OperationType("alipay.distinguishprod.pet.journal.list")
	public JournalListResp queryJournalList(JournalListReq argReq);
	
}
