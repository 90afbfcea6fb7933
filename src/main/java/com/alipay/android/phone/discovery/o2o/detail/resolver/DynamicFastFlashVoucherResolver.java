/*
 * Turns a shop's flash-sale schedule data into a paged voucher carousel with schedule tabs and a
 * shared countdown, acting as a template resolver: prepare wraps the block view in a holder and
 * resolve binds data to it. On the first resolve, the per-schedule voucher lists are flattened
 * into one list and each voucher gets derived underscore-prefixed display fields. The results are
 * cached back into the bound JSON, so later resolves skip parsing. A ViewPager adapter inflates
 * one templated card per voucher and registers per-card countdown notifiers in a map it shares
 * with the resolver. The block's countdown callback updates the adapter's time text and forwards
 * ticks to those notifiers. Page swipes and tab clicks both go through one selection method, which
 * keeps the index text and the highlighted tab in step.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicVoucherBtnWidget;
import com.alipay.android.phone.discovery.o2o.util.BindHelper;
import com.alipay.android.phone.o2o.common.view.O2OCountDown;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Keeps state between calls: data is the JSON last passed to resolve, and selectVoucherPage reads
 * it, so resolve must set it before any page selection.
 */
public class DynamicFastFlashVoucherResolver implements IResolver {
    JSONObject data;
    String shopId;
    /**
     * Index of the schedule tab currently highlighted, or -1 before any tab has been highlighted;
     * selectVoucherPage uses it to reset the old tab before styling the new one.
     */
    int currentScheduleIndex = -1;

    /**
     * Maps a flat voucher position to the countdown notifier of the card last instantiated at that
     * position; the adapter fills it and the block countdown callback in resolve reads it, so a
     * re-created card replaces the entry for its position.
     */
    HashMap<Integer, O2OCountDown.CountDownNotify> mItemsNotify = new HashMap<>();

    /**
     * Writes the derived display fields _quantityProcess, _showProgress, _textColor,
     * _showQuantity, _btnEnable and _icon into the voucher in place. It returns the total quantity
     * (remaining plus sold), or zero when either count is missing or empty. With autoApply the
     * counts are shifted by one claimed item after the total is taken, so the total stays fixed
     * while the progress moves. Icons and button state are only touched for STARTED or DOING
     * schedules; other statuses are left for the caller to set.
     */
    private static BigDecimal computeVoucherQuantity(JSONObject variables, JSONObject voucher, boolean autoApply) {
        // autoObtain and hasUnused count as false when the key is absent, so a voucher without
        // them gets no obtained icon from them.
        final boolean autoObtained = voucher.containsKey("autoObtain") && voucher.getBoolean("autoObtain");
        boolean hasUnused = voucher.containsKey("hasUnused") && voucher.getBoolean("hasUnused");
        boolean oversold = voucher.getBooleanValue("oversold");
        BigDecimal remainingQuantity = BigDecimal.ZERO;
        BigDecimal salesQuantity = BigDecimal.ZERO;
        BigDecimal totalQuantity = BigDecimal.ZERO;
        // Both counts must be present and non-empty; otherwise the else branch hides progress and
        // the total stays zero.
        if (voucher.containsKey("remainingQuantity") && voucher.containsKey("salesQuantity") && !TextUtils.isEmpty(voucher.getString("remainingQuantity")) && !TextUtils.isEmpty(voucher.getString("salesQuantity"))) {
            remainingQuantity = BigDecimal.valueOf(voucher.getLong("remainingQuantity"));
            salesQuantity = BigDecimal.valueOf(voucher.getLong("salesQuantity"));
            // The total is fixed here, before the autoApply shift below. For example, remaining 1
            // and sold 9 give total 10; after the shift, remaining 0 and sold 10 make the card
            // read as sold out at 100.
            totalQuantity = remainingQuantity.add(salesQuantity);
            // autoApply is passed as true only from the apply-success callback, to reflect the
            // item the user just claimed.
            if (autoApply) {
                remainingQuantity = remainingQuantity.subtract(BigDecimal.ONE);
                salesQuantity = salesQuantity.add(BigDecimal.ONE);
            }
            // Progress percent works in three bands. Below 3% of the total it is raised to 3, so a
            // small sale still shows a sliver. Above 99% but not all sold it is capped at 99, so
            // the bar never looks full while stock remains. Otherwise it is sold divided by total
            // at two significant digits, times 100.
            if (salesQuantity.compareTo(BigDecimal.ZERO) == 1) {
                // Example: total 100 with 2 sold is under 3.0, so progress is 3; with 40 sold it
                // falls to the last branch, and 0.40 times 100 gives 40.0.
                if (salesQuantity.compareTo(totalQuantity.multiply(BigDecimal.valueOf(0.03))) == -1) {
                    voucher.put("_quantityProcess", 3);
                } else if (salesQuantity.compareTo(totalQuantity.multiply(BigDecimal.valueOf(0.99))) == 1 && salesQuantity.compareTo(totalQuantity) == -1) {
                    // Example: 995 sold of 1000 is over 990 and under 1000, so progress shows 99
                    // rather than 100.
                    voucher.put("_quantityProcess", 99);
                } else {
                    // The result is a double; for example, 1000 sold of 1000 gives 1.0 times 100,
                    // i.e. 100.0. The adapter later reads it back as an integer for the progress
                    // bar.
                    voucher.put("_quantityProcess", salesQuantity.divide(totalQuantity, new MathContext(2)).doubleValue() * (100.0));
                }
            } else {
                // With nothing sold the bar is left empty.
                voucher.put("_quantityProcess", 0);
            }
            String status = voucher.getString("scheduleStatus");
            if ("STARTED".equals(status) || "DOING".equals(status)) {
                voucher.put("_btnEnable", true);
                // Remaining reaching zero switches the card to gray text, shows the sold-out
                // message built from the total, and hides the progress bar.
                if (BigDecimal.ZERO.equals(remainingQuantity)) {
                    voucher.put("_showProgress", false);
                    voucher.put("_textColor", "gray");
                    voucher.put("_showQuantity", String.format("今日%d份已抢光", totalQuantity.longValue()));

                } else {
                    // With stock left the text is red and shows the sold count.
                    voucher.put("_textColor", "red");
                    voucher.put("_showQuantity", String.format("已抢%d份", salesQuantity.longValue()));
                }
                // Icon precedence: oversold without an unused voucher wins, then an auto-obtained
                // or already-held voucher. With neither, any earlier icon is removed, so a
                // recompute cannot leave a stale one. The icon URLs come from the template's
                // variables object.
                if (oversold && !hasUnused) {
                    voucher.put("_icon", variables.getString("icon_soldover"));
                } else if (autoObtained || hasUnused) {
                    voucher.put("_icon", variables.getString("icon_geted"));
                } else {
                    voucher.remove("_icon");
                }
            }
        } else {
            // Without quantities the card shows no progress and an empty quantity text, but the
            // icon and button rules for running schedules still apply.
            voucher.put("_showProgress", false);
            voucher.put("_showQuantity", "");
            voucher.put("_quantityProcess", 0);
            String status = voucher.getString("scheduleStatus");
            if ("STARTED".equals(status) || "DOING".equals(status)) {
                voucher.put("_btnEnable", true);
                if (oversold && !hasUnused) {
                    voucher.put("_icon", variables.getString("icon_soldover"));
                } else if (autoObtained || hasUnused) {
                    voucher.put("_icon", variables.getString("icon_geted"));
                } else {
                    voucher.remove("_icon");
                }
            }
        }
        // Callers use this total for the limit text; zero means no limit text is shown.
        return totalQuantity;
    }

