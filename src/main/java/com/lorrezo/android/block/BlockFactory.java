package com.lorrezo.android.block;

import android.content.Context;
import android.text.TextUtils;

import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Makes the blocks of a BlockSystem from its models (the class a model's native id names, else a
 * template block), registers the delegates each kind of block needs once, and collects the
 * blocks' items.
 */
public class BlockFactory<T extends DynamicModel> {

    /** The items one block gave at the last parse, under the block's name. */
    public static class BlockData {
        final String blockName;
        final AbstractBlock block;
        final List<IDelegateData> delegateData;

        BlockData(AbstractBlock block, List<IDelegateData> delegateData) {
            this.block = block;
            this.blockName = block.getBlockName();
            this.delegateData = delegateData;
        }

        public String getBlockName() {
            return blockName;
        }

        public AbstractBlock getBlock() {
            return block;
        }

        public List<IDelegateData> getDelegateData() {
            return delegateData;
        }
    }

    protected final Context context;
    protected final Env env;
    /** The last view type handed out. */
    int viewType = 0;
    protected final List<AbstractBlock> blocks = new ArrayList<AbstractBlock>();
    protected final List<BlockData> blockDatas = new ArrayList<BlockData>();
    private final Set<String> registeredKeys = new HashSet<String>();

    public BlockFactory(Context context, Env env) {
        this.context = context;
        this.env = env;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<AbstractBlock> getBlocks() {
        return blocks;
    }

    public void clear() {
        blocks.clear();
        blockDatas.clear();
    }

    /**
     * Makes a block for each model, prepares it, lets the callback build its node trees, and
     * appends its delegates the first time a block of its kind is seen (each time with
     * reinitViews).
     */
    public void registerBlocksAndDelegate(List<T> models, boolean reinitViews, BlockSystem.BlockSystemCallback callback,
                                          DynamicDelegatesManager<List<IDelegateData>> delegatesManager,
                                          IDelegateAppender appender) {
        blocks.clear();
        if (reinitViews) {
            registeredKeys.clear();
        }
        for (T model : models) {
            AbstractBlock block = createBlock(model);
            boolean success = block != null;
            callback.onRegisterBlock(block, success);
            if (!success) {
                continue;
            }
            block.setContext(context);
            block.setDelegateAppender(appender);
            block.preProcessInWorker(false);
            callback.createMistItemBlock(block, true);
            blocks.add(block);

            String key = delegateKey(model, block);
            if (!registeredKeys.contains(key)) {
                registeredKeys.add(key);
                int startType = appender.getStartViewType();
                List<DynamicDelegate> delegates = new ArrayList<DynamicDelegate>();
                block.requireDelegate(delegates, startType);
                appender.doAppend(delegates, startType);
            }
            callback.afterProcessBlock(block, true);
        }
    }

    private static String delegateKey(DynamicModel model, AbstractBlock block) {
        if (model.templateModel != null && !TextUtils.isEmpty(model.templateModel.getBlockUniqueKey())) {
            return model.templateModel.getBlockUniqueKey();
        }
        return block.getClass().getName() + "#" + block.getBlockName();
    }

    @SuppressWarnings("unchecked")
    protected AbstractBlock createBlock(T model) {
        String nativeId = model.getNativeId();
        if (!TextUtils.isEmpty(nativeId)) {
            try {
                Class<?> clazz = Class.forName(nativeId, true, getClass().getClassLoader());
                for (Constructor<?> constructor : clazz.getConstructors()) {
                    Class<?>[] types = constructor.getParameterTypes();
                    if (types.length == 1 && types[0].isInstance(model)) {
                        return (AbstractBlock) constructor.newInstance(model);
                    }
                }
                KbdLog.e("BlockFactory: no constructor of " + nativeId + " takes " + model.getClass().getName());
            } catch (Throwable e) {
                KbdLog.e("BlockFactory: cannot make block " + nativeId, e);
            }
            return null;
        }
        return model.templateModel != null ? new TemplateBlock(model) : null;
    }

    /** Adds the delegates to the manager, a delegate of a used view type replacing the old one. */
    public void addDelegate(List<DynamicDelegate> delegates, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        for (DynamicDelegate delegate : delegates) {
            delegatesManager.addDelegate(delegate, true);
            viewType = Math.max(viewType, delegate.getItemViewType());
        }
    }

    /** The items of every block in order. */
    public void parse(List<IDelegateData> out) {
        blockDatas.clear();
        for (AbstractBlock block : blocks) {
            List<IDelegateData> items = new ArrayList<IDelegateData>();
            block.parse(items);
            blockDatas.add(new BlockData(block, items));
            out.addAll(items);
        }
    }

    public Iterator<BlockData> getBlockDataIterator() {
        return new ArrayList<BlockData>(blockDatas).iterator();
    }

    /** Parses the block at the position again; its items replace those it gave at the last parse. */
    public List<IDelegateData> parseBlock(int position) {
        AbstractBlock block = blocks.get(position);
        List<IDelegateData> items = new ArrayList<IDelegateData>();
        block.parse(items);
        BlockData data = new BlockData(block, items);
        int index = blockDataIndex(block);
        if (index >= 0) {
            blockDatas.set(index, data);
        } else {
            blockDatas.add(Math.min(position, blockDatas.size()), data);
        }
        return items;
    }

    /** The items the block at the position gave at the last parse (empty before any). */
    public List<IDelegateData> getParsedItems(int position) {
        int index = blockDataIndex(blocks.get(position));
        return index >= 0 ? blockDatas.get(index).delegateData : new ArrayList<IDelegateData>();
    }

    /** Takes the block at the position out and returns the items it gave at the last parse. */
    public List<IDelegateData> removeBlock(int position) {
        List<IDelegateData> items = getParsedItems(position);
        int index = blockDataIndex(blocks.get(position));
        if (index >= 0) {
            blockDatas.remove(index);
        }
        blocks.remove(position);
        return items;
    }

    /**
     * Puts a block made from the model in place of the block at the position, as
     * registerBlocksAndDelegate does for a new one. False when no block can be made of the model.
     */
    public boolean replaceBlock(int position, T model, boolean reinitViews, BlockSystem.BlockSystemCallback callback,
                                DynamicDelegatesManager<List<IDelegateData>> delegatesManager,
                                IDelegateAppender appender) {
        AbstractBlock block = createBlock(model);
        callback.onRegisterBlock(block, block != null);
        if (block == null) {
            return false;
        }
        block.setContext(context);
        block.setDelegateAppender(appender);
        block.preProcessInWorker(false);
        callback.createMistItemBlock(block, true);
        int index = blockDataIndex(blocks.get(position));
        if (index >= 0) {
            blockDatas.set(index, new BlockData(block, new ArrayList<IDelegateData>()));
        }
        blocks.set(position, block);
        String key = delegateKey(model, block);
        if (reinitViews || !registeredKeys.contains(key)) {
            registeredKeys.add(key);
            int startType = appender.getStartViewType();
            List<DynamicDelegate> delegates = new ArrayList<DynamicDelegate>();
            block.requireDelegate(delegates, startType);
            appender.doAppend(delegates, startType);
        }
        callback.afterProcessBlock(block, true);
        return true;
    }

    private int blockDataIndex(AbstractBlock block) {
        for (int i = 0; i < blockDatas.size(); i++) {
            if (blockDatas.get(i).block == block) {
                return i;
            }
        }
        return -1;
    }
}
