/*
 * Renders a card as a horizontally scrolling row of items for the templates biz009, biz016,
 * biz017, biz018 and biz021. bindData parses the card's template JSON into CardItem2 records held
 * by the inner adapter. It also records in presentFlags which optional text fields appear in any
 * item. refreshView then notifies the adapter and restores a saved scroll position. getView
 * inflates a per-template row layout and uses presentFlags to decide whether an empty field is
 * removed or only made invisible, so rows stay aligned. ScrollListener saves the scroll position
 * into the card's processed data under keys 4 and 5, and for biz017 it logs slide events for newly
 * revealed items, while getView logs a show event for each bound biz017 row.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.mobile.socialcardwidget.utils.TextPropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横划列表
 */
public class HorizontalSubList extends BaseCardView implements AdapterView.OnItemClickListener {
    /** 横划容器 */
    private AUHorizontalListView listView;
    /** 数据适配器 */
    private HorizontalAdapter adapter;
    /**
     * Created in inflateLayout. bindData hands it the current card so that a scroll stop writes
     * the position back into that card and logs slide events for it.
     */
    private ScrollListener scrollListener;
    /**
     * Assigned in inflateLayout and used by the adapter to read dimensions and apply the font
     * config to row text.
     */
    private Context context;

    /**
     * Text style applied to each row's desc view when the row is inflated. bindData reads it from
     * the template key "desc", then replaces it with "artist" for biz021 or "subDesc" for biz009
     * and biz018.
     */
    private UiTagParser.UiFontConfig uiFontConfig;

    // 各展示项在任一item中存在时对应的标志位
    private final int flagZero = 0;
    /**
     * Bit for a non-empty title, tested against the title view in getView.
     */
    private final int flagOne = 1;
    /**
     * Bit for a non-empty desc, which getView shows in the subTitle view.
     */
    private final int flagTwo = 2;
    /**
     * Bit for a non-empty imgTitle.
     */
    private final int flagFour = 4;
    /**
     * Bit for a non-empty imgDesc.
     */
    private final int flagEight = 8;
    /**
     * Bit for a non-empty subDesc, which getView shows in the desc view.
     */
    private final int flagSixteen = 16;
    /**
     * Bit for a non-empty bottomDesc, which getView shows in the grade view.
     */
    private final int flagThirtyTwo = 32;
    /** 所有item中出现过的展示项标志 */
    private int presentFlags = 0;

    /**
     * 构造方法
     * @param context
     */
    public HorizontalSubList(Context context) {
        super(context);
    }

