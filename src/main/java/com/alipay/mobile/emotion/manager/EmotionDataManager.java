/*
 * Holds the chat emotion keyboard data as a lazily created singleton: an ordered package list, a
 * flat list of pages built from it, the built-in basic emotion pages, the favourites list and
 * downloaded emotions keyed by package id. The constructor loads cached JSON from StorageHelper,
 * then rebuilds the basic and favourite packages so that basic sits at index 0 and custom at index
 * 1, and saves both caches again. Adding a package runs an unzip step and then an info.json parse
 * step; on success it inserts the package, rebuilds every page, saves, and notifies registered
 * listeners. Deleting a package follows the same path, and its folder is removed on a background
 * executor.
 */
package com.alipay.mobile.emotion.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.model.EmoiPageModel;
import com.alipay.mobile.emotion.model.EmotionFileStruct;
import com.alipay.mobile.emotion.step.InfoJsonParserStep;
import com.alipay.mobile.emotion.step.PackageUnzipStep;
import com.alipay.mobile.emotion.step.Step;
import com.alipay.mobile.emotion.step.StepObserver;
import com.alipay.mobile.emotion.util.EmotionBoardHelper;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.emotion.widget.AddPackageCallback;
import com.alipay.mobile.emotion.widget.EmoiFloatTips;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 表情数据管理器
 */
public class EmotionDataManager {
    /**
     * Log tag used for every warning written when cache parsing, saving or a listener call fails.
     */
    private static final String TAG = EmotionDataManager.class.getSimpleName();

    /********* 数据存储 ********/
    private List<EmoiPackageModel> emoiPackageModelList; // 键盘列表（基础表情+自定义表情+下载的图片表情）
    /**
     * Flat page list rebuilt by updateEmoiPageModelList; each entry records its package id, its
     * page index and the total page count of its package.
     */
    private List<EmoiPageModel> emoiPageModelList; // 键盘翻页列表，每个键盘多个页面
    /**
     * One inner list per basic page, each padded with nulls to BASIC_EMOTION_PAGE_SIZE entries.
     */
    private ArrayList<ArrayList<EmotionParser.EmotionIdentifier>> mBasicEmotionItemsList;// 基础表情，可能翻页，按页拆分的表情item列表
    /**
     * Starts with the built-in entries that addBuildInCustomEmotion places at the front, followed
     * by the user's favourites; must be non-null before addOrUpdateCustomPacageModel runs, because
     * that method reads its size.
     */
    private List<EmotionModelVO> mCustomEmotionModelVOList;// 用户自定义热门表情,全量的列表
    /**
     * Keyed by the package id string; a type 0 package gets pages only while it has an entry here.
     */
    private Map<String, ArrayList<EmotionModelVO>> mEmoiDetailModelListMap;// 下载的表情包，按包id存放的表情列表
    /**
     * Slots per basic page, counting the null padding; initEmotionItemsList fills only pageSize -
     * 1 of them with emotions.
     */
    public static final int BASIC_EMOTION_PAGE_SIZE = 21;
    /**
     * Items per page for favourite and downloaded packages; it also drives the ceiling division in
     * getEmotionPageNum.
     */
    public static final int CHARTLET_EMOTION_PAGE_SIZE = 8;
    /**
     * Created by getInstence and reset to null by destroy; the next getInstence then builds a
     * fresh instance that reloads everything from the cache.
     */
    private static EmotionDataManager instence;

    // 只有 基本表情和自定义表情
    public static final int BUILD_IN_EMOTION_PACKAGE_NUM = 2;
    /**
     * 缓存的key
     */
    private static final String CACHE_KEY_PACKAGES = "emontion_packages";
    /**
     * Storage key for the JSON map from package id to that package's emotion list.
     */
    private static final String CACHE_KEY_EMOTIONS = "emotions";
    /**
     * 数据变化监听
     */
    private static List<OnChangeEmoiPackageListListener> mOnChangeEmoiPackageListListeners = new ArrayList<OnChangeEmoiPackageListListener>();

    /**
     * Receives the change type, plus the package index for ADD and DEL; REFRESH and MODIFY pass
     * -1.
     */
    public static interface OnChangeEmoiPackageListListener {
        void OnChange(EmotionConstants.ChangeType changeType, int index);
    }

    /**
     * 构造函数
     */
    private EmotionDataManager() {
        //初始化数据
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        //加载下载的 emotion 表情
        mEmoiDetailModelListMap = loadEmoiDetailModelListMapFromCache();

        // 加载包列表 ，数据来源：缓存的包列表
        emoiPackageModelList = loadPackageListFromCache();

        // 基础表情页面列表
        initEmotionItemsList(BASIC_EMOTION_PAGE_SIZE);

        // 自定义内置表情（石头剪刀布、骰子、选人游戏、添加收藏表情）
        addBuildInCustomEmotion();

        // 底部基础表情
        addBasicEmotionPackage();

        // 更新emoiPageModelList
        updateEmoiPageModelList();

        // Writes the rebuilt package list back to storage, so the basic and custom entries added
        // during init are persisted.
        saveCache();
    }

