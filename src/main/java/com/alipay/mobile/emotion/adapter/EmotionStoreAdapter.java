/*
 * Backs a store list of emotion packages, binding each row's name, icon, short description, new
 * marker and a download button whose state comes from the installed-package list and a shared
 * download-status registry. Clicking the button either starts the file download directly or, for a
 * package with a positive score not yet exchanged, first asks for confirmation and runs a
 * score-deduction RPC. A finished download is installed through the data manager from an
 * AsyncTask; on success a purchase task starts, the in-progress record is cleared and an install
 * message is broadcast. Download progress leaves this adapter only as messages, and every failure
 * path returns the row to its download button so it can be retried.
 */
package com.alipay.mobile.emotion.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.handle.msg.HandlerMessage;
import com.alipay.mobile.emotion.handle.msg.MessageUtil;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.util.EmoiDownloadStatusMgr;
import com.alipay.mobile.emotion.util.EmoiDownloader;
import com.alipay.mobile.emotion.util.EmoiDownloader.DownloadStatus;
import com.alipay.mobile.emotion.util.EmotionPackageDownloadHelper;
import com.alipay.mobile.emotion.util.EmotionRpcServiceBiz;
import com.alipay.mobile.emotion.util.ExchangeHelper;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.emotion.widget.AddPackageCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.DecScoreEmotionPackageRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The type Emotion store adapter.
 */
public class EmotionStoreAdapter extends BaseAdapter {
    /**
     * Rows are read straight from this list, which is held by reference, so changes the caller
     * makes show up after notifyDataSetChanged.
     */
    private final List<EmotionPackageBriefVO> mEmotionPackageBriefVOList;
    private final Activity mActivity;
    private final MultimediaFileService fileService;
    private final MultimediaImageService imageService;
    /**
     * Installed packages: a row whose package id matches an id here is shown as downloaded. It is
     * replaced through updateCachePackageList, and while it is null the status comes only from the
     * download registry and the package's sale state.
     */
    private List<EmoiPackageModel> localCachePackageList = null;

