package com.alipay.mobile.blessingcard.util;

import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards the index page can still scratch, in page order (the page hands their ids over each
 * time it lays out its cards): whether a scratched card has another after it, whether it is the
 * last, and the page position of the card after the one shown, so a losing scratch can move on
 * to the next card.
 */
public class ScrapeNextHelper {

    private static final ScrapeNextHelper INSTANCE = new ScrapeNextHelper();

    private final List<String> scrapeIds = new ArrayList<>();

    private ScrapeNextHelper() {
    }

    public static ScrapeNextHelper getInstance() {
        return INSTANCE;
    }

    /** A new index page: no cards yet. */
    public synchronized void init() {
        scrapeIds.clear();
    }

    /** The scratchable card ids in page order; null: none. */
    public synchronized void setScrapeIds(List<String> ids) {
        scrapeIds.clear();
        if (ids != null) {
            scrapeIds.addAll(ids);
        }
    }

    /** Whether another scratchable card follows this one. */
    public synchronized boolean hasNextCard(String cardId) {
        int index = scrapeIds.indexOf(cardId);
        return index >= 0 && index < scrapeIds.size() - 1;
    }

    /** Whether this is the last scratchable card. */
    public synchronized boolean isLastCard(String cardId) {
        return !scrapeIds.isEmpty() && scrapeIds.get(scrapeIds.size() - 1).equals(cardId);
    }

    /**
     * The page position of the scratchable card after the one at currentPos (in scratch order), or
     * -1 when there is none.
     */
    public synchronized int findNextScrapePosition(int currentPos, List<CardViewModel> cardModels) {
        if (cardModels == null || currentPos < 0 || currentPos >= cardModels.size()) {
            return -1;
        }
        CardViewModel current = cardModels.get(currentPos);
        String currentId = current == null || current.cardModel == null ? null : current.cardModel.getCardId();
        int index = scrapeIds.indexOf(currentId);
        if (index < 0 || index >= scrapeIds.size() - 1) {
            return -1;
        }
        String nextId = scrapeIds.get(index + 1);
        for (int i = 0; i < cardModels.size(); i++) {
            CardViewModel model = cardModels.get(i);
            if (model != null && model.cardModel != null && nextId.equals(model.cardModel.getCardId())) {
                return i;
            }
        }
        return -1;
    }
}
