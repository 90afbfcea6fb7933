/*
 * Applies the favorites sync rules on top of DBHelperManager. Every method locks on the shared
 * helper, and the add, delete and modify paths set isLoc and ctrlType before writing, which is
 * what the pending queries later select on. Adding goes through isAddable, which may first purge
 * an old delete-marked row with the same id. Deleting either marks a row or removes it, and
 * resetting returns rows to the normal, non-local state. The sorted query also fills in date
 * labels and sender details on the loaded rows before returning them.
 */
package com.alipay.android.phone.personalapp.favorite.dao;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 数据库ORM封装类
 */
public class FavoriteDbWrapHelper {
	/**
	 * Taken once when the wrapper is built and used as the lock for every method; Java locks are
	 * reentrant, so nested calls such as addItems to addItem to isAddable do not deadlock.
	 */
	public final DBHelperManager dbHelper = DBHelperManager.getInstance(AlipayApplication.getInstance().getApplicationContext());

	/**
	 * 查询满足[objType]的收藏数据，不返回标记为删除的数据。
	 * @param objType
	 * @param pt 
	 * @return
	 */
	public final List<MyCollectionVO> queryByType(String objType, boolean pt) {
		synchronized (dbHelper) {
			return dbHelper.queryByType(objType, pt);
		}

	}
	
	/**
	 * 重置指定收藏元素状态<br>将指定收藏元素状态设置为正常且非本地状态
	 * @param item 待重置状态的收藏元素
	 * @return 是否重置成功
	 */
	public final boolean resetSyncState(MyCollectionVO item) {
		synchronized (dbHelper) {
			// The caller's object is changed before the write, so the new values stay on it even
			// if updateItem returns false.
			item.ctrlType = MyCollectionVO.normalCtrl;
			item.isLoc = false;
			return dbHelper.updateItem(item);
		}
	}
	
	/**
	 * 获取收藏夹版本号[versionCode]
	 * @return versionCode 当前收藏的版本号
	 */
	public final int getVersionCode() {
		synchronized (dbHelper) {
			return dbHelper.getVersionCode();
		}
	}
	
	/**
	 * 保存[versionCode]
	 * @return 成功返回true 失败返回false
	 */
	public final boolean saveVersionCode(int versionCode) {
		synchronized (dbHelper) {
			return dbHelper.saveVersionCode(versionCode);
		}
	}


	/**
	 * 删除指定的收藏
	 * <p>删除[item]对应的数据库表项</p>
	 * @param item 待删除的收藏元素
	 * @return 是否删除成功
	 */
	public final boolean deleteItem(MyCollectionVO item) {
		synchronized (dbHelper) {
			return dbHelper.deleteItem(item);
		}
	}


	/**
	 * 重置[items]内的收藏元素状态 <br>
	 * <code>
	 * <pre>fun resetSyncState
     * param	[items] 待重置状态的收藏元素列表
     * return	该方法该操作成功时返回true 操作失败时返回false<br>
     *			items列表为空时也返回true </pre>
     *	</code>
	 */
	public final boolean resetSyncStateBatch(List<MyCollectionVO> items) {
		synchronized (dbHelper) {
			// Null or empty input counts as success and never reaches the database.
			if (items == null || items.isEmpty()) {
				return true;
			}
		
		    List<String> idList = new ArrayList<String>();
			for (MyCollectionVO item : items) {
				idList.add(item.objId);
			}

			return dbHelper.resetSyncState(idList);
		}
	}

	/**
	 * 根据[updateItemLoc]选择标记删除或直接删除[items]内的收藏元素
	 * @param items 待删除收藏元素列表
	 * @param updateItemLoc 是否仅标记为删除状态
	 * @return 至少有一项操作成功时返回true，否则（包括items为空）返回false
	 */
	public final boolean deleteItems(List<MyCollectionVO> items, boolean updateItemLoc) {
		synchronized (dbHelper) {
			boolean success = false;
			// Returns true if any single item succeeds; e.g. three items with two failures still
			// return true.
			for (MyCollectionVO item : items) {
				if (updateItemLoc) {
					if (markDeleted(item)) {
						success = true;
					}
				} else {
					if (deleteItem(item)) {
						success = true;
					}
				}
			}
			return success;
		}
	}

