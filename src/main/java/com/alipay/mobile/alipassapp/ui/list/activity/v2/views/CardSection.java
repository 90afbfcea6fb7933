/*
 * Renders one group of passes as a section: a header with logo, title, guide text and an unread
 * dot, then a support zone that gets one inflated child view per pass. onFinishInflate resolves
 * every child view that bindGroup and setTopSpiltLineVisibility use, so the view must come from
 * its XML layout. bindGroup picks the item layout and renderer from groupType. Card and actionItem
 * items go through addSupportItem and CardItem. Voucher and ticket items reuse the pass and ticket
 * list renderers after their two logo texts are reordered. Each item gets its own click listener
 * that navigates and, except for action items, reports an spm click.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassItem;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.list.PassListItem;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.util.PassViewUtils;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.BaseCardListActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.BasePassListActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.BaseTicketListActivity;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

/**
 * 分组区域
 */
public class CardSection extends LinearLayout {
    private AppLogger logger = AppLogger.getLogger(CardSection.class);

    public static final int CARD_SECTION_LAYOUT = R.layout.view_card_section;


    private LayoutInflater inflater;


    private ImageView logoView;
    private TextView titleView;
    private TextView totalCountView;


    /**
     * Header whose height setHeaderHeightTo replaces when the group has pass items.
     */
    public FrameLayout headerLayout;
    private LinearLayout leftZone;
    private View rightZone;

    /**
     * Receives one child per pass item; nothing here removes earlier children, so each bindGroup
     * call appends to what is already there.
     */
    private LinearLayout supportZone;
    public CardSection(Context context) {
        this(context, null);
    }