    /**
     * 加载包列表
     */
    protected List<EmoiPackageModel> loadPackageListFromCache() {
        // Stays null if nothing is cached or parsing throws; either case falls through to an empty
        // list below.
        List<EmoiPackageModel> emoiPackageModelList = null;
        String emotion_package_json = StorageHelper.getString(CACHE_KEY_PACKAGES);
        if (!StringUtils.isEmpty(emotion_package_json)) {
            try {
                // The anonymous TypeReference subclass keeps the generic element type, so fastjson
                // builds EmoiPackageModel objects rather than untyped maps.
                emoiPackageModelList = JSON.parseObject(emotion_package_json, new TypeReference<List<EmoiPackageModel>>() {
                });
            } catch (Exception e) {
                LogCatLog.w(TAG, e);
            }
        }
        // A missing or malformed cache yields an empty list, which addBasicEmotionPackage later
        // fills with the basic and custom packages.
        if (emoiPackageModelList == null) {
            emoiPackageModelList = new ArrayList<EmoiPackageModel>();
        }
        // 包装为线程安全的列表
        return Collections.synchronizedList(emoiPackageModelList);
    }

    /**
     * 保存数据
     */
    private void saveCache() {
        savePackageListToCache();
        saveEmoiDetailModelListMapToCache();
    }

    /**
     * 加载下载的 emotion 表情
     */
    protected Map<String, ArrayList<EmotionModelVO>> loadEmoiDetailModelListMapFromCache() {
        // Same fallback pattern as the package list: unreadable JSON becomes an empty map instead
        // of an exception.
        Map<String, ArrayList<EmotionModelVO>> emoiDetailModelListMap = null;
        String json = StorageHelper.getString(CACHE_KEY_EMOTIONS);
        if (!StringUtils.isEmpty(json)) {
            try {
                emoiDetailModelListMap = JSON.parseObject(json, new TypeReference<Map<String, ArrayList<EmotionModelVO>>>() {
                });
            } catch (Exception e) {
                LogCatLog.w(TAG, e);
            }
        }
        if (emoiDetailModelListMap == null) {
            emoiDetailModelListMap = new HashMap<String, ArrayList<EmotionModelVO>>();
        }
        // Wrapped so that single get and put calls are synchronized; loops over the map elsewhere
        // are not covered by this.
        return Collections.synchronizedMap(emoiDetailModelListMap);
    }


    /**
     * 保存包列表到缓存里
     */
    private void savePackageListToCache() {
        try {
            // Serializes the current list object; after delEmotionPackage or
            // setEmoiPackageModelList this is the replacement list.
            String emotion_package_json = JSON.toJSONString(emoiPackageModelList);
            StorageHelper.setString(CACHE_KEY_PACKAGES, emotion_package_json);
        } catch (Exception e) {
            LogCatLog.w(TAG, e);
        }
    }

    /**
     * 保存下载的表情包详情到缓存里
     */
    private void saveEmoiDetailModelListMapToCache() {
        try {
            String emotionJson = JSON.toJSONString(mEmoiDetailModelListMap);
            StorageHelper.setString(CACHE_KEY_EMOTIONS, emotionJson);
        } catch (Exception e) {
            LogCatLog.w(TAG, e);
        }
    }


    /**
     * 基础表情页面列表
     */
    private void initEmotionItemsList(int pageSize) {
        // Reusing the existing outer list keeps references handed out earlier valid, but they see
        // it emptied and refilled.
        if (mBasicEmotionItemsList != null) {
            mBasicEmotionItemsList.clear();
        } else {
            mBasicEmotionItemsList = new ArrayList<ArrayList<EmotionParser.EmotionIdentifier>>();
        }
        // The outer loop advances i inside the inner for, so each outer pass consumes up to
        // pageSize - 1 identifiers; for example 45 identifiers with pageSize 21 give pages of 20,
        // 20 and 5 emotions.
        int totalNum = EmotionParser.EmotionIdentifier.visibleValues().length;
        int i = 0;
        while (i < totalNum) {
            ArrayList<EmotionParser.EmotionIdentifier> singleList = new ArrayList<EmotionParser.EmotionIdentifier>();
            // Only a scratch holder for the identifiers; the page content that is kept is
            // singleList.
            EmotionParser.EmotionIdentifier[] emotionIdentifiers = new EmotionParser.EmotionIdentifier[pageSize - 1];
            // 每页放 pageSize - 1 个表情
            for (int j = 0; j < pageSize - 1 && i < totalNum; i++, j++) {
                emotionIdentifiers[j] = EmotionParser.EmotionIdentifier.visibleValues()[i];
                singleList.add(emotionIdentifiers[j]);
            }
            // 若不足，加空的
            while (singleList.size() < pageSize) {
                // Pads every page to pageSize, so even a full page of 20 emotions ends with one
                // null, and the 5-emotion page above gets 16 nulls.
                singleList.add(null);
            }
            mBasicEmotionItemsList.add(singleList);
        }
    }