    /**
     * Pager adapter that builds one card per entry of the flat voucher list. Positions from
     * countDownStartDataPosition up to, but not including, countDownEndDataPosition are the cards
     * waiting on the block countdown; both are -1 when there is none.
     */
    public static class PurchaseItemAdapter extends PagerAdapter {
        int countDownStartDataPosition = -1;
        int countDownEndDataPosition = -1;
        String tplContent;
        /**
         * These drawables are created once per adapter and set on every card it builds, rather
         * than created per card.
         */
        Drawable countDownBtnBg = CommonShape.build().setRadius(100).setColor(0xffdddddd).show();
        Drawable itemBg = CommonShape.build().setColor(0xfffff6f6).setStroke(1,0xffffd2d3).setRadius(CommonUtils.dp2Px(3)).show();

        private TemplateContext templateContext;
        private JSONArray vouchers;
        /**
         * Latest formatted countdown text, written by the block countdown callback and by
         * syncCurrentTime, so cards created mid-countdown start with the current value instead of
         * waiting for the next tick.
         */
        String currentTime;
        /**
         * The resolver's shared position-to-notifier map; the adapter only adds entries.
         */
        HashMap<Integer, O2OCountDown.CountDownNotify> notifyList;

        public PurchaseItemAdapter(TemplateContext context, JSONArray vouchers, JSONObject jsonObject, HashMap<Integer, O2OCountDown.CountDownNotify> notifyList) {
            this.vouchers = vouchers;
            this.templateContext = context;
            // The card layout template comes from the template config's item_view entry, which
            // inflate relies on.
            tplContent = context.model.getTemplateConfig().getString("item_view");
            // The range is taken only when a countdown target exists and an upcoming schedule was
            // found. When the countdown falls back to the last schedule's end time, the end
            // position is -1 and no card is treated as waiting.
            if (jsonObject.getLong("countDownTime") > 0 && jsonObject.getInteger("countDownEndDataPosition") >= 0) {
                countDownStartDataPosition = jsonObject.getInteger("countDownStartDataPosition");
                countDownEndDataPosition = jsonObject.getInteger("countDownEndDataPosition");
            }
            this.notifyList = notifyList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the card views themselves, so the view is detached directly from the
            // container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return vouchers.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates the Mist template, adds it to the pager, then binds the voucher JSON, so
            // that the code after the bind can override template styling.
            final View item_view = MistLayoutInflater.from(container.getContext()).inflate(tplContent, container, false);
            final JSONObject data = vouchers.getJSONObject(position);
            container.addView(item_view);
            final VoucherHolder holder = new VoucherHolder(item_view);
            holder.item_wrap.setBackgroundDrawable(itemBg);
            MistViewBinder.from().bind(templateContext.env, templateContext.model, data, item_view, null);
            // needStrikethrough equal to 1 draws a line through the use-limit text; any other
            // value, or its absence, clears it.
            BindHelper.setStrikeThrough(holder.useLimitDesc, data.getIntValue("needStrikethrough") == 1);
            holder.itemProgress.setProgress(data.getInteger("_quantityProcess"));
            String status = data.getString("scheduleStatus");
            // Upcoming cards get a bold, centered, 64dp pill for the button. Disabled cards of
            // other statuses get plain bottom-aligned text with no background. Enabled running
            // cards keep template styling.
            if ("NOT_START".equals(status)) {
                holder.countDownBtn.getPaint().setFakeBoldText(true);
                holder.countDownBtn.getLayoutParams().width = CommonUtils.dp2Px(64);
                holder.countDownBtn.setGravity(Gravity.CENTER);
                holder.countDownBtn.setBackgroundDrawable(countDownBtnBg);
            } else if (!data.getBoolean("_btnEnable")) {
                holder.countDownBtn.getPaint().setFakeBoldText(false);
                holder.countDownBtn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                holder.countDownBtn.setBackgroundDrawable(null);
            }
            // Text colors: finished cards are gray, running cards follow _textColor from
            // computeVoucherQuantity (red unless sold out), and any other status, including
            // NOT_START, is red.
            if ("FINISH".equals(status)) {
                holder.mainDescText.setTextColor(0xff888888);
                holder.unitText.setTextColor(0xff888888);
                holder.item_process_quantity.setTextColor(0xff888888);
                holder.item_process_value.setTextColor(0xff888888);
            } else if ("STARTED".equals(status) || "DOING".equals(status)) {
                String textColor = data.getString("_textColor");
                holder.mainDescText.setTextColor("red".equals(textColor) ? 0xfffb6165 : 0xff888888);
                holder.unitText.setTextColor("red".equals(textColor) ? 0xfffb6165 : 0xff888888);
                holder.item_process_quantity.setTextColor("red".equals(textColor) ? 0xfffb6165 : 0xff888888);
                holder.item_process_value.setTextColor("red".equals(textColor) ? 0xfffb6165 : 0xff888888);
            } else {
                holder.mainDescText.setTextColor(0xfffb6165);
                holder.unitText.setTextColor(0xfffb6165);
                holder.item_process_quantity.setTextColor(0xfffb6165);
                holder.item_process_value.setTextColor(0xfffb6165);
            }
            // When an activity logo URL exists, the title is rebuilt with the logo as an inline
            // image before the title text. Loading is asynchronous, so the title first shows the
            // bound text.
            if (!TextUtils.isEmpty(data.getString("activityLogo"))) {
                ImageBrowserHelper.getInstance().bindImage(null, data.getString("activityLogo"), 0, 0, CommonUtils.getScreenWidth(), CommonUtils.dp2Px(16), new ImageBrowserHelper.OnDispayDrawableListener() {
                    @Override
                    public void displayDrawable(Drawable drawable) {

                        if (null != drawable) {
                            // Treats the delivered drawable as a BitmapDrawable; a bitmap with
                            // zero width or height is skipped.
                            Bitmap originBm = ((BitmapDrawable) drawable).getBitmap();
                            int width = originBm.getWidth();
                            int height = originBm.getHeight();

                            if (width != 0 && height != 0) {
                                // Images taller than 16dp are scaled to 16dp height keeping aspect
                                // ratio; for example, with 16dp as 32px, a 96x64 bitmap becomes
                                // 48x32. Shorter images keep their size.
                                int validHeight = CommonUtils.dp2Px(16);
                                int validWidth = width;
                                if ((double)height > validHeight) {
                                    validWidth = (int) (width * validHeight) / height;
                                    height = (int) validHeight;
                                }

                                try {
                                    Bitmap newBitmap = Bitmap.createScaledBitmap(originBm, validWidth, height, true);
                                    Drawable newDrawable = new BitmapDrawable(holder.itemTitle.getResources(), newBitmap);
                                    // Bounds use the scaled size, so the span reserves the room
                                    // the scaled bitmap takes.
                                    newDrawable.setBounds(0, 0, (int) (validWidth * validHeight / height), (int) validHeight);
                                    //设置这个spanable
                                    final SpannableString iconTitleString = new SpannableString("1 " + data.getString("title"));
                                    // The leading character of "1 " plus the title is a
                                    // placeholder that the ImageSpan over range 0 to 1 replaces
                                    // with the logo; the space separates it from the title.
                                    iconTitleString.setSpan(new ImageSpan(newDrawable, ImageSpan.ALIGN_BASELINE) {
                                        @Override
                                        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                                            Drawable b = getDrawable();
                                            canvas.save();

                                            // The custom draw places the image so its bottom sits
                                            // half a font descent above the line bottom, instead
                                            // of on the baseline as ALIGN_BASELINE would.
                                            canvas.translate(x, bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent / 2);
                                            b.draw(canvas);
                                            canvas.restore();
                                        }
                                    }, 0, 1, (Spanned.SPAN_INCLUSIVE_EXCLUSIVE));
                                    holder.itemTitle.setText(iconTitleString);

                                } catch (Exception e) {
                                    // Any failure while scaling or building the span is only
                                    // logged, and the title keeps its plain bound text.
                                    O2OLog.getInstance().debug("DynamicFastFlashVoucherResolver", "merchant scan bitmap cdpIcon debug " + e);
                                }

                            }
                        }
                    }
                }, "O2O_detail");
            }


