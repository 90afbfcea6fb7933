package com.alipay.android.phone.o2o.o2ocommon.block;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockFactory;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.util.ThreadChecker;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The block system of the local-services pages: besides building all blocks at once, it finds a
 * block and its items by name, and parses, replaces or removes one block while the others stay.
 */
public class O2OBlockSystem<T extends DynamicModel> extends BlockSystem<T> {

    public O2OBlockSystem(Activity activity, Env env, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, env, delegatesManager);
    }

    /** Adds the page's own delegates (headers and the like), numbered from startViewType. */
    public void init(List<DynamicDelegate> preDelegates, int startViewType) {
        doAppend(preDelegates, startViewType);
    }

    @Override
    public synchronized void initProcessInWorker(List<T> validModels, boolean reinitViews,
                                                 @NonNull BlockSystemCallback callback, boolean append) {
        super.initProcessInWorker(validModels, reinitViews, callback, append);
    }

    /** The block of that name, or null. */
    public AbstractBlock getBlockByBlockName(String blockName) {
        int position = getBlockPosition(blockName);
        return position < 0 ? null : mBlockFactory.getBlocks().get(position);
    }

    /** The block's index among the blocks, or -1. */
    public int getBlockPosition(String blockName) {
        List<AbstractBlock> blocks = mBlockFactory.getBlocks();
        for (int i = 0; i < blocks.size(); i++) {
            if (TextUtils.equals(blocks.get(i).getBlockName(), blockName)) {
                return i;
            }
        }
        return -1;
    }

    /** Where the block's first item stands in the list of the last parse, or -1. */
    public int getBlockDataPosition(String blockName) {
        int position = 0;
        Iterator<BlockFactory.BlockData> iterator = getBlockDataIterator();
        while (iterator.hasNext()) {
            BlockFactory.BlockData data = iterator.next();
            if (TextUtils.equals(data.getBlockName(), blockName)) {
                return position;
            }
            position += data.getDelegateData().size();
        }
        return -1;
    }

    /**
     * The items of the block at the position: parsed again, or with onlyParsed those it gave at
     * the last parse.
     */
    public List<IDelegateData> parseByPositionInUI(int position, boolean onlyParsed) {
        if (position < 0 || position >= mBlockFactory.getBlocks().size()) {
            return new ArrayList<IDelegateData>();
        }
        return onlyParsed ? mBlockFactory.getParsedItems(position) : mBlockFactory.parseBlock(position);
    }

    /**
     * Parses the blocks from the position up to the given one (to the end when it is not among
     * them): the items a page appends as its blocks get ready one by one.
     */
    public List<IDelegateData> parsePartialInUI(AbstractBlock block, int position) {
        List<IDelegateData> items = new ArrayList<IDelegateData>();
        List<AbstractBlock> blocks = mBlockFactory.getBlocks();
        for (int i = Math.max(position, 0); i < blocks.size(); i++) {
            items.addAll(mBlockFactory.parseBlock(i));
            if (blocks.get(i) == block) {
                break;
            }
        }
        return items;
    }

    /** Takes the block at the position out; returns the items it showed. */
    public List<IDelegateData> removeBlockInUi(int position) {
        if (position < 0 || position >= mBlockFactory.getBlocks().size()) {
            return new ArrayList<IDelegateData>();
        }
        List<IDelegateData> items = mBlockFactory.removeBlock(position);
        if (position < models.size()) {
            models.remove(position);
        }
        return items;
    }

    /**
     * Must run on a worker thread. Loads the model's template and, when it is valid, puts a block
     * made from the model in place of the block at the position.
     */
    public synchronized void replaceProcessInWorker(int position, T model, boolean reinitViews,
                                                    @NonNull BlockSystemCallback callback) {
        ThreadChecker.checkWorkerThread();
        List<TemplateModel> input = model.templateModel == null
                ? Collections.<TemplateModel>emptyList() : Collections.singletonList(model.templateModel);
        boolean downloaded = downloadTemplateInWorker(env, input);
        if (!model.isTemplateValid(downloaded) || position < 0 || position >= mBlockFactory.getBlocks().size()) {
            callback.afterDownloadTemplate(false);
            return;
        }
        callback.afterDownloadTemplate(true);
        if (mBlockFactory.replaceBlock(position, model, reinitViews, callback, mDelegatesManager, this)
                && position < models.size()) {
            models.set(position, model);
        }
    }
}
