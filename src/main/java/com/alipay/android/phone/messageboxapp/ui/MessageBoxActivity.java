/*
 * Shows a list screen whose item handling, data source and adapter are chosen from the "appId"
 * intent extra, then wires them to a ListView with a footer. The anonymous viewContext hands the
 * activity and its collaborators to one another. onCreate reads the extras and builds the
 * collaborators. It then queues a data-source init task and a load task on the shared
 * ThreadHandler. onDestroy blocks clicks, destroys the data source and disposes that handler, and
 * each lifecycle callback reports a page event to SpmTracker.
 */
package com.alipay.android.phone.messageboxapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.ListView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxapp.MsgboxApp;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxapp.widget.MsgboxWidgetHelper;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mmmbbbxxx.billmenu.BaseDataSource2;
import com.alipay.mmmbbbxxx.billmenu.InitDataSourceRunnable;
import com.alipay.mmmbbbxxx.billmenu.BaseUiProcessor;
import com.alipay.mmmbbbxxx.billmenu.BillMenuDataSource;
import com.alipay.mmmbbbxxx.billmenu.BillMenuUiProcessor;
import com.alipay.mmmbbbxxx.billmenu.MessageDataSource;
import com.alipay.mmmbbbxxx.billmenu.RemindUiProcessor;
import com.alipay.messagebox.birdview.BirdViewContext;
import com.alipay.messagebox.birdview.BirdnestTempHelper;
import com.alipay.messagebox.birdview.MsgBoxListAdapter;
import com.alipay.mmmbbbxxx.config.ServerConfig;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MessageBoxActivity extends BaseActivity
{
  private String appId;
  private BaseUiProcessor uiProcessor;
  private BaseDataSource2 dataSource;
  private MsgboxWidgetHelper footerHelper;
  private MsgBoxListAdapter listAdapter;
  private BirdnestTempHelper birdnestHelper;
  private String source;
  
  /**
   * Each getter reads the activity field when it is called rather than capturing it, so fields
   * assigned later in onCreate become visible through this same context; until then they return
   * null.
   */
  private BirdViewContext viewContext = new BirdViewContext()
  {
    public final Activity getActivity()
    {
      return MessageBoxActivity.this;
    }
    
    public final MicroApplication getMicroApplication()
    {
      return MessageBoxActivity.this.mApp;
    }
    
    public final BaseUiProcessor getItemDataProvider()
    {
      return MessageBoxActivity.this.uiProcessor;
    }
    
    public final BaseDataSource2 getActionDataProvider()
    {
      return MessageBoxActivity.this.dataSource;
    }
    
    public final MsgboxWidgetHelper getWidgetHelper()
    {
      return MessageBoxActivity.this.footerHelper;
    }
    
    public final MsgBoxListAdapter getViewFactory()
    {
      return MessageBoxActivity.this.listAdapter;
    }
    
    public final BirdnestTempHelper getBirdTempHelper()
    {
      return MessageBoxActivity.this.birdnestHelper;
    }
  };
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only requestCode and data are forwarded; resultCode is dropped here, so the processor cannot
    // tell an OK result from a cancel.
    uiProcessor.onActivityResult(requestCode, data);
  }
  
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Must run before any addBgTask call below; the matching dispose happens in onDestroy.
    ThreadHandler.getInstance().init(this);
    // A failure here is only logged, so source and appId can stay null; a null appId falls through
    // to the message-list branch below.
    try
    {
      this.source = getIntent().getStringExtra("source");
      this.appId = getIntent().getStringExtra("appId");
      ServerConfig.loadConfig();
    }
    catch (Exception e)
    {
      LogCatUtil.error("MsgBoxApp_MsgboxAppActivity", e);
    }
    setContentView(R.layout.activity_list);
    AUTitleBar titleBar = (AUTitleBar)findViewById(R.id.titleBar);
    ListView listView = (ListView)findViewById(R.id.list_view);
    ViewStub emptyViewStub = (ViewStub)findViewById(R.id.empty_view_stub);
    this.birdnestHelper = new BirdnestTempHelper(this);
    // The trade box app id gets the bill-menu list handling, everything else the message list
    if ("20000891".equals(this.appId))
    {
      this.listAdapter = new MsgBoxListAdapter(this, this.birdnestHelper, this.source, true, "trade_box_adapter");
      this.uiProcessor = new BillMenuUiProcessor(this.viewContext, this.source);
      this.dataSource = new BillMenuDataSource(this.viewContext, this.source);
    }
    else
    {
      this.listAdapter = new MsgBoxListAdapter(this, this.birdnestHelper, this.source, false, "msg_box_adapter");
      this.uiProcessor = new RemindUiProcessor(this.viewContext, this.source);
      this.dataSource = new MessageDataSource(this.viewContext, this.source);
    }
    BaseDataSource2 initialDataSource = this.dataSource;
    // Queued before the loadData task added further down, so the init work is submitted first.
    ThreadHandler.getInstance().addBgTask(new InitDataSourceRunnable(initialDataSource));
    // Runs before footerHelper is created, so viewContext.getWidgetHelper() still returns null at
    // this point.
    this.uiProcessor.init(this, titleBar, listView, emptyViewStub);
    // Any exception while wiring the list or footer is logged and the activity finishes instead of
    // showing a half-built screen.
    try
    {
      this.footerHelper = new MsgboxWidgetHelper(this.viewContext);
      listView.setOnScrollListener(this.footerHelper.scrollListener);
      listView.setAdapter(this.listAdapter);
      listView.setOnItemClickListener(this.uiProcessor);
      listView.setOnItemLongClickListener(this.uiProcessor);
      listView.addFooterView(this.footerHelper.footerHolder.getView());
      ThreadHandler.getInstance().addBgTask(new Runnable()
      {
        public final void run()
        {
          MessageBoxActivity.this.dataSource.loadData();
        }
      });
      SpmTracker.onPageCreate(this, "a335.b3874");
    }
    catch (Exception e)
    {
      LogCatLog.printStackTraceAndMore(e);
      finish();
    }
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    LogCatUtil.info("MsgBoxApp_MsgboxAppActivity", "onDestroy, 清除数据观察者");
    MessageTracker.exposePendingMessages(this);
    SpmTracker.onPageDestroy(this);
    // The processor is still registered as the list's click listeners, so this flag is set before
    // the data source it relies on is destroyed.
    this.uiProcessor.clickBlocked = true;
    this.dataSource.destroy();
    this.birdnestHelper.templateService = null;
    // Disposes the handler initialised in onCreate; background tasks queued there belong to it.
    ThreadHandler.getInstance().dispose();
  }
  
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Only the page event is re-sent; the new intent's extras are not read, so source and appId
    // keep the values from onCreate.
    SpmTracker.onPageCreate(this, "a335.b3874");
  }
  
  protected void onPause()
  {
    super.onPause();
    Map<String, String> params = new HashMap<>();
    // source may be null when the extra was missing; HashMap accepts a null value.
    params.put("sourceId", this.source);
    SpmTracker.onPagePause(this, "a335.b3874", "MessageBox", params);
  }
  
  protected void onResume()
  {
    LogCatLog.i("AppName", this.mApp.getClass().getName());
    // The app id is pushed into mApp before super.onResume, and only when it is non-empty and the
    // app is a MsgboxApp.
    if ((!TextUtils.isEmpty(this.appId)) && ((this.mApp instanceof MsgboxApp))) {
      this.mApp.setAppId(this.appId);
    }
    // Exceptions from the base resume are logged and swallowed so the resume tracking below still
    // runs.
    try
    {
      super.onResume();
    }
    catch (Exception e)
    {
      LogCatLog.printStackTraceAndMore(e);
    }
    SpmTracker.onPageResume(this, "a335.b3874");
  }
}
