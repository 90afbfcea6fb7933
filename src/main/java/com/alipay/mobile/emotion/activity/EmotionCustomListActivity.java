/*
 * Shows the signed-in user's custom emotions in a five-column grid. From this screen the user can
 * add one photo, select entries and delete them in a batch, and start or stop a background sync.
 * The list comes from the CustomEmotionDataManager singleton. The activity listens to it and
 * re-reads it in updateGridView after every change. Entries picked for deletion are held in that
 * manager's temp delete list. A new photo is hashed off the UI thread and uploaded, either as a
 * file (GIF) or as an image. It is then copied into the per-user folder and added through an RPC.
 * Sync progress arrives as HandlerFactory messages and network changes, and the isCancel,
 * isForceSyn and isForceStop flags decide which sync button shows and whether a sync restarts by
 * itself.
 */
package com.alipay.mobile.emotion.activity;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.beehive.util.NetworkUtil;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.adapter.EmotionCustomAdapter;
import com.alipay.mobile.emotion.handle.msg.HandlerAdapter;
import com.alipay.mobile.emotion.handle.msg.HandlerFactory;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.FileTypeUtil;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.view.NoScrollGridView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilechat.biz.emotion.rpc.CommonResult;
import com.alipay.mobilechat.biz.emotion.rpc.api.CustomEmotionRpcService;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EActivity(resName = "emotion_custom_list_activity")
public class EmotionCustomListActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener, CustomEmotionDataManager.OnChangeCustomEmotionListListener{

	/**
	 * Sets the grid column count and also divides the screen width to get a square cell. For
	 * example, a 1080 px wide screen gives 216 x 216 px cells.
	 */
	private static final int COLUMN_NUM = 5;

	@ViewById(resName = "titleBar")
	protected APTitleBar mAPTitleBar;

	@ViewById(resName = "scroll_view")
	protected APScrollView mScrollView;

	@ViewById(resName = "emotion_gird")
	protected NoScrollGridView mGridView;

	@ViewById(resName = "layout_del")
	protected APRelativeLayout mDelLayout;

	@ViewById(resName = "tv_total_num")
	protected APTextView mTotalNumTV;

	@ViewById(resName = "btn_del")
	protected APButton mDelBtn;

	@ViewById(resName = "layout_sync")
	protected APLinearLayout mSyncLayout;

	@ViewById(resName = "tv_sync_status")
	protected APTextView mSyncStatusTV;

	@ViewById(resName = "btn_sync")
	protected APButton mSyncBtn;

	@ViewById(resName = "btn_stop")
	protected APButton mStopBtn;

	@ViewById(resName = "icon_sync_status")
	protected APImageView mSyncStatusIV;

	@ViewById(resName = "tv_network_status")
	protected APTextView mNetworkStatusTV;

	/**
	 * Replaced on each updateGridView. The background task in onDestroy reads it to decide whether
	 * the custom folder may be removed.
	 */
	private List<EmotionModelVO> data;// 显示的数据列表

	private HandlerFactory mHandlerFactory;

	private EmotionCustomAdapter mAdapter;

	/**
	 * Cell side in pixels. It is recomputed in updateGridView, so a later refresh uses the current
	 * screen width.
	 */
	private int width;

	/**
	 * Toggled by the title bar button. updateGridView asks the manager for the list with the
	 * inverse of this flag, so the list shown in edit mode can differ from the normal one.
	 */
	private boolean isSelectMode;// 当前是否处于选择状态

	/**
	 * 是否强制同步
	 */
	private boolean isForceSyn;

	/**
	 * 是否取消同步，用户取消会置为true
	 */
	private boolean isCancel;

	/**
	 * Static, so the value outlives this activity instance. While it is true, switching to wifi
	 * does not restart the sync through the network listener.
	 */
	public static boolean isForceStop;// 是否强制停止同步

	/**
	 * Loaded once in initSyncLayout and reused by every runStatusAnim call.
	 */
	private Animation rotateAnimation;

	/**
	 * Kept in step with start and clear of the animation, so that sync_progress messages do not
	 * restart it on every tick.
	 */
	private boolean isAnimRunning;

	/**
	 * 图片选择服务
	 */
	private PhotoService photoService;
	/**
	 * 图片上传服务
	 */
	private MultimediaImageService imageService;

