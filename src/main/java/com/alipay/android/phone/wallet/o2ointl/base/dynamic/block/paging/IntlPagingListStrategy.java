/*
 * Loads a plain list page by page over RPC for one infoType, optionally filtered by area and the
 * current location. preProcessInWorker resets the page to 1 and reads infoType and area from
 * bizData. loadMore builds the request, sets the loading flag and asks the block to rebuild, so
 * parseListInternal adds a loading footer. The callback clears the flag. On success it advances
 * the page, updates hasMore, appends the items to the block and rebuilds again.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.paging;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.AreaInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.CommonPagingDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonPagingRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonPagingResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.IntlTabAndListMixedBlock;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

/**
 * 基于分页请求加载纯列表数据的分页策略
 * @see IntlTabAndListMixedBlock
 */
public class IntlPagingListStrategy extends IntlBasePagingStrategy {
	/***infoType 大类信息***/
	protected String mInfoType;
	/**分页标识**/
	protected int mPageIndex;
	/**请求数据标示*/
	protected boolean mRpcLoading;
	/**地区信息*/
	protected AreaInfo mAreaInfo;

	protected boolean mHasMore = true;//是否还有下一页

	/**
	 * Field initializers run after super() returns, so mContext is already set by the base
	 * constructor when the provider is created here.
	 */
	protected CommonPagingDataProvider mPagingDataProvider = new CommonPagingDataProvider(mContext);

	public IntlPagingListStrategy(Context mContext, IntlTabAndListMixedBlock pagingBlock) {
		super(mContext, pagingBlock);
	}

	@Override
	public String getPagingBizType() {
		return mInfoType;
	}

	@Override
	public void loadMore() {
		// This prevents a second request while one is in flight, and stops requests once the
		// server has reported that no pages remain.
		if (mRpcLoading || !mHasMore) {
			return;
		}
		IntlCommonPagingRequest request = new IntlCommonPagingRequest();
		request.infoType = mInfoType;
		request.pageIndex = mPageIndex;
		//如果areaInfo不为空，则传递给paging请求
		if (mAreaInfo != null) {
			request.areaCode = mAreaInfo.areaCode;
			request.areaType = mAreaInfo.areaType;
		}
		//取有效的定位信息，不为空时赋值经纬度
		O2oLBSLocation o2oLBSLocation = O2oIntlLbsManager.getInstance().getValidLbsLocation();
		if (o2oLBSLocation != null) {
			request.latitude = o2oLBSLocation.getLatitude();
			request.longitude = o2oLBSLocation.getLongitude();
		}
		// The flag must be set before the notify at the end of this method, so the rebuilt list
		// includes the loading footer.
		mRpcLoading = true;
		mPagingDataProvider.fetchFromRpc(request, new DataProviderCallback<IntlCommonPagingResponse>() {
			@Override
			public void onSuccess(IntlCommonPagingResponse result) {
				mRpcLoading = false;
				if (!result.success) {
					showErrorToastIfEmpty(result.desc);
				} else {
					// The page advances on any successful response, even one with empty data. A
					// response with success false leaves the index alone, so the same page is
					// requested again next time.
					mPageIndex++;
					mHasMore = result.hasMore;
					if (result.data != null && !result.data.isEmpty()) {
						mPagingBlock.addItemList(result.data);
					}
				}
				//通知分页数据变化
				mPagingBlock.notifyPagingDataChanged();
			}

			@Override
			public void onFailure(O2oError o2oError) {
				mRpcLoading = false;
				// Rebuilding after the flag is cleared removes the loading footer, whatever the
				// error type.
				mPagingBlock.notifyPagingDataChanged();
				//只提示errorType为-1000的错误
				if (o2oError != null && o2oError.errorType == -1000) {
					showErrorToastIfEmpty(o2oError.errorMessage);
				}
			}
		});
		//通知分页数据变化
		mPagingBlock.notifyPagingDataChanged();
	}

	@Override
	public boolean parseListInternal(List<IDelegateData> dataList) {
		// Only the loading footer is added here. The method returns true in every case.
		if (mRpcLoading) {
			/**add footer*/
			mPagingBlock.addLoadingFootData(dataList);
		}
		return true;
	}

	@Override
	public void preProcessInWorker(JSONObject bizData) {
		mPageIndex = 1;
		mInfoType = bizData.getString(Attrs.infoType);
		// The cast expects the "_areaInfo" entry to be an AreaInfo or absent. When it is absent,
		// mAreaInfo is null and the request carries no area fields.
		mAreaInfo = (AreaInfo) bizData.get("_areaInfo");
	}

	private static class Attrs {
		public static final String infoType = "infoType";
		public static final String paging = "paging";
		public static final String itemList = "itemList";
	}
}