            // Exposure and click tracking ids end in the voucher's 1-based _index from
            // buildVoucherData.
            holder.btnWidget.bindData(data, "a13.b43.c8454.d14973_" + data.getIntValue("_index"));
            holder.btnWidget.setOnApplyCallBack(new DynamicVoucherBtnWidget.ApplyCallBack() {
                @Override
                public void onSuccess(JSONObject voucherItem) {
                    // A successful claim marks the voucher as held and recomputes with autoApply,
                    // moving one item from remaining to sold. It then rebinds the card, so the
                    // template picks up the new fields and the obtained icon.
                    voucherItem.put("hasUnused", true);
                    DynamicFastFlashVoucherResolver.computeVoucherQuantity(templateContext.model.getTemplateConfig().getJSONObject("variables"), voucherItem, true);
                    MistViewBinder.from().bind(templateContext.env, templateContext.model, voucherItem, item_view, null);
                    holder.itemProgress.setProgress(voucherItem.getInteger("_quantityProcess"));
                }

                @Override
                public void onFail(JSONObject voucherItem, boolean resultExist) {
                    // A failed claim whose result already exists is shown the same way as a
                    // success; other failures leave the card unchanged.
                    if (resultExist) {
                        onSuccess(voucherItem);
                    }
                }
            });
            // The tag records the position this button was built for; the notifier below compares
            // against it before touching the view.
            holder.countDownBtn.setTag(position);
            // Only cards inside the waiting range get a countdown notifier, and only while
            // countDownStartDataPosition is not -1. Once the countdown reaches state 3 it is
            // reset, so cards created after that get none.
            if (countDownStartDataPosition != -1 && position >= countDownStartDataPosition && position < countDownEndDataPosition) {
                // Shows the last known countdown text at once, so a newly built card does not stay
                // on its template text until the next tick.
                if (!TextUtils.isEmpty(currentTime)) {
                    holder.countDownBtn.setText(currentTime);
                    holder.countDownBtn.getPaint().setFakeBoldText(true);
                    holder.countDownBtn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.countDownBtn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    holder.countDownBtn.setBackgroundDrawable(null);
                    holder.countDownBtn.setTextColor(0xfffb6165);
                }
                // Anonymous notifier with its own position field, set through setPosition because
                // an anonymous class has no constructor. Putting it replaces any notifier from an
                // earlier card at the same position.
                notifyList.put(position, new O2OCountDown.CountDownNotify() {
                    int position;

                    public O2OCountDown.CountDownNotify setPosition(int value) {
                        position = value;
                        return this;
                    }

                    @Override
                    public void notify(int state, long[] countDown) {
                        if ((int) (holder.countDownBtn.getTag()) == position) {
                            // State 2 updates the text only when element 1 is zero and element 2
                            // is at most 30. The text is built from elements 2 and 3, each padded
                            // to two digits; for example, 5 and 7 give 05 and 07. Outside that
                            // window the button is left as is.
                            if (state == 2) {
                                if (countDown[1] == 0 && countDown[2] <= 30) {

                                    String minute = countDown[2] < 10 ? "0" + countDown[2] : countDown[2] + "";
                                    String second = countDown[3] < 10 ? "0" + countDown[3] : countDown[3] + "";

                                    holder.countDownBtn.setText(String.format("距开抢%s:%s", minute, second));
                                    holder.countDownBtn.getPaint().setFakeBoldText(true);
                                    holder.countDownBtn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    holder.countDownBtn.setPadding(0, 0, 0, 0);
                                    holder.countDownBtn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                    holder.countDownBtn.setBackgroundDrawable(null);
                                    holder.countDownBtn.setTextColor(0xfffb6165);
                                }
                            } else if (state == 3) {
                                // State 3 hides the countdown text, enables the voucher data and
                                // shows the claim button. The countDown array is not read here,
                                // which is why the resolver can pass null.
                                holder.countDownBtn.setVisibility(View.GONE);
                                data.put("_btnEnable", true);
                                holder.btnWidget.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }.setPosition(position));
            }

            // Exposure event for the card; itemstatus reflects _showProgress, and the exposure
            // index is 1-based. _shopInfo must be set on the voucher, as buildVoucherData does,
            // because its shopId is read directly.
            HashMap<String, String> spmMap = new HashMap<>();
            spmMap.put("itemstatus", data.getBoolean("_showProgress") ? "可领" : "不可领");
            spmMap.put("semspace", "a1.b1.c50.d116");
            spmMap.put("semtype", "item");
            spmMap.put("itemid", data.getString("mid"));
            spmMap.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));

            SpmMonitorWrap.mergeExpose(item_view.getContext(), "a13.b43.c8454", spmMap, position + 1);
            return item_view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the card views themselves, as returned by instantiateItem.
            return view == object;
        }

