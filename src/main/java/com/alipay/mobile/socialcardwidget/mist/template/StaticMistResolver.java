/*
 * Binds a card's template config onto its Android views and handles taps on them. Each content
 * view gets a StaticMistHolder from prepare. resolve() then applies the holder's "cellStyle",
 * "image"/"imageViews" and "textview" sections, evaluating expressions against the template data.
 * The resolver remembers every resolved holder keyed by its content view. onClickAction walks up
 * from a tapped view to that holder, takes the URL from the "click" expression, optionally records
 * a statistics tag on the card, and routes the jump through BaseCardRouter.
 */
package com.alipay.mobile.socialcardwidget.mist.template;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.mist.BaseMistHolder;
import com.alipay.mobile.socialcardwidget.base.mist.BaseMistResolver;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.internal.Expression;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Resolver for template cells; mHolder and mHolderMap are the state shared between resolve() and
 * onClickAction().
 */
public class StaticMistResolver extends BaseMistResolver {
    /**
     * Holder tied to one content view; its work happens in resolve(TemplateContext), and most
     * lifecycle callbacks are left as no-ops.
     */
    public static class StaticMistHolder extends BaseMistHolder {
        /**
         * Mode strings compared in setText against the "richtext_ability" entry for a text view;
         * "none", like any unmatched value, ends in plain text.
         */
        private final String noneMode = "none";
        private final String mailPhoneUrlMode = "mail_phone_url";
        private final String htmlMode = "html";
        private final String allMode = "all";

        public StaticMistHolder(View contentView) {
            super(contentView);
        }

        @Override
        public void destroy() {

        }

        @Override
        public void onBackgroundDrawable() {

        }

        /**
         * Reports reuse only when every check passes: both holder and incoming card present,
         * non-zero stored hashes, equal state, no pending image failure, and data and backup
         * hashes that match both the incoming card and the held card.
         */
        @Override
        public boolean isHoldSameData(BaseCard mData) {
            if (getCardData() == null) {
                return false;
            }
            if (mData == null) {
                return false;
            }
            // A zero stored hash is treated as "never recorded", so the card is always rebound.
            if (getCardDataHashCode() == 0 || getBackupDataHashCode() == 0) {
                return false;
            }
            if (getCardData().state != mData.state) {
                return false;
            }
            // The failure flag is consumed here: it forces one rebind and is then cleared, so the
            // next identical call can report true.
            if (getHasFailImg() != null && getHasFailImg().get()) {
                getHasFailImg().set(false);
                return false;
            }
            boolean isSameCardData = getCardDataHashCode() == mData.getDataHashCode() && getCardDataHashCode() == getCardData().getDataHashCode();
            boolean isSameBackUp = getBackupDataHashCode() == mData.getBackupDataHashCode() && getBackupDataHashCode() == getCardData().getBackupDataHashCode();
            return isSameCardData && isSameBackUp;
        }

        @Override
        public void refreshView() {

        }

        /**
         * For each tag in "cellStyle", finds the tagged view and, if it is a BaseCardView, creates
         * its style object when missing and copies "exposureWeight" and "index" into it; fastjson
         * returns 0 for absent fields.
         */
        public void buildStyleData(TemplateContext context) {
            JSONObject style = context.model.getTemplateConfig().getJSONObject("cellStyle");
            if (style != null) {
                Set<String> keySet = style.keySet();
                for (String key : keySet) {
                    try {
                        View view = getContentView().findViewWithTag(key);
                        if (view != null && view instanceof BaseCardView) {
                            JSONObject emObject = style.getJSONObject(key);
                            CellStyleMetaData cellStyleMetaData = ((BaseCardView) view).getStyle();
                            if (cellStyleMetaData == null) {
                                cellStyleMetaData = new CellStyleMetaData();
                                ((BaseCardView) view).setStyle(cellStyleMetaData);
                            }
                            cellStyleMetaData.setExposureWeight(emObject.getFloatValue("exposureWeight"));
                            cellStyleMetaData.setIndex(emObject.getIntValue("index"));
                        }
                    } catch (Exception e) {
                        SocialLogger.error("cawd", "static resolver buildStyleData fail", e);
                    }
                }
            }
        }

