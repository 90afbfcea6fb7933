/*
 * Turns hits from the transfer search indexes into GlobalSearchModel items for the global search
 * list. Each query listener takes the row ids from the first IndexResult and loads the matching
 * records through TFDbHelper. It then builds models with highlighted text, the "transfer" group
 * and an alipays startapp link. Results are gathered in a TreeMap keyed by bizId, which removes
 * duplicates and sorts them. The convert listener sets the link on models from a userId taken from
 * bizId.
 */
package com.alipay.mobile.transferapp.db;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.biz.IConvertListener;
import com.alipay.android.phone.mobilesearch.biz.IQueryListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TransferGlobalSearchListener {

    public static class TransferConvertListener implements IConvertListener {

        /**
         * Starts from the fixed toAccount link and appends userId only when bizId is non-empty.
         * With bizId "u1", the link ends in "&appClearTop=false&userId=u1".
         */
        private String createActionParam(GlobalSearchModel model) {
            StringBuffer actionParam = new StringBuffer("alipays://platformapi/startapp?appId=09999988&actionType=toAccount&sourceId=localSearch&appClearTop=false");
            if (model != null&&!TextUtils.isEmpty(model.bizId)) {
                // userId
                actionParam.append("&").append("userId=" + model.bizId);
            }
            return actionParam.toString();
        }

        @Override
        public List<GlobalSearchModel> convertData(List<GlobalSearchModel> models, String convertKey) {
            // No models gives null, not an empty list.
            if (models == null || models.isEmpty()) {
                return null;
            }
            // Changes each model in place and returns the same list object.
            for (GlobalSearchModel model : models) {
                model.actionParam = createActionParam(model);
            }
            return models;
        }
    }

    public static class ToAccountQueryListener implements IQueryListener {

        @Override
        public List<GlobalSearchModel> doQuery(List<IndexResult> dataList, String searchKey, int maxSize,
                boolean queryRecent) {

            if (dataList == null || dataList.isEmpty()) {
                return null;
            }

            // Only the first IndexResult is read; any further entries are ignored.
            IndexResult toCardIndex = dataList.get(0);
            if (toCardIndex == null) {
                return null;
            }

            LocalSearchService localSearchService = (LocalSearchService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LocalSearchService.class.getName());
            
            // Keyed by userId: a repeated id keeps the last model built, and output follows key
            // order rather than hit order. Hits "b","a" come back as a, b.
            TreeMap<String, GlobalSearchModel> accountModels = new TreeMap<String, GlobalSearchModel>();
            try {
                List<TFToAccountRecord> records = TFDbHelper.getInstance().getToAccountRecordByUserId(toCardIndex.getRowIdList());
                for (TFToAccountRecord record : records) {
                    GlobalSearchModel searchModel = new GlobalSearchModel();
                    searchModel.bizId = record.userId;
                    // Highlights searchKey inside the whole name in colour #00AAFF, passing the
                    // full name length as the limit.
                    searchModel.name = localSearchService.highlightAbstract(record.name, searchKey, record.name.length(), "#00AAFF");
                    searchModel.icon = record.icon;
                    searchModel.desc = localSearchService.highlightAbstract(record.account, searchKey, record.account.length(), "#00AAFF");
                    // The link is the toAccount base plus "&" and whatever the record's toString
                    // returns.
                    searchModel.actionParam = createActionParam(record);
                    searchModel.group = "transfer";
                    searchModel.groupId = "transfer";
                    searchModel.groupIdForLog = "transfer";
                    searchModel.templateId = "WALLET-SEARCH@Friend";
                    accountModels.put(record.userId, searchModel);
                }
            } catch (Exception e) {
                return null;
            }
            // maxSize is not applied here; every record found is returned.
            List<GlobalSearchModel> modelList = new ArrayList<GlobalSearchModel>();
            modelList.addAll(accountModels.values());
            return modelList;
        }

        @Override
        public List<GlobalSearchModel> queryRecent(List<RecentModel> records, String searchKey, int countHits, long idLimit) {
            // No recent-item results are supplied for accounts.
            return null;
        }

        private String createActionParam(TFToAccountRecord record) {
            StringBuffer actionParam = new StringBuffer("alipays://platformapi/startapp?appId=09999988&actionType=toAccount&sourceId=localSearch&appClearTop=false");
            if (record != null) {
                actionParam.append("&").append(record.toString());
            }
            return actionParam.toString();
        }
    }

    /**
     * Follows the same flow as the account listener, but for card rows keyed by cardIndex.
     */
    public static class ToCardQueryListener implements IQueryListener {

        @Override
        public List<GlobalSearchModel> doQuery(List<IndexResult> dataList, String searchKey, int maxSize,
                boolean queryRecent) {

            if (dataList == null || dataList.isEmpty()) {
                return null;
            }

            IndexResult toCarIndex = dataList.get(0);
            if (toCarIndex == null) {
                return null;
            }

            LocalSearchService localSearchService = (LocalSearchService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LocalSearchService.class.getName());
            
            TreeMap<String, GlobalSearchModel> cardModels = new TreeMap<String, GlobalSearchModel>();
            try {
                List<TFToCardRecord> records = TFDbHelper.getInstance().getToCardRecordByCardIndex(toCarIndex.getRowIdList());
                for (TFToCardRecord record : records) {
                    GlobalSearchModel cardModel = new GlobalSearchModel();
                    // Description joins bank name and last number; "Bank" and "1234" give
                    // "Bank(1234)", which is then highlighted as a whole.
                    String descStr = record.bankName + "(" + record.lastNumber + ")";
                    cardModel.bizId = record.cardIndex;
                    cardModel.name = localSearchService.highlightAbstract(record.name, searchKey, record.name.length(), "#00AAFF");
                    // Every card result uses the same fixed icon, with no per-record value.
                    cardModel.icon = "https://static.example/rmsportal/sgOSeSQDumTmvXLdLmGC.png";
                    cardModel.desc = localSearchService.highlightAbstract(descStr, searchKey, descStr.length(), "#00AAFF");
                    cardModel.actionParam = createActionParam(record);
                    cardModel.group = "transfer";
                    cardModel.groupId = "transfer";
                    cardModel.groupIdForLog = "transfer";
                    cardModel.templateId = "WALLET-SEARCH@Friend";
                    // A repeated cardIndex keeps only the last model, and output is ordered by
                    // cardIndex.
                    cardModels.put(record.cardIndex, cardModel);
                }
            } catch (Exception e) {
                return null;
            }
            List<GlobalSearchModel> modelList = new ArrayList<GlobalSearchModel>();
            modelList.addAll(cardModels.values());
            return modelList;
        }

        private String createActionParam(TFToCardRecord record) {
            // The card link uses actionType=toCard with source= rather than sourceId=, and adds
            // orderSource. It then appends "&" and the record's toString.
            StringBuffer actionParam = new StringBuffer("alipays://platformapi/startapp?appId=09999988&actionType=toCard&source=localSearch&appClearTop=false&orderSource=localSearch");
            if (record != null) {
                actionParam.append("&").append(record.toString());
            }
            return actionParam.toString();
        }

        @Override
        public List<GlobalSearchModel> queryRecent(List<RecentModel> records, String fuzzyString, int maxSize, long id) {
            // No recent-item results are supplied for cards.
            return null;
        }
    }
}
