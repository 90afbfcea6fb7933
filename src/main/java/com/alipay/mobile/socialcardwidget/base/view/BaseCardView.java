/*
 * Base for card views laid out as a vertical linear layout. Construction loads the default image,
 * lets the subclass inflate its layout and installs a whole-card click handler. The container then
 * drives the card through the ICardLifeFacade calls onCardBind, onCardRefresh and
 * onCardForceRefresh. Binding stores the card and its data hash so isHoldSameData can report when
 * a rebind may be skipped. Image loads share a callback that records failed paths and raises a
 * flag, and that flag forces the next hold-data check to return false. The source tag changes how
 * user names are built and how images are loaded.
 */
package com.alipay.mobile.socialcardwidget.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.mist.ICardLifeFacade;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 卡片view的基类
 */
public abstract class BaseCardView extends APLinearLayout implements ICardLifeFacade {


    /**
     * Action handed to the click handler and to BaseCardRouter.jump; it is only stored by
     * setWholeAction while whole-card clicks are not shielded.
     */
    private String wholeAction;

    /**
     * Stays null when the view was built with inflateLayout false.
     */
    protected Drawable mDefaultLoadDrawable;
    protected APImageDownLoadCallback mImgCallback;

    public Context mContext;
    /**
     * When true, setWholeAction makes the card unclickable instead of storing the action, so it
     * must be set before setWholeAction to have any effect.
     */
    protected boolean mShieldWholeClick;
    private CellStyleMetaData cardStyle;
    /**
     * Hash of the card data taken in onCardBind; while it is zero, isHoldSameData always reports
     * that the card must be rebound.
     */
    private int dataHashCode;

    protected CardDataChangedListener mCardDataChangedListener; //卡片修改变化监听器
    protected BaseMenuRouter mMenuRouter;
    protected boolean mReplaceView = false;

    public BaseCard mCardData;//卡片数据
    public CardEventListener mEventListener;
    private boolean needInflate = false;

    /**
     * Set from outside through setCardController; CardContainer reaches each child's controller
     * through getCardController when it rebinds.
     */
    protected ICommonController mCardController;
    private CardWidgetService cardWidgetService;
    private MultimediaImageService imageService;
    /**
     * Shared with ImageLoadCallback, so a failure reported on the callback is seen here by
     * isHoldSameData and getHasFailImg.
     */
    protected AtomicBoolean failImgFlag = new AtomicBoolean(false);
    /**
     * Source paths whose latest load failed; the callback removes a path again after a successful
     * load of it.
     */
    private Set<String> failImgUrls = new HashSet<String>();
    /**
     * Passed to onBindMistIndex after every bind; it stays 1000 unless the AttributeSet
     * constructor reads a value from the layout.
     */
    private int mistIndex = 1000;

    /**
     * 初始化view
     * 
     * @param context
     * @param inflateLayout 是否加载默认图片
     */
    private void initView(Context context, boolean inflateLayout) {
        setOrientation(LinearLayout.VERTICAL);
        // The callback is built from the two fields above, which are already set because field
        // initialisers run before the constructor body.
        mImgCallback = new ImageLoadCallback(failImgUrls, failImgFlag);
        this.mContext = context;
        if (inflateLayout) {
            mDefaultLoadDrawable = getResources().getDrawable(R.drawable.default_image_drawable);
        }
        // This runs inside the base constructor, so a subclass override runs before the subclass's
        // own fields are initialised and must not rely on them.
        inflateLayout(context);
        setOnClickListener(new OnClickListener() {

            // A card still uploading only shows a toast. Otherwise the event listener gets the
            // first chance, and BaseCardRouter.jump runs only when there is no listener or the
            // listener returns false.
            public void onClick(View v) {
                // state 1: 卡片上传中
                if ((mCardData != null) && (mCardData.state == 1)) {
                    CommonUtil.showUploadingToast(mContext);
                } else {
                    if ((mEventListener == null) || !mEventListener.onWholeEventTrigger(mCardData, wholeAction)) {
                        BaseCardRouter.jump(mCardData, wholeAction);
                    }
                }
            }

        });
    }

