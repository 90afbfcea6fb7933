/*
 * Builds the three column slots of a signed merchant-service area from a server space payload.
 * parseSpaceInfo turns each usable space object into a BizItemSignedOld. findContents then picks
 * one content item per position 1 to 3, and findRedDots flags the slots whose referenceId a
 * red-dot item targets. They must run in that order, because findRedDots indexes into the array
 * that findContents fills. After a successful parse, items holds exactly COUNT entries, where
 * index i is position i + 1.
 */
package com.alipay.mobile.payee.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.payee.app.Keep;
import com.alipay.mobile.payee.util.SpmHelper;
import com.alipay.mobile.payee.util.stream.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 已签约商家服务的栏目配置信息列表
 */
public class BizInfoSignedOld implements Keep, Serializable {

    /**
     * Number of slots. Positions are 1-based, so position p is stored at array index p - 1.
     */
    public static final int COUNT = 3;

    /**
     * Holds every parsed item until parseSpaceInfo swaps in the chosen slots. equals and hashCode
     * read index COUNT - 1, so they need at least COUNT items.
     */
    public ArrayList<BizItemSignedOld> items = new ArrayList<>();

    BizInfoSignedOld() {
    }

    @Nullable
    public static BizInfoSignedOld parseSpaceInfo(@NonNull SpaceInfo spaceInfo) {
        if (spaceInfo.spaceObjectList == null) {
            return null;
        }

        // 解析内容
        BizInfoSignedOld biz = new BizInfoSignedOld();
        for (SpaceObjectInfo item : spaceInfo.spaceObjectList) {
            // Null objects, and objects without ext info, are skipped rather than parsed.
            if (item == null || item.bizExtInfo == null) {
                continue;
            }
            BizItemSignedOld bizItem = BizItemSignedOld.parseExtInfo(item.bizExtInfo, item.objectId);
            biz.items.add(bizItem);
        }

        // 去重
        BizItemSignedOld[] contents = biz.findContents();
        // findContents has already reported the invalid data before returning null.
        if (contents == null) {
            return null;
        }

        // 找红点
        biz.items = new ArrayList<>(Arrays.asList(biz.findRedDots(contents)));
        return biz;
    }

    /**
     * Walks items in parse order and keeps the first legal non-red-dot item for each position, so
     * later duplicates are dropped. Example: positions 2, 1, 2, 3 fill index 1, then index 0, skip
     * the second 2, fill index 2 and stop. If any slot stays empty, it reports the data as invalid
     * and returns null. Otherwise a blank topTitle on the third slot is given a fixed label.
     */
    @Nullable
    @Size(COUNT)
    BizItemSignedOld[] findContents() {
        BizItemSignedOld[] contents = new BizItemSignedOld[COUNT];

        for (BizItemSignedOld item : items) {
            // 跳过红点
            if (item.isRedDotJudgedByOriginalCdpData()) {
                continue;
            }

            if (!item.checkLegality()) {
                continue;
            }

            // Red-dot items were skipped above, so passing checkLegality bounds position to
            // 1..COUNT and keeps this index in range.
            if (contents[item.position - 1] != null) {
                continue;
            }

            // 找到了新的正常位置的内容
            contents[item.position - 1] = item;

            // 凑齐了
            if (Objects.allNonNull(contents)) {
                break;
            }
        }

        if (!Objects.allNonNull(contents)) {
            SpmHelper.Unavailable.reportSignedCdpDataInvalid();
            return null;
        } else {
            // 兜底专属服务标题
            if (TextUtils.isEmpty(contents[2].topTitle)) {
                contents[2].topTitle = "专属服务";
            }
        }

        return contents;
    }

    /**
     * For each red-dot item, flags every slot whose referenceId equals its redDotForReferenceId,
     * and copies the red dot's object id onto that slot. A slot with an empty referenceId never
     * matches. The same array is changed in place and returned.
     */
    @NonNull
    @Size(COUNT)
    BizItemSignedOld[] findRedDots(@NonNull @Size(COUNT) BizItemSignedOld[] contents) {
        for (BizItemSignedOld item : items) {
            // 过滤出红点
            if (!item.isRedDotJudgedByOriginalCdpData()) {
                continue;
            }

            // 红点对应的位置处理
            for (int i = 0; i <= COUNT - 1; i++) {
                if (TextUtils.isEmpty(contents[i].referenceId)) {
                    continue;
                }

                if (!contents[i].referenceId.equals(item.redDotForReferenceId)) {
                    continue;
                }

                // The first red dot that matches a slot keeps it; later matches for that slot are
                // ignored.
                if (contents[i].mInternal.finallyShowRedDotAfterMerged) {
                    continue;
                }

                // 找到了可以匹配上并且目前还没有红点的
                contents[i].mInternal.finallyShowRedDotAfterMerged = true;
                contents[i].mInternal.redDotObjectId = item.mInternal.redDotObjectId;
            }
        }

        return contents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BizInfoSignedOld)) {
            return false;
        } else {
            BizInfoSignedOld biz = (BizInfoSignedOld) o;
            // topTitle is compared here because BizItemSignedOld.equals leaves it out. The list
            // comparison covers the other item fields.
            return Objects.equals(items.get(COUNT - 1).topTitle, biz.items.get(COUNT - 1).topTitle)
                    && Objects.equals(items, biz.items);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two inputs that equals compares.
        return Objects.hash(items.get(COUNT - 1).topTitle, items);
    }

    @Override
    public String toString() {
        return "BizInfoSigned{" +
                "items=" + items +
                '}';
    }

}