	/**
	 * 批量添加
     * <p>添加[items]内的收藏元素为收藏</p>
	 * @param items 待添加收藏元素列表
	 * @return 至少有一项添加返回成功时返回true <br> items为null或空列表时也返回true
	 */
	public final boolean addItems(List<MyCollectionVO> items) {
		synchronized (dbHelper) {
			if (items == null || items.isEmpty()) {
				return true;
			}
			
			boolean hasInserted = false;
			for (MyCollectionVO item : items) {
				// addItem reports true for items that are not addable, so a batch of favorites
				// that are all stored already returns true without inserting anything.
				if (addItem(item)) {
					hasInserted = true;
				}
			}
			
			return hasInserted;
		}
	}

	/**
	 * 查询需要新增的本地数据
	 * <p>查找满足「新增」「无需上传」「本地」条件的数据</p>
	 */
	public final List<MyCollectionVO> queryAddedPending() {
		synchronized (dbHelper) {
			return dbHelper.queryAddedPending();
		}
	}

	/**
	 * The item as the database keeps it now; the given item when the database has none.
	 */
	public final MyCollectionVO queryCollection(MyCollectionVO item) {
		// Prefers the stored copy and falls back to the argument when no row has this objId.
		MyCollectionVO stored = getById(item.objId);
		return stored != null ? stored : item;
	}

	/**
	 * 从数据库获取对象
	 * @param objId 收藏id
	 * @return 对应的收藏数据
	 */
	public final MyCollectionVO getById(String objId) {
		synchronized (dbHelper) {
			return dbHelper.getById(objId);
		}
	}
	
	/**
	 * 从数据库获取搜索结果
	 * @param results 搜索索引结果
	 * @return 符合搜索条件的数据
	 * @see {@link IndexResult}
	 * @see {@link MyCollectionVO }
	 */
	public final List<MyCollectionVO> queryByIndexResult(IndexResult results) {
		synchronized (dbHelper) {
			return dbHelper.queryByIndexResult(results);
		}
	}

	/**
	 * 从数据库获取排序后的数据，不强制刷新发送者信息
	 */
	public final List<MyCollectionVO> queryAllSorted(boolean excludePt) {
		synchronized (dbHelper) {
			return queryAllSorted(excludePt, false);
		}
	}

	/**
	 * 从数据库获取排序后的数据
	 * 
	 * @return 数据
	 * @see List<MyCollectionVO></>
	 */
	public final List<MyCollectionVO> queryAllSorted(boolean excludePt, boolean hasModify) {
		synchronized (dbHelper) {
			List<MyCollectionVO> items = dbHelper.queryAllSorted(excludePt);
			if (null == items || items.isEmpty()) {
				return items;
			}

			for (MyCollectionVO vo : items) {
				// Date labels are rebuilt on every load; sender details are fetched again only
				// when the name or icon is empty, or for every row when hasModify is true.
				vo.gmtModified = FavoriteUtils.formatDateLabel(vo.gmtModifiedDate);
				vo.gmtCreate = FavoriteUtils.formatDateLabel(vo.gmtCreateDate);				
				if (TextUtils.isEmpty(vo.objUserName) || TextUtils.isEmpty(vo.objUserIcon) || hasModify) {
					FavoriteUtils.fillSenderInfo(vo);
				}
			}

			// 最近修改的收藏显示在前面
			Collections.sort(items, new Comparator<MyCollectionVO>() {

				@Override
				public int compare(MyCollectionVO object1, MyCollectionVO object2) {
					// Newest first: if object1 is later than object2 the result is -1, so object1
					// sorts ahead; equal dates give 0.
					if (object1.gmtModifiedDate.after(object2.gmtModifiedDate)) {
						return -1;
					} else if (object1.gmtModifiedDate.before(object2.gmtModifiedDate)) {
						return 1;
					}
					return 0;
				}
			});
			
			for (MyCollectionVO vo : items) {
				if (TextUtils.equals(vo.fromSource, "PERSON") || TextUtils.equals(vo.fromSource, "GROUP")) {
					StringBuilder dump = new StringBuilder();
					dump.append("Vo: data is ").append(vo.objContent).append("; the create time is ").append(vo.gmtCreateDate.getTime())
							.append("; the id is ").append(vo.objId);
				}
			}

			return items;
		}
	}

	/**
	 * 返回未标记删除且id匹配[vo]的收藏元素<br>没有则返回null
	 */
	public final MyCollectionVO getNonDeletedById(MyCollectionVO vo) {
		synchronized (dbHelper) {
			if (vo == null) {
				return null;
			}
			
			MyCollectionVO sameVo = dbHelper.findSameId(vo);
			// A row carrying the delete mark is treated as absent.
			if (sameVo == null || TextUtils.equals(sameVo.ctrlType, MyCollectionVO.delCtrl)) {
				return null;
			}
			
			return sameVo;
		}
	}

