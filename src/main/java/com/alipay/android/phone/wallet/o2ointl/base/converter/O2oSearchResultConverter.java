/*
 * Converts mobile-search service objects into the wallet's own O2o models, and builds the outgoing
 * SearchRequest. filterData walks every group record and turns each hit into an O2oShopInfo
 * through convert2ShopInfo. It then edits the result's menu groups in place: filterMenuData runs
 * first, then filterHiddenExt. buildMenuData turns menu groups into a category/item tree. The
 * suggest converters chain from result to list to single entry. All methods are static and keep no
 * state, but several of them mutate the lists passed in rather than returning copies.
 */
package com.alipay.android.phone.wallet.o2ointl.base.converter;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oCategoryData;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oItemData;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oPromotion;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSearchRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSearchResult;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilesearch.common.service.facade.domain.GroupRecord;
import com.alipay.mobilesearch.common.service.facade.domain.Hit;
import com.alipay.mobilesearch.common.service.facade.domain.MenuGroup;
import com.alipay.mobilesearch.common.service.facade.domain.MenuInfo;
import com.alipay.mobilesearch.common.service.facade.domain.SuggestInfo;
import com.alipay.mobilesearch.common.service.facade.request.SearchRequest;
import com.alipay.mobilesearch.common.service.facade.result.SearchResult;
import com.alipay.mobilesearch.common.service.facade.result.SuggestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class O2oSearchResultConverter {
    /**
     * All members are static, so the private constructor blocks instantiation.
     */
    private O2oSearchResultConverter() {
    }

    /**
     * Skips null groups and the group coded "mg_diccount", and maps each other group to an
     * O2oCategoryData with one level of nested sub items. For groups other than "gm_mg_label",
     * each selected item or sub item renames the category to its display name, so the last
     * selection seen wins.
     */
    public static List<O2oCategoryData> buildMenuData(List<MenuGroup> list) {
        int selectedCount;
        int nextIndex;
        List<O2oCategoryData> arrayList = new ArrayList();
        int groupIndex = 0;
        while (groupIndex < list.size()) {
            if (!(list.get(groupIndex) == null || "mg_diccount".equals(list.get(groupIndex).code))) {
                O2oCategoryData o2oCategoryData = new O2oCategoryData();
                o2oCategoryData.name = list.get(groupIndex).name;
                o2oCategoryData.code = list.get(groupIndex).code;
                o2oCategoryData.style = list.get(groupIndex).style;
                LogCatLog.d("O2oSearchResultConverter", "Category " + groupIndex + " <" + o2oCategoryData.code + "," + o2oCategoryData.name);
                // A group without menus keeps itemDatas unset and counts zero selections.
                if (list.get(groupIndex).menuInfos == null || list.get(groupIndex).menuInfos.size() <= 0) {
                    selectedCount = 0;
                } else {
                    o2oCategoryData.itemDatas = new ArrayList();
                    int selectedItems = 0;
                    int itemIndex = 0;
                    for (MenuInfo menuInfo : list.get(groupIndex).menuInfos) {
                        O2oItemData o2oItemData = new O2oItemData();
                        o2oItemData.name = menuInfo.name;
                        o2oItemData.dName = menuInfo.dname;
                        o2oItemData.isSelect = menuInfo.isSelected;
                        o2oItemData.code = menuInfo.code;
                        o2oItemData.count = String.valueOf(menuInfo.count);
                        // Only top-level items are counted; selected sub items do not add to this
                        // count.
                        int selectedAfter = o2oItemData.isSelect ? selectedItems + 1 : selectedItems;
                        o2oItemData.style = menuInfo.style;
                        LogCatLog.d("O2oSearchResultConverter", "itemData : " + itemIndex + " <" + o2oItemData.code + "," + o2oItemData.dName + "," + o2oItemData.count + "," + o2oItemData.isSelect + ">");
                        // The selected position comes from indexOf, which returns the first
                        // element equal to menuInfo. The display name dname is preferred, with
                        // name used only when dname is empty.
                        if (menuInfo.isSelected && !"gm_mg_label".equalsIgnoreCase(o2oCategoryData.code)) {
                            o2oCategoryData.mainselect = list.get(groupIndex).menuInfos.indexOf(menuInfo);
                            o2oCategoryData.name = TextUtils.isEmpty(menuInfo.dname) ? menuInfo.name : menuInfo.dname;
                        }
                        if (menuInfo.subMenuInfos != null && menuInfo.subMenuInfos.size() > 0) {
                            o2oItemData.subItemData = new ArrayList();
                            int subIndex = 0;
                            for (MenuInfo menuInfo2 : menuInfo.subMenuInfos) {
                                O2oItemData o2oItemData2 = new O2oItemData();
                                o2oItemData2.name = menuInfo2.name;
                                o2oItemData2.dName = menuInfo2.dname;
                                o2oItemData2.isSelect = menuInfo2.isSelected;
                                o2oItemData2.code = menuInfo2.code;
                                o2oItemData2.count = String.valueOf(menuInfo2.count);
                                o2oItemData2.style = menuInfo2.style;
                                LogCatLog.d("O2oSearchResultConverter", "itemSubMenu : " + subIndex + " <" + o2oItemData2.code + "," + o2oItemData2.dName + "," + o2oItemData2.count + "," + o2oItemData2.isSelect + ">");
                                // Sub items are handled after their parent item. A selected sub
                                // item therefore overrides the category name the parent item just
                                // set, and it records its position in the parent's subselect.
                                if (menuInfo2.isSelected && !"gm_mg_label".equalsIgnoreCase(o2oCategoryData.code)) {
                                    o2oItemData.subselect = menuInfo.subMenuInfos.indexOf(menuInfo2);
                                    o2oCategoryData.name = TextUtils.isEmpty(menuInfo2.dname) ? menuInfo2.name : menuInfo2.dname;
                                }
                                o2oItemData.subItemData.add(o2oItemData2);
                                subIndex++;
                            }
                        }
                        // Icons are copied into a fresh list owned by the item, so later changes
                        // to the item's list do not touch the MenuInfo's list.
                        if (!(menuInfo.icons == null || menuInfo.icons.size() <= 0)) {
                            o2oItemData.icons = new ArrayList();
                            o2oItemData.icons.addAll(menuInfo.icons);
                        }
                        o2oCategoryData.itemDatas.add(o2oItemData);
                        itemIndex++;
                        selectedItems = selectedAfter;
                    }
                    selectedCount = selectedItems;
                }
                // The label group stores how many top-level items were selected. For example, 3
                // items with 2 selected gives selectedLabelCount 2.
                if ("gm_mg_label".equalsIgnoreCase(o2oCategoryData.code)) {
                    o2oCategoryData.selectedLabelCount = selectedCount;
                }
                // Any negative mainselect is raised to 0, so the stored index is never below zero.
                if (o2oCategoryData.mainselect < 0) {
                    o2oCategoryData.mainselect = 0;
                }
                arrayList.add(o2oCategoryData);
            }
            nextIndex = groupIndex + 1;
            groupIndex = nextIndex;
        }
        return arrayList;
    }

    /**
     * The id, group id and title come from the caller, and everything else comes from the hit's
     * ext map. Each value is cast to String, so a non-String value in ext makes the cast throw.
     */
    public static O2oShopInfo convert2ShopInfo(String id, String groupId, String title, Hit hit) {
        O2oPromotion o2oPromotion;
        O2oShopInfo o2oShopInfo = new O2oShopInfo();
        o2oShopInfo.id = id;
        o2oShopInfo.groupId = groupId;
        o2oShopInfo.title = title;
        o2oShopInfo.shopSource = (String) hit.ext.get("shopSource");
        o2oShopInfo.commentCountText = (String) hit.ext.get("commentCountText");
        o2oShopInfo.shopLabel = (String) hit.ext.get("shopLabel");
        o2oShopInfo.shopName = (String) hit.ext.get("shopName");
        o2oShopInfo.shopId = (String) hit.ext.get("shopId");
        o2oShopInfo.distance = (String) hit.ext.get("distance");
        String commentCount = (String) hit.ext.get("commentCount");
        // The count is parsed only when it is non-empty. A non-numeric value such as "12a" is
        // logged, and commentCount keeps its existing value.
        if (!TextUtils.isEmpty(commentCount)) {
            try {
                o2oShopInfo.commentCount = Integer.parseInt(commentCount);
            } catch (Exception e) {
                LogCatLog.e("O2oSearchResultConverter", e);
            }
        }
        o2oShopInfo.averagePrice = (String) hit.ext.get("averagePrice");
        String shopScore = (String) hit.ext.get("shopScore");
        // There is no empty check here. A missing or empty shopScore makes parseDouble throw, and
        // the catch only logs it, leaving shopScore unchanged.
        try {
            o2oShopInfo.shopScore = Double.parseDouble(shopScore);
        } catch (Exception e2) {
            LogCatLog.e("O2oSearchResultConverter", e2);
        }
        o2oShopInfo.shopDistrict = (String) hit.ext.get("shopDistrict");
        o2oShopInfo.shopLogoUrl = (String) hit.ext.get("shopLogoUrl");
        o2oShopInfo.address = (String) hit.ext.get("shopAddress");
        // When the hit has no promotions, the promotions field is left untouched rather than set
        // to an empty list.
        if (!(hit.promotionInfos == null || hit.promotionInfos.size() <= 0)) {
            o2oShopInfo.promotions = new ArrayList();
            int nextIndex = 0;
            // at most the first two promotions are kept
            while (true) {
                int index = nextIndex;
                if (index >= hit.promotionInfos.size()) {
                    break;
                }
                o2oPromotion = new O2oPromotion();
                o2oPromotion.title = hit.promotionInfos.get(index).name;
                o2oPromotion.promotionId = hit.promotionInfos.get(index).code;
                o2oPromotion.icon = hit.promotionInfos.get(index).icon;
                o2oShopInfo.promotions.add(o2oPromotion);
                // With five promotions, index 0 is added, then index 1 is added and the loop
                // stops.
                if (index == 1) {
                    break;
                }
                nextIndex = index + 1;
            }
        }
        o2oShopInfo.shopUrl = hit.actionParam;
        return o2oShopInfo;
    }

    /**
     * Copies the app request field by field, fixes actionSrc to "global_merchant" and the page
     * size to 20, and generates a new random sessionId on every call.
     */
    public static SearchRequest convertSearchRequest(O2oSearchRequest o2oSearchRequest, List<String> list) {
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.paramsMap = o2oSearchRequest.paramsMap;
        searchRequest.actionSrc = "global_merchant";
        searchRequest.context = o2oSearchRequest.context;
        searchRequest.currentCity = o2oSearchRequest.currentCity;
        searchRequest.location = o2oSearchRequest.location;
        searchRequest.query = o2oSearchRequest.query;
        searchRequest.selectedMenus = o2oSearchRequest.selectedMenus;
        searchRequest.sessionId = UUID.randomUUID().toString();
        searchRequest.size = 20;
        searchRequest.start = o2oSearchRequest.start;
        searchRequest.searchSrc = o2oSearchRequest.searchSrc;
        // The list is read as alternating key and value entries. For ["a","1","b",""], only a=1 is
        // put, because pairs with an empty key or value are skipped. A repeated key overwrites the
        // earlier value. When selectedMenus came from o2oSearchRequest, these puts land in that
        // same map object.
        if (list != null && list.size() >= 2) {
            if (searchRequest.selectedMenus == null) {
                searchRequest.selectedMenus = new HashMap();
            }
            // list holds key/value pairs
            for (int i = 0; i < list.size(); i += 2) {
                if (!TextUtils.isEmpty(list.get(i)) && !TextUtils.isEmpty(list.get(i + 1))) {
                    searchRequest.selectedMenus.put(list.get(i), list.get(i + 1));
                }
            }
        }
        return searchRequest;
    }

    public static O2oSuggestInfo convertToO2oSuggestInfo(SuggestInfo suggestInfo) {
        O2oSuggestInfo o2oSuggestInfo = new O2oSuggestInfo();
        o2oSuggestInfo.desc = suggestInfo.desc;
        o2oSuggestInfo.suggestId = suggestInfo.suggestId;
        o2oSuggestInfo.word = suggestInfo.word;
        o2oSuggestInfo.target = suggestInfo.target;
        o2oSuggestInfo.icon = suggestInfo.icon;
        o2oSuggestInfo.subTitle = suggestInfo.subTitle;
        return o2oSuggestInfo;
    }

    /**
     * Drops null entries and entries with an empty target or word. For example, three inputs where
     * one lacks a word yield two outputs. Returns null, not an empty list, when the input is null
     * or no entry survives.
     */
    public static List<O2oSuggestInfo> convertToO2oSuggestInfos(List<SuggestInfo> list) {
        List<O2oSuggestInfo> arrayList = null;
        if (list != null) {
            arrayList = new ArrayList();
            for (SuggestInfo suggestInfo : list) {
                if (suggestInfo != null && !TextUtils.isEmpty(suggestInfo.target) && !TextUtils.isEmpty(suggestInfo.word)) {
                    arrayList.add(convertToO2oSuggestInfo(suggestInfo));
                }
            }
            if (arrayList.isEmpty()) {
                arrayList = null;
            }
        }
        return arrayList;
    }

    /**
     * A null result maps to null, and suggests may also come back null through
     * convertToO2oSuggestInfos.
     */
    public static O2oSuggestResult convertToO2oSuggestResult(SuggestResult suggestResult) {
        if (suggestResult == null) {
            return null;
        }
        O2oSuggestResult o2oSuggestResult = new O2oSuggestResult();
        o2oSuggestResult.bucketId = suggestResult.bucketId;
        o2oSuggestResult.query = suggestResult.query;
        o2oSuggestResult.searchId = suggestResult.searchId;
        o2oSuggestResult.sessionId = suggestResult.sessionId;
        o2oSuggestResult.suggests = convertToO2oSuggestInfos(suggestResult.suggests);
        return o2oSuggestResult;
    }

    /**
     * Builds the app result from the service result. Hits become shop infos, and hasMore is true
     * when any group reports more. The menu groups are edited in place, and the hidden codes are
     * written into the list argument.
     */
    public static O2oSearchResult filterData(SearchResult searchResult, List<String> list) {
        List shopInfoList;
        boolean hasMore;
        int resultSize = 0;
        O2oSearchResult o2oSearchResult = new O2oSearchResult();
        List groupRecords = searchResult.groupRecords;
        // With no group records, shopInfoList is null rather than empty and hasMore is false.
        if (groupRecords == null || groupRecords.size() <= 0) {
            hasMore = false;
            shopInfoList = null;
        } else {
            LogCatLog.d("O2oSearchResultConverter", "filterData(List<GroupRecord>) groupRecords not null size : " + groupRecords.size());
            shopInfoList = new ArrayList();
            Iterator iterator = groupRecords.iterator();
            boolean nextHasMore = false;
            while (true) {
                boolean currentHasMore = nextHasMore;
                if (!iterator.hasNext()) {
                    hasMore = currentHasMore;
                    break;
                }
                GroupRecord groupRecord = (GroupRecord) iterator.next();
                // Once any group has reported hasMore, the flag stays true for the rest of the
                // loop. For groups [false, true, false], the result is true.
                nextHasMore = currentHasMore ? true : groupRecord.hasMore;
                List<Hit> hits = groupRecord.hits;
                String groupName = groupRecord.groupName;
                if (hits != null && hits.size() > 0) {
                    int nextHitIndex = 0;
                    while (true) {
                        int hitIndex = nextHitIndex;
                        if (hitIndex >= hits.size()) {
                            break;
                        }
                        Hit hit = hits.get(hitIndex);
                        // A hit's own templateId takes precedence, with the group's templateId
                        // used as the fallback. The chosen value becomes the shop info's id.
                        String templateId = TextUtils.isEmpty(hit.templateId) ? groupRecord.templateId : hit.templateId;
                        O2oShopInfo shopInfo = convert2ShopInfo(templateId, groupRecord.groupId, groupName, hit);
                        // Hits whose ext lacks a shopId are converted but then discarded.
                        if (!TextUtils.isEmpty(shopInfo.shopId)) {
                            shopInfoList.add(shopInfo);
                        }
                        nextHitIndex = hitIndex + 1;
                    }
                }
            }
        }
        o2oSearchResult.hasMore = hasMore;
        o2oSearchResult.shopInfoList = shopInfoList;
        o2oSearchResult.sessionId = searchResult.sessionId;
        o2oSearchResult.bucketId = searchResult.bucketId;
        o2oSearchResult.sort = searchResult.sort;
        // Flattening runs before hidden groups are removed, so a hidden group is still flattened
        // before it is taken out. The list argument is cleared and refilled with the hidden group
        // code and the comma-joined selected codes.
        filterMenuData(searchResult.menuGroups);
        filterHiddenExt(searchResult.menuGroups, list);
        // The result shares the same, already edited list object as searchResult.
        o2oSearchResult.menuGroups = searchResult.menuGroups;
        o2oSearchResult.tab = searchResult.tab;
        o2oSearchResult.context = searchResult.context;
        LogCatLog.d("O2oSearchResultConverter", "filterData(List<GroupRecord>) and result size : " + resultSize + " end");
        return o2oSearchResult;
    }

    /**
     * Removes hidden category groups from the list in place. It records each removed group's code
     * and then each of its selected menu codes into hiddenCodes, which is cleared first. A hidden
     * group with selected menus x and y adds its code, then x, then y.
     */
    public static void filterHidden(List<MenuGroup> list, List<String> hiddenCodes) {
        if (list != null && list.size() > 0) {
            if (hiddenCodes != null) {
                hiddenCodes.clear();
            }
            ArrayList keptGroups = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                MenuGroup menuGroup = list.get(i);
                // A group is removed only when all three hold: its style is non-empty, its style
                // equals "HIDDEN", and its code equals "GM_MG_CATEGORY". Both comparisons ignore
                // case.
                if (TextUtils.isEmpty(menuGroup.style) || !"HIDDEN".equalsIgnoreCase(menuGroup.style) || !"GM_MG_CATEGORY".equalsIgnoreCase(menuGroup.code)) {
                    keptGroups.add(list.get(i));
                } else if (hiddenCodes != null) {
                    hiddenCodes.add(menuGroup.code);
                    for (MenuInfo menuInfo : menuGroup.menuInfos) {
                        if (menuInfo.isSelected) {
                            hiddenCodes.add(menuInfo.code);
                        }
                    }
                }
            }
            // Clearing and refilling the caller's list keeps the same list object and the original
            // order of the kept groups.
            list.clear();
            list.addAll(keptGroups);
        }
    }

    /**
     * Works the same way as filterHidden, except that each hidden group adds two entries: its
     * code, then all of its selected menu codes joined into one string.
     */
    public static void filterHiddenExt(List<MenuGroup> list, List<String> hiddenCodes) {
        if (list != null && list.size() > 0) {
            if (hiddenCodes != null) {
                hiddenCodes.clear();
            }
            ArrayList keptGroups = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                MenuGroup menuGroup = list.get(i);
                if (TextUtils.isEmpty(menuGroup.style) || !"HIDDEN".equalsIgnoreCase(menuGroup.style) || !"GM_MG_CATEGORY".equalsIgnoreCase(menuGroup.code)) {
                    keptGroups.add(list.get(i));
                } else if (hiddenCodes != null) {
                    hiddenCodes.add(menuGroup.code);
                    // selected codes joined by commas
                    StringBuilder sb = new StringBuilder();
                    for (MenuInfo menuInfo : menuGroup.menuInfos) {
                        if (menuInfo.isSelected) {
                            sb.append(menuInfo.code);
                            sb.append(",");
                        }
                    }
                    String selectedCodes = sb.toString();
                    // The trailing comma is cut, so "a,b," becomes "a,b". A hidden group with
                    // nothing selected still adds an empty string.
                    hiddenCodes.add(selectedCodes.isEmpty() ? selectedCodes : selectedCodes.substring(0, selectedCodes.length() - 1));
                }
            }
            list.clear();
            list.addAll(keptGroups);
        }
    }

    /**
     * Edits each group in place and needs a non-null list. A group holding exactly one menu that
     * has sub menus gets that menu replaced by its sub menus. For example, one menu with three
     * subs becomes three menus.
     */
    public static void filterMenuData(List<MenuGroup> list) {
        for (int i = 0; i < list.size(); i++) {
            MenuGroup menuGroup = list.get(i);
            // a group with a single menu is flattened to that menu's sub menus
            if (menuGroup.menuInfos != null && menuGroup.menuInfos.size() == 1 && menuGroup.menuInfos.get(0).subMenuInfos != null && menuGroup.menuInfos.get(0).subMenuInfos.size() > 0) {
                // The sub menus are collected into a new list before menuInfos is cleared and
                // refilled.
                List arrayList = new ArrayList();
                List<MenuInfo> subMenuInfos = menuGroup.menuInfos.get(0).subMenuInfos;
                int size = subMenuInfos.size();
                for (int i2 = 0; i2 < size; i2++) {
                    arrayList.add(subMenuInfos.get(i2));
                }
                // The single parent menu is removed, so its own name, code and selection are lost.
                // Its children keep whatever subMenuInfos they have.
                menuGroup.menuInfos.clear();
                menuGroup.menuInfos.addAll(arrayList);
            }
        }
    }
}