    /**
     * Instantiates a new Emotion store adapter.
     *
     * @param context                    the context
     * @param mEmotionPackageBriefVOList the m emotion package brief vo list
     * @param list                       the locally cached package list
     */
    public EmotionStoreAdapter(Activity context, List<EmotionPackageBriefVO> mEmotionPackageBriefVOList, List<EmoiPackageModel> list) {
        this.mActivity = context;
        this.mEmotionPackageBriefVOList = mEmotionPackageBriefVOList;
        this.localCachePackageList = list;
        // Both services are looked up once per adapter: the file service downloads package
        // archives and the image service loads row icons.
        this.fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
        this.imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (mEmotionPackageBriefVOList != null && !mEmotionPackageBriefVOList.isEmpty()) {
            return mEmotionPackageBriefVOList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Only emptiness is checked here, so a non-empty list must be given a position from 0 to
        // size-1.
        if (!mEmotionPackageBriefVOList.isEmpty()) {
            return mEmotionPackageBriefVOList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    /**
     * 根据情绪符号的id，获得其数据Model
     *
     * @param dataId 情绪符号Id
     * @return EmotionPackageBriefVO
     */
    public EmotionPackageBriefVO getModelByDataId(String dataId) {
        // A blank id or an absent or empty list gives null without scanning.
        if (TextUtils.isEmpty(dataId) || mEmotionPackageBriefVOList == null || mEmotionPackageBriefVOList.isEmpty()) {
            return null;
        }
        EmotionPackageBriefVO result = null;
        // The first package whose id matches is returned, so with duplicate ids the earlier entry
        // wins; no match leaves the result null.
        for (EmotionPackageBriefVO mEmotionPackageBriefVO : mEmotionPackageBriefVOList) {
            if (TextUtils.equals(dataId, mEmotionPackageBriefVO.getPackageId())) {
                result = mEmotionPackageBriefVO;
                break;
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EmotionPackageBriefVO model = mEmotionPackageBriefVOList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.emotion_store_item, null);
            viewHolder.flagNew = (APImageView) convertView.findViewById(R.id.img_new_emoi);
            viewHolder.emoiIcon = (APImageView) convertView.findViewById(R.id.emoi_avatar);
            viewHolder.emoiName = (APTextView) convertView.findViewById(R.id.emoi_package_name);
            viewHolder.emoiDesc = (APTextView) convertView.findViewById(R.id.emoi_package_desc);
            viewHolder.emoiDownloadDesc = convertView.findViewById(R.id.emoi_download_desc);
            viewHolder.emotionDownloadFinish = convertView.findViewById(R.id.btn_download_over);
            viewHolder.emotionDownloadBtn = (APButton) convertView.findViewById(R.id.btn_download_emoi);
            viewHolder.emoiDownloadProgressStatus = convertView.findViewById(R.id.emoi_download_progress_status);
            viewHolder.emoiDownloadProgress = (APProgressBar) convertView.findViewById(R.id.emoi_download_progress);
            // The holder is stored under the layout id as key, so the keyless tag set at the end
            // of this method does not overwrite it on recycled rows.
            convertView.setTag(R.layout.emotion_store_item, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.emotion_store_item);
        }
        viewHolder.emoiName.setText(model.getName());
        // Score packages get an icon to the right of the name. The else branch clears it, because
        // a recycled row may still carry the icon from the package it showed before.
        if(needExchange(model)){
            viewHolder.emoiName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_emoji_vip,0);
            viewHolder.emoiName.setCompoundDrawablePadding(DensityUtil.dip2px(mActivity,2f));
        }else{
            viewHolder.emoiName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        viewHolder.emoiDesc.setText(model.getShortDesc());
        imageService.loadImage(model.getIconFid(), viewHolder.emoiIcon, null, "social_emotion");
        // A flag of 1 gives 0, which is View.VISIBLE; any other flag gives 4, View.INVISIBLE,
        // which hides the marker but keeps its space in the layout.
        int isNewFlag = 0;
        if (model.getFlag() == 1) {
            isNewFlag = 0;
        } else {
            isNewFlag = 4;
        }
        viewHolder.flagNew.setVisibility(isNewFlag);
        // The status decides which of the four button layouts the row gets; see
        // getEmotionItemStatus for the order of checks.
        EmoiDownloader.DownloadStatus downloadStatus = getEmotionItemStatus(model);
        setDownloadView(viewHolder, downloadStatus, model);

        // The keyless tag is a lookup string built from the package id, so package "42" yields
        // "42#prg#Tag".
        convertView.setTag(model.getPackageId() + "#prg#Tag");
        return convertView;
    }

    /**
     * Whether the package costs score to be exchanged.
     */
    public boolean needExchange(EmotionPackageBriefVO model) {
        // A null score and a score of 0 both count as free.
        return model.score != null && model.score > 0;
    }

    /**
     * 下载
     */
    private void downloadFile(final ViewHolder viewHolder, final EmotionPackageBriefVO model) {
        // The request downloads the package's cloud file to <package root folder>/<packageId>.zip.
        APFileReq downFileReq = new APFileReq();
        downFileReq.setCloudId(model.getPackageFid());
        String savePath = MagicZipFileReader.getEmotionRootFolderPath(model.getPackageId())
                + File.separator
                + model.getPackageId() + ".zip";
        downFileReq.setSavePath(savePath);
        // One map serves the whole download: each progress callback overwrites both entries and
        // sends the same map instance again.
        final HashMap<String, Object> progressParams = new HashMap<String, Object>();
        fileService.downLoad(downFileReq, new APFileDownCallback() {
            @Override
            public void onDownloadProgress(APMultimediaTaskModel task, int newProgress, long writtenLength, long totalLength) {
                progressParams.put("packageId", model.getPackageId());
                progressParams.put("progress", newProgress);
                // The registry keeps the latest percent, so a row rebound during the download
                // starts its bar at the right value in setDownloadingView.
                EmoiDownloadStatusMgr.getInstance().addEmoiDownloader(model.getPackageId(), newProgress);
                HandlerMessage msg = new HandlerMessage("dwd:progressupdate", progressParams);
                // This callback touches no view; progress reaches the UI only through the
                // "dwd:progressupdate" message.
                MessageUtil.sendMessage(msg);
            }

            @Override
            public void onDownloadBatchProgress(
                    APMultimediaTaskModel task, int index, int total, long writtenLength, long totalLength) {
            }

            @Override
            public void onDownloadStart(APMultimediaTaskModel task) {
                // Registering the package at 0 makes getEmotionItemStatus report Downloading for
                // it from now on.
                EmoiDownloadStatusMgr.getInstance().addEmoiDownloader(model.getPackageId(), 0);
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel task, final APFileDownloadRsp rsp) {
                // Installation runs on an AsyncTask. The registry entry stays in place until the
                // install callback reports success or failure.
                new AddEmotionAsyncTask(viewHolder, model).execute();
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel task, final APFileDownloadRsp rsp) {
                // Dropping the record makes the next bind show Init or Saleout again. The refresh
                // and the toast are posted to the UI thread because they touch views.
                EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(model.getPackageId());
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.download_error_tips), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                });
            }
        }, "social_emotion");
    }

