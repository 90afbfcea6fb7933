/*
 * Keeps one shared registry that maps template names to integer codes and codes to CellType. The
 * constructor seeds it from every CellType key. Names added later through addTemplate get sequence
 * numbers above 1000 and are queued in pendingParams. refreshTemplates hands that queue to
 * DynamicTemplateService and marks each template the service does not report as failed as loaded.
 * isReady, getCode and getCellType read this shared state, and isReady may trigger a refresh
 * itself.
 */
package com.alipay.android.phone.globalsearch.model;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilesearch.biz.search.hybird.HitHybirdPB;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link BraletroManager}提供单例服务，负责对飞鸟模版的统一管理
 */
public final class BraletroManager {

    private Map<String, Integer> codeByName;                          //模版名到type的映射
    private Map<String, Integer> sequenceByName;                      //动态注册模版的顺序编号
    private Map<String, String>  pendingParams;                       //待加载模版信息
    private Map<Integer, CellType> cellTypeByCode;                    //type到cellType的映射
    private Map<String, Boolean> loadedStatus;                        //加载状态
    private int                  sequence;                            //其他模版计数器
    private static BraletroManager instance;
    private final int               capacity = 2048;

    private BraletroManager() {
        codeByName = new HashMap<String, Integer>();
        sequenceByName = new HashMap<String, Integer>();
        cellTypeByCode = new HashMap<Integer, CellType>();
        pendingParams = new HashMap<String, String>();
        loadedStatus = new HashMap<String, Boolean>();

        registerTypes();
        // The counter is raised before use, so the first dynamic template gets 1001. That stays
        // above every built-in CellType code, the highest being 423.
        sequence = 1000;
    }

    public static BraletroManager getInstance() {
        if (instance == null){
            instance = new BraletroManager();
        }
        return instance;
    }

    public static String resolveTemplateId(HitHybirdPB pb, String templateId) {
        // A non-empty pb.templateId overrides the argument. If both are empty the result is null.
        // For example "APGlobalSearch.bundle/bd/foo" becomes "foo" once the bundle path text is
        // stripped.
        if (!TextUtils.isEmpty(templateId) || !TextUtils.isEmpty(pb.templateId)) {
            if (!TextUtils.isEmpty(pb.templateId)) {
                templateId = pb.templateId;
            }

            if (templateId.startsWith("APGlobalSearch.bundle/bd/")) {
                templateId = templateId.replace("APGlobalSearch.bundle/bd/", "");
            }
        } else {
            templateId = null;
        }

        return templateId;
    }

    public static String getBirdParams() {
        return getTemplateService() != null ? getTemplateService().birdParams("") : null;
    }

    private void registerTypes(){
        CellType[] allCellType = CellType.values();
        for(CellType cellType : allCellType) {
            // Empty keys, such as the "" secondaryKey of PileUp, are skipped, so such types
            // register only their primaryKey. Both keys of a type map to the same code.
            if (!TextUtils.isEmpty(cellType.primaryKey)) {
                codeByName.put(cellType.primaryKey, cellType.code);
            }
            if (!TextUtils.isEmpty(cellType.secondaryKey)) {
                codeByName.put(cellType.secondaryKey, cellType.code);
            }
            cellTypeByCode.put(cellType.code, cellType);
        }
    }

