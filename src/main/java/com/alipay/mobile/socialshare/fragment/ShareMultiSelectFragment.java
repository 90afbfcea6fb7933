package com.alipay.mobile.socialshare.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.ui.MultiSelectChatRoomActivity_;
import com.alipay.mobile.socialshare.widget.APShareChoseWidget;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The multi-select share page (in ShareMultiSelectActivity): the recent chats (people, groups,
 * discussions) with a check box each, the chosen ones in the widget above the list, and a header
 * that opens the chat-room picker. Confirm gives the host activity's caller the chosen targets
 * ("extra_chose_targets"), in the order they were chosen. The arguments are the targets chosen
 * before ("extra_chose_targets") and the most that may be chosen ("extra_max_select_count", 9
 * when missing or not positive). The chat-room picker answers the host activity (request code 1),
 * which hands the new choice back through updateChosenTargets.
 */
@EFragment(resName = "fragment_multi_select")
public class ShareMultiSelectFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "ShareMultiSelect";

    @ViewById(resName = "title")
    protected AUTitleBar titleBar;

    @ViewById(resName = "recent_contacts")
    protected APListView listView;

    @ViewById(resName = "multi_choose_widget")
    protected APShareChoseWidget chooseWidget;

    protected LinkedHashMap<String, ShareTarget> selectedTargets = new LinkedHashMap<String, ShareTarget>();
    private int maxSelectCount = 9;
    private RecentAdapter adapter;

    @AfterViews
    protected void setupViews() {
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<ShareTarget> chosen = (ArrayList<ShareTarget>) args.getSerializable("extra_chose_targets");
            if (chosen != null) {
                for (ShareTarget target : chosen) {
                    selectedTargets.put(target.getTargetId(), target);
                }
            }
            maxSelectCount = args.getInt("extra_max_select_count", 9);
        }
        if (maxSelectCount <= 0) {
            maxSelectCount = 9;
        }

        titleBar.setTitleText(getString(ShareResources.StringRes2.title_share_multi));
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Intent result = new Intent();
                result.putExtra("extra_chose_targets", new ArrayList<ShareTarget>(selectedTargets.values()));
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        });
        chooseWidget.setOnIconSelectListener(new FriendsChooseWidget.OnIconSelectListener() {
            @Override
            public void onIconSelect(FriendsChooseWidget.FriendInfo friendInfo) {
                selectedTargets.remove(friendInfo.getId());
                refreshSelection();
            }
        });

        View header = LayoutInflater.from(getActivity()).inflate(ShareResources.Layout2.header_add_group, listView, false);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MultiSelectChatRoomActivity_.class);
                intent.putExtra("extra_max_select_count", maxSelectCount);
                intent.putExtra("extra_chose_targets", new ArrayList<ShareTarget>(selectedTargets.values()));
                getActivity().startActivityForResult(intent, 1);
            }
        });
        listView.addHeaderView(header);
        listView.setOnItemClickListener(this);
        refreshSelection();
        loadRecent();
    }

    /** The choice made on another page (the chat-room picker) replaces this page's choice. */
    public void updateChosenTargets(LinkedHashMap<String, ShareTarget> targets) {
        selectedTargets = targets != null ? targets : new LinkedHashMap<String, ShareTarget>();
        refreshSelection();
    }

    private void loadRecent() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RecentSessionDaoOp recentDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
                final Cursor cursor = recentDao == null ? null : recentDao.loadShareRecentCursor(false);
                final Activity activity = getActivity();
                if (activity == null) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached() || activity.isFinishing()) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            return;
                        }
                        if (adapter == null) {
                            adapter = new RecentAdapter(activity, cursor);
                            listView.setAdapter(adapter);
                        } else {
                            Cursor old = adapter.swapCursor(cursor);
                            if (old != null) {
                                old.close();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof Cursor)) {
            return;
        }
        Cursor cursor = (Cursor) item;
        String targetId = cursor.getString(cursor.getColumnIndex("itemId"));
        if (selectedTargets.containsKey(targetId)) {
            selectedTargets.remove(targetId);
        } else if (selectedTargets.size() < maxSelectCount) {
            ShareTarget target = new ShareTarget();
            target.setTargetType(cursor.getInt(cursor.getColumnIndex("itemType")));
            target.setTargetId(targetId);
            target.setTargetName(cursor.getString(cursor.getColumnIndex("displayName")));
            target.setTargetLogo(cursor.getString(cursor.getColumnIndex("icon")));
            String memberCount = cursor.getString(cursor.getColumnIndex("groupCount"));
            if (!TextUtils.isEmpty(memberCount)) {
                try {
                    target.setMemberCount(Integer.parseInt(memberCount));
                } catch (NumberFormatException e) {
                    SocialLogger.error(TAG, e);
                }
            }
            selectedTargets.put(targetId, target);
        } else {
            // A new pick at the limit is refused with an alert; the choice stays as it was.
            if (getActivity() instanceof ActivityResponsable) {
                ((ActivityResponsable) getActivity()).alert(null, String.format(getString(ShareResources.StringRes2.tips_multi_max_format),
                        maxSelectCount + ""), getString(ShareResources.StringRes2.confirm), null, null, null);
            }
        }
        refreshSelection();
    }

    /** The widget, the check boxes and the confirm button follow the choice. */
    protected void refreshSelection() {
        chooseWidget.refresh(selectedTargets);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectedTargets.size() > 0) {
            titleBar.setRightButtonText(String.format(getString(ShareResources.StringRes2.format_share_confirm), selectedTargets.size() + ""));
            titleBar.setRightButtonEnabled(true);
        } else {
            titleBar.setRightButtonText(getString(ShareResources.StringRes2.confirm));
            titleBar.setRightButtonEnabled(false);
        }
    }

    /** A recent chat a row: its icon, name and check box. */
    private class RecentAdapter extends CursorAdapter {
        private final MultimediaImageService imageService;

        RecentAdapter(Context context, Cursor cursor) {
            super(context, cursor, false);
            imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(ShareResources.Layout2.share_recent_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            APImageView icon = (APImageView) view.findViewById(ShareResources.Id2.list_item_icon);
            APTextView title = (APTextView) view.findViewById(ShareResources.Id2.list_item_title);
            APTextView head = (APTextView) view.findViewById(ShareResources.Id2.list_item_head_text);
            APTextView desc = (APTextView) view.findViewById(ShareResources.Id2.list_item_desc);
            APCheckBox checkBox = (APCheckBox) view.findViewById(ShareResources.Id2.multi_check_box);
            int type = cursor.getInt(cursor.getColumnIndex("itemType"));
            if (imageService != null) {
                imageService.loadImage(cursor.getString(cursor.getColumnIndex("icon")), icon,
                        context.getResources().getDrawable(type == RecentSession.sItemType_Personal
                                ? com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon
                                : ShareResources.drawable.ic_default_group), MultiCleanTag.ID_ICON);
            }
            head.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            title.setText(cursor.getString(cursor.getColumnIndex("displayName")));
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(selectedTargets.containsKey(cursor.getString(cursor.getColumnIndex("itemId"))));
        }
    }
}
