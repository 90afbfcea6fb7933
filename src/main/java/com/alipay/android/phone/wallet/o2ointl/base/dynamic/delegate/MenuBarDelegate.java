/*
 * Binds a MenuBarView to MenuBarData and routes menu taps and radio toggles to the MenuInterface
 * found through the interface manager. The spm handler is given to the view once, when the view is
 * created.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.MenuBarData;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.MenuInterface;
import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.MenuBarView;
import com.lorrezo.android.mist.api.TemplateModel;

public class MenuBarDelegate extends IntlDynamicDelegate<MenuBarData> {

    public MenuBarDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, MenuBarData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull MenuBarData data) {
        final MenuBarView menuBarView = (MenuBarView) itemView;
        data.bindMenuView(menuBarView);
        // Turned off again on every bind, so a recycled view keeps the same setting.
        menuBarView.setChangeUIOnSelect(false);
        menuBarView.setOnMenuSelectedListener(new MenuBarView.OnMenuSelectedListener() {
            @Override
            public void onMenuSelect(int position) {
                // The manager is looked up at tap time, not at bind time. If none is found, the
                // event is dropped.
                DynamicInterfaceManager manager = getInterfaceManager();
                if (null != manager) {
                    manager.queryInterface(MenuInterface.class).onSelectMenu(position);
                }
            }

            @Override
            public void onRadioButtonCheck(boolean isChecked) {
                DynamicInterfaceManager manager = getInterfaceManager();
                if (null != manager) {
                    manager.queryInterface(MenuInterface.class).onCheckRadioButton(isChecked);
                }
            }
        });
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        MenuBarView menuBarView = new MenuBarView(parent.getContext());
        // The handler is read once here, and the view keeps it across all later binds.
        menuBarView.setSpmHandler(getSpmHandler());
        return menuBarView;
    }

}