	/**
	 * Used for GIF uploads. Other images go through imageService.
	 */
	private MultimediaFileService fileService;

	/**
	 * 首次进入，不要把光标定位到底部
	 */
    private boolean isInit = false;

	/**
	 * Called by the data manager after its lists change. Type and position are ignored, and the
	 * whole grid is rebuilt.
	 */
	@Override
	public void OnChange(EmotionConstants.ChangeType type, int position) {//内部数据变动后刷新
		updateGridView();
	}

    @AfterViews
    protected void init() {
    	// Services are fetched first, because the photo picker and the uploads reached from later
    	// listeners depend on them.
    	initService();
        // The same value is used for width and height, so each cell is square.
        width = getResources().getDisplayMetrics().widthPixels / COLUMN_NUM;
        mAdapter = new EmotionCustomAdapter(this,width,width);
        
        // Passes true, which matches updateGridView's !isSelectMode while the screen starts
        // outside edit mode.
        data = CustomEmotionDataManager.getInstence().getShowCustomEmotionList(true);// 初始化数据
        // From here on, OnChange refreshes the grid. onDestroy unregisters this listener.
        CustomEmotionDataManager.getInstence().registerListener(this);
        mAdapter.setList(data);
        mGridView.setNumColumns(COLUMN_NUM);
        mGridView.setColumnWidth(width);
        mGridView.setAdapter(mAdapter);
        mGridView.setFocusable(false);
        mGridView.setOnItemClickListener(this);
        
        mAPTitleBar.setGenericButtonText(EmotionCustomListActivity.this
        		.getString(R.string.edit));
        mAPTitleBar.setGenericButtonVisiable(true);
        mAPTitleBar.setGenericButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching mode requires a rebuild, because the requested list and the adapter's
				// select flag both change. Leaving edit mode also clears the pending deletions, so
				// the delete button label is refreshed.
				if (isSelectMode) {
					hideSelectMode();
				} else {
					showSelectMode();
				}
				updateGridView();
				refreshDelBtn();
			}
		});
        
        initDelLayout();
        initSyncLayout();
        initMessageHandler();
        // Removed again in onDestroy. Until then, every network change runs mNetworkListener.
        NetworkUtil.getInstance().addListener(mNetworkListener);
    }

	/**
	 * 初始化服务
	 */
	private void initService() {
		// Each service is looked up by interface name in the micro application context and cast to
		// its type.
		photoService = (PhotoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
		imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
		fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
	}

	/**
	 * 编辑时删除布局
	 */
	private void initDelLayout() {
		// Opens a confirm dialog. On confirm, a copy of the temp delete list is handed on.
		// runBatchDelRpc calls hideSelectMode, which clears the manager's list, while its
		// background file deletion still iterates the entries later.
		mDelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert("", getString(R.string.del_emotion), getString(R.string.delete), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						List<EmotionModelVO> tempDelEmotionList = CustomEmotionDataManager.getInstence().getTempDelEmotionList();
						
						// With nothing selected, the dialog only closes and no RPC is made.
						if (!tempDelEmotionList.isEmpty()) {
							runBatchDelRpc(new ArrayList<EmotionModelVO>(tempDelEmotionList));
						}
					}
				}, getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * 消息处理注册
	 */
	private void initMessageHandler() {
		// Every handler is registered under this class name. This lets onDestroy remove all four
		// with one unregistByCategory call.
		mHandlerFactory = HandlerFactory.getInstance();
        final String key = this.getClass().getName();

		mHandlerFactory.regist("sync_start", new HandlerAdapter(key) {

			@Override
			public void onMessage(Map<String, Object> map, Bundle bundle) {
				// Start, progress and finish messages are ignored while isCancel is set. This
				// keeps late messages from overwriting the stopped state the user chose.
				if (!isCancel) {
					refreshSyncStatusView(map, null, null);
	    			mSyncLayout.setVisibility(View.VISIBLE);
					runStatusAnim();
				}
			}
			
		});

		mHandlerFactory.regist("sync_progress", new HandlerAdapter(key) {

			@Override
			public void onMessage(Map<String, Object> map, Bundle bundle) {
				if (!isCancel) {
					refreshSyncStatusView(map, null, null);
	    			mSyncLayout.setVisibility(View.VISIBLE);
	    			// The animation is started only if it is not already running. This covers
	    			// progress that arrives without a prior sync_start, for example when the
	    			// screen opens mid-sync.
	    			if (!isAnimRunning) {
	    				runStatusAnim();
					}
				}
			}
		});

		mHandlerFactory.regist("sync_finish", new HandlerAdapter(key) {

			@Override
			public void onMessage(Map<String, Object> map, Bundle bundle) {
				if (!isCancel) {
	                refreshSyncStatusView(map, null, null);
	                mSyncLayout.setVisibility(View.GONE);
	                // Re-enables the edit button, which refreshSyncStatusView keeps disabled while
	                // a sync task exists.
	                mAPTitleBar.getGenericButton().setEnabled(true);
	                stopStatusAnim();
				}
			}
		});

		mHandlerFactory.regist("sync_cancel", new HandlerAdapter(key) {

			@Override
			public void onMessage(Map<String, Object> map, Bundle bundle) {
				// Handled even when already cancelled. isCancel is set before the refresh, so the
				// panel shows the sync button and the stopped text.
				isCancel = true;
				refreshSyncStatusView(map,null, null);
				mSyncLayout.setVisibility(View.VISIBLE);
				stopStatusAnim();
			}
		});
	}

	/**
	 * 同步面板相关初始化
	 */
	private void initSyncLayout() {
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		// Started right away. It is cleared below if the existing task turns out to be cancelled.
		mSyncStatusIV.startAnimation(rotateAnimation);
		mStopBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stop choice is kept in the static flag, so later wifi changes in this or
				// another instance do not restart the sync.
				isForceStop = true;
				stopSync();
			}
		});

		mSyncBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isForceStop = false;
				startSync();
			}
		});

		// A null task means no sync is running. onResume also treats null as finished.
		CustomEmotionDataManager.CustomEmotionSyncTask syncTask = CustomEmotionDataManager.getSyncTask();

        // 第一次进入，未触发服务启动时，手动触发
        if (syncTask == null) {
			// Starts a non-forced sync. Its progress then reaches the screen through the
			// registered messages.
			CustomEmotionDataManager.runSyncTask(false);
        } else if (syncTask != null) {
        	// Copies the running task's cancel state, so the animation, buttons and counter match
        	// it before the panel is shown.
        	isCancel = syncTask.isCancel();
			if (!isCancel) {
				runStatusAnim();
			} else {// CANCEL
				stopStatusAnim();
			}
        	refreshSyncStatusView(null, syncTask.getListSize(), syncTask.getCuurIndex());
        	mSyncLayout.setVisibility(View.VISIBLE);
        }
	}

    /**
     * 开始同步，非wifi时弹出二次提示
     */
	private void startSync() {
		// Picks one of three paths from the network string. With no network, it only shows a
		// toast. On a non-wifi network, it asks for confirmation first. On wifi, it syncs at once.
		// Cancelling the dialog leaves the sync state untouched.
		if ("none".equals(NetworkUtil.getInstance().getNetworkString())) {
			toast(getString(R.string.no_network_status), Toast.LENGTH_SHORT);
	    } else if (!"wifi".equals(NetworkUtil.getInstance().getNetworkString())) {
	    				alert(getString(R.string.tips), getString(R.string.download_tips),
	    						getString(R.string.cancel), new DialogInterface.OnClickListener() {
	    									@Override
	    									public void onClick(DialogInterface dialog,
	    											int which) {
	    										dialog.dismiss();

	    									}
	    								}, getString(R.string.comfirm),
	    								new DialogInterface.OnClickListener() {
											
	    									@Override
	    									public void onClick(DialogInterface dialog,
	    											int which) {
	    										// Set only here. Once the user accepts syncing off
	    										// wifi, mNetworkListener no longer stops the sync on
	    										// a non-wifi network.
	    										isForceSyn = true;
	    										syn();
	    									}
	    								});
	    } else {
	    	syn();
	    }
	}

	private void syn() {
		// Cleared first, so that the following sync messages update the panel again.
		isCancel = false;
	    // 点击后触发服务启动
		CustomEmotionDataManager.CustomEmotionSyncTask syncTask = CustomEmotionDataManager.getSyncTask();

        // The task is read before runSyncTask is called. In the new-task branch it therefore stays
        // null.
        if (syncTask != null) {
			syncTask.continueTask(isForceSyn);
		} else {
			CustomEmotionDataManager.runSyncTask(isForceSyn);
		}

        // Refreshes only when an existing task was continued. A freshly started task reports
        // through its sync_start message instead.
        if (syncTask != null) {
			refreshSyncStatusView(null, syncTask.getListSize(), syncTask.getCuurIndex());
			runStatusAnim();
		}
	}

	private void stopSync() {
		// Set before the refresh, so the panel switches to the sync button and the stopped text.
		isCancel = true;
		CustomEmotionDataManager.CustomEmotionSyncTask syncTask = CustomEmotionDataManager.getSyncTask();

		if (syncTask != null) {
			syncTask.cancel();
			refreshSyncStatusView(null, syncTask.getListSize(), syncTask.getCuurIndex());
		} else {// 任务已经完成，但是通知还没有送达的情况
			mSyncLayout.setVisibility(View.GONE);
		}

		// Runs in both branches, so the icon stops spinning whether or not a task was found.
		stopStatusAnim();
	}

	private void runStatusAnim() {
		mSyncStatusIV.startAnimation(rotateAnimation);
		isAnimRunning = true;
	}

	private void stopStatusAnim() {
		// clearAnimation paired with the flag reset lets the next progress message start the spin
		// again.
		mSyncStatusIV.clearAnimation();
		isAnimRunning = false;
	}

	@Override
	public void onBackPressed() {
		// The list is pushed to EmotionDataManager only on a back press. Other ways of leaving the
		// screen skip this step.
		super.onBackPressed();
		EmotionDataManager.getInstence().setCustomEmotionModelVOList(CustomEmotionDataManager.getInstence().getShowCustomEmotionList(false), true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomEmotionDataManager.getInstence().unRegisterListener(this);
		// Clears pending deletions, so the next instance starts with nothing selected.
		CustomEmotionDataManager.getInstence().clearTempDelList();// 退出界面清除
        mHandlerFactory.unregistByCategory(this.getClass().getName());

        NetworkUtil.getInstance().removeListener(mNetworkListener);

        //删除源文件夹
        TaskScheduleService schedule = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        // The folder check and removal run on a background executor, after the screen is gone.
        schedule.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
			
			@Override
			public void run() {
				//最后需要确保不存在自定义表情包，才删除源文件夹
				if (data != null && !data.isEmpty()) {
					// The folder is kept whenever data has more than one entry, or has one entry
					// with a non-empty emotionFid. It is deleted when data is null, empty, or
					// holds a single entry whose emotionFid is empty. For example, two entries
					// keep it, while one entry with an empty fid deletes it.
					if (data.size() != 1 || !TextUtils.isEmpty(data.get(0).emotionFid)) {
						return;
					}
				}

				EmotionDataManager.deleteDir(MagicZipFileReader.getEmotionRootFolderFile("custom_" + CacheHelper.getUserIdForCache()));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EmotionModelVO emotionModelVO = mAdapter.getItem(position);

        if (emotionModelVO != null) {
            // The entry whose packageId is "add" opens the photo picker.
            if ("add".equals(emotionModelVO.packageId)) {
                //添加项 进入图片选择
                getOnePhoto();
            }

			// In edit mode, a tap toggles the entry's place in the temp delete list. The check
			// icon is swapped directly on the tapped view, with no grid rebuild. Views without
			// icon_select are ignored.
			if (isSelectMode) {
				APImageView imageView = (APImageView) view.findViewById(R.id.icon_select);

                if (imageView != null) {
					if (CustomEmotionDataManager.getInstence().isTempDelModel(emotionModelVO)) {
						imageView.setImageResource(R.drawable.icon_select);
						CustomEmotionDataManager.getInstence().removeFormTempDelList(emotionModelVO);// 从删除列表中移除该项
                    } else {
						imageView.setImageResource(R.drawable.icon_selected);
						CustomEmotionDataManager.getInstence().addToTempDelList(emotionModelVO);// 添加到删除列表中
                    }
					// Updates the count on the delete button after every toggle.
					refreshDelBtn();// 刷新已选项
                }
			}
        }
	}

	/**
	 * 图片选择
	 */
	private void getOnePhoto() {
		// Sets up the picker for a single pick, with camera and GIF allowed and previews enabled.
		// The small image size is given as 60 x 120 dp, converted to pixels for the device.
		Bundle params = new Bundle();
		params.putBoolean("enableCamera", true);
		params.putBoolean("enablePreview", true);
		params.putBoolean("enableBucket", true);
		params.putBoolean("enableSelectOrigin", false);
		params.putString("previewButton", getString(R.string.preview));
		params.putString("finishText", getString(R.string.use));
		params.putBoolean("fullscreenPreview", false);// 是否全屏预览
		params.putInt("maxSelect", 1);
	    params.putBoolean("enablePinch", false);// 是否允许缩放
        params.putBoolean("onlyPreviewSelect", true); // 不允许从相册选择
        params.putBoolean("selectGif", true); // 是否显示GIF表情, 返回的gif 为大图
        params.putInt("imgW", DensityUtil.dip2px(this, 60.0F));// 小图指定宽度高度，根据最大尺寸确定
        params.putInt("imgH", DensityUtil.dip2px(this, 120.0F));
        params.putString("maxSelectMsg", getString(R.string.max_select_num));

        photoService.selectPhoto(mApp, params, new PhotoSelectListener() {
			
			@Override
			public void onSelectCanceled() {}
			
			@Override
			public void onPhotoSelected(List<PhotoInfo> photos , Bundle bundle) {
				// The limit is checked when the picture comes back, against the manager's total
				// size and MAX_SIZE.
				if (CustomEmotionDataManager.getInstence().getCustomEmotionTotalSize() 
						>= CustomEmotionDataManager.MAX_SIZE) {
					toast(getString(R.string.cant_select_more), Toast.LENGTH_SHORT);
					return;
				}
				if (null != photos && !photos.isEmpty()) {
					final PhotoInfo photoInfo = photos.get(0);
					if (StringUtils.isEmpty(photoInfo.getPhotoPath())) return;

					// The limit is 1048576 bytes (1 MiB). A file of exactly 1048576 bytes passes,
					// while 1048577 bytes is rejected with a toast.
					if (photoInfo.getPhotoSize() > 1048576L) {
						toast(getString(R.string.too_bigger), Toast.LENGTH_SHORT);
						return;
					}

					// The toast shows before any upload starts. Later upload errors appear as
					// their own toasts.
					toast(getString(R.string.saved), Toast.LENGTH_SHORT);
					TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
			                .findServiceByInterface(TaskScheduleService.class.getName());
			        // Hashing and file access run on the NORMAL executor, away from the UI thread.
			        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
						
						@Override
						public void run() {
							EmotionModelVO vo = new EmotionModelVO();
							vo.packageId = "FavoriteEmotion";
							vo.localPath = Uri.parse(photoInfo.getPhotoPath()).getPath();
							// 设置emotionId为文件得md5
							vo.emotionId = FileUtils.md5sum(new File(vo.localPath));

							// 表情已存在，或无法得到文件md5
							if (CustomEmotionDataManager.getInstence().hasCustomEmotion(vo)
										|| StringUtils.isEmpty(vo.emotionId)) {
								return;
							}
							// GIFs are uploaded through the file service with gifPreviewIndex 1,
							// and everything else through the image service. Both kinds enter the
							// add list before the upload, so the grid shows them at once.
							if (FileTypeUtil.isGif(vo.localPath)) {
								vo.hasGif = true;
								vo.gifPreviewIndex = 1;
								CustomEmotionDataManager.getInstence().addToAddList(vo);
								uploadFile(vo);
							} else {
								vo.hasGif = false;
								CustomEmotionDataManager.getInstence().addToAddList(vo);
                                uploadImage(vo, photoInfo);
							}
							
							// This runs on the executor thread, so the grid refresh is posted back
							// to the UI thread.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									updateGridView();
								}
							});
						}
					});
				}
			}
		});
	}

    private void uploadImage(final EmotionModelVO vo, final PhotoInfo photoInfo) {
        // Uploads the original picker path under the "social_emotion" business tag.
        imageService.uploadImage(photoInfo.getPhotoPath(), new APImageUploadCallback() {
            @Override
            public void onError(APImageUploadRsp rsp, Exception e) {
                // On error, the message is shown and the entry stays in the add list without an
                // emotionFid.
                toast(e.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onStartUpload(APMultimediaTaskModel taskModel) {

            }

            @Override
            public void onCompressSucc(Drawable drawable) {

            }

            @Override
            public void onSuccess(APImageUploadRsp rsp) {
                // The cloud id becomes emotionFid only when the response and its task status are
                // present. Only then do the copy and the add RPC follow.
                if (null != rsp && rsp.getTaskStatus() != null) {
                    vo.emotionFid = rsp.getTaskStatus().getCloudId();
                    copyFileAndSyncToServer(vo);// 拷贝到文件夹，同步到服务器
                }
            }

            @Override
            public void onProcess(APMultimediaTaskModel taskModel, int percent) {

            }
        }, "social_emotion");
    }

    /**
     * 表情拷贝到文件夹，然后同步到服务器
     */
	private void copyFileAndSyncToServer(EmotionModelVO customEmotionVO) {
		// The file is copied into the user's "custom_<userId>" folder, named by emotionId. If the
		// copy throws, the method returns and no add RPC is made.
		try {
			FileUtils.copyFile(new File(customEmotionVO.localPath),
					MagicZipFileReader.getImgFilePath("custom_" + CacheHelper.getUserIdForCache(), customEmotionVO.emotionId));
		} catch (Exception e) {
			return;
		}
		//同步到服务器
		if (CustomEmotionDataManager.getInstence().isAddDelModel(customEmotionVO)) {
			runAddRpc(customEmotionVO);
		}
	}

	private void uploadFile(final EmotionModelVO customEmotionVO) {
		// The request built by uploadReq carries only the local path as its save path.
		fileService.upLoad(uploadReq(customEmotionVO.localPath), new APFileUploadCallback() {
			@Override
			public void onUploadStart(APMultimediaTaskModel taskModel) {

			}

			@Override
			public void onUploadError(APMultimediaTaskModel taskModel, APFileUploadRsp rsp) {
				toast(rsp.getMsg(), Toast.LENGTH_SHORT);
			}

			@Override
			public void onUploadProgress(APMultimediaTaskModel taskModel, int progress, long total, long speed) {
			}

			@Override
			public void onUploadFinished(APMultimediaTaskModel taskModel, APFileUploadRsp rsp) {
				if (null != rsp && rsp.getFileReq() != null) {
					// The file request's cloud id becomes emotionFid. Then the same copy-and-add
					// step as for images runs.
					customEmotionVO.emotionFid = rsp.getFileReq().getCloudId();
					copyFileAndSyncToServer(customEmotionVO);// 拷贝到文件夹，同步到服务器
				}
			}
		});
	}

	/**
     * 更新数据
     */
	@UiThread
    protected void updateGridView() {
		// Marked @UiThread, so RPC and manager callbacks may call it from any thread. A new
		// adapter is built on every call, carrying the current mode and the freshly read list.
		data = CustomEmotionDataManager.getInstence().getShowCustomEmotionList(!isSelectMode);
        width = getResources().getDisplayMetrics().widthPixels / COLUMN_NUM;
        mAdapter = new EmotionCustomAdapter(this, width, width);
        mAdapter.setList(data);
        mAdapter.setSelectMode(isSelectMode);
        mGridView.setAdapter(mAdapter);
        
        // The total count is written only in edit mode, where the delete panel with that text is
        // visible.
        if (isSelectMode) {
			mTotalNumTV.setText(String.format(getString(R.string.total_count), data.size()));// 更新总数目
		}
    }
    
    /**
     * 进入编辑模式
     */
    private void showSelectMode() {
        // Only the mode and panel change here. The caller rebuilds the grid afterwards.
        mAPTitleBar.setGenericButtonText(getString(R.string.cancel));
        isSelectMode = true;
        mDelLayout.setVisibility(View.VISIBLE);
        mAdapter.setSelectMode(isSelectMode);
    }
    
    /**
     * 退出编辑模式
     */
    private void hideSelectMode() {
    	mAPTitleBar.setGenericButtonText(getString(R.string.edit));
    	isSelectMode = false;
        mDelLayout.setVisibility(View.GONE);
        // Leaving edit mode discards every pending selection. This is why the batch delete works
        // on a copy of the list.
        CustomEmotionDataManager.getInstence().clearTempDelList();// 退出编辑态，清空待删除的表情包
        mAdapter.setSelectMode(isSelectMode);
    }
	
	/**
     * 刷新删除按钮
     */
    private void refreshDelBtn() {
        // For example, three selected entries show the delete label followed by (3) and enable the
        // button. Zero entries show the bare label with the button disabled.
        int size = CustomEmotionDataManager.getInstence().getTempDelEmotionList().size();

        if (size > 0) {
            mDelBtn.setText(getString(R.string.delete) + "(" + size + ")");
            mDelBtn.setEnabled(true);
        } else {
            mDelBtn.setText(getString(R.string.delete));
            mDelBtn.setEnabled(false);
        }
    }

	/**
	 * 刷新同步状态面板
	 */
	private void refreshSyncStatusView(Map<String, Object> map, Integer listSize, Integer cuurIndex) {
		// Explicit size and index take priority. If either is null, both values are read from the
		// message map's total_count and curr_index.
		Integer totalCount = null;
		Integer currIndex = null;
		
		if (listSize == null || cuurIndex == null) {
			totalCount = (Integer) map.get("total_count");
			currIndex = (Integer) map.get("curr_index");
		} else {
			totalCount = listSize;
			currIndex = cuurIndex;
		}
		
		// Shows 0 and 0 when a value is missing or the total is zero. Otherwise the index is shown
		// one-based. For example, curr_index 4 with total_count 10 is formatted as 5 and 10.
		if (currIndex == null || totalCount == null || totalCount == 0) {
			mSyncStatusTV.setText(String.format(getString(R.string.sync_tip), 0,0));
		} else {
			mSyncStatusTV.setText(String.format(getString(R.string.sync_tip), currIndex + 1,totalCount));
		}

		if (!isCancel) {
			mSyncBtn.setVisibility(View.GONE);
			mStopBtn.setVisibility(View.VISIBLE);
		} else {// CANCEL
			mSyncBtn.setVisibility(View.VISIBLE);
			mStopBtn.setVisibility(View.GONE);
			// A cancelled sync replaces the progress text with the stopped message.
			mSyncStatusTV.setText(R.string.stop_sync);
		}

		// The edit button is enabled when the sync is cancelled or no task exists. It stays
		// disabled while a task runs, so a batch delete cannot start mid-sync.
		mAPTitleBar.getGenericButton().setEnabled(isCancel ? true : (CustomEmotionDataManager.getSyncTask() == null));
		showNetworkStatus();
	}

	/**
	 * Decides by the new network string. On wifi, the sync starts unless the user force-stopped
	 * it. With no network, the sync stops unless it is already cancelled. On other networks, it
	 * stops unless it is cancelled or the user confirmed syncing off wifi. For example, moving
	 * from wifi to mobile data without that confirmation stops the sync.
	 */
	private final NetworkUtil.NetworkListener mNetworkListener = new NetworkUtil.NetworkListener() {

		@Override
		public void onNetworkChanged(NetworkUtil.Network oldNetwork, NetworkUtil.Network newNetwork) {
			showNetworkStatus();
			if ("wifi".equals(NetworkUtil.getInstance().getNetworkString()) && !isForceStop) {
				startSync();
			} else if ("none".equals(NetworkUtil.getInstance().getNetworkString())) {
				if (!isCancel) {
					stopSync();
				}
			} else {
				if (!isCancel && !isForceSyn) {
					stopSync();
				}
			}
		}
	};

	/**
	 * 展示网络状态
	 */
	private void showNetworkStatus() {
        // The same three network cases as startSync, shown as a status line.
        if ("wifi".equals(NetworkUtil.getInstance().getNetworkString())) {
			mNetworkStatusTV.setText(R.string.wifi_status);
        } else if ("none".equals(NetworkUtil.getInstance().getNetworkString())){
			mNetworkStatusTV.setText(R.string.no_network_status);
        } else {
			mNetworkStatusTV.setText(R.string.not_wifi_status);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();

        // 同步面板可见时，回到顶部并在同步结束后隐藏面板
        if (mSyncLayout.getVisibility() == View.VISIBLE) {
        	if (isInit) {
				mScrollView.smoothScrollTo(0, 0);
        		isInit = false;
			}

        	// Hides the panel and re-enables edit when the task is gone by the time the screen
        	// resumes, even if no finish message reached this screen.
        	if (CustomEmotionDataManager.getSyncTask() == null) {// 同步已结束
        		mSyncLayout.setVisibility(View.GONE);
				mAPTitleBar.getGenericButton().setEnabled(true);
			}
        }
	}

	private void runAddRpc(final EmotionModelVO customEmotionVO) {
    	// No progress dialog and no network error view are shown. excute runs the add call through
    	// the RPC proxy.
    	RpcExcutor<CommonResult> excutor = new RpcExcutor<CommonResult>(
				EmotionCustomListActivity.this, mAPTitleBar) {

			@Override
			public CommonResult excute(Object... args) {
				RpcService rpcService = (RpcService) EmotionCustomListActivity.this.mApp
						.getServiceByInterface(RpcService.class.getName());
				CustomEmotionRpcService customEmotionRpcService = rpcService
						.getRpcProxy(CustomEmotionRpcService.class);

				return customEmotionRpcService.addCustomEmotion(customEmotionVO);
			}

			@Override
			public void onRpcFinish(CommonResult result, Object... tag) {
                // On success, the entry moves from the add list to the built list and the grid is
                // rebuilt. On failure, it stays in the add list.
                if (result != null && result.success) {
					CustomEmotionDataManager.getInstence().moveAddToBuild(customEmotionVO);
					updateGridView();
				}
			}
		};

		excutor.setShowProgressDialog(false);
		excutor.setShowNetworkErrorView(false);
		excutor.start();
    }

	private void runBatchDelRpc(final List<EmotionModelVO> tempDelList) {
		// Entries that have an emotionFid are sent to the server and moved to the delete list.
		// Entries without one never reached the server, so they are only dropped from the add
		// list. For example, three selected entries with two fids send two ids and drop one entry
		// locally.
		final List<String> emotionFIds = new ArrayList<String>();

		for (EmotionModelVO emotionModelVO : tempDelList) {
			if (!StringUtils.isEmpty(emotionModelVO.emotionFid)) {
				emotionFIds.add(emotionModelVO.emotionFid);

				CustomEmotionDataManager.getInstence().moveBuildOrAddToDel(emotionModelVO);
			} else {// 被删除表情尚未添加到服务端，所以本地及源列表中均需要删除该表情
				CustomEmotionDataManager.getInstence().removeFormAddList(emotionModelVO);
			}
		}
		
		// The grid leaves edit mode and refreshes before the RPC is sent, so the removed entries
		// disappear at once.
		hideSelectMode();
		updateGridView();
		
		RpcExcutor<CommonResult> excutor = new RpcExcutor<CommonResult>(
				EmotionCustomListActivity.this, mAPTitleBar) {

			@Override
			public CommonResult excute(Object... args) {
				RpcService rpcService = (RpcService) EmotionCustomListActivity.this.mApp
						.getServiceByInterface(RpcService.class.getName());
				CustomEmotionRpcService customEmotionRpcService = rpcService
						.getRpcProxy(CustomEmotionRpcService.class);

				return customEmotionRpcService.deleteFavoriteEmotions(emotionFIds);
			}

			@Override
			public void onRpcFinish(CommonResult result, Object... tag) {
                // This runs only for a successful result. A null or failed result leaves the
                // delete list and the local files in place.
                if (result != null && result.success) {
					//删除本地
					TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
			                .findServiceByInterface(TaskScheduleService.class.getName());
			        // File deletion runs on the executor. Each entry leaves the delete list, and
			        // its file, named by emotionId, is deleted if it exists.
			        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
						
						@Override
						public void run() {
							for (EmotionModelVO emotionModelVO : tempDelList) {
								CustomEmotionDataManager.getInstence().removeFormDelList(emotionModelVO);
								File file = MagicZipFileReader.getImgFilePath("custom_" + CacheHelper.getUserIdForCache(), emotionModelVO.emotionId);

                                if (file != null && file.exists()) {
									file.delete();// 删除文件
                                }
							}
						}
					});
				}
			}
		};

		excutor.setShowProgressDialog(false);
		excutor.setShowNetworkErrorView(false);
		excutor.start();
    }

    /** The upload request of a local file. */
    private static APFileReq uploadReq(String localPath) {
        APFileReq req = new APFileReq();
        req.setSavePath(localPath);
        return req;
    }
}
