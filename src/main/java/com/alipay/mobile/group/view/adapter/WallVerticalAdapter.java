/*
 * Feeds a list view with wall events. setData and addEvent keep an ordered event list capped at
 * 200 entries, plus a set of accepted event ids. getView inflates or reuses a row and hands it to
 * bindHolder. bindHolder parses each event's JSON template once into a WallEventModel, cached by
 * event id, and lays the row out by the model's action type; events whose template type is not 1
 * get a fixed update prompt instead. Clicks go through two shared listeners, and the content
 * listener finds its event through the position tag and the cached model set during binding.
 */
package com.alipay.mobile.group.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.proguard.community.WallActionProcessor;
import com.alipay.mobile.group.proguard.community.WallActionCallback;
import com.alipay.mobile.group.proguard.community.GroupWallModel;
import com.alipay.mobile.group.proguard.presenter.GroupWallPresenter.ActionOnWallCallback;
import com.alipay.mobile.group.proguard.presenter.GroupWallPresenter;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.view.activity.GroupWallActivity;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobilecommunity.common.service.rpc.model.RpcWallEvent;
import com.alipay.mobilecommunity.common.service.rpc.req.ActionOnWallReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 *	垂直滚动adapter
 */
public final class WallVerticalAdapter extends BaseAdapter {
	private final int typeNormal = 0;
	private final int typeUpdate = 1;
	private final int typeLowVersion = 2;

	/**
	 * Oldest event first: addEvent appends at the end and trims from index 0.
	 */
	public List<RpcWallEvent> events;
	/**
	 * Ids of every event accepted since the last setData; addEvent drops any event whose id is
	 * already here. Ids of events trimmed from the list stay in the set.
	 */
	public HashSet<Long> eventIds = new HashSet<Long>();
	/**
	 * Parsed templates by event id. Nothing here removes entries, so they outlive setData, and the
	 * click listener reads models only from this map.
	 */
	private HashMap<Long, WallEventModel> modelCache = new HashMap<Long, WallEventModel>();
	private GroupWallActivity activity;
	private MultimediaImageService imageService;
	private Drawable placeholderDrawable;
	private int imageSize;
	/**
	 * Upper bound on the list size; addEvent removes the oldest events beyond it.
	 */
	private int maxEvents = 200;
	
	/**
	 * Loads once the image service, the placeholder avatar and the square pixel size that every
	 * avatar load in bindHolder uses.
	 */
	public WallVerticalAdapter(GroupWallActivity context) {
		activity = context;
		events = new ArrayList<RpcWallEvent>();
		imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
		placeholderDrawable = ContextCompat.getDrawable(context,GroupResources.DrawableRes2.default_account_icon);
		imageSize = context.getResources().getDimensionPixelSize(GroupResources.DimenRes.default_icon_image_height);
	}