    /**
     * 确保基础表情包在第一位，并添加/更新自定义表情包
     */
    private void addBasicEmotionPackage() {
        // Null only when called on a fresh instance whose package list was never loaded; it is
        // wrapped like the cached list.
        if (emoiPackageModelList == null) {
            emoiPackageModelList = Collections.synchronizedList(new ArrayList<EmoiPackageModel>());
        }
        // 基本表情始终是第一个键盘
        if (emoiPackageModelList.isEmpty() || !"basic".equals(emoiPackageModelList.get(0).id)) {

            // Inserting at index 0 shifts every other package up by one, which is what keeps basic
            // first even after an old cache without it.
            EmoiPackageModel emoiPackageModel = createBasicEmotionPackage();
            if (emoiPackageModelList.isEmpty()) {
                emoiPackageModelList.add(emoiPackageModel);
            } else {
                emoiPackageModelList.add(0, emoiPackageModel);
            }
        } else {
            //使用默认资源
            emoiPackageModelList.get(0).iconResourceId = R.drawable.icon_basic_emotion;
            // An existing basic entry gets its icon and page count refreshed, because the cached
            // page count may not match the current number of basic pages.
            emoiPackageModelList.get(0).emotionPageNum = mBasicEmotionItemsList.size();
        }

        // 更新/添加自定义表情包
        addOrUpdateCustomPacageModel();
    }

    /**
     * 创建基础表情包
     */
    public EmoiPackageModel createBasicEmotionPackage() {
        // Type 6 marks the basic keyboard; addModelByPackage takes its pages from
        // mBasicEmotionItemsList rather than from emotionPageNum.
        EmoiPackageModel emoiPackageModel = new EmoiPackageModel();
        emoiPackageModel.id = "basic";
        emoiPackageModel.type = 6;
        emoiPackageModel.iconResourceId = R.drawable.icon_basic_emotion;
        emoiPackageModel.emotionPageNum = mBasicEmotionItemsList.size();
        emoiPackageModel.name = "基本表情";
        return emoiPackageModel;
    }

    // 按包生成页面列表
    private void addModelByPackage(int cIndex, EmoiPackageModel emoiPackageModel, int pageSize) {
        // Any type other than 6, 5 or 0 leaves pageNum at 0, so that package gets no pages at all.
        int pageNum = 0;
        if (6 == emoiPackageModel.type) {
            if (mBasicEmotionItemsList == null) {
                return;
            }
            //基础表情自动计算出翻页
            pageNum = mBasicEmotionItemsList.size();
        }
        if (5 == emoiPackageModel.type) {
            if (mCustomEmotionModelVOList == null) {
                return;
            }
            //自定义表情根据表情个数，计算出页面的个数
            pageNum = getEmotionPageNum(mCustomEmotionModelVOList.size(), CHARTLET_EMOTION_PAGE_SIZE);
        }
        ArrayList<EmotionModelVO> emoiDetailModelList = null;
        if (0 == emoiPackageModel.type) {
            // A downloaded package with no stored emotions is skipped entirely, even though it
            // stays in the package list.
            emoiDetailModelList = mEmoiDetailModelListMap.get(emoiPackageModel.id);
            if (null == emoiDetailModelList) {
                return;
            }
            // For downloaded packages the page count stored on the package is trusted instead of
            // being recomputed from the emotion list size.
            pageNum = emoiPackageModel.emotionPageNum;
        }
        for (int start = 0; start < pageNum; start++) {
            EmoiPageModel emoiPageModel = new EmoiPageModel();
            emoiPageModel.packageId = emoiPackageModel.id;
            //包下对应的下标
            emoiPageModel.cIndex = cIndex;// emoiPageModel.cIndex 保存键盘的位置（在包列表中的第几个）
            // Every page of a package carries the same total page count, so a page can tell
            // whether it is the last one.
            emoiPageModel.pageNum = pageNum;
            emoiPageModel.pageIndex = start;
            //包的类型
            emoiPageModel.faceType = emoiPackageModel.type;
            if (6 == emoiPageModel.faceType) {
                // 基础表情键盘中保存当前页的 basicEmotionsItems
                emoiPageModel.basicEmotionsItems = mBasicEmotionItemsList.get(start);
            }
            // emoiPageModel.chartletEmotionsItems 保存自定义表情、热门表情的范围
            if (5 == emoiPackageModel.type) {
                // Favourite pages are slices of mCustomEmotionModelVOList taken in order, so the
                // built-in entries at its front appear on page 0.
                emoiPageModel.chartletEmotionsItems = getSubList(pageSize, mCustomEmotionModelVOList, pageNum, start);
            }
            if (0 == emoiPageModel.faceType) {
                // 从远程下载的表情
                emoiPageModel.chartletEmotionsItems = getSubList(pageSize, emoiDetailModelList, pageNum, start);
            }
            emoiPageModelList.add(emoiPageModel);
        }
    }

