package com.alipay.android.phone.personalapp.favorite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteRpcModel;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A voice favorite (type "AUDIO", IntentWork opens it with the item as "favorite_obj"): who saved
 * it, when, and its length; the play control downloads the audio once (DownloadRunnable,
 * AudioDownloadRunnable) and plays it, the progress bar following the play (ProgressTicker);
 * the title bar's menu deletes the item, first from the local database, then on the server.
 */
public class FavoriteVocItemActivity extends BaseActivity implements BaseExecutor.BackgroundListener {

    MyCollectionVO collectionItem;
    FavoriteDbWrapHelper collectionDao;
    MultimediaAudioService audioService;
    APAudioInfo audioInfo;
    View actionButton;
    View playButton;
    private ProgressBar progressBar;
    private RpcService rpcService;
    private PlayListener playListener;
    private ProgressTicker ticker;
    private APPopMenu popMenu;
    private BaseExecutor executor;
    /** The voice's length in milliseconds, from the item's source field (seconds). */
    private long durationMillis;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.favorite_voc_item_activity);
        Intent intent = getIntent();
        if (intent != null) {
            collectionItem = (MyCollectionVO) intent.getSerializableExtra("favorite_obj");
        }
        if (collectionItem == null) {
            finish();
            return;
        }
        rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        collectionDao = new FavoriteDbWrapHelper();
        prepareAudio();

        List<PopMenuItem> items = new ArrayList<PopMenuItem>();
        items.add(new PopMenuItem(getString(R.string.delete_item), R.drawable.delete_item));
        popMenu = new APPopMenu(this, items);
        popMenu.setOnItemClickListener(new PopMenuItemListener(this));
        final APTitleBar titleBar = (APTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.favorite_detail));
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIcon(IconUtils.getTitleIcon_Blue(this, com.alipay.mobile.antui.R.string.iconfont_more));
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popMenu.getPopWindow().isShowing()) {
                    popMenu.getPopWindow().dismiss();
                } else {
                    popMenu.showAsDropDownRight(titleBar.getGenericButton());
                }
            }
        });
        titleBar.getGenericButton().setContentDescription(getString(R.string.more_choices));

        ((TextView) findViewById(R.id.user_id)).setText(collectionItem.objUserName);
        try {
            durationMillis = Long.parseLong(collectionItem.objSource) * 1000;
        } catch (Exception e) {
            durationMillis = 0;
        }
        ((TextView) findViewById(R.id.voc_length)).setText((durationMillis / 1000) + "\"");
        progressBar = (ProgressBar) findViewById(R.id.voc_progress);
        progressBar.setMax(100);
        playButton = findViewById(R.id.play_btn);
        playButton.setContentDescription(getString(R.string.start_play));
        actionButton = findViewById(R.id.voc_ctrl);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });
    }

    /**
     * Stops a play; otherwise plays the voice, downloading it first if it has not been. The
     * control rests for a second so that taps don't pile up.
     */
    private void onActionClick() {
        if (playListener != null && playListener.playing) {
            audioService.stopPlay();
            resetPlayState(this);
            return;
        }
        actionButton.setEnabled(false);
        actionButton.postDelayed(new EnableButtonRunnable(this), 1000);
        if (audioInfo == null) {
            new DownloadRunnable(this).run();
        } else {
            onAudioDownloaded(this);
        }
    }

    boolean isAudioPrepared() {
        return audioService != null;
    }

    void prepareAudio() {
        audioService = (MultimediaAudioService) AlipayUtils.getExtService(MultimediaAudioService.class);
    }

    /** Fetches the voice in the background (AudioDownloadRunnable). */
    static void downloadAudio(FavoriteVocItemActivity activity) {
        BackgroundExecutor.execute(new AudioDownloadRunnable(activity));
    }

    /** The voice is here: it plays, and the progress bar follows. */
    static void onAudioDownloaded(final FavoriteVocItemActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.audioInfo == null) {
                    return;
                }
                activity.playListener = new PlayListener(activity);
                activity.audioService.startPlay(activity.audioInfo, new PlayStateCallback(activity), "Favorite_20000245");
                new PlayStartRunnable(activity.playListener).run();
                if (activity.ticker != null) {
                    activity.ticker.stop();
                }
                activity.ticker = new ProgressTicker(activity);
                BackgroundExecutor.execute(new PositionTickRunnable(activity.ticker));
            }
        });
    }

    /** The play has ended: the control shows play again and the progress is back at the start. */
    static void resetPlayState(final FavoriteVocItemActivity activity) {
        if (activity.ticker != null) {
            activity.ticker.stop();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.playListener != null) {
                    activity.playListener.playing = false;
                }
                activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play));
                activity.playButton.setContentDescription(activity.getString(R.string.start_play));
                activity.progressBar.setProgress(0);
            }
        });
    }

    /** Deletes the item from the local database; the server follows in onBgWorkSuccess. */
    static void deleteItem(FavoriteVocItemActivity activity) {
        activity.executor = WorkExecutorFactory.createExecutor(new FavoriteDeleteDbModel(activity.collectionItem));
        activity.executor.listener = activity;
        activity.executor.execute();
    }

    void updatePlayProgress() {
        if (ticker == null || durationMillis <= 0) {
            return;
        }
        final int percent = (int) Math.min(100, ticker.elapsedMillis * 100 / durationMillis);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onBgWorkFailed(BaseExecutor exec, BaseExecutor.Info info) {
        Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBgWorkSuccess(BaseExecutor exec, BaseExecutor.Info info) {
        AUToast.showToastWithSuper(this, 0, getString(R.string.delete_ok), 0);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (rpcService == null) {
                    onBgWorkFailed(null, null);
                } else {
                    List<MyCollectionVO> list = new ArrayList<MyCollectionVO>();
                    list.add(collectionItem);
                    new FavoriteDeleteRpcModel(rpcService, list, false).submitDelete();
                }
            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        if (ticker != null) {
            ticker.stop();
        }
        if (playListener != null && playListener.playing && audioService != null) {
            audioService.stopPlay();
        }
        super.onDestroy();
    }

    /** Whether the voice plays now. */
    static class PlayListener {
        final FavoriteVocItemActivity activity;
        boolean playing;

        PlayListener(FavoriteVocItemActivity activity) {
            this.activity = activity;
        }
    }

    /** Counts the play's time for the progress bar (PositionTickRunnable) until stopped. */
    static class ProgressTicker {
        final FavoriteVocItemActivity activity;
        volatile boolean stopped;
        long elapsedMillis;

        ProgressTicker(FavoriteVocItemActivity activity) {
            this.activity = activity;
        }

        void stop() {
            stopped = true;
        }
    }
}
