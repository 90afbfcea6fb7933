/*
 * Adapts a list of joined communities for a scroll-to-load list view, showing each community's
 * logo and title and, in search mode, coloring the parts of the title that match the keyword.
 * Callers load rows through setData and set the public searchMode and searchKeyword fields, which
 * getItemView reads on every bind. getItemView first looks for literal case-insensitive
 * occurrences of the keyword; when there are none it falls back to findHighlightRanges, which
 * matches the keyword against the title's pinyin segments. Each row's holder records its position
 * so one shared click listener can look up the community and open it through a scheme URL. Loading
 * more is handed to JoinedMoreListener, and finishLoading swaps the footer between the loading and
 * tap-to-retry views.
 */
package com.alipay.mobile.group.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.ScrollMoreListAdapter;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.PinyinUtil2;
import com.alipay.mobile.ui.R;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are expected to be Community objects; any other item is skipped both when binding and when
 * clicked.
 */
public final class MyJoinedListAdapter extends ScrollMoreListAdapter {

    /** 图像加载服务 */
    private final MultimediaImageService imageService;
    /** 公共资源中定义的大小 */
    private int iconHeight = 0;

    /** 加入的圈子数据 */
    public List  communities;

    /** 搜索模式才允许使用 */
    public boolean searchMode = false;
    /** 搜索模式下用到 */
    public String searchKeyword = null;
    /** 搜索字体变色color */
    private final int searchColor;

    /**
     * Receives the load-more request whenever onMore runs, including the retry tap on the failure
     * footer.
     */
    private final JoinedMoreListener listener;
    /**
     * Appended unchanged as the sourceId query parameter of the URL built when a row is clicked.
     */
    private String sourceId;

    /**
     * Context, listView and listener are checked as required non-null parameters; sourceId is not
     * checked.
     */
    public MyJoinedListAdapter(Context context, ListView listView, JoinedMoreListener listener, String sourceId) {
        super(context, listView);
        GroupUtil.requireNonNullParams(context, listView, listener);
        this.sourceId = sourceId;
        this.listener = listener;

        // The image service is looked up once here, and getItemView calls it for every bound row.
        imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        // The pixel size is used as both the width and the height of each loaded logo.
        iconHeight = context.getResources().getDimensionPixelSize(GroupResources.DimenRes.default_icon_image_height);

        // The search color is resolved once here and reused for every highlight span.
        searchColor = mContext.getResources().getColor(GroupResources.ColorRes2.myjoiend_list_serach_color);
    }

    /** Escapes a character that is not a letter or digit so the pattern matches it literally. */
    private static String escapeChar(char c) {
        // Letters and digits pass through unchanged, and every other character gets a backslash,
        // so a keyword character such as '.' or '+' cannot act as regex syntax in the pattern
        // built below.
        return Character.isLetterOrDigit(c) ? String.valueOf(c) : "\\" + c;
    }