        /**
         * "textview" maps a view tag to an expression evaluated against context.data;
         * "richtext_ability" optionally maps the same tag to a rendering mode for setText.
         */
        public void refreshTextViews(TemplateContext context) {
            JSONObject exp = context.model.getTemplateConfig();
            JSONObject textview = exp.getJSONObject("textview");
            if (textview != null) {
                JSONObject richTextAbility = exp.getJSONObject("richtext_ability");
                Set<String> keySet = textview.keySet();
                for (String key : keySet) {
                    try {
                        TextView txView = (TextView) getContentView().findViewWithTag(key);
                        if (txView != null) {
                            String textContent = (String) Expression.getValue(context.data, textview.getString(key));
                            setText(txView, textContent, richTextAbility == null ? null : richTextAbility.getString(key));
                        }
                    } catch (Exception e) {
                        SocialLogger.error("cawd", "static resolver refresh text fail", e);
                    }
                }
            }
        }

        /**
         * Two config sections are handled in turn: "image" maps a tag straight to a URL
         * expression, and "imageViews" maps a tag to an object with url, size and visibility
         * settings.
         */
        public void refreshImages(TemplateContext context) {
            JSONObject exp = context.model.getTemplateConfig();
            JSONObject image = exp.getJSONObject("image");
            if (image != null) {
                JSONObject gone_if_empty = exp.getJSONObject("gone_if_empty");
                Set<String> keySet = image.keySet();
                for (String key : keySet) {
                    try {
                        ImageView imgView = (ImageView) getContentView().findViewWithTag(key);
                        if (imgView != null) {
                            String imageUrl = (String) Expression.getValue(context.data, image.getString(key));
                            // No explicit size is passed here, so bindImageView keeps the view's
                            // current layout size; without a "gone_if_empty" section an empty URL
                            // leaves the view INVISIBLE.
                            bindImageView(imgView, imageUrl, 0, 0, gone_if_empty == null ? 0 : gone_if_empty.getIntValue(key));
                        }
                    } catch (Exception e) {
                        SocialLogger.error("cawd", "static resolver refresh image fail", e);
                    }
                }
            }
            JSONObject imageViews = exp.getJSONObject("imageViews");
            if (imageViews != null) {
                Set<String> keySet = imageViews.keySet();
                for (String key : keySet) {
                    try {
                        ImageView imageView = (ImageView) getContentView().findViewWithTag(key);
                        if (imageView != null) {
                            int parseDefaultIconWidth = 0;
                            int parseDefaultIconHeight = 0;
                            // These defaults hold only when the entry is not an object: an empty
                            // URL with gone_if_empty 1 hides the view as GONE.
                            int gone_if_empty = 1;
                            String url = "";
                            JSONObject emObject = imageViews.getJSONObject(key);
                            if (emObject != null) {
                                // getIntValue yields 0 for an absent key, so an object entry
                                // without "gone_if_empty" makes an empty URL give INVISIBLE rather
                                // than GONE.
                                gone_if_empty = emObject.getIntValue("gone_if_empty");
                                parseDefaultIconWidth = emObject.getIntValue("defaultWidth");
                                parseDefaultIconHeight = emObject.getIntValue("defaultHeight");
                                url = (String)Expression.getValue(context.data, emObject.getString("url"));
                                String parseWidth = (String)Expression.getValue(context.data, emObject.getString("width"));
                                String parseHeight = (String)Expression.getValue(context.data, emObject.getString("height"));
                                // Evaluated width and height strings override the static defaults;
                                // a non-numeric string throws and is logged by the catch below,
                                // skipping this tag.
                                if (!TextUtils.isEmpty(parseWidth)) {
                                    parseDefaultIconWidth = Integer.valueOf(parseWidth);
                                }
                                if (!TextUtils.isEmpty(parseHeight)) {
                                    parseDefaultIconHeight = Integer.valueOf(parseHeight);
                                }
                                // A third of each configured value is converted from dip to
                                // pixels, e.g. a width of "90" becomes 30 dip before conversion.
                                parseDefaultIconWidth = CommonUtil.antuiDip2px(imageView.getContext(), parseDefaultIconWidth / 3f);
                                parseDefaultIconHeight = CommonUtil.antuiDip2px(imageView.getContext(), parseDefaultIconHeight / 3f);
                            }
                            bindImageView(imageView, url, parseDefaultIconWidth, parseDefaultIconHeight, gone_if_empty);
                        }
                    } catch (Exception e) {
                        SocialLogger.error("cawd", "static resolver refresh imageView fail", e);
                    }
                }
            }
        }

