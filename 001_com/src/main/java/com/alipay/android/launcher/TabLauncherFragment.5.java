package com.alipay.android.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import com.alipay.android.launcher.beans.ItemInfo;
import com.alipay.android.launcher.beans.WidgetGroup;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.factory.WidgetGroupDao;
import com.alipay.android.launcher.factory.XmlWidgetGroupFactory;
import com.alipay.android.launcher.title.LauncherTitleBar;
import com.alipay.android.launcher.title.LauncherTitleBarGetter;
import com.alipay.android.launcher.title.TitleUtils;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.tablauncher.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import com.alipay.mobile.tablauncher.util.HostUtil;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the launcher tabs and exposes their views, tab lookup and badge wiring to widget groups
 * through IBaseWidgetGroup.
 */
public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory,
		ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	private boolean hasInit;
	private boolean hasInitMainTitle;
	private LauncherTitleBar homeTitleBar;
	private String hometabstyle;
	String lastVisibleWidgetId;
	SharedPreferences launcherTabSharedPreferences;
	private AdvertisementService mAdsService;
	private XmlWidgetGroupFactory mXmlWidgetFactory;
	private TabHost tabHost;
	private TabWidget tabWidget;
	private RelativeLayout tabcontentParent;
	private List<IWidgetGroup> widgetGroups;
	MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance()
			.getMicroApplicationContext();
	ActivityApplication mApp = null;
	String currentUid;

	/**
	 * 已注册的Badge点击监听
	 */
	public Set<WeakReference<IBaseWidgetGroup.BadgeClickListener>> listeners;
	private Object mActivityAgent;
	AdvertisementService.IAdGetSpaceInfoCallBack adsCallBack;

	private void initIBaseWidgetGroup() {
		// When PatchProxy reports the call as supported, its result stands in for the whole method
		// body. Every method in this class starts with the same check, and each cast must match
		// that method's declared return type.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initIBaseWidgetGroup()", new Class[0],
				void.class).isSupported) {
			return;
		}

		IBaseWidgetGroup.setTabLauncherViewGetter(new IBaseWidgetGroup.TabLauncherViewGetter() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public RelativeLayout getLauncherParent() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
						"getLauncherParent()", new Class[0], RelativeLayout.class);
				if (result.isSupported) {
					return (RelativeLayout) result.result;
				}
				return tabcontentParent;
			}

			@Override
			public TabHost getTabHost() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
						"getTabHost()", new Class[0], TabHost.class);
				if (result.isSupported) {
					return (TabHost) result.result;
				}
				return tabHost;
			}
			

			@Override
			public TabWidget getTabWidget() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
						"getTabWidget()", new Class[0], TabWidget.class);
				if (result.isSupported) {
					return (TabWidget) result.result;
				}
				return tabWidget;
			}

			@Override
			public APRelativeLayout getTitleBar() {
				// No title bar is exposed through this getter; it always returns null.
				return null;
			}

			@Override
			public IWidgetGroup getWidgetGroup(String viewGroupId) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroupId}, this, changeQuickRedirect, false,
						"getWidgetGroup(java.lang.String)", new Class[]{String.class}, IWidgetGroup.class);
				if (result.isSupported) {
					return (IWidgetGroup) result.result;
				}
				// A null id falls back to the tag of the tab now showing.
				return findWidgetGroupById(viewGroupId ==null ? tabHost.getCurrentTabTag() :viewGroupId);
			}
			
			@Override
			public ILauncherStatusBarConfig getILauncherStatusBarConfig() {
				return TabLauncherFragment.this;
			}
		});
				
		IBaseWidgetGroup.setTabLauncherController(new IBaseWidgetGroup.TabLauncherController() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void dochangeContentTab(String tab, String tabId,String bundleName, String className) {
				if (PatchProxy.proxy(new Object[]{tab, tabId, bundleName, className}, this, changeQuickRedirect, false,
						"dochangeContentTab(java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
						new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
					return;
				}

				LoggerFactory.getTraceLogger().info("TabLauncherFragment", " tab = " + tab + " tabId = " + tabId + " bundleName = " + bundleName + " className = "
								+ className);
				doChangeTabContent(tab, tabId, bundleName, className);
			}
			
			@Override
			public String getHomeTabStyle() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
						"getHomeTabStyle()", new Class[0], String.class);
				if (result.isSupported) {
					return (String) result.result;
				}

				return hometabstyle;
			}

			// 根据Tab类型返回其在tabHost中的index
			@Override
			public String getTabIndex(IBaseWidgetGroup.Tab tab) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false,
						"getTabIndex(com.alipay.android.launcher.core.IBaseWidgetGroup$Tab)",
						new Class[]{IBaseWidgetGroup.Tab.class}, String.class);
				if (result.isSupported) {
					return (String) result.result;
				}

				if (tab == IBaseWidgetGroup.Tab.O2O) {
					return WidgetGroupDao.getO2oTabIndex();
				}
				if (tab == IBaseWidgetGroup.Tab.FORTUNE) {
					return WidgetGroupDao.getFortuneTabIndex();
				}
				if (tab == IBaseWidgetGroup.Tab.FRIEND) {
					int socialTabIndex = WidgetGroupDao.getSocialTabIndex();
					// An index of -1 means there is no social tab. It becomes null so callers see
					// the same "absent" value as for other tabs.
					return socialTabIndex == -1 ? null : String.valueOf(socialTabIndex);
				}
				if (tab == IBaseWidgetGroup.Tab.PROFILE) {
					return WidgetGroupDao.getProfileTabIndex();
				}
				// The wallet home tab is always at "0". Any Tab not handled above yields null.
				return tab == IBaseWidgetGroup.Tab.WALLET_HOME ? "0" : null;
			}
			
	        @Override
	        public Bundle getAndClearBundle(String bundleId) {
	            PatchProxyResult result = PatchProxy.proxy(new Object[]{bundleId}, this, changeQuickRedirect, false,
	                    "getAndClearBundle(java.lang.String)", new Class[]{String.class}, Bundle.class);
	            if (result.isSupported) {
	                return (Bundle) result.result;
	            }

	            if (mApp instanceof TabLauncherApp) {
	                return ((TabLauncherApp)mApp).getAndClearBundle(bundleId);
	            }
	            // Outside TabLauncherApp this returns a new empty Bundle instead of null, so
	            // callers need no null check.
	            return new Bundle();
	        }

			@Override
			public boolean registerBadgeClickListener(
					IBaseWidgetGroup.BadgeClickListener listener) {

				PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
						"registerBadgeClickListener(com.alipay.android.launcher.core.IBaseWidgetGroup$BadgeClickListener)",
						new Class[]{IBaseWidgetGroup.BadgeClickListener.class}, boolean.class);
				if (result.isSupported) {
					return (Boolean) result.result;
				}

				if (listener != null) {
					synchronized (listeners) {
						// Each call wraps the listener in a new WeakReference, and WeakReference
						// equality is identity, so registering the same listener twice adds two
						// entries and this returns true both times. The set only holds weak
						// references, so registering here does not keep a listener alive.
						return listeners.add(new WeakReference<IBaseWidgetGroup.BadgeClickListener>(
								listener));
					}
				}
				return false;
			}

			@Override
			public boolean unregisterBadgeClickListener(
					IBaseWidgetGroup.BadgeClickListener listener) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
						"unregisterBadgeClickListener(com.alipay.android.launcher.core.IBaseWidgetGroup$BadgeClickListener)",
						new Class[]{IBaseWidgetGroup.BadgeClickListener.class}, boolean.class);
				if (result.isSupported) {
					return (Boolean) result.result;
				}

				if (listener != null) {
					synchronized (listeners) {
						// WeakReference比较的是引用本身，需按所指对象查找
						Iterator<WeakReference<IBaseWidgetGroup.BadgeClickListener>> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							// Matches on the referent with ==, and stops after the first match, so
							// a listener registered twice needs two unregister calls.
							if (iterator.next().get() == listener) {
								iterator.remove();
								return true;
							}
						}
					}
				}
				return false;
			}

			@Override
			public void setBadgeRequest(IBaseWidgetGroup.BadgeReq badgeReq) {
				if (PatchProxy.proxy(new Object[]{badgeReq}, this, changeQuickRedirect, false,
						"setBadgeRequest(com.alipay.android.launcher.core.IBaseWidgetGroup$BadgeReq)",
						new Class[]{IBaseWidgetGroup.BadgeReq.class}, void.class).isSupported) {
					return;
				}

				// A null request, or one without a widgetId, is dropped without logging.
				if (badgeReq == null || badgeReq.widgetId == null) {
					return;
				}
				String spaceCode = "BADGE_ALIPAY_LAUNCHER_TAB";
				// The conversion can yield null. That request is then logged and never sent.
				BadgeRequest badgeReq2 = convertToBadgeRequest(badgeReq, spaceCode);
				if (badgeReq2 != null) {
					getBadgeSdkService().setBadgeRequest(badgeReq2, true);
				} else {
					LogCatLog.e("TabLauncherFragment", "BadgeSDK-Launcher badgeReq: " + badgeReq + " is invalid!");
				}
			}

             //压后台
	        @Override
	        public void setupAlipayBadge() {
	            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setupAlipayBadge()",
	                    new Class[0], void.class).isSupported) {
	                return;
	            }

	            // Badge counts are refreshed on every call, whatever the config below says.
	            refreshBadgeCount();
	            try {
	                if (TextUtils.equals(getConfigStr("alipay_back_to_home"), "true")) {
	                    Activity activity = (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
	                    LoggerFactory.getTraceLogger().info("pfq", "压后台 activity:" + activity.toString());
	                    String fullClassName = activity.getComponentName().getClassName();
	                    if (activity != null && "com.eg.android.AlipayGphone.AlipayLogin".equals(fullClassName)) {
	                        // When tab 3 is showing and close_friendTab_back_to_home is "true",
	                        // the current tab is kept. Otherwise the launcher goes back to tab 0.
	                        if (tabHost.getCurrentTab() == 3 && TextUtils.equals(getConfigStr("close_friendTab_back_to_home"), "true")) {
	                            LoggerFactory.getTraceLogger().info("pfq", "close_friendTab_back_to_home is true");
	                        } else {
	                            LoggerFactory.getTraceLogger().info("pfq", "tabHost.isShown()");
	                            tabHost.setCurrentTab(0);
	                        }
	                    }
	                }
	            } catch (Exception e) {
	                LoggerFactory.getTraceLogger().error("pfq", "压后台error: " + e.getMessage());
	            }
	        }
	    });
	}

	private void initMainTitle(Activity activity) {
	    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
	            "initMainTitle(android.app.Activity)", new Class[]{Activity.class}, void.class).isSupported) {
	        return;
	    }

		// Once the title is built, later calls do nothing. If the getter service or the title item
		// is missing, the flag stays false and a later call tries again.
		if (hasInitMainTitle) {
			return;
		}
		ItemInfo lifeTitleItem = TitleUtils.getLifeTitleItem();
		LauncherTitleBarGetter titleGetter = (LauncherTitleBarGetter) LauncherApplicationAgent
				.getInstance().getMicroApplicationContext().findServiceByInterface(LauncherTitleBarGetter.class.getName());
		if (titleGetter != null && lifeTitleItem != null) {
			homeTitleBar = new LauncherTitleBar(activity, null);
			TitleUtils.initTitleLeft(lifeTitleItem, homeTitleBar, activity);
			TitleUtils.initTitleRight(lifeTitleItem, homeTitleBar, activity, true);
			TitleSearchButton homeSearchButton = TitleUtils.homeSearchButton;
			titleGetter.setLauncherTitleBar(homeTitleBar);
			titleGetter.setTitleSearchButton(homeSearchButton);
			hasInitMainTitle = true;
		}
	}

	private void initResources(Activity activity) {
		if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
				"initResources(android.app.Activity)", new Class[]{Activity.class}, void.class).isSupported) {
			return;
		}

		// The factory is built only once. Later calls keep the first instance.
		if (mXmlWidgetFactory == null) {
			try {
				// mActivityAgent is held as Object, so setFragmentAttached is reached by
				// reflection. It is set to false before the factory is built and back to true
				// after. A failed toggle is only logged, and the factory is still built.
				Method setFragmentAttached = mActivityAgent.getClass().getMethod(
						"setFragmentAttached", boolean.class);
				setFragmentAttached.setAccessible(true);
				setFragmentAttached.invoke(mActivityAgent, false);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
			}

			mXmlWidgetFactory = new XmlWidgetGroupFactory(activity);
			try {
				Method setFragmentAttached = mActivityAgent.getClass().getMethod(
						"setFragmentAttached", boolean.class);
				setFragmentAttached.setAccessible(true);
				setFragmentAttached.invoke(mActivityAgent, true);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
			}
		}
	}

	private void initTab() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTab()", new Class[0],
				void.class).isSupported) {
			return;
		}

		// The group list is replaced from the factory, and this fragment is registered with the
		// badge service, on every call.
		widgetGroups = mXmlWidgetFactory.getAllWidgetGroups();
		getBadgeSdkService().addDataListener(this);
		attachTab();

		// The idle handler defers the title bar and ad loading until the main queue has no pending
		// work.
		if (!hasInit) {// hasInit在initTitleBar方法里被赋值true，保证只执行一次
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public boolean queueIdle() {
					PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
							"queueIdle()", new Class[0], boolean.class);
					if (result.isSupported) {
						return (Boolean) result.result;
					}

					// Checked again here because hasInit is only set inside initTitleBar. If
					// initTab runs more than once before the queue goes idle, several handlers can
					// be queued, and this check keeps initTitleBar to a single run.
					if (!hasInit) {
						if(HostUtil.shouldDoAndFixTest()){
							LoggerFactory.getMonitorLogger().apm(
									"AndFixTest",
									"TabLauncherFragment.initTitleBar.before", null,null);
						}
						initTitleBar();
					}
					// Returning false removes this handler after its first idle run.
					return false;
				}
			});

		}
	}

	/**
	 * 异步批量加载搜索栏广告位信息
	 * 
	 * @return
	 */
	private int initTitleBar() {
		// Queues loading of the search bar ad spaces and marks initialization as done. It always
		// returns 0.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTitleBar()",
				new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}

		if(HostUtil.shouldDoAndFixTest()){
			LoggerFactory.getMonitorLogger().apm(
					"AndFixTest",
					"TabLauncherFragment.initTitleBar.after", null,null);
		}
		// 批量加载信息
		TaskScheduleService taskService = (TaskScheduleService) mMicroApplicationContext
				.findServiceByInterface(TaskScheduleService.class.getName());
		// The ad batch is scheduled with zero delay on the task service, so it does not run on the
		// calling thread. Both space codes go out in one request and share adsCallBack.
		taskService.schedule(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
						void.class).isSupported) {
					return;
				}

				// 批量加载信息
				List<String> codeList = new ArrayList<String>();
				codeList.add("searchbar_friend");
				codeList.add("searchbar_wealth");
				mAdsService.batchGetSpaceInfoByCode(codeList, null, false, adsCallBack);
			}
		}, "tablauncher_refresh_ads", 0, TimeUnit.MILLISECONDS);
		
		// Set right after scheduling, not when the ad load finishes, so a failed load is not
		// retried through this path.
		hasInit = true;
		
		return 0;
	}
	/**
	 * Restores the last visible widget id for the current user and registers the current o2o tab
	 * in the tab maps.
	 */
	private void initTablauncherApp(){

		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTablauncherApp()", new Class[0],
				void.class).isSupported) {
			return;
		}

		Context context = LauncherApplicationAgent.getInstance().getApplicationContext();

		//获取当前口碑Tab，缓存在TabLauncherApp和WidgetGroupDao里面
		WidgetGroup o2oWidgetGroup = LauncherUtil.getCurrentLorrezoTab(context);
		
		// 获取共享preference存储中存储的ViewGroupId
		launcherTabSharedPreferences = context.getSharedPreferences("launcherTab", 0);
		AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(AuthService.class.getName());
		// The last visible tab is stored per user: for uid "u1" the key is
		// "u1lastVisibleWidgetId". Without an auth service or user info, currentUid and
		// lastVisibleWidgetId keep their old values.
		if (authService != null&&authService.getUserInfo()!=null) {
			currentUid = authService.getUserInfo().getUserId();
			lastVisibleWidgetId = launcherTabSharedPreferences.getString(currentUid + "lastVisibleWidgetId", null);
		}

		String currento2oId = o2oWidgetGroup.getId();
		// An empty id leaves both tab maps untouched. Otherwise the o2o group is stored under the
		// o2o tab index, in WidgetGroupDao and in TabLauncherApp when mApp is one.
		if(!TextUtils.isEmpty(currento2oId)){
			WidgetGroupDao.getTabMaps().put(WidgetGroupDao.getO2oTabIndex(), o2oWidgetGroup);

			LoggerFactory.getTraceLogger().info("TabLauncherFragment", "initTablauncherApp currento2oId = "+currento2oId);

			if (mApp instanceof TabLauncherApp) {
				((TabLauncherApp)mApp).getTabMaps().put(WidgetGroupDao.getO2oTabIndex(), currento2oId);
			}
		}
	}

	/**
	 * 安装桌面快捷方式
	 */
	private void installShortcut() {
		
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "installShortcut()", new Class[0],
				void.class).isSupported) {
			return;
		}

		TaskScheduleService taskService = (TaskScheduleService) mMicroApplicationContext
				.findServiceByInterface(TaskScheduleService.class
						.getName());
		// Without a task service no shortcut work happens at all.
		if(taskService!=null){
			try {
				taskService.schedule(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
								new Class[0], void.class).isSupported) {
							return;
						}

						if(RomUtils.noNeedInstallShortcut()) return;
						SharedPreferences sp = mMicroApplicationContext.getApplicationContext().getSharedPreferences("_short_cut_", 0);
						// A stored true means the shortcut step has already been handled, and
						// nothing further runs.
						boolean checkShortcut = sp.getBoolean("shortcut", false);
						
						if (!checkShortcut) {
							boolean removeDialog = false;

							ChannelConfig channelConfig = (ChannelConfig) mMicroApplicationContext
									.findServiceByInterface(ChannelConfig.class.getName());
							if (channelConfig != null) {
								if ("false".equals(channelConfig.getConfig("autoShortcut"))) {
									removeDialog = true;
								}
							}
							if (removeDialog) {
								// The flag is stored before the dialog is shown, so the prompt
								// appears at most once whichever button is pressed. The install
								// only runs from the positive button.
								sp.edit().putBoolean("shortcut", true).commit();
								DialogHelper alertDialog = new DialogHelper((Activity) mMicroApplicationContext.getTopActivity().get());
								DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
									public static ChangeQuickRedirect changeQuickRedirect;

									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								};
								DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
									public static ChangeQuickRedirect changeQuickRedirect;

									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this,
												changeQuickRedirect, false,
												"onClick(android.content.DialogInterface,int)",
												new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
											return;
										}

										executeShortcutInstall();
									}
								};

								alertDialog.alert(null, getActivity().getString(R.string.shortcut_tips),
										getActivity().getString(R.string.confirm), positiveListener, getActivity().getString(R.string.cancel),
										negativeListener);
							} else {
								// With no channel config, or autoShortcut not "false", the install
								// runs without asking.
								executeShortcutInstall();
							}
						}
					}
				}, "start_install_shortcut", 0, TimeUnit.MILLISECONDS);
			} catch (Exception exception) {
				LoggerFactory.getTraceLogger().info("TabLauncherFragment", "install shortcut failed:" + exception.toString());
			}
		}
	}

}
