/*
 * Builds the launcher's widget groups from definitions returned by WidgetGroupDao, creating each
 * named class by reflection and giving it its definition's id. The constructor loads the list
 * once, and getAllWidgetGroups returns that same list, while getWidgetGroup and getClassloaders
 * return null.
 */
package com.alipay.android.launcher.factory;

import android.app.Activity;

import com.alipay.android.launcher.beans.WidgetGroup;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.core.IWidgetGroupFactory;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.reflect.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class XmlWidgetGroupFactory implements IWidgetGroupFactory
{
  private static final String TABLAUNCHER = "android-phone-businesscommon-tablauncher";
  private static final String TAG = "XmlWidgetGroupFactory";
  private List<IWidgetGroup> mWidgetGroups;

  public XmlWidgetGroupFactory(Activity activity)
  {
    loadWidgetDefinitions();
  }

  public List<IWidgetGroup> getAllWidgetGroups()
  {
    return this.mWidgetGroups;
  }

  public List<ClassLoader> getClassloaders()
  {
    return null;
  }

  public IWidgetGroup getWidgetGroup(String id)
  {
    return null;
  }

  public void loadWidgetDefinitions()
  {
    List widgetGroups = WidgetGroupDao.getWidgetGroups();
    // A fresh list replaces any earlier one, so calling this again rebuilds the groups rather than
    // appending to them.
    this.mWidgetGroups = new ArrayList();
    String[] bundleNames = new String[widgetGroups.size()];
    int size = widgetGroups.size();
    // The loop ends only through the return once i reaches size, so an empty definition list
    // leaves an empty group list.
    for (int i = 0; ; i++)
    {
      if (i >= size)
        return;
      WidgetGroup group = (WidgetGroup)widgetGroups.get(i);
      // A null entry is logged and skipped, so no group is created for it.
      if (group == null)
      {
        LogCatLog.e("XmlWidgetGroupFactory", "loadWidgetDefinitions exception(details widgetGroupList: " + widgetGroups.toString() + ", i: " + i);
      }
      else
      {
        bundleNames[i] = group.getBundleName();
        try
        {
          // Instantiate the widget group class named in its definition
          IWidgetGroup instance = (IWidgetGroup)ReflectUtil.getInstance(Class.forName(group.getClassName()));
          instance.setId(group.getId());
          this.mWidgetGroups.add(instance);
        }
        catch (Throwable e)
        {
          LoggerFactory.getTraceLogger().warn("XmlWidgetGroupFactory", e);
          LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, new RuntimeException("TabLauncher.loadWidgetDefinitions() exception.", e));
        }
      }
    }
  }
}