	/**
	 * Fills one recycled row for the event at position and returns true on success. Any Throwable,
	 * such as an out-of-range position or unboxing a missing integer, is logged and yields false,
	 * which makes getView collapse the row.
	 */
	private boolean bindHolder(ViewHolder holder, int position) {
		boolean ret = false;
		if (holder == null) {
			LogCatUtil.error("WallVerticalAdapter",  "holder:" + holder);
			return ret;
		}

		try {
			RpcWallEvent wallEvent = events.get(position);
			if (wallEvent == null) {
				LogCatUtil.error("WallVerticalAdapter",  "wallEvent is null");
				return ret;
			}

			// 低版本
			if (wallEvent.templateType != 1) {
				// Any template type other than 1 shows the update title and arrow, and the whole
				// row opens the update page. The text click is cleared because a recycled row may
				// still carry one from an earlier event.
				holder.avatarView.setVisibility(View.GONE);
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.titleView.setText(activity.getString(GroupResources.StringRes2.wall_update));
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setMaxLines(2);
				holder.itemLayout.setOnClickListener(updateClickListener);
				holder.textView.setOnClickListener(null);
				holder.textView.setVisibility(View.GONE);
				return true ;
			}

			holder.avatarView.setVisibility(View.VISIBLE);
			WallEventModel model = null;
			// Parses only on a cache miss. If the template does not parse, the method returns
			// before caching, so the next bind tries again.
			if (!modelCache.containsKey(wallEvent.eventId) || modelCache.get(wallEvent.eventId) == null) {
				model = new WallEventModel();
				JSONObject eventObject = JSONObject.parseObject(wallEvent.templateString);
				if (eventObject == null) {
					LogCatUtil.error("WallVerticalAdapter",  "wallEvent template is = " + wallEvent.templateString);
					return ret;
				}

				// Key "p" holds a nested JSON string whose "pr" is the avatar url. "t" is the
				// title, "it" the action type and "s" the row's jump url.
				JSONObject avatarObject = JSONObject.parseObject(eventObject.getString("p")); // 头像
				if (avatarObject != null) {
					model.avatarUrl = avatarObject.getString("pr");
				} else {
					model.avatarUrl = null;
				}
				model.title = eventObject.getString("t");
				// getInteger yields null when "it" is absent; unboxing it into the int field then
				// throws, and the catch below fails the bind.
				model.actionType = eventObject.getInteger("it");
				model.actionUrl = eventObject.getString("s");

				// "tp" is a JSON array in string form; only its first element is read, for the
				// link text ("v"), its action type ("t"), params ("ap") and url ("s").
				JSONArray textArray = JSON.parseArray(eventObject.getString("tp")); // 内容
				if (textArray != null) {
					JSONObject textObject = textArray.getJSONObject(0);
					if (textObject != null) {
						model.text = textObject.getString("v");
						model.textActionType = textObject.getInteger("t");
						model.textActionParams = textObject.getString("ap");
						model.textActionUrl = textObject.getString("s");
					}
				}

				modelCache.put(wallEvent.eventId, model);
			} else {
				model = modelCache.get(wallEvent.eventId);
			}

			if (model == null) {
				LogCatUtil.error("WallVerticalAdapter",  "model is error");
				return ret;
			}

			// load头像
			if (model.avatarUrl != null) {
				imageService.loadImage(model.avatarUrl, holder.avatarView, placeholderDrawable, imageSize, imageSize, "Wall_Vertical");
			} else {
				imageService.loadImage(null, holder.avatarView, placeholderDrawable, imageSize, imageSize, "Wall_Vertical");
			}
			// title
			if (StringUtils.isNotEmpty(model.title)) {
				RichTextManager.getInstance().setText(holder.titleView, model.title);
				holder.titleView.setVisibility(View.VISIBLE);
			} else {
				holder.titleView.setVisibility(View.GONE);
			}

			// Action type 0 records pop type "M3", 1 makes the whole row clickable with "M2", and
			// 2 shows clickable text with "M1". Each branch resets the views it does not use,
			// since rows are recycled.
			if (model.actionType == 0) {// 无跳转
				activity.putPopType(wallEvent.eventId, "M3"); 
			}
			
			if (model.actionType == 1) {
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.itemLayout.setOnClickListener(contentClickListener);
				// The boxed position is how contentClickListener finds the event again.
				holder.itemLayout.setTag(Integer.valueOf(position));
				activity.putPopType(wallEvent.eventId, "M2"); 
			} else {
				holder.arrowView.setVisibility(View.GONE);
				holder.itemLayout.setOnClickListener(null);
			}

			if (model.actionType == 2) {// 链接
				if (StringUtils.isNotEmpty(model.text)) {
					RichTextManager.getInstance().setText(holder.textView, model.text);
					holder.textView.setVisibility(View.VISIBLE);
					holder.textView.setOnClickListener(contentClickListener);
					holder.textView.setTag(Integer.valueOf(position));
				} else {
					holder.textView.setVisibility(View.GONE);
				}
				activity.putPopType(wallEvent.eventId, "M1"); 
			} else {
				holder.textView.setOnClickListener(null);
				holder.textView.setVisibility(View.GONE);
			}

			// Reached only when every step above ran without returning early.
			ret = true;
		} catch (Throwable e) {
			LogCatUtil.error("WallVerticalAdapter",  e);
		}

		return ret;
	}

