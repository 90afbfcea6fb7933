/*
 * Full-screen transparent activity that shows a SelectDateWindow for picking a date range. It
 * reports each outcome through the static resultHandler as a BillDateSelectionResult stored in a
 * Bundle under "result". onCreate checks the time bounds from the intent and, on bad input,
 * reports code 70002 and finishes. Otherwise it builds the window with the span limit from the
 * cached category models and shows it after posting to the layout. notifyDateSelected reports code
 * 0 and notifyCancelled reports 70000.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.bill.home.model.BillDateSelectionResult;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.cache.BillCacheManager;
import com.alipay.mobile.bill.list.ui.widget.SelectDateWindow;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.Date;

public class BillDateSelectionActivity extends BillBaseActivity {
   /**
    * Static and shared by every instance; it must be set before the activity starts or its results
    * go nowhere, and nothing here clears it.
    */
   public static BillDateSelectionInnerHandler resultHandler;
   private static final int layoutResId = R.layout.bill_list_date_selection_activity;
   private BillCacheManager cacheManager;
   SelectDateWindow dateWindow;

   private int getMaxQueryTimeSpan() {
      int maxQueryTimeSpan;
      try {
         // Any failure while loading or reading the first model, such as no cached model or a
         // model of another type, gives -1.
         maxQueryTimeSpan = ((OldCategoryModel) BillListUtils.loadCategoryModels(this.cacheManager, this).get(0)).maxQueryTimeSpan;
      } catch (Exception e) {
         LogCatUtil.error("billapp", "get category date from catch error.", e);
         maxQueryTimeSpan = -1;
      }

      return maxQueryTimeSpan;
   }

   static void notifyCancelled() {
      if(resultHandler != null) {
         Bundle bundle = new Bundle();
         BillDateSelectionResult result = new BillDateSelectionResult();
         result.resultCode = 70000;
         result.success = false;
         bundle.putSerializable("result", result);
         resultHandler.onResult(bundle);
      }

   }

   static void notifyDateSelected(Date startDate, Date endDate, boolean isDay) {
      Bundle bundle = new Bundle();
      BillDateSelectionResult result = new BillDateSelectionResult();
      result.resultCode = 0;
      result.success = true;
      // A null date becomes 0, the same value the intent extras use for an unset bound.
      result.startTime = startDate == null ? 0L : startDate.getTime();
      result.endTime = endDate != null ? endDate.getTime() : 0L;
      result.type = isDay ? "day" : "month";
      bundle.putSerializable("result", result);
      if(resultHandler != null) {
         resultHandler.onResult(bundle);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      this.overridePendingTransition(0, 0);
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
      this.requestWindowFeature(1);
      this.setContentView(layoutResId);
      // Color 0 is fully transparent and -1 is MATCH_PARENT, so the window fills the screen while
      // the screen beneath shows through.
      this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.getWindow().setLayout(-1, -1);
      this.cacheManager = new BillCacheManager("BILL_OLD_CATEGORY_CACHE_10.1.10");
      Intent intent = this.getIntent();
      if(intent != null) {
         long startTime = intent.getLongExtra("startTime", 0L);
         long endTime = intent.getLongExtra("endTime", 0L);
         long minTime = intent.getLongExtra("minTime", 0L);
         long maxTime = intent.getLongExtra("maxTime", 0L);
         // Day mode is the default when the extra is missing.
         boolean isDay = intent.getBooleanExtra("isDay", true);
         // A zero value means the bound is not set and is not checked.
         boolean paramsValid = (endTime == 0L || startTime == 0L || startTime <= endTime) && (minTime == 0L || maxTime == 0L || minTime <= maxTime) && (endTime == 0L || maxTime == 0L || endTime <= maxTime) && (startTime == 0L || minTime == 0L || startTime >= minTime);

         // For example, start=100, end=200, min=0 and max=150 fail because end is past max, so
         // 70002 is reported and the activity finishes before any window is built.
         if(!paramsValid) {
            BillDateSelectionResult result = new BillDateSelectionResult();
            result.success = false;
            result.resultCode = 70002;
            result.desc = this.getResources().getString(R.string.param_error);
            // Without a handler the error is reported nowhere, but the activity still finishes.
            if(resultHandler != null) {
               Bundle resultBundle = new Bundle();
               resultBundle.putSerializable("result", result);
               resultHandler.onResult(resultBundle);
            }

            this.finish();
            return;
         }

         int maxQueryTimeSpan = this.getMaxQueryTimeSpan();
         // A -1 span from getMaxQueryTimeSpan goes to the window unchanged.
         this.dateWindow = new SelectDateWindow(this, new DateSelectionCallback(this), maxQueryTimeSpan, minTime, maxTime, isDay, Long.valueOf(startTime), Long.valueOf(endTime));
         this.dateWindow.setOnDismissListener(new DateWindowDismissListener(this));
         // Posting to the content view delays showing the window until the layout is attached, not
         // during onCreate.
         this.findViewById(R.id.content_view).post(new ShowDateWindowTask(this));
      }

   }

   public interface BillDateSelectionInnerHandler {
      void onResult(Bundle resultBundle);
   }
}