        /**
         * Applies the same time handling as the block countdown callback in resolve, but without
         * forwarding to card notifiers. State 3 clears the text, enables every voucher in the
         * waiting range, and sets the start to -1 so this runs once. Other states store the time
         * text only inside the same window the cards use.
         */
        public void syncCurrentTime(int state, long[] countDown) {
            if (state == 3) {
                currentTime = "";
                if (-1 != countDownStartDataPosition) {
                    for (int i = countDownStartDataPosition; i < countDownEndDataPosition; i++) {
                        vouchers.getJSONObject(i).put("_btnEnable", true);
                    }
                    countDownStartDataPosition = -1;
                }
            } else {
                if (countDown[1] == 0 && countDown[2] <= 30) {

                    String minute = countDown[2] < 10 ? "0" + countDown[2] : countDown[2] + "";
                    String second = countDown[3] < 10 ? "0" + countDown[3] : countDown[3] + "";

                    // Example: element 2 of 5 and element 3 of 7 give 00:05:07.
                    currentTime = String.format("00:%s:%s", minute, second);
                }
            }
        }
    }

    /**
     * Holds the block's views, looked up by tag in the template; the constructor and resolve call
     * methods on them directly, so these tags must be present.
     */
    public static class FastPurchaseBlockHolder extends ResolverHolder {
        View itemView;
        TextView currentPosition;
        O2OCountDown countDown;
        ViewPager purchaseListPage;
        View show_total_num_wrap;
        TextView totalItem;
        View single_one_bottom_space;
        /**
         * Only three schedule tabs exist; bindScheduleLines and selectVoucherPage ignore schedules
         * past the third.
         */
        LinearLayout[] scheduleLine = new LinearLayout[3];
        /**
         * Rounded red background for the highlighted tab's title.
         */
        Drawable scheduleBg = CommonShape.build().setColor(0xfffb6165).setRadius(CommonUtils.dp2Px(33)).show();

