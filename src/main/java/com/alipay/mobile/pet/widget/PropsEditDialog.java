/*
 * A bottom-sheet dialog for choosing which props a pet wears, grouped by type and shown as two
 * horizontal lists: group tabs on top and the items of the selected group below. On show it takes
 * the prop groups from the memory cache or, if none are cached, queries them over RPC, then edits
 * a deep copy so the cached data stays as it was. Each tap changes item status in the copy and
 * sends the copy to the change listener as a live preview. Confirm sends the items in use to the
 * server and, on success, caches the copy; cancel sends the last saved groups back to the
 * listener.
 */
package com.alipay.mobile.pet.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.distinguishprod.common.service.pet.api.ARPetRpcService;
import com.alipay.distinguishprod.common.service.pet.model.PropGroupModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.alipay.distinguishprod.common.service.pet.request.PropsQueryReqPB;
import com.alipay.distinguishprod.common.service.pet.request.PropsUpdateReqPB;
import com.alipay.distinguishprod.common.service.pet.response.PropPackQueryResPB;
import com.alipay.distinguishprod.common.service.result.CommonResultPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.anim.ARPRenderController;
import com.alipay.mobile.pet.util.BuryPoint;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.util.MemoryCacheStorage;
import com.alipay.mobile.pet.util.PetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropsEditDialog extends Dialog {
    private static final String TAG = "PropsEditDialog";

    private RecyclerView propGroupRecycler;
    private RecyclerView propItemRecycler;
    private View closeBtn;
    private Button confirmBtn;

    private PropGroupAdapter propGroupAdapter;
    private PropItemAdapter propItemAdapter;

    /**
     * Working copy built by deepCopy in refreshUI; item taps change status only here, and confirm
     * sends and caches this list.
     */
    private List<PropGroupModelPB> tmpPropGroups;
    /**
     * Last saved groups, from the cache or the query RPC; replaced by the working copy only after
     * a successful update, and sent back to the listener on cancel.
     */
    private List<PropGroupModelPB> propGroups;

    private ARPRenderController renderController;
    private String petId;
    /**
     * Set by the first item tap and never cleared, so cancel resends the saved groups only if the
     * preview was changed.
     */
    private boolean propsChanged = false;

    /**
     * Gives each group a fresh list of newly built item objects, so setting item.status on the
     * result leaves the item objects in the input list untouched. A group whose item list is null
     * keeps the list the group constructor gives it.
     */
    private static List<PropGroupModelPB> deepCopy(List<PropGroupModelPB> propGroupModelPBList) {
        List<PropGroupModelPB> result = new ArrayList<>();
        for (PropGroupModelPB prop : propGroupModelPBList) {
            PropGroupModelPB newPropGroup = new PropGroupModelPB(prop);
            if (prop.propItemList != null) {
                newPropGroup.propItemList = new ArrayList<>();
                for (PropModelPB item : prop.propItemList) {
                    newPropGroup.propItemList.add(new PropModelPB(item));
                }
            }
            result.add(newPropGroup);
        }
        return result;
    }

    /**
     * Collects a new object for every item whose status is "USED" in any case, across all groups
     * in order; a null list or null item lists give an empty result.
     */
    private static List<PropModelPB> findPropsInUse(List<PropGroupModelPB> propGroups) {
        List<PropModelPB> propsInUse = new ArrayList<>();
        if (propGroups != null) {
            for (PropGroupModelPB group : propGroups) {
                if (group.propItemList != null) {
                    for (PropModelPB item : group.propItemList) {
                        if ("USED".equalsIgnoreCase(item.status)) {
                            propsInUse.add(new PropModelPB(item));
                        }
                    }
                }
            }
        }
        return propsInUse;
    }

    /**
     * The listener is the render controller itself, so every preview and cancel goes to it. The
     * three selection maps are created before init and are filled later by refreshUI.
     */
    public PropsEditDialog(Context context,  String petId, ARPRenderController renderController) {
        super(context, R.style.TransparentBgDialog);
        this.petId = petId;
        this.renderController = renderController;
        listener = renderController;
        selectionMap = new HashMap<>();
        originalSelectionMap = new HashMap<>();
        notOwnedSelectionMap = new HashMap<>();

        setContentView(R.layout.props_edit_view);
        init(context);
    }

    private void init(Context context) {
        // May be null here when nothing is cached yet; show() checks this to decide whether to
        // query.
        propGroups = MemoryCacheStorage.getPropGroups();
        closeBtn = this.findViewById(R.id.close);
        confirmBtn = (Button) this.findViewById(R.id.confirm);
        propGroupRecycler = (RecyclerView) this.findViewById(R.id.category_list);
        propItemRecycler = (RecyclerView) this.findViewById(R.id.prop_list);
        propGroupAdapter = new PropGroupAdapter();
        propItemAdapter = new PropItemAdapter();
        propGroupRecycler.setAdapter(propGroupAdapter);
        propGroupRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        propItemRecycler.setAdapter(propItemAdapter);
        propItemRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Spacing of 9 dp between prop items, converted to pixels for this context.
        propItemRecycler.addItemDecoration(new HorizontalSpaceItemDecoration(UIPropUtil.convertDipToPx(getContext(), 9)));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so onCancel is called here directly
                // to revert the preview.
                PropsEditDialog.this.dismiss();
                onCancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PropsEditDialog.this.onCancel();
            }
        });
    }

    /**
     * Restores the preview from the saved groups, not the working copy, so the listener drops any
     * unconfirmed choice.
     */
    private void onCancel() {
        if (propsChanged &&  listener != null) {
            listener.onPropsChange(propGroups);
        }
        BuryPoint.backpackCancel();
    }

    private void onConfirm() {
        // Blocks repeated taps until one of the update callbacks makes the button clickable again.
        confirmBtn.setClickable(false);
        updatePetPropsUsedRpc(petId, findPropsInUse(tmpPropGroups));
        BuryPoint.backpackConfirm();
    }

    /**
     * Index of the group whose items the item list shows; reset to 0 on each refreshUI.
     */
    private int currPropGroupIdx;
    /**
     * Group index to item index of the owned item now in use in that group, one at most per group.
     */
    private Map<Integer, Integer> selectionMap;
    /**
     * Snapshot of the selection map taken when the data was loaded; compared against it to tell
     * whether confirm has anything to save.
     */
    private Map<Integer, Integer> originalSelectionMap;
    /**
     * Group index to item index of a not-owned item being previewed; while any entry exists
     * confirm stays disabled.
     */
    private Map<Integer, Integer> notOwnedSelectionMap;

    private OnPropsChangeListener listener;

    private class PropGroupAdapter extends RecyclerView.Adapter<PropGroupViewHolder> {
        private List<PropGroupModelPB> propGroupList = new ArrayList<>();

        @Override
        public PropGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, null);
            PropGroupViewHolder holder = new PropGroupViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(PropGroupViewHolder holder, int position) {
            // Opaque white text marks the current group, half-transparent white marks the others.
            PropGroupModelPB propGroup = propGroupList.get(position);
            holder.textView.setText(propGroup.propTypeName);
            if (position == currPropGroupIdx) {
                holder.textView.setTextColor(0xFFFFFFFF);
            } else {
                holder.textView.setTextColor(0x7FFFFFFF);
            }
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative or out-of-range position, or a tap on the group already shown,
                    // does nothing.
                    int idx = propGroupRecycler.getChildLayoutPosition(v);
                    if (idx < 0 || idx >= propGroupList.size() || idx == currPropGroupIdx) {
                        return;
                    }
                    currPropGroupIdx = idx;
                    // Redraws all tabs so the highlight moves, then shows the new group's items;
                    // selections kept in the maps for other groups are left as they were.
                    notifyDataSetChanged();
                    PropGroupModelPB propGroup = propGroupList.get(currPropGroupIdx);
                    if (propGroup != null) {
                        propItemAdapter.refresh(propGroup.propItemList);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return propGroupList.size();
        }

        void refresh(List<PropGroupModelPB> groupModels) {
            if (groupModels != null) {
                // Keeps the given list itself, so the tabs read the working copy directly; a null
                // list keeps the old one.
                propGroupList = groupModels;
                notifyDataSetChanged();
            }
        }
    } // end of PropGroupAdapter

    private static class PropGroupViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        PropGroupViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.category_txt);
        }
    } // end of PropGroupViewHolder


    private class PropItemAdapter extends RecyclerView.Adapter<PropItemViewHolder> {
        List<PropModelPB> propItemList = new ArrayList<>();
        @Override
        public PropItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_prop, null);
            PropItemViewHolder holder = new PropItemViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(PropItemViewHolder holder, int position) {
            PropModelPB item = propItemList.get(position);
            PetUtils.loadImage(renderController.loadPropIcons(item), holder.propIcon, null);
            // An item shows the lock if its status is "NOT_OWNEND", or if it is the not-owned item
            // being previewed in this group, whose status was set to "USED".
            Integer notOwnedIdx = notOwnedSelectionMap.get(currPropGroupIdx);
            boolean isNotOwnedIcon = "NOT_OWNEND".equalsIgnoreCase(item.status) || (notOwnedIdx != null && notOwnedIdx == position);
            holder.lockIcon.setVisibility(isNotOwnedIcon ? View.VISIBLE : View.GONE);
            boolean isUsedIcon = "USED".equalsIgnoreCase(item.status);
            holder.selectedIcon.setVisibility(isUsedIcon ? View.VISIBLE : View.GONE);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = propItemRecycler.getChildLayoutPosition(v);
                    if (idx < 0 || idx >= propItemList.size()) {
                        Logger.d("PropsEditDialog", "Invalid index, index " + idx + ", size " + propItemList.size());
                        return;
                    }
                    PropModelPB item = propItemList.get(idx);
                    if (item == null) {
                        return;
                    } else if ("UNUSED".equals(item.status) || "NOT_OWNEND".equals(item.status)) { // Selected unused prop or not owned prop
                        Integer usedIdx = selectionMap.get(currPropGroupIdx);
                        if (usedIdx != null) {
                            selectionMap.remove(currPropGroupIdx);
                            deselectPropItem(usedIdx, true);
                        }
                        Integer notOwnedIdx = notOwnedSelectionMap.get(currPropGroupIdx);
                        if (notOwnedIdx != null) {
                            notOwnedSelectionMap.remove(currPropGroupIdx);
                            deselectPropItem(notOwnedIdx, false);
                        }
                        if ("UNUSED".equals(item.status)) {
                            selectionMap.put(currPropGroupIdx, idx);
                        } else {
                            notOwnedSelectionMap.put(currPropGroupIdx, idx);
                        }
                        item.status = "USED";
                    } else if ("USED".equalsIgnoreCase(item.status)) { // Selected using prop
                        Integer usedIdx = selectionMap.get(currPropGroupIdx);
                        if (usedIdx != null) {
                            selectionMap.remove(currPropGroupIdx);
                            deselectPropItem(usedIdx, true);
                        }
                        Integer notOwnedIdx = notOwnedSelectionMap.get(currPropGroupIdx);
                        if (notOwnedIdx != null) {
                            notOwnedSelectionMap.remove(currPropGroupIdx);
                            deselectPropItem(notOwnedIdx, false);
                        }
                    } else {
                        // Any other status is ignored and triggers no redraw or preview.
                        return;
                    }
                    notifyPropsStatusChanged();
                }
            });
        }

        /**
         * Index is into the item list of the current group, matching the map entries for
         * currPropGroupIdx; an out-of-range index changes nothing.
         */
        private void deselectPropItem(int index, boolean unused) {
            if (index < 0 || index >= propItemList.size()) {
                return;
            }
            PropModelPB item = propItemList.get(index);
            if (item != null) {
                item.status = unused ? "UNUSED" : "NOT_OWNEND";
            }
        }

        /**
         * Redraws the items, sends the working copy to the listener for preview, and sets the
         * confirm button's state.
         */
        private void notifyPropsStatusChanged() {
            notifyDataSetChanged();
            if (listener != null) {
                listener.onPropsChange(tmpPropGroups);
            }
            if (!propsChanged) {
                propsChanged = true;
                confirmBtn.setVisibility(View.VISIBLE);
            }
            // A previewed not-owned item in any group shows confirm but disables it. Otherwise
            // confirm is hidden when every group's choice equals the loaded one, else shown and
            // enabled. Example: loaded {0:2}, now {0:4}, so confirm is enabled; switch back to
            // item 2 and it is hidden again.
            boolean hasNotOwnedProps = !notOwnedSelectionMap.isEmpty();
            if (hasNotOwnedProps) {
                confirmBtn.setVisibility(View.VISIBLE);
                confirmBtn.setEnabled(false);
            } else {
                if (selectionMap.equals(originalSelectionMap)) {
                    confirmBtn.setVisibility(View.INVISIBLE);
                } else {
                    confirmBtn.setVisibility(View.VISIBLE);
                    confirmBtn.setEnabled(true);
                }
            }
        }

        @Override
        public int getItemCount() {
            return propItemList.size();
        }

        /**
         * A null list becomes an empty one, so a group without items shows an empty row.
         */
        void refresh(List<PropModelPB> groupModels) {
            if (groupModels != null) {
                propItemList = groupModels;
            } else {
                propItemList = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    } // end of PropItemAdapter

    private static class PropItemViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        ImageView propIcon;
        ImageView selectedIcon;
        ImageView lockIcon;

        PropItemViewHolder(View itemView) {
            super(itemView);
            propIcon = (ImageView) itemView.findViewById(R.id.prop_icon);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selection_icon);
            lockIcon = (ImageView) itemView.findViewById(R.id.lock_icon);
            container = (ViewGroup) itemView.findViewById(R.id.container);
        }
    } // end of PropItemViewHolder

    /**
     * Matches "USED" case-sensitively; if a group has several such items, the last one's index is
     * kept. Both the live and the original map get the same entries, so confirm starts out hidden.
     */
    private void buildSelectionMap(List<PropGroupModelPB> propGroupList) {
        notOwnedSelectionMap.clear();
        selectionMap.clear();
        originalSelectionMap.clear();
        for (int i = 0; i < propGroupList.size(); i++) {
            PropGroupModelPB propGroup = propGroupList.get(i);
            if (propGroup != null && propGroup.propItemList != null) {
                for (int j = 0; j < propGroup.propItemList.size(); j++) {
                    PropModelPB propItem = propGroup.propItemList.get(j);
                    if ("USED".equals(propItem.status)) {
                        selectionMap.put(i, j);
                        originalSelectionMap.put(i, j);
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Window size and bottom gravity are set after super.show(), giving a full-width panel at
        // the bottom that is as tall as its content.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }
        // No cached groups means a fresh query; the list is shown when the RPC returns.
        if (propGroups == null) {
            queryPropsRpc();
        } else {
            refreshUI(propGroups);
        }
    }

    private void queryPropsRpc() {
        // query props with a background rpc task
        RpcRunConfig config = RpcRunConfig.createBackgroundConfig();
        new RpcRunner<PropPackQueryResPB>(config,
                new RpcRunnable<PropPackQueryResPB>() {
                    @Override
                    public PropPackQueryResPB execute(Object... args) {
                        ARPetRpcService rpcService = MicroServiceUtil.getServiceByInterface(RpcService.class).getRpcProxy(ARPetRpcService.class);
                        // The pet id comes in as the first argument given to start() below.
                        String petId = (String)args[0];
                        PropsQueryReqPB queryReq = new PropsQueryReqPB();
                        queryReq.petId = petId;
                        Logger.d(TAG, "The rpc request is " + queryReq);
                        return rpcService.queryProps(queryReq);
                    }
                },
                new RpcSubscriber<PropPackQueryResPB>() {
                    @Override
                    public void onSuccess(PropPackQueryResPB result) {
                        super.onSuccess(result);
                        Logger.d(TAG, "queryProps Rpc success: " + result);
                        // The result is cached, stored as the saved groups and shown, so a later
                        // show() skips the query.
                        MemoryCacheStorage.updatePropGroups(result.propGroups);
                        propGroups = result.propGroups;
                        refreshUI(result.propGroups);
                    }

                    @Override
                    public void onFail(PropPackQueryResPB result) {
                        super.onFail(result);
                        Logger.d(TAG, "queryProps Rpc fail: " + result);
                        // On failure the server's resultView text is shown as a toast and the
                        // lists stay as they were.
                        AUToast.makeToast(getContext(), 0, result.resultView, 0).show();
                    }

                    @Override
                    public void onException(Exception e, RpcTask rpcTask) {
                        super.onException(e, rpcTask);
                        Logger.e(TAG, "queryProps Rpc exception", e);
                        // Network or other exceptions show a generic error text from resources.
                        AUToast.makeToast(getContext(), 0, getContext().getString(R.string.common_error_tips), 0).show();
                    }
                }
        ).start(petId);
    }

    /**
     * Rebuilds the selection maps from the saved groups, then edits a fresh deep copy, so any
     * unconfirmed change from before is dropped. The item list is filled only when the first group
     * exists and has items.
     */
    private void refreshUI(List<PropGroupModelPB> propGroups) {
        if (propGroups == null) {
            return;
        }
        buildSelectionMap(propGroups);
        tmpPropGroups = deepCopy(propGroups);
        currPropGroupIdx = 0;
        propGroupAdapter.refresh(tmpPropGroups);
        if (tmpPropGroups.size() > 0 && tmpPropGroups.get(0) != null && tmpPropGroups.get(0).propItemList != null) {
            propItemAdapter.refresh(tmpPropGroups.get(0).propItemList);
        }
    }

    /**
     * Pet id and chosen props are captured as final parameters, so start() is called with no
     * arguments.
     */
    private void updatePetPropsUsedRpc(final String petId, final List<PropModelPB> propsChoosed) {
        // update the props in use with a background rpc task
        RpcRunConfig config = RpcRunConfig.createBackgroundConfig();
        new RpcRunner<CommonResultPB>(config,
                new RpcRunnable<CommonResultPB>() {
                    @Override
                    public CommonResultPB execute(Object... args) {
                        ARPetRpcService rpcService = MicroServiceUtil.getServiceByInterface(RpcService.class).getRpcProxy(ARPetRpcService.class);
                        PropsUpdateReqPB updateReq = new PropsUpdateReqPB();
                        updateReq.petId = petId;
                        updateReq.propsChoosed = propsChoosed;
                        Logger.d(TAG, "The rpc request is " + updateReq);
                        return rpcService.updatePetPropsUsed(updateReq);
                    }
                },
                new RpcSubscriber<CommonResultPB>() {
                    @Override
                    public void onSuccess(CommonResultPB result) {
                        super.onSuccess(result);
                        Logger.d(TAG, "updatePetPropsUsed Rpc success, " + result);
                        // On success the working copy becomes both the cached and the saved list
                        // before dismissing, so a later cancel has no earlier state to return to.
                        confirmBtn.setClickable(true);
                        MemoryCacheStorage.updatePropGroups(tmpPropGroups);
                        propGroups = tmpPropGroups;
                        PropsEditDialog.this.dismiss();
                    }

                    @Override
                    public void onFail(CommonResultPB result) {
                        super.onFail(result);
                        Logger.d(TAG, "updatePetPropsUsed Rpc fail, " + result);
                        // On failure the button is clickable again and the dialog stays open with
                        // the edits kept, so the user can retry.
                        confirmBtn.setClickable(true);
                        AUToast.makeToast(getContext(), 0, result.resultView, 0).show();
                    }

                    @Override
                    public void onException(Exception e, RpcTask rpcTask) {
                        super.onException(e, rpcTask);
                        Logger.e(TAG, "updatePetPropsUsed Rpc exception", e);
                        confirmBtn.setClickable(true);
                        AUToast.makeToast(getContext(), 0, getContext().getString(R.string.common_error_tips), 0).show();
                    }
                }
        ).start();
    }

    /**
     * Gets the full list of groups each time something changes: the working copy while editing,
     * the saved groups on cancel.
     */
    public interface OnPropsChangeListener {
        void onPropsChange(List<PropGroupModelPB> propGroups);
    }
}