    /**
     * Value数组的意义是，高亮内容的 start index(含)/end index(不含)
     */
    private static List<Integer[]> findHighlightRanges(String content, String keyword) {

        // Each entry is {start, endExclusive} in character positions of the title. The method
        // returns null instead of a list when the keyword cannot be split, the pattern does not
        // compile, or any match fails the segment check below.
        List<Integer[]> highlightRanges = new ArrayList<Integer[]>();

        /**
         * 将内容和关键字分别做拼音分词
         */
        List<String[]> contentSplitPinyin = PinyinUtil2.splitPinyin( content );
        // The code treats element 0 of each result as the pinyin segments and element 1, when
        // present, as the source text paired with each segment by index.
        List<String[]> keywordSplitPy = PinyinUtil2.splitPinyin(keyword);
        // If the keyword cannot be split, the method returns null rather than an empty list, and
        // the caller then shows the plain title.
        if (keywordSplitPy == null) {
            /** 错误了，不处理不响应 */
            highlightRanges = null;
        } else {
        /**
         * 将keyword拼成有顺序的正则表达式，以备后续的查找，不管是原样的 关键字
         * 还是拼音片段的关键字
         */
        StringBuilder regex = new StringBuilder();
        // 如果只有一个片段，而且片段内只有一个字符
        String[] keywordPyArray0 = keywordSplitPy.get(0);
        // A keyword that splits into a single one-character segment is quoted as the pattern, so
        // it has to occur literally in join.
        if (keywordPyArray0.length == 1 && keywordPyArray0[0].length() == 1) {
            // Pattern.quote is applied to the whole keyword, not to the single segment character.
            regex.append(Pattern.quote(keyword));
        } else if (keywordSplitPy.size() == 1) {
            // 如果只有一组，但是字含有很多个，比如内容：商务通, keyword：swt
            for (int i = 0; i < keywordPyArray0.length; i++) {
                // With only one split array there is no source text to test, so every segment is
                // treated as letters and gets a gap after each character.
                char[] charArray = keywordPyArray0[i].toCharArray();
                /** swt--》s.{0,4}?w.{0,4}?t
                 最后一个字符不需要拼后面的.{0,4}?
                 */
                for (int j = 0; j < charArray.length; j++) {
                    // 最后一个片段的最后一个字母不用拼 .{0,4}?正则
                    if (i == keywordPyArray0.length - 1 && j == charArray.length - 1) {
                        // The last character of the last segment gets no trailing gap, so a match
                        // ends on that character and not on up to four extra characters.
                        regex.append(escapeChar(charArray[j]));
                    } else {
                        regex.append(escapeChar(charArray[j])).append(".{0,4}?");
                    }
                }
            }

        } else { // 否则处理含有中文和英文的情况
            // In mixed keywords, segment i is paired with keywordSplitPy.get(1)[i]. Segments whose
            // source is a single CJK character are appended without gaps, and all others are
            // spread with lazy gaps.
            for (int i = 0; i < keywordPyArray0.length; i++) {
                char[] charArray = keywordPyArray0[i].toCharArray();
                // This lookup assumes that the second array is at least as long as the first.
                String element = keywordSplitPy.get(1)[i];
                // 中文后不用拼.{0,4}?
                if (element.matches("[\\u4e00-\\u9fa5]")) {
                    for (int j = 0; j < charArray.length; j++) {
                        regex.append(escapeChar(charArray[j]));
                    }
                } else {
                    // 拼后面的用.{0,4}?
                    for (int j = 0; j < charArray.length; j++) {
                        if (i == keywordPyArray0.length - 1
                                && j == charArray.length - 1) {
                            regex.append(escapeChar(charArray[j]));
                        } else {
                            regex.append(escapeChar(charArray[j])).append(".{0,4}?");
                        }
                    }
                }
            }
        }

        // The content's pinyin segments are concatenated into join, and the regex is run against
        // this string. list holds each segment's start offset in join, and list2 holds its
        // exclusive end offset. For segments shang, wu, tong, join is "shangwutong", list is [0,
        // 5, 7] and list2 is [5, 7, 11].
        StringBuilder join = new StringBuilder();
        String[] pinyin0 = contentSplitPinyin.get(0);
        // 存放第一次遍历的 start偏移
        List<Integer> list = new ArrayList<Integer>();
        // 存放第一次遍历的 end偏移
        List<Integer> list2 = new ArrayList<Integer>();
        // Each start offset is the previous start plus the previous segment's length, and each end
        // offset is the previous end plus the current segment's length. Index 0 seeds both lists.
        for (int i = 0; i < pinyin0.length; i++) {
            if (i == 0) {
                list2.add(pinyin0[0].length());
                list.add(0);
            } else {
                // 存放第一次遍历的 end偏移
                int length = pinyin0[i].length();
                list2.add(list2.get(i - 1) + length);
                // 存放第一次遍历的 start偏移
                int length2 = pinyin0[i - 1].length();
                list.add(list.get(i - 1) + length2);
            }
            join.append(pinyin0[i]);
        }
        Pattern compile;
        try {
            // A malformed pattern makes the method return null instead of throwing into the
            // adapter's bind path.
            compile = Pattern.compile(regex.toString());
        } catch (Throwable e) {
            return null;
        }


        if (compile == null) {
            /** 错误了，不处理不响应 */
            highlightRanges = null;
        } else {
        // Every match found in join is checked and mapped on its own, and each one that passes the
        // checks adds one range.
        Matcher matcher = compile.matcher(join);
        while (matcher.find()) {
            int llast = 0;
            int first = 0;
            // 匹配正则表达式成功，遍历是否命中开头和结尾偏移
            int length = regex.length();
            // start is advanced once for each gap that passes the check below.
            int start = matcher.start();

            // The loop finds each gap token in the regex and takes the rest of the pattern after
            // it. The token ".{0,4}?" is 7 characters long, hence llast + 4 + 3. It then searches
            // join from the beginning for that remaining pattern.
            int start2 = -1;
            while (llast != -1) {
                llast = regex.indexOf(".{0,4}?", first);
                if (llast == -1) {
                    break;
                }
                // For "s.{0,4}?w.{0,4}?t" over "shangwutong", the first gap is at index 1, so the
                // remainder is "w.{0,4}?t", found at 5. The second gap is at index 9, so the
                // remainder is "t", found at 7.
                String substring = regex.substring(
                        llast + 4 + 3, length);
                // The remainder compiles here because it is a suffix of a regex that already
                // compiled and it starts right after a complete gap token.
                Pattern compile2 = Pattern.compile(substring);
                Matcher matcher2 = compile2.matcher(join);
                // 后续片段的匹配位置
                if (matcher2.find()) {
                    start2 = matcher2.start();
                }
                // A remainder passes if it starts at a segment boundary or exactly one character
                // after the running start; both 5 and 7 are boundaries in the example. Otherwise
                // the whole call returns null, discarding ranges collected from earlier matches.
                if (list.contains(start2)) {
                    start++;
                    first = llast + 1;
                    start2 = -1;
                } else if (start2 == start + 1) {
                    start++;
                    first = llast + 1;
                    start2 = -1;
                } else {
                    // This also covers a remainder that is not found at all, because start2 is
                    // then still -1, which is neither a boundary nor start + 1.
                    return null;
                }
            }
            int start3 = -1;
            int end = -1;
            // A match is mapped to title positions only if it begins exactly at a segment start;
            // otherwise no range is added for it.
            if (list.contains(matcher.start())) {
                int read = 0;
                int compute = 0;
                for (int i = 0; i < list2.size(); i++) {
                    // The title index equals the segment index plus the extra characters of
                    // earlier non-CJK segments, each of which adds length - 1. The read value
                    // accumulated before segment i is used; changes to read after start3 is set do
                    // not affect it.
                    if (matcher.start() == list.get(i)) {
                        // 匹配到了起始地方

                        start3 = read + i;
                    } else {
                        // 中文不计算
                        if (contentSplitPinyin.size() == 1 || !contentSplitPinyin.get(1)[i].matches("[\\u4e00-\\u9fa5]")) {
                            // 总的长度--》总共有多少个字符在里面
                            read = read
                                    + contentSplitPinyin.get(0)[i].length();
                            // One is subtracted because a segment already counts as one position
                            // through i.
                            read = read - 1;
                        }
                    }

                    // Each non-CJK segment that ends before the match end widens the end index by
                    // its length minus one. CJK segments add nothing, because one character in the
                    // title stands for the whole segment.
                    if (matcher.end() > list2.get(i)) {
                        // 总的长度--》总共有多少个字符在里面
                        if (contentSplitPinyin.size() == 1
                                || !(contentSplitPinyin.get(1)[i].matches("[\\u4e00-\\u9fa5]"))) {
                            compute = compute
                                    + contentSplitPinyin.get(0)[i].length();
                            // When the content splits into only one array, every segment is
                            // treated as non-CJK.
                            compute = compute - 1;
                        }
                    }
                    // 匹配到了结束地方
                    if (matcher.end() > list.get(i)
                            && matcher.end() <= list2.get(i)) {
                        // 在当前地方结束
                        // 中文在正则表达式中所占的位置间隔为1，其余按拼音片段长度计算
                        if (contentSplitPinyin.size() == 1 || !contentSplitPinyin.get(1)[i].matches("[\\u4e00-\\u9fa5]"))
                        {
                            // Inside a non-CJK final segment, the characters matched within it are
                            // added, minus one for the position i already counts. For a single
                            // segment "abc" with a match end of 2, compute is 2 - 0 - 1 = 1 and
                            // end is 0 + 1 + 1 = 2.
                            compute = compute + matcher.end() - list.get(i);
                            compute = compute - 1;
                        }
                        // For shang, wu, tong, each paired with a CJK character, the match [0, 8)
                        // ends inside tong at i = 2 with compute 0, so end is 3 and the range
                        // covers all three characters.
                        end = i + 1 + compute;
                        break;
                    }

                }
            }
            // A range is added only if both ends were found, so matches that start mid-segment or
            // run past the last segment are dropped silently.
            if (start3 != -1 && end != -1) {
                highlightRanges.add(new Integer[]{start3, end});
            }
        }
        }
        } // end else
        // This can be an empty list when the keyword split but nothing mapped to a range.
        return highlightRanges;
    }