    private static DynamicTemplateService getTemplateService(){
        return (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(DynamicTemplateService.class.getName());
    }

    /**
     * 注册模版名及其参数，参数为空时通过模版服务获取，在{@link #refreshTemplates()}时加载
     */
    public final synchronized void addTemplate(String key, String param) {
        // Built-in names are never queued or numbered. Other names get one sequence number the
        // first time they are seen, even if loading is not requested.
        if (!codeByName.containsKey(key)) {
            if (!TextUtils.isEmpty(key)) {
                // The template is queued only if it has not already loaded. A name still marked
                // false is queued again, and its params are replaced.
                if (!codeByName.containsKey(key) && (!loadedStatus.containsKey(key) || !loadedStatus.get(key))) {
                    loadedStatus.put(key, false);
                    pendingParams.put(key, param);
                    // Without caller params, the template service builds them for this key,
                    // passing the current top Activity.
                    if (TextUtils.isEmpty(param)) {
                        WeakReference<Activity> topActivity = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity();
                        String p = getTemplateService().birdParams(key, topActivity.get());
                        pendingParams.put(key, p);
                    } else {
                        pendingParams.put(key, param);
                    }
                }

            }
            if (!sequenceByName.containsKey(key)) {
                sequence += 1;
                sequenceByName.put(key, sequence);
            }
        }
    }

    /**
     * 判断模版是否已加载成功
     */
    public final boolean isReady(String key) {

        boolean ret = false;
        if (codeByName.containsKey(key)) {
            ret = true;
        } else if (loadedStatus.containsKey(key) && loadedStatus.get(key)) {
            ret = true;
        } else {
            refreshTemplates();
            // After the refresh, a key that was never queued counts as ready, as does one that has
            // now loaded. Only a key still marked false falls through to the cached template
            // lookup.
            ret = !loadedStatus.containsKey(key) || loadedStatus.get(key);
            if (!ret) {  //检查缓存的模版
                ret = getTemplateService().getCachedTemplate(key, null) != null;
            }
        }

        return ret;
    }

    /**
     *  判断模版是否已经注册
     */
    public final boolean isKnown(String key) {
        return codeByName.containsKey(key);
    }

    /**
     * The sequence number is checked last, so it wins. Because addTemplate numbers only names
     * missing from codeByName, built-in names keep their CellType code. Unknown names get
     * Default's code, 200.
     */
    public final int getCode(String templateId){

        int code = CellType.Default.code;

        if (codeByName.containsKey(templateId)) {
            code = codeByName.get(templateId);
        }
        if (sequenceByName.containsKey(templateId)) {
            code = sequenceByName.get(templateId);
        }

        return code;
    }

    public final CellType getCellType(int code){
        // Unknown codes, including the dynamic sequence numbers, resolve to Braletro.
        CellType cellType = CellType.Braletro;

        // Sequence numbers such as 1001 are not in cellTypeByCode, so they resolve to Braletro.
        if (cellTypeByCode.containsKey(code)) {
            cellType = cellTypeByCode.get(code);
        }

        return cellType;
    }

    public final CellType getCellTypeByKey(String key){
        CellType cellType = CellType.Braletro;

        if (TextUtils.isEmpty(key)) {
            return cellType;
        }
        if (codeByName.containsKey(key)) {
            cellType = getCellType(codeByName.get(key));
        }
        return cellType;
    }
    /**
     * 加载待更新的模版
     */
    public final synchronized void refreshTemplates() {
        if (!pendingParams.isEmpty()) {
            try {
                WeakReference<Activity> topActivity = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity();
                // All pending templates are sent in one call, along with the top Activity.
                Map<String, DynamicTemplateService.TemplateStatus> result = getTemplateService().handleBirdResponse(pendingParams, topActivity.get());
                if (result != null) {
                    LogCatLog.i("searchBraletro", result.toString());
                    for(String key: result.keySet()) {
                        DynamicTemplateService.TemplateStatus status = result.get(key);
                        // Failed or unreported keys stay in pendingParams and loadedStatus stays
                        // false, so the next refresh retries them.
                        if (status == null || status == DynamicTemplateService.TemplateStatus.FAIL) {
                            continue;
                        }
                        pendingParams.remove(key);
                        loadedStatus.put(key, true);
                    }
                }
            } catch (Throwable e) {
                // Any Throwable from the service is logged and swallowed. Pending entries stay
                // queued.
                LogCatLog.printStackTraceAndMore(e);
            }
        }
    }
}
