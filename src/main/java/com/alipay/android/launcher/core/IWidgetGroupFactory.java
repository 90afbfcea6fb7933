package com.alipay.android.launcher.core;

import java.util.List;

/** Makes the launcher's tabs from their definitions. */
public interface IWidgetGroupFactory {

    List<IWidgetGroup> getAllWidgetGroups();

    List<ClassLoader> getClassloaders();

    IWidgetGroup getWidgetGroup(String id);

    void loadWidgetDefinitions();
}
