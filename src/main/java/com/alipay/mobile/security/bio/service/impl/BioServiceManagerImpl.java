package com.alipay.mobile.security.bio.service.impl;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.bio.service.BioExtService;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioServiceDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.mobile.security.bio.service.local.rpc.BioRPCService;

import java.util.HashMap;
import java.util.Map;

/**
 * The bio service manager over the bio modules' meta infos (face, hand writing, document): an ext service
 * is made from its description on the first lookup by its interface and told onCreate with this
 * manager. A module whose meta info is not in the build adds nothing. The kit's own RPC (over the
 * program's RpcService) and upload services are always there.
 */
public class BioServiceManagerImpl extends BioServiceManager {

    private static final String TAG = "BioServiceManagerImpl";
    private static final String[] META_INFOS = {
            "com.alipay.mobile.security.bio.bean.FaceMetaInfo",
            "com.alipay.mobile.security.bio.bean.HandWritingMetaInfo",
            "com.drabelio.android.phone.zdoc.ZdocMetaInfo",
    };

    private final Map<String, BioServiceDescription> descriptions = new HashMap<String, BioServiceDescription>();
    private final Map<String, Object> services = new HashMap<String, Object>();

    public BioServiceManagerImpl(Context context) {
        super(context);
        addLocalService(BioRPCService.class, BioRPCServiceImpl.class);
        addLocalService(BioUploadService.class, BioUploadServiceImpl.class);
        for (String name : META_INFOS) {
            try {
                BioMetaInfo metaInfo = (BioMetaInfo) Class.forName(name).newInstance();
                for (BioServiceDescription description : metaInfo.getExtServices()) {
                    descriptions.put(description.getInterfaceName(), description);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "no bio module " + name);
            }
        }
    }

    private void addLocalService(Class<?> type, Class<?> clazz) {
        BioServiceDescription description = new BioServiceDescription();
        description.setClazz(clazz);
        description.setInterfaceName(type.getName());
        descriptions.put(type.getName(), description);
    }

    @Override
    public synchronized Object getBioService(String interfaceName) {
        Object service = services.get(interfaceName);
        if (service == null) {
            BioServiceDescription description = descriptions.get(interfaceName);
            if (description == null || description.getClazz() == null) {
                return null;
            }
            try {
                service = description.getClazz().newInstance();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
                return null;
            }
            services.put(interfaceName, service);
            if (service instanceof BioExtService) {
                ((BioExtService) service).onCreate(this);
            }
        }
        return service;
    }

    @Override
    public void destroy() {
        synchronized (this) {
            for (Object service : services.values()) {
                if (service instanceof BioExtService) {
                    ((BioExtService) service).onDestroy();
                }
            }
            services.clear();
        }
        super.destroy();
    }
}
