package com.alipay.android.phone.personalapp.favorite.dao;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 收藏视图数据类
 */
@DatabaseTable
public class MyCollectionVO implements Serializable{
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** 收藏状态：添加 */
	public static final String addCtrl = "add";;
	
	/** 收藏状态：删除 */
	public static final String delCtrl = "del";
	
	/** 收藏状态：修改 */
	public static final String modifyCtrl = "modify";
	
	/** 收藏状态：普通 */
	public static final String normalCtrl = "normal";
	
	/**
	 * objId:String, 收藏id
	 */
	@DatabaseField(id=true)
	public String objId;

	/**
	 * @fieldName: type
	 * @fieldType: String
	 * @Description: 对象类型(AUDIO, BORROW, CI, GEO, IMAGE, LINK, MUSIC, TEXT, VIDEO 等)
	 */
	@DatabaseField(canBeNull=false)
	public String type;
	
	/**
	 * @fieldName: objTitle
	 * @fieldType: String
	 * @Description: 标题
	 */
	@DatabaseField
	public String objTitle;
	
	/**
	 * @fieldName: objContent
	 * @fieldType: String
	 * @Description: 内容
	 */
	@DatabaseField
	public String objContent;
	
	/**
	 * 
	 * objUid:String, 收藏主人id
	 */
	@DatabaseField(canBeNull=false)
	public String objUid;
	
	/**
	 * @fieldName: objImg
	 * @fieldType: str
	 * @Description: 图片URL
	 */
	@DatabaseField
	public String objImg;
	
	/**
	 * 
	 * objGid:String
	 */
	@DatabaseField
	public String objGid;
	
	/**
	 * @fieldName: objUserName
	 * @fieldType: str
	 * @Description: 作者或来源名称
	 */
	@DatabaseField
	public String objUserName;
	
	/**
	 * @fieldName: objUserIcon
	 * @fieldType: str
	 * @Description: 作者或来源头像地址
	 */
	@DatabaseField
	public String objUserIcon;
	
	/**
	 * @fieldName: objSource
	 * @fieldType: str
	 * @Description: 来源
	 */
	@DatabaseField
	public String objSource;
	
	/**
	 * @fieldName: link
	 * @fieldType: str
	 * @Description: 原文链接
	 */
	@DatabaseField
	public String link;
	
	/**
	 * @fieldName: width
	 * @fieldType: str
	 * @Description: 图片宽
	 */
	@DatabaseField
	public String width;

	/**
	 * address, thirdInfo and score have no DatabaseField. They are never stored and are null after
	 * a database read.
	 */
	public String address;

	public String thirdInfo;

	public String score;

	/**
	 * @fieldName: height
	 * @fieldType: str
	 * @Description: 图片高
	 */
	@DatabaseField
	public String height;

	/**
	 * @fieldName: gmtCreate
	 * @fieldType: String
	 * @Description: 创建时间
	 */
	@DatabaseField
	public String gmtCreate;
	
	/**
	 * @fieldName: gmtModified
	 * @fieldType: String
	 * @Description: 修改时间
	 */
	@DatabaseField
	public String gmtModified;
	
	/**
	 * @fieldName: extra
	 * @fieldType: str
	 */
	@DatabaseField
	public String extra;
	
	/**
	 * 收藏来源
	 */
	@DatabaseField
	public String fromSource;
	
	/**
	 * A required column, so an insert with it null fails.
	 */
	@DatabaseField(canBeNull=false)
	public String objLId;
	
	/** 该收藏是否需要上传 */
	@DatabaseField
	public boolean isNeedUpload;
	
	/**
	 * @fieldName: gmtCreateDate
	 * @fieldType: Date
	 * @Description: 创建时间Date格式
	 */
	@DatabaseField
	public Date gmtCreateDate;
	
	/**
	 * @fieldName: gmtModifiedDate
	 * @fieldType:Date
	 * @Description: 修改时间Date格式
	 */
	@DatabaseField
	public Date gmtModifiedDate;
	
	/** 控制标记。 */
	@DatabaseField(canBeNull=false)
	public String ctrlType;
	
	/** 是否为本地收藏 */
	@DatabaseField
	public boolean isLoc;

	/**
	 * 类型是否属于列出的已知类型
	 * @return true：属于，false：不属于
	 */
	public boolean checkIsHighVersion() {
		// Case-sensitive match against a fixed list of type codes. A null type returns false.
		return TextUtils.equals(type, "AA") || TextUtils.equals(type, "AR") || TextUtils.equals(type, "BORROW") || TextUtils.equals(type, "PT") 
				|| TextUtils.equals(type, "CI") || TextUtils.equals(type, "GEO") || TextUtils.equals(type, "IMAGE") || TextUtils.equals(type, "LINK") 
				|| TextUtils.equals(type, "MUSIC") || TextUtils.equals(type, "AUDIO") || TextUtils.equals(type, "SIGHT") || TextUtils.equals(type, "SOS")
				|| TextUtils.equals(type, "TEXT") || TextUtils.equals(type, "VIDEO");
	}
	
	@Override
	public String toString() {
		StringBuilder dump = new StringBuilder();
		// User name, icon, dates, state flags and the unstored fields are left out of this dump.
		dump.append("type:").append(type)
			.append("; objId:").append(objId)
			.append("; objTitle:").append(objTitle)
			.append("; objContent:").append(objContent)
			.append("; link:").append(link)
			.append("; width:").append(width)
			.append("; height:").append(height)
			.append("; objUid:").append(objUid)
			.append("; objGid:").append(objGid)
			.append("; objSource: ").append(objSource)
			.append("; objImg: ").append(objImg)		
			.append("; gmtCreate:").append(gmtCreate)
			.append("; gmtModified:").append(gmtModified)
			.append("; fromSource=").append(fromSource)
			.append("; objLId=").append(objLId)
			.append("; isNeedUpload=").append(isNeedUpload)
			.append(";extra=").append(extra);
		
		return dump.toString();
	}
}