    /**
     * 为滑动加载填充数据
     *
     * @param data 数据
     */
    public final void setData(List data) {
        // A null argument is ignored and keeps the current rows; an empty list clears them.
        if (data != null) {
            LogCatUtil.debug("MyJoinedListAdapter", "addAllData size="+data.size());
            /** 清空，以避免一些不必要的中间状态 */
            clear();
            /** 注入引用，后续搜索有过滤需求 */
            communities = data;
            /** 把即将展示给用户的数据，填入父类的数据域 */
            addAllData(data);
            /** 通知UI刷新 */
            notifyDataSetChanged();
        }
    }

    /**
     * 滚动加载完成后调用
     *
     * @param success
     */
    public void finishLoading(boolean success) {
        // The loading flag is reset first so that the retry listener set up below can start a new
        // load.
        mIsLoading = false;
        removeFooterView();
        if (success) {
            if (hasMore()) {
                // hasMore always returns false here, so in practice a successful load only leaves
                // the footer removed.
                mFootView = getLoadingView();
                addFooterView();
            } else {
                removeFooterView();
            }
        } else {
            // On failure, the footer becomes a view that retries when tapped and calls onMore,
            // which goes to the listener.
            mFootView = getFailView();
            if (mFootView != null) {
                mFootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogCatUtil.debug("MyJoinedListAdapter", "load fail, reloading");
                        // The flag guard stops repeated taps from firing several load requests
                        // before finishLoading resets it.
                        if (!mIsLoading) {
                            mIsLoading = true;
                            onMore();
                        }

                    }
                });
                addFooterView();
            }

        }
    }

    @Override
    protected View getFailView() {
        // A centered text view with the shared loading height; no text is set on it in this
        // adapter.
        APTextView loading = new APTextView(mContext);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) mContext.getResources().getDimension(
                GroupResources.DimenRes.loading_view_height);
        loading.setLayoutParams(layoutParams);
        loading.setGravity(Gravity.CENTER);

        return loading;
    }

    /**
     * 加入的那几个我关注的圈子ViewHolder
     */
    public static final class JoinedViewHolder {
        /** 头像 */
        APImageView avatar;
        /** 标题 */
        APTextView name;
        /** 位置，等待回填数据的 */
        int position;
    }

    /**
     * 每一个item的text点击时间监听器
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag is the row holder set in getItemView, and its position selects the
            // item.
            if (v == null) {
                return;
            }
            JoinedViewHolder holder = (JoinedViewHolder)v.getTag();
            // Positions past getCount are ignored, because a holder can keep a stale position
            // after the data shrinks.
            if (holder != null && holder.position < getCount()) {
                Object item = getItem(holder.position);
                // 这里请先确认是true，避免类型错误导致的运行期异常
                boolean isInterested = item != null && item instanceof Community;
                if (isInterested) {
                    // The soft keyboard is hidden before leaving the list, since it may still be
                    // open from search input.
                    InputMethodManager imm = (InputMethodManager)
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
                    String communityId = ((Community) item).communityId;
                    String title = ((Community) item).title;
                    String logoUrl = ((Community) item).logoUrl;
                    // Title and logo URL are URI-encoded because they may contain reserved
                    // characters; communityId and sourceId are inserted as they are.
                    String url = "alipays://platformapi/startApp?appId=20000943&path=homepage&groupId=" + communityId
                               + "&sourceId=" + sourceId + "&title_need_validate=" + Uri.encode(title) + "&logo_need_validate=" + Uri.encode(logoUrl);
                    try{
                        // Failures while launching the URL are logged so a click cannot crash the
                        // list.
                        JumpUtil.startH5OrActivty(url);
                    }catch (Throwable e){
                        LogCatUtil.error("MyJoinedListAdapter", e);
                    }
                }
            }
        }
    };

    @Override
    protected void onRetry() {

    }

    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // 父类的方法，此处无用
    }

    @Override
    protected boolean hasMore() {
        // Always false, so finishLoading never shows the loading footer after a success.
        return false;
    }

    @Override
    protected void onMore() {
        // This is the only path to the load-more callback, used both by the base class and by the
        // retry footer.
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        JoinedViewHolder holder = null;
        // A new row gets its holder stored as the view's tag; a recycled row reuses the holder
        // from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    GroupResources.LayoutRes2.myjoined_list_item, null);
            holder = new JoinedViewHolder();
            holder.avatar = (APImageView) convertView.findViewById(GroupResources.IdRes2.myjoined_list_avatar);

            holder.name = (APTextView) convertView.findViewById(GroupResources.IdRes2.myjoined_list_name);
            convertView.setTag(holder);

        } else {
            holder = (JoinedViewHolder) convertView.getTag();
        }

        // The position is refreshed on every bind because a recycled view may have shown another
        // row.
        holder.position = position;
        Object item = getItem(position);
        // 这里请先确认是true，避免类型错误导致的运行期异常
        boolean isInterested = item != null && item instanceof Community;

        if (isInterested) {
            Community it = (Community)item;
            if (holder != null) {
                // 头像
                Drawable drawable = mContext.getResources().getDrawable(GroupResources.DrawableRes2.default_account_icon);
                // The default account drawable is shown while the logo loads or if it fails, at
                // iconHeight by iconHeight.
                imageService.loadImage(it.logoUrl, holder.avatar, drawable, iconHeight, iconHeight, "joinedList");
                // An empty title clears the text so a recycled row does not keep the previous
                // title.
                if (!TextUtils.isEmpty(it.title)) {
                // 由于圈子名字支持拼音的搜索，因此关键字中的高亮可能是分布在多个字符内部的
                // 因此不可以像联系人那样，可以从content开始index关键字的和固定关键字的长度
                    // 当前的情况：非搜索状态
                    if (!searchMode
                            // 当前没有处于搜索状态或者 没有输入关键字
                            || TextUtils.isEmpty(searchKeyword)) {
                        // Outside search mode, or with an empty keyword, the plain title is shown.
                        holder.name.setText(it.title);
                    } else {
                        // 当前的情况：有搜索的关键字
                        if (it.title.toLowerCase().contains(searchKeyword.toLowerCase())) {
                            // 原title包含原串的情况
                            Pattern pattern = Pattern.compile(Pattern.quote(searchKeyword), Pattern.CASE_INSENSITIVE);
                            // This branch runs when the lowercase title contains the lowercase
                            // keyword. The quoted, case-insensitive pattern marks every occurrence
                            // in the original title, so its indices need no mapping.
                            Matcher matcher = pattern.matcher(it.title);
                            SpannableStringBuilder builder = new SpannableStringBuilder(it.title);
                            // 命中一个
                            while (matcher.find()) {
                                // Each occurrence gets a separate span in the search color.
                                builder.setSpan(new ForegroundColorSpan(searchColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            holder.name.setText(builder);
                        } else {
                            // title原串未包含关键字，按拼音分词匹配，比如 swt -》商务通
                                List<Integer[]> highlightRanges = findHighlightRanges(it.title.toLowerCase(), searchKeyword.toLowerCase());

                            // The pinyin path runs on lowercased strings and returns character
                            // indices into the title, so the spans below are applied to the
                            // original title text. Null or empty results fall back to the plain
                            // title.
                            if (highlightRanges != null && highlightRanges.size() != 0) {
                                // 有命中的区间
                                SpannableStringBuilder builder = new SpannableStringBuilder(it.title);
                                // 命中一个的情况
                                for (Integer[] highlightRange : highlightRanges) {
                                    // Each range is {start, endExclusive}, taken from
                                    // findHighlightRanges.
                                    builder.setSpan(new ForegroundColorSpan(searchColor), highlightRange[0], highlightRange[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                holder.name.setText(builder);
                            } else {
                                holder.name.setText(it.title);
                            }
                        }
                    }

                } else {
                    // title为空的时候的处理
                    holder.name.setText("");
                }
            }
        }

        // Every row shares one listener, which finds its item through the holder tag and not
        // through a captured position.
        convertView.setOnClickListener(itemClickListener);

        return convertView;
    }

    /**
     * 获取正在加载提示 view
     *
     * @return 需要显示的 view
     */
    @Override
    protected View getLoadingView() {

        // The loading view is inflated once and cached in loadingView; later calls only reset its
        // layout params.
        if (loadingView == null) {
             loadingView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }

        // The width matches the parent, and the height is overridden with the shared loading-view
        // dimension.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) mContext.getResources().getDimension(
                GroupResources.DimenRes.loading_view_height);
        loadingView.setLayoutParams(layoutParams);

        return loadingView;
    }

    /** 正在加载提示视图 */
    private View loadingView;

    /**
     * 滚动监听器
     */
    public interface JoinedMoreListener {
        /**
         * 即将加载更多的回调函数
         */
        void onLoadMore();
    }
}
