/*
 * Adds a "showPopMenu" node action to a headline answer card, which opens a pop-up menu with a
 * "not interested" entry and a follow or unfollow entry. The action's invoke builds the entries
 * from the "items" list in the event's extra map and shows the menu on the tapped view. A click
 * listener then handles the chosen entry. "interest" logs a click, posts a route message that
 * removes the card by label and index, and reports the question as uninteresting. Follow logs a
 * click and sends a follow or unfollow RPC whose outcome is shown as a toast. The follow state
 * lives in the action's collected field, which is seeded once from the item's bizData and
 * rewritten after each successful RPC.
 */
package com.lorrezo.android.o2ohome.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.RouteMsgHeadlineRemoveItem;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.FollowModel;
import com.alipay.android.phone.o2o.common.view.O2oPopMenu;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.sync.HeadLineSync;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcontent.prod.biz.rpc.service.request.follow.AdminFollowReq;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeadLineAnswerController extends O2OItemController {

    public HeadLineAnswerController(MistItem item) {
        super(item);
        // Registered once per controller, so the action instance, and with it the collected field,
        // lasts as long as the controller does.
        registerAction(new ShowPopMenuAction(this));
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * One instance per controller, so collected carries the follow state across repeated invokes
     * and menu clicks.
     */
    class ShowPopMenuAction implements NodeAction {

        final HeadLineAnswerController controller;
        /**
         * A Boolean object rather than a primitive, so that null can mean the state has not yet
         * been read from bizData.
         */
        Boolean collected;

        ShowPopMenuAction(HeadLineAnswerController controller) {
            this.controller = controller;
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

        @Override
        public String name() {
            // The shop controller registers an action under this same name, each bound to its own
            // controller.
            return "showPopMenu";
        }

        @Override
        public void invoke(final NodeEvent event, String args, Object obj) {
            // obj must be a Map; the keys items, seedPrefix, n1 and n2 are read from it.
            java.util.Map extra = (java.util.Map) obj;
            JSONArray items = (JSONArray) extra.get("items");
            // String.valueOf turns a missing key into the text "null", which then ends up inside
            // the tracking code.
            final String seedPrefix = String.valueOf(extra.get("seedPrefix"));
            final String n1 = String.valueOf(extra.get("n1"));
            final String n2 = String.valueOf(extra.get("n2"));
            // the headline item bizData
            JSONObject itemData = (JSONObject) event.context.item.getBizData();

            // Seeded only on the first invoke; later invokes keep the value written by a
            // successful RPC instead of rereading bizData.
            if (this.collected == null) {
                this.collected = "COLLECTED".equals(itemData.getJSONObject("ext").getString("collectCode"));
            }

            final ArrayList<MessagePopItem> list = new ArrayList<>();
            // Entries keep the order of items, and strings other than "interest" and "follow" are
            // dropped, so click positions index list directly.
            for (int i=0; i<items.size(); i++) {
                String item = (String) items.get(i);
                if ("interest".equals(item)) {
                    MessagePopItem popItem = new MessagePopItem();
                    popItem.title = "不感兴趣";
                    popItem.content = item;
                    list.add(popItem);
                } else if ("follow".equals(item)) {
                    MessagePopItem popItem = new MessagePopItem();
                    // The title follows collected: the unfollow label when it is true, the follow
                    // label otherwise.
                    popItem.title = collected ? "取消关注" : "关注该达人";
                    popItem.content = item;
                    list.add(popItem);
                }
            }

            final O2oPopMenu menu = new O2oPopMenu(event.view.getContext());
            // The 150 dp width is converted to pixels for the current screen before the menu is
            // shown anchored at the tapped view.
            menu.directionShow(event.view, list, CommonUtils.dp2Px(150.0F), true);
            menu.setOnClickListener(new AdapterView.OnItemClickListener() {
                {
                    if (Boolean.FALSE) {
                        ClassVerifier.class.toString();
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Closes the menu first, so it is gone whichever branch runs.
                    menu.hideDrop();
                    // position maps straight into list, because list is exactly what the menu was
                    // shown with.
                    MessagePopItem item = list.get(position);
                    Map<String, String> extras = new HashMap<>();
                    extras.put("title", item.title);
                    if ("interest".equals(item.content)) {
                        JSONObject itemData = (JSONObject) event.context.item.getBizData();
                        // The tracking code joins the parts: seedPrefix "a1.b2.", n1 "c3" and n2
                        // "4" give "a1.b2.c3.d7453_4"; the follow branch uses d7454 instead.
                        SpmMonitorWrap.behaviorClick(view.getContext(), String.format("%s%s.d7453_%s", seedPrefix, n1, n2), extras);
                        RouteMsgHeadlineRemoveItem routeItem = new RouteMsgHeadlineRemoveItem();
                        routeItem.labelId = itemData.getString("_label");
                        // fastjson's getIntValue yields 0 when _index is absent, so a missing
                        // index still produces a message.
                        routeItem._index = itemData.getIntValue("_index");
                        RouteManager.getInstance().post(routeItem);

                        JSONObject ext = (JSONObject) event.expressionContext.valueForKey("ext").value;
                        // Reported as a QUESTION keyed by questionId; the shop controller reports
                        // an ARTICLE instead.
                        HeadLineSync.getInstance().unInterest("QUESTION", ext.getString("questionId"));
                    } else {
                        SpmMonitorWrap.behaviorClick(view.getContext(), String.format("%s%s.d7454_%s", seedPrefix, n1, n2), extras);
                        // Snapshot taken at click time; the callbacks use it for the request
                        // direction, the toast texts and the new collected value.
                        final boolean followed = collected;
                        // The view's context must be an Activity, otherwise this cast throws.
                        final DialogHelper helper = new DialogHelper((Activity)event.view.getContext());
                        AdminFollowReq req = new AdminFollowReq();

                        JSONObject ext = (JSONObject) event.expressionContext.valueForKey("ext").value;
                        // The target is the content account named in ext, and ext comes from the
                        // expression context rather than from bizData.
                        req.targetId = ext.getString("contentAccountId");
                        // 2: unfollow, 1: follow
                        req.action = followed ? 2 : 1;
                        req.targetType = "CONTENT_ACCOUNT";

                        FollowModel model = new FollowModel(req);
                        RpcExecutor executor = new RpcExecutor(model, (Activity)event.view.getContext());
                        executor.setListener(new RpcExecutor.OnRpcRunnerListener() {
                            {
                                if (Boolean.FALSE) {
                                    ClassVerifier.class.toString();
                                }
                            }

                            @Override
                            public void onSuccess(RpcExecutor executor, Object response, boolean fromCache) {
                                AdminFollowResp resp = (AdminFollowResp) response;
                                // A delivered response still needs adminSuccess before the state
                                // changes; otherwise only an error toast is shown.
                                if (resp.adminSuccess) {
                                    // Sets the field from followed, the state this request was
                                    // built on, rather than flipping its current value.
                                    collected = !followed; // 取反
                                    if (helper != null) {
                                        helper.toast(followed ? "已取消关注" : "关注成功", 0);
                                    }
                                } else {
                                    if (helper != null) {
                                        // Prefers resultView and falls back to resultDesc when it
                                        // is empty; if both are empty, the generic failure text
                                        // for the attempted direction is shown.
                                        String message = TextUtils.isEmpty(resp.resultView)?resp.resultDesc:resp.resultView;
                                        if (TextUtils.isEmpty(message)) {
                                            helper.toast(followed ? "取消关注失败" : "关注失败", 0);
                                        } else {
                                            helper.toast(message, 0);
                                        }
                                    }
                                }
                            }
                            @Override
                            public void onFailed(RpcExecutor executor, String errorCode, String message, boolean fromCache) {
                                // A response of the expected type replaces the framework's message
                                // with its own resultView or resultDesc.
                                if (executor.getResponse() instanceof AdminFollowResp) {
                                    AdminFollowResp resp = ((AdminFollowResp)executor.getResponse());
                                    message = TextUtils.isEmpty(resp.resultView)?resp.resultDesc:resp.resultView;
                                }
                                if (helper != null) {
                                    if (TextUtils.isEmpty(message)) {
                                        helper.toast(followed ? "取消关注失败" : "关注失败", 0);
                                    } else {
                                        helper.toast(message, 0);
                                    }
                                }
                            }
                            @Override
                            public void onGwException(RpcExecutor executor, int gwErrorCode, String errorMessage) {}
                        });
                        // Starts the request; the user sees its outcome only through the
                        // listener's toasts.
                        executor.run();
                    }
                }
            });
        }
    }
}
