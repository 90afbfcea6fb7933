/*
 * Stores and loads per-user gesture configuration in the local database through a singleton. A
 * write serializes a UserGestureData to JSON, and encrypt then encrypts both the user id and the
 * JSON before ORMLite's createOrUpdate stores them. A read queries the hrdyutr table directly,
 * reverses those steps in decrypt, and parseDBData rebuilds a UserGesture. The database helper is
 * fetched lazily by getDbHelper and released in the finally block of each write, delete and read.
 * These operations also lock on the class object, so they run one at a time.
 */
package com.alipay.mobile.security.gesture.data;

import android.database.Cursor;
import android.database.SQLException;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.dbhelper.ClientDataBaseHelper;
import com.alipay.mobile.security.gesture.GestureConfigDBItem;
import com.alipay.mobile.security.gesture.util.GesutreContainUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class GestureConfigHelper
{
	
	/**
	 * Set by getDbHelper and cleared by releaseDbHelper, so it is null between operations.
	 */
	private ClientDataBaseHelper dbHelper;
	private static GestureConfigHelper instance;
	
	private GestureConfigHelper(){}
	
	
	/**
	 * Double-checked under this instance's lock, so concurrent callers share one helper from
	 * OpenHelperManager.
	 */
	private ClientDataBaseHelper getDbHelper()
	{
		if(dbHelper==null)
		{
			synchronized (this)
			{
				if(dbHelper==null)
				{
					dbHelper = OpenHelperManager.getHelper(LauncherApplicationAgent.getInstance().getApplicationContext(), ClientDataBaseHelper.class);
				}
			}
		}
		
		return dbHelper;
	}
	
	
	/**
	 * Pairs with getDbHelper: ORMLite's OpenHelperManager counts getHelper and releaseHelper
	 * calls, so each fetch needs one release. Clearing the field makes the next getDbHelper fetch
	 * the helper again.
	 */
	private void releaseDbHelper()
	{
		synchronized (this)
		{
			OpenHelperManager.releaseHelper();
			this.dbHelper=null;
		}
	}
	
	
	public static GestureConfigHelper getInstance()
	{
		if(instance==null)
		{
			synchronized (GestureConfigHelper.class)
			{
				if(instance==null)
				{
					instance = new GestureConfigHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * A null argument counts as success and writes nothing. The stored JSON holds the whole
	 * object, user id included, and the plain user id set here is replaced by encrypt.
	 */
	public boolean addOrUpdate(UserGestureData data)
	{

		if(data==null)
		{
			return true;
		}

		log("userId:"+data.userId);
		
		GestureConfigDBItem item = new GestureConfigDBItem();
		item.setUdrtif(data.userId);
		item.setData(JSON.toJSONString(data));
		return addOrUpdateUserGestureConfig(item);
	}

	public boolean addOrUpdateUserGestureConfig(GestureConfigDBItem item)
	{
		
		log("addOrUpdateUserGestureConfig begin");
		
		if(item==null)
		{
			log("addOrUpdateUserGestureConfig param is null");
			return false;
		}
		
		// This is the same class-level lock taken by delete and getAllConfigs, so reads and writes
		// of the table do not interleave within this process.
		synchronized (GestureConfigHelper.class)
		{
			boolean ret = false;
			try
			{
				Dao<GestureConfigDBItem,?> dao = getDbHelper().getDao(GestureConfigDBItem.class);
				
				
				// encrypt returns null for an empty id, an empty JSON or any failed step. In that
				// case nothing is written and false is returned, and the finally block still
				// releases the helper.
				GestureConfigDBItem realyItem = encrypt(item);
				
				if(realyItem==null)
				{
					log("addOrUpdateUserGestureConfig encrypt result is null");
					
					return false;
				}
				
				// A write succeeds if any line changed or the status reports a create or an
				// update. Exceptions are logged and leave ret false.
				CreateOrUpdateStatus status = dao.createOrUpdate(realyItem);
				
				if(status!=null)
				{
					log("addOrUpdateUserGestureConfig line:"+status.getNumLinesChanged());
					ret = status.getNumLinesChanged()>0||status.isCreated()||status.isUpdated();
				}
			}
			catch (SQLException e)
			{
				LoggerFactory.getTraceLogger().error("StackTrace", e) ;
			}
			catch (Exception e) {
				LoggerFactory.getTraceLogger().error("StackTrace", e) ;
			}
			finally
			{
				releaseDbHelper();
			}
			
			log("addOrUpdateUserGestureConfig end ret:"+ret);
			return ret;
		}
	}
	
	public boolean delete(UserGestureData data)
	{
		if(data==null)
		{
			return true;
		}
		
		GestureConfigDBItem item = new GestureConfigDBItem();
		item.setUdrtif(data.userId);
		item.setData(JSON.toJSONString(data));

		
		synchronized (GestureConfigHelper.class)
		{
		try
		{
			Dao<GestureConfigDBItem, ?> dao = getDbHelper().getDao(GestureConfigDBItem.class);
			
			
		    DeleteBuilder<GestureConfigDBItem, ?> deleteBuild = dao.deleteBuilder();
		    
		    // Rows are matched on the udrtif column against the user id encrypted with the same
		    // fixed key that encrypt uses, so the stored form and the queried form agree. The
		    // method returns true only when at least one row is deleted.
		    Where<GestureConfigDBItem, ?> where = deleteBuild.where();
		    
		    where.eq("udrtif", data.userId==null?null:Des.encrypt(data.userId, "userInfo"));
		    
		   int ret = deleteBuild.delete();
			
		   if(ret>0)
		   {
			   return true;
		   }
			
			
			return false;
		}
		catch (java.sql.SQLException e)
		{
			log("delete err"+e.getMessage());
			LoggerFactory.getTraceLogger().error("StackTrace", e) ;
		}
		catch (Exception e) {
			LoggerFactory.getTraceLogger().error("StackTrace", e) ;
		}
		finally
		{
			releaseDbHelper();
		}
		}
		
		return false;
	}
	
	
	//将userid 和data都进行加密
	public GestureConfigDBItem encrypt(GestureConfigDBItem data)
	{
		// Steps run in order. The user id is encrypted with a fixed key. The JSON is then
		// encrypted with a key that GesutreContainUtil.getAhead8BytesStr takes from that encrypted
		// id. Finally the result passes through the dynamic encryptor using the application
		// context. An empty result at any step, or any exception, returns null, and the input item
		// is never modified.
		if(data!=null)
		{
			try
			{
				String userid = data.getUdrtif();
				if(TextUtils.isEmpty(userid))
				{
					log(" GestureConfigDBItem userid is null");
					return null;
				}
				
				String gestureJson = data.getData();
				
				if(TextUtils.isEmpty(gestureJson))
				{
					log(" GestureConfigDBItem data is null");
					return null;
				}
				
				
				String encryptUserid = Des.encrypt(userid, "userInfo");
				if(TextUtils.isEmpty(encryptUserid))
				{
					return null;
				}
				
				// This key depends on the encrypted id, so decrypt must take it from the stored
				// id, not the plain one.
				String data_tmp = Des.encrypt(gestureJson, GesutreContainUtil.getAhead8BytesStr(encryptUserid));
				if(TextUtils.isEmpty(data_tmp))
				{
					return null;
				}
				
				String newData = TaobaoSecurityEncryptor.dynamicEncrypt(LauncherApplicationAgent.getInstance().getApplicationContext(),data_tmp);
				
				if(TextUtils.isEmpty(newData))
				{
					return null;
				}
				
				GestureConfigDBItem item = new GestureConfigDBItem();
				item.setUdrtif(encryptUserid);
				item.setData(newData);
				return item;
			}
			catch (Exception e)
			{
				log("gesture encrypt err Happen:"+e.getMessage());
				return null;
			}
		}
		else
		{
			log(" GestureConfigDBItem param is null");
		}
		
		
		return null;
	}
	
	
	//将userid 和data都进行解密
	public GestureConfigDBItem decrypt(GestureConfigDBItem data)
	{
		// Undoes encrypt in reverse order: dynamic decryption first, then Des with the key taken
		// from the stored encrypted id. The id itself is decrypted with the same fixed key. An
		// empty result at any step, or any exception, yields null.
		if(data!=null)
		{
			try
			{
				
				String userid = data.getUdrtif();
				if(TextUtils.isEmpty(userid))
				{
					log(" decrypt GestureConfigDBItem userid is null");
					return null;
				}
				
				String gestureJson = data.getData();
				
				if(TextUtils.isEmpty(gestureJson))
				{
					log(" decrypt GestureConfigDBItem data is null");
					return null;
				}
				
				
				String plainUserId = Des.decrypt(userid, "userInfo");
				
				if(TextUtils.isEmpty(plainUserId))
				{
					return null;
				}
				
				
				String newData = TaobaoSecurityEncryptor.dynamicDecrypt(LauncherApplicationAgent.getInstance().getApplicationContext(), gestureJson);
				if(TextUtils.isEmpty(newData))
				{
					return null;
				}
				
				// userid here is still the stored encrypted form, which matches the key used in
				// encrypt.
				String plainData = Des.decrypt(newData,  GesutreContainUtil.getAhead8BytesStr(userid));
				
				
				if(TextUtils.isEmpty(plainData))
				{
					return null;
				}
				
				
				GestureConfigDBItem item = new GestureConfigDBItem();
				item.setUdrtif(plainUserId);
				item.setData(plainData);
				return item;
			}
			catch (Exception e)
			{
				log(" decrypt gesture encrypt err Happen:"+e.getMessage());
			}
		}
		else
		{
			log(" decrypt GestureConfigDBItem param is null");
		}
		
		
		return null;
	}
	
	/**
	 * Runs the same steps as decrypt(GestureConfigDBItem) but reads the two values from the
	 * cursor's current row at the given column indexes. A read failure is caught and gives null.
	 */
	public GestureConfigDBItem decrypt(Cursor data,int indexUserId,int indexGesture)
	{
		try
		{
			
			String userid = data.getString(indexUserId);
			if(TextUtils.isEmpty(userid))
			{
				log(" decrypt GestureConfigDBItem userid is null");
				return null;
			}
			
			String gestureJson = data.getString(indexGesture);
			
			if(TextUtils.isEmpty(gestureJson))
			{
				log(" decrypt GestureConfigDBItem data is null");
				return null;
			}
			
			
			String plainUserId = Des.decrypt(userid, "userInfo");
			
			if(TextUtils.isEmpty(plainUserId))
			{
				return null;
			}
			
			
			String newData = TaobaoSecurityEncryptor.dynamicDecrypt(LauncherApplicationAgent.getInstance().getApplicationContext(), gestureJson);
			if(TextUtils.isEmpty(newData))
			{
				return null;
			}
			
			String plainData = Des.decrypt(newData,  GesutreContainUtil.getAhead8BytesStr(userid));
			
			
			if(TextUtils.isEmpty(plainData))
			{
				return null;
			}
			
			
			GestureConfigDBItem item = new GestureConfigDBItem();
			item.setUdrtif(plainUserId);
			item.setData(plainData);
			return item;
		}
		catch (Exception e)
		{
			log(" decrypt gesture encrypt err Happen:"+e.getMessage());
		}
		
		
		return null;
	}
	
	/**
	 * Returns null when the table has no rows. If the query fails, the result is an empty list
	 * instead, and rows that fail to decrypt are skipped, so the list may be shorter than the
	 * table or empty.
	 */
	public List<GestureConfigDBItem> getAllConfigs()
	{
		synchronized (GestureConfigHelper.class)
		{
			log("getAllConfigs begin");
			List<GestureConfigDBItem> realyCfgList = new ArrayList<GestureConfigDBItem>();
			Cursor cursor = null;
			try
			{
				SQLiteDatabase database = getDbHelper().getReadableDatabase();
				
				// Reads every column of every row through a direct query rather than the DAO, so
				// the columns are looked up by name below.
				cursor = database.query("hrdyutr", null, null, null, null, null, null);
				if(cursor.getCount()==0)
				{
					log("getAllConfigs query result is null");
					return null;
				}
				
				log("decrypt begin");
				
				while (cursor.moveToNext())
				{
					GestureConfigDBItem realyItem = decrypt(cursor,cursor.getColumnIndex("udrtif"),cursor.getColumnIndex("data"));
					
					if(realyItem!=null)
					{
						
						realyCfgList.add(realyItem);
					}
				}
				log("decrypt end");
				
				log("get all end");
			}
			catch (SQLException e)
			{
				LoggerFactory.getTraceLogger().error("StackTrace", e) ;
			}
			catch (Throwable e)
			{
				LoggerFactory.getTraceLogger().error("StackTrace", e) ;
			}
			finally
			{
				if(cursor!=null)
				{
					cursor.close();
				}
				// The cursor is closed before the helper is released, because the cursor reads
				// from that helper's database.
				releaseDbHelper();
			}
			
			
			log("getAllConfigs end ");
			return realyCfgList;
		}
		
	}
	
	
	/**
	 * Returns null when there are no stored rows or none of them decrypted, because parseDBData
	 * returns null for a null or empty list.
	 */
	public UserGesture getUsersConfig()
	{
		log("getUsersConfig begin");
		List<GestureConfigDBItem> cfgList = getAllConfigs();
		
		UserGesture config = parseDBData(cfgList);
		
		if(config==null)
		{
			log("getUsersConfig null");
		}
		
		log("getUsersConfig end");
		return config;
	}
	
	private UserGesture parseDBData(List<GestureConfigDBItem> cfgList)
	{
		log("parseDBData begin");
		if(cfgList!=null&&cfgList.size()>0)
		{
			
			UserGesture config = new UserGesture();
			
			int count = cfgList.size();
			
			log("parseDBData cfgList size"+count);
			
			for (int i = 0; i < count; i++)
			{
				UserGestureData cellData = new UserGestureData();
				GestureConfigDBItem dbItem = cfgList.get(i);
				cellData.userId=dbItem.getUdrtif();
				// Only modeList is taken from the stored JSON, and userId comes from the decrypted
				// column instead. Malformed JSON throws out of this method, because nothing here
				// catches the exception.
				cellData.modeList = JSON.parseObject(dbItem.getData(),UserGestureData.class).modeList;
				config.userGestureList.add(cellData);
			}
			
			log("parseDBData end");
			return config;
		}
		else
		{
			log("parseDBData cfgList is null or empty");
		}
		
		return null;
	}

	
	void log(String msg)
	{
	}
}
