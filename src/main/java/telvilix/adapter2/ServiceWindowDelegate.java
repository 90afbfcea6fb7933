/*
 * Renders the service-window row, a checkbox whose label is built from the model's title. Binding
 * copies the model's checked state onto the box, reports that state to the detail callback, then
 * installs a change listener. The listener keeps the box's drawable in step with its state and
 * forwards every toggle to the callback. User toggles are not written back to the model, so a
 * rebind restores model.checked.
 */
package telvilix.adapter2;

import telvilix.activity.O2OPassDetailActivity;
import telvilix.adapter.DetailAdapter;
import telvilix.model.ServiceWindowModel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AUCheckBox;

import java.util.List;

public final class ServiceWindowDelegate extends AdapterDelegate {
    private O2OPassDetailActivity activity;
    /**
     * May be null; both places that notify it check for that first.
     */
    DetailAdapter.DetailCallback listener;

    public ServiceWindowDelegate(O2OPassDetailActivity O2OPassDetailActivity, DetailAdapter.DetailCallback detailCallback) {
        super(6);
        this.activity = O2OPassDetailActivity;
        this.listener = detailCallback;
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    public final boolean isForViewType(@NonNull Object obj, int i) {
        // Claims only ServiceWindowModel entries.
        return ((List) obj).get(i) instanceof ServiceWindowModel;
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    public final void onBindViewHolder(@NonNull Object obj, int i, @NonNull RecyclerView.ViewHolder viewHolder) {
        List list = (List) obj;
        final ServiceWindowViewHolder serviceWindowViewHolder = (ServiceWindowViewHolder) viewHolder;
        ServiceWindowModel serviceWindowModel = (ServiceWindowModel) list.get(i);
        // On a recycled holder the previous bind's listener is still attached, so this call can
        // fire it with the new value before the line below replaces it.
        serviceWindowViewHolder.checkBox.setChecked(serviceWindowModel.checked);
        if (this.listener != null) {
            // Runs on every bind, so the callback hears the model's state each time the row is
            // shown, not just on user taps.
            this.listener.onCheckedChanged(serviceWindowModel.checked);
        }
        // Set directly as well, because setChecked triggers no listener when the state is
        // unchanged or when none is attached yet.
        serviceWindowViewHolder.checkBox.setButtonDrawable(serviceWindowModel.checked ? R.drawable.o2o_kb_checked : R.drawable.o2o_kb_unckecked);
        // A new listener per bind captures this holder; it does not touch the model.
        serviceWindowViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                serviceWindowViewHolder.checkBox.setButtonDrawable(z ? R.drawable.o2o_kb_checked : R.drawable.o2o_kb_unckecked);
                if (ServiceWindowDelegate.this.listener != null) {
                    ServiceWindowDelegate.this.listener.onCheckedChanged(z);
                }
            }
        });
        // The string resource is used as a format pattern with the model title as its argument.
        serviceWindowViewHolder.checkBox.setText(String.format(this.activity.getResources().getString(R.string.o2o_pass_service_window), serviceWindowModel.title));
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ServiceWindowViewHolder(this.activity.getLayoutInflater().inflate(R.layout.o2o_kb_alipass_service_window, viewGroup, false));
    }

    final class ServiceWindowViewHolder extends RecyclerView.ViewHolder {
        AUCheckBox checkBox;

        public ServiceWindowViewHolder(View view) {
            super(view);
            this.checkBox = (AUCheckBox) view.findViewById(R.id.service_window_checktbox);
        }
    }
}
