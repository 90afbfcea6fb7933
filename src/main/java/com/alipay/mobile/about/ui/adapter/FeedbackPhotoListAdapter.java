/*
 * Supplies the grid cells for the photos attached to a feedback form. Each entry in the public
 * photos list becomes either an add-photo cell, when its path is "add", or a thumbnail with a
 * delete icon. Thumbnails are loaded through the image service at a size fixed once in the
 * constructor. The image and the delete icon both carry their position as a tag and share one
 * click listener, which gets the clicked view and can read the position from it. A touch listener
 * darkens the image while it is pressed.
 */
package com.alipay.mobile.about.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.about.ui.FeedbackInfoActivity;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.securitybiz.R;

import java.util.List;

/**
 * 上传照片列表适配器
 */
public final class FeedbackPhotoListAdapter extends BaseAdapter {

	/**
	 * Set from outside and read on every call. getCount and getItem treat null as empty, but
	 * getView indexes it directly, so it must hold the entry for each shown position.
	 */
	public List<PhotoInfo> photos;

	protected FeedbackInfoActivity.PhotoItemClickListener listener;

	protected Context context;

	private final LayoutInflater inflater;

    protected Size thumbSize;

    protected Drawable addIconDrawable;

    protected Drawable defaultDrawable;

    private MultimediaImageService imageService;

	public FeedbackPhotoListAdapter(Context context, MultimediaImageService imageService, FeedbackInfoActivity.PhotoItemClickListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

        this.imageService = imageService;
		this.listener = listener;

        // The thumbnail box is 125 dp square in pixels. The image service then snaps it to its
        // nearest supported size, so the loaded size can differ from the cell size.
        int itemSize = PhotoUtil.dp2px(context, 125);
        this.thumbSize = this.imageService.getDjangoNearestImageSize(new Size(itemSize, itemSize));
        //添加图片符号
        addIconDrawable = context.getResources().getDrawable(R.drawable.addicon);
        // Shown as the placeholder while a thumbnail loads.
        defaultDrawable = context.getResources().getDrawable(R.drawable.default_album_img);
	}

	@Override
	public final int getCount() {
		return photos != null ? photos.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null instead of throwing for any position outside 0..count-1.
		if (position >= 0 && position < getCount()) {
			return photos.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		PhotoInfo photoInfo = photos.get(position);
		// A new cell is inflated on every call and convertView is not reused, so the tags and
		// listeners below are always fresh for this position.
		View imageSelectedItem = inflater.inflate(R.layout.image_selected_grid_item, null);
		final ImageView imageView = (ImageView) imageSelectedItem.findViewById(R.id.id_item_image);
		ImageView deleteImageView = (ImageView) imageSelectedItem.findViewById(R.id.id_item_select);
        deleteImageView.setContentDescription(context.getString(R.string.feedback_cd_delete));


		if (photoInfo != null) {
			String destFilePath = photoInfo.getPhotoPath();
			//添加图片
			if (!TextUtils.isEmpty(destFilePath) && destFilePath.equals("add")) {
                imageView.setContentDescription(context.getString(R.string.alipay_feedback_add_image));
                deleteImageView.setVisibility(View.INVISIBLE);
                imageView.setImageResource(R.drawable.selector_addicon);
			} else {
                // Photos are numbered from 1 for accessibility, so position 0 is read as image 1.
                imageView.setContentDescription(context.getString(R.string.feedback_cd_image, position+1));
				imageSelectedItem.setBackgroundColor(Color.parseColor("#DDDDDD"));
                deleteImageView.setVisibility(View.VISIBLE);
                //图片显示
                imageService.loadImage(photoInfo.getPhotoPath(), imageView, defaultDrawable,
                        null, thumbSize.getWidth(), thumbSize.getHeight(), null, new Size(photoInfo.getPhotoWidth(), photoInfo.getPhotoHeight()),
                        "security_middle");
			}
		}
		//添加点击效果
		imageView.setColorFilter(null);
		// On press, the image gets a black tint at alpha 77 of 255, about 30%. Release or cancel
		// clears it. Returning false leaves the event unconsumed, so the click listener still
		// fires.
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					imageView.setColorFilter(Color.argb(77, 0,0,0));
				}
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					imageView.setColorFilter(Color.argb(0, 0, 0, 0));
				}
				return false;
			}
		});
		// The shared listener gets the index from this tag. The delete icon carries the same
		// index.
		imageView.setTag(Integer.valueOf(position));
		imageView.setOnClickListener(listener);
		deleteImageView.setTag(Integer.valueOf(position));
		deleteImageView.setOnClickListener(listener);
		return imageSelectedItem;
	}

	/**
	 * A PhotoInfo built only from a path. getView treats any entry whose path equals "add" as the
	 * add cell.
	 */
	public static class AddOperation extends PhotoInfo {

        public AddOperation(String photoPath) {
            super(photoPath);
        }
	}
}