    public BaseCardView(Context context) {
        super(context);
        initView(context, true);
    }

    public BaseCardView(Context context, boolean inflateLayout) {
        super(context);
        initView(context, inflateLayout);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttr(context, attrs, 0);
        initView(context, true);
    }

    protected abstract void inflateLayout(Context context);

    /**
     * Called from onCardBind after mCardData and the data hash are stored, and before
     * onBindMistIndex.
     */
    protected abstract void bindData(BaseCard cardData, BaseMenuRouter menuRouter,
            CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor);

    /**
     * 富文本刷新
     */
    protected static boolean refreshRichTextView(TextView textView, String content) {
        // Null or empty content hides the view with GONE, which frees its layout space, and
        // returns false. Any other content is rendered through RichTextManager and returns true.
        boolean ret = false;
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
            ret = false;
        } else {
            textView.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setText(textView, content);
            ret = true;
        }
        return ret;
    }

    /**
     * 富文本刷新，invisible
     */
    protected static boolean refreshRichTextView2(TextView textView, String content) {
        // Same as refreshRichTextView, but an empty view is made INVISIBLE and so keeps its space
        // in the layout.
        boolean ret = false;
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.INVISIBLE);
            ret = false;
        } else {
            textView.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setText(textView, content);
            ret = true;
        }
        return ret;
    }

    /**
     * 普通文本刷新
     */
    protected static boolean refreshTextView(TextView textView, String content) {
        // Plain-text variant: null or empty content gives GONE and false, and anything else is set
        // as it is and gives true.
        boolean ret = false;
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
            ret = false;
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
            ret = true;
        }
        return ret;
    }

    /**
     * 普通文本刷新，invisible
     */
    protected static boolean refreshTextView2(TextView textView, String content) {
        // Like refreshTextView, but an empty view becomes INVISIBLE and keeps its space in the
        // layout.
        boolean ret = false;
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.INVISIBLE);
            ret = false;
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
            ret = true;
        }
        return ret;
    }

    /**
     * A static class, so it holds no reference to the view. It reports only through the
     * failed-path set and the flag it is given.
     */
    private static final class ImageLoadCallback implements APImageDownLoadCallback {

        AtomicBoolean failFlag;
        Set<String> failedPaths;

        public ImageLoadCallback(Set<String> set, AtomicBoolean flag) {
            failedPaths = set;
            failFlag = flag;
        }

        @Override
        public final void onError(APImageDownloadRsp rsp, Exception e) {
            // Every failure raises the flag, even when no response says which path failed.
            if (failFlag != null) {
                failFlag.set(true);
            }

            // Without a response the failure can only be logged; with one, its source path is also
            // recorded.
            if (rsp == null) {
                SocialLogger.error("pb", "卡片加载图片失败", e);
            } else {
                if (failedPaths != null) {
                    failedPaths.add(rsp.getSourcePath());
                }
                SocialLogger.error("pb", "卡片加载图片失败:" + rsp.getSourcePath(), e);
            }
        }

        @Override
        public final void onProcess(String path, int percent) {}

        @Override
        public final void onSucc(APImageDownloadRsp rsp) {
            // A successful load removes its path from the set, but the shared flag stays raised
            // until isHoldSameData or setHasFailImg clears it.
            if (!failedPaths.isEmpty() && rsp != null) {
                failedPaths.remove(rsp.getSourcePath());
            }
        }

    }

    protected BaseCard getCardData() {
        return mCardData;
    }

    /**
     * 设置卡片数据
     * 
     * @param cardData
     */
    protected void setCardData(BaseCard cardData) {
        // Only the reference is stored; onCardBind also records the data hash that isHoldSameData
        // compares against.
        this.mCardData = cardData;
    }

    protected BaseMenuRouter getMenuRouter() {
        return mMenuRouter;
    }

    /**
     * 吞掉系统在初始化无障碍信息时抛出的异常
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        try {
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (Throwable e) {
            // 吞码
        }
    }

    protected void setMenuRouter(BaseMenuRouter borderRouter) {
        this.mMenuRouter = borderRouter;
    }

    protected CardDataChangedListener getCardDataChangedListener() {
        return mCardDataChangedListener;
    }

    protected void setCardDataChangedListener(CardDataChangedListener cardDataChangedListener) {
        this.mCardDataChangedListener = cardDataChangedListener;
    }

    protected CardEventListener getEventListener() {
        return mEventListener;
    }

    protected void setEventListener(CardEventListener eventListener) {
        this.mEventListener = eventListener;
    }

    /**
     * 获取流程处理处理器
     * 
     * @return
     */
    protected RelationProcessor getRelationProcessor() {
        return mRelationProcessor;
    }

    /**
     * 设置流程处理处理器
     * 
     * @param borderProcessor
     */
    protected void setRelationProcessor(RelationProcessor borderProcessor) {
        this.mRelationProcessor = borderProcessor;
    }

    protected RelationProcessor mRelationProcessor;

    /**
     * 生成通用用户名称，根据卡片列表归属选择备注名、显示名、userId或userName
     * 
     * @param userName
     * @param userId
     * @param account
     * @return
     */
    protected String generateBaseUserName(String userName, String userId, ContactAccount account) {
        // Display and remark names come from the account when there is one. Without a userId, the
        // display name wins and userName is the fallback.
        String name = "";
        String remarkName = "";
        if (account != null) {
            name = account.getDisplayName();
            remarkName = account.remarkName;
        }
        if (!TextUtils.isEmpty(userId)) {
            // In home, timeline and collapseCard lists only a remark name or the raw userId is
            // shown; the display name is not used.
            if ("home".equals(mSourceTag) || "timeline".equals(mSourceTag)
                || "collapseCard".equals(mSourceTag)) {
                return !TextUtils.isEmpty(remarkName) ? remarkName : userId;
            } else if ("personalProfile".equals(mSourceTag)) {
                // In personalProfile the name gets the userId appended unless the two are equal.
                // For example, name abc with userId 123 gives abc(123), and an empty name gives
                // just 123.
                String nameStr = TextUtils.isEmpty(name) ? userName : name;
                if (TextUtils.isEmpty(nameStr)) {
                    return userId;
                } else if (nameStr.equals(userId)) {
                    return nameStr;
                } else {
                    return nameStr + "(" + userId + ")";
                }
            } else {
                return !TextUtils.isEmpty(name) ? name : userName;
            }
        } else {
            return !TextUtils.isEmpty(name) ? name : userName;
        }
    }

    /**
     * 页面画面刷新（数据未发生相关改变的情况）
     */
    protected abstract void refreshView();

    /**
     * 页面画面刷新（数据未发生相关改变，与refreshView不同的是refreshView是卡片提供，此方法是容器调用，提供更改数据的机会）
     */
    protected void forceRefreshView() {
    }

    /**
     * Compared against fixed strings in generateBaseUserName and loadImage; null matches none of
     * them and takes the default branches.
     */
    protected String mSourceTag;//卡片列表归属

    /**
     * 返回此View在哪个列表用的标示，为了让同一个View，满足不同列表展示不同信息需求
     */
    protected String getSourceTag() {
        return mSourceTag;
    }

    /**
     * 设置此View在哪个列表用的标示，为了让同一个View，满足不同列表展示不同信息需求
     */
    protected void setSourceTag(String mTag) {
        mSourceTag = mTag;
    }

    /**
     * 数据状态发生改变需要刷新数据调用
     */
    protected void flushTemplateData() {
        // Passes the card currently held in mCardData to the listener; it does nothing when no
        // listener is set.
        if (mCardDataChangedListener != null) {
            mCardDataChangedListener.onDataChanged(mCardData);
        }
    }

    /*****
     * 是否展开
     */
    protected boolean mTVUnfold = false;

    protected boolean getTextViewFoldStatus() {
        return mTVUnfold;
    }

    protected void setTextViewFoldStatus(boolean isUnfold) {
        mTVUnfold = isUnfold;
    }

    /**
     * 设置默认的列表项背景选择器
     * 
     * @param context
     * @param view
     */
    protected static void setDefaultBackgroundSelector(Context context, View view) {
        view.setBackgroundResource(R.drawable.list_item_selector);
    }

    /**
     * 显示边框
     */
    protected void showBorder(boolean isShow) {
        if (isShow) {
            setBackgroundResource(R.drawable.drawable_item_border);
        } else {
            // Removes any background, including a selector set earlier through
            // setDefaultBackgroundSelector.
            setBackgroundDrawable(null);
        }
    }

    /**
     * 卡片模式是replaceView还是insertView
     * 
     * @return
     */
    public boolean isReplaceView() {
        return this.mReplaceView;
    }

    /**
     * @param replaceView
     */
    protected void setReplaceView(boolean replaceView) {
        this.mReplaceView = replaceView;
    }

    /**
     * 添加卡片的方法
     * 
     * @param v
     */
    protected void add(View v) {
        addView(v);
    }

    /**
     * 删除卡片的方法
     * 
     * @param v
     */
    protected void remove(View v) {
        removeView(v);
    }

    /**
     * 卡片的析构方法
     */
    protected void destroy() {

    }

    /**
     * 获取子卡片的view
     * 
     * @param index
     * @return View
     */
    protected View getChild(int index) {
        return null;
    }

    /**
     * 整体点击开关 -- 点击进入详情
     * 
     * @param enable
     */
    protected void setWholeClickSwitch(boolean enable) {
        mShieldWholeClick = enable;
    }

    protected boolean getWholeClickSwitch() {
        return mShieldWholeClick;
    }

    protected void setWholeAction(String action) {
        // When whole clicks are shielded, the card becomes unclickable and the earlier action is
        // left as it was. Otherwise the card becomes clickable and later clicks use this action.
        if (mShieldWholeClick) {
            setClickable(false);
        } else {
            setClickable(true);
            wholeAction = action;
        }
    }

    /**
     * 设置样式
     * 
     * @param styleMetaData
     */
    public void setStyle(CellStyleMetaData styleMetaData) {
        this.cardStyle = styleMetaData;
    }

    public CellStyleMetaData getStyle() {
        return this.cardStyle;
    }

    public void setNeedInflate(boolean flag) {
        needInflate = flag;
    }

    public boolean needInflate() {
        return needInflate;
    }

    @Override
    public void onCardBind(BaseCard cardData, BaseMenuRouter mBorderRouter,
            CardDataChangedListener cardDataChangedListener, RelationProcessor borderProcessor) {
        // The order matters: the card and its hash are stored before bindData, so the subclass can
        // read mCardData, and the mist index is reported last. cardData must be non-null because
        // its hash is read directly.
        setCardData(cardData);
        setDataHashCode(cardData.getDataHashCode());
        bindData(cardData, mBorderRouter, cardDataChangedListener, borderProcessor);
        onBindMistIndex(mistIndex);
    }

    /**
     * bindData时，感应mist index，在子类中override
     * @param mistIndex
     */
    protected void onBindMistIndex(int mistIndex) {};

    @Override
    public void onCardForceRefresh(BaseMenuRouter mBorderRouter, CardDataChangedListener cardDataChangedListener,
            RelationProcessor borderProcessor) {
        // Replaces the router, listener and processor but keeps the bound card, then lets
        // forceRefreshView update the view.
        setMenuRouter(mBorderRouter);
        setCardDataChangedListener(cardDataChangedListener);
        setRelationProcessor(borderProcessor);
        forceRefreshView();
    }

    @Override
    public void onCardRefresh() {
        // Uses only what is already bound; no card data is passed in.
        refreshView();
    }

    public void setDataHashCode(int hashcode) {
        dataHashCode = hashcode;
    }

    /**
     * 针对holdData进行性能优化
     */
    public boolean isHoldSameData(BaseCard card) {
        // 若存在图片加载失败，即使holdData保持不变, 仍返回false，以进行bindData
        if (mCardData == null || card == null || dataHashCode == 0 || mCardData.state != card.state) {
            // With nothing bound, no new card, a zero stored hash or a changed state, the card is
            // always rebound.
            return false;
        }
        if (failImgFlag != null && failImgFlag.get()) {
            // The flag is cleared here, so one image failure forces exactly one rebind; the next
            // call with the same data can return true again.
            failImgFlag.set(false);
            return false;
        }
        // Both the incoming card and the currently held card must still hash to the value stored
        // at bind time. For example, stored 42, incoming 42 and held card now 43 gives false.
        if (dataHashCode != card.getDataHashCode() || dataHashCode != mCardData.getDataHashCode()) {
            return false;
        }
        return true;
    }

    public void setHasFailImg(boolean fail) {
        if (failImgFlag == null)
            return;
        failImgFlag.set(fail);
    }

    public boolean getHasFailImg() {
        return failImgFlag == null ? false : failImgFlag.get();
    }

    /**
     * 从布局属性中读取mist index
     */
    protected void initFromAttr(Context context, AttributeSet attrs, int defStyle) {
        // Only the AttributeSet constructor calls this. The attribute falls back to the current
        // mistIndex, and the TypedArray is recycled once it has been read.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ICardLifeFacade, defStyle, 0);
        mistIndex = typedArray.getInt(R.styleable.ICardLifeFacade_lm_mist_index, mistIndex);
        typedArray.recycle();
    }

    protected final boolean hasFailImg(String path) {
        // True while the path's latest reported load failed, based on the set that the image
        // callback updates.
        return failImgUrls.contains(path);
    }

    protected MultimediaImageService getMultimediaImageService() {
        // Looked up once and cached; a null result is not cached, so the lookup is tried again on
        // the next call.
        if (imageService == null) {
            imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }

    protected void loadImage(String resource, ImageView imageView, DisplayImageOptions options,
            APImageDownLoadCallback callback, String id) {
        MultimediaImageService imageService = getMultimediaImageService();
        // Without the image service nothing is loaded, and the callback is never called.
        if (imageService != null) {
            if (mCardData != null && options != null) {
                // The options object is changed in place: the card's bizType is written into it
                // whenever both the options and the card exist.
                options.setBizType(mCardData.bizType);
            }
            if (TextUtils.equals(mSourceTag, "home") && options != null) {
                options.setPriority(8);
            }
            // Only the home-image id in the home list is swapped for the AlipayHome business id;
            // every other id is passed on unchanged.
            if (id != null && mSourceTag != null && TextUtils.equals(id, MultiCleanTag.ID_HOME_IMAGE)
                    && TextUtils.equals(mSourceTag, "home")) {
                imageService.loadImage(resource, imageView, options, callback, "AlipayHome");
            } else {
                imageService.loadImage(resource, imageView, options, callback, id);
            }
        }
    }

    protected void OnBackgroundDrawable() {

    }

    /**
     * Contract for the controller a card view is reached through by getCardController. The
     * six-argument bindData also carries the event listener and the whole-click shield.
     */
    public interface ICommonController {

        void bindData(BaseCard model, BaseMenuRouter mBorderRouter,
                CardDataChangedListener cardDataChangedListener, RelationProcessor borderProcessor);

        void bindData(BaseCard model, BaseMenuRouter mBorderRouter,
                CardDataChangedListener cardDataChangedListener, RelationProcessor borderProcessor,
                CardEventListener listener, boolean shieldWholeClick);

        void unbindData();

        void destroy();

        View getCardView();

        BaseCard getCardData();

        void onViewHide();

        void onViewShow();
    }

    public ICommonController getCardController() {
        return mCardController;
    }

    protected void setCardController(ICommonController controller) {
        this.mCardController = controller;
    }

    /**
     * 当前卡片是否可见
     */
    public void onViewShow() {
    }

    /**
     * 当前卡片是否隐藏
     */
    public void onViewHide() {
    }

    /**
     * 获取当前卡片持有的数据ID
     * 
     * @return currently card data holding
     */
    public String getHoldDataId() {
        // Null when no card has been bound.
        return mCardData != null ? mCardData.getUniqueId() : null;
    }

    public CardWidgetService getCardWidgetService() {
        // Resolved lazily from the micro application context and cached once it is found.
        if (cardWidgetService == null) {
            cardWidgetService = (CardWidgetService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(CardWidgetService.class.getName());
        }
        return cardWidgetService;
    }

}
