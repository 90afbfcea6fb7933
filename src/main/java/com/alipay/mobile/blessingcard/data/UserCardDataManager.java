/*
 * Keeps the user's card state as a lazily created singleton whose storage chains a reference
 * storage, the security cache storage and a built-in storage. It stores the home RPC answer as
 * three pieces: the cards, the fusion card and a trimmed copy of the response. It patches them
 * after the huahua open RPC and keeps client flags as "true"/"false" or number strings. Card edits
 * arrive as DataChangeEvent objects on the event bus on the UI thread. handleDataChangedEvent
 * routes each type to changeCards or the limit scrape list, which copy the stored list, apply the
 * edit, store it back and may notify "userCards". clear unregisters the subscriber, so the next
 * getInstance builds and registers a new one.
 */
package com.alipay.mobile.blessingcard.data;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuahuaOpenCardResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaUnWinPrizeModelPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.blessingcard.component.ArrayQuery;
import com.alipay.mobile.blessingcard.component.DataChangeEvent;
import com.alipay.mobile.blessingcard.component.IFieldGetter;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.model.LocalLimitScrapeCardModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户卡片相关的数据管理器
 *
 */
public class UserCardDataManager extends BaseDataManager implements IEventSubscriber {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UserCardDataManager instance;

    private UserCardDataManager() {
        // The three storages are chained in this order into one composed storage, which becomes
        // the inherited storage field used by every get and set here.
        ComposeDataStorage composeDataStorage = new ComposeDataStorage();
        composeDataStorage.addDataStorage(new ReferenceStorage());
        composeDataStorage.addDataStorage(new SecurityCacheStorage());
        composeDataStorage.addDataStorage(new BuildInDataStorage());

        storage = composeDataStorage;

        // 注册事件总线
        EventBusHelper.getManager().register(this, ThreadMode.UI, "event_user_card_data_changed");
    }

