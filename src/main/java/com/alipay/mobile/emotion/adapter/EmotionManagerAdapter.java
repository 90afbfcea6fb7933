/*
 * Lists the locally cached emotion packages for management, one AUSingleTitleListItem row per
 * package. Each row shows the package name and icon, with the item's right-side image, text and
 * process button hidden. Each bind attaches two listeners for that row's package: the delete
 * button asks EmotionDataManager to delete the package by id, and a tap on the row opens the
 * detail screen with a brief built from the model under the key toEmotionDetailID. The adapter
 * never edits its list itself; it sees removals only when setList supplies a new list.
 */
package com.alipay.mobile.emotion.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.emotion.activity.EmotionDetailActivity_;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.util.EmotionModelFactory;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public class EmotionManagerAdapter extends BaseAdapter {
	private final Activity mActivity;
	private List<EmoiPackageModel> localCachePackageList;

	private final MultimediaImageService imageService;

	public EmotionManagerAdapter(Activity activity, List<EmoiPackageModel> cachePackageList) {
		super();
		this.mActivity = activity;
		this.localCachePackageList = cachePackageList;
		imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
	}

	@Override
	public int getCount() {
		if (localCachePackageList == null || localCachePackageList.isEmpty()) {
			return 0;
		}

		return localCachePackageList.size();
	}

	@Override
	public Object getItem(int position) {
		if (localCachePackageList.isEmpty()) {
			return null;
		}

		return localCachePackageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		AUSingleTitleListItem item;
		View deleteButton;

		/**
		 * Picks a position style from the row's place: a sole row gets 16, the first of several
		 * gets 17, the last gets 18 and any middle row gets 19. With 3 rows, positions 0, 1 and 2
		 * get 17, 19 and 18.
		 */
		public void setPosition(int position, int total) {
			if (position == 0) {
				if (position == total - 1) {
					item.setItemPositionStyle(16);
				} else {
					item.setItemPositionStyle(17);
				}
			} else if (position == total - 1) {
				item.setItemPositionStyle(18);
			} else if (position > 0 && position < total - 1) {
				item.setItemPositionStyle(19);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EmoiPackageModel packageModel = localCachePackageList.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.emotion_manager_item, null);
			holder.item = (AUSingleTitleListItem) convertView.findViewById(R.id.singleTitleItem);
			holder.deleteButton = convertView.findViewById(R.id.btn_del);
			convertView.setTag(R.layout.emotion_manager_item, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.emotion_manager_item);
		}
		holder.setPosition(position, getCount());
		holder.item.setLeftText(packageModel.getName());
		imageService.loadImage(packageModel.getbIconFid(), holder.item.getRoundLeftImageView(), null, "social_emotion");
		holder.item.getRightImageView().setVisibility(View.GONE);
		holder.item.getRightTextView().setVisibility(View.GONE);
		holder.item.getProcessButton().setVisibility(View.GONE);
		// Listeners are replaced on every bind because views are recycled. Each one captures the
		// packageModel of the current position, so a reused row acts on the package it now shows.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从缓存队列删除
				EmotionDataManager.getInstence().delEmotionPackage(packageModel.getId());
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("toEmotionDetailID", EmotionModelFactory.createBrifVOByEmoiPackageModel(packageModel));
				JumpUtil.startActivity(bundle, EmotionDetailActivity_.class);
			}
		});

		return convertView;
	}

	/**
	 * 更新列表缓存
	 * @param cachePackageList
	 */
	public void setList(List<EmoiPackageModel> cachePackageList) {
		// Replaces the backing list without calling notifyDataSetChanged, so the caller has to
		// notify for the rows to refresh.
		this.localCachePackageList = cachePackageList;
	}

}