    public CardSection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the inflater is prepared here; a CardSection built in code without its layout keeps
     * null child fields.
     */
    public CardSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
    }

    public final void bindGroup(final GroupPassItem group){
        if (group != null){
            //降级 替换缺省 logo
            int defaultLogo = 0;
            if (StringUtils.equals(group.groupType, "card")){
                defaultLogo = R.drawable.ic_card_section;
            } else if (StringUtils.equals(group.groupType, "voucher")){
                defaultLogo = R.drawable.ic_pass_section;
            } else if (StringUtils.equals(group.groupType, "ticket")){
                defaultLogo = R.drawable.ic_ticket_section;
            } else if (StringUtils.equals(group.groupType, "cert")) {
                defaultLogo = R.drawable.ic_cert_section;
            }
            // The logo is hidden only when there is neither a fallback nor an icon url: an
            // actionItem group with an empty icon is hidden, while a card group with an empty icon
            // still shows ic_card_section.
            if (defaultLogo == 0 && StringUtils.isEmpty(group.icon)){
                logoView.setVisibility(GONE);
            } else {
                logoView.setVisibility(VISIBLE);
            }

            // The load runs even when the logo was just hidden.
            AlipassHelper.loadImageWithDimens(logoView, group.icon, defaultLogo,
                    R.dimen.di_section_logo_width, R.dimen.di_section_logo_height);

            String title = StringUtils.trim(group.defaultTitle);
            titleView.setText(title);
            PassViewUtils.bindText(totalCountView, group.guideInfo);

            // The red dot shows only for a positive unread count; zero or a negative count hides
            // it.
            int dotVisible = group.unReadCount > 0 ? View.VISIBLE : View.GONE;
            redDot.setVisibility(dotVisible);

            List<PassListInfoDTO> passItemList = group.passItemList;
            // Without pass items the section keeps its layout's header height, margins, background
            // and support-zone visibility; everything below applies only to groups with items.
            if (passItemList == null || passItemList.isEmpty()){
                return;
            }


            supportZone.setVisibility(VISIBLE);

            //高度变化 和 编剧调整
            setHeaderHeightTo(R.dimen.di_section_height_with_support_item);
            // These locals hold dimension resource ids, not pixels; setVerticalMargins resolves
            // them.
            final int verticalMarginHalf = R.dimen.di_section_margin_top;
            final int verticalMarginFull = R.dimen.di_section_margin_bottom;
            setVerticalMargins(leftZone, verticalMarginHalf, verticalMarginFull);
            setVerticalMargins(rightZone, verticalMarginHalf, verticalMarginFull);

            // The background is removed for every group with items; actionItem groups then get a
            // solid colour and an extra bottom margin under the support zone.
            setBackgroundDrawable(null);

            if (group != null && StringUtils.equals(group.groupType,"actionItem")){
                setBackgroundColor(getResources().getColor(R.color.kb_activity_bg));
                int cardsMarginBottom = getResources().getDimensionPixelOffset(R.dimen.get_cards_section_bottom_margin);
                // LayoutParams here resolves to LinearLayout.LayoutParams, inherited by this
                // LinearLayout subclass, so supportZone's parent must be a LinearLayout or the
                // cast throws.
                LayoutParams params = (LayoutParams)supportZone.getLayoutParams();
                params.bottomMargin = cardsMarginBottom;
                supportZone.setLayoutParams(params);
            }

            // groupType is checked again for each item; an unknown type logs one warning per item
            // and adds no view.
            for (int i = 0; i < passItemList.size(); i++) {
                final PassListInfoDTO dto = passItemList.get(i);
                if (StringUtils.equals(group.groupType, "card")){
                    addSupportItem(i, dto,group.groupType);

                } else if (StringUtils.equals(group.groupType, "voucher")){
                    // Inflated against supportZone but not attached, so the view gets LinearLayout
                    // params from its XML, which clearHorizontalMargins then casts and edits.
                    View v = inflater.inflate(R.layout.kb_list_new_pass_item, supportZone, false);
                    supportZone.addView(v);

                    clearHorizontalMargins(v);

                    final PassListItem item = new PassListItem(dto);
                    // For vouchers a lone primary logo text moves to the secondary slot before
                    // rendering.
                    fillPrimaryFromSecondary(item);
                    BasePassListActivity.renderItem(getContext(), new BasePassListActivity.PassListItemHolder(v), item,
                            true, false);

                    // Final copy of i for the listener, since the loop variable changes; item 0
                    // reports ListSpmTracker.buildSpm(0).
                    final int index = i;
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fast repeat clicks are dropped, and getContext() must be an Activity
                            // or the cast throws on click.
                            if (!CommonUtils.isFastClick()){
                                BasePassListActivity.gotoDetail((Activity) getContext(), item, true,false);
                                String spm = ListSpmTracker.buildSpm(index);
                                SpmMonitorWrap.behaviorClick(v.getContext(), spm);
                            }
                        }
                    });
                    // The view is tagged at bind time with the same spm its click reports.
                    SpmMonitorWrap.setViewSpmTag(ListSpmTracker.buildSpm(i),v);
                    

                } else if (StringUtils.equals(group.groupType, "ticket")){
                    View ticketItem = inflater.inflate(R.layout.view_new_ticket_list_item, supportZone, false);
                    supportZone.addView(ticketItem);

                    clearHorizontalMargins(ticketItem);

                    final PassListItem item = new PassListItem(dto);
                    // For tickets any non-empty secondary logo text is moved to the front before
                    // rendering.
                    preferSecondFieldOrder(item);
                    BaseTicketListActivity.renderItem(getContext(), new BaseTicketListActivity.ItemViewHolder(ticketItem), item, true);

                    final int index = i;
                    ticketItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonUtils.isFastClick()){
                                BasePassListActivity.gotoDetail((Activity) getContext(), item, true, false);
                                SpmMonitorWrap.behaviorClick(v.getContext(),ListSpmTracker.buildGroupSpm(index));
                            }
                        }
                    });
                    SpmMonitorWrap.setViewSpmTag(ListSpmTracker.buildGroupSpm(i),ticketItem);
                    // Ticket items also report one exposure each per bindGroup call; the other
                    // item types report none here.
                    SpmMonitorWrap.behaviorExpose(getContext(), ListSpmTracker.buildGroupSpm(i), null);
                } else if (StringUtils.equals(group.groupType, "actionItem")){
                    addSupportItem(i,dto,group.groupType);
                } else {
                    logger.warn("Ignore unSupport type = " + group.groupType);
                }

            }
        }
    }


    // action items open their jump url, other items open the card detail
    private void addSupportItem(int index, final PassListInfoDTO dto, String groupType){
        // The layout root must be a CardItem for this cast; inflating against supportZone gives it
        // the LinearLayout params clearHorizontalMargins needs.
        CardItem item = (CardItem) inflater.inflate(R.layout.view_v2_card_item, supportZone, false);
        supportZone.addView(item);

        clearHorizontalMargins(item);

        item.bindData(dto, false);
        final int position = index;
        if (StringUtils.equals(groupType,"actionItem")){
            if (item != null && dto != null) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonUtils.isFastClick()) {
                            // Action items report no spm event and open dto.jumpUrl directly.
                            AlipayUtils.executeUrl(dto.jumpUrl);
                        }
                    }
                });
            }
        }else {
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()){
                        // The spm suffix is 1-based: position 0 gives a144.b1358.c4922.1. The tag
                        // is set on the view only when it is clicked.
                        String spm = ListSpmTracker.formatSpm("a144.b1358.c4922.%d", position + 1);
                        SpmMonitorWrap.setViewSpmTag(spm, v);
                        SpmMonitorWrap.behaviorClick(getContext(), spm);

                        // A null isNearData is passed as false.
                        BaseCardListActivity.headToCardDetailActivity(dto.isNearData == null ? false : dto.isNearData,
                                getContext(), dto.passId);

                        // Only unread passes send a read broadcast with their passId, after the
                        // detail page is started.
                        if (!dto.isRead){
                            AlipassHelper.sendPassBroadcast(getContext(),
                                    "com.eg.android.AlipayGphone.alipass.action.READ", dto.passId);
                        }
                    }
                }
            });
        }

    }

    /**
     * Zeroes the left and right margins from the item XML so items sit flush with the support
     * zone's edges; the cast needs params made for a LinearLayout parent, which the inflate calls
     * above provide.
     */
    private static void clearHorizontalMargins(View itemView) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        itemView.setLayoutParams(lp);
    }

    /**
     * Resolves both dimension ids to pixels, truncating the float with the int cast, and sets them
     * as top and bottom margins; the view's parent must be a FrameLayout for the cast.
     */
    private void setVerticalMargins(View view, int marginTopDimenRes, int marginBottomDimenRes) {
        int top = (int) (getResources().getDimension(marginTopDimenRes));
        int bottom = (int) (getResources().getDimension(marginBottomDimenRes));

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = top;
        lp.bottomMargin = bottom;
        view.setLayoutParams(lp);
    }

    /**
     * The two conditions together reduce to a non-empty secondLogoText, so ("A","B") becomes
     * ("B","A") and ("","B") becomes ("B",""), while ("A","") and ("","") stay. TextUtils.isEmpty
     * counts null as empty.
     */
    public static void preferSecondFieldOrder(PassListItem item){
        boolean primaryEmpty = TextUtils.isEmpty(item.logoText);
        boolean secondaryEmpty = TextUtils.isEmpty(item.secondLogoText);
        if ((primaryEmpty && !secondaryEmpty) || (!primaryEmpty && !secondaryEmpty)){
            String temp = item.logoText;
            item.logoText = item.secondLogoText;
            item.secondLogoText = temp;
        }
    }

    /**
     * Swaps only when logoText is non-empty and secondLogoText is empty, so ("A","") becomes
     * ("","A") and every other pair stays; a null secondLogoText ends up in logoText.
     */
    public static void fillPrimaryFromSecondary(PassListItem item){
        boolean secondaryEmpty = TextUtils.isEmpty(item.secondLogoText);
        boolean primaryEmpty = TextUtils.isEmpty(item.logoText);

        if (secondaryEmpty && !primaryEmpty){
            String temp = item.logoText;
            item.logoText = item.secondLogoText;
            item.secondLogoText = temp;
        }
    }
    private View redDot;
    private View topSplitLine;

    /**
     * These lookups must run before any binding, because the bind and visibility methods
     * dereference these fields without null checks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerLayout = (FrameLayout)findViewById(R.id.fl_section_header);
        leftZone = (LinearLayout)findViewById(R.id.ll_left_zone);


        logoView = (ImageView)findViewById(R.id.iv_section_logo);
        titleView = (TextView)findViewById(R.id.tv_section_title);
        totalCountView = (TextView)findViewById(R.id.tv_section_total_count);

        rightZone = findViewById(R.id.ll_right_zone);

        supportZone = (LinearLayout)findViewById(R.id.ll_section_support_zone);

        redDot = findViewById(R.id.v_red_dot);
        topSplitLine = findViewById(R.id.v_top_spilt_line);

    }


    /**
     * Replaces only the header's height, truncating the resolved dimension to whole pixels.
     */
    private void setHeaderHeightTo(int divenRes){
        ViewGroup.LayoutParams headerLP = headerLayout.getLayoutParams();
        headerLP.height = (int)(getContext().getResources().getDimension(divenRes));
        headerLayout.setLayoutParams(headerLP);
    }

    /**
     * Set the visibility status of the split line.
     */
    public void setTopSpiltLineVisibility(int visibility) {
        topSplitLine.setVisibility(visibility);
    }
}
