/*
 * Fetches the user's collection list over RPC, merges it into the local database, and then reloads
 * the list from the database. The constructor fills the request's version from the stored version
 * code when the inner database helper exists. execute() refuses to run without that helper and
 * maps each failure to its own MyInvokeException code. It merges under a lock on the helper's
 * DBHelperManager, saves the response version only after the merge, and finally replaces
 * collections with the database result rather than the raw RPC list.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.dao.DBHelperManager;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.outservice.rpc.api.CollectionRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.CollectionBaseRequest;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionRes;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * rpc请求查询列表
 */
public class FavoriteQueryListRpcModel implements BaseBackExecutorModel {

    private CollectionRpcService    rpcService;

    private CollectionBaseRequest   request;

    private CollectionRes           response;

    /**
     * Public result. During execute it briefly holds the converted RPC list, then it is
     * overwritten by queryAllSorted(isLocal), so callers should read it only after execute returns
     * without throwing.
     */
    public List<MyCollectionVO>     collections;
    private boolean                 isLocal;

    private FavoriteDbWrapHelper dbHelper = new FavoriteDbWrapHelper();

    public FavoriteQueryListRpcModel(RpcService rpcService, boolean isLocal) {
        super();
        this.isLocal = isLocal;
        this.rpcService = rpcService.getRpcProxy(CollectionRpcService.class);
        request = new CollectionBaseRequest();
        // Without the inner helper the version is left unset, but execute throws ErrorCodeLocal
        // before any request is sent, so that request never goes out.
        if(dbHelper.dbHelper != null){
            request.version = dbHelper.getVersionCode();
        }
    }

    @Override
    public final void execute() throws MyInvokeException {
        if (dbHelper.dbHelper == null) {
            throw new MyInvokeException(MyInvokeException.ErrorCodeLocal);
        }
        try {
            response = rpcService.queryCollectionListByUser(request);
        } catch (RpcException e) {
            //如果网络错误则并不从本地获取，返回错误
            throw new MyInvokeException(MyInvokeException.ErrorCodeLocal);
        }
        // A missing response or one with success false becomes ErrorCodeRpc (0), and the database
        // and stored version stay as they were.
        if (response == null || !response.success) {
            throw new MyInvokeException(MyInvokeException.ErrorCodeRpc);
        }
        // A successful response with a null list throws ErrorCodeSame (4) before the merge, so no
        // rows are deleted and the version is not saved.
        if (response.collectionVOs == null) {
            throw new MyInvokeException(MyInvokeException.ErrorCodeSame);
        }
        // 有网络则从网络获取列表并同步数据库
        if (!response.collectionVOs.isEmpty()) {
            //转换
            collections = FavoriteUtils.toMyCollectionList(response.collectionVOs);
        }else{
            // An empty list becomes null, so the merge below only removes non-local rows and
            // inserts nothing.
            collections = null;
        }
        //同步数据库
        synchronized (dbHelper.dbHelper) {
            // Locking the shared DBHelperManager keeps the delete-then-insert sequence from
            // interleaving with other code that synchronizes on the same object.
            DBHelperManager manager = dbHelper.dbHelper;
            List<MyCollectionVO> stored = manager.queryAllItems();
            // The delete runs only when the table has rows. A SQLException is swallowed, so the
            // merge continues with the old non-local rows still in place.
            if (stored != null && !stored.isEmpty()) {
                try {
                    // 删除非本地的收藏
                    DeleteBuilder builder = manager.getDao(MyCollectionVO.class).deleteBuilder();
                    builder.where().eq("isLoc", false);
                    builder.delete();
                } catch (SQLException e) {
                }
            }
            if (collections != null && !collections.isEmpty()) {
                for (MyCollectionVO vo : collections) {
                    // Because non-local rows were just deleted, a match found here is a row that
                    // survived the delete, such as one with isLoc true.
                    MyCollectionVO old = manager.findSameId(vo);
                    if (old != null) {
                        // 本地记录较新时不覆盖
                        if (!old.gmtModifiedDate.after(vo.gmtModifiedDate)) {
                            manager.updateItem(vo);
                        }
                        continue;
                    }
                    manager.insertItem(vo);
                }
            }
        }
        //保存version
        dbHelper.saveVersionCode(response.version);
        //获取列表
        collections = dbHelper.queryAllSorted(isLocal);
    }


}
