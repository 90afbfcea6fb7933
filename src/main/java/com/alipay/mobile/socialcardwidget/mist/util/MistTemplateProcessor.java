/*
 * Keeps each user's list of Mist template models as a JSON string in HomeCardDBService, checks or
 * downloads those templates, binds them to cards and registers each card's outcome with
 * MistTemplateManager. preLoadTemplateModel starts a background task that reads the stored list
 * and checks the local templates. processLocalTemplate first tries to reuse that task's result,
 * and otherwise checks the caller's list and binds every card itself. processRpcTemplate downloads
 * the templates, binds the cards and then saves the list, which drops the cached preload so a
 * later preload reads the new data. The lazily created singleton owns the executor, the per-user
 * future map (touched only under the instance lock) and a shared default extInfo.
 */
package com.alipay.mobile.socialcardwidget.mist.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcardwidget.businesscard.MistTemplateManager;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Manager for mist templates.
 *
 */
public class MistTemplateProcessor {

    private static final String TAG = "cawd_casd_MistP";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static MistTemplateProcessor instance;

    private HomeCardDBService homeCardDBService;

    /**
     * Maps a user id to that user's preload task. It is created on the first preload, and read or
     * changed only inside synchronized instance methods. An entry is removed when a non-empty list
     * is saved for that user, so the next preLoadTemplateModel call starts a fresh task.
     */
    private Map<String, Future<List<TemplateModel>>> preloadFutures;

    /**
     * Taken from ThreadExecutorUtil on the first preload and reused by later ones.
     */
    private ThreadPoolExecutor executor;

    /**
     * Fallback extInfo, built once on first need as a single object {s: MIDDLE, mist: true}. The
     * same array is handed to every template whose config has no extInfo.
     */
    private JSONArray defaultExtInfo;

    private MistTemplateProcessor() {

    }

    private HomeCardDBService getHomeCardDBService() {
        if (homeCardDBService == null) {
            homeCardDBService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(HomeCardDBService.class.getName());
        }
        return homeCardDBService;
    }