	/**
	 * 添加指定的收藏内容<br>可添加时标记为本地新增并写入数据库。
	 * @param item 待添加收藏元素
	 * @return 不可添加时返回true；可添加时返回写入结果
	 *     @see	{@link MyCollectionVO }
	 */
	private boolean addItem(MyCollectionVO item) {
		synchronized (dbHelper) {
			// An item that is not addable returns true here, and addItems counts that as inserted.
			if (!isAddable(item)) {
				return true;
			}
			
			// Marking the item as a local add is what lets queryAddedPending find it later.
			item.isLoc = true;
			item.ctrlType = MyCollectionVO.addCtrl;
			
			return dbHelper.insertItem(item);
		}
	}

	/**
	 * 查询需要修改的本地数据
	 * <p>
	 * 查找满足「修改」「无需上传」「本地」条件的数据
	 * </p>
	 */
	public final List<MyCollectionVO> queryModifiedPending() {
		synchronized (dbHelper) {
			return dbHelper.queryModifiedPending();
		}
	}

	/**
	 * 更新原有的收藏夹数据<br>如果成功，则返回true，失败时返回false。
	 * @param element
	 * @return
	 */
	public final boolean updateItem(MyCollectionVO element) {
		synchronized (dbHelper) {
			return dbHelper.updateItem(element);
		}
	}

	/**
	 * 返回本地标记为删除的收藏
	 */
	public final List<MyCollectionVO> queryDeletedPending() {
		synchronized (dbHelper) {
			return dbHelper.queryDeletedLocal();
		}
	}
	
	/**
	 * 标记为本地修改状态并更新数据库
	 * @param item 待标记为修改状态的收藏元素
	 * @return 更新成功返回true，失败返回false
	 */
	public final boolean markModified(MyCollectionVO item) {
		synchronized (dbHelper) {
			item.isLoc = true;
			item.ctrlType = MyCollectionVO.modifyCtrl;
			
			return dbHelper.updateItem(item);
		}
	}
	
	/**
	 * 从[apiRet]中筛选出可添加的收藏元素
	 */
	public final ArrayList<MyCollectionVO> filterAddable(List<MyCollectionVO> apiRet) {
		synchronized (dbHelper) {
			ArrayList<MyCollectionVO> ret = new ArrayList<MyCollectionVO>();
            // isAddable is called for each item, so stale delete-marked rows with the same id are
            // deleted here even though nothing is inserted.
            for (MyCollectionVO vo : apiRet) {
				if (isAddable(vo)) {
					ret.add(vo);
				}
			}
			
			return ret;
		}
	}
	
	/**
	 * 查询需要上传的本地数据
	 * <p>查找满足「需要上传」「本地」条件的数据</p>
	 * 
	 * @return {@link List} 查询成功<!/br> 查询失败 null
	 */
	public final List<MyCollectionVO> queryNeedUpload() {
		synchronized (dbHelper) {
			return dbHelper.queryNeedUpload();
		}
	}

	/**
	 * 将指定收藏元素状态设置为删除<br>此方法不进行数据库删除操作，而是标记出其删除
	 * @param vo 待标记为删除状态的收藏元素
	 * @return 是否标记成功
	 */
	private boolean markDeleted(MyCollectionVO vo) {
		synchronized (dbHelper) {
			vo.isLoc = true;
			vo.ctrlType = MyCollectionVO.delCtrl;
			// The new modified date is written together with the delete mark in the same update.
			vo.gmtModifiedDate = new Date();
			return dbHelper.updateItem(vo);
		}
	}

	/**
	 * 判断[item]是否可添加<br>数据库中无相同id的数据时可添加；已有相同id且标记为删除的数据时，删除该数据成功后可添加
	 */
	private boolean isAddable(MyCollectionVO item) {
		synchronized (dbHelper) {
			MyCollectionVO findSame = dbHelper.findSameId(item);
			if (findSame != null) {
				// A stored row with the delete mark is removed first, and the item counts as
				// addable only if exactly one row was deleted; a stored row with any other mark
				// blocks the add.
				if (TextUtils.equals(findSame.ctrlType, MyCollectionVO.delCtrl)) {
					return dbHelper.deleteItem(findSame);
				}
				
				return false;
			}
			
			return true;
		}
	}
}