        /**
         * An empty or null URL only changes visibility; otherwise the view is made visible, loaded
         * and given an accessibility description.
         */
        private void bindImageView(ImageView imageView, String imageUrl, int parseDefaultIconWidth, int parseDefaultIconHeight, int gone_if_empty) {
            if (TextUtils.isEmpty(imageUrl)) {
                if (gone_if_empty == 1) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            } else {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                imageView.setVisibility(View.VISIBLE);
                // The explicit size is applied only when both dimensions are positive; a single
                // positive value is ignored and the existing layout size is used.
                if (parseDefaultIconWidth > 0 && (parseDefaultIconHeight > 0)) {
                    lp.width = parseDefaultIconWidth;
                    lp.height = parseDefaultIconHeight;
                    imageView.setLayoutParams(lp);
                    loadComponentImage(imageView, parseDefaultIconWidth, parseDefaultIconHeight, imageUrl);
                } else {
                    loadComponentImage(imageView, lp.width, lp.height, imageUrl);
                }
                imageView.setContentDescription(getContentView().getResources().getString(R.string.content_desc_image));
            }
        }

        /**
         * Chooses a renderer from modeString: common URI parsing, relation-aware rich text, or the
         * full spanned pipeline; null, empty or unmatched modes fall through to plain setText.
         */
        protected void setText(final TextView view, String text, String modeString) {
            if (view == null) {
                return;
            }
            if (!TextUtils.isEmpty(modeString)) {
                if (modeString.equals(mailPhoneUrlMode)) {
                    RichTextManager.getInstance().setTextAndParseCommonURI(view, text, true, null);
                    return;
                } else if (modeString.equals(htmlMode)) {
                    // The relation map comes from the relation processor when one is set and is
                    // passed as null otherwise.
                    Map<String, ContactAccount> relationMap = getRelationProcessor() == null ? null : getRelationProcessor().getRelationMap();
                    RichTextManager.getInstance().setText(view, text, relationMap);
                    return;
                } else if (modeString.equals(allMode)) {
                    Map<String, ContactAccount> relationMap = getRelationProcessor() == null ? null : getRelationProcessor().getRelationMap();
                    // Network images in the spanned text load later; postInvalidate, usable off
                    // the UI thread, redraws the view once each image arrives.
                    RichTextManager.OnNetImageLoadCallBack callBack = new RichTextManager.OnNetImageLoadCallBack() {
                        @Override
                        public void loaded(String imageUrl) {
                            view.postInvalidate();
                        }
                    };
                    Spanned spanned = RichTextManager.getInstance().getAllSpannedString(view.getContext(), text, relationMap, false, callBack);
                    RichTextManager.getInstance().setText(view, spanned);
                    return;
                } else if (modeString.equals(noneMode)) {

                }
            }

            view.setText(text);
        }