        public FastPurchaseBlockHolder(View itemView) {
            this.itemView = itemView;
            currentPosition = (TextView) itemView.findViewWithTag("purchase_list_current_index");
            countDown = (O2OCountDown) itemView.findViewWithTag("purchase_countdown");
            purchaseListPage = (ViewPager) itemView.findViewWithTag("purchase_item_list");
            // Keeps the pages within three positions of the current one built, so their views are
            // not destroyed and re-created while nearby.
            purchaseListPage.setOffscreenPageLimit(3);
            purchaseListPage.setPageMargin(CommonUtils.dp2Px(7));
            show_total_num_wrap = itemView.findViewWithTag("show_total_num_wrap");
            totalItem = (TextView) itemView.findViewWithTag("purchase_list_total");
            single_one_bottom_space = itemView.findViewWithTag("single_one_bottom_space");
            scheduleLine[0] = (LinearLayout) itemView.findViewWithTag("flash_schedule_one");
            scheduleLine[1] = (LinearLayout) itemView.findViewWithTag("flash_schedule_two");
            scheduleLine[2] = (LinearLayout) itemView.findViewWithTag("flash_schedule_three");
        }

    }

    /**
     * Looks up one card's views by tag and installs the button styling and click tracking
     * callbacks once per card.
     */
    public static class VoucherHolder {
        View item_wrap;
        TextView useLimitDesc;
        ProgressBar itemProgress;
        TextView itemTitle;
        TextView countDownBtn;
        TextView mainDescText;
        TextView unitText;
        TextView item_process_value;
        TextView item_process_quantity;
        DynamicVoucherBtnWidget btnWidget;

        public VoucherHolder(View voucherView) {
            item_wrap = voucherView.findViewWithTag("item_wrap");
            useLimitDesc = (TextView) voucherView.findViewWithTag("tag_useLimitDesc");
            itemProgress = (ProgressBar) voucherView.findViewWithTag("item_progress");
            // The same resource is set as both drawables, so the bar looks the same whether or not
            // it is indeterminate.
            int progress_resource = RUtils.getResource("com.alipay.android.phone.discovery.o2o", itemProgress.getContext(), "@drawable/detail_fast_flash_voucher_progress");
            itemProgress.setIndeterminateDrawable(itemProgress.getResources().getDrawable(progress_resource));
            itemProgress.setProgressDrawable(itemProgress.getResources().getDrawable(progress_resource));
            itemTitle = (TextView) voucherView.findViewWithTag("item_title");
            countDownBtn = (TextView) voucherView.findViewWithTag("purchase_count_btn");
            mainDescText = (TextView) voucherView.findViewWithTag("tag_mainDesc");
            unitText = (TextView) voucherView.findViewWithTag("tag_itemUnit");
            item_process_value = (TextView) voucherView.findViewWithTag("item_process_value");
            item_process_quantity = (TextView) voucherView.findViewWithTag("item_process_quantity");

            btnWidget = (DynamicVoucherBtnWidget) voucherView.findViewWithTag("tag_btn");
            // The widget calls back into these to style its button for each state it reports:
            // loading, normal, claimed text and disabled.
            btnWidget.setBtnCallback(new DynamicVoucherBtnWidget.BtnCallback() {
                @Override
                public void progressView(ProgressBar progress_bar) {
                    // isInit keeps the loading drawable from being looked up and set again on
                    // later calls to this callback.
                    if (!isInit) {
                        int progress_resource = RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", btnWidget.getContext(), "@drawable/detail_first_progree");
                        progress_bar.setIndeterminateDrawable(progress_bar.getResources().getDrawable(progress_resource));
                        isInit = true;
                    }

                }

                boolean isInit = false;

                @Override
                public void btnNormal(TextView button) {
                    // Normal style: white, bold, centered text on a rounded red background, which
                    // is set on the widget itself rather than the button.
                    button.setBackgroundResource(0);
                    button.setTextColor(0xffffffff);
                    button.setGravity(Gravity.CENTER);
                    button.getPaint().setFakeBoldText(true);
                    final Drawable bg = CommonShape.build().setRadius(100).setColor(0xfffb6165).show();
                    btnWidget.setBackgroundDrawable(bg);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    button.setText("马上抢");
                }

                @Override
                public void btnText(TextView button) {
                    // The claimed and disabled styles drop the background and show gray,
                    // bottom-right text, so they read as labels rather than buttons.
                    button.setBackgroundResource(0);
                    button.setPadding(0, 0, 0, 0);
                    button.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    button.setTextColor(0xff888888);
                    button.setText("已领取");
                    button.getPaint().setFakeBoldText(false);
                    btnWidget.setBackgroundDrawable(null);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }

                @Override
                public void btnDisabled(TextView button) {
                    button.setBackgroundResource(0);
                    button.setPadding(0, 0, 0, 0);
                    button.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    button.setTextColor(0xff888888);
                    button.setText("已抢完");

                    // Wrap-content width, so the disabled text is not held to the normal button's
                    // width.
                    button.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    button.getPaint().setFakeBoldText(false);
                    btnWidget.setBackgroundDrawable(null);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
            });
            btnWidget.setOnReceiveCallBack(new DynamicVoucherBtnWidget.ReceiveSpmCallBack() {
                @Override
                public void behaviorClick(JSONObject jsonObject) {
                    // Click tracking uses the same id scheme as the exposure in instantiateItem;
                    // _index is read as a string here but as an int there.
                    HashMap<String, String> spmMap = new HashMap<>();
                    spmMap.put("itemid", jsonObject.getString("mid"));
                    spmMap.put("shopid", jsonObject.getJSONObject("_shopInfo").getString("shopId"));
                    SpmMonitorWrap.behaviorClick(btnWidget.getContext(), "a13.b43.c8454.d14973_" + jsonObject.getString("_index"), spmMap);

                }
            });

        }


    }