    /**
     * 取第 startIndex 页的表情，每页 pageCount 个，最后一页用null补齐
     */
    private List getSubList(int pageCount, List sourceList, int pageNum, int startIndex) {
        List currentEmotionItemsList = new ArrayList();
        // 处理最后一页
        if (startIndex + 1 == pageNum) {
            // Only the last page reads up to the source size; earlier pages read exactly pageCount
            // items, so pageNum must not exceed what the list can fill.
            int i = startIndex * pageCount;
            for (; i < sourceList.size(); i++) {
                currentEmotionItemsList.add(sourceList.get(i));
            }
            while (currentEmotionItemsList.size() < pageCount) {// 用null占位
                currentEmotionItemsList.add(null);
            }
        } else {
            int i = startIndex * pageCount;
            for (; i < (startIndex + 1) * pageCount; i++) {
                currentEmotionItemsList.add(sourceList.get(i));
            }
        }
        return currentEmotionItemsList;
    }

    /**
     * 分页
     */
    private int getEmotionPageNum(int size, int pageSize) {
        int pageNum = 0;
        if (size % pageSize == 0) {
            pageNum = size / pageSize;
        } else {
            pageNum = size / pageSize + 1;
        }
        return pageNum;
    }

    /**
     * 添加/更新自定义表情包
     */
    private void addOrUpdateCustomPacageModel() {
        // 1.如果已经在自定义表情包的位置，则更新
        if (emoiPackageModelList.size() >= 2 && "custom".equals(emoiPackageModelList.get(1).id)) {
            //使用默认资源
            emoiPackageModelList.get(1).iconResourceId = R.drawable.icon_custom_emotion;
            // The page count is recomputed each time because the favourites list changes whenever
            // setCustomEmotionModelVOList is called.
            emoiPackageModelList.get(1).emotionPageNum = getEmotionPageNum(mCustomEmotionModelVOList.size(), CHARTLET_EMOTION_PAGE_SIZE);
        } else {
            EmoiPackageModel emoiPackageModel = new EmoiPackageModel();
            emoiPackageModel.id = "custom";
            emoiPackageModel.type = 5;
            emoiPackageModel.iconResourceId = R.drawable.icon_custom_emotion;//使用默认资源
            // Type 5 marks the favourites keyboard; with fewer than two packages it is appended,
            // otherwise it is placed right after basic.
            emoiPackageModel.emotionPageNum = getEmotionPageNum(mCustomEmotionModelVOList.size(), CHARTLET_EMOTION_PAGE_SIZE);
            // 2.自定义表情包在 基础表情包 之后（基础表情在第一位）
            if (emoiPackageModelList.size() < 2) {
                emoiPackageModelList.add(emoiPackageModel);
            } else {
                emoiPackageModelList.add(1, emoiPackageModel);
            }
            // The name is set after insertion, which is fine because the same object is referenced
            // by the list.
            emoiPackageModel.name = "我收藏的表情";
        }
    }

    /**
     * 添加内置的自定义表情
     */
    private void addBuildInCustomEmotion() {
        // Each call inserts the built-in entries again into whatever list is currently held;
        // setCustomEmotionModelVOList supplies a new list before calling this.
        if (mCustomEmotionModelVOList == null) {
            mCustomEmotionModelVOList = new ArrayList<EmotionModelVO>();
        }
        //默认加入一个魔法表情作为自定义表情
        EmotionModelVO builtInEmotionModelVO = new EmotionModelVO();
        // The entries with package id "op" carry an op code and a drawable resource id in place of
        // a downloaded image.
        builtInEmotionModelVO.packageId = "op";
        builtInEmotionModelVO.resourceId = R.drawable.icon_xyer;
        builtInEmotionModelVO.op = "xyer";
        builtInEmotionModelVO.shortCut = "选人游戏";
        // The first entry goes to index 0 or is appended when the list is empty, which has the
        // same effect; the later add(0) calls push it back.
        if (!mCustomEmotionModelVOList.isEmpty()) {
            mCustomEmotionModelVOList.add(0, builtInEmotionModelVO);
        } else {
            mCustomEmotionModelVOList.add(builtInEmotionModelVO);
        }
        builtInEmotionModelVO = new EmotionModelVO();
        builtInEmotionModelVO.packageId = "op";
        builtInEmotionModelVO.resourceId = R.drawable.icon_sz;
        builtInEmotionModelVO.op = "sz";
        builtInEmotionModelVO.shortCut = "玩骰子";
        // Because each entry is inserted at index 0, the final order is: add-favourites link,
        // rock-paper-scissors, dice, pick-a-person, and then the user's favourites.
        mCustomEmotionModelVOList.add(0, builtInEmotionModelVO);

        builtInEmotionModelVO = new EmotionModelVO();
        builtInEmotionModelVO.packageId = "op";
        builtInEmotionModelVO.resourceId = R.drawable.icon_sjb;
        builtInEmotionModelVO.op = "sjb";
        builtInEmotionModelVO.shortCut = "石头剪刀布";
        mCustomEmotionModelVOList.add(0, builtInEmotionModelVO);

        builtInEmotionModelVO = new EmotionModelVO();
        // 设置跳转添加收藏表情
        builtInEmotionModelVO.packageId = "goto";
        builtInEmotionModelVO.resourceId = R.drawable.icon_custom_list;
        builtInEmotionModelVO.gotoUrl = "alipays://platformapi/startapp?appId=20000999&path=favorite";
        builtInEmotionModelVO.shortCut = "添加收藏表情";
        mCustomEmotionModelVOList.add(0, builtInEmotionModelVO);
    }

