/*
 * Serializable flat model of one bill list row, built either from a server SingleListItem or by
 * copying another model. Both constructors copy field by field and leave every field null when
 * given null. Only tagNameList gets its own list, through copyList. The copy constructor shares
 * the source's ActionParam instance, while the SingleListItem constructor wraps the protobuf
 * action in a new ActionParam. fromSingleItems converts a batch in order and skips entries that
 * have no action to wrap.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.mobilebill.common.service.model.pb.JumpType;
import com.alipay.mobilebill.common.service.model.pb.RecordType;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillListItemModel implements Serializable
{

    public String bizInNo;

    public String consumeTitle;

    public String consumeFee;

    public String consumeStatus;

    public String oppositeLogo;

    public String bizStateDesc;

    public Long gmtCreate;

    public String bizType;

    public String bizSubType;

    public Boolean canDelete;

    public RecordType recordType;

    public String month;

    public String destinationUrl;

    /**
     * Shared by reference in the copy constructor; rebuilt from the protobuf action in the
     * SingleListItem constructor.
     */
    public ActionParam actionParam;

    public String createDesc;

    public String createTime;

    public String memo;

    /**
     * Taken from the source's isAggregatedRec field when built from a SingleListItem.
     */
    public Boolean aggregatedRec;

    public String sceneId;

    public String oppositeMemGrade;

    /**
     * Each constructor gives this its own ArrayList, so adding or removing tags on a copy leaves
     * the source list alone; null stays null.
     */
    public List<String> tagNameList;

    public Integer tagStatus;

    public String categoryName;

    public String subCategoryName;

    public String statistics;

    public Integer contentRender;

    public String category1Id;

    public String category2Id;

    public String inOut;

    public String fundState;

    public BillListItemModel()
    {
    }

    /**
     * Shallow copy: strings, boxed numbers, recordType and actionParam are the same references as
     * in dataModel, and only tagNameList is a new list. A null dataModel yields an all-null model.
     */
    public BillListItemModel(BillListItemModel dataModel)
    {
        if (null != dataModel)
        {
            bizInNo = dataModel.bizInNo;
            consumeTitle = dataModel.consumeTitle;
            consumeFee = dataModel.consumeFee;
            consumeStatus = dataModel.consumeStatus;
            oppositeLogo = dataModel.oppositeLogo;
            bizStateDesc = dataModel.bizStateDesc;

            gmtCreate = dataModel.gmtCreate;

            bizType = dataModel.bizType;
            bizSubType = dataModel.bizSubType;
            canDelete = dataModel.canDelete;
            recordType = dataModel.recordType;
            month = dataModel.month;
            destinationUrl = dataModel.destinationUrl;
            actionParam = dataModel.actionParam;
            createDesc = dataModel.createDesc;
            createTime = dataModel.createTime;
            memo = dataModel.memo;
            aggregatedRec = dataModel.aggregatedRec;
            sceneId = dataModel.sceneId;
            oppositeMemGrade = dataModel.oppositeMemGrade;

            tagNameList = copyList(dataModel.tagNameList);

            tagStatus = dataModel.tagStatus;
            categoryName = dataModel.categoryName;
            subCategoryName = dataModel.subCategoryName;
            statistics = dataModel.statistics;
            contentRender = dataModel.contentRender;
            category1Id = dataModel.category1Id;
            category2Id = dataModel.category2Id;
            inOut = dataModel.inOut;
            fundState = dataModel.fundState;
        }
    }

    /**
     * single.actionParam must be non-null, because the ActionParam constructor reads its fields
     * without a null check; fromSingleItems and BillListMonthModel.addItem drop such items before
     * calling this.
     */
    public BillListItemModel(SingleListItem single)
    {
        if (null != single)
        {
            bizInNo = single.bizInNo;
            consumeTitle = single.consumeTitle;
            consumeFee = single.consumeFee;
            consumeStatus = single.consumeStatus;
            oppositeLogo = single.oppositeLogo;
            bizStateDesc = single.bizStateDesc;

            gmtCreate = single.gmtCreate;

            bizType = single.bizType;
            bizSubType = single.bizSubType;
            canDelete = single.canDelete;
            recordType = single.recordType;
            month = single.month;
            destinationUrl = single.destinationUrl;
            actionParam = new ActionParam(single.actionParam);
            createDesc = single.createDesc;
            createTime = single.createTime;
            memo = single.memo;
            aggregatedRec = single.isAggregatedRec;
            sceneId = single.sceneId;
            oppositeMemGrade = single.oppositeMemGrade;

            tagNameList = copyList(single.tagNameList);

            tagStatus = single.tagStatus;
            categoryName = single.categoryName;
            subCategoryName = single.subCategoryName;
            statistics = single.statistics;
            contentRender = single.contentRender;
            category1Id = single.category1Id;
            category2Id = single.category2Id;
            inOut = single.inOut;
            fundState = single.fundState;
        }
    }

    /**
     * Non-static inner class, so each instance is tied to its enclosing BillListItemModel; it
     * keeps only the jump type and auto-jump URL of the protobuf action.
     */
    public class ActionParam implements Serializable
    {
        public JumpType jumpType;
        public String autoJumpUrl;
        public ActionParam(com.alipay.mobilebill.common.service.model.pb.ActionParam tempAction)
        {
            jumpType = tempAction.type;
            autoJumpUrl = tempAction.autoJumpUrl;
        }
    }

    /**
     * Returns a new list in input order, skipping null entries and entries without actionParam;
     * e.g. three items where the second lacks actionParam give a two-element list. singleItems
     * itself must not be null, since the for-each loop dereferences it.
     */
    public static List<BillListItemModel> fromSingleItems(List<SingleListItem> singleItems)
    {
        List<BillListItemModel> list = new ArrayList<BillListItemModel>();

        for (SingleListItem single : singleItems)
        {
            if (null == single || null == single.actionParam)
            {
                continue;
            }

            list.add(new BillListItemModel(single));
        }

        return list;
    }

    /**
     * The new ArrayList holds the same element references, so for String tags the lists are
     * independent while the values are shared.
     */
    private static <T> List<T> copyList(List<T> list) {
        return null == list ? null : new ArrayList<T>(list);
    }

}