    /**
     * 获取实例
     */
    public static UserCardDataManager getInstance() {
        // The unlocked check keeps later calls cheap; the second check inside the lock stops two
        // racing threads from each building and registering an instance.
        if (instance == null) {
            synchronized (UserCardDataManager.class) {
                if (instance == null) {
                    instance = new UserCardDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除数据管理器，注意，这个方法也清除了事件总线的订阅，再次调用时，需要重新订阅一次
     */
    public static synchronized void clear() {
        // Synchronized on the class, the same monitor getInstance locks, so a clear cannot
        // interleave with the creation of a new instance.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * 取消事件总线订阅并释放实例
     */
    private void destroy() {
        // Unregisters the same event name the constructor registered, so a cleared instance stops
        // receiving card edits.
        EventBusHelper.getManager().unregister(this, "event_user_card_data_changed");
        instance = null;
    }

    @Override
    public final String getSourceName() {
        return "dataManagerUserCard";
    }

    /**
     * 更新数据
     */
    public final synchronized void updateFromRpc(WufuHomeInitResPB wufuHomeInitResPB) {
        // 保存出去
        List<CardModelVoPB> cardModels = wufuHomeInitResPB.cardModels;
        // Cards and fusion card get their own keys, and the response is saved without them, so
        // each piece is read back separately.
        FiveCardModelVoPB fiveCardModelVoPB = wufuHomeInitResPB.fiveCardModel;
        // 卡片信息
        setUserCards(cardModels);
        // 五福合成卡片
        set("userFusionCard", fiveCardModelVoPB);
        // 保存RPC结果
        set("initRpcResponse", cloneSaveInitResponse(wufuHomeInitResPB));
    }

    /**
     * 设置用户的卡片信息
     */
    private synchronized void setUserCards(List<CardModelVoPB> userCards) {
        set("userCards", userCards);
    }

    /**
     * 获取用户卡片信息
     */
    public final List<CardModelVoPB> getUserCards() {
        // The anonymous TypeReference subclass keeps the generic List<CardModelVoPB> type for
        // fastjson to rebuild the list.
        return getByReference("userCards", new TypeReference<List<CardModelVoPB>>() {});
    }

    /**
     * 获取rpc返回
     */
    public final WufuHomeInitResPB getInitRpcResponse() {
        return getByClass("initRpcResponse", WufuHomeInitResPB.class);
    }

    /**
     * 从开奖更新数据
     */
    public final synchronized void updateFromHuaOpenRPC(WufuHuahuaOpenCardResPB open) {
        // Without huaWinModelVo neither the cards nor the stored response are changed.
        if (open.huaWinModelVo == null) {
            LogCatUtil.info("BlessingCard", "update huahua data by open rpc, huaWinModelVo is null");
            return;
        }

        HuaWinModelVoPB huaWinModelVoOpen = open.huaWinModelVo;
        // 从新的数据中获取五福卡信息
        List<CardModelVoPB> curCards = getUserCards();
        // 开奖的卡片id
        Set<String> winCardIds = huaWinModelVoOpen.winCardIds == null ? new HashSet<String>() : new HashSet<>(huaWinModelVoOpen.winCardIds);

        // A missing stored list is iterated as empty. Each card whose template id is "4001" gets a
        // fresh HuaWinModelVoPB marked opened, replacing any earlier one.
        for (CardModelVoPB modelVo : curCards == null ? new ArrayList<CardModelVoPB>() : curCards) {
            if ("4001".equals(modelVo.cardTemplateId)) {
                modelVo.huaWinModelVo = new HuaWinModelVoPB();
                // Example: with winCardIds {a}, card a gets winflag "true" and no unwon list,
                // while card b gets "false" and copies of the RPC's unwon prizes.
                if (winCardIds.contains(modelVo.cardId)) {
                    // 开过奖
                    modelVo.huaWinModelVo.isHuahuaOpen = true;
                    // 无未中奖的项目
                    modelVo.huaWinModelVo.winflag = "true";
                } else {
                    modelVo.huaWinModelVo.isHuahuaOpen = true;
                    modelVo.huaWinModelVo.winflag = "false";

                    // 进行未中奖项的更新
                    List<HuaUnWinPrizeModelPB> huaUnWinPrizeModelPBList = new ArrayList<>();
                    if (open.huaWinModelVo.huaUnWinPrizeModelList != null) {
                        for (HuaUnWinPrizeModelPB b : open.huaWinModelVo.huaUnWinPrizeModelList) {
                            // Each card gets its own copies with hasSplit reset to false, so later
                            // edits to one card's list touch neither other cards nor the RPC
                            // objects.
                            HuaUnWinPrizeModelPB huaUnWinPrizeModelPB = new HuaUnWinPrizeModelPB();
                            huaUnWinPrizeModelPB.hasSplit = false;
                            huaUnWinPrizeModelPB.count = b.count;
                            huaUnWinPrizeModelPB.prizeName = b.prizeName;
                            huaUnWinPrizeModelPB.prizeType = b.prizeType;
                            huaUnWinPrizeModelPB.unit = b.unit;
                            huaUnWinPrizeModelPBList.add(huaUnWinPrizeModelPB);
                        }
                    }
                    modelVo.huaWinModelVo.huaUnWinPrizeModelList = huaUnWinPrizeModelPBList;

                }
            }
        }
        // 更新用户卡片信息
        if (curCards != null) {
            // Only written when a stored list was read; the loop changed those same card objects
            // in place.
            setUserCards(curCards);
        }
        // 再更新接口结果
        WufuHomeInitResPB lastResult = getInitRpcResponse();
        // Only an already stored response is patched; when none exists, the open result is not
        // saved as one.
        if (lastResult != null) {
            lastResult.huaWinModelVo = huaWinModelVoOpen;
            set("initRpcResponse", lastResult);
        }
    }

    /**
     * 保存数据
     */
    private WufuHomeInitResPB cloneSaveInitResponse(WufuHomeInitResPB all) {
        // 1.克隆一份整体消息出来
        WufuHomeInitResPB wufuHomeInitResPB = new WufuHomeInitResPB();

        // 2.从整体信息中挑选必要的部分
        wufuHomeInitResPB.success = all.success;
        wufuHomeInitResPB.code = all.code;
        // Cards, templates, result view and follow action are left null, so the saved response
        // holds only flags, counters and the huahua result; the cards live under "userCards"
        // instead.
        wufuHomeInitResPB.cardModels = null; // cardModels
        wufuHomeInitResPB.cardTemplateVos = null; // card template
        wufuHomeInitResPB.resultView = null;
        wufuHomeInitResPB.followAction = null;
        wufuHomeInitResPB.canBeg = all.canBeg;
        wufuHomeInitResPB.canSend = all.canSend;
        wufuHomeInitResPB.canSplit = all.canSplit;
        wufuHomeInitResPB.hasSplit = all.hasSplit;
        wufuHomeInitResPB.canTransfer = all.canTransfer;
        wufuHomeInitResPB.canZhan = all.canZhan;
        wufuHomeInitResPB.collectedNum = all.collectedNum;
        wufuHomeInitResPB.topAmountMsg = all.topAmountMsg;
        wufuHomeInitResPB.wufuProVersion = all.wufuProVersion;
        wufuHomeInitResPB.huahuaCollectedNum = all.huahuaCollectedNum;
        wufuHomeInitResPB.rankingTag = all.rankingTag;
        wufuHomeInitResPB.hasHelperUrl = all.hasHelperUrl;
        wufuHomeInitResPB.hasHuabeiButton = all.hasHuabeiButton;
        wufuHomeInitResPB.canHuahuaSendAndBeg = all.canHuahuaSendAndBeg;
        wufuHomeInitResPB.fakeAutoFusionFlag = all.fakeAutoFusionFlag;
        wufuHomeInitResPB.huaWinModelVo = all.huaWinModelVo;
        wufuHomeInitResPB.delayTimestamp = all.delayTimestamp;

        return wufuHomeInitResPB;
    }

    /**
     * 更新卡片数据
     */
    private synchronized List<CardModelVoPB> changeCards(List<CardModelVoPB> toAddCards, String operation) {
        // Wraps the single operation in a one-element list, which the list overload then applies
        // to every card.
        List<String> operations = new ArrayList<>();
        operations.add(operation);

        return changeCards(toAddCards, operations);
    }
    /**
     * 更新卡片数据
     */
    private synchronized List<CardModelVoPB> changeCards(List<CardModelVoPB> toAddCards, List<String> operations) {
        final IFieldGetter<CardModelVoPB, String> idGetter = new IFieldGetter<CardModelVoPB, String>() {
            @Override
            public String getField(CardModelVoPB item) {
                return item.cardId;
            }
        };
        boolean multipleOp = operations.size() > 1;

        // Works on a copy of the stored list, so nothing is saved unless the set call below is
        // reached.
        List<CardModelVoPB> cardModelVoPBList = new ArrayList<>();
        List<CardModelVoPB> currentCards = getUserCards();
        if (currentCards != null) {
            cardModelVoPBList.addAll(currentCards);
        }
        boolean same = false;

        for (int i = 0; i < toAddCards.size(); i++) {
            CardModelVoPB toAddCard = toAddCards.get(i);
            // 取得对应的操作
            String operation;
            // With several operations, card i takes operation i and any extra cards reuse the last
            // one; e.g. operations [add, remove] and three cards give add, remove, remove.
            if (multipleOp) {
                // 操作的i 可能超过的列表
                operation = i < operations.size() ? operations.get(i) : operations.get(operations.size() - 1);
            } else {
                operation = operations.get(0);
            }

            // 对应的卡
            int findOld = ArrayQuery.indexOf(cardModelVoPBList, toAddCard.cardId, idGetter);
            CardModelVoPB oldCard = null;
            if (findOld >= 0) {
                oldCard = cardModelVoPBList.get(findOld);
            }

            if (oldCard != null) {
                LogCatUtil.info("BlessingCard", "changeCards iterate:findCard:" + CommonUtil.printString(oldCard.cardId) + ",templateId=" + CommonUtil.printString(oldCard.cardTemplateId));
            } else {
                LogCatUtil.info("BlessingCard", "changeCards iterate:not find card!");
            }

            // 获取操作
            if (TextUtils.equals("op_add_cards", operation)) {
                // A different object with the same cardId replaces the old one and moves to the
                // end of the list; the same object stays where it is, and a new id is appended.
                if (oldCard != null && oldCard != toAddCard) {
                    cardModelVoPBList.remove(oldCard);
                    cardModelVoPBList.add(toAddCard);
                    same = true;
                    LogCatUtil.info("BlessingCard", "op=addCard,先删除再新增");
                } else {
                    if (oldCard == null) {
                        cardModelVoPBList.add(toAddCard);
                    }
                    same = true;
                    LogCatUtil.info("BlessingCard", "op=addCard");
                }
            } else if (TextUtils.equals("op_remove_cards", operation)) {
                // Removing an id that is not stored changes nothing and leaves same untouched.
                if (oldCard != null) {
                    cardModelVoPBList.remove(oldCard);
                    same = true;
                    LogCatUtil.info("BlessingCard", "op=removeCard");
                }
            } else if (TextUtils.equals("op_update_cards", operation)) {
                if (oldCard != null) {
                    // Update keeps the card's position, unlike add, and an unknown id is ignored
                    // rather than added.
                    cardModelVoPBList.set(findOld, toAddCard);
                    same = true;
                    LogCatUtil.info("BlessingCard", "op=updateCard");
                }
            }

        }

        // same turns true on any matching add, remove or update, even when the object was already
        // present; only then is the list stored.
        if (same) {
            LogCatUtil.info("BlessingCard", "changeCards:result:" + cardModelVoPBList);
            // 有发生更新
            set("userCards", cardModelVoPBList);
        } else {
            LogCatUtil.info("BlessingCard", "changeCards:no changed");
        }

        // The working copy is returned even when nothing was stored; handleDataChangedEvent passes
        // it on as the notified value.
        return cardModelVoPBList;
    }

    /**
     * 获取boolean值，未设置时为false
     */
    /** When the scratch-card tips were last reset (ms); 0 before the first reset. */
    public final long getGuaGuaTipsResetTime() {
        // Read through getLongValue, so a missing or unparsable value comes back as 0.
        return getLongValue("guaGuaTipsResetTime");
    }

    public final void setGuaGuaTipsResetTime(long time) {
        set("guaGuaTipsResetTime", String.valueOf(time));
    }

    /**
     * Only the exact stored string "true" gives true; "false", "TRUE", an empty string or a
     * missing key all give false.
     */
    public final boolean getBooleanValue(String key) {
        boolean bv = false;
        String stringValue = getString(key);
        if (!TextUtils.isEmpty(stringValue)) {
            bv = TextUtils.equals("true", stringValue);
        }

        return bv;
    }

    /**
     * 获取long值
     */
    public final long getLongValue(String key) {
        // Example: "12345" gives 12345, while "abc" or a number too large for a long throws, is
        // logged, and leaves 0.
        long longValue = 0;
        String stringValue = getString(key);
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                longValue = Long.valueOf(stringValue);
            } catch (Exception e) {
                LogCatUtil.warn("BlessingCard", e);
            }
        }
        return longValue;
    }

    /**
     * 标记已完成AutoFuse动画
     */
    public final void setAutoFuseAnimationShowned() {
        setBooleanValue("client_show_auto_fuse_animation");
    }

    /** Whether the auto fuse animation has been shown (setAutoFuseAnimationShowned's mark). */
    public final boolean isAutoFuseAnimationShowed() {
        return getBooleanValue("client_show_auto_fuse_animation");
    }

    /** The fusion (five) card stored with the last home answer ("userFusionCard"). */
    public final FiveCardModelVoPB getUserFusionCard() {
        return getByClass("userFusionCard", FiveCardModelVoPB.class);
    }

    /** Reads the stored cards, fusion card and home answer once, so the page's first render finds them loaded. */
    public final void preloadData() {
        getUserCards();
        getUserFusionCard();
        getInitRpcResponse();
    }

    /** Whether the activity's first-entry dialog is still to be shown (until setShowFuActivityDialog(false)). */
    public final boolean isShowFuActivityDialog() {
        // The stored key records that the dialog was shown, so a missing key means it is still to
        // be shown.
        return !getBooleanValue("client_fu_activity_dialog_shown");
    }

    /**
     * show true writes "false" and show false writes "true", to be read back inverted by
     * isShowFuActivityDialog.
     */
    public final void setShowFuActivityDialog(boolean show) {
        set("client_fu_activity_dialog_shown", show ? "false" : "true");
    }

    /** Whether the flower card's lottery dialog has been shown. */
    public final boolean isHuaHuaLotteryDialogShowed() {
        return getBooleanValue("client_huahua_lottery_dialog_shown");
    }

    public final void setHuaHuaLotteryDialogShown() {
        setBooleanValue("client_huahua_lottery_dialog_shown");
    }

    /** Drops the client's own marks (shown dialogs and animations), as after a new activity version. */
    public final void removeClientData() {
        // After removal each matching getter reads false again, so isShowFuActivityDialog returns
        // true.
        remove("client_show_auto_fuse_animation");
        remove("client_fu_activity_dialog_shown");
        remove("client_huahua_lottery_dialog_shown");
    }

    /**
     * 设置boolean值为true
     */
    public final void setBooleanValue(String key) {
        set(key, "true");
    }

    @Override
    public void onEvent(String event, Object param) {
        // Events with another name, or whose param is not a DataChangeEvent, are ignored.
        if (TextUtils.equals(event, "event_user_card_data_changed")) {
            if (param instanceof  DataChangeEvent) {
                LogCatUtil.info("BlessingCard", "收到事件:" + event);
                DataChangeEvent dataChangeEvent = (DataChangeEvent) param;
                handleDataChangedEvent(dataChangeEvent, true);
            }
        }
    }

    /**
     * 处理数据事件
     * @param event
     */
    private void handleDataChangedEvent(DataChangeEvent event, boolean notifyData) {
        boolean notifyChanged = false;
        Object value = null;
        // The three single-operation types apply event.type to every card in event.data, and the
        // resulting list becomes the notified value.
        if (TextUtils.equals("op_add_cards", event.type) || TextUtils.equals("op_remove_cards", event.type) || TextUtils.equals("op_update_cards", event.type)) {
            // 更新卡片数据
            List<CardModelVoPB> toAddCards = (List<CardModelVoPB>) event.data;
            value = changeCards(toAddCards, event.type);
            notifyChanged = true;
        } else if (TextUtils.equals("op_batch", event.type)) {
            // 批量操作
            List<DataChangeEvent> list = (List<DataChangeEvent>) event.data;
            // Nested events are handled with notifyData false, so a whole batch sends at most one
            // notification, with a placeholder value.
            for (DataChangeEvent ch : list) {
                // 不要通知了
                handleDataChangedEvent(ch, false);
            }
            value = new Object();
            notifyChanged = true;
        } else if (TextUtils.equals("op_wanneng_transfer", event.type)) {
            List<DataChangeEvent> list = (List<DataChangeEvent>) event.data;
            List<CardModelVoPB> modlesAdd = new ArrayList<>();
            List<String> operations = new ArrayList<>();

            // Each nested event carries one card and its own operation, so one transfer can remove
            // one card and add another in a single stored write.
            for (DataChangeEvent ch : list) {
                modlesAdd.add((CardModelVoPB) ch.data);
                // 操作
                operations.add(ch.type);
            }

            changeCards(modlesAdd, operations);


            value = new Object();
            notifyChanged = true;
        } else if (TextUtils.equals("op_set_fusion_card", event.type)) {
            // 设置合成卡
            set("userFusionCard", (FiveCardModelVoPB) event.data);
            notifyChanged = true;
        } else if (TextUtils.equals("op_set_card_status", event.type)) {
            // 设置卡状态
            set("initRpcResponse", (WufuHomeInitResPB) event.data);
            notifyChanged = true;
        } else if (TextUtils.equals("op_add_limit_scrape_card", event.type)) {
            LocalLimitScrapeCardModel limitScrapeCardModel = (LocalLimitScrapeCardModel) event.data;
            // notifyChanged stays false here, so this type notifies only when the extras ask for
            // it.
            changeNetLimitScrapeCard(limitScrapeCardModel);
        }

        // 通知变化。
        if (notifyData) {
            // 根据addition中的参数，判断是否需要通知
            boolean refreshIndexPageUseLocal = false;
            // An explicit refreshIndexPageUseLocal extra overrides the default, which is whether
            // the type set notifyChanged; unknown types therefore notify only when the extra is
            // true.
            if (event.extras != null && event.extras.get("refreshIndexPageUseLocal") != null) {
                refreshIndexPageUseLocal = (Boolean) event.extras.get("refreshIndexPageUseLocal");
            } else {
                refreshIndexPageUseLocal = notifyChanged;
            }

            if (refreshIndexPageUseLocal) {
                // value stays null for the fusion card and card status events, and listeners
                // always get the "userCards" key.
                notifyChanged("userCards", value);
            }
        }
    }


    /**
     * 获取局限开奖
     */
    public final List<LocalLimitScrapeCardModel> getLocalLimitScrapeCards() {
        // Stored separately from the cards under "net_limit_scrape_cards";
        // changeNetLimitScrapeCard adds or replaces its entries.
        return getByReference("net_limit_scrape_cards", new TypeReference<List<LocalLimitScrapeCardModel>>() {});
    }

    /**
     * 卡片更改。改动一般支队一个卡进行处理
     */
    private synchronized List<LocalLimitScrapeCardModel> changeNetLimitScrapeCard(LocalLimitScrapeCardModel limitScrapeCardModel) {
        final IFieldGetter<LocalLimitScrapeCardModel, String> idGetter = new IFieldGetter<LocalLimitScrapeCardModel, String>() {
            @Override
            public String getField(LocalLimitScrapeCardModel item) {
                return item.cardId;
            }
        };

        List<LocalLimitScrapeCardModel> cards = new ArrayList<>();
        List<LocalLimitScrapeCardModel> currentCards = getLocalLimitScrapeCards();
        if (currentCards != null) {
            cards.addAll(currentCards);
        }

        // 找出来老卡片
        int findOld = ArrayQuery.indexOf(cards, limitScrapeCardModel.cardId, idGetter);
        LocalLimitScrapeCardModel oldCard = null;
        if (findOld >= 0) {
            oldCard = cards.get(findOld);
        }

        // The passed card replaces any stored card with the same cardId and moves to the end; the
        // list is stored again even when nothing changed.
        if (oldCard != limitScrapeCardModel) {
            if (oldCard != null) {
                // 先删除
                cards.remove(oldCard);
            }
            cards.add(limitScrapeCardModel);
        }

        // 存入数据源
        set("net_limit_scrape_cards", cards);

        return cards;
    }

}
