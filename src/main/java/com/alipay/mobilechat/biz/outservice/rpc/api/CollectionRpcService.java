/*
 * Declares the login-checked RPC operations for a user's collections and their tags. The write
 * operations (add, batch add, update, delete, tag add and tag delete) return CollectionBaseResult.
 * Tag queries return TagRes, and the list and sync queries return CollectionRes. Adding and
 * updating take the same AddCollectionReq.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.request.AddCollectionReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.BatchAddCollectionReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.CollectionBaseRequest;
import com.alipay.mobilechat.biz.outservice.rpc.request.CollectionQueryTagReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.CollectionTagReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.DelCollectionReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.SyncCollectionReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionBaseResult;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionRes;
import com.alipay.mobilechat.biz.outservice.rpc.response.TagRes;

public interface CollectionRpcService {

	@OperationType("alipay.mobilechat.collection.add")
	@CheckLogin
	public CollectionBaseResult addCollection(AddCollectionReq addCollectionReq);

	@OperationType("alipay.mobilechat.collection.batchAdd")
	@CheckLogin
	public CollectionBaseResult addCollections(BatchAddCollectionReq batchAddCollectionReq);

	/**
	 * Takes the same request type as addCollection, so any change to AddCollectionReq affects both
	 * operations.
	 */
	@OperationType("alipay.mobilechat.collection.update")
	@CheckLogin
	public CollectionBaseResult updateCollectionContent(AddCollectionReq addCollectionReq);

	@OperationType("alipay.mobilechat.collection.delete")
	@CheckLogin
	public CollectionBaseResult delCollections(DelCollectionReq delCollectionReq);

	/**
	 * Adding and deleting tags share CollectionTagReq and differ only in the operation name each
	 * is bound to.
	 */
	@OperationType("alipay.mobilechat.collection.tag.add")
	@CheckLogin
	public CollectionBaseResult addTags(CollectionTagReq collectionTagReq);

	@OperationType("alipay.mobilechat.collection.tag.delete")
	@CheckLogin
	public CollectionBaseResult delTags(CollectionTagReq collectionTagReq);

	@OperationType("alipay.mobilechat.collection.tag.getByCollection")
	@CheckLogin
	public TagRes queryTagsByCollection(CollectionQueryTagReq collectionQueryTagReq);

	@OperationType("alipay.mobilechat.collection.tag.getByUser")
	@CheckLogin
	public TagRes queryTagsByUser(CollectionBaseRequest collectionBaseRequest);

	/**
	 * Both by-user queries take the bare CollectionBaseRequest, so they can carry no parameters
	 * beyond those of the base type.
	 */
	@OperationType("alipay.mobilechat.collection.getByUser")
	@CheckLogin
	public CollectionRes queryCollectionListByUser(CollectionBaseRequest collectionBaseRequest);

	/**
	 * Returns the same CollectionRes as the by-user list query, but takes its own
	 * SyncCollectionReq.
	 */
	@OperationType("alipay.mobilechat.collection.sync")
	@CheckLogin
	public CollectionRes syncCollections(SyncCollectionReq syncCollectionReq);
}
