/*
 * Builds spm position strings for the pass list and card detail pages and reports them through
 * SpmMonitorWrap. Most spm values come from a pattern whose single placeholder is filled with a
 * position, usually shifted to one-based. The card and coupon paths then tag the view with that
 * spm and log a click carrying the item id and, for a non-negative index, a one-based "number".
 * Group actions and page clicks skip view tagging and only log a click with fixed spm strings and
 * id extras.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.alipassapp.ui.carddetail.v2.CardDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表页Spm点位
 */
public final class ListSpmTracker {

    /**
     * Shifts the zero-based index to one-based, so index 0 yields a144.b1358.c4923.1.
     */
    public static String buildSpm(int device) {
        return formatSpm("a144.b1358.c4923.%d", device + 1);
    }

    public static String buildGroupSpm(int group) {
        // The %s placeholder prints the boxed int, so group 2 yields a144.b1358.c14075.3.
        return formatSpm("a144.b1358.c14075.%s", group + 1);
    }

    /** The item's spm id: the page's pattern filled with the (one-based) position. */
    public static String buildSpmId(String pat, int position) {
        return formatSpm(pat, position);
    }

    /**
     * pat must hold one placeholder that takes an int, such as %d or %s; gap is inserted as is,
     * with no offset.
     */
    public static String formatSpm(String pat, int gap) {
        return String.format(pat, gap);
    }

    public static void setCardSpm(View target, String spm, String cardId, int device, Map<String, String> kv) {
        Map<String, String> props = new HashMap<String, String>();
        props.put("card_id", cardId);
        // Extra properties are added after card_id, so a card_id key in kv replaces the given id.
        if (kv != null && !kv.isEmpty()) {
            props.putAll(kv);
        }
        // Written after kv, so it overrides any number in kv; a negative index, as sent by
        // setViewSpm, leaves it out.
        if (device >= 0) {
            props.put("number", "" + (device + 1));
        }

        SpmMonitorWrap.setViewSpmTag(spm, target);
        SpmMonitorWrap.behaviorClick(target.getContext(), spm, props);
    }

    public static void setCouponSpm(View target, String spm, String couponId, int device) {
        Map<String, String> props = new HashMap<String, String>();
        props.put("coupon_id", couponId);
        if (device >= 0) {
            props.put("number", "" + (device + 1));
        }

        SpmMonitorWrap.setViewSpmTag(spm, target);
        SpmMonitorWrap.behaviorClick(target.getContext(), spm, props);
    }

    /** A click on a card's part, reported with the card's id. */
    public static void trackClick(View target, String spm, String cardId) {
        setViewSpm(target, spm, cardId);
    }

    public static void setViewSpm(View target, String spm, String cardId) {
        // The -1 index and null map drop number and the extra properties, leaving only card_id.
        setCardSpm(target, spm, cardId, -1, null);
    }

    public static void bindCardSpm(View target, int device, boolean hasNewData, Map<String,String> extraProps) {
        String pat = hasNewData ? "a144.b1960.c12210.%d" : "a144.b1960.c4091.%d";
        // The pattern gets the raw index while number gets index + 1, so device 0 gives an spm
        // ending in .0 with number 1.
        String spm = formatSpm(pat, device);
        // The card id reported is the static templateId read from CardDetailActivity, not a value
        // passed in.
        setCardSpm(target, spm, CardDetailActivity.templateId, device, extraProps);
    }

    public static void setCardActionSpm(View target, boolean selected) {
        setViewSpm(target, selected ? "a144.b1960.c4094.d6160" : "a144.b1960.c4094.d6161", CardDetailActivity.templateId);
    }

    private static final String BHV_SPM_CONST = "a144.b1450.c13673.d25197";

    public static void trackPageClick(Context context, String pageSpm) {
        Map<String, String> props = new HashMap<String, String>();
        props.put("pageSpm", pageSpm);
        // Logs only; no view is tagged, and the spm is fixed whatever page is passed.
        SpmMonitorWrap.behaviorClick(context, BHV_SPM_CONST, props);
    }

    public static void setSpmWithIds(final View view,final String spmPattern, final Object callback, final String cardLogicId, final String setId, final int position) {
        // One-based like buildSpm: position 0 fills the pattern with 1.
        String viewSpm = formatSpm(spmPattern, position + 1);
        SpmMonitorWrap.setViewSpmTag(viewSpm, view);
        HashMap<String, String> pageMap = new HashMap<String, String>();
        pageMap.put("passId", cardLogicId);
        pageMap.put("belongSet", setId);
        // The click is logged against callback rather than a Context, with passId and belongSet as
        // extras.
        SpmMonitorWrap.behaviorClick(callback, viewSpm, pageMap);

    }

    private static final String BHV_ITEM_SPACE_OPEN = "a144.b1642.c3043.d4333";
    public static void trackGroupPass(String logicId, String setId, Object caller, String pageCode) {
        trackGroupBehavior(logicId, setId, BHV_ITEM_SPACE_OPEN, caller, pageCode);
    }

    /**
     * Shared by the three group trackers, which differ only in the fixed spm; pageCode is sent as
     * groupType.
     */
    private static void trackGroupBehavior(final String logicId, final String setId, final String spm, Object caller, String pageCode) {
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("passId", logicId);
        extras.put("groupType",pageCode);
        extras.put("belongSet", setId);
        SpmMonitorWrap.behaviorClick(caller, spm, extras);
    }

    private static final String BHV_ITEM_SET_OPEN = "a144.b1642.c3044.d4332";
    public static void trackGroupOpen(String logicId, String setId, Object caller, String pageCode) {
        trackGroupBehavior(logicId, setId, BHV_ITEM_SET_OPEN, caller, pageCode);
    }

    private static final String BHV_ITEM_SET_COLLAPSE = "a144.b1642.c3045.d4331";
    public static void trackGroupClose(String logicId, String setId, Object caller, String pageCode) {
        trackGroupBehavior(logicId, setId, BHV_ITEM_SET_COLLAPSE, caller, pageCode);
    }

}