        /**
         * Applies style data first, then images, then texts; each step reads the same template
         * config and swallows its own per-key errors.
         */
        public void resolve(TemplateContext context) {
            buildStyleData(context);
            refreshImages(context);
            refreshTextViews(context);
        }

        @Override
        public void forceRefreshView() {

        }

        @Override
        public void onViewHide() {

        }

        @Override
        public void onViewShow() {

        }
    }

    /**
     * Last holder passed to resolve(); findHolder falls back to it when no recorded holder is
     * found for the tapped view.
     */
    private StaticMistHolder mHolder;

    /**
     * WeakHashMap drops entries once a content view is collected, and wrapping holders in
     * WeakReference means the map never keeps a holder alive on its own.
     */
    private final Map<View, WeakReference<StaticMistHolder>> mHolderMap = new WeakHashMap<>();

    /**
     * Walks from the clicked view up through its parents and returns the first view recorded in
     * mHolderMap whose holder is still reachable. If the walk reaches the root without a match,
     * mHolder is returned instead.
     */
    private StaticMistHolder findHolder(View clickView) {
        // The walk stops when a parent is not a View, such as the ViewRootImpl above the root
        // view.
        for (View v = clickView; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            WeakReference<StaticMistHolder> ref = mHolderMap.get(v);
            StaticMistHolder holder = ref != null ? ref.get() : null;
            if (holder != null) {
                return holder;
            }
        }
        return mHolder;
    }

    /**
     * The click tag names both the "click" expression and the "statistics" entry. The jump uses
     * the card of the holder whose content view contains the clicked view.
     */
    public void onClickAction(TemplateContext context, View clickView){
        String action = (String)clickView.getTag();
        JSONObject config = context.model.getTemplateConfig();
        if (config != null) {
            JSONObject clickConfig = config.getJSONObject("click");
            if (clickConfig != null) {
                // The tag selects the click expression; a null result means no jump for this tap.
                Object value = Expression.getValue(context.data, clickConfig.getString(action));
                if (value != null) {
                    String url = (String)value;

                    StaticMistHolder holder = findHolder(clickView);
                    if (holder != null) {
                        String behaviorKey = clickView.getTag() != null ? clickView.getTag().toString() : "";
                        int index;
                        JSONObject statistics = context.model.getTemplateConfig().getJSONObject("statistics");
                        if (null != statistics) {
                            // A statistics entry is used only when it is present for this tag. Its
                            // integer becomes the component index for the tag built from the
                            // holder's card, stored on the card under key 102 before the jump.
                            Integer tab = statistics.getInteger(behaviorKey);
                            if ( null != tab) {
                                index = tab;
                                String spmTag = SocialLogUtil.getComponentSpmString(holder.getCardData(), index);
                                holder.getCardData().putProcessedData(102, spmTag);
                                SocialLogger.debug("cawd", "StaticMistResolver jump index:" + index);
                            }
                        }else {
                            SocialLogger.error("cawd","此处应该对应的埋点");
                        }

                        // The jump happens whether or not a statistics entry matched, as long as a
                        // URL and a holder were found.
                        BaseCardRouter.jump(holder.getCardData(), url);
                    }
                }
            }
        }
    }

    @Override
    public boolean resolve(TemplateContext context, IResolver.ResolverHolder resolverHolder) {
        // Holders from other resolvers are ignored; only StaticMistHolder instances are recorded
        // and bound.
        if (resolverHolder instanceof StaticMistHolder) {
            // Each holder is recorded by its content view, so clicks act on the tapped card.
            mHolder = (StaticMistHolder)resolverHolder;
            mHolderMap.put(mHolder.getContentView(), new WeakReference<>(mHolder));
            mHolder.resolve(context);
        }
        // Returns false in every case, after binding or not.
        return false;
    }

    @Override
    public IResolver.ResolverHolder prepare(View contentView, Object cache) {
        return new StaticMistHolder(contentView);
    }

}
