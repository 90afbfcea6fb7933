/*
 * Builds the header of the reserve screen: a title row with optional subtitles, and a rounded info
 * bar that shows the chosen dining mode, date and party size and opens an option picker when
 * tapped. The host activity's config supplies the subtitles, the cached choices, the time rules
 * and the analytics tags. Wheel lists are built on every picker opening, and the picker's
 * listeners write the confirmed choice back into the info bar through setDataWrap and save it
 * through the activity. The picker does nothing until delayShowOptionPicker has stored a dialog.
 * onAnimation shrinks and fades the header as the page collapses.
 */
package com.lorrezo.android.o2o.reserve.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.o2o.reserve.activity.ReserveActivity;
import com.lorrezo.android.o2o.reserve.model.ConfigMgr;
import com.lorrezo.android.o2o.widget.OnItemSelectedListener;
import com.lorrezo.android.o2o.widget.OptionPickerDialog;
import com.lorrezo.android.o2o.widget.PickerItemModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TopAreaLayout extends RelativeLayout {
    private View titleLineWrap;
    private View infoLineBg;
    private ViewGroup infoLineWrap;
    private ViewGroup infoLineBlock;
    /**
     * Pixels the info block moves up at full collapse: 45dp on the dining page, otherwise 74dp,
     * set in initView.
     */
    private int topOffset = 0;

    ReserveActivity activity;
    OptionPickerDialog pickerDialog;
    /**
     * Item count from the previous setData call. Starting at 1 means the first one-item call hides
     * nothing, so the layout's own initial visibility stays in place.
     */
    private int lastItemCount = 1;

    public TopAreaLayout(Context context) {
        super(context);
        initView();
    }

    public TopAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The cast means this view can only be inflated inside a ReserveActivity; any other
        // context throws ClassCastException here.
        activity = (ReserveActivity) getContext();
        // With attachToRoot true, the inflated children are added straight to this layout, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(activity).inflate(R.layout.reserve_top_area, this, true);

        titleLineWrap = findViewById(R.id.title_line_wrap);
        infoLineBlock = (ViewGroup) findViewById(R.id.info_line_block);
        infoLineBg = infoLineBlock.findViewById(R.id.info_line_bg);
        infoLineWrap = (ViewGroup) infoLineBlock.findViewById(R.id.info_line_wrap);

        // Gives the tappable bar a white pill shape with a 50dp corner radius.
        infoLineBg.setBackground(CommonShape.build().setColor(Color.WHITE).setRadius(CommonUtils.dp2Px(50f)).show());
        SpmMonitorWrap.setViewSpmTag(activity.getConfigMgr().getOptionInfoLineSpm(), infoLineWrap);

        // The tap reaches showPickerDialog, which returns without effect until
        // delayShowOptionPicker has supplied a dialog.
        infoLineBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog();
                SpmMonitorWrap.behaviorClick(activity, activity.getConfigMgr().getOptionInfoLineSpm());
            }
        });

        JSONArray subTitles = activity.getConfigMgr().getSubTitles();
        // A missing subtitle array counts as zero items, so the subtitle row keeps its
        // layout-default visibility.
        int count = subTitles != null ? subTitles.size() : 0;
        if (count > 0) { //处理副标题
            int gapPx = CommonUtils.dp2Px(8f);
            LinearLayout subDescLine = (LinearLayout) titleLineWrap.findViewById(R.id.sub_desc_line);
            // Each divider is 1px wide and 10dp tall, with 8dp on each side and 1dp on top. The
            // same params objects are reused for every added child.
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(1, CommonUtils.dp2Px(12f - 2f));
            lineParam.setMargins(gapPx, CommonUtils.dp2Px(1f), gapPx, 0);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(-2, -2);
            for (int i = 0; i < count; i ++) {
                // A divider goes before every subtitle but the first, so three subtitles give
                // text, line, text, line, text.
                if (i != 0) { //多于一个内容，需要一根竖线分隔。
                    View line = new View(getContext());
                    line.setBackgroundColor(Color.WHITE);
                    subDescLine.addView(line, lineParam);
                }

                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);//设置textView的部分属性
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setText(subTitles.getString(i));
                subDescLine.addView(textView, textParam);
            }

            subDescLine.setVisibility(View.VISIBLE);
        }

        // The dining page swaps in its own title image and uses the smaller collapse offset.
        if (activity.isDiningPage()) { //即时点餐页
            topOffset = CommonUtils.dp2Px(45f);
            ImageView imageView = (ImageView) titleLineWrap.findViewById(R.id.img_title);
            imageView.setImageResource(R.drawable.reserve_top_now); //即时点餐
        } else {
            topOffset = CommonUtils.dp2Px(74f);
        }
    }

    /**
     * Maps the list onto three sections: item 0 is the mode, item 1 is the date when there are at
     * least three items, and the last item is the party size when there are at least two. A
     * four-item list (mode, date, time, count) shows items 0, 1 and 3, and the time item is never
     * shown. setDataWrap always passes at least one item.
     */
    private void setData(List<PickerItemModel> data) {
        View line1 = infoLineWrap.findViewById(R.id.line_one);
        View line2 = infoLineWrap.findViewById(R.id.line_two);
        ViewGroup sectionMode = (ViewGroup) infoLineWrap.findViewById(R.id.dining_model);
        ViewGroup sectionClock = (ViewGroup) infoLineWrap.findViewById(R.id.dining_clock);
        ViewGroup sectionPeople = (ViewGroup) infoLineWrap.findViewById(R.id.dining_people);
        int count = data != null ? data.size() : 0;
        // When the count shrinks, both dividers and the later sections are hidden first, and the
        // blocks below show again only what the new count needs. For example, going from 4 to 2
        // hides the clock and line one, then shows line two and people again. A growing count
        // needs no hiding.
        if (lastItemCount > count) { //如果项数递减，分隔线和后面的都必须隐藏掉。
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            sectionClock.setVisibility(View.GONE);
            sectionPeople.setVisibility(View.GONE);
        }
        lastItemCount = count;

        if (count > 0) {
            // A single item is the placeholder state: the arrow is hidden and the text is grey
            // (0xff666666). Real choices show the arrow and darker text (0xff333333).
            boolean hasSelect = count == 1; //等于1说明是默认值状态，需要隐藏掉箭头。
            View modeIcon = sectionMode.findViewById(R.id.model_icon);
            modeIcon.setVisibility(hasSelect ? View.GONE : View.VISIBLE);
            TextView modeText = (TextView) sectionMode.findViewById(R.id.model_text);
            modeText.setTextColor(hasSelect ? 0xff666666 : 0xff333333);
            modeText.setText(data.get(0).name);
        }

        if (count >= 3) { //有日期项时显示第二项
            line1.setVisibility(View.VISIBLE);
            TextView clockText = (TextView) sectionClock.findViewById(R.id.clock_text);
            clockText.setText(data.get(1).name);
            sectionClock.setVisibility(View.VISIBLE);
        }

        if (count >= 2) {
            line2.setVisibility(View.VISIBLE);
            TextView peopleText = (TextView) sectionPeople.findViewById(R.id.people_text);
            // The party size is always the last item, so it is found the same way in the two-item
            // and four-item lists.
            peopleText.setText(data.get(count - 1).name);
            sectionPeople.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns null or empty input into one placeholder item that holds the config's info text, which
     * setData shows as the hint state.
     */
    final void setDataWrap(List<PickerItemModel> data) {
        if (data == null || data.isEmpty()) {
            String text = activity.getConfigMgr().getInfoText();
            setData(Collections.singletonList(new PickerItemModel(text)));
        } else {
            setData(data);
        }
    }

    /**
     * Stores the dialog for later showPickerDialog calls. The opening delay is 40ms, or 100ms on
     * low-end devices, which also lose the entry animation.
     */
    public void delayShowOptionPicker(OptionPickerDialog pickerDialog) {
        this.pickerDialog = pickerDialog;

        long delay = 40;
        if (AlipayUtils.isLowEndDevice()) {
            delay = 100;
            this.pickerDialog.enableShowAnimation(false); //低端机关闭入场动画
        }

        //如果有缓存,就不先提醒显示
        boolean hasCache = initFromCache();
        // initFromCache always runs and fills the info bar. The picker opens by itself only on the
        // dining page, and only when no cached config exists.
        if (!hasCache && activity.isDiningPage()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPickerDialog();
                }
            }, delay);
        }
    }

    /**
     * Does nothing when no dialog has been supplied yet.
     */
    public void hideOptionPicker() {
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
    }

    /**
     * 根据缓存初始化
     * @return 如果有配置，返回true，否则返回false。
     */
    public boolean initFromCache() {
        // Rebuilds the info bar items from the locally saved config, in the fixed order mode,
        // date, time, count. An item is added only when its key is present, and its display name
        // is read from the key plus "_name".
        JSONObject localJson = activity.getConfigMgr().getLocalConfig();
        boolean isObjValid = localJson != null && !localJson.isEmpty();
        List<PickerItemModel> datas = null;

        if (isObjValid) {
            datas = new ArrayList<PickerItemModel>();

            if (localJson.containsKey("dining_mode")) {
                String modeName = localJson.getString("dining_mode" + "_name");
                PickerItemModel itemModel = new PickerItemModel(modeName);
                itemModel.put("dining_mode" , localJson.getString("dining_mode")) ;
                datas.add(itemModel);
            }

            if (localJson.containsKey("dining_date")) {
                String dateName = localJson.getString("dining_date" + "_name");
                PickerItemModel dateModel = new PickerItemModel(dateName);
                dateModel.put("dining_date", localJson.getLongValue("dining_date"));
                datas.add(dateModel);
            }

            if (localJson.containsKey("dining_time")) {
                // The time item gets an empty name because setData never shows it on its own.
                PickerItemModel timeModel = new PickerItemModel("");
                timeModel.put("dining_time", localJson.getLongValue("dining_time"));
                datas.add(timeModel);
            }

            if (localJson.containsKey("dining_count")) {
                String countName = localJson.getString("dining_count" + "_name");
                PickerItemModel countModel = new PickerItemModel(countName);
                countModel.put("dining_count", localJson.getIntValue("dining_count"));
                datas.add(countModel);
            }
        }

        // A missing or empty config leaves the list null, and a config with none of the four keys
        // leaves it empty; both end up as the placeholder.
        setDataWrap(datas);

        // Returns true for any non-empty config, even one that adds no items.
        return isObjValid;
    }

    /**
     * Progress is offset / heightPixels, so heightPixels must be non-zero. At progress 0.5, the
     * title alpha is 0.9, the bar scales to 0.91, the text scales to 0.93 × 0.94, and the block
     * moves up half of topOffset. The alpha product reaches 1 at about 0.44 and 0 at progress 1.
     */
    public void onAnimation(int offset, int heightPixels) {
        //折叠状态更新动画
        float progress = (float) offset / (float) heightPixels;
        float scale = 1 - progress * 0.18f;
        float scaleTipInfoLine = 1 - progress * 0.12f;

        titleLineWrap.setAlpha((1f - progress) * 1.8f);
        infoLineBlock.setTranslationY(-progress * topOffset);
        infoLineBg.setScaleX(scale);
        infoLineBg.setScaleY(scale);
        infoLineWrap.setScaleX(1f - progress * 0.14f);
        infoLineWrap.setScaleY(scaleTipInfoLine);
    }

    /**
     * Full-day time slots from midnight. They are built only on the first pre-dining opening and
     * reused after that, so their selection is searched for separately.
     */
    ArrayList<PickerItemModel> allTimeItems = new ArrayList();
    /**
     * Today's slots start at the closest time point, which moves, so this list is cleared and
     * rebuilt on every opening.
     */
    ArrayList<PickerItemModel> todayTimeItems = new ArrayList();
    /**
     * Records whether the date wheel is on the today item. It is shared by the date-wheel listener
     * and the confirm callback, so both use the same time list.
     */
    boolean isToday = true;

    public void showPickerDialog() {
        if (pickerDialog != null) {
            OptionPickerDialog.OptionPickerView optionPickerView = pickerDialog.getOptionPickerView();
            // Binds the exposure, clear and confirm analytics tags to the dialog and its buttons
            // before it opens.
            SpmMonitorWrap.setViewSpmTag(activity.getConfigMgr().getOptionPickerExpose(), pickerDialog);
            SpmMonitorWrap.setViewSpmTag(activity.getConfigMgr().getPickerClearSpm(), optionPickerView.mClearText);
            SpmMonitorWrap.setViewSpmTag(activity.getConfigMgr().getPickerCertainSpm(), optionPickerView.mConfirmBtn);
            SpmMonitorWrap.behaviorExpose(activity, activity.getConfigMgr().getOptionPickerExpose(), null) ;

            // The pre-dining page uses four wheels, in index order mode, date, time, count.
            if (activity.isPreDiningPage()) { //预点餐页
                if (pickerDialog != null) {
                    final ArrayList<PickerItemModel> modeItems = new ArrayList();
                    final ArrayList<PickerItemModel> dateItems = new ArrayList();
                    final ArrayList<PickerItemModel> countItems = new ArrayList();

                    // The item lists are new on each opening, and each builder returns the index
                    // of the cached value, or 0 when it finds none.
                    int modeSelected = buildModeItems(modeItems, getModeSelected());
                    int dateSelected = buildDateItems(dateItems, getDateSelected());
                    int countSelected = buildCountItems(countItems, getCountSelected());

                    // Starts in today mode only when the preselected date is the item flagged
                    // dateToday.
                    isToday = dateItems.get(dateSelected).getBoolValue("dateToday");
                    todayTimeItems.clear(); //每次refresh必须更新今日
                    long timeInput = getTimeSelected();
                    // Stays -1 when the full-day list already exists; it is then looked up below
                    // if needed.
                    int timeSelected = allTimeItems.isEmpty() ? buildTimeItems(allTimeItems, timeInput, false) : -1;
                    int timeSelectedTmp = buildTimeItems(todayTimeItems, timeInput, true);
                    if (isToday) {
                        timeSelected = timeSelectedTmp;
                    } else {
                        // For a non-today date with a reused full-day list, the cached time is
                        // found by exact match. A cached value of 0 or the -1 for no config skips
                        // the search, and a failed search leaves -1 for show().
                        if (timeSelected < 0 && timeInput > 0) { //找出一下原来的时间默认位置
                            int size = allTimeItems.size();
                            for (int i = 0; i < size; i++) { //找不到就算了
                                PickerItemModel pickerItemModel = allTimeItems.get(i);
                                if (pickerItemModel.getLongValue("dining_time") == timeInput) {
                                    timeSelected = i;
                                    break;
                                }
                            }
                        }
                    }

                    // The time wheel gets the list that fits the selected date.
                    pickerDialog.setData(modeItems, dateItems, isToday ? todayTimeItems : allTimeItems, countItems);
                    pickerDialog.show(modeSelected, dateSelected, timeSelected, countSelected);
                    // The listener is replaced on each opening, and its closures capture that
                    // opening's mode, date and count lists.
                    pickerDialog.setListener(new OptionPickerDialog.OnOptionPickerChooseListener() {
                        @Override
                        public void onChooseIndexs(int... indexes) { //选择后，默认处理，过时修正。包装处理。
                            List<PickerItemModel> datas = new ArrayList<PickerItemModel>();
                            // spmIndex is the 1-based wheel position, e.g. index 0 is reported as
                            // 1.
                            PickerItemModel itemModel1 = modeItems.get(indexes[0]);
                            itemModel1.put("spmIndex", indexes[0] + 1);
                            datas.add(itemModel1);
                            PickerItemModel itemModel2 = dateItems.get(indexes[1]);
                            itemModel2.put("spmIndex", indexes[1] + 1);
                            datas.add(itemModel2);
                            // Reads isToday at confirm time, which the date-wheel listener may
                            // have changed, so the index refers to the list shown in the time
                            // wheel.
                            PickerItemModel itemModel3 = isToday ? todayTimeItems.get(indexes[2]) : allTimeItems.get(indexes[2]);
                            itemModel3.put("spmIndex", indexes[2] + 1);
                            datas.add(itemModel3);
                            PickerItemModel itemModel4 = countItems.get(indexes[3]);
                            itemModel4.put("spmIndex", indexes[3] + 1);
                            datas.add(itemModel4);

                            //检查点,如果检查点没过的要修改掉信息
                            long dateAfter = datas.get(1).getLongValue("dining_date");
                            long timeAfter = datas.get(2).getLongValue("dining_time");
                            // The config checks the chosen date and time against its time point. A
                            // non-null result always replaces the date label, and replaces the
                            // date and time values only for the keys it contains. The changes are
                            // written into the chosen item objects.
                            JSONObject res = activity.getConfigMgr().checkTimePoint(dateAfter, timeAfter);
                            if (res != null) {
                                datas.get(1).name = res.getString("dining_date_name"); //必定取覆盖值。
                                if (res.containsKey("dining_date")) {
                                    datas.get(1).put("dining_date" , res.getLong("dining_date")); //有才取覆盖值
                                }
                                if (res.containsKey("dining_time")) {
                                    datas.get(2).put("dining_time" , res.getLong("dining_time")); //有才取覆盖值
                               }
                            }

                            // The info bar is updated first, then the same list is saved through
                            // the activity.
                            setDataWrap(datas);
                            activity.saveDiningParams(datas);

                            SpmMonitorWrap.behaviorClick(activity, activity.getConfigMgr().getPickerCertainSpm());
                        }
                        @Override
                        public void onClearClick() {
                            // Clearing restores the placeholder and saves null.
                            setDataWrap(null);
                            activity.saveDiningParams(null);

                            SpmMonitorWrap.behaviorClick(activity, activity.getConfigMgr().getPickerClearSpm());
                        }
                        @Override
                        public void onCloseClick() { }
                    });
                    // Wheel 1 is the date wheel. The time wheel is swapped only when the selection
                    // crosses between today and another day, so moving within the same kind keeps
                    // the current time list.
                    pickerDialog.setWheelSelectedListener(1 /* 日期wheel */, new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            boolean isTodayNew = dateItems.get(index).getBoolValue("dateToday");
                            if (isToday != isTodayNew) {
                                isToday = isTodayNew;
                                pickerDialog.updateData(2 /* 时间wheel */, isToday ? todayTimeItems : allTimeItems);
                            }
                        }
                    });
                }
            } else if (activity.isDiningPage()) { //即时点餐页
                if (pickerDialog != null) {
                    // Only the dining page sets this config: 7 visible rows, each 46.5dp high.
                    OptionPickerDialog.OptionPickerConfig optionPickerConfig = new OptionPickerDialog.OptionPickerConfig();
                    optionPickerConfig.itemVisible = 7; //增加可视半径
                    optionPickerConfig.configItemHeight = CommonUtils.dp2Px(46.5f); //设置项高度为46.5dp
                    pickerDialog.setConfig(optionPickerConfig);

                    final ArrayList<PickerItemModel> modeItems = new ArrayList();
                    final ArrayList<PickerItemModel> countItems = new ArrayList();

                    int modeSelected = buildModeItems(modeItems, getModeSelected());
                    int countSelected = buildCountItems(countItems, getCountSelected());
                    
                    // Only two wheels, mode and count, so no time-point check runs on confirm.
                    pickerDialog.setData(modeItems, countItems);
                    pickerDialog.show(modeSelected, countSelected);
                    pickerDialog.setListener(new OptionPickerDialog.OnOptionPickerChooseListener() {
                        @Override
                        public void onChooseIndexs(int... indexes) {
                            List<PickerItemModel> datas = new ArrayList<PickerItemModel>();
                            PickerItemModel itemModel1 = modeItems.get(indexes[0]);
                            itemModel1.put("spmIndex", indexes[0] + 1);
                            datas.add(itemModel1);
                            // indexes[1] is the count wheel here, because there are only two
                            // wheels.
                            PickerItemModel itemModel4 = countItems.get(indexes[1]);
                            itemModel4.put("spmIndex", indexes[1] + 1);
                            datas.add(itemModel4);

                            setDataWrap(datas);
                            activity.saveDiningParams(datas);

                            SpmMonitorWrap.behaviorClick(activity, activity.getConfigMgr().getPickerCertainSpm());
                        }

                        @Override
                        public void onClearClick() {
                            setDataWrap(null);
                            activity.saveDiningParams(null);

                            SpmMonitorWrap.behaviorClick(activity, activity.getConfigMgr().getPickerClearSpm());
                        }

                        @Override
                        public void onCloseClick() { }
                    });
                }
            }
        }
    }

    /**
     * Always two options: EAT_IN at index 0 and TAKE_AWAY at index 1. Any other cached value,
     * including null or "", selects index 0.
     */
    private static int buildModeItems(ArrayList<PickerItemModel> modeItems, String modeSelected) {
        PickerItemModel itemModel1 = new PickerItemModel("堂食");
        itemModel1.json.put("dining_mode", "EAT_IN");
        modeItems.add(itemModel1);
        PickerItemModel itemModel2 = new PickerItemModel("到店自提");
        itemModel2.json.put("dining_mode", "TAKE_AWAY");
        modeItems.add(itemModel2);

        return "TAKE_AWAY".equals(modeSelected) ? 1 : 0;
    }

    /**
     * Builds the labels "1位" up to the config's person count. The selected index is the cached
     * count minus one when it is in range, otherwise 0. For example, with 6 persons a cached 4
     * gives index 3, while 0, -1 or 9 give 0. A count of zero or less gives an empty list.
     */
    private int buildCountItems(ArrayList<PickerItemModel> countItems, int countSelected) {
        long cacheCount = activity.getConfigMgr().getCountPersons();

        int selected = 0;
        for (int j = 1; j <= cacheCount; j++) {
            if (countSelected == j) {
                selected = j - 1;
            }

            PickerItemModel moreModel = new PickerItemModel(j + "位");
            moreModel.json.put("dining_count" , Integer.valueOf(j)) ;
            countItems.add(moreModel);
        }
        return selected;
    }

    private int buildDateItems(ArrayList<PickerItemModel> dateItems, long dateSelected) {
        Calendar nowCalender = Calendar.getInstance();
        nowCalender.setTimeInMillis(ConfigMgr.getCurTimeMillis());
        long closestTimePointMills = activity.getConfigMgr().getClosestTimePoint();
        Calendar closestTimePointCalendar = Calendar.getInstance(); //本地时间
        closestTimePointCalendar.setTimeInMillis(closestTimePointMills);
        // Strips the local hours, minutes and seconds (not milliseconds) from the closest time
        // point. For example, 14:30:00 becomes 00:00:00 of that day.
        long todayMills = closestTimePointMills -
                closestTimePointCalendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 -
                closestTimePointCalendar.get(Calendar.MINUTE) * 60 * 1000 -
                closestTimePointCalendar.get(Calendar.SECOND) * 1000;

        // Adds a today item only when the closest point has the same day-of-year number as the
        // current time.
        if (nowCalender.get(Calendar.DAY_OF_YEAR) == closestTimePointCalendar.get(Calendar.DAY_OF_YEAR)) { //最近时间点在今天
            PickerItemModel itemModel = new PickerItemModel("今天", "");
            itemModel.put("dining_date", todayMills);
            itemModel.put("dateToday", Boolean.TRUE);
            dateItems.add(itemModel);
        }

        Date firstDate = new Date(todayMills);
        // startIndex is 1 when a today item exists, otherwise 0. The loop runs up to dayCount, so
        // the today item counts toward the total. For example, dayCount 3 with today gives today,
        // tomorrow and the day after.
        int startIndex = dateItems.size();
        // Formats in the default time zone and locale: "dd" is the day of the month and "E" is the
        // short weekday name.
        SimpleDateFormat dateDayFormat = new SimpleDateFormat("dd");
        SimpleDateFormat dateWeekFormat = new SimpleDateFormat("E");
        long dayCount = activity.getConfigMgr().getDayCount();

        int daySelected = 0;
        for (int i = startIndex; i < dayCount; i++) { //放入日期项数,从0起
            // The date is advanced by a whole day before each item except index 0, so the first
            // loop item is the day after today when a today item exists, and otherwise the
            // closest point's day. That item is labelled "明天".
            if (i > 0) {
                firstDate.setTime(firstDate.getTime() + 24 * 3600 * 1000);
            }
            PickerItemModel dayModel;
            if (i == startIndex) { //第一项日期显示明天。
                dayModel = new PickerItemModel(dateDayFormat.format(firstDate), "明天");
            } else {
                dayModel = new PickerItemModel(dateDayFormat.format(firstDate), dateWeekFormat.format(firstDate));
            }
            dayModel.put("dining_date", firstDate.getTime());
            // An exact millisecond match with the cached date. The today item is never compared
            // here, but it sits at index 0, which is the default.
            if (dateSelected == firstDate.getTime()) {
                daySelected = i;
            }
            dateItems.add(dayModel);
        }

        return daySelected;
    }

    /**
     * Produces slots from `from` up to, but not including, midnight, one time step apart.
     * getTimeStepSeconds must be positive, or `from` never advances. Returns the index of the
     * exact match with timeSelected, otherwise 0.
     */
    private int buildTimeItems(ArrayList<PickerItemModel> timeItems, long timeSelected, boolean pastFilter) {
        Date firstDate = new Date();
        SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm");
        // The values are milliseconds after midnight, so formatting them in UTC shows them as
        // clock times, e.g. 5400000 shows as "01:30".
        hmFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        int timeSelectedIndex = 0;
        long timeDeltaTmp = activity.getConfigMgr().getTimeStepSeconds() * 1000L; //时间步长
        long from = 0; //从零点开始按步长放进去。

        // The today list starts at the closest point's local time of day. For example, 18:00 with
        // a 30-minute step gives 18:00 through 23:30, which is 12 slots.
        if (pastFilter) { //过滤最近时间
            Calendar closestTimePointCalendar = Calendar.getInstance();
            closestTimePointCalendar.setTimeInMillis(activity.getConfigMgr().getClosestTimePoint());
            from = closestTimePointCalendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 +
                    closestTimePointCalendar.get(Calendar.MINUTE) * 60 * 1000 +
                    closestTimePointCalendar.get(Calendar.SECOND) * 1000;
        }

        int i = 0;
        while (from < 24 * 3600 * 1000) { //一天内每个步长都放进去。
            if (timeSelected == from) {
                timeSelectedIndex = i;
            }
            firstDate.setTime(from);
            PickerItemModel timeModel = new PickerItemModel(hmFormat.format(firstDate));
            timeModel.put("dining_time", from);
            timeItems.add(timeModel);
            from += timeDeltaTmp;
            i ++;
        }

        return timeSelectedIndex;
    }

    /**
     * Without a local config this returns -1. A config without the key gives 0 from fastjson's
     * getIntValue, and both values select the first count item.
     */
    private int getCountSelected() {
        JSONObject object = activity.getConfigMgr().getLocalConfig();
        int countSelected = object != null ? object.getIntValue("dining_count") : -1;
        return countSelected;
    }

    /**
     * Returns -1 without a config. A missing key gives 0, which the pre-dining search treats as no
     * value.
     */
    private long getTimeSelected() {
        JSONObject object = activity.getConfigMgr().getLocalConfig();
        return object != null ? object.getLongValue("dining_time") : -1;
    }

    /**
     * Returns -1 without a config, which matches no date item, so index 0 is chosen.
     */
    private long getDateSelected() {
        JSONObject object = activity.getConfigMgr().getLocalConfig();
        return object != null ? object.getLongValue("dining_date") : -1;
    }

    /**
     * Returns "" without a config. A config without the key gives null, and buildModeItems treats
     * both as EAT_IN.
     */
    private String getModeSelected() {
        JSONObject object = activity.getConfigMgr().getLocalConfig();
        return object != null ? object.getString("dining_mode") : "";
    }
}
