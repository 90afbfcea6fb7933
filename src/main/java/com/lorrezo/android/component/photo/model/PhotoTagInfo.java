/*
 * Pairs one photo path with the list of Tag entries attached to that photo; the list is stored as
 * given, not copied.
 */
package com.lorrezo.android.component.photo.model;

import java.util.List;

public class PhotoTagInfo {

	private String photoPath;
	private List<Tag> tagInfos;


	public PhotoTagInfo(String photoPath, List<Tag> tagInfos) {
		this.photoPath = photoPath;
		this.tagInfos = tagInfos;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public List<Tag> getTagInfos() {
		return tagInfos;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setTagInfos(List<Tag> tagInfos) {
		this.tagInfos = tagInfos;
	}
}