    /**
     * Hands a downloaded package to the data manager off the main thread. The outcome arrives
     * through the AddPackageCallback, not through the task's own result hooks.
     */
    private class AddEmotionAsyncTask extends AsyncTask<String, Integer, EmotionPackageBriefVO> {

        private final ViewHolder viewHolder;

        private final EmotionPackageBriefVO emotionPackageBriefVO;

        /**
         * Instantiates a new Add emotion async task.
         *
         * @param viewHolder            the view holder
         * @param emotionPackageBriefVO the emotion package brief vo
         */
        public AddEmotionAsyncTask(ViewHolder viewHolder, EmotionPackageBriefVO emotionPackageBriefVO) {
            this.viewHolder = viewHolder;
            this.emotionPackageBriefVO = emotionPackageBriefVO;
        }

        @Override
        protected EmotionPackageBriefVO doInBackground(String... params) {
            // Both callbacks post their work with runOnUiThread, because they show a toast or
            // change the adapter's views.
            EmotionDataManager.getInstence().addEmotionPackage(emotionPackageBriefVO, new AddPackageCallback() {
                @Override
                public void onSuccess() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //首次安装的，直接进行购买操作
                            new EmotionPackageDownloadHelper.PurchaseEmotionPackageTask().execute(emotionPackageBriefVO.getPackageId());
                            // The adapter is not refreshed here. With the record gone, a rebind
                            // shows the row as downloaded only once the list given to
                            // updateCachePackageList contains this id; until then it shows Init
                            // again.
                            EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(emotionPackageBriefVO.getPackageId());
                            notifyDownloadStatus(emotionPackageBriefVO.getPackageId(), DownloadStatus.Success);
                            // Only for this one fixed package id, the stored string
                            // KEY_BUILD_IN_FLAG is set to "true" after installing.
                            if ("1788303168490637619".equals(emotionPackageBriefVO.getPackageId())) {
                                StorageHelper.setString("KEY_BUILD_IN_FLAG", "true");
                            }
                        }
                    });
                }

                @Override
                public void onFail(final String failDesc) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the record and refreshing returns the row to its download
                            // button, and the failure description from the data manager is shown
                            // as a toast.
                            EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(emotionPackageBriefVO.getPackageId());
                            notifyDataSetChanged();
                            Toast.makeText(mActivity, failDesc, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            // This returns as soon as addEmotionPackage returns. The later task hooks do nothing,
            // so all completion work happens in the callbacks above.
            return emotionPackageBriefVO;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... percent) {

        }