    /**
     * Prepares every voucher in the flat list for display. It attaches shop info and a 1-based
     * index, then runs the quantity computation. It then overrides button, icon and quantity text
     * for schedules that have not started or have finished. It runs once per parse, before the
     * list is cached into the bound data.
     */
    public void buildVoucherData(TemplateContext context, JSONArray voucherList, JSONObject shopInfo) {
        int count = voucherList.size();
        JSONObject variables = context.model.getTemplateConfig().getJSONObject("variables");
        for (int i = 0; i < count; i++) {
            JSONObject data = voucherList.getJSONObject(i);
            // Each voucher keeps a reference to the shop info, since the adapter and click
            // tracking read shopId from the voucher alone.
            data.put("_shopInfo", shopInfo);
            //1,2,3……
            data.put("_index", i + 1);
            String status = data.getString("scheduleStatus");
            // Progress shows only for running schedules; computeVoucherQuantity may still turn it
            // off when quantities are missing or stock is gone.
            data.put("_showProgress", "STARTED".equals(status) || "DOING".equals(status));
            // Enabled by default; the two branches below disable it for schedules that are not
            // running.
            data.put("_btnEnable", true);
            BigDecimal totalQuantity = computeVoucherQuantity(variables, data, false);
            // These overrides run after computeVoucherQuantity, so they win over anything it set.
            // For upcoming schedules the icon is cleared, and the text states the daily limit when
            // a total is known.
            if ("NOT_START".equals(status)) {
                data.put("_btnEnable", false);
                data.put("_btnText", "待开抢");
                data.put("_icon", "");
                data.put("_showQuantity", BigDecimal.ZERO.equals(totalQuantity) ? "" : (String.format("今日限量%d份", totalQuantity.longValue())));
            } else if ("FINISH".equals(status)) {
                // Finished schedules get the finish icon from the template variables and the same
                // limit text.
                data.put("_btnEnable", false);
                data.put("_btnText", "已结束");
                data.put("_icon", variables.getString("icon_finish"));
                data.put("_showQuantity", BigDecimal.ZERO.equals(totalQuantity) ? "" : (String.format("今日限量%d份", totalQuantity.longValue())));
            }
        }

    }

