/*
 * Works out bookable half-hour slots for a chosen reservation day from the server clock.
 * getRealStartTime gives the first start, with its dateStr, which createServicePerTimeList expands
 * into slots labelled by buildPreTimeDesc. checkSelected later tests a slot's date and label
 * against the clock. Times are minutes since midnight, and values from 1440 up belong to the next
 * day.
 */
package com.alipay.android.phone.discovery.o2o.detail.reservation.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.antui.basic.AUPopupWindow;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReservationResolverHelper {
    public static final int ONE_DAY_TIME_MIN = 24*60;
    /**
     * Shows a one-button notice with no title; its button only dismisses it.
     */
    public static void showSimpleDialog(Context context, String message) {
        final AUNoticeDialog dialog = new AUNoticeDialog(context, "", message, "确定", null, true);
        dialog.show();
        dialog.setPositiveListener(new OnClickPositiveListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
    }

    public static class TimeHandler{
        public int totalMinute;
        public String dateStr;

        public TimeHandler(){}

        /**
         * Pads a one-digit hour, so "9:30" becomes "09:30" and gives 9*60+30 = 570. A string
         * without a colon, or with non-numeric parts, throws.
         */
        public TimeHandler(String time){//09:00 或 9:00
            if (time.indexOf(":") < 2){
                time = "0"+time;
            }
            int hourInt = Integer.valueOf(time.substring(time.indexOf(":")-2, time.indexOf(":")));
            int minuteInt = Integer.valueOf(time.substring(time.indexOf(":")+1));
            totalMinute = hourInt * 60 + minuteInt;
        }
    }
    /**
     * One half-hour slot. currentTotalMin may exceed 1440, and rangeEndTimeMin is the minutes left
     * until the range end.
     */
    public static class ServicePerTime{
        public String perTime;
        public int rangeEndTimeMin;
        public int currentTotalMin;
        public String dateStr;
        public JSONObject timeTabInfo;
        public boolean selected = false;
        public boolean nextDayTag = false ;//是否带有 次日标志，默认都没有
    }

    /**
     * 获取从选择的TAB起，当前有效时间起点
     */
    public static TimeHandler getRealStartTime(String dateStr, String tabServerTime, int per, TimeHandler start, TimeHandler end){
        // Returns null if the tab time has passed, or if on the same day now plus the lead per
        // overruns end.
        long nowTime = AlipayUtils.getServerTime();

        SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeF = new SimpleDateFormat("HH:mm");
        SimpleDateFormat allF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String nowDateStr = dateF.format(nowTime);
        String nowTimeStr = timeF.format(nowTime);
        String nowAllStr = allF.format(nowTime);

        TimeHandler nowTimeHandler = new TimeHandler(nowTimeStr);

        boolean nextDay = false;
        try {
            // Re-parsing drops seconds, so the tab comparison is made to the minute.
            Date currDateTime = allF.parse(nowAllStr);
            Date tabDateTime = allF.parse(tabServerTime);
            if (tabDateTime.before( currDateTime)){//不能点击小于当前时间
                return null;
            }

            Date currDay = dateF.parse(nowDateStr);
            Date tabDay = dateF.parse(dateStr);
            // For an earlier tab date, now moves 1440 minutes ahead onto that day's scale. For a
            // later date, nextDay skips the end check and start is returned.
            if (tabDay.before(currDay)){//选择日期早于当天
                nowTimeHandler.totalMinute = nowTimeHandler.totalMinute + ONE_DAY_TIME_MIN;
            }else if (currDay.before(tabDay)){//次日
                nextDay = true;
            }
        } catch (ParseException e) {
            // A parse failure is only logged, and the method goes on as if the tab were today.
            e.printStackTrace();
        }


        TimeHandler returnTimeHandler = new TimeHandler();

        //如果当前时间 + 服务预留时间 大于 end时间
        if (nowTimeHandler.totalMinute + per > end.totalMinute && !nextDay){
            return null;
        }

        if (nowTimeHandler.totalMinute + per < start.totalMinute || nextDay){//如果次日，则返回start时间
            returnTimeHandler.totalMinute = start.totalMinute;
            returnTimeHandler.dateStr = dateStr;
            return returnTimeHandler;
        }

        //获取比（当前时间+上菜时长） 大，并且与start相差 30分钟的数

        int tempM = (nowTimeHandler.totalMinute + per - start.totalMinute) % 30;
        // Rounds up onto the 30-minute grid from start. Start 600, now 647 and per 15 give an
        // offset of 62, so the result is 3*30+600 = 690 (11:30); an offset of exactly 60 gives
        // 660.
        int times = (nowTimeHandler.totalMinute + per - start.totalMinute) / 30;
        int returnTime = 0;
        if (tempM == 0){//如果刚好是能被30整除的时间
            returnTime = times * 30 + start.totalMinute;
        }else{
            returnTime = (times + 1) * 30 + start.totalMinute;
        }
        returnTimeHandler.totalMinute = returnTime;
        returnTimeHandler.dateStr = dateStr;
        return  returnTimeHandler;
    }

    /**
     * 创建时间段对
     */
    public static List<ReservationResolverHelper.ServicePerTime> createServicePerTimeList(TimeHandler start, TimeHandler end, JSONObject selectTab){
        List<ReservationResolverHelper.ServicePerTime> list = new ArrayList<>();
        int gap = 30;
        //时间段共（end-start）/gap个
        int x = (end.totalMinute - start.totalMinute) / gap;

        // The loop runs x+1 times, so an end on the grid is included: start 600 and end 690 give
        // 600, 630, 660 and 690. An end below start by under 30 still yields start alone, since x
        // truncates to 0.
        for (int i=0; i<= x; i++){
            ServicePerTime servicePerTime = new ServicePerTime();
            int itemStart = start.totalMinute + i * gap;
            servicePerTime.currentTotalMin = itemStart;
            servicePerTime.rangeEndTimeMin = end.totalMinute - itemStart;
            servicePerTime.dateStr = start.dateStr;
            servicePerTime.timeTabInfo = selectTab;
            // 1470 is labelled "00:30" with nextDayTag set, while currentTotalMin stays 1470.
            if (itemStart < ONE_DAY_TIME_MIN){
                servicePerTime.perTime = buildPreTimeDesc(itemStart);
            }else{
                itemStart = itemStart - ONE_DAY_TIME_MIN;
                servicePerTime.perTime = buildPreTimeDesc(itemStart);
                servicePerTime.nextDayTag = true;
            }
            list.add(servicePerTime);
        }
        return list;
    }

    /**
     * The hour is zero-padded but not wrapped at 24. Any nonzero minute shows as "30", so 570 and
     * 575 both give "09:30".
     */
    public static String buildPreTimeDesc(int totalMinute){
        StringBuilder sb = new StringBuilder();
        int x = (totalMinute) / 60;
        int y = (totalMinute) % 60; //y= 0  或者 30
        String h = "00";
        if (y != 0){
            h = "30";
        }
        sb.append(x<10 ? "0":"").append(x).append(":").append(h);
        return sb.toString();
    }

    /**
     * True when the date is today or earlier by server time; false for a later or unparsable date.
     */
    public static boolean isAfterTodayOrTodayDay(String dateTabStr){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sf.format(AlipayUtils.getServerTime());//当前日期

        try {
            Date tabStrT = sf.parse(dateTabStr);
            Date todayTabT = sf.parse(today);

            if (todayTabT.equals(tabStrT) || todayTabT.after(tabStrT)){
                return true;
            }else{
                return false;
            }
        } catch (ParseException e) {
            return false;
        }

    }


    /**
     * The view's context must be an Activity. The popup is returned already shown at the bottom of
     * the root view.
     */
    public static AUPopupWindow createPopupWindow(final View popView, PopupWindow.OnDismissListener listener){
        Display display = ((Activity) popView.getContext()).getWindowManager().getDefaultDisplay();
        AUPopupWindow popupWindow = new AUPopupWindow(
                popView,
                display.getWidth(),display.getHeight(),
                true);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the background drawable set below, this lets outside touches dismiss the
        // popup; that colour's alpha byte is zero, so it draws nothing.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        //设置popwindow背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0B0B0B));

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        // A view may have only one parent, so popView is detached first.
        if (popView.getParent() != null)
            ((ViewGroup)popView.getParent()).removeView(popView);

        popupWindow.showAtLocation(popView.getRootView(), Gravity.BOTTOM, 0, 0);

        //设置背景透明度
        WindowManager.LayoutParams params = ((Activity)popView.getContext()).getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener restores alpha to
        // 1.0.
        params.alpha = 0.5f;
        ((Activity)popView.getContext()).getWindow().setAttributes(params);
        ((Activity)popView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Setting another dismiss listener on the returned popup would replace this one and leave
        // the window dimmed, so callers pass theirs in here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity)popView.getContext()).getWindow().getAttributes();
                params.alpha = 1.0f;
                ((Activity)popView.getContext()).getWindow().setAttributes(params);
                //关闭事件
                if (listener != null){
                    listener.onDismiss();
                }
            }
        });

        return popupWindow;

    }

    /**
     * 返回dateStr中第一个"-"之后的部分**/
    public static String getDisplayDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr))
            return "";
        // With no "-", indexOf gives -1 and the whole string comes back; "yyyy-MM-dd" gives
        // "MM-dd".
        return dateStr.substring(dateStr.indexOf("-")+1);
    }


    /**
     * Returns false when now plus perShowTime minutes is past the slot. With a 30-minute lead at
     * 10:10, 10:30 is refused and 11:00 accepted. Equal times and parse failures stay selectable.
     */
    public static boolean checkSelected(int perShowTime, ServicePerTime servicePerTime){
        boolean selectable = true;
        long nowTimeL =  AlipayUtils.getServerTime();
        SimpleDateFormat sdf =  new SimpleDateFormat("yy-MM-dd HH:mm");
        nowTimeL = nowTimeL+(perShowTime * 60 * 1000);
        String nowTimeStr = sdf.format(nowTimeL);
        try {
            Date nowTime = sdf.parse(nowTimeStr);
            Date selectTime = sdf.parse(servicePerTime.dateStr + " "+servicePerTime.perTime);

            if (nowTime.compareTo(selectTime) > 0){
                selectable = false;
            }
        } catch (ParseException e) {
        }
        return selectable;
    }
}
