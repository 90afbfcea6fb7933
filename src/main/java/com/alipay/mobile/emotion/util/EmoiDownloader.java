/*
 * Models one emotion download as a mutable record holding the source URL, package id, optional
 * item id, DownloadType, store path, file name and a DownloadStatus. It also owns a DownloaderData
 * object that callers read through getDownloaderData. That getter copies the current status into
 * the data object and keeps the previous one in preStatus, so each read records a transition.
 */
package com.alipay.mobile.emotion.util;

/**
 * emotion download helper.
 * 
 */
public class EmoiDownloader {
	/**
	 * Every new downloader starts in Init; setDownloadStatus and setStatus both write this same
	 * field.
	 */
	protected DownloadStatus status = DownloadStatus.Init;
	private String mUrl = null;
	private String packageId = null;
	private String id = null;
	private DownloadType mType = null;
	private DownloaderData downloaderData;
	private String mStorePath = null;
	private String mFileName = null;
	

	public EmoiDownloader(String packageId, String url,DownloadType type) {
		// Delegates with a null id, so getId returns null until setId is called.
		this(packageId,null,url,type);
	}
	
	
	
	public EmoiDownloader(String packageId, String id, String url,DownloadType type) {
		super();
		this.id = id;
		this.mUrl = url;
		this.packageId = packageId;
		this.mType = type;
		// Each downloader owns its own DownloaderData, starting at totalLength -1, length 0,
		// progress 0 and null statuses.
		this.downloaderData = new DownloaderData();
	}


	public static class DownloaderData {
		public long totalLength = -1;
		public long length = 0;
		public int progress = 0;
		public String fileDir;
		public String fileName;
		public DownloadStatus preStatus;
		public DownloadStatus status;

		@Override
		public String toString() {
			return "DownloaderData [totalLength=" + totalLength + ", length=" + length + ", progress=" + progress
			        + ", fileDir=" + fileDir + ", fileName=" + fileName + ", error=" + ", preStatus=" + preStatus + ", status=" + status
			        + "]";
		}

	}
	public enum DownloadType{
		sound,
		gif,
		b,
		s,
		icon,
		zip
	}

	public enum DownloadStatus {
		Init, Success, Error,Start,Cancel,Downloading,Saleout
	}

	public DownloaderData getDownloaderData() {
		// Whether or not the branch runs, preStatus ends up equal to the status written by the
		// last read. For example, reads taken while status is Start and then Downloading leave
		// preStatus Start and status Downloading.
		if(downloaderData.preStatus!=downloaderData.status){
			downloaderData.preStatus = downloaderData.status;
		}
		downloaderData.status = this.status;
		return downloaderData;
	}

	public String getId() {
		return id;
	}

	public String getPackageId() {
		return packageId;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	public String getmFileName() {
		return mFileName;
	}

	public String getmStorePath() {
		return mStorePath;
	}

	public DownloadType getmType() {
		return mType;
	}

	public String getmUrl() {
		return mUrl;
	}


	public void setDownloadStatus(DownloadStatus status) {
		this.status = status;
	}


	/**
	 * Replaces the snapshot object; later getDownloaderData calls write their status fields into
	 * the new one.
	 */
	public void setDownloaderData(DownloaderData downloaderData) {
		this.downloaderData = downloaderData;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setStatus(DownloadStatus status) {
		this.status = status;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public void setmStorePath(String mStorePath) {
		this.mStorePath = mStorePath;
	}


	public void setmType(DownloadType mType) {
		this.mType = mType;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}


}