    /**
     * Rebuilds the adapter's item list from the card's template JSON. It dereferences adapter and
     * scrollListener, so inflateLayout must have run first. The list is replaced in place without
     * notifying the adapter; refreshView does the notify. Any template other than the five handled
     * below leaves itemArray null, so the list ends up empty.
     */
    @Override
    protected void bindData(BaseCard card, BaseMenuRouter router, CardDataChangedListener dataListener, RelationProcessor relationProcessor) {
        // The listener keeps this card so a later scroll stop saves its position into this card,
        // not into a previously bound one.
        scrollListener.card = card;
        JSONObject obj = card.getTemplateDataJsonObj();
        adapter.items.clear();
        // Stored on the adapter so getView can pick the row layout and the scroll listener can
        // decide whether to log.
        adapter.templateId = card.templateId;

        // Default font config source. It is kept for biz016 and biz017 and replaced below for the
        // templates that read "list".
        uiFontConfig = UiTagParser.getUiTag(obj, "desc");

        JSONArray itemArray = null;
        // biz009, biz018 and biz021 keep their items under "list", while biz016 and biz017 keep
        // them under "infos".
        if ("biz009".equals(card.templateId) || "biz018".equals(card.templateId) || "biz021".equals(card.templateId)) {
            itemArray = obj.optJSONArray("list");
            if ("biz021".equals(card.templateId)) { // 音乐
                uiFontConfig = UiTagParser.getUiTag(obj, "artist");
            } else {
                uiFontConfig = UiTagParser.getUiTag(obj, "subDesc");
            }
        } else if ("biz016".equals(card.templateId) || "biz017".equals(card.templateId)) {
            itemArray = obj.optJSONArray("infos");
        }

        // Reset before parsing so bits from the previously bound card cannot leave empty fields
        // INVISIBLE. With no items it stays zero.
        presentFlags = flagZero;
        if (null != itemArray && itemArray.length() > 0) {
            // The monitor strings are card-level and copied onto every item, with null or empty
            // mapped to "", so the scroll listener and the show logging can read them per row.
            String dtLogMonitor = obj.optString("dtLogMonitor");
            String bizLogMonitor = obj.optString("bizLogMonitor");

            if(TextUtils.isEmpty(dtLogMonitor)){
                dtLogMonitor = "";
            }
            if(TextUtils.isEmpty(bizLogMonitor)){
                bizLogMonitor = "";
            }
            // Filled here and appended to the adapter in a single addAll once every entry is
            // parsed.
            List<CardItem2> serviceList = new ArrayList<CardItem2>();
            // 初始化item
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemObj = itemArray.optJSONObject(i);
                // Non-object entries are skipped, so an adapter position can be lower than its
                // JSON index. For [obj, 5, obj], the second object becomes position 1.
                if (null == itemObj) {
                    continue;
                }
                CardItem2 item = new CardItem2();
                item.action = itemObj.optString("action");
                item.bottomAction = itemObj.optString("bottomAction");
                item.contentId = itemObj.optString("contentId");
                item.contentType = itemObj.optString("contentType");
                item.contentSource = itemObj.optString("contentSource");
                item.dtLogMonitor = dtLogMonitor;
                item.bizLogMonitor = bizLogMonitor;

                // Read for every template. biz021 overwrites imageUrl and title below from its own
                // keys.
                item.imageUrl = itemObj.optString("img");
                item.title = itemObj.optString("title");
                // Maps JSON keys onto item fields per template and sets viewType. The same key can
                // land in different fields: "desc" becomes bottomDesc for biz018 and biz009, desc
                // for biz017, and subDesc for biz016. viewType values run from 0 to 4 and must
                // stay below getViewTypeCount.
                if ("biz018".equals(card.templateId)) {
                    item.subDesc = itemObj.optString("subDesc");
                    item.bottomDesc = itemObj.optString("desc");
                    item.viewType =  3;
                } else if ("biz017".equals(card.templateId)) {
                    item.desc = itemObj.optString("desc");
                    item.subDesc = itemObj.optString("subDesc");
                    item.viewType =  2;
                } else if ("biz009".equals(card.templateId)) {
                    item.imgTitle = itemObj.optString("imgTitle");
                    item.imgDesc = itemObj.optString("imgDesc");
                    item.subDesc = itemObj.optString("subDesc");
                    item.bottomDesc = itemObj.optString("desc");
                    item.viewType =  0;
                } else if ("biz016".equals(card.templateId)) {
                    item.subDesc = itemObj.optString("desc");
                    item.viewType =  1;
                } else if ("biz021".equals(card.templateId)) { // 音乐
                    // Reads songName, artist and thumb in place of title and img. desc, imgTitle,
                    // imgDesc and bottomDesc stay null.
                    item.viewType =  4;
                    item.title = itemObj.optString("songName");
                    item.subDesc = itemObj.optString("artist");
                    item.imageUrl = itemObj.optString("thumb");
                }
                serviceList.add(item);

                // ORs one bit into presentFlags for each non-empty field. Example: item A has
                // title and subDesc and item B has only title, giving 1|16 = 17. B's empty subDesc
                // view is then made INVISIBLE rather than GONE.
                if (!TextUtils.isEmpty(item.title)) {
                    presentFlags |= flagOne;
                }
                if (!TextUtils.isEmpty(item.desc)) {
                    presentFlags |= flagTwo;
                }
                if (!TextUtils.isEmpty(item.imgTitle)) {
                    presentFlags |= flagFour;
                }
                if (!TextUtils.isEmpty(item.imgDesc)) {
                    presentFlags |= flagEight;
                }
                if (!TextUtils.isEmpty(item.subDesc)) {
                    presentFlags |= flagSixteen;
                }
                if (!TextUtils.isEmpty(item.bottomDesc)) {
                    presentFlags |= flagThirtyTwo;
                }
            }
            adapter.items.addAll(serviceList);
        }

