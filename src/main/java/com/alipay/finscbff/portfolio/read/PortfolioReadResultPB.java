/*
 * Carries the answer to the portfolio read query. It holds a success flag, whether to show the
 * read icon, the read URL, a repeated list of icon entries, a nested trade button message, and an
 * index flag with its text. Fields are set directly or by tag through fillTagValue. equals
 * compares all seven fields, and hashCode folds them in the same order and caches the result in
 * the inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.read;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PortfolioReadResultPB extends Message {
    
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 是否显示已阅icon
     */
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean showReadIcon;

    /**
     * 阅读文件地址
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String readUrl;

    /**
     * 标签icon
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<PortfolioIconDetailPB> icons;
    
    @ProtoField(tag = 5)
    public TradeButtonPB tradeButton;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean showIndex;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String showText;

    
    /**
     * Unset fields stay null instead of taking these defaults; DEFAULT_ICONS is a shared empty
     * list from Collections.emptyList, which cannot be modified.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Boolean DEFAULT_SHOWREADICON = false;
    public static final String DEFAULT_READURL = "";
    public static final List<PortfolioIconDetailPB> DEFAULT_ICONS = Collections.emptyList();
    public static final Boolean DEFAULT_SHOWINDEX = false;
    public static final String DEFAULT_SHOWTEXT = "";
    
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_SHOWREADICON = 2;
    public static final int TAG_READURL = 3;
    public static final int TAG_ICONS = 4;
    public static final int TAG_TRADEBUTTON = 5;
    public static final int TAG_SHOWINDEX = 6;
    public static final int TAG_SHOWTEXT = 7;

    public PortfolioReadResultPB(){
        super();
    }

    /**
     * The scalar fields, strings and the tradeButton reference are taken as is, so both messages
     * share one TradeButtonPB instance. Only icons passes through the inherited copyOf helper.
     */
    public PortfolioReadResultPB(PortfolioReadResultPB portfolioReadResultPB){
        super(portfolioReadResultPB);
        if (null != portfolioReadResultPB){
            this.success = portfolioReadResultPB.success;
            this.showReadIcon = portfolioReadResultPB.showReadIcon;
            this.readUrl = portfolioReadResultPB.readUrl;
            this.icons=copyOf(portfolioReadResultPB.icons);
            this.tradeButton = portfolioReadResultPB.tradeButton;
            this.showIndex = portfolioReadResultPB.showIndex;
            this.showText = portfolioReadResultPB.showText;
        }
    }

    /**
     * Returns this for chaining. An unknown tag is ignored, and a value of the wrong class throws
     * ClassCastException at the cast for that tag.
     */
    public final PortfolioReadResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_SHOWREADICON:
                showReadIcon = (Boolean) value;
                break;
            case TAG_READURL:
                readUrl = (String) value;
                break;
            case TAG_ICONS:
                // The cast to List<PortfolioIconDetailPB> is unchecked, so a list holding other
                // element types gets through here and fails only when an element is later read as
                // an icon. The list is stored through immutableCopyOf rather than as passed.
                icons = immutableCopyOf(( List<PortfolioIconDetailPB> ) value );
                break;
            case TAG_TRADEBUTTON:
                tradeButton = (TradeButtonPB) value;
                break;
            case TAG_SHOWINDEX:
                showIndex = (Boolean) value;
                break;
            case TAG_SHOWTEXT:
                showText = (String) value;
                break;
            default:
                break;
        }
        return this;

    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PortfolioReadResultPB)) {
            return false;
        }
        PortfolioReadResultPB other = (PortfolioReadResultPB)obj;
        return equals(success, other.success) && equals(showReadIcon, other.showReadIcon) &&
                equals(readUrl, other.readUrl) &&
                equals(icons, other.icons) &&
                equals(tradeButton, other.tradeButton) &&
                equals(showIndex, other.showIndex) &&
                equals(showText, other.showText);
    }
    
    @Override
    public final int hashCode() {
        int hash = hashCode;
        if (hash == 0) {
            hash = ((success !=null) ? success.hashCode() : 0);
            hash = (37*hash) + ((showReadIcon !=null) ? showReadIcon.hashCode() : 0);
            hash = (37*hash) + ((readUrl !=null) ? readUrl.hashCode() : 0);
            // A null icons list contributes 1, not 0, which is also what the List contract gives
            // an empty list. Traced with every field null, the hash runs 0, 0, 0, then 1, 37,
            // 1369, 50653, so an empty message caches 50653 and is not recomputed.
            hash = (37*hash) + ((icons !=null) ? icons.hashCode() : 1);
            hash = (37*hash) + ((tradeButton !=null) ? tradeButton.hashCode() : 0);
            hash = (37*hash) + ((showIndex !=null) ? showIndex.hashCode() : 0);
            hash = (37*hash) + ((showText !=null) ? showText.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }
}
