/*
 * Carries what a photo preview shows: the tagged photos, which one is current, the author's avatar
 * and name, the text content and two jump URLs, all held as plain fields with getters and setters.
 */
package com.lorrezo.android.component.photo.model;

import java.util.List;

public class PreviewInfo {
	private String content; 
	private String authorAvatar;
	private String authorName;
	/**
	 * Position within photoTagInfoList; nothing here checks it against the list's size.
	 */
	private int currentIndex;
	private String detailJumpUrl;
	private String personalJumpUrl;
	private List<PhotoTagInfo> photoTagInfoList;

	/**
	 * Leaves every field null or zero for callers that fill it through setters.
	 */
	public PreviewInfo(){}
	
	/**
	 * Note the argument order: authorName comes before content. The two jump URLs are not set here
	 * and stay null until their setters run.
	 */
	public PreviewInfo(List<PhotoTagInfo> photoTagInfoList, int currentIndex, String authorAvatar, String authorName , String content ) {
		this.photoTagInfoList = photoTagInfoList;
		this.currentIndex = currentIndex;
		this.authorAvatar = authorAvatar;
		this.content = content;
		this.authorName = authorName;
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getContent() {
		return content;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public String getDetailJumpUrl() {
		return detailJumpUrl;
	}

	public String getPersonalJumpUrl() {
		return personalJumpUrl;
	}

	public List<PhotoTagInfo> getPhotoTagInfoList() {
		return photoTagInfoList;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setDetailJumpUrl(String detailJumpUrl) {
		this.detailJumpUrl = detailJumpUrl;
	}

	public void setPersonalJumpUrl(String personalJumpUrl) {
		this.personalJumpUrl = personalJumpUrl;
	}

	public void setPhotoTagInfoList(List<PhotoTagInfo> photoTagInfoList) {
		this.photoTagInfoList = photoTagInfoList;
	}

}