        // Passes the card-level action to the base class. This is separate from the per-item
        // actions used by the row click listeners.
        setWholeAction(obj.optString("action"));
    }

    @Override
    protected void inflateLayout(Context context) {
        // Creates the view tree, the adapter and the scroll listener. bindData and refreshView
        // depend on all three being non-null.
        this.context = context;
        inflate(context, R.layout.card_horizontal_sub_list, this);
        listView = (AUHorizontalListView) findViewById(R.id.horizontal_list);
        adapter = new HorizontalAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A transparent selector removes the list's pressed highlight on rows.
        listView.setSelector(R.drawable.transparent);
        scrollListener = new ScrollListener();
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * 选项点击处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Notifies the adapter of the list that bindData built, then restores the horizontal scroll.
     * Processed data key 4 holds the first visible position and key 5 the pixel left edge of the
     * first child; ScrollListener writes both when scrolling stops. With no saved position the
     * list jumps back to the start, so a reused card view does not keep another card's offset.
     */
    @Override
    protected void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (null == mCardData.getProcessedData(4)) {
            listView.setSelectionFromOffset(0, 0);
            return;
        }
        int index = 0;
        int offset = 0;
        // A value that is not an Integer is logged and the defaults stay. If key 4 casts but key 5
        // fails, the saved index is restored with offset 0.
        try {
            index = (Integer) mCardData.getProcessedData(4);
            if (mCardData.getProcessedData(5) != null) {
                offset = (Integer) mCardData.getProcessedData(5);
            }
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
        // Example: saved index 3 and left -40 put item 3 first, with 40 px of it scrolled past the
        // left edge.
        listView.setSelectionFromOffset(index, offset);
    }

    /**
     * Tracks swipes to persist the scroll position in the card and, for biz017, to log which items
     * a swipe newly reveals.
     */
    private final class ScrollListener implements AUHorizontalListView.OnScrollListener {
        /**
         * Last and first visible positions captured when touch scrolling starts, to be compared
         * with the positions when the list stops.
         */
        private int scrollStartLast = 0;
        private int scrollStartFirst = 0;
        /**
         * Set by bindData. It stays null until the first bind, and while null nothing is saved or
         * logged.
         */
        BaseCard card = null;
        @Override
        public void onScrollStateChanged(AUHorizontalListView view, int scrollState) {
            // Only states 1 and 0 are acted on; any other state value is ignored.
            if (scrollState == 1) { // 开始触摸滑动
                // 记录当前滑动位置
                scrollStartLast = listView.getLastVisiblePosition();
                scrollStartFirst = listView.getFirstVisiblePosition();
            } else if (scrollState == 0) { // 停止滑动
                // Saves the position that refreshView restores. The count check keeps
                // getChildAt(0) from being read on an empty list.
                if (card != null && view.getCount() > 0) {
                    card.putProcessedData(4, view.getFirstVisiblePosition());
                    card.putProcessedData(5, view.getChildAt(0).getLeft());
                }

                // 发送scroll事件
                if (!TextUtils.equals(adapter.templateId, "biz017")) {
                    return;
                }

                if (card == null) {
                    return;
                }

                Map<String, String> params = new HashMap<String, String>();
                SocialLogUtil.putBizLogMonitorValue(card.getTemplateDataJsonObj(), params);

                String contentIds = "";
                String contentTypes = "";
                String contentSources = "";

                // Compares the last visible positions to decide whether the swipe revealed items.
                // An unchanged last position is treated as no slide, so nothing is logged.
                int scrollEndLast = listView.getLastVisiblePosition();
                if (scrollStartLast == scrollEndLast) {
                    // 初始化位置,没有滑动
                    return;
                }
                // A position at or past the adapter count means the items changed during the
                // swipe. The event is dropped rather than indexing past the list.
                if (scrollStartLast >= adapter.getCount() || scrollEndLast >= adapter.getCount()) {
                    // 滑动过程中,数据可能出现变化(舍弃掉这部分数据)
                    return;
                }

                // Left swipe: logs the items after the old last visible position through the new
                // last visible one. Example: last visible 2 before and 5 after gives entries 3|4|5
                // in each of the three strings.
                if (scrollEndLast > scrollStartLast) {
                    // 用户向左滑动
                    for (int i = scrollStartLast + 1; scrollStartLast + 1 < listView.getCount() && i < scrollEndLast + 1; i++) {
                        // A separator goes before every entry except the first, so n entries give
                        // n-1 pipes.
                        if (i == (scrollStartLast + 1)) {
                            // 首个不需要加分隔符
                        } else {
                            contentIds += "|";
                            contentTypes += "|";
                            contentSources += "|";
                        }

                        contentIds += adapter.getEntry(i).contentId;
                        contentTypes += adapter.getEntry(i).contentType;
                        contentSources += adapter.getEntry(i).contentSource;
                    }
                } else {
                    // 用户向右滑动
                    scrollEndLast = listView.getFirstVisiblePosition();
                    // Right swipe: scrollEndLast now holds the new first visible position, and the
                    // loop logs from it up to, but not including, the old first visible. Example:
                    // first visible 4 before and 1 after gives 1|2|3. If the first position did
                    // not move, the loop runs zero times and empty strings are logged.
                    for (int i = scrollEndLast; i < scrollStartFirst; i++) {
                        if (i == scrollEndLast) {
                            // 首个不需要加分隔符
                        } else {
                            contentIds += "|";
                            contentTypes += "|";
                            contentSources += "|";
                        }

                        contentIds += adapter.getEntry(i).contentId;
                        contentTypes += adapter.getEntry(i).contentType;
                        contentSources += adapter.getEntry(i).contentSource;
                    }
                }

                params.put("CONTENT_IDS", contentIds);
                params.put("CONTENT_TYPES", contentTypes);
                params.put("CONTENT_SOURCES", contentSources);

                // Reads the monitor value from the new last visible item after a left swipe, or
                // from the new first visible item after a right swipe. bindData gave every item
                // the same card value.
                String dtLogMonitor = adapter.getEntry(scrollEndLast).dtLogMonitor;
                params.put("DT_LOG_MONITOR", dtLogMonitor);

                // Sends one slide event per stop, carrying the pipe-joined id, type and source
                // lists plus the card's biz monitor values.
                SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "slide", "UC-MVC-2", null, params);
            }
        }

        @Override
        public void onScroll(AUHorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Plain record of one row's data, filled only by bindData. Fields that a template does not
     * read stay null.
     */
    private static final class CardItem2 {
        /**01 描述文本,展示文本框中间部分,和subDesc要一起展示*/
        public String desc;
        /**02 描述文本,展示文本框中间部分*/
        public String subDesc;
        /**03 底部综合描述*/
        public String bottomDesc;
        /**04 文本框上部,显示标签*/
        public String title;
        /**05 文本框上部,显示标签*/
        public String imgTitle;
        /**06 文本框上部,显示标签*/
        public String imgDesc;
        /**07 图片位置连接*/
        public String imageUrl;
        /**08 点整个区域,会跳的链接*/
        public String action;
        /**09 点底部灰色区域,会跳的链接*/
        public String bottomAction;
        /**10 item 类型*/
        public int viewType;
        /**11 内容id*/
        public String contentId;
        /**12 内容类型*/
        public String contentType;
        /**13 内容来源*/
        public String contentSource;
        /**13 dtLogMonitor*/
        public String dtLogMonitor;
        /**14 bizLogMonitor*/
        public String bizLogMonitor;
    }


    /**
     * Serves CardItem2 rows to the horizontal list. bindData writes items and templateId directly,
     * and getView reads the outer presentFlags, uiFontConfig and context.
     */
    private final class HorizontalAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        public HorizontalAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }
        /**
         * Cleared and refilled in place by bindData; the list object itself is never replaced.
         */
        List<CardItem2> items = new ArrayList<CardItem2>();

        /**
         * Current card template. getView also compares it with each recycled row's holder to
         * decide whether the row can be reused.
         */
        String templateId;

        public final CardItem2 getEntry(int position) {
            return items.get(position);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position serves as the id, so ids are not stable across a rebind.
            return position;
        }

        @Override
        public final int getItemViewType(int position) {
            // Returns the viewType set in bindData, which is 0 to 4 for the five templates.
            return items.get(position).viewType;
        }

        @Override
        public final int getViewTypeCount() {
            // Must exceed the largest viewType, which is 4. The list recycles rows separately for
            // each type value.
            return 6;
        }


        /**
         * Caches a row's child views. templateId records which layout the row was inflated from.
         * Views that a layout lacks are left null so getView skips them.
         */
        private final class ItemViewHolder {
            String templateId;
            public TextView tvImageTitle;
            public TextView tvImageDesc;
            public View imgCover;
            public TextView title;
            public TextView subTitle;
            public ImageView img;
            public TextView desc;
            public TextView grade;
            public View content;
            public View bottomPanel;
        }
        /**
         * Binds one row: it inflates or reuses a layout, sets edge padding, fills each text view
         * using presentFlags, installs click handlers, loads the image and, for biz017, logs a
         * show event. A recycled row is reused only if it was inflated for the current templateId,
         * because each template has its own layout and set of views.
         */
        @SuppressWarnings("deprecation")
        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            View view = convertView;
            try {
                if (view == null || !((ItemViewHolder)view.getTag()).templateId.equals(this.templateId)) {
                    // 加载画面
                    if("biz009".equals(this.templateId)){ // 多图
                        view = inflater.inflate(R.layout.card_horizontal_list_item_biz009, parent, false);
                    } else if("biz016".equals(this.templateId)){
                        view = inflater.inflate(R.layout.card_horizontal_list_item_biz016, parent, false);
                    } else if("biz017".equals(this.templateId)){
                        view = inflater.inflate(R.layout.card_horizontal_list_item_biz017, parent, false);
                    } else if("biz018".equals(this.templateId)){
                        view = inflater.inflate(R.layout.card_horizontal_list_item_biz018, parent, false);
                    }else if ("biz021".equals(this.templateId)) { // 音乐
                        view = inflater.inflate(R.layout.card_horizontal_list_item_biz021, parent, false);
                    }
                    // Looks views up once per inflation. Each lookup is limited to the templates
                    // whose layout is expected to contain that view.
                    holder = new ItemViewHolder();
                    holder.templateId = this.templateId;
                    holder.content = view.findViewById(R.id.content);
                    holder.img = (ImageView)view.findViewById(R.id.img);
                    holder.title = (TextView)view.findViewById(R.id.title);

                    if("biz018".equals(this.templateId) || "biz009".equals(this.templateId)
                            || "biz016".equals(this.templateId) || "biz021".equals(this.templateId)
                            || "biz017".equals(this.templateId)) {
                        holder.desc = (TextView)view.findViewById(R.id.desc);
                        // The font config is applied only at inflation, so a reused row keeps the
                        // style it was inflated with.
                        if (uiFontConfig != null && holder.desc instanceof APTextView) { // 配置文字相关属性
                            TextPropertyUtil.setTextProperty(context, (APTextView)holder.desc, uiFontConfig);
                        }
                    }else{
                        holder.desc = null;
                    }

                    holder.bottomPanel = null;
                    if("biz009".equals(this.templateId) || "biz018".equals(this.templateId) || "biz017".equals(this.templateId)){
                        holder.grade = (TextView)view.findViewById(R.id.grade);
                        holder.bottomPanel = view.findViewById(R.id.llBottomPanel);
                    }else {
                        holder.grade = null;
                    }
                    holder.subTitle = null;
                    holder.tvImageTitle = null;
                    holder.tvImageDesc = null;
                    holder.imgCover = null;
                    if("biz017".equals(this.templateId)){
                        holder.subTitle = ((TextView)view.findViewById(R.id.subTitle));
                        holder.imgCover = view.findViewById(R.id.img_cover);
                    } else if ("biz021".equals(this.templateId)) { // 音乐添加打开点击事件
                        // biz021 gets a bottom panel for its click action but no grade view.
                        holder.bottomPanel = view.findViewById(R.id.llBottomPanel);
                    } else if("biz009".equals(this.templateId)) {
                        holder.tvImageTitle = (TextView)view.findViewById(R.id.tvImageTitle);
                        holder.tvImageDesc = (TextView)view.findViewById(R.id.tvImageDesc);
                        holder.imgCover = view.findViewById(R.id.img_cover);
                    }
                    view.setTag(holder);
                } else {
                    holder = (ItemViewHolder)view.getTag();
                }

                // The first row gets the large padding on its left and the last row gets it on its
                // right, widening the outer margins. A single row takes only the first branch.
                int firstpadding = context.getResources().getDimensionPixelSize(R.dimen.horizontal_item_pading_large);
                int padding = context.getResources().getDimensionPixelSize(R.dimen.horizontal_item_pading);
                if(position == 0){
                    holder.content.setPadding(firstpadding, padding, padding, padding);
                } else if(position == this.getCount() - 1) {
                    holder.content.setPadding(padding, padding, firstpadding, padding);
                } else {
                    holder.content.setPadding(padding, padding, padding, padding);
                }

                // Captured as final so the click listeners below open this row's actions. The
                // listeners are reassigned on every bind because rows are recycled.
                final CardItem2 item = getEntry(position);

                // 图片三项信息
                if (holder.tvImageTitle != null) {
                    // Each optional text view follows one rule. It is VISIBLE with text when the
                    // item has the field, INVISIBLE when only another item has it, and GONE when
                    // no item has it.
                    if (StringUtils.isNotEmpty(item.imgTitle)) {
                        holder.tvImageTitle.setVisibility(View.VISIBLE);
                        holder.tvImageTitle.setText(item.imgTitle);
                    } else {
                        if ((presentFlags & flagFour) == flagFour) {
                            // 有其他Item有这项信息,但是这个Item没有,
                            // visibility设置为INVISIBLE点位置不会移动
                            holder.tvImageTitle.setVisibility(View.INVISIBLE);
                        } else {
                            // 所有Item都没有这项信息
                            holder.tvImageTitle.setVisibility(View.GONE);
                        }
                    }
                }

                if (holder.tvImageDesc != null) {
                    if (StringUtils.isNotEmpty(item.imgDesc)) {
                        holder.tvImageDesc.setVisibility(View.VISIBLE);
                        holder.tvImageDesc.setText(item.imgDesc);
                    } else {
                        if ((presentFlags & flagEight) == flagEight) {
                            // 有其他Item有这项信息,但是这个Item没有,
                            // visibility设置为INVISIBLE点位置不会移动
                            holder.tvImageDesc.setVisibility(View.INVISIBLE);
                        } else {
                            // 所有Item都没有这项信息
                            holder.tvImageDesc.setVisibility(View.GONE);
                        }
                    }
                }
                // 图title和desc为空,不显示标题阴影
                if (null != holder.imgCover) {
                    // biz009 shows the title shade only when the image has a title or a
                    // description. Its height is forced to 134 dp, which is 402 px at density 3.0,
                    // by changing the existing layout params.
                    if ("biz009".equals(this.templateId)){
                        if (TextUtils.isEmpty(item.imgTitle) && TextUtils.isEmpty(item.imgDesc)) {
                            holder.imgCover.setVisibility(View.GONE);
                        } else {
                            // 校正多图高度
                            ViewGroup.LayoutParams params = holder.imgCover.getLayoutParams();
                            if (null != params) {
                                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        134, HorizontalSubList.this.getContext().getResources()
                                                .getDisplayMetrics());
                            } else {
                                SocialLogger.warn("cawd", "009 imageCover layoutParams is null");
                            }
                            holder.imgCover.setVisibility(View.VISIBLE);
                        }
                    } else if ("biz017".equals(this.templateId)) {
                        // biz017 bases the shade on the title instead, at 53 dp. At density 2.5
                        // that is 132.5, truncated to 132 px by the int cast.
                        if (TextUtils.isEmpty(item.title)) {
                            holder.imgCover.setVisibility(View.GONE);
                        } else {
                            // 校正服务高度
                            ViewGroup.LayoutParams params = holder.imgCover.getLayoutParams();
                            if (null != params) {
                                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        53, HorizontalSubList.this.getContext().getResources()
                                                .getDisplayMetrics());
                            } else {
                                SocialLogger.warn("cawd", "017 imageCover layoutParams is null");
                            }
                            holder.imgCover.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.imgCover.setVisibility(View.GONE);
                    }
                }

                // title三项信息
                if (holder.title != null) {
                    if (StringUtils.isNotEmpty(item.title)) {
                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText(item.title);
                    } else {
                        if ((presentFlags & flagOne) == flagOne) {
                            // 有其他Item有这项信息,但是这个Item没有,
                            // visibility设置为INVISIBLE点位置不会移动
                            holder.title.setVisibility(View.INVISIBLE);
                        } else {
                            // 所有Item都没有这项信息
                            holder.title.setVisibility(View.GONE);
                        }
                    }
                }

                if (holder.subTitle != null) {
                    // The subTitle view shows item.desc and checks the flagTwo bit.
                    if (StringUtils.isNotEmpty(item.desc)) {
                        holder.subTitle.setVisibility(View.VISIBLE);
                        holder.subTitle.setText(item.desc);
                    } else {
                        if ((presentFlags & flagTwo) == flagTwo) {
                            // 有其他Item有这项信息,但是这个Item没有,
                            // visibility设置为INVISIBLE点位置不会移动
                            holder.subTitle.setVisibility(View.INVISIBLE);
                        } else {
                            // 所有Item都没有这项信息
                            holder.subTitle.setVisibility(View.GONE);
                        }
                    }
                }

                //tag最右侧文字
                if (holder.desc != null) {
                    // The desc view shows item.subDesc through the rich text manager and checks
                    // the flagSixteen bit.
                    if (StringUtils.isNotEmpty(item.subDesc)) {
                        holder.desc.setVisibility(View.VISIBLE);
                        RichTextManager.getInstance().setText(holder.desc, item.subDesc);
                    } else {
                        if ((presentFlags & flagSixteen) == flagSixteen) {
                            // 有其他Item有这项信息,但是这个Item没有,
                            // visibility设置为INVISIBLE点位置不会移动
                            holder.desc.setVisibility(View.INVISIBLE);
                        } else {
                            // 所有Item都没有这项信息
                            holder.desc.setVisibility(View.GONE);
                        }
                    }
                }

                if (holder.grade != null) {
                    // The grade view shows item.bottomDesc as rich text and checks the
                    // flagThirtyTwo bit.
                    if (StringUtils.isNotEmpty(item.bottomDesc)) {
                        holder.grade.setVisibility(View.VISIBLE);
                        RichTextManager.getInstance().setText(holder.grade, item.bottomDesc);
                    } else {
                        if ((presentFlags & flagThirtyTwo) == flagThirtyTwo) {
                            // 有其他Item有这项信息,但是这个Item没有,
                            // visibility设置为INVISIBLE点位置不会移动
                            holder.grade.setVisibility(View.INVISIBLE);
                        } else {
                            // 所有Item都没有这项信息
                            holder.grade.setVisibility(View.GONE);
                        }
                    }
                }


                if (null != holder.img) {
                    // Tapping the image always routes to the item's main action.
                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // 图片点击事件
                            BaseCardRouter.jump(mCardData, item.action);
                        }
                    });
                }

                if (holder.bottomPanel != null) {
                    holder.bottomPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bottom panel prefers bottomAction and falls back to the main
                            // action when bottomAction is empty.
                            if (!TextUtils.isEmpty(item.bottomAction)) {
                                BaseCardRouter.jump(mCardData, item.bottomAction);
                            } else {
                                BaseCardRouter.jump(mCardData, item.action);
                            }
                        }
                    });
                }

                // The decode size depends on the template. biz016 has its own width and height,
                // biz017 has a square size, and every other template, including biz009 and biz021,
                // uses the biz018 square size. mDefaultLoadDrawable shows while the image loads.
                DisplayImageOptions options = null;
                if ("biz016".equals(this.templateId)) {
                    options = new DisplayImageOptions.Builder()
                            .width(getResources().getDimensionPixelOffset(R.dimen.biz016_item_logo_width))
                            .height(getResources().getDimensionPixelOffset(R.dimen.biz016_item_logo_height))
                            .showImageOnLoading(mDefaultLoadDrawable).build();
                } else if ("biz017".equals(this.templateId)) {
                    options = new DisplayImageOptions.Builder()
                            .width(getResources().getDimensionPixelOffset(R.dimen.biz017_item_logo_size))
                            .height(getResources().getDimensionPixelOffset(R.dimen.biz017_item_logo_size))
                            .showImageOnLoading(mDefaultLoadDrawable).build();
                } else {
                    options = new DisplayImageOptions.Builder()
                            .width(getResources().getDimensionPixelOffset(R.dimen.biz018_item_logo_size))
                            .height(getResources().getDimensionPixelOffset(R.dimen.biz018_item_logo_size))
                            .showImageOnLoading(mDefaultLoadDrawable).build();
                }
                loadImage(item.imageUrl, holder.img, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);

                // 记录CONSTANT埋点
                if (TextUtils.equals(this.templateId, "biz017")) {
                    Map<String, String> param = new HashMap<String, String>();
                    SocialLogUtil.putBizLogMonitorValue(item.bizLogMonitor, param);
                    String contentIds = item.contentId;
                    String contentTypes = item.contentType;
                    String dtLogMonitor = item.dtLogMonitor;
                    String contentSources = item.contentSource;

                    param.put("CONTENT_IDS", contentIds);
                    param.put("CONTENT_TYPES", contentTypes);
                    param.put("DT_LOG_MONITOR", dtLogMonitor);
                    param.put("CONTENT_SOURCES", contentSources);
                    SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "show", "UC-MVC-2", null, param);
                }


                return view;
            } catch (Exception e) {
                SocialLogger.error("cawd", e);
                return view;
            }
        }
    }
}