    // 根据包模型生成基础表情的页面列表
    public List<EmoiPageModel> createBasicModelByPackage(EmoiPackageModel emoiPackageModel) {
        // Builds a standalone page list for the basic keyboard without touching emoiPageModelList;
        // cIndex is left unset on these pages.
        List<EmoiPageModel> returnList = new ArrayList<EmoiPageModel>();
        int pageNum = mBasicEmotionItemsList.size();
        for (int start = 0; start < pageNum; start++) {
            EmoiPageModel emoiPageModel = new EmoiPageModel();
            emoiPageModel.packageId = emoiPackageModel.id;
            emoiPageModel.pageNum = pageNum;
            emoiPageModel.pageIndex = start;
            emoiPageModel.faceType = emoiPackageModel.type;
            emoiPageModel.basicEmotionsItems = mBasicEmotionItemsList.get(start);
            returnList.add(emoiPageModel);
        }
        return returnList;
    }

    /**
     * 添加一个表情包
     */
    public void addEmotionPackage(EmotionPackageBriefVO briefVO, final AddPackageCallback callback) {
        // The brief VO becomes a type 0 package whose id is the string form of its packageId.
        final EmoiPackageModel emoiPackageModel = createEmoiPackageModel(briefVO);
        // 包不为空，并且确实有包文件zip在本地硬盘中
        if (StringUtils.isEmpty(emoiPackageModel.id) || !MagicZipFileReader.hasZipDownloadInFile(emoiPackageModel.id)) {
            // Fails when the id is empty or the zip for that id is not on local storage; nothing
            // is changed in either case.
            callback.onFail("file not found");
            return;
        }
        // A package already in the list counts as success, so repeated add requests are harmless.
        if (hasEmotionPackage(emoiPackageModel.id)) {// 已经添加过
            callback.onSuccess();
            return;
        }

        // 确实下载成功了,准备安装
        File zipFile = MagicZipFileReader.getEmoiZipFile(emoiPackageModel.id);
        // The unzip target folder comes from the package id, and parseInfoJson later finds
        // info.json through that same id.
        String unzipFolderPath = MagicZipFileReader.getEmoiResourceFolderPath(emoiPackageModel.id, EmotionFileStruct.EmotionFolder.unzip);
        // The step reports back through the observer; on success it hands off to parseInfoJson, so
        // the callback fires only once the parse finishes.
        PackageUnzipStep packageUnzipStep = new PackageUnzipStep(zipFile, unzipFolderPath);
        packageUnzipStep.setStepObserver(new StepObserver() {

            @Override
            public void onStepSuccess(Step step) {
                //解压成功,准备解析info.json
                parseInfoJson(emoiPackageModel, callback);
            }

            @Override
            public void onStepError(Step step, boolean canRetry) {
                callback.onFail("unzip error");
            }
        });
        packageUnzipStep.start();
    }

    /**
     * Skips the zip check and the unzip step, so the package files must already be in the place
     * getZipJsonFilePath resolves.
     */
    public void addEmotionPackageFromMaker(EmotionPackageBriefVO briefVO, final AddPackageCallback callback) {
        EmoiPackageModel emoiPackageModel = createEmoiPackageModel(briefVO);
        parseInfoJson(emoiPackageModel, callback);
    }

