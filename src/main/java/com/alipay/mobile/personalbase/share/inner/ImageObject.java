/*
 * Describes one image by path, URL, raw bytes, byte size, dimensions and location, and reports
 * TYPE_SINGLE_IMAGE. It is the element type of the multi-image lists, and fromJson rebuilds it
 * when the type code is TYPE_SINGLE_IMAGE.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage.ISocialMediaObject;

public class ImageObject implements ISocialMediaObject {

	public static ChangeQuickRedirect changeQuickRedirect;

	public int type() {
		return TYPE_SINGLE_IMAGE;
	}

	public String firstFrame;

	public String imagePath;
	
	public String imageUrl;

	public boolean hasGif;

	public int imageWidth;
	
	public int imageHeight;

	public long size;
	
	public boolean asEmotion;

	public String imageMd5;
	
	public Location location;

    public byte[] imageData;

	@Override
	public boolean checkArgs() {
		return true;
	}

    @Override
    public void unSerialize(Bundle bundle) {
        
    }
}
