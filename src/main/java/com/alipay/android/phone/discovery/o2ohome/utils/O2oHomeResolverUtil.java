package com.alipay.android.phone.discovery.o2ohome.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.RouteMsgHeadlineRemoveItem;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.FollowPresenter;
import com.alipay.android.phone.o2o.common.view.O2oPopMenu;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.sync.HeadLineSync;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What the headline feed's rows share: the overflow button of a row ("..."), as the question row
 * builds it inline. It shows when the row's ext.menus names entries; its menu offers "not
 * interested" (the row is removed and the item reported) and following or unfollowing the author.
 */
public class O2oHomeResolverUtil {

    public static void initOperationWrap(String spmB, TemplateContext context, View operationWrap, final View operation,
                                         View operationMargin, final FollowPresenter followPresenter,
                                         final String objectId, final String objectType) {
        if (operationWrap == null || operation == null || !(context.data instanceof JSONObject)) {
            return;
        }
        final JSONObject data = (JSONObject) context.data;
        final JSONObject ext = data.getJSONObject("ext");
        final JSONArray menus = ext == null ? null : ext.getJSONArray("menus");
        String labelIndex = data.getString("_labelIndex");
        final String pageId = "1".equals(labelIndex) ? spmB + ".c300" : spmB + ".c300_" + labelIndex;
        final String operationSpmId = String.format("%s.d7405_%s", pageId, labelIndex);
        SpmMonitorWrap.setViewSpmTag(operationSpmId, operation);
        if (menus == null || menus.isEmpty()) {
            operationWrap.setVisibility(View.GONE);
            if (operationMargin != null) {
                operationMargin.setVisibility(View.GONE);
            }
            return;
        }
        operationWrap.setVisibility(View.VISIBLE);
        if (operationMargin != null) {
            operationMargin.setVisibility(View.VISIBLE);
        }
        final String label = labelIndex;
        operationWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmMonitorWrap.behaviorClick(view.getContext(), operationSpmId);
                final boolean isFollow = "COLLECTED".equals(ext.getString("collectCode"));
                final ArrayList<MessagePopItem> menuList = new ArrayList<MessagePopItem>();
                for (int i = 0; i < menus.size(); i++) {
                    String type = menus.getString(i);
                    if ("interest".equals(type)) {
                        MessagePopItem popItem = new MessagePopItem();
                        popItem.title = "不感兴趣";
                        popItem.content = type;
                        menuList.add(popItem);
                    } else if ("follow".equals(type)) {
                        MessagePopItem popItem = new MessagePopItem();
                        popItem.title = isFollow ? "取消关注" : "关注该达人";
                        popItem.content = type;
                        menuList.add(popItem);
                    }
                }
                final O2oPopMenu menu = new O2oPopMenu(view.getContext());
                menu.directionShow(operation, menuList, CommonUtils.dp2Px(150.0F), true);
                menu.setOnClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View itemView, int index, long id) {
                        menu.hideDrop();
                        MessagePopItem item = menuList.get(index);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("title", item.title);
                        if ("interest".equals(item.content)) {
                            SpmMonitorWrap.behaviorClick(itemView.getContext(), String.format("%s.d7453_%s", pageId, label), map);
                            RouteMsgHeadlineRemoveItem remove = new RouteMsgHeadlineRemoveItem();
                            remove.labelId = data.getString("_label");
                            remove._index = data.getIntValue("_index");
                            RouteManager.getInstance().post(remove);
                            HeadLineSync.getInstance().unInterest(objectType, objectId);
                        } else if (followPresenter != null) {
                            SpmMonitorWrap.behaviorClick(itemView.getContext(), String.format("%s.d7454_%s", pageId, label), map);
                            followPresenter.follow(ext.getString("contentAccountId"), isFollow ? 2 : 1, new RpcExecutor.OnRpcRunnerListener() {
                                @Override
                                public void onSuccess(RpcExecutor executor, Object result, boolean fromCache) {
                                    AdminFollowResp resp = (AdminFollowResp) result;
                                    if (resp.adminSuccess) {
                                        ext.put("collectCode", isFollow ? "UNCOLLECT" : "COLLECTED");
                                        toast(itemView, isFollow ? "已取消关注" : "关注成功");
                                    } else {
                                        toast(itemView, TextOf(resp));
                                    }
                                }

                                @Override
                                public void onGwException(RpcExecutor executor, int code, String message) {
                                }

                                @Override
                                public void onFailed(RpcExecutor executor, String resultCode, String resultMessage, boolean fromCache) {
                                    toast(itemView, executor.getResponse() instanceof AdminFollowResp
                                            ? TextOf((AdminFollowResp) executor.getResponse()) : resultMessage);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /** The answer's view text, else its description. */
    private static String TextOf(AdminFollowResp resp) {
        return android.text.TextUtils.isEmpty(resp.resultView) ? resp.resultDesc : resp.resultView;
    }

    private static void toast(View view, String text) {
        Toast.makeText(view.getContext(), android.text.TextUtils.isEmpty(text) ? "操作失败" : text, Toast.LENGTH_SHORT).show();
    }
}
