/*
 * Turns a list of cards into a flat list of display cells, one wrapper per template meta that
 * survives filtering, and keeps both lists in step. splitCard picks a template manager and builds
 * the cells for one card. splitList runs it over many cards and records, per unique id, where the
 * card sits in the source list and which run of cells it owns. Every add, remove and update edits
 * sourceData, splitData and indexByKey together and shifts the stored indexes of the cards it
 * moves. splitDataSource must run first, since it is what sets sourceData.
 */
package com.alipay.mobile.recyclabilitylist.converter;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.model.ICard;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;
import com.alipay.mobile.recyclabilitylist.templatemanager.ITemplateManager;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SplitDataList<D extends ICard> {
    private ITemplateManager primaryTemplateManager;
    private ITemplateManager secondaryTemplateManager;

    /**
     * The card list that split cells are built from; splitDataSource keeps the caller's list
     * object itself, so outside edits change it directly.
     */
    private List<D> sourceData;

    /**
     * One wrapper per displayed cell, in card order; each card's cells sit next to each other.
     */
    private RangeRomveList<BaseCardModelWrapper<D>> splitData;

    /**
     * Maps a card's unique id to its source position and its run of cells; all positions here must
     * be shifted whenever cards or cells are inserted or removed before them.
     */
    private HashMap<String, IndexEntry> indexByKey;

    /**
     * Scene name read from the "from" property; it is passed to the template managers and chooses
     * which cell filters run, and stays null when props is null.
     */
    private String source;
    private String upgradeTemplateId;

    /**
     * @param priManager  the fallback template manager
     * @param secManager  the template manager that is asked first
     */
    public SplitDataList(ITemplateManager priManager, ITemplateManager secManager, Map<String, Object> props) {
        this.primaryTemplateManager = priManager;
        this.secondaryTemplateManager = secManager;

        indexByKey = new HashMap<>();
        splitData = new RangeRomveList<>();

        if (props != null) {
            // Both casts throw ClassCastException if the map holds a non-String value under these
            // keys.
            this.source = (String) props.get("from");
            this.upgradeTemplateId = (String) props.get("tUpgrade");
        }
    }

    private void splitCard(D item, List<BaseCardModelWrapper<D>> output) {
        ITemplateManager targetManager;
        // When neither manager supports the id, the card's own templateId is overwritten with
        // upgradeTemplateId, so the caller's object is changed, and the primary manager is used
        // anyway.
        if (secondaryTemplateManager.supportTheTemplate(item.getTemplateId(), source)) {
            targetManager = secondaryTemplateManager;
        } else if (primaryTemplateManager.supportTheTemplate(item.getTemplateId(), source)) {
            targetManager = primaryTemplateManager;
        } else {
            SocialLogger.error("cawd", "Unsupported templateId: " + item.getTemplateId());
            item.setTemplateId(upgradeTemplateId);
            targetManager = primaryTemplateManager;
        }

        NativeTemplateEntity entity = targetManager.getNativeTemplateEntity(item.getTemplateId(), this.source, null);
        // A card with no template entity yields zero cells but is still indexed by splitList, with
        // a splitCount of 0.
        if (entity == null) {
            return;
        }

        // Counts only the cells that carry a cell style, so skipped metas and unstyled cells use
        // no number; for example a skipped TOP then two styled MIDDLE cells get indexes 0 and 1.
        int index = 0;
        for (NativeTemplateMeta templateMeta : entity.getNativeTemplateMetas()) {
            // Member cards get no divider cell
            if (templateMeta.getCardSplittingType() == TypeHelper.CardSplittingType.DIVIDER
                    && item.isMemberCard()) {
                continue;
            }

            // In these scenes, drop the top bar and bottom panel cells of cards that have none
            if ("home".equals(source) ||
                    "personalProfile".equals(source) ||
                    "publicPlatform".equals(source) ||
                    "circle".equals(source) ||
                    "timeline".equals(source) ||
                    "publicPlatform_s".equals(source) ||
                    "home_notification_more".equals(source)) {
                // A BOTTOM cell is always kept for cards on the upgrade template, even when they
                // have no bottom operation panel.
                if ((templateMeta.getCardSplittingType() == TypeHelper.CardSplittingType.TOP && !item.hasTopTitleTopBar())
                        || (templateMeta.getCardSplittingType() == TypeHelper.CardSplittingType.BOTTOM && !TextUtils.equals(item.getTemplateId(), upgradeTemplateId) && !item.hasBottomOperationPanel())) {
                    continue;
                }
            }
            BaseCardModelWrapper<D> wrapper = new BaseCardModelWrapper<>();
            wrapper.cardData = item;
            wrapper.cardTemplateMeta = templateMeta;
            
            // Number the cells that carry a cell style
            if (wrapper.getCellStyleMetaData() != null) {
                CellStyleMetaData layoutStyleGroup = wrapper.getCellStyleMetaData();
                layoutStyleGroup.setIndex(index++);
				
				// Exposure weight of the middle cells on the home list
				if(templateMeta.getCardSplittingType() == TypeHelper.CardSplittingType.MIDDLE){
                    // On home, presetA5 cells of view type 49 get weight 0.5 and its other middle
                    // cells 0; middle cells of every other template get 1.0. Scenes other than
                    // home set no weight.
                    if("home".equals(source)){
                        if("presetA5".equals(item.getTemplateId())){
                            if(templateMeta.getCardViewType() == 49){
                                wrapper.getCellStyleMetaData().setExposureWeight(0.5F);
                            }else {
                                wrapper.getCellStyleMetaData().setExposureWeight(0.0F);
                            }
                        }else{
                            wrapper.getCellStyleMetaData().setExposureWeight(1.0F);
                        }
                    }
                }
            }

            if (templateMeta.getCardTemplateLoadType() == TypeHelper.TemplateType.MIST) {
                wrapper.templateType = TypeHelper.TemplateType.MIST;
            } else {
                wrapper.templateType = TypeHelper.TemplateType.NATIVE;
            }

            wrapper.source = source;
            output.add(wrapper);
        }
    }

    /**
     * Splits each card and appends its cells to splitData, recording positions shifted by the
     * given offsets so the result can later be placed inside a larger list.
     */
    private void splitList(List<D> sourceData, List<BaseCardModelWrapper<D>> splitData, int sourceOffset, int splitOffset, HashMap<String, IndexEntry> indexByKey) {
        List<BaseCardModelWrapper<D>> temp = new RangeRomveList<>();
        for (int i = 0; i < sourceData.size(); i++) {
            D item = sourceData.get(i);
            if (item == null) {
                // Null cards get no cells and no entry, but i still advances, so sourceIndex keeps
                // matching the list, nulls included.
                continue;
            }

            IndexEntry indexInfo = new IndexEntry();
            indexInfo.sourceIndex = i + sourceOffset;

            splitCard(item, temp);

            // Read before addAll, so this is the position of the card's first cell.
            indexInfo.splitIndex = splitOffset + splitData.size();
            indexInfo.splitCount = temp.size();

            // A duplicate unique id overwrites the earlier entry, while the cells of both cards
            // stay in splitData.
            indexByKey.put(item.getUniqueId(), indexInfo);

            splitData.addAll(temp);
            temp.clear();
        }
    }

    public synchronized void addListHead(List<D> list) {
        if (list.isEmpty()) {
            return;
        }

        List<BaseCardModelWrapper<D>> tmpSplitData = new RangeRomveList<>();
        HashMap<String, IndexEntry> tmpIndexByKey = new HashMap<>();

        // The new cards are indexed from 0 into a separate map, so the shift below moves only the
        // existing entries.
        splitList(list, tmpSplitData, 0, 0, tmpIndexByKey);

        int sourceIndexStep = list.size();
        int splitIndexStep = tmpSplitData.size();
        
        // For example, prepending 2 cards that yield 5 cells moves a card at source 0, cell 0 to
        // source 2, cell 5.
        for (Entry<String, IndexEntry> entry : indexByKey.entrySet()) {
            IndexEntry indexEntry = entry.getValue();
            indexEntry.sourceIndex += sourceIndexStep;
            indexEntry.splitIndex += splitIndexStep;
        }

        indexByKey.putAll(tmpIndexByKey);
        sourceData.addAll(0, list);
        splitData.addAll(0, tmpSplitData);
    }

    public synchronized void addListTail(List<D> list) {
        if (list.isEmpty()) {
            return;
        }

        int fromSourceIndex = sourceData.size();
        int formSplitIndex = splitData.size();

        RangeRomveList<BaseCardModelWrapper<D>> tmpSplitData = new RangeRomveList<>();
        // Offsets are the current sizes, so new entries go straight into indexByKey with no
        // shifting needed.
        splitList(list, tmpSplitData, fromSourceIndex, formSplitIndex, indexByKey);

        sourceData.addAll(list);
        splitData.addAll(tmpSplitData);
    }

    public synchronized void addUnderTopCards(List<D> list) {
        if (list.isEmpty()) {
            return;
        }

        int fromSourceIndex;
        int fromSplitIndex;

        // Stops at the first card that is not a top card; a null card ends the search
        D firstNotTopcard = null;
        for (int i = 0; i < sourceData.size(); i++) {
            firstNotTopcard = sourceData.get(i);
            if (firstNotTopcard == null || !firstNotTopcard.isTopCard()) {
                break;
            }
            firstNotTopcard = null;
        }

        // If no non-top card was found, including when the search stopped at a null card, the new
        // cards are appended at the end; if the card found has no index entry, they go at the
        // head.
        if (firstNotTopcard != null) {
            IndexEntry indexEntry = indexByKey.get(firstNotTopcard.getUniqueId());
            if (indexEntry != null) {
                fromSourceIndex = indexEntry.sourceIndex;
                fromSplitIndex = indexEntry.splitIndex;
            } else {
                fromSourceIndex = 0;
                fromSplitIndex = 0;
            }
        } else {
            fromSourceIndex = sourceData.size();
            fromSplitIndex = splitData.size();
        }

        List<BaseCardModelWrapper<D>> tmpSplitData = new RangeRomveList<>();
        HashMap<String, IndexEntry> tmpIndexByKey = new HashMap<>();

        splitList(list, tmpSplitData, fromSourceIndex, fromSplitIndex, tmpIndexByKey);

        int sourceIndexStep = list.size();
        int splitIndexStep = tmpSplitData.size();

        // Only entries at or after the insertion point move. With [T1, T2, A] and A at source 2,
        // cell 5, inserting 2 cards with 3 cells puts them at source 2 and 3, cells 5 to 7, and
        // moves A to source 4, cell 8.
        for (Entry<String, IndexEntry> entry : indexByKey.entrySet()) {
            IndexEntry indexEntry = entry.getValue();
            if (indexEntry.sourceIndex >= fromSourceIndex) {
                indexEntry.sourceIndex += sourceIndexStep;
                indexEntry.splitIndex += splitIndexStep;
            }
        }

        indexByKey.putAll(tmpIndexByKey);
        sourceData.addAll(fromSourceIndex, list);
        splitData.addAll(fromSplitIndex, tmpSplitData);
    }

    public synchronized void clearDataSource() {
        if (sourceData != null) {
            sourceData.clear();
        }

        indexByKey.clear();
        splitData.clear();
    }

    public synchronized D getItemByKey(String key) {
        IndexEntry indexEntry = indexByKey.get(key);
        if (indexEntry == null) {
            return null;
        }

        D item = null;
        // Returns the card through its first cell, so a card that is indexed but has zero cells
        // gives null.
        if (indexEntry.splitCount > 0 && indexEntry.splitIndex < splitData.size()) {
            item = splitData.get(indexEntry.splitIndex).cardData;
        }
        return item;
    }

    /**
     * Returns the internal source data directly.
     * <b>Notice:</b> If the users modified the source data data
     * should be re split by {@link #splitDataSource}, or the data consistency may be unexpect.
     *
     * @return the source data sets.
     */
    public synchronized List<D> getSourceData() {
        return sourceData;
    }

    public synchronized List<BaseCardModelWrapper<D>> getSplitData() {
        return splitData;
    }

    /**
     * Returns the consecutive cell positions the card owns: null if it is not indexed, an empty
     * array if it has no cells.
     */
    public synchronized int[] getSplitIndex(D data) {
        IndexEntry indexEntry = indexByKey.get(data.getUniqueId());
        if (indexEntry == null) {
            return null;
        }

        int[] splitIndexes = new int[indexEntry.splitCount];
        for (int i = 0; i < indexEntry.splitCount; i++) {
            splitIndexes[i] = indexEntry.splitIndex + i;
        }
        return splitIndexes;
    }

    public synchronized boolean hasIndex(String key) {
        return indexByKey.containsKey(key);
    }

    /**
     * Returns up to num cards before the given one, nearest first, possibly including null
     * entries; null if the card is not indexed, an empty list if num is 0 or less.
     */
    public synchronized List<D> queryBeforeCards(D source, int num) {
        if (source == null) {
            return null;
        }

        List<D> results = null;
        IndexEntry indexEntry = indexByKey.get(source.getUniqueId());

        if (indexEntry != null) {
            results = new ArrayList<>();
            for (int i = 1; i <= num; i++) {
                int index = indexEntry.sourceIndex - i;
                if (index < 0 || index >= sourceData.size()) {
                    break;
                }
                results.add(sourceData.get(index));
            }
        }

        return results;
    }

    /**
     * Like queryBeforeCards, but walks forward in ascending order and stops at the end of the
     * list.
     */
    public synchronized List<D> queryNextCards(D source, int num) {
        if (source == null) {
            return null;
        }

        List<D> results = null;
        IndexEntry indexEntry = indexByKey.get(source.getUniqueId());

        if (indexEntry != null) {
            results = new ArrayList<>();
            for (int i = 1; i <= num; i++) {
                int index = indexEntry.sourceIndex + i;
                if (index < 0 || index >= sourceData.size()) {
                    break;
                }
                results.add(sourceData.get(index));
            }
        }

        return results;
    }

    public synchronized void removeAfterFromSource(D data) {
        IndexEntry indexEntry = indexByKey.get(data.getUniqueId());
        if (indexEntry == null) {
            return;
        }

        // Walks from the end backwards so each remove leaves the positions still to visit
        // unchanged.
        for (int i = sourceData.size() - 1; i > indexEntry.sourceIndex; i--) {
            D item = sourceData.get(i);
            if (item != null) {
                indexByKey.remove(item.getUniqueId());
            }
            sourceData.remove(i);
        }
        // Removes every cell after the card's own run; removeInRange skips the call when nothing
        // follows.
        splitData.removeInRange(indexEntry.splitIndex + indexEntry.splitCount, splitData.size());
    }

    public synchronized void removeFromSource(D data) {
        IndexEntry indexEntry = indexByKey.get(data.getUniqueId());

        if (indexEntry != null) {
            for(int i = 0; i < indexEntry.splitCount; i++ ) {
                // Removing at the same position each time works because each removal shifts the
                // next cell of the run into that slot.
                splitData.remove(indexEntry.splitIndex);
            }

            sourceData.remove(indexEntry.sourceIndex);
            indexByKey.remove(data.getUniqueId());

            // For example, removing a card at source 1 with 3 cells from cell 2 moves the next
            // card from source 2, cell 5 to source 1, cell 2.
            Set<Entry<String, IndexEntry>> entrySet = indexByKey.entrySet();
            for (Entry<String, IndexEntry> entry : entrySet) {
                IndexEntry value = entry.getValue();
                if (value.sourceIndex > indexEntry.sourceIndex) {
                    value.sourceIndex--;
                }
                if (value.splitIndex > indexEntry.splitIndex) {
                    value.splitIndex -= indexEntry.splitCount;
                }
            }
        }
    }

    public synchronized void removeFromSource(List<D> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (D item : list) {
            removeFromSource(item);
        }
    }

    /**
     * Wraps a single card in a list; null gives an empty source list.
     */
    public synchronized void splitDataSource(D list) {
        List<D> datas = new ArrayList<>();
        if (list != null) {
            datas.add(list);
        }

        splitDataSource(datas);
    }

    /**
     * Rebuilds everything from scratch: clears the index and cells, then splits the whole list
     * from position 0.
     */
    public synchronized void splitDataSource(List<D> list) {
        this.sourceData = list;
        if (sourceData == null) {
            sourceData = new RangeRomveList<>();
        }

        indexByKey.clear();
        splitData.clear();

        splitList(sourceData, splitData, 0, 0, indexByKey);
    }

    public synchronized boolean updateCardData(D data) {
        if (data == null) {
            return false;
        }

        List<D> list = new ArrayList<>();
        list.add(data);
        return updateCardData(list);
    }

    /**
     * @return true if the split cell count of any updated card changed
     */
    public synchronized boolean updateCardData(List<D> list) {
        if (list.isEmpty()) {
            return false;
        }

        boolean ret = false;
        for (D item : list) {
            // Cards that are not already indexed are skipped, so this never adds cards.
            IndexEntry indexEntry = indexByKey.get(item.getUniqueId());
            if (indexEntry == null) {
                continue;
            }

            // replace the source data
            sourceData.remove(indexEntry.sourceIndex);
            sourceData.add(indexEntry.sourceIndex, item);

            RangeRomveList<BaseCardModelWrapper<D>> tmp = new RangeRomveList<>();
            splitCard(item, tmp);
            // With an unchanged cell count the existing wrappers are kept, including their
            // template meta, style and template type, and only their card reference is switched.
            if (indexEntry.splitCount == tmp.size()) {
                for (int i = 0; i < indexEntry.splitCount; i++) {
                    int index = indexEntry.splitIndex + i;
                    BaseCardModelWrapper<D> ic = splitData.get(index);
                    ic.cardData = item;
                }
            } else {
                // For example, a card going from 3 cells to 5 gives a step of 2, and every card
                // after it has its splitIndex raised by 2; source positions do not change.
                int indexStep = tmp.size() - indexEntry.splitCount;
                // remove the old card template list, and insert a new list
                splitData.removeInRange(indexEntry.splitIndex, indexEntry.splitIndex + indexEntry.splitCount);
                splitData.addAll(indexEntry.splitIndex, tmp);

                indexEntry.splitCount = tmp.size();
                Set<Entry<String, IndexEntry>> entries = indexByKey.entrySet();
                for (Entry<String, IndexEntry> entry : entries) {
                    IndexEntry value = entry.getValue();
                    if (value.sourceIndex > indexEntry.sourceIndex) {
                        value.splitIndex += indexStep;
                    }
                }
                ret = true;
            }
        }

        return ret;
    }

    public synchronized void updateSourceData(D data) {
        // Delegates to updateCardData and drops its result.
        updateCardData(data);
    }

    public synchronized void updateSourceData(List<D> list) {
        updateCardData(list);
    }

    /**
     * Where one card lives: its position in sourceData, the position of its first cell in
     * splitData, and how many cells it owns.
     */
    private final class IndexEntry {
        int sourceIndex;
        int splitIndex;
        int splitCount;
    }

    public class RangeRomveList<E> extends ArrayList<E> {

        /**
         * Exposes ArrayList's protected removeRange and does nothing when fromIndex is not below
         * size(); toIndex must still lie between fromIndex and size().
         */
        public void removeInRange(int fromIndex, int toIndex) {
            if (fromIndex < size()) {
                removeRange(fromIndex, toIndex);
            }
        }

    }

}
