package com.alipay.mobile.publicsvc.ppchat.proguard.api;

import android.content.Context;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.life.model.bean.LifeBroadcastMsg;
import com.alipay.publiccore.client.pb.DynamicMsgRequest;
import com.alipay.publiccore.client.pb.LifeHomeRequest;
import com.alipay.publiccore.client.pb.LifeHomeResult;
import com.alipay.publiccore.client.pb.MessagePayload;
import com.alipay.publiccore.client.pb.VipResult;
import com.alipay.publiccore.client.pb.VipTipsResult;
import com.alipay.publiccore.client.req.FollowReq;

import java.util.List;
import java.util.Set;

/**
 * 生活号服务号消息相关服务接口
 */
public interface LifeHomeService {

    /**
     * 查询本地保存的生活主页内容。
     * @param publicId: 服务窗号ID
     */
    public LifeHomeResult getLifeHome2(String publicId);

    /**
     * 关闭Vip图标，并上传到服务器。
     * @param closeSource: 关闭Vip的来源。
     */
    public VipTipsResult closeVipTips2(String publicId, String closeSource);

    /**
     * 查询本地广播消息
     * @param publicId: 服务窗号ID
     */
    public List<LifeBroadcastMsg> queryBroadcastMsgs(String publicId, long lastMsgTime);

    /**
     * 过滤出当前客户端中有效的动态模板id.
     * @param context: 上下文参数
     * @param templateIdList: 需要过滤的原始动态模板
     */
    public Set<String> filterDynamicTemplates(Context context, Set<String> templateIdList);

    /**
     * 查询动态模板消息.
     * @param request: 请求参数
     * @param responsable: 请求参数
     * @param callback: 请求回调参数
     */
    public void queryDynamicMsg2(DynamicMsgRequest request, ActivityResponsable responsable,
                                 ResultCallback callback);

    /**
     * 拉取生活主页所有内容。
     * @param request: 请求参数
     * @param responsable: 请求参数
     * @param callback: 请求回调参数
     * @param isLocalCache: 为true时静默请求，不显示加载与错误提示。
     */
    public void fetchLifeHome(LifeHomeRequest request, ActivityResponsable responsable,
                              ResultCallback callback, boolean isLocalCache);

    /**
     * 保存生活主页相关信息.
     * @param lifeHomeResult : 生活主页结果
     */
    public void saveLifeHome(LifeHomeResult lifeHomeResult);

    /**
     * 添加关注.
     * @param request : 关注请求
     * @param responsable
     * @param callback
     */
    public void addFollow2(FollowReq request, ActivityResponsable responsable,
                           ResultCallback callback);

    /**
     * 开启Vip。
     */
    public void openVip(String publicId, RpcSubscriber<VipResult> rpcSubscriber);

    //消息相关的接口
    /**
     * 设置是否接受某服务号消息
     * @param publicId 服务号
     * @param refuse true为拒收，false为接受
     */
    public void setMessageRefused(String publicId, boolean refuse);

    /**
     * 删除消息
     * @param brodIds : 消息的ID列表
     */
    public void deleteMessages(List<String> brodIds);

    /**
     * 按指定时间查询某个生活号下的消息。
     * @param federalId: 生活号的ID
     * @param time: 指定的时间
     */
    public List<ChatMessage> queryChatMessagesByTime(String federalId, long time);

    /**
     * 删除本地某个生活号对应的广播消息。
     * @param publicId: 生活号的ID
     */
    public void deleteMessagesByPublicId(String publicId);

    /**
     * 保存消息。
     * @param msgList: 消息列表
     */
    public void saveMessages(List<MessagePayload> msgList);

    /**
     * 按指定时间查询某个生活号下的消息，且去除动态模板对应的消息。
     * @param fromId: 生活号的ID
     * @param time: 指定的时间
     */
    public List<ChatMessage> queryChatMessagesExceptTemplate(String fromId, long time);

    /**
     * 查询本地服务窗未删除广播消息ID.
     * @param list : 消息的ID列表
     */
    public List<String> queryUndeletedMsgIds(List<String> list);

}