    @Override
    public ResolverHolder prepare(View view, Object o) {
        // No holder is made for a null view; resolve casts whatever holder it gets to
        // FastPurchaseBlockHolder.
        return view != null ? new FastPurchaseBlockHolder(view) : null;
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder resolverHolder) {

        FastPurchaseBlockHolder holder = (FastPurchaseBlockHolder) resolverHolder;
        // Keeps the bound JSON in the field, so selectVoucherPage and the countdown callback read
        // the same object; parsing results are written back into it.
        data = (JSONObject) context.data;
        shopId = data.getJSONObject("_shopInfo").getString("shopId");
        JSONArray voucherList;
        // A successful earlier parse is reused from _voucherList, _countDownData and
        // _currentDataPos, so the flattening below runs once per data object.
        if (data.getBoolean("_parseSuccess") != null && data.getBoolean("_parseSuccess")) {
            voucherList = data.getJSONArray("_voucherList");

        } else {
            JSONArray scheduleList = data.getJSONArray("scheduleList");
            // No schedules means no vouchers; the block is hidden further down.
            if (scheduleList == null || scheduleList.isEmpty()) {
                voucherList = null;
            } else {
                voucherList = new JSONArray();
                // nowTime must be present, because it is unboxed to a long.
                long nowTime = data.getLong("nowTime");
                int count = scheduleList.size();
                long countDownTime = 0;
                int startPosition = 0;
                int endPosition = -1;
                int selectedSchedule = -1;
                // Tab start times are formatted as hours and minutes in GMT+8, regardless of the
                // device time zone.
                SimpleDateFormat scheduleTime = new SimpleDateFormat("HH:mm");
                scheduleTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                for (int i = 0; i < count; i++) {
                    JSONArray childVoucherList = scheduleList.getJSONObject(i).getJSONArray("voucherList");
                    int voucherCount = childVoucherList.size();
                    String status = scheduleList.getJSONObject(i).getString("scheduleStatus");
                    String statusText = "";
                    if ("NOT_START".equals(status)) {
                        statusText = "预告";
                    } else if ("STARTED".equals(status)) {
                        statusText = "已开抢";
                    } else if ("DOING".equals(status)) {
                        statusText = "进行中";
                    } else if ("FINISH".equals(status)) {
                        statusText = "已结束";
                    }

                    // Each schedule gets its display start time, status text, voucher count, index
                    // and _dataStartPos, which is the offset of its first voucher in the flat
                    // list. Tabs and page jumps rely on these.
                    long itemStartTime = scheduleList.getJSONObject(i).getLong("startTime");
                    scheduleList.getJSONObject(i).put("_showStartTime", scheduleTime.format(itemStartTime));
                    scheduleList.getJSONObject(i).put("_scheduleStatusText", statusText);
                    scheduleList.getJSONObject(i).put("_scheduleVoucherSize", voucherCount);
                    scheduleList.getJSONObject(i).put("_scheduleIndex", i);
                    scheduleList.getJSONObject(i).put("_dataStartPos", voucherList.size());

                    // A copy of the schedule's fields, without any nested scheduleList, is merged
                    // into each of its vouchers. Every voucher therefore carries scheduleStatus,
                    // _scheduleIndex and the other schedule keys, and voucher keys with the same
                    // names are overwritten.
                    JSONObject childData = new JSONObject();
                    childData.putAll(scheduleList.getJSONObject(i));
                    childData.remove("scheduleList");
                    for (int j = 0; j < voucherCount; j++) {
                        childVoucherList.getJSONObject(j).putAll(childData);
                    }
                    voucherList.addAll(childVoucherList);

                    //第一个大于当前时间的点
                    if (itemStartTime > nowTime && countDownTime == 0) {
                        // The first schedule starting after nowTime becomes the countdown target,
                        // and its vouchers form the waiting range. Example: with schedules of 10,
                        // 5 and 4 vouchers where only the first has started, the range is 10 to 15
                        // and the target is the second schedule.
                        endPosition = startPosition + voucherCount;
                        selectedSchedule = i;
                        countDownTime = itemStartTime;
                    } else if (itemStartTime <= nowTime) {
                        // Counts the vouchers of started schedules, so that, with started
                        // schedules listed first, startPosition equals the target's _dataStartPos.
                        startPosition = startPosition + voucherCount;
                    }
                }
                //维护一个倒计时
                if (countDownTime == 0 && scheduleList.getJSONObject(count - 1).getLong("endTime") != null && scheduleList.getJSONObject(count - 1).getLong("endTime") > nowTime) {
                    // With no upcoming schedule, the countdown targets the last schedule's end
                    // time if it is still ahead. The range end stays -1, so the adapter marks no
                    // card as waiting.
                    countDownTime = scheduleList.getJSONObject(count - 1).getLong("endTime");
                }
                // The countdown data is stored in the bound JSON, so a later resolve can rebuild
                // the adapter without reparsing.
                JSONObject countDown = new JSONObject();
                countDown.put("countDownTime", countDownTime);
                countDown.put("countDownStartDataPosition", startPosition);
                countDown.put("countDownEndDataPosition", endPosition);

                // Initial tab: the schedule before the upcoming one, so target 1 opens schedule 0.
                // With no upcoming schedule it is the last one, and when the first schedule is
                // upcoming it stays 0.
                if (selectedSchedule > 0) {
                    selectedSchedule = selectedSchedule - 1;
                } else if (selectedSchedule == -1) {
                    selectedSchedule = count - 1;
                } else {
                    selectedSchedule = 0;
                }
                data.put("_countDownData", countDown);
                data.put("_parseSuccess", true);
                // buildVoucherData runs before caching, so the cached vouchers already carry their
                // derived fields.
                buildVoucherData(context, voucherList, data.getJSONObject("_shopInfo"));
                data.put("_voucherList", voucherList);
                // The opening page is the first voucher of the chosen schedule.
                data.put("_currentDataPos", scheduleList.getJSONObject(selectedSchedule).getIntValue("_dataStartPos"));
            }
        }

        final FastPurchaseBlockHolder voucherHolder = holder;

        // Swipes update the index text and tab with sync false, since the pager is already on the
        // page.
        voucherHolder.purchaseListPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectVoucherPage(voucherHolder, position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Empty or missing vouchers hide the whole block.
        if (voucherList == null || voucherList.size() == 0) {
            voucherHolder.itemView.setVisibility(View.GONE);
            return true;
        }
        voucherHolder.itemView.setVisibility(View.VISIBLE);

        // The "/N" total shows only when there is more than one voucher; a single voucher gets the
        // bottom spacer instead.
        if (voucherList.size() > 1) {
            voucherHolder.show_total_num_wrap.setVisibility(View.VISIBLE);
            voucherHolder.single_one_bottom_space.setVisibility(View.GONE);
            voucherHolder.totalItem.setText(String.format("/%d", voucherList.size()));
        } else {
            voucherHolder.show_total_num_wrap.setVisibility(View.GONE);
            voucherHolder.single_one_bottom_space.setVisibility(View.VISIBLE);
        }

        JSONObject countDownObject = data.getJSONObject("_countDownData");

        bindScheduleLines(voucherHolder, context, data.getJSONArray("scheduleList"));

        // The adapter shares mItemsNotify, which lets the countdown callback below reach the
        // notifiers the adapter registers.
        PurchaseItemAdapter adapter = new PurchaseItemAdapter(context, voucherList, countDownObject, mItemsNotify);

        voucherHolder.purchaseListPage.setAdapter(adapter);

        // Jumps to the saved starting page and highlights its tab; _currentDataPos must be set,
        // because it is unboxed.
        selectVoucherPage(voucherHolder, data.getInteger("_currentDataPos"), true);

        // The block countdown starts only when a target time exists, and it is given nowTime from
        // the data together with that target.
        if (countDownObject.getLong("countDownTime") > 0) {
            long serverTime = data.getLong("nowTime");
            long countDownTime = countDownObject.getLong("countDownTime");
            voucherHolder.countDown.setNotify(new O2OCountDown.CountDownNotify() {

                @Override
                public void notify(int state, long[] countDown) {
                    // Reads the adapter from the pager at each tick, so it acts on whichever
                    // adapter is current, and does nothing if none is set.
                    PurchaseItemAdapter pagerAdapter = (PurchaseItemAdapter) voucherHolder.purchaseListPage.getAdapter();
                    if (pagerAdapter == null) {
                        return;
                    }
                    // State 3 clears the cached time text, enables every voucher in the waiting
                    // range and passes state 3 to each registered card notifier. It then sets the
                    // start to -1, so this happens once and later cards register no notifier.
                    if (state == 3) {
                        pagerAdapter.currentTime = "";

                        if (-1 != pagerAdapter.countDownStartDataPosition) {
                            for (int i = pagerAdapter.countDownStartDataPosition; i < pagerAdapter.countDownEndDataPosition; i++) {
                                data.getJSONArray("_voucherList").getJSONObject(i).put("_btnEnable", true);
                                if (mItemsNotify.containsKey(i)) {
                                    mItemsNotify.get(i).notify(3, null);
                                }
                            }
                            pagerAdapter.countDownStartDataPosition = -1;
                        }

                    } else {
                        // In other states the time text is updated only when element 1 is zero and
                        // element 2 is at most 30; for example, 5 and 7 give 00:05:07. It is then
                        // forwarded to the card notifiers in the range whose vouchers are still
                        // disabled.
                        if (countDown[1] == 0 && countDown[2] <= 30) {

                            String minute = countDown[2] < 10 ? "0" + countDown[2] : countDown[2] + "";
                            String second = countDown[3] < 10 ? "0" + countDown[3] : countDown[3] + "";
                            pagerAdapter.currentTime = String.format("00:%s:%s", minute, second);
                            if (-1 != pagerAdapter.countDownStartDataPosition) {
                                for (int i = pagerAdapter.countDownStartDataPosition; i < pagerAdapter.countDownEndDataPosition; i++) {
                                    if (!data.getJSONArray("_voucherList").getJSONObject(i).getBoolean("_btnEnable")) {
                                        if (mItemsNotify.containsKey(i)) {
                                            mItemsNotify.get(i).notify(state, countDown);
                                        }
                                    }
                                }
                            }


                        }
                    }

                }
            });
            voucherHolder.countDown.refreshView(serverTime, countDownTime);
        }

        return true;
    }

    /**
     * Shows page dataPosition as selected: it sets the 1-based index text and moves the pager when
     * sync is true. When the voucher's schedule differs from the highlighted one, it restyles the
     * old tab gray and the new one white on red. Vouchers whose schedule index is three or more
     * change the index text but no tab.
     */
    private void selectVoucherPage(FastPurchaseBlockHolder holder, int dataPosition, boolean sync) {
        // Nothing happens before resolve has cached a non-empty voucher list.
        if (data == null || data.getJSONArray("_voucherList") == null || data.getJSONArray("_voucherList").isEmpty()) {
            return;
        }
        holder.currentPosition.setText(String.valueOf(dataPosition + 1));
        if (sync) {
            holder.purchaseListPage.setCurrentItem(dataPosition, true);
        }
        // _scheduleIndex was merged into each voucher from its schedule during parsing; it must be
        // present, because it is unboxed.
        int scheduleIndex = data.getJSONArray("_voucherList").getJSONObject(dataPosition).getInteger("_scheduleIndex");
        if ((-1 == currentScheduleIndex || scheduleIndex != currentScheduleIndex) && scheduleIndex < holder.scheduleLine.length) {
            // Resets the previously highlighted tab first; this is skipped the first time, when no
            // tab is highlighted.
            if (-1 != currentScheduleIndex) {
                ((TextView)holder.scheduleLine[currentScheduleIndex].findViewWithTag("purchase_tab_title")).setTextColor(0xff888888);
                holder.scheduleLine[currentScheduleIndex].findViewWithTag("purchase_tab_title").setBackgroundDrawable(null);
                ((TextView)holder.scheduleLine[currentScheduleIndex].findViewWithTag("purchase_tab_subtitle")).setTextColor(0xff888888);

            }
            ((TextView)holder.scheduleLine[scheduleIndex].findViewWithTag("purchase_tab_title")).setTextColor(0xffffffff);
            // Highlights the new tab.
            holder.scheduleLine[scheduleIndex].findViewWithTag("purchase_tab_title").setBackgroundDrawable(holder.scheduleBg);

            ((TextView)holder.scheduleLine[scheduleIndex].findViewWithTag("purchase_tab_subtitle")).setTextColor(0xfffb6165);

            // Records the selected position in the bound data only when the tab changes, then
            // moves the field to the new tab.
            data.put("_currentDataIndex", dataPosition);
            currentScheduleIndex = scheduleIndex;
        }

    }

    /**
     * Binds up to three schedule tabs from the schedule list and hides the rest; the countdown
     * view is hidden when there are no schedules.
     */
    private void bindScheduleLines(final FastPurchaseBlockHolder blockHolder, TemplateContext context, JSONArray scheduleList) {
        int scheduleCount = scheduleList.size();
        if (scheduleCount == 0) {
            blockHolder.countDown.setVisibility(View.INVISIBLE);
        } else {
            blockHolder.countDown.setVisibility(View.VISIBLE);
            int length = Math.min(blockHolder.scheduleLine.length, scheduleCount);
            for (int i = 0; i < length; i++) {
                JSONObject currentScheduleData = scheduleList.getJSONObject(i);
                blockHolder.scheduleLine[i].setVisibility(View.VISIBLE);
                // The tab's tag holds its schedule JSON, so the click handler can read
                // _dataStartPos without capturing the loop index.
                blockHolder.scheduleLine[i].setTag(currentScheduleData);
                MistViewBinder.from().bind(context.env, context.model, currentScheduleData, blockHolder.scheduleLine[i], null);
                blockHolder.scheduleLine[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quick repeated taps are ignored.
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        JSONObject data = (JSONObject) v.getTag();
                        // Jumps the pager to the tab's first voucher; selectVoucherPage then
                        // highlights the tab.
                        selectVoucherPage(blockHolder, data.getInteger("_dataStartPos"), true);
                    }
                });
            }
            // Hides tabs from the last one down to the first one past the schedule count; for
            // example, with two schedules only the third tab is hidden.
            for (int i = blockHolder.scheduleLine.length - 1; i >= scheduleList.size(); i--) {
                blockHolder.scheduleLine[i].setVisibility(View.GONE);
            }

        }


    }
}
