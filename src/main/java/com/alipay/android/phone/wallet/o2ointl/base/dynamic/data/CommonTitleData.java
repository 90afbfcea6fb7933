package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

/**
 * The title row of a block: its text, icon and place, an optional "more" link, and how it is drawn
 * (a line under it; -1 text size and colour keep the layout's).
 */
public class CommonTitleData extends IntlDelegateData {
    public String title;
    public String loadMoreText;
    public String loadMoreJumpUrl;
    public String titlePosition;
    public String titleIconUrl;
    public String viewMoreSpmId;
    public boolean showLine = true;
    public int titleTextSize = -1;
    public int titleTextColor = -1;

    public CommonTitleData(String title, String uniqueKey, String loadMoreText, String loadMoreJumpUrl) {
        super(uniqueKey);
        this.title = title;
        this.loadMoreText = loadMoreText;
        this.loadMoreJumpUrl = loadMoreJumpUrl;
    }
}
