/*
 * Builds a title-bar button that, on each tap, loads a menu list from the asset file
 * menu_config.json and shows it as an AUFloatMenu dropdown anchored on the button image. A tap
 * rebuilds two parallel lists, menuItems (the TitleMenuItem objects) and popItems (their icon and
 * title rows), so index i in one matches index i in the other. Choosing a row runs that item's
 * onClick, writes behaviour logs and notifies the optional EventListener. updatePopItemListStatus
 * can later swap the displayed rows while the menu is open. Each method first offers the call to
 * PatchProxy and returns early when it reports the call as supported.
 */
package com.alipay.mobile.socialwidget.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.launcher.TitleMenuItem;
import com.alipay.android.launcher.beans.MenuInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.launcher.AddFriendMenuItem;
import com.alipay.mobile.launcher.GroupChatMenuItem;
import com.alipay.mobile.launcher.ScanMenuItem;
import com.alipay.mobile.socialwidget.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TitleMenuButton
  extends APRelativeLayout
{
  public static ChangeQuickRedirect patchRedirect;
  private APRelativeLayout menuRoot;
  private APImageView menuButton;
  private AUFloatMenu popMenu;
  private ArrayList<MessagePopItem> popItems;
  private ArrayList<TitleMenuItem> menuItems;
  private String logTag = "TitleMenuButton";
  private EventListener eventListener;
  /**
   * When false, a tap on the menu root only logs and opens nothing; it starts true.
   */
  private boolean popEnable = true;
  
  /**
   * Callback for the host: onMenuOpened fires after the dropdown is shown, onMenuItemClick with
   * the chosen row position.
   */
  public interface EventListener
  {
    void onMenuItemClick(int item);
    
    void onMenuOpened();
  }
  
  public TitleMenuButton(final Context context)
  {
    super(context);
    // If PatchProxy handles this call, the layout is not inflated and no click listener is set.
    if (PatchProxy.proxy(new Object[] { context }, this, patchRedirect, false, "initLayout(android.content.Context)", new Class[] { Context.class }, Void.TYPE).isSupported) {
      return;
    }
    // Inflates with attachToRoot true, so the layout's views become children of this button and
    // findViewById below can find them.
    LayoutInflater.from(context).inflate(R.layout.titlebar_more_menu, this, true);
    this.menuRoot = ((APRelativeLayout)findViewById(R.id.title_more_menu_root));
    this.menuButton = ((APImageView)findViewById(R.id.title_more_menu_button));
    this.menuRoot.setOnClickListener(new View.OnClickListener()
    {
      public static ChangeQuickRedirect patchRedirect;

      public void onClick(View v)
      {
        if (PatchProxy.proxy(new Object[] { v }, this, patchRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        if (!TitleMenuButton.this.popEnable)
        {
          LoggerFactory.getTraceLogger().info(TitleMenuButton.this.logTag, "popEnable false");
          return;
        }
        // The config is read and parsed again on every tap, and both lists are replaced, so
        // earlier lists are dropped each time.
        List<MenuInfo> menuInfoList = TitleMenuButton.this.getMenuItemList(context);
        TitleMenuButton.this.popItems = new ArrayList();
        TitleMenuButton.this.menuItems = new ArrayList();
        for (int i = 0; i < menuInfoList.size(); i++)
        {
          TitleMenuItem item = null;
          // the voice assistant entry is only shown when its config switch is on
          if (TextUtils.equals("voiceAssistant", ((MenuInfo)menuInfoList.get(i)).getName()))
          {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (microApplicationContext == null)
            {
              LoggerFactory.getTraceLogger().info(TitleMenuButton.this.logTag, "microApplicationContext not found");
              // Without a MicroApplicationContext or ConfigService the voice assistant entry is
              // skipped, and so is it unless the switch value is exactly "true".
              continue;
            }
            ConfigService configService = (ConfigService)microApplicationContext.findServiceByInterface(ConfigService.class.getName());
            if (configService == null)
            {
              LoggerFactory.getTraceLogger().info(TitleMenuButton.this.logTag, "ConfigService not found");
              continue;
            }
            if (!TextUtils.equals("true", configService.getConfig("homeTitle_voiceAssistant_switch"))) {
              continue;
            }
            LoggerFactory.getTraceLogger().info(TitleMenuButton.this.logTag, "homeTitle_voiceAssistant_switch is open!");
          }
          String className = ((MenuInfo)menuInfoList.get(i)).getClassName();
          try
          {
            // The three known class names are constructed directly; any other name is loaded by
            // reflection and needs a public constructor taking a Context.
            if (className.equals("com.alipay.mobile.launcher.AddFriendMenuItem"))
            {
              item = new AddFriendMenuItem(context);
            }
            else if (className.equals("com.alipay.mobile.launcher.GroupChatMenuItem"))
            {
              item = new GroupChatMenuItem(context);
            }
            else if (className.equals("com.alipay.mobile.launcher.ScanMenuItem"))
            {
              item = new ScanMenuItem(context);
            }
            else
            {
              Object item1 = Class.forName(className).getConstructor(new Class[] { Context.class }).newInstance(new Object[] { context });
              // A reflected object that is not a TitleMenuItem leaves item null, so that entry
              // adds no row.
              if ((item1 instanceof TitleMenuItem)) {
                item = (TitleMenuItem)item1;
              }
            }
            if (item != null)
            {
              // menuItems and popItems are only appended together here, keeping their indexes
              // aligned for the click handler.
              TitleMenuButton.this.menuItems.add(item);
              IconInfo iconInfo = new IconInfo();
              iconInfo.drawable = item.getIcon();
              iconInfo.type = 3;
              MessagePopItem popItem = new MessagePopItem(iconInfo, item.getTitle());
              if (popItem.externParam == null) {
                popItem.externParam = new HashMap();
              }
              // spmKey carries the entry's config name, not its class name.
              popItem.externParam.put("spmKey", ((MenuInfo)menuInfoList.get(i)).getName());
              TitleMenuButton.this.popItems.add(popItem);
              if (TextUtils.equals("voiceAssistant", ((MenuInfo)menuInfoList.get(i)).getName()))
              {
                if (popItem.externParam == null) {
                  popItem.externParam = new HashMap();
                }
                popItem.externParam.put("badgeWidgetId", "90100000006");
              }
            }
          }
          catch (Exception e)
          {
            LoggerFactory.getTraceLogger().error("TitleMenuButton", e);
          }
          LoggerFactory.getTraceLogger().info(TitleMenuButton.this.logTag, "load finished");
        }
        // A new AUFloatMenu is made on every tap, so popMenu refers to the most recently opened
        // menu.
        TitleMenuButton.this.popMenu = new AUFloatMenu(TitleMenuButton.this.getContext());
        TitleMenuButton.this.popMenu.setOnClickListener(new AdapterView.OnItemClickListener()
        {
          public static ChangeQuickRedirect patchRedirect;

          public void onItemClick(AdapterView<?> parent, View view, int position, long id)
          {
            if (PatchProxy.proxy(new Object[] { parent, view, Integer.valueOf(position), Long.valueOf(id) }, this, patchRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE).isSupported) {
              return;
            }
            // The dropdown is hidden before the item's action runs.
            TitleMenuButton.this.popMenu.hideDrop();
            // Positions at or past the end of menuItems are ignored, which can happen if popItems
            // was replaced with a longer list through updatePopItemListStatus.
            if (position < TitleMenuButton.this.menuItems.size())
            {
              ((TitleMenuItem)TitleMenuButton.this.menuItems.get(position)).onClick();
              TitleMenuButton.this.logClickMenu(((TitleMenuItem)TitleMenuButton.this.menuItems.get(position)).getClass().getName());
              TitleMenuButton.this.spmLogClick(position);
              LoggerFactory.getTraceLogger().info(TitleMenuButton.this.logTag, "menu item click " + position);
              if (TitleMenuButton.this.eventListener != null) {
                TitleMenuButton.this.eventListener.onMenuItemClick(position);
              }
            }
          }
        });
        TitleMenuButton.this.popMenu.showDrop(TitleMenuButton.this.menuButton, TitleMenuButton.this.popItems);
        // addClick logs the menu opening before the listener is told about it.
        TitleMenuButton.this.addClick();
        if (TitleMenuButton.this.eventListener != null) {
          TitleMenuButton.this.eventListener.onMenuOpened();
        }
        LoggerFactory.getTraceLogger().info(TitleMenuButton.this.logTag, "menu click");
      }
    });
  }
  
  /**
   * Reads menu_config.json from assets, parses it with fastjson as a MenuInfo array and drops
   * every entry named "BusCode". Any exception is logged and the list built so far is returned; if
   * reading or parsing fails, that is an empty list.
   */
  private List<MenuInfo> getMenuItemList(Context context)
  {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "getMenuItemList(android.content.Context)", new Class[]{Context.class}, List.class);
		if (proxyResult.isSupported) {
			return (List)proxyResult.result;
		}
		List<MenuInfo> menuInfoList = new ArrayList();
		try
		{
			AssetManager assetManager = context.getResources().getAssets();
			String assetFileName = "menu_config.json";
			InputStream is = assetManager.open(assetFileName);
			byte[] buffer = readStream(is);
			// Decodes the bytes with the platform default charset.
			String json = new String(buffer);
			menuInfoList = JSON.parseArray(json, MenuInfo.class);
			// Removal goes through the iterator so the list can be changed while it is being
			// walked.
			for (Iterator iterator = menuInfoList.iterator(); iterator.hasNext();)
			{
				MenuInfo menu = (MenuInfo)iterator.next();
				if ("BusCode".equals(menu.getName()))
				{
					iterator.remove();
					LoggerFactory.getTraceLogger().info(this.logTag, "getMenuItemList remove " + menu.getName());
				}
			}
		}
		catch (Exception e)
		{
			LoggerFactory.getTraceLogger().error("TitleMenuButton", e);
		}
		return menuInfoList;
  }
  
  /**
   * Logs a click with a seed ID chosen by row position; only positions 0 to 3 get one, and any
   * other position is logged with none set.
   */
  private void spmLogClick(int position)
  {
    if (PatchProxy.proxy(new Object[] { Integer.valueOf(position) }, this, patchRedirect, false, "spmLogClick(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported) {
      return;
    }
    Behavor exposureBehavor = new Behavor();
    exposureBehavor.setBehaviourPro("ALIPAYHOME");
    if (position == 0) {
      exposureBehavor.setSeedID("a14.b62.c4899.d7668");
    } else if (position == 1) {
      exposureBehavor.setSeedID("a14.b62.c4899.d7669");
    } else if (position == 2) {
      exposureBehavor.setSeedID("a14.b62.c4899.d7670");
    } else if (position == 3) {
      exposureBehavor.setSeedID("a14.b62.c4899.d7677");
    }
    LoggerFactory.getBehavorLogger().click(exposureBehavor);
  }
  
  /**
   * Logs a click with the chosen item's class name as param1, so the log names the item whatever
   * its row position.
   */
  private void logClickMenu(String menuClassName)
  {
    if (PatchProxy.proxy(new Object[] { menuClassName }, this, patchRedirect, false, "logClickMenu(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) {
      return;
    }
    Behavor clickBehavor = new Behavor();
    clickBehavor.setSeedID("ClickTitleMenu");
    clickBehavor.setUserCaseID("UC-clicktitlemenu-1");
    clickBehavor.setParam1(menuClassName);
    LoggerFactory.getBehavorLogger().click(clickBehavor);
  }
  
  /**
   * Reads the stream in fixed-size chunks until read returns -1, then closes both streams and
   * returns all bytes read.
   */
  private byte[] readStream(InputStream inStream) throws IOException
  {
	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inStream}, this, patchRedirect, false, "readStream(java.io.InputStream)", new Class[]{InputStream.class}, byte[].class);
	if (proxyResult.isSupported) {
		return (byte[])proxyResult.result;
	}
	ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
	byte[] buffer = new byte['Ѐ'];
	int len = -1;
	while ((len = inStream.read(buffer)) != -1) {
		outSteam.write(buffer, 0, len);
	}
	outSteam.close();
	inStream.close();
	return outSteam.toByteArray();
  }
  
  /**
   * Logs the opening of the dropdown as a click under a fixed seed ID.
   */
  private void addClick()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "addClick()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    Behavor expBehavor = new Behavor();
    expBehavor.setBehaviourPro("ALIPAYHOME");
    expBehavor.setSeedID("a14.b62.c1248.d1980");
    LoggerFactory.getBehavorLogger().click(expBehavor);
  }
  
  /**
   * Replaces the displayed rows and, if the dropdown is showing, shows it again with them;
   * menuItems is not changed, so click positions still map to the items built on the last tap.
   */
  public final void updatePopItemListStatus(ArrayList<MessagePopItem> popItems)
  {
    if (PatchProxy.proxy(new Object[] { popItems }, this, patchRedirect, false, "updatePopItemListStatus(java.util.ArrayList)", new Class[] { ArrayList.class }, Void.TYPE).isSupported) {
      return;
    }
    this.popItems = popItems;
    if ((this.popMenu != null) && (this.popMenu.isShowing())) {
      this.popMenu.showDrop(this.menuButton, this.popItems);
    }
    LoggerFactory.getTraceLogger().info(this.logTag, "updatePopItemListStatus " + popItems);
  }
  
  /**
   * Returns the live list, null until the first tap or update.
   */
  public ArrayList<MessagePopItem> getPopItemList()
  {
    return this.popItems;
  }
  
  /**
   * Null until the menu has been opened once.
   */
  public AUFloatMenu getPopMenu()
  {
    return this.popMenu;
  }
  
  /**
   * Only delegates to the superclass unless PatchProxy handles the call.
   */
  public void onAttachedToWindow()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onAttachedToWindow()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onAttachedToWindow();
  }
  
  public void onDetachedFromWindow()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDetachedFromWindow()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onDetachedFromWindow();
  }
  
  /**
   * Keeps a single listener, replacing any earlier one; null stops the callbacks.
   */
  public void setEventListener(EventListener eventListener)
  {
    this.eventListener = eventListener;
  }
}
