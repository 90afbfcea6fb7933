/*
 * Keeps the list of chat background entries, loaded from a JSON cache in ImagesStoreConfig or
 * seeded from LocalImagesConfig. The list is merged with the server's list fetched by RPC, and the
 * result is written back to the cache. getLocalImagesData fills entities only while it is empty,
 * so later calls return the same list object. getRemoteImagesData queries by screen size and
 * passes a valid response to syncBgData, which drops server entries the server no longer lists,
 * adds new ones as UNDOWNLOAD, saves the list and calls the listener. The obtainer also observes
 * each entity and forwards status-change notifications to the listener.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.emotion.rpc.api.ChatBackgroundRpcService;
import com.alipay.mobilechat.biz.emotion.rpc.response.ChatBackgroundResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.ChatBackgroundVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ImagesDataObtainer implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String logTag = ImagesDataObtainer.class.getSimpleName();

    /**
     * RPC proxy created once in the constructor and reused for every query.
     */
    ChatBackgroundRpcService rpcService;
    int screenWidth;
    int screenHeight;
    /**
     * The single list shared by every method here: getLocalImagesData returns it directly, and
     * syncBgData and removeOfflineBgs change it in place.
     */
    List<CustomizeImageEntity> entities = null;
    /**
     * Set by the activity; receives update(null, null) after the list changes or an entity reports
     * a status change.
     */
    Observer listener = null;

    public ImagesDataObtainer(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        LoggerFactory.getTraceLogger().debug(logTag, "screenWidth&screenHeight:" + screenWidth + "&" + screenHeight);
        rpcService = ((RpcService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                .getRpcProxy(ChatBackgroundRpcService.class);
        entities = new ArrayList<CustomizeImageEntity>();
    }

    List<CustomizeImageEntity> getLocalImagesData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLocalImagesData()",
                new Class[0], List.class);
        if (result.isSupported) {
            return (List<CustomizeImageEntity>) result.result;
        }

        LoggerFactory.getTraceLogger().debug(logTag, "getLocalImagesData");
        // Loads only while the list is empty, so the clear has no effect. With no cache, presets
        // are copied and saved, and on the next launch they come back from the JSON instead.
        if (entities.size() <= 0) {
            entities.clear();
            if (TextUtils.isEmpty(ImagesStoreConfig.getInstance().getImagesData())) {
                fillLocalData();
                syncBgDataToDb(entities);
            } else {
                String jsonStr = ImagesStoreConfig.getInstance().getImagesData();
                if (!TextUtils.isEmpty(jsonStr)) {
                    entities.addAll(JSON.parseArray(jsonStr, CustomizeImageEntity.class));
                }
            }
            // Observe every entity so status changes (e.g. finished downloads) reach this obtainer
            addObservers(entities);
        }
        return entities;
    }

    private void fillLocalData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fillLocalData()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each non-null preset is copied field by field into a new entity, so the entries in this
        // list are separate objects from those LocalImagesConfig returns.
        for (CustomizeImageEntity localEntity : LocalImagesConfig.getLocalImages()) {
            if (localEntity != null) {
                CustomizeImageEntity entity = new CustomizeImageEntity();
                entity.setPreInstall(localEntity.isPreInstall());
                entity.setName(localEntity.getName());
                entity.setOriginalFid(localEntity.getOriginalFid());
                entity.setStatus(localEntity.getStatus());
                entity.setTextColor(localEntity.getTextColor());
                entity.setThumbnailFid(localEntity.getThumbnailFid());
                entities.add(entity);
            }
        }
    }


    final void syncBgData(List<ChatBackgroundVO> vos) {
        if (PatchProxy.proxy(new Object[]{vos}, this, changeQuickRedirect, false, "syncBgData(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(logTag, "syncBgData");
        boolean changed = false;
        // With an empty list, every non-null server entry is added without matching.
        if (entities.size() == 0) {
            for (final ChatBackgroundVO vo : vos) {
                if (vo != null) {
                    CustomizeImageEntity entity = new CustomizeImageEntity();
                    entity.setPreInstall(false);
                    entity.setName(vo.name);
                    entity.setOriginalFid(vo.originalFid);
                    entity.setThumbnailFid(vo.thumbnailFid);
                    entity.setTextColor(vo.textColor);
                    entity.setStatus(CustomizeImageStatus.UNDOWNLOAD);
                    entity.addObserver(this);
                    entities.add(entity);
                    changed = true;

                }
            }
        } else {
            // changed starts as the result of the removal pass, and any addition below sets it to
            // true.
            changed = removeOfflineBgs(vos);
            boolean isExist;
            for (ChatBackgroundVO rpcEntity : vos) {
                if (rpcEntity != null) {
                    isExist = false;
                    // Entries match by originalFid through TextUtils.equals. Example: local {A, B}
                    // and server {B, C}: A is removed if not preinstalled, C is added as
                    // UNDOWNLOAD, giving {B, C} with changed true.
                    for (CustomizeImageEntity localEntity : entities) {
                        if (localEntity != null &&
                                TextUtils.equals(rpcEntity.originalFid, localEntity.getOriginalFid())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        CustomizeImageEntity entity = new CustomizeImageEntity();
                        entity.setPreInstall(false);
                        entity.setName(rpcEntity.name);
                        entity.setOriginalFid(rpcEntity.originalFid);
                        entity.setThumbnailFid(rpcEntity.thumbnailFid);
                        entity.setTextColor(rpcEntity.textColor);
                        entity.setStatus(CustomizeImageStatus.UNDOWNLOAD);
                        entity.addObserver(this);
                        entities.add(entity);
                        changed = true;
                    }
                }
            }
        }

        // If nothing was removed or added, nothing is saved and the listener is not called.
        if (changed) {
            syncBgDataToDb(entities);
            if (listener != null) {
                listener.update(null, null);
            }
        }
    }


    final void syncBgDataToDb(List<CustomizeImageEntity> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, "syncBgDataToDb(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(logTag, "syncBgDataToDb");
        // Only a non-empty list is written; an empty one leaves the previously cached JSON in
        // place.
        if (datas != null) {
            if (datas.size() > 0) {
                String extras = JSON.toJSONString(entities);
                ImagesStoreConfig.getInstance().storeImagesData(extras);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (PatchProxy.proxy(new Object[]{observable, data}, this, changeQuickRedirect, false, "update(java.util.Observable,java.lang.Object)", new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().info(logTag, "update");

        // Data of any other type is ignored entirely, with no save and no listener call.
        if (data instanceof ImageStatusChangeNotify) {
            ImageStatusChangeNotify noti = (ImageStatusChangeNotify) data;
            CustomizeImageEntity imageEntity = noti.entity;
            if (imageEntity != null) {
                // The list is saved only when an entity reaches LOCAL or UNDOWNLOAD; other
                // statuses still notify the listener but are not saved.
                if (imageEntity.getStatus() == CustomizeImageStatus.LOCAL ||
                        imageEntity.getStatus() == CustomizeImageStatus.UNDOWNLOAD) {

                    syncBgDataToDb(entities);
                }
            }
            if (listener != null) {
                listener.update(null, null);
            }
        }
    }


    void getRemoteImagesData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRemoteImagesData()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(logTag, "getRemoteImagesData");
        try {
            // Blocking call; any exception is logged and swallowed, leaving the list unchanged.
            ChatBackgroundResp response = rpcService.queryAllChatBG(screenWidth, screenHeight);
            LoggerFactory.getTraceLogger().info(logTag, "get data from RPC");
            // A rejected response skips syncBgData, so an empty or failed server reply never
            // removes entries.
            if (isValidResponse(response)) {
                LoggerFactory.getTraceLogger().info(logTag, "validResponse");
                syncBgData(response.chatBackgroundVOs);
            }
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(logTag, ex.getMessage());
        }
    }

    private boolean removeOfflineBgs(List<ChatBackgroundVO> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "removeOfflineBgs(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean deleteSuccess = false;
        Iterator<CustomizeImageEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
            CustomizeImageEntity local = iterator.next();
            // Preinstalled entries are never removed; removal goes through the iterator so the
            // list can shrink during the walk.
            if (local != null && !local.isPreInstall()) {
                boolean isExist = false;
                for (ChatBackgroundVO rpc : list) {
                    if (rpc != null && TextUtils.equals(local.getOriginalFid(), rpc.originalFid)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    iterator.remove();
                    deleteSuccess = true;
                }
            }
        }
        return deleteSuccess;
    }

    private boolean isValidResponse(ChatBackgroundResp response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "isValidResponse(com.alipay.mobilechat.biz.emotion.rpc.response.ChatBackgroundResp)", new Class[]{ChatBackgroundResp.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean isValid = false;
        if (response != null) {
            // Only resultCode 100 with a non-null, non-empty background list counts as valid.
            if (response.resultCode == 100) {
                if (response.chatBackgroundVOs != null) {
                    if (response.chatBackgroundVOs.size() != 0) {
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }

    private void addObservers(List<CustomizeImageEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "addObservers(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // java.util.Observable ignores an observer it already has, so calling this again on the
        // same entities does not register this obtainer twice.
        if (list != null) {
            if (list.size() > 0) {
                for (CustomizeImageEntity item : list) {
                    if (item != null) {
                        item.addObserver(this);
                    }
                }
            }
        }
    }
}