    /**
     * Parses the stored JSON array, turning each object's t_name and t_info into a TemplateModel
     * with a null third argument and skipping entries that are not objects. A missing or empty
     * string, or any database or parse error, gives null, while a stored "[]" gives an empty list.
     */
    private List<TemplateModel> getLatestTemplateModels(String userId) {
        try {
            SocialLogger.info(TAG,"get templateModelList begin "+userId);
            String jsonStr = getHomeCardDBService().getLatestTemplateModelsJsonStr(userId);

            SocialLogger.info(TAG, " process pid is "+ android.os.Process.myPid());
            SocialLogger.info(TAG, " jsonStr="+ jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                org.json.JSONArray jsonArray = new org.json.JSONArray(jsonStr);
                List<TemplateModel> templateModelList = new ArrayList<>(
                        jsonArray.length());
                JSONObject temp;
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    temp = jsonArray.optJSONObject(i);
                    if (temp != null) {
                        String templateName = temp.optString("t_name");
                        String templateInfo = temp.optString("t_info");
                        TemplateModel templateModel = new TemplateModel(templateName, templateInfo, null);
                        templateModelList.add(templateModel);
                    }
                }

                SocialLogger.info(TAG," get templateModelList end size ="+templateModelList.size());
                return templateModelList;
            }
        } catch (Throwable t) {
            SocialLogger.error(TAG, t);
        }
        return null;
    }

    /**
     * Serializes the list back to t_name/t_info objects and stores it for the user. In add mode
     * the stored list is merged in first. A null or empty list clears the stored value in replace
     * mode and is ignored in add mode, and in neither case is the preload entry removed.
     */
    private void saveTemplateModels(String userId, List<TemplateModel> templateModelList, boolean isAddMode) {
        try {
            if (templateModelList != null && !templateModelList.isEmpty()) {
                SocialLogger.info(TAG, " 存储templateModel to sp is add mode "+isAddMode + "size = "+templateModelList.size());
                if (isAddMode) {
                    List<TemplateModel> preList = getLatestTemplateModels(userId);
                    if (preList != null) {
                        // Drops items equal to stored ones and then appends the whole stored list.
                        // For example, new [A, B] with stored [B, C] becomes [A, B, C], where B is
                        // the stored instance. The caller's list is changed in place.
                        templateModelList.removeAll(preList);
                        templateModelList.addAll(preList);
                    }
                    SocialLogger.info(TAG, " 上拉结束，整合TemplateModel 结束 size = "+templateModelList.size());
                }
                JSONArray jsonArray = new JSONArray();
                com.alibaba.fastjson.JSONObject temp;
                for (TemplateModel tem : templateModelList) {
                    temp = new com.alibaba.fastjson.JSONObject();
                    temp.put("t_name", tem.getName());
                    temp.put("t_info", tem.getInfo());
                    jsonArray.add(temp);
                }

                getHomeCardDBService().saveLatestTemplateModels(userId, jsonArray.toJSONString());
                // Invalidates the cached preload, because it was read from the data just replaced.
                removePreloadResult(userId);

                SocialLogger.info(TAG, " process pid is "+ android.os.Process.myPid());
                SocialLogger.info(TAG, " 存储templateModel 结束 size "+templateModelList.size());
            } else {
                if (!isAddMode) {
                    getHomeCardDBService().saveLatestTemplateModels(userId, "");
                    SocialLogger.info(TAG, " 传入的templateModelList 为空，清理了sp中保存的模板");
                } else {
                    SocialLogger.info(TAG, " 传入为空的templateModel ，不处理了");
                }
            }
        } catch (Throwable t) {
            SocialLogger.error(TAG, t);
        }
    }

    /**
     * Resolves a Mist card's model against the list and registers the result, setting
     * mistLoadedState to 0 on success and 1 on failure. Every Mist card path calls
     * register2CardService once, with null extInfo and model when it fails. The method returns
     * false only when the card's model is not in the list or an exception is thrown. Non-Mist
     * cards, successful registrations, unloaded or version-mismatched templates and resolver
     * failures all return true. replaceWithPreloaded relies on this to decide whether the
     * preloaded list covers every card.
     */
    private boolean bindTemplateToCard(BaseCard baseCard, List<TemplateModel> templateModelList, String from) {
        if (baseCard.isMistTemplate()) {
            try {
                // Called before mMistModel is checked; its return value is ignored.
                baseCard.getBackupDataJsonObj();
                if (baseCard.mMistModel == null) {
                    SocialLogger.info(TAG, " 外部没处理先赋值成基本的TemplateModel"+baseCard.templateId + from);
                    baseCard.mMistModel = new TemplateModel(MistTemplateUtil.getTemplateModelName(baseCard.templateId), baseCard.mistInfo, null);
                }
                // Matches through TemplateModel equality. The instance found in the list then
                // replaces the card's own, so the card holds the model that was actually checked
                // or downloaded.
                int index = templateModelList.indexOf(baseCard.mMistModel);
                if (index == -1) {
                    baseCard.mistLoadedState = 1;
                    register2CardService(baseCard.templateId, null, null);
                    return false;
                }

                baseCard.mMistModel = templateModelList.get(index);

                // Only a loaded template whose version matches is registered with extInfo and a
                // model.
                if (baseCard.mMistModel.isLoaded()
                    && MistTemplateUtil.isTemplateVersionMatched(baseCard.mMistModel)) {
                    JSONArray extInfo = null;
                    com.alibaba.fastjson.JSONObject configData = null;
                    boolean hasResolver = false;

                    configData = baseCard.mMistModel.getTemplateConfig();
                    if (configData != null) {
                        extInfo = configData.getJSONArray("extInfo");
                        if (!TextUtils.isEmpty(configData.getString("resolver"))) {
                            hasResolver = true;
                        }
                    }

                    // A config that names a resolver but yields no IResolver instance counts as a
                    // failed load. It still returns true, so a preload replace is not abandoned
                    // for this card.
                    if (hasResolver && baseCard.mMistModel.getClassInstance(IResolver.class) == null) {
                        //resolver 加载异常，这里直接当做没有加载成功处理
                        baseCard.mistLoadedState = 1;
                        register2CardService(baseCard.templateId, null, null);
                        SocialLogger.error(TAG, " 兼容resolver 异常逻辑");
                        SocialLogUtil.reportBusinessError("100093", baseCard.templateId, null);
                        return true;
                    }

                    // A config without extInfo, or no config at all, falls back to the shared
                    // default array.
                    if (extInfo == null) {
                        if (defaultExtInfo == null) {
                            defaultExtInfo = new JSONArray();
                            com.alibaba.fastjson.JSONObject defaultInfo = new com.alibaba.fastjson.JSONObject();
                            defaultInfo.put("s", "MIDDLE");
                            defaultInfo.put("mist", true);
                            defaultExtInfo.add(defaultInfo);
                        }
                        extInfo = defaultExtInfo;
                        SocialLogger.info(TAG, baseCard.mMistModel.getName() + " 配置信息，不包含 extInfo 信息，使用default " + extInfo.toJSONString());
                    } else {
                        SocialLogger.info(TAG, baseCard.mMistModel.getName() + " is loaded register into NativeTemplateManager and extinfo =" + extInfo.toJSONString());
                    }

                    baseCard.mistLoadedState = 0;
                    register2CardService(baseCard.templateId, extInfo, baseCard.mMistModel);
                } else {
                    SocialLogger.info(TAG, baseCard.mMistModel.getName() + " 下载成功？"+baseCard.mMistModel.isLoaded() +" 或者版本不匹配");
                    baseCard.mistLoadedState = 1;
                    register2CardService(baseCard.templateId, null, null);
                }
            } catch (Throwable t) {
                SocialLogger.error(TAG, t);
                Map<String, String> extMap = new HashMap<>(1);
                extMap.put("eMsg", t.getMessage());
                SocialLogUtil.reportBusinessError("100091", baseCard.templateId, extMap);
                baseCard.mistLoadedState = 1;
                register2CardService(baseCard.templateId, null, null);
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same instance lock as preLoadTemplateModel, so a removal cannot interleave with a
     * check-then-put.
     */
    private synchronized void removePreloadResult(String userId) {
        if (preloadFutures != null) {
            preloadFutures.remove(userId);
            SocialLogger.info(TAG, " remove preload 的结果 "+userId);
        }
    }

    private synchronized Future<List<TemplateModel>> getPreloadFuture(String userId) {
        if (preloadFutures != null) {
            return preloadFutures.get(userId);
        }

        return null;
    }

    public static synchronized MistTemplateProcessor getInstance() {
        if (instance == null) {
            SocialLogger.info(TAG, " MistTemplateProcessor init");
            instance = new MistTemplateProcessor();
        }
        return instance;
    }

    /**
     * load local template models
     * @param templateModels
     */
    public void loadLocalTemplateModelList(List<TemplateModel> templateModels) {
        if (templateModels != null && !templateModels.isEmpty()) {
            long startTime = System.currentTimeMillis();
            try {
                boolean result = MistCore.getInstance().checkLocalTemplates(AlipayApplication.getInstance().getApplicationContext(), MistTemplateUtil.getEnv(), templateModels);
                SocialLogger.info(TAG + "_time_cost", "loadlocal template result " + result + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                SocialLogger.error(TAG, e);
            }
        } else {
            SocialLogger.info(TAG, " load local 模板list 为空不需要下载");
        }
    }

    /**
     * 预加载机制
     * @param userId
     */
    public synchronized void preLoadTemplateModel(final String userId) {
        SocialLogger.info(TAG, " preLoadTemplateModel called user is " + userId);
        if (getPreloadFuture(userId) != null) {
            SocialLogger.info(TAG, " this user already exits return");
            return;
        }

        if (executor == null) {
            executor = ThreadExecutorUtil.acquireIOExecutor();
        }

        // Runs on the IO executor outside the lock. Its value is the stored list after the local
        // check, or null.
        Future<List<TemplateModel>> future = executor.submit(new Callable<List<TemplateModel>>() {
            @Override
            public List<TemplateModel> call() {
                List<TemplateModel> templateModels = getLatestTemplateModels(userId);
                loadLocalTemplateModelList(templateModels);
                SocialLogger.info(TAG, " loadLocalTemplateModelList done");
                return templateModels;
            }
        });

        if (preloadFutures == null) {
            preloadFutures = new HashMap<>();
        }

        preloadFutures.put(userId, future);
    }

    /**
     * 本地模版下载完成后，绑定到卡片上
     *
     * @param userId
     * @param cards
     * @param localTemplateModels
     */
    public void processLocalTemplate(String userId, List<BaseCard> cards, List<TemplateModel> localTemplateModels) {
        if (cards != null && localTemplateModels != null) {
            SocialLogger.info(TAG, " 开始处理本地模板");
            if (replaceWithPreloaded(userId, cards)) {
                //预加载了，并且返回的结果跟db匹配上了
                SocialLogger.info(TAG, " 替换为预加载的模板成功结束");
                return;
            }

            SocialLogger.info(TAG, " 重新load本地模板 " + localTemplateModels.size());
            loadLocalTemplateModelList(localTemplateModels);

            for (BaseCard aCardList : cards) {
                bindTemplateToCard(aCardList, localTemplateModels, "preFailed");
            }

            SocialLogger.info(TAG, " 处理本地模板结束");
        } else {
            SocialLogger.info(TAG, " 模板数据或者cardList为空不需要处理了");
        }
    }

    /**
     * rpc 模版下载完成后，绑定到卡片上
     *
     * @param userId userName
     * @param cards  卡片list
     * @param rpcTemplateModels rpc返回的新的模板列表
     * @param isAddMode 是否是上拉模式
     */
    public void processRpcTemplate(String userId, List<BaseCard> cards, List<TemplateModel> rpcTemplateModels, boolean isAddMode) {
        if (rpcTemplateModels != null && !rpcTemplateModels.isEmpty()) {
            SocialLogger.info(TAG, " 开始处理rpc数据");
            long startTime = System.currentTimeMillis();
            if (rpcTemplateModels != null && !rpcTemplateModels.isEmpty()) {
                try {
                    boolean result = MistCore.getInstance().downloadTemplate(MistTemplateUtil.getEnv(), rpcTemplateModels);
                    SocialLogger.info(TAG + "_time_cost", "下载模板结束 ：" + result + (System.currentTimeMillis() - startTime));
                } catch (Exception e) {
                    SocialLogger.error(TAG, e);
                }
            } else {
                SocialLogger.info(TAG, " 模板list 为空不需要下载");
            }

            for (BaseCard cardList : cards) {
                bindTemplateToCard(cardList, rpcTemplateModels, "rpc");
            }

            //一定要存
            saveTemplateModels(userId, rpcTemplateModels, isAddMode);

        } else if (!isAddMode) {
            //说明本地没有模板数据下发，这个时候可以对之前的结果进行移除
            SocialLogger.info(TAG, " 说明本地没有模板数据下发，清空预加载模板");
            // Reached with a null or empty list in replace mode, so the stored list for the user
            // is cleared.
            saveTemplateModels(userId, rpcTemplateModels, isAddMode);
        }
    }

    /**
     * Blocks on future.get() until the preload task finishes. Returns true only when a preload
     * exists, its result is non-null and every card binds. It stops at the first card whose model
     * is missing and reports 100089, leaving the earlier cards bound to the preloaded models. A
     * null result is reported as 100088 with the future's done and cancelled flags. Exceptions
     * from get are logged and give false, as does having no preload.
     */
    private boolean replaceWithPreloaded(String userId, List<BaseCard> cardList) {
        try {
            Future<List<TemplateModel>> future = getPreloadFuture(userId);
            if (future != null) {
                List<TemplateModel> localTemplateModels = future.get();
                if (localTemplateModels != null) {
                    SocialLogger.info(TAG, " 预处理完毕准备替换");
                    for (BaseCard baseCard : cardList) {
                        if (!bindTemplateToCard(baseCard, localTemplateModels, "preload")) {
                            SocialLogUtil.reportBusinessError("100089", baseCard.templateId, null);
                            SocialLogger.error(TAG, " 预处理数据不包含db中的模板 " + baseCard.templateId + baseCard.mistInfo);
                            return false;
                        }
                    }

                    return true;
                } else {
                    SocialLogUtil.reportBusinessError("100088", "isDone="+future.isDone()+"|isCancelled="+future.isCancelled(),
                        null);
                    SocialLogger.error(TAG, " 预加载结果为空，但是baseCard 中包含了模板数据，不应该发生这种情况");
                    return false;
                }
            }
        } catch (Throwable t) {
           SocialLogger.error(TAG, t);
        }

        return false;
    }

    /**
     * 内部再次包装
     *
     * @param templateName
     * @param extInfo
     */
    public void register2CardService(String templateName, JSONArray extInfo, TemplateModel tm) {
        MistTemplateManager.getInstance().registerDynamicTemplate(templateName, extInfo, tm);
    }

}
