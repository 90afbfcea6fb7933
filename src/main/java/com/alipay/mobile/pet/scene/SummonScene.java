/*
 * Starts a summon render from the cached home page query response. Each par resource info becomes
 * a par model with an unpack path and an extract path, and the cached pet's figure items and props
 * are passed to the base startRender as a non-create session. summon then wakes the pet through
 * the render controller once one exists.
 */
package com.alipay.mobile.pet.scene;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.distinguishprod.common.service.pet.model.PetModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ResourceModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ShowComponentModelPB;
import com.alipay.distinguishprod.common.service.pet.response.HomePageQueryRespPB;
import com.alipay.mobile.pet.anim.ARPParModel;
import com.alipay.mobile.pet.anim.ARPRenderController;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.util.MemoryCacheStorage;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SummonScene extends BaseScene {
    
    private static final String TAG = "SummonScene";

    /**
     * Read once when the scene is constructed, so later changes to the cache are not seen.
     */
    private HomePageQueryRespPB homePageQueryResp = MemoryCacheStorage.getHomePageQueryResp();
    
    public SummonScene(Context context, ViewGroup parent) {
        super(context, parent);
    }
    
    public ARPRenderController getRenderController() {
        return renderController;
    }

    public void startRender(ARPRenderController.ARPRenderCallback callback) {
        // Nothing is rendered when the cached response or its par list is missing.
        if (homePageQueryResp == null || homePageQueryResp.parInfos == null) {
            return;
        }

        Logger.d(TAG, "startRender");

        List<ARPParModel> parModels = new ArrayList<>();
        for (ResourceModelPB parInfo : homePageQueryResp.parInfos) {
            // Each par gets two paths built from its cloudId: the resource center's unpack path
            // and the extract directory joined with the cloudId, for example extract dir "/d" and
            // cloudId "c" give "/d/c".
            String packPath = ARResourceCenter.getInstance().buildParResourceUnpackPath(parInfo.cloudId);
            String unzipPath = ARResourceCenter.getInstance().getExtractDirPath() + File.separator + parInfo.cloudId;
            ARPParModel parModel = new ARPParModel(parInfo.sourceId, unzipPath, packPath);
            parModels.add(parModel);
        }

        PetModelPB petModel = homePageQueryResp.pet;
        // Without a pet, null components and props are passed on.
        List<ShowComponentModelPB> components = petModel != null ? petModel.figureItems : null;
        List<PropModelPB> props = petModel != null ? petModel.propsUsed : null;
        
        startRender(false, parModels, components, props, callback);
    }
    
    /**
     * Does nothing until startRender has created a render controller.
     */
    public void summon() {
        if (renderController != null) {
            renderController.wakeupPet(false);
        }
    }
}