    /**
     * 解析模型文件
     */
    private void parseInfoJson(final EmoiPackageModel emoiPackageModel, final AddPackageCallback callback) {
        // The error texts passed to onFail tell apart a missing folder path, a missing info file,
        // and a parse failure.
        String infoFilePath = MagicZipFileReader.getZipJsonFilePath(emoiPackageModel.id);
        if (TextUtils.isEmpty(infoFilePath)) {
            callback.onFail("zipdir not found");
            return;
        }
        File infoFile = new File(infoFilePath);
        if (!infoFile.exists() || !infoFile.isFile()) {
            callback.onFail("zip not found");
            return;
        }
        // 开始解析json
        InfoJsonParserStep infoJsonParserStep = new InfoJsonParserStep(infoFile);
        infoJsonParserStep.setStepObserver(new StepObserver() {
            @Override
            public void onStepSuccess(Step step) {
                // The step's data is taken to be a list of EmotionModelVO; a null result counts as
                // a parse failure.
                @SuppressWarnings("unchecked")
                ArrayList<EmotionModelVO> emotionModelVOList = (ArrayList<EmotionModelVO>) step.getData();
                if (emotionModelVOList == null) {
                    callback.onFail("json error");
                    return;
                }
                // Checked before the previews are generated, so files are not created for a
                // package that is already present.
                if (hasEmotionPackage(emoiPackageModel.id)) {//已经添加过了
                    callback.onSuccess();
                    return;
                }
                // 先将zip里面的图片生成本地预览图
                createPreviewImg(emotionModelVOList);
                // 图片列表转页面列表
                int pageNum = getEmotionPageNum(emotionModelVOList.size(), CHARTLET_EMOTION_PAGE_SIZE);
                emoiPackageModel.emotionPageNum = pageNum;
                // Checked a second time after preview creation, so a package added while previews
                // were made is not inserted twice.
                if (hasEmotionPackage(emoiPackageModel.id)) {//已经添加过了
                    callback.onSuccess();
                    return;
                }
                //将数据添加到对应的数据结构中
                if (emoiPackageModelList.size() > 2) {// 插在基本列表[0]和自定义列表[1]之后
                    // With more than two packages, the new one goes to index 2, ahead of earlier
                    // downloads; with two or fewer it is appended.
                    emoiPackageModelList.add(2, emoiPackageModel);
                } else {
                    emoiPackageModelList.add(emoiPackageModel);
                }
                // The emotion list must be stored before updateEmoiPageModelList, because
                // addModelByPackage skips type 0 packages that have no map entry.
                mEmoiDetailModelListMap.put(emoiPackageModel.id, emotionModelVOList);
                // Rebuilds the favourites list with false, so the page list is rebuilt only once,
                // by the next call.
                EmotionDataManager.getInstence().setCustomEmotionModelVOList(CustomEmotionDataManager.getInstence().getShowCustomEmotionList(false), false);
                updateEmoiPageModelList();
                saveCache();
                // Listeners get the package's position after insertion, which is 2 in the usual
                // case.
                handlePackageListChangeListener(EmotionConstants.ChangeType.ADD, emoiPackageModelList.indexOf(emoiPackageModel));
                // 添加成功，回调刷新键盘界面
                callback.onSuccess();
                return;
            }

            @Override
            public void onStepError(Step step, boolean canRetry) {
                callback.onFail("json error");
            }

            // A preview is made only when none exists at the temp path, from the GIF frame given
            // by gifPreviewIndex; a missing source image or a null bitmap is skipped without
            // error.
            private void createPreviewImg(ArrayList<EmotionModelVO> emotionModelVOList) {
                for (EmotionModelVO modelVO : emotionModelVOList) {
                    File originImg = new File(MagicZipFileReader.getTempPath(modelVO));
                    if (!originImg.exists()) {//没有小图才创建
                        File source = MagicZipFileReader.getImgFilePath(modelVO.packageId, modelVO.emotionId);
                        if (source.exists()) {
                            Bitmap bm = MagicZipFileReader.getBitmapFromGif(source, modelVO.gifPreviewIndex);
                            if (bm != null) {
                                CustomEmotionDataManager.saveBitmapFile(bm, originImg.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        });
        infoJsonParserStep.start();
    }

    /**
     * 创建EmoiPackageModel
     */
    private EmoiPackageModel createEmoiPackageModel(EmotionPackageBriefVO briefVO) {
        EmoiPackageModel emoiPackageModel = new EmoiPackageModel();
        emoiPackageModel.id = String.valueOf(briefVO.packageId);
        // Type 0 marks a downloaded package, whose pages come from mEmoiDetailModelListMap.
        emoiPackageModel.type = 0;
        emoiPackageModel.name = briefVO.name;
        emoiPackageModel.bIconFid = briefVO.iconFid;
        emoiPackageModel.resUrl = briefVO.packageFid;
        emoiPackageModel.price = briefVO.price;
        return emoiPackageModel;
    }


    /**
     * 删除一个表情包
     */
    public boolean delEmotionPackage(final String packageId) {
        // Builds a new list without the matching entry instead of removing it in place; readers
        // holding the old list keep their snapshot.
        List<EmoiPackageModel> tempPackageList = Collections.synchronizedList(new ArrayList<EmoiPackageModel>());
        int index = 0;
        for (int i = 0; i < emoiPackageModelList.size(); i++) {
            EmoiPackageModel emoiPackageModel = emoiPackageModelList.get(i);
            if (packageId.equals(emoiPackageModel.id)) {
                // index stays 0 when nothing matches, and a match at position 0 is treated the
                // same, so in both cases no state changes.
                index = i;
                continue;
            }
            tempPackageList.add(emoiPackageModel);
        }
        if (index > 0) {
            // Replaces the field with the filtered list, which keeps every non-matching package in
            // its original order.
            emoiPackageModelList = tempPackageList;
            mEmoiDetailModelListMap.remove(packageId);
            updateEmoiPageModelList();
            saveCache();
            // Listeners get the index the package held before removal.
            handlePackageListChangeListener(EmotionConstants.ChangeType.DEL, index);
            // The folder is deleted on a background executor after the cache and listeners are
            // updated, so the UI change does not wait on disk work.
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).submit(new Runnable() {

                @Override
                public void run() {
                    //删除文件夹
                    deleteDir(MagicZipFileReader.getEmotionRootFolderFile(packageId));
                }
            });
        }
        // Returns true in every case, including when no package matched.
        return true;
    }

    /**
     * 重建页面列表
     */
    private void updateEmoiPageModelList() {
        // The list is cleared and filled in place, so any list passed to setEmoiPageModelList is
        // emptied here.
        if (emoiPageModelList == null) {
            emoiPageModelList = new ArrayList<EmoiPageModel>();
        }
        emoiPageModelList.clear();
        // cIndex is offset from the package position: with GIF search enabled, package 0 gets
        // cIndex 2, otherwise cIndex 1.
        int position = getBasicEmotionPosition();
        for (int i = 0; i < emoiPackageModelList.size(); i++) {
            // Pages are appended in package order, so the flat list lists every page of one
            // package before the next one begins.
            addModelByPackage(i + position, emoiPackageModelList.get(i), CHARTLET_EMOTION_PAGE_SIZE);
        }
    }

    public int getBasicEmotionPosition() {
        // The offset depends only on the GIF search switch: 2 when it is on, 1 when it is off.
        return EmotionBoardHelper.gifSearchEnabled() ? 2 : 1;
    }

    /**
     * 通知包列表变化
     */
    private void handlePackageListChangeListener(EmotionConstants.ChangeType changeType, int index) {
        // The listener list is static, so listeners registered on one instance still receive
        // events after destroy and re-creation.
        for (OnChangeEmoiPackageListListener onChangeEmoiPackageListListener : mOnChangeEmoiPackageListListeners) {
            try {
                // Each listener is called inside its own try, so one failing listener does not
                // stop the others from being notified.
                onChangeEmoiPackageListListener.OnChange(changeType, index);
            } catch (Exception e) {
                LogCatLog.w(TAG, e);
            }
        }
    }


    /**
     * 获取自定义热门表情
     */
    public ArrayList<EmotionModelVO> getCustomEmotionModelVOList() {
        // Returns a copy, so callers can change it without affecting the paging data.
        return new ArrayList<EmotionModelVO>(mCustomEmotionModelVOList);
    }

    /**
     * 设置新的自定义表情列表，通常是CustomEmotionDataManager.getShowCustomEmotionList的返回
     */
    public void setCustomEmotionModelVOList(List<EmotionModelVO> customEmotionModelVOList, boolean needupdateEmoiPageModelList) {
        // The given list is kept by reference and the built-in entries are inserted into it, so
        // the caller's list is changed as well.
        mCustomEmotionModelVOList = customEmotionModelVOList;
        addBuildInCustomEmotion();
        addOrUpdateCustomPacageModel();
        // Pass false when the caller rebuilds the pages itself, as parseInfoJson does, to avoid a
        // second rebuild and a REFRESH event.
        if (needupdateEmoiPageModelList) {
            //更新一下pagemodel
            updateEmoiPageModelList();
            handlePackageListChangeListener(EmotionConstants.ChangeType.REFRESH, -1);
        }
    }

    /**
     * 获取所有表情包
     */
    public List<EmoiPackageModel> getAllEmoiPackageModelList() {
        // Shallow copy: callers can reorder it freely, but the package objects are shared with
        // this manager.
        return new ArrayList<EmoiPackageModel>(emoiPackageModelList);
    }


    /**
     * 获取下载的表情包，除去基本表情和自定义表情
     */
    public List<EmoiPackageModel> getEmoiPackageModelList() {
        // 若只有基础和自定义
        List<EmoiPackageModel> emotionPatchEmoiPackageModelList = emoiPackageModelList.size() <= BUILD_IN_EMOTION_PACKAGE_NUM ? //
                new ArrayList<EmoiPackageModel>() : new ArrayList<EmoiPackageModel>(emoiPackageModelList);
        // The post-decrement removes index 1 and then index 0, dropping the basic and custom
        // entries; for example, four packages return the last two.
        if (!emotionPatchEmoiPackageModelList.isEmpty()) {
            int index = BUILD_IN_EMOTION_PACKAGE_NUM;
            while ((index--) > 0) {
                emotionPatchEmoiPackageModelList.remove(index);
            }
        }
        return emotionPatchEmoiPackageModelList;
    }

    /**
     * 获取所有表情内容
     */
    public List<EmoiPageModel> getEmoiPageModelList() {
        // Shallow copy of the current pages; it goes stale after the next rebuild.
        return new ArrayList<EmoiPageModel>(emoiPageModelList);
    }

    /**
     * 获取表情详细信息
     */
    public List<EmotionModelVO> getEmoiDetailModelList(String packageId) {
        // Returns the stored list itself, not a copy, or null for an unknown package id.
        return mEmoiDetailModelListMap.get(packageId);
    }

    public EmotionModelVO getEmotionModelVO(String packageId, String emotionId) {
        // Linear search that returns the first emotion whose id matches, or null when the package
        // is unknown or has no match.
        ArrayList<EmotionModelVO> templist = mEmoiDetailModelListMap.get(packageId);
        EmotionModelVO result = null;
        if (templist != null) {
            for (EmotionModelVO emotionModelVO : templist) {
                if (emotionModelVO.emotionId.equals(emotionId)) {
                    result = emotionModelVO;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first package whose id matches, or null when none does.
     */
    public EmoiPackageModel getEmotionPackage(String packageId) {
        EmoiPackageModel result = null;
        for (EmoiPackageModel emoiPackageModel : emoiPackageModelList) {
            if (emoiPackageModel.id.equals(packageId)) {
                result = emoiPackageModel;
                break;
            }
        }
        return result;
    }

    /**
     * 检查是否有添加过某个表情包
     */
    public boolean hasEmotionPackage(String packageId) {
        // packageId must not be null, because equals is called on it.
        boolean result = false;
        for (EmoiPackageModel emoiPackageModel : emoiPackageModelList) {
            if (packageId.equals(emoiPackageModel.id)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each of which would
     * read and write the caches.
     */
    public static synchronized EmotionDataManager getInstence() {
        if (instence == null) {
            instence = new EmotionDataManager();
        }
        return instence;
    }

    /**
     * Drops only the instance reference; the static listener list and the stored caches remain.
     */
    public static void destroy() {
        instence = null;
    }

    public void setEmoiPageModelList(List<EmoiPageModel> emoiPageModelList) {
        // Replaces the page list directly; the next updateEmoiPageModelList clears and refills
        // whatever list is set here.
        this.emoiPageModelList = emoiPageModelList;
    }

    public void registerListener(OnChangeEmoiPackageListListener listNode) {
        // Duplicate registrations are ignored, so a listener is called once per event.
        if (!mOnChangeEmoiPackageListListeners.contains(listNode)) {
            mOnChangeEmoiPackageListListeners.add(listNode);
        }
    }

    public void unRegisterListener(OnChangeEmoiPackageListListener listNode) {
        mOnChangeEmoiPackageListListeners.remove(listNode);
    }

    // 外部更新列表
    public void setEmoiPackageModelList(List<EmoiPackageModel> emoiPackageModelList) {
        // Wraps the given list and then re-inserts basic and custom if they are missing, so
        // callers may pass downloaded packages only.
        this.emoiPackageModelList = Collections.synchronizedList(emoiPackageModelList);
        addBasicEmotionPackage();
        updateEmoiPageModelList();
        // 立即更新视图
        handlePackageListChangeListener(EmotionConstants.ChangeType.MODIFY, -1);
        // Saves only the package list; the stored emotion map is left as it was.
        savePackageListToCache();
    }

    /**
     * 获取所有下载表情包的目录
     */
    public List<String> getCharletEmotionPathList() {
        // One root folder path is added per package id in the emotion map; ids whose path comes
        // back empty are skipped.
        List<String> emotionPaths = new ArrayList<String>();
        if (mEmoiDetailModelListMap != null && !mEmoiDetailModelListMap.isEmpty()) {
            Set<String> packageIds = mEmoiDetailModelListMap.keySet();
            for (String packageId : packageIds) {
                String folderPath = MagicZipFileReader.getEmotionRootFolderPath(packageId);
                if (!TextUtils.isEmpty(folderPath)) {
                    emotionPaths.add(folderPath);
                }
            }
        }
        return emotionPaths;
    }


    /**
     * 删除文件及文件夹
     */
    public static boolean deleteDir(File dir) {
        // Removes children depth first and stops at the first failure; returns false for a null
        // file.
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            // The directory itself can be deleted only once it is empty, which the loop above has
            // made sure of.
            return dir.delete();
        }
        return false;
    }


    /**
     * 查找表情浮层POPWINDOW
     */
    public PopupWindow parseEmotionAndGetPopup(String emojition, Context context) {
        // Returns null when the text is empty or when no page item has a matching shortCut.
        PopupWindow emotionView = null;
        if (!StringUtils.isEmpty(emojition)) {
            EmotionModelVO emotionModelVO = null;
            // Searches favourite and downloaded pages in page order, since basic pages carry no
            // chartlet items, and uses the first item whose shortCut equals the text.
            for (EmoiPageModel emoiPageModel : emoiPageModelList) {
                List<EmotionModelVO> items = emoiPageModel.chartletEmotionsItems;
                if (items != null) {
                    for (EmotionModelVO item : items) {
                        if (item != null && emojition.equals(item.shortCut)) {
                            emotionModelVO = item;
                            break;
                        }
                    }
                }
                if (emotionModelVO != null) {
                    break;
                }
            }
            if (emotionModelVO != null) {
                // The floating tip shows the matched emotion and is returned to the caller, which
                // shows the popup.
                EmoiFloatTips emoiFloatTips = new EmoiFloatTips(context);
                emoiFloatTips.setEmoiTips(emotionModelVO);
                emotionView = emoiFloatTips;
            }
        }
        return emotionView;
    }

}
