/*
 * Turns a list of template models into registered render blocks and delegate data. On a worker
 * thread, processInWorker downloads the input templates and stamps each one with an md5-based
 * unique key and a non-null config. It then keeps only the caller's models whose template is valid
 * for the download result, stores them and has the block factory register blocks and delegates,
 * reporting progress through a BlockSystemCallback. parseInUI later collects IDelegateData from
 * that factory. The view type counter lives in the factory and is shared with getStartViewType and
 * doAppend.
 */
package com.lorrezo.android.block;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.exception.IllegalParameterException;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.block.util.DebugTracker;
import com.lorrezo.android.block.util.ThreadChecker;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlockSystem<T extends DynamicModel> implements IDelegateAppender {

    protected Context context;
    protected DynamicDelegatesManager<List<IDelegateData>> mDelegatesManager;
    protected final BlockFactory<T> mBlockFactory;
    /**
     * Copy-on-write, so code iterating the stored models sees a stable snapshot while a worker
     * clears or appends to them.
     */
    protected List<T> models = new CopyOnWriteArrayList<T>();

    protected DebugTracker mTracker;

    protected Env env;

    /**
     * Fields are assigned and the factory is built before validation; a null env or delegates
     * manager then throws IllegalParameterException.
     */
    public BlockSystem(Activity activity, Env env, DynamicDelegatesManager<List<IDelegateData>> mDelegatesManager) {
        this.context = activity;
        this.mTracker = new DebugTracker("SDK");

        this.mBlockFactory = new BlockFactory<T>(activity, env);

        this.mDelegatesManager = mDelegatesManager;
        this.env = env;
        if (null == env || null == mDelegatesManager) {
            throw new IllegalParameterException("config or mDelegatesManager should not null.");
        }
    }

    @Override
    public int getStartViewType() {
        // Each call reserves a new range of 100 view types by advancing the factory counter, e.g.
        // 0 gives 100 and the next call gives 200; the increment is not synchronized.
        mBlockFactory.viewType = mBlockFactory.viewType + 100;
        return mBlockFactory.viewType;
    }

    /**
     * The key is the md5 text of name + info + config string, encrypted by the configured
     * provider; a null config adds nothing, so name "a" and info "b" hash "ab", and a null info
     * appends "null".
     */
    public static String calculateUniqueKey(TemplateModel templateModel) {
        StringBuilder sb = new StringBuilder();
        sb.append(templateModel.getName());
        sb.append(templateModel.getInfo());
        if (templateModel.getTemplateConfig() != null) {
            sb.append(templateModel.getTemplateConfig().toString());
        }
        return MistCore.getInstance().getConfig().getEncryptProvider()
                .encryptToText("md5", sb.toString());
    }

    /**
     * Clears the stored models and the factory state together so the two stay consistent.
     */
    public void clear() {
        models.clear();
        mBlockFactory.clear();
    }


    /**
     * Same as the full overload, with performance token 0.
     */
    public synchronized void processInWorker(final List<TemplateModel> input,
                                             List<T> models, boolean reinitViews,
                                             @NonNull BlockSystemCallback callback) {
        processInWorker(input, models, reinitViews, callback, 0);
    }

    public synchronized void processInWorker(final List<TemplateModel> input,
                                             List<T> models, boolean reinitViews,
                                             @NonNull BlockSystemCallback callback, long performanceToken) {

        // Uses ThreadChecker to check that the caller is on a worker thread before any download
        // starts.
        ThreadChecker.checkWorkerThread();

        // Remembered so getPerformanceToken reports the token of the most recent run.
        this.performanceToken = performanceToken;

        // append is false here, so a successful run replaces the previously stored models instead
        // of adding to them.
        doProcess(input, models, reinitViews, callback, false,performanceToken);
    }

    protected void doProcess(final List<TemplateModel> input,
                             List<T> models, boolean reinitViews,
                             @NonNull BlockSystemCallback callback, boolean append) {
        // Same as the full overload, with performance token 0.
        doProcess(input,models,reinitViews,callback,append,0);
    }

    protected void doProcess(final List<TemplateModel> input,
                             List<T> models, boolean reinitViews,
                             @NonNull BlockSystemCallback callback, boolean append, long performanceToken) {

        // The callback carries the token so its adapt method can pass it on to
        // createBlockMistItem.
        callback.performanceToken = performanceToken;

        mTracker.startTracker();

        // The templates of the input list are downloaded, but it is the separate models list that
        // gets filtered against the overall result.
        boolean downloadResult = downloadTemplateInWorker(env, input,performanceToken);
        mTracker.endTracker("DownloadTemplate");

        // make valid models
        List<T> validModels = new ArrayList<T>();
        for (T model : models) {
            // Each model decides its own validity from the single overall download result.
            if (model.isTemplateValid(downloadResult)) {
                validModels.add(model);
            }
        }

        // State changes only when at least one model is valid; otherwise the callback hears false
        // and the stored models and the factory stay as they were.
        if (!validModels.isEmpty()) {
            initProcessInWorker(validModels, reinitViews, callback, append);
        } else {
            callback.afterDownloadTemplate(false);
        }

        // In debug builds, logs the timings collected under this token.
        Performance performance = env.getPerformance(performanceToken);
        if (null != performance && MistCore.getInstance().isDebug()) {
            KbdLog.w("MIST-Performance >> BlockSystem.doProcess :: " + performance);
        }
    }

    /**
     * Synchronized like processInWorker, so the clear-then-add of the stored models is not
     * interleaved with another run on this instance.
     */
    protected synchronized void initProcessInWorker(List<T> validModels, boolean reinitViews,
                                                    @NonNull BlockSystemCallback callback, boolean append) {
        if (!append) {
            this.models.clear();
        }
        this.models.addAll(validModels);
        mTracker.startTracker();
        // The callback hears success before any block is registered.
        callback.afterDownloadTemplate(true);
        mTracker.endTracker("afterDownloadTemplate");
        // register views and block and adapt MistItem if needed
        mBlockFactory.registerBlocksAndDelegate(
                this.models, reinitViews, callback,
                mDelegatesManager, this);
        mTracker.endTracker("registerBlocksAndDelegate");
    }

    /**
     * Returns a fresh list that the factory fills with data for every registered block.
     */
    public List<IDelegateData> parseInUI() {

        List<IDelegateData> delegateDatas = new ArrayList<IDelegateData>();
        mBlockFactory.parse(delegateDatas);
        return delegateDatas;
    }

    /**
     * Called back through IDelegateAppender: sets the factory counter to the given start type,
     * then adds the delegates to the manager.
     */
    @Override
    public void doAppend(List<DynamicDelegate> delegates, int startViewType) {
        mBlockFactory.setViewType(startViewType);
        mBlockFactory.addDelegate(delegates, mDelegatesManager);
    }

    public static boolean downloadTemplateInWorker(Env env, List<TemplateModel> input) {
        return downloadTemplateInWorker(env,input,0);
    }

    /**
     * Static so it can run without a BlockSystem; it also checks that it is on a worker thread.
     */
    public static boolean downloadTemplateInWorker(Env env, List<TemplateModel> input, long performanceToken) {

        ThreadChecker.checkWorkerThread();

        boolean downloadResult = MistCore.getInstance().downloadTemplate(env, input,performanceToken);
        // Every input model is stamped whatever the download result; the key is computed before
        // the config is defaulted, so a missing config hashes as absent rather than as "{}".
        for (TemplateModel templateModel : input) {
            // calculate the model unique key
            String key = calculateUniqueKey(templateModel);
            templateModel.setBlockUniqueKey(key);

            // After this, later code can read the template config without a null check.
            if (templateModel.getTemplateConfig() == null) {
                templateModel.templateConfig = new JSONObject();
            }
        }

        return downloadResult;
    }

    /**
     * 获取所有的渲染数据，准备进行渲染的动作
     * @return 渲染数据
     */
    public Iterator<BlockFactory.BlockData> getBlockDataIterator() {
        return mBlockFactory.getBlockDataIterator();
    }


    /**
     * Stores the first argument as a key and the second as its value in the env.
     */
    public void putEnvParam(Object productId, Object itemId) {
        env.put(productId,itemId);
    }

    /**
     * Token of the last processInWorker run; 0 until one has run.
     */
    private long performanceToken ;

    public long getPerformanceToken() {
        return performanceToken;
    }

    /**
     * Default callback: its hooks do nothing except createMistItemBlock, which builds node info
     * for cross-platform template blocks, and adapt, which builds a MistItem with this callback's
     * performance token.
     */
    public static class BlockSystemCallback implements TemplateBlock.BlockInfoAdapter {

        /**
         * Set by doProcess before the factory can use this callback.
         */
        long performanceToken = 0;

        public void onRegisterBlock(AbstractBlock block, boolean success) {
        }

        public void afterProcessBlock(AbstractBlock block, boolean success) {

        }

        public void afterDownloadTemplate(boolean result) {
        }

        public void createMistItemBlock(AbstractBlock block, boolean success) {
            // Other block types are ignored; instanceof is already false for null.
            if (null == block || !(block instanceof TemplateBlock)) {
                return;
            }
            TemplateBlock tBlock = (TemplateBlock) block;
            if (tBlock.model.templateModel.isCrossplatform()) {
                // parseInWorker uses the model's own MistItem if there is one; otherwise it calls
                // back into adapt below.
                tBlock.parseInWorker(this);
            }
        }

        @Override
        public Object adapt(TemplateBlock templateBlock, TemplateModel templateModel, Object itemdata) {
            // Builds and lays out a MistItem from the block's data, timing it under the token of
            // the run.
            return templateBlock.createBlockMistItem(itemdata,performanceToken);
        }
    }

}
