/*
 * Video media info that also carries a gift URL and an ext string; the five video arguments go to
 * VideoMediaInfo and the two extra values go through their setters.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.android.hackbyte.ClassVerifier;

public class VideoMediaRedGiftInfo extends VideoMediaInfo{
    /**
     * Fixed so serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 7538382910549764567L;

    private String giftUrl;
    
    private String ext;
    
    public VideoMediaRedGiftInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    public VideoMediaRedGiftInfo(String path, String thumbPath, int width, int height, int duration, String giftUrl, String ext){
        super(path, thumbPath, width, height, duration);
        setGiftUrl(giftUrl);
        setExt(ext);
    }
	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	} 	

}