	/** Shows the given events in place of the listed ones (each still once, at most the last 200). */
	public final void setData(List<RpcWallEvent> list) {
		// A new list object replaces the old one, and the id set is cleared so earlier events may
		// be added again. Each event passes through addEvent for the duplicate check and the cap:
		// 250 distinct events leave the last 200.
		events = new ArrayList<RpcWallEvent>();
		eventIds.clear();
		if (list != null) {
			for (RpcWallEvent event : list) {
				addEvent(event);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Ignores null events and already-seen ids. Otherwise it appends the event, removes from the
	 * front until the size is at most 200 (with 200 held, one more drops index 0), and notifies
	 * the list. Any Throwable is only logged.
	 */
	public final void addEvent(RpcWallEvent event_) {
		try {
			if (event_ == null) {
				LogCatUtil.error("WallVerticalAdapter",  "event_ is null");
			} else if (eventIds.contains(event_.eventId)) {
				LogCatUtil.error("WallVerticalAdapter",  "repeat event" + event_);
			} else {
				eventIds.add(event_.eventId);
				if (events == null) {
					events = new ArrayList<RpcWallEvent>();
				}

				events.add(event_);
				while (events.size() > maxEvents) {
					events.remove(0);
				}

				notifyDataSetChanged();
			}
		} catch (Throwable t) {
			LogCatUtil.error("WallVerticalAdapter",  t);
		}
	}

	@Override
	public final int getCount() {
		//元素个数
		return events == null ? 0 : events.size();
	}

	@Override
	public final Object getItem(int position) {
		//获取元素
		return events == null ? null : events.get(position);
	}

	/**
	 * Position, not event id, so ids shift whenever trimming removes events from the front.
	 */
	@Override
	public final long getItemId(int position) {
		//元素ID
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null tag also marks a row that an earlier failed bind collapsed, so a fresh row is
		// inflated instead of reusing it.
		if (null == convertView || null == convertView.getTag()) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(GroupResources.LayoutRes2.wall_msg_item, null);
			viewHolder.avatarView = (AUCircleImageView) convertView.findViewById(GroupResources.IdRes2.float_circle_view);
			viewHolder.titleView = (APTextView) convertView.findViewById(GroupResources.IdRes2.float_text);
			viewHolder.textView = (APTextView) convertView.findViewById(GroupResources.IdRes2.float_text_click);
			viewHolder.arrowView = (APImageView) convertView.findViewById(GroupResources.IdRes2.float_action_arrow);
			viewHolder.itemLayout = (AULinearLayout) convertView.findViewById(GroupResources.IdRes2.float_item_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!bindHolder(viewHolder, position)) {
			LogCatUtil.error("WallVerticalAdapter",  "data is error");
			// A failed row stays in the list but takes a 1px height and is hidden. Clearing its
			// tag keeps it from being reused.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			convertView.setTag(null);
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Shared by the whole row (action type 1) and the link text (action type 2). It reads the
	 * position tag set in bindHolder and the model cached for that event, so a row must have been
	 * bound before its click works.
	 */
	private View.OnClickListener contentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Unboxing throws if the view carries no tag; the catch below logs it.
				int position = (Integer) v.getTag();
				if (position < 0) {
					LogCatUtil.error("WallVerticalAdapter",  "position is less 0");
					return;
				}

				RpcWallEvent wallEvent = events.get(position);
				if (wallEvent == null) {
					LogCatUtil.error("WallVerticalAdapter",  "click event is null");
					return;
				}

				WallEventModel model = modelCache.get(wallEvent.eventId);
				if (model == null) {
					LogCatUtil.error("WallVerticalAdapter",  "model is null");
					return;
				}

				// Type 1 opens actionUrl if it has one and always logs the click as "M2".
				if (model.actionType == 1) {
					if (StringUtils.isNotEmpty(model.actionUrl)) {
						JumpUtil.startH5OrActivty(model.actionUrl);
					}
					BehaviorTracker.logWallClick(activity.communityId, "M2");
				} else if (model.actionType == 2) { // 链接或动作型
					// Text action 0 runs a silent wall-action RPC with the params through the
					// presenter's wall model. It needs a non-empty community id, non-empty params
					// and a wall model, and otherwise only logs. Text action 1 opens
					// textActionUrl. Either way the click is logged as "M1".
					if (model.textActionType == 0) {
						GroupWallActivity wallActivity = activity;
						String params = model.textActionParams;
						if (wallActivity.presenter != null) {
							GroupWallPresenter presenter = wallActivity.presenter;
							String communityId = wallActivity.communityId;
							if (!StringUtils.isEmpty(communityId) && !StringUtils.isEmpty(params) && presenter.wallModel != null) {
								GroupWallModel wallModel = presenter.wallModel;
								// Routes the RPC result back to the presenter.
								ActionOnWallCallback callback = new ActionOnWallCallback(presenter);
								RpcRunConfig config = new RpcRunConfig();
								config.loadingMode = LoadingMode.SILENT;
								config.showFlowTipOnEmpty = false;
								ActionOnWallReq req = new ActionOnWallReq();
								req.communityId = communityId;
								req.params = params;
								RpcRunner.runWithProcessor(config, new WallActionProcessor(wallModel),
										new WallActionCallback(wallModel, callback), wallModel.actionOnWallProcessor, req);
							} else {
								LogCatUtil.error("GroupWallPresenter", "actionOnWall param illegal communityId = " + communityId
										+ " model=" + presenter.wallModel + "params = " + params);
							}
						}
					} else if (model.textActionType == 1) {
						JumpUtil.startH5OrActivty(model.textActionUrl);
					}
					BehaviorTracker.logWallClick(activity.communityId, "M1");
				}
			} catch (Throwable e) {
				LogCatUtil.error("WallVerticalAdapter",  e);
			}
		}
	};

	/**
	 * Bound only to update-prompt rows; opens a fixed page.
	 */
	private View.OnClickListener updateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				JumpUtil.startH5OrActivty("https://ds.alipay.com/?nojump=true&from=lowVersionMessage");
			} catch (Throwable e) {
				LogCatUtil.error("WallVerticalAdapter",  e);
			}
		}
	};

	/**
	 * Stored as the row's tag so recycled rows skip the view lookups.
	 */
	private final class ViewHolder {
		AUCircleImageView avatarView;
		APTextView titleView;
		APTextView textView;
		APImageView arrowView;
		AULinearLayout itemLayout;
	}

	/**
	 * Fields parsed once from an event's template. actionType 0, 1 or 2 picks the row layout, and
	 * textActionType 0 or 1 picks what a link-text click does.
	 */
	private final class WallEventModel {
		public String avatarUrl;
		
		public String title;
		public int actionType;
		public String actionUrl;
		
		public String text;
		public int textActionType;
		public String textActionParams;
		public String textActionUrl;
	}
}
