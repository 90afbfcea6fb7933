/*
 * On each template response, rebuilds which cards refresh in which scene. manage clears the scene
 * lists and intervals, then registers each returned card model from its config's refreshScene bit
 * mask and refreshInterval. Template cells without a returned card are registered under the
 * default scenes. Finally scheduledCards is trimmed to the cards in scene 2, since it is only
 * filtered here and never filled. Scene lists live in cardsByScene, keyed by scene number.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.ConfigModelEntryPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.finaggexpbff.alert.ResultPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 负责刷新场景的管理类
 * <p>
 * 管理各卡片对各个场景的注册信息，并记录各类场景触发的卡片刷新列表
 *
 */
public final class RefreshSceneManager implements RequestManagable {

    /**
     * 有定时刷新的卡片及间隔时间，key为cardTypeId
     */
    public ArrayMap<String, Long> scheduledCards = new ArrayMap<>();

    /**
     * 记录各个卡片的刷新间隔，key为cardTypeId
     */
    public ArrayMap<String, Long> refreshIntervals = new ArrayMap<>();

    /**
     * 记录各种场景触发的卡片刷新列表
     */
    public SparseArray<List<String>> cardsByScene = new SparseArray<>();


    /**
     * 初始化cardsByScene map
     */
    public RefreshSceneManager() {
        // Scenes 1 to 6 are created up front; any other scene number is created on demand by
        // cardsForScene.
        cardsByScene.append(1, new ArrayList<>());

        cardsByScene.append(2, new ArrayList<>());
        cardsByScene.append(3, new ArrayList<>());
        cardsByScene.append(4, new ArrayList<>());
        cardsByScene.append(5, new ArrayList<>());
        cardsByScene.append(6, new ArrayList<>());
    }

    /**
     * 获取某个刷新场景的刷新列表，没有则创建后返回
     *
     * @param scene
     * @return
     */
    @NonNull
    private List<String> cardsForScene(int scene) {
        // Creating a missing list lets mask bits above scene 6 register without a prior setup.
        List<String> list = cardsByScene.get(scene);
        if (list == null) {
            list = new ArrayList<>();
            cardsByScene.put(scene, list);
        }

        return list;
    }

    /**
     * 重置各场景
     */
    private void reset() {
        AlertLogger.debug("RefreshSceneManager", "reset");

        // Lists are emptied but their keys are kept, so cardsByScene never shrinks. scheduledCards
        // is left to clear and manage.
        int count = cardsByScene.size();
        for (int id = 0; id < count; ++id) {
            List<String> list = cardsByScene.valueAt(id);
            if (list != null) {
                list.clear();
            }
        }

        refreshIntervals.clear();
    }

    /**
     * 注册单张卡片各刷新场景
     *
     * @param alertRequestContext
     * @param id
     * @param cardModel
     */
    private void registerCard(AlertRequestContext alertRequestContext, String id, @NonNull CardModelEntryPB cardModel) {
        // 如果配置文件什么都没写，使用客户端默认注册的刷新方式
        ConfigModelEntryPB configModel = cardModel.configModel;

        // 解析刷新间隔
        if (configModel != null && configModel.clientConfig != null
                && !TextUtils.isEmpty(configModel.clientConfig.refreshInterval)) {
            try {
                // Example: "30000" is stored as 30000. A non-numeric value makes Long.valueOf
                // throw; the exception is caught, logged and reported, the card gets no interval,
                // and scene registration still goes ahead.
                Long interval = Long.valueOf(configModel.clientConfig.refreshInterval);
                refreshIntervals.put(id, interval);
            } catch (Exception e) {
                AlertLogger.warn("RefreshSceneManager", alertRequestContext,
                        "parseRefreshInterval,invalid refreshInterval = " + configModel.clientConfig.refreshInterval + ",for card " + id, e);
                AlertLogger.reportMonitor("BIZ_FORTUNE_ALERT_SDK", "CONFIG_REFRESH_INTERVAL_INVALID");
            }
        }

        // 注册刷新场景，每个置位的比特对应一个场景
        if (configModel == null || configModel.clientConfig == null || configModel.clientConfig.refreshScene == null || configModel.clientConfig.refreshScene == 0) {
            // A missing config or a mask of 0 falls back to the default scenes.
            registerDefaultCard(id);
        } else {
            // Bits map to scenes from the lowest bit, with bit 0 as scene 1. Example: 5 (binary
            // 101) registers scenes 1 and 3, and 2 registers only scene 2. A negative mask skips
            // the loop and registers no scene.
            int flag = configModel.clientConfig.refreshScene;
            int scene = 0;
            while (flag > 0) {
                ++scene;
                if ((flag & 1) == 1) {
                    cardsForScene(scene).add(id);
                }
                flag >>= 1;
            }
        }
    }

    /**
     * 使用默认的刷新配置来注册卡片
     *
     * @param id
     */
    private void registerDefaultCard(String id) {
        // The defaults leave out scene 2, so a default-registered card never survives the
        // scheduledCards trim.
        cardsForScene(1).add(id);
        cardsForScene(3).add(id);
        cardsForScene(4).add(id);
        cardsForScene(5).add(id);
        cardsForScene(6).add(id);
    }

    @Override
    public final void clear() {
        AlertLogger.debug("RefreshSceneManager", "clear");
        reset();
        scheduledCards.clear();
    }

    @Override
    public final void manage(AlertRequestContext alertRequestContext, AlertResponse mainResponse, AlertResponse templateResponse) {

        // A null template response leaves every list, interval and scheduled card as it was.
        if (templateResponse == null) {
            AlertLogger.info("RefreshSceneManager", alertRequestContext, "regist manager fail,no AlertResponse");
            return;
        }

        ResponsePB responsePB = templateResponse.responsePB;

        AlertLogger.debug("RefreshSceneManager", alertRequestContext, "regist manager");
        // Resetting happens before the validity check, so a response without a template model
        // leaves all scenes empty and also clears scheduledCards.
        reset();

        if (responsePB == null
                || responsePB.result == null
                || responsePB.result.templateModel == null) {
            AlertLogger.info("RefreshSceneManager", alertRequestContext, "regist manager fail,no response result");
            scheduledCards.clear();
            return;
        }

        ResultPB result = responsePB.result;

        // 先注册返回了数据的卡片
        List<String> data = new ArrayList<>();
        if (!AlertUtils.isEmpty(result.cardModel)) {

            for (CardModelEntryPB cardModel : result.cardModel) {
                if (cardModel == null) {
                    continue;
                }
                // The id is recorded even when it is null, so it is also excluded from default
                // registration below.
                data.add(cardModel.cardTypeId);
                registerCard(alertRequestContext, cardModel.cardTypeId, cardModel);
            }
        }

        // 模版中数据没返回的卡片使用默认配置注册
        List<String> template = new LinkedList<>();
        if (!AlertUtils.isEmpty(result.templateModel.cells)) {
            template.addAll(result.templateModel.cells);
        }
        // removeAll drops every occurrence of a returned id. Example: cells A, B, C with only A
        // returned register B and C with the defaults.
        template.removeAll(data);
        for (String id : template) {
            registerDefaultCard(id);
        }

        // 同步定时刷新map
        scheduledCards.retainAll(cardsForScene(2));

    }
}
