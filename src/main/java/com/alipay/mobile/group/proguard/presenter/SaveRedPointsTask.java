/*
 * Turns a red-point RPC result into GroupBox rows on a worker thread. Each item's communityAttrs
 * are key/value pairs, and the known keys are copied onto a new box, with parse failures for
 * numbers logged. The pinned state is carried over from the box already stored under the same
 * itemId, so a refresh keeps existing pins. Items that lack itemId, displayName or uri are
 * dropped, and the rest are saved together before the presenter reloads.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;
import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointListServiceResultPB;
import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointPB;
import com.alipay.mrp.biz.service.recommend.community.pb.MapConstructorPB;

import java.util.ArrayList;
import java.util.List;

final class SaveRedPointsTask implements Runnable {
    
    final GroupBoxPresenter presenter;
    
    final CommRedPointListServiceResultPB result;
    
    SaveRedPointsTask(GroupBoxPresenter presenter, CommRedPointListServiceResultPB result) {
        this.presenter = presenter;
        this.result = result;
    }
    
    @Override
    public void run() {
        List<GroupBox> boxes = new ArrayList<GroupBox>();
        // A null items list saves nothing and does not reload.
        if (result.items != null) {
            for (CommRedPointPB item : result.items) {
                // A fresh box is made for each item, so any field missing from the attributes
                // keeps GroupBox's default.
                GroupBox grBox = new GroupBox();
                if (item.communityAttrs != null) {
                    for (MapConstructorPB attr : item.communityAttrs) {
                        // Null entries and entries without a key are skipped; a repeated key
                        // overwrites what an earlier entry set.
                        if (attr == null || TextUtils.isEmpty(attr.key)) {
                            continue;
                        }
                        switch (attr.key) {
                            case "itemType":
                                // An empty type falls back to the presenter's default "67", the
                                // type that loadBoxes queries first. With no itemType key at all,
                                // the field stays unset.
                                if (TextUtils.isEmpty(attr.value)) {
                                    grBox.itemType = presenter.defaultItemType;
                                } else {
                                    grBox.itemType = attr.value;
                                }
                                break;
                            case "itemId":
                                // The stored box is looked up before the id is set, and only a
                                // stored box with top true passes on top and topTime, so a new or
                                // unpinned item stays unpinned.
                                GroupBox box = GroupBoxManager.getInstance().queryBox(attr.value);
                                if (box != null && box.top) {
                                    grBox.top = true;
                                    grBox.topTime = box.topTime;
                                }
                                grBox.itemId = attr.value;
                                break;
                            case "uri":
                                grBox.uri = attr.value;
                                break;
                            case "icon":
                                grBox.icon = attr.value;
                                break;
                            case "displayName":
                                grBox.displayName = attr.value;
                                break;
                            case "bizRemind":
                                grBox.bizRemind = attr.value;
                                break;
                            case "bizMemo":
                                grBox.bizMemo = attr.value;
                                break;
                            case "markAction":
                                // A value that doesn't parse, for example "3a" or null, is logged,
                                // the field keeps its default, and the loop goes on.
                                try {
                                    grBox.markAction = Integer.parseInt(attr.value);
                                } catch (Throwable e) {
                                    LogCatLog.e("GroupBoxPresenter.class", e);
                                }
                                break;
                            case "redPointStyle":
                                grBox.redPointStyle = attr.value;
                                break;
                            case "unread":
                                try {
                                    grBox.unread = Integer.parseInt(attr.value);
                                } catch (Throwable e) {
                                    LogCatLog.e("GroupBoxPresenter.class", e);
                                }
                                break;
                            case "createTime":
                                try {
                                    grBox.createTime = Long.parseLong(attr.value);
                                } catch (Throwable e) {
                                    LogCatLog.e("GroupBoxPresenter.class", e);
                                }
                                break;
                            case "notDisturb":
                                try {
                                    // Boolean.parseBoolean doesn't throw: anything other than
                                    // "true" in any letter case, including null, gives false.
                                    grBox.notDisturb = Boolean.parseBoolean(attr.value);
                                } catch (Throwable e) {
                                    LogCatLog.e("GroupBoxPresenter.class", e);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    return;
                }
                // These three fields are required, so an item with a uri and an itemId but no
                // displayName, for example, is not saved.
                if (TextUtils.isEmpty(grBox.itemId) 
                        || TextUtils.isEmpty(grBox.displayName) 
                        || TextUtils.isEmpty(grBox.uri)) {
                    continue;
                }
                boxes.add(grBox);
            }
            
            // Nothing is written or reloaded when every item was dropped, so the view keeps its
            // current list.
            if (boxes.size() > 0) {
                //入库
                GroupBoxManager.getInstance().saveBoxes(boxes);
                //更新本地状态
                presenter.loadBoxes();
            }
        }
    }
}
