/*
 * Applies the model arrays sent by the list activity to the list view delegate, switching on the
 * action code in the first element. Action 1 sets up the title bar for the list type. Action 2
 * either rebuilds the list from a result or appends a page, then recalculates rowSize and updates
 * the refresh and load-more indicators. Action 3 only ends those indicators after a failed
 * request. Only the current list gets the exclusive and ID card rows and the three category
 * sections.
 */
package com.alipay.mobile.alipassapp.ui.list.databind;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExclusiveInfoDTO;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.PassListBuilder;
import com.alipay.mobile.alipassapp.ui.list.adapter.KbListViewDelegate;
import com.alipay.mobile.alipassapp.ui.list.model.KbExclusiveInfo;
import com.alipay.mobile.alipassapp.ui.list.model.KbIdcardInfo;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.android.mvp.IDelegate;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class KbListDataBinder implements DataBinder {
    @Override
    public final void viewBindModel(IDelegate viewDelegate, Object modelObj) {
        final KbListViewDelegate delegate = (KbListViewDelegate) viewDelegate;
        if (delegate != null && modelObj != null) {
            // model[0]: 1 = list type, 2 = list result, 3 = request failed
            Object[] model = (Object[]) modelObj;
            int action = ((Integer) model[0]).intValue();
            LoggerFactory.getTraceLogger().debug("KbListDataBinder", "ACTION: " + action);
            // Becomes true only for a successful result or one the delegate accepts as a failure;
            // otherwise load-more is told it failed.
            Boolean onLoadMoreFinish = false;
            if (action == 1) {
                String listType = (String) model[1];
                delegate.listType = listType;
                // The current list also gets an icon button that reuses the listener's onMore, so
                // tapping it issues a request like a load-more.
                if (delegate.isCurrentList()) {
                    delegate.titleBar.setTitleText(delegate.getString(R.string.str_pass_title));
                    delegate.titleBar.setGenericButtonVisiable(true);
                    delegate.titleBar.setGenericButtonIconResource(R.drawable.kb_list_invalid);
                    delegate.titleBar.getGenericButton().setContentDescription(delegate.getString(R.string.kb_list_title_invalid));
                    delegate.titleBar.getGenericButtonLeftLine().setVisibility(8);
                    SpmMonitorWrap.setViewSpmTag("a5.b12.c8.d8", delegate.titleBar.getGenericButton());
                    delegate.titleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            delegate.listener.onMore();
                        }
                    });
                } else if (delegate.isHistoryList()) {
                    delegate.titleBar.setTitleText(delegate.getString(R.string.kb_list_title_invalid));
                } else {
                    delegate.titleBar.setTitleText(delegate.getString(R.string.kb_list_title_present));
                }
            } else if (action == 2) {
                SimplePassListResult result = (SimplePassListResult) model[1];
                // listReset is true only after a full rebuild, so appended pages and failures
                // leave it false.
                delegate.listReset = false;
                boolean isPageRequest = delegate.action == 4;
                if (result == null || !result.success.booleanValue()) {
                    if (result != null) {
                        if (StringUtils.equals(result.resultCode, "1513")) {
                            delegate.rowSize = result.otherPassList != null ? result.otherPassList.size() : 0;
                        }
                    }
                } else {
                    // A missing hasMore counts as false, which stops further paging.
                    boolean hasMore = result.hasMore != null && result.hasMore.booleanValue();
                    delegate.hasMoreData = hasMore;
                    // A non-page request clears the list and rebuilds it. For the current list the
                    // order is: exclusive block (read defaults to true when the tag is null), ID
                    // card row, then expired, nearby and other categories. Other list types get
                    // expired and nearby categories plus a header section for the other passes.
                    if (!isPageRequest) {
                        delegate.dataList.clear();
                        List items = delegate.dataList;
                        String listType = delegate.listType;
                        List<Object> list = new ArrayList<>();
                        if (StringUtils.equals(listType, "CURRENT")) {
                            List<ExclusiveInfoDTO> exclusivePassList = result.exclusivePassList;
                            Boolean exclusiveReadTag = result.exclusiveReadTag;
                            String exclusivePic = result.exclusivePic;
                            if (!ListUtils.isEmpty(exclusivePassList)) {
                                KbExclusiveInfo exclusiveInfo = new KbExclusiveInfo();
                                exclusiveInfo.setExclusiveRead(exclusiveReadTag != null ? exclusiveReadTag.booleanValue() : true);
                                exclusiveInfo.setExclusivePassList(exclusivePassList);
                                exclusiveInfo.setImageUrl(exclusivePic);
                                list.add(exclusiveInfo);
                            }
                            if (!(result == null || result.cert == null)) {
                                KbIdcardInfo idcardInfo = new KbIdcardInfo();
                                idcardInfo.setTitle(result.cert.firsetLine);
                                idcardInfo.setSubTitle(result.cert.secondeLine);
                                idcardInfo.setUrl(result.cert.url);
                                list.add(idcardInfo);
                            }
                        }
                        PassListBuilder.addCategory(list, result.expirePassList, 1);
                        PassListBuilder.addCategory(list, result.nearbyPassList, 2);
                        if (StringUtils.equals(listType, "CURRENT")) {
                            PassListBuilder.addCategory(list, result.otherPassList, 3);
                        } else {
                            PassListBuilder.addHeader(list, result.otherPassList, listType);
                        }
                        items.addAll(list);
                        delegate.listReset = true;
                        delegate.recyclerView.scrollToPosition(0);
                    } else if (!ListUtils.isEmpty(result.otherPassList)) {
                        delegate.dataList.addAll(result.otherPassList);
                    }
                }
                LoggerFactory.getTraceLogger().debug(KbListViewDelegate.TAG, "action:" + delegate.action + ", itemCount:" + delegate.adapter.getItemCount());
                // rowSize is always recomputed from the whole list, even after a failure, and
                // becomes the offset for the next page request.
                delegate.rowSize = PassListBuilder.getInsertIndex(delegate.dataList, delegate.isCurrentList());
                LoggerFactory.getTraceLogger().debug(KbListViewDelegate.TAG, "rowSize:" + delegate.rowSize);
                delegate.updateListView();
                // Delegate action 3 is a pull-to-refresh, whose indicator is closed here.
                if (delegate.action == 3) {
                    delegate.pullRefreshView.refreshFinished();
                }
                if ((result != null && result.success.booleanValue()) || KbListViewDelegate.isAcceptableFailure(result)) {
                    onLoadMoreFinish = true;
                }
                delegate.loadMoreView.onLoadMoreFinish(onLoadMoreFinish.booleanValue());
                LoggerFactory.getTraceLogger().debug(KbListViewDelegate.TAG, "hasMoreData:" + delegate.hasMoreData + ", onLoadMoreFinish:" + onLoadMoreFinish);
            } else if (action == 3) {
                // On failure no items change; only the pull indicator and load-more state are
                // reset.
                if (delegate.action == 3) {
                    delegate.pullRefreshView.refreshFinished();
                }
                delegate.loadMoreView.onLoadMoreFinish(false);
            }
        }
    }
}