        @Override
        protected void onPostExecute(final EmotionPackageBriefVO result) {
        }

    }

    /**
     * 更新进度条
     *
     * @param viewHolder            the view holder
     * @param newProgress           the new progress
     * @param emotionPackageBriefVO the emotion package brief vo
     */
    public void onDownloading(ViewHolder viewHolder, int newProgress, EmotionPackageBriefVO emotionPackageBriefVO) {
        // If the row is not yet in its downloading layout, for example right after a rebind, it is
        // switched first. Then the bar is set on a scale of 100, so a progress of 37 fills 37
        // percent.
        if (viewHolder.emoiDownloadProgress.getVisibility() != View.VISIBLE) {
            setDownloadingView(viewHolder, emotionPackageBriefVO);
        }
        if (viewHolder.emoiDownloadProgress != null) {
            viewHolder.emoiDownloadProgress.setMax(100);
            viewHolder.emoiDownloadProgress.setProgress(newProgress);
        }
    }

    /**
     * 设置下载中的View
     *
     * @param viewHolder            the view holder
     * @param emotionPackageBriefVO the emotion package brief vo
     */
    public void setDownloadingView(ViewHolder viewHolder, EmotionPackageBriefVO emotionPackageBriefVO) {
        // The status container is shown, the description hidden, and the bar starts at the percent
        // the registry holds for this package.
        viewHolder.emoiDownloadProgressStatus.setVisibility(View.VISIBLE);
        viewHolder.emoiDownloadDesc.setVisibility(View.GONE);
        viewHolder.emoiDownloadProgress.setVisibility(View.VISIBLE);
        viewHolder.emoiDownloadProgress.setMax(100);
        viewHolder.emoiDownloadProgress.setProgress(EmoiDownloadStatusMgr.getInstance().getEmoiDownloader(emotionPackageBriefVO.getPackageId()));
    }

    private void setDownloadView(ViewHolder viewHolder, DownloadStatus downloadStatus, EmotionPackageBriefVO model) {
        // Any status other than these four leaves the row exactly as the recycled view had it.
        switch (downloadStatus) {
            case Init:
                setInitDownloadView(viewHolder, model);
                break;
            case Success:
                setSuccessDownloadView(viewHolder);
                break;
            case Downloading:
                setDownloadingView(viewHolder, model);
                break;
            case Saleout:
                setSaleoutView(viewHolder);
                break;
            default:
                break;
        }
    }

    /**
     * Sold-out rows get a disabled button with the sold-out text and no click action.
     */
    private void setSaleoutView(ViewHolder viewHolder) {
        viewHolder.emoiDownloadProgressStatus.setVisibility(View.GONE);
        viewHolder.emoiDownloadDesc.setVisibility(View.VISIBLE);
        viewHolder.emotionDownloadFinish.setVisibility(View.GONE);
        viewHolder.emotionDownloadBtn.setText(mActivity.getResources().getString(R.string.saleout));
        viewHolder.emotionDownloadBtn.setClickable(false);
        viewHolder.emotionDownloadBtn.setEnabled(false);
        viewHolder.emotionDownloadBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Installed rows get a disabled button with the downloaded text.
     */
    private void setSuccessDownloadView(ViewHolder viewHolder) {
        viewHolder.emoiDownloadProgressStatus.setVisibility(View.GONE);
        viewHolder.emoiDownloadDesc.setVisibility(View.VISIBLE);
        viewHolder.emotionDownloadFinish.setVisibility(View.GONE);
        viewHolder.emotionDownloadBtn.setVisibility(View.VISIBLE);
        viewHolder.emotionDownloadBtn.setText(mActivity.getResources().getString(R.string.downloaded));
        viewHolder.emotionDownloadBtn.setClickable(false);
        viewHolder.emotionDownloadBtn.setEnabled(false);
        viewHolder.emotionDownloadBtn.setVisibility(View.VISIBLE);
    }

    private void setInitDownloadView(final ViewHolder viewHolder, final EmotionPackageBriefVO model) {
        viewHolder.emoiDownloadProgressStatus.setVisibility(View.GONE);
        viewHolder.emoiDownloadDesc.setVisibility(View.VISIBLE);
        viewHolder.emotionDownloadFinish.setVisibility(View.GONE);
        // The score label is shown only while the package costs score and is not recorded as
        // exchanged. For example, a score of 50 is formatted into score_download; after the
        // exchange the plain download label is used.
        if(needExchange(model)
                &&!ExchangeHelper.getInstence().isExchanged(model.packageId)){
            viewHolder.emotionDownloadBtn.setText(String.format(mActivity.getResources().getString(R.string.score_download),model.score));
        }else{
            viewHolder.emotionDownloadBtn.setText(mActivity.getResources().getString(R.string.download));
        }
        // The button is enabled again because a recycled row may have been disabled by the Success
        // or Saleout layout.
        viewHolder.emotionDownloadBtn.setClickable(true);
        viewHolder.emotionDownloadBtn.setEnabled(true);
        viewHolder.emotionDownloadBtn.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind, so it always acts on the current model and
        // holder.
        viewHolder.emotionDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    if(needExchange(model)
                            &&!ExchangeHelper.getInstence().isExchanged(model.packageId)){
                        // The confirmation text shows the score. Only the positive button goes on
                        // to the RPC; cancelling leaves the row as it is.
                        AUNoticeDialog dialog=new AUNoticeDialog(mActivity,null,String.format(mActivity.getResources().getString(R.string.score_download_confirm),model.score)
                                ,mActivity.getResources().getString(R.string.comfirm),mActivity.getResources().getString(R.string.cancel),true);
                        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                // The row switches to downloading before the RPC so the click
                                // shows an effect. Every failure path below restores it with
                                // setInitDownloadView.
                                setDownloadingView(viewHolder, model);
                                RpcExcutor<DecScoreEmotionPackageRespPB> excutor = new RpcExcutor<DecScoreEmotionPackageRespPB>(){
                                    @Override
                                    public DecScoreEmotionPackageRespPB excute(Object... args) {
                                        // args[0] is the package id passed to excutor.start.
                                        return EmotionRpcServiceBiz.getInstance().decScoreEmotionPackage((String) args[0]);
                                    }

                                    @Override
                                    public void onException(Exception arg0, Object... args) {
                                        super.onException(arg0,args);
                                        resetDownloadBtn();
                                    }

                                    @Override
                                    public void onNetworkError(RpcException networkError, Object... args) {
                                        super.onNetworkError(networkError, args);
                                        resetDownloadBtn();
                                    }

                                    @Override
                                    public void onRpcException(RpcException rpcException, Object... args) {
                                        super.onRpcException(rpcException, args);
                                        resetDownloadBtn();
                                    }

                                    @Override
                                    public void onRpcFinish(final DecScoreEmotionPackageRespPB result, Object... args) {
                                        // A success and the "DUPRECATE_EXCHANGE_ORDER" result code
                                        // are handled alike: the package is recorded as exchanged
                                        // and the download starts. For that code, the server's
                                        // description is also toasted.
                                        if(result!=null && (result.success || "DUPRECATE_EXCHANGE_ORDER".equals(result.resultCode))){
                                            if("DUPRECATE_EXCHANGE_ORDER".equals(result.resultCode)){
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SimpleToast.makeToast(mActivity, Toast.LENGTH_SHORT,result.resultDesc,1).show();
                                                    }
                                                });
                                            }
                                            // Recording the exchange makes later binds and clicks
                                            // skip both the score label and the dialog for this
                                            // package.
                                            ExchangeHelper.getInstence().add(model.packageId);
                                            downloadFile(viewHolder, model);
                                        }else if(result!=null){
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SimpleToast.makeToast(mActivity, Toast.LENGTH_SHORT,result.resultDesc,1).show();
                                                    setInitDownloadView(viewHolder, model);
                                                }
                                            });
                                        }else{
                                            resetDownloadBtn();
                                        }
                                    }

                                    // Shared by the three error callbacks and by a null response.
                                    // It posts to the UI thread because RPC callbacks may not run
                                    // there.
                                    public void resetDownloadBtn(){
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setInitDownloadView(viewHolder, model);
                                            }
                                        });
                                    }
                                };
                                // The RPC's own progress dialog and network error view are turned
                                // off; the row shows progress itself and resets on error.
                                excutor.setShowProgressDialog(false);
                                excutor.setShowNetworkErrorView(false);
                                excutor.start(model.packageId);
                            }
                        });
                        dialog.show();
                    }else{
                        // Free or already exchanged packages skip the dialog and download at once.
                        setDownloadingView(viewHolder, model);
                        downloadFile(viewHolder, model);
                    }
                }
            }
        });
    }

    /**
     * The checks run in this order: installed means Success; otherwise a registry entry means
     * Downloading; otherwise state 0 means Saleout; anything else is Init. For example, a package
     * that is not installed and not downloading, with state 0, shows as sold out.
     */
    private DownloadStatus getEmotionItemStatus(EmotionPackageBriefVO model) {
        if (localCachePackageList != null) {
            for (int i = 0; i < localCachePackageList.size(); i++) {
                if (localCachePackageList.get(i).getId().equals(model.getPackageId())) {
                    //本地有缓存
                    return EmoiDownloader.DownloadStatus.Success;
                }
            }
            //本地没有缓存
            return true == EmoiDownloadStatusMgr.getInstance().isContainEmoiDownload(model.getPackageId())?
                    EmoiDownloader.DownloadStatus.Downloading
                    :((model.getState() == 0) ? EmoiDownloader.DownloadStatus.Saleout : EmoiDownloader.DownloadStatus.Init);
        } else {
            // With no installed list at all, the same registry and state checks decide the status,
            // and Success is never returned.
            return true == EmoiDownloadStatusMgr.getInstance().isContainEmoiDownload(model.getPackageId())?
                    EmoiDownloader.DownloadStatus.Downloading
                    :((model.getState() == 0) ? EmoiDownloader.DownloadStatus.Saleout : EmoiDownloader.DownloadStatus.Init);//未缓存过任何的本地数据包
        }
    }

    /**
     * The type View holder.
     */
    public static class ViewHolder {

        /**
         * The Flag new.
         */
        APImageView flagNew;
        /**
         * The Emoi icon.
         */
        APImageView emoiIcon;
        /**
         * The Emoi name.
         */
        APTextView emoiName;
        /**
         * The Emoi desc.
         */
        APTextView emoiDesc;
        /**
         * The Emoi download desc.
         */
        View emoiDownloadDesc;
        /**
         * The Emotion download finish.
         */
        View emotionDownloadFinish;
        /**
         * The Emotion download btn.
         */
        APButton emotionDownloadBtn;

        /**
         * The Emoi download progress status.
         */
        View emoiDownloadProgressStatus;
        /**
         * The Emoi download progress.
         */
        APProgressBar emoiDownloadProgress;
    }

    /**
     * Broadcasts the install message, which carries only the package id under "packageId"; the
     * status argument is not put into it.
     */
    private void notifyDownloadStatus(String packageId, DownloadStatus downloadStatus) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("packageId", packageId);
        //通知安装
        HandlerMessage message = new HandlerMessage("com.alipay.emotion.message.install", hashMap);
        MessageUtil.sendMessage(message);
    }

    /**
     * 更新本地安装的列表
     *
     * @param list the locally cached package list
     */
    public void updateCachePackageList(List<EmoiPackageModel> list) {
        // Only the reference is replaced. Rows show the new installed state after the caller
        // triggers notifyDataSetChanged.
        localCachePackageList = list;
    }

}
