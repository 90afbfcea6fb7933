/*
 * Shows a full-screen, swipeable preview of one post's photos, built from Intent extras, with the
 * author, the text, a page counter, like and comment controls, and a save button. onCreate parses
 * the extras into a PreviewInfo, falling back from the tagged imagesInfo to a plain picList. It
 * then wires the views and listeners and fills PhotoPagerAdapter with the photo list before
 * attaching it to the ViewPager. The extras Bundle also serves as mutable state: liking writes
 * "praised" and "praiseCount" back into it, so later reads by isPraised and the counter see the
 * new values. The tagsVisible flag is shared by the tap handler, which fades the bars, and the
 * page-change listener, which applies it to each newly shown page.
 */
package com.lorrezo.android.component.photo.actvitiy;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.alipay.android.phone.o2o.common.widget.O2OCircleImageView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.kbcomment.common.service.rpc.request.interaction.InteractionActRpcReq;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.component.content.notification.ContentMessageHelper;
import com.lorrezo.android.component.content.notification.message.ContentRefreshMessage;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.model.ImageInfo;
import com.lorrezo.android.component.photo.model.PhotoTagInfo;
import com.lorrezo.android.component.photo.model.PreviewInfo;
import com.lorrezo.android.component.photo.model.Tag;
import com.alipay.android.phone.o2o.comment.personal.model.CommentInteractionModel;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.component.photo.utils.PathUtils;
import com.lorrezo.android.component.photo.utils.PhotoUtil;
import com.lorrezo.android.component.photo.view.edit.PhotoTagWrapView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 预览信息通过 Intent 的 extras 传入：
 * imagesInfo（ImageInfo 的 json 数组，extend 中的 "tagArrays" 为打标数据的 json）或 picList（图片地址的 json 数组），
 * 以及 contentId、authorName、logoUrl、content、praised、imageIndex、praiseCount、replyCount、
 * jumpUrl、authorJumpUrl、replyUrl、type、userId。
 */
public class PhotoPreviewActivity extends O2oBaseActivity {
    public static final String SHOWTYPE_LIFECIRCLE = "";
    public static final String SHOWTYPE_COMMENT = "comment";
    ViewPager photoViewPager;
    PhotoPagerAdapter pagerAdapter;
    RelativeLayout titleBar;
    LinearLayout bottomContainer;
    ImageView likeIcon;
    TextView likeCountText;
    TextView pageIndexText;
    PreviewInfo previewInfo;
    String userId;
    Bundle intentExtras;
    private ImageView downloadButton;
    private ImageView backButton;
    private O2OCircleImageView authorAvatarView;
    private TextView authorNameText;
    private TextView contentText;
    private View likeLayout;
    private TextView commentCountText;
    private final String logTag = "PhotoPreviewActivity";
    /**
     * Reported as "showtype" by getExtParam. Within this class it is only assigned here, so it
     * stays SHOWTYPE_COMMENT.
     */
    private String showType = SHOWTYPE_COMMENT;

    /**
     * 更新赞数量，顺带操作UI显示
     */
    private int updatePraiseCount(Bundle bundle, boolean targetState) {
        // A blank count while liking becomes 1. A count of "1" while unliking removes the key and
        // shows the "点赞" label instead of 0. Any other count is parsed and moved up or down by
        // one, so "7" with targetState false becomes 6. Each of these writes its result back into
        // the bundle, so the next call starts from it. If parsing fails, as with a missing count
        // while unliking, the text and bundle are left unchanged and 0 is returned.
        String count = bundle.getString("praiseCount");
        int newCount = 0;
        try {
            if (StringUtils.isBlank(count) && targetState) {
                newCount = 1;
                likeCountText.setText("" + newCount);
                likeCountText.setTextColor(Color.parseColor("#FF5900"));
                bundle.putString("praiseCount", "" + newCount);
            } else if (StringUtils.equals("1", count) && !targetState) {
                likeCountText.setText("点赞");
                likeCountText.setTextColor(Color.parseColor("#FFFFFF"));
                bundle.remove("praiseCount");
            } else {
                newCount = Integer.parseInt(count);
                if (targetState) {
                    newCount++;
                    count = "" + newCount;
                } else {
                    newCount--;
                    count = "" + newCount;
                }
                bundle.putString("praiseCount", count);
                likeCountText.setTextColor(targetState ? Color.parseColor("#FF5900") : Color.parseColor("#FFFFFF"));
                likeCountText.setText(count);
            }
        } catch (Exception e) {
            LogCatLog.d(logTag, "转化出错，" + count);
            newCount = 0;
        }
        return newCount;
    }

    /**
     * @param type  类型 1 点赞  2  评论
     */
    private static String formatCountText(String count, String type) {
        // The type's label is replaced only by a positive, parsable count. A blank, zero, negative
        // or non-numeric count keeps the label, and an unknown type with no count gives "".
        String countText = ""; // 如果无数量，那么显示文字"点赞"/"评论"
        if (StringUtils.equals(type, "1")) {
            countText = "点赞";
        } else if (StringUtils.equals(type, "2")) {
            countText = "评论";
        }
        if (!StringUtils.isBlank(count)) {
            try {
                int countNumber = Integer.valueOf(count);
                if (countNumber > 999499) {
                    countText = "99万+";
                } else if (countNumber > 9999) {
                    // Example: 12345 becomes 1.2345 and is formatted by ".0万" as "1.2万". A count
                    // of 5 stays "5", and anything above 999499 shows "99万+".
                    DecimalFormat decimalFormat = new DecimalFormat(".0万");
                    countText = decimalFormat.format((double) countNumber / 10000d);
                } else if (countNumber > 0) {
                    countText = String.valueOf(count);
                }
            } catch (NumberFormatException e) {
            }
        }
        return countText;

    }

    final boolean isPraised() {
        boolean isPraised;
        // "praised" may arrive from the caller as a String, or as a Boolean once updateLikeState
        // has stored one, so both types are handled. A String counts only if it equals "true"
        // ignoring case; any other or missing value means not liked.
        Object praiseObject = intentExtras.get("praised");
        if (praiseObject instanceof String) {
            isPraised = "true".equalsIgnoreCase((String) praiseObject);
        } else if (praiseObject instanceof Boolean) {
            isPraised = (Boolean) praiseObject;
        } else {
            isPraised = false;
        }
        return isPraised;
    }

    /**
     * 发送点赞/取消点赞请求，只对内容和评论生效
     */
    void sendPraiseRequest() {
        // Other types do nothing here, so the like button has no effect for them. The request asks
        // for DEL when the item is already liked and ADD otherwise.
        String type = intentExtras.getString("type");
        if (StringUtils.equals(type, "CONTENT") || StringUtils.equals(type, "COMMENT")) {
            // The state is read once, so the action sent and the state applied on success always
            // match.
            final boolean wasPraised = isPraised();
            InteractionActRpcReq req = new InteractionActRpcReq();
            req.interactionType = "PRAISE";
            req.principalType = intentExtras.getString("type");
            req.principalId = intentExtras.getString("contentId");
            req.sceneCode = "KBC";
            req.action = wasPraised ? "DEL" : "ADD";
            CommentInteractionModel model = new CommentInteractionModel(req);
            // RpcExecutor takes an Activity, and the like text view's context is this activity.
            RpcExecutor executor = new RpcExecutor(model, (Activity) likeCountText.getContext());
            executor.setListener(new RpcExecutor.OnRpcRunnerListener() {
                @Override
                public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean fromCache) {
                    // Only a successful response changes the icon, counter and extras; the empty
                    // onFailed and onGwException callbacks change nothing here.
                    updateLikeState(!wasPraised);
                }

                @Override
                public void onFailed(RpcExecutor rpcExecutor, String bizCode, String bizMsg, boolean fromCache) {
                }

                @Override
                public void onGwException(RpcExecutor rpcExecutor, int errCode, String errMsg) {
                }
            });
            executor.run();
        }
    }

    /**
     * 点赞状态变化后更新界面，并通知内容刷新
     */
    void updateLikeState(boolean isLike) {
        // Stored first, as a Boolean that isPraised accepts, so the next tap reads the new state.
        intentExtras.putBoolean("praised", isLike);
        likeIcon.setImageResource(isLike ? R.drawable.photo_preview_liked_icon : R.drawable.photo_preview_unlike_icon);
        // updatePraiseCount also rewrites "praiseCount" in the extras, along with the counter text
        // and its color.
        int praiseCount = updatePraiseCount(intentExtras, isLike);
        if (isLike) {
            // When liking, the icon grows to twice its size and back over 500 ms.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 2.0F, 1.0F);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 2.0F, 1.0F);
            ObjectAnimator.ofPropertyValuesHolder(likeIcon, scaleX, scaleY).setDuration(500L).start();
        }
        // Listeners for content messages receive the content id, the type, the new like state and
        // the count returned above, which is 0 if it could not be parsed.
        ContentRefreshMessage message = new ContentRefreshMessage();
        message.contentId = intentExtras.getString("contentId");
        message.operateType = "like";
        message.contentType = intentExtras.getString("type");
        message.oprCount = praiseCount;
        message.isLike = isLike;
        ContentMessageHelper.postContentMessage(message, true);
    }

    @Override
    public HashMap<String, String> getExtParam() {
        // Extra page parameters, reported together with the page's SPM id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("showtype", showType);
        return hashMap;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b7472";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_photo_preview);
        /**
         * 解析intent里面的数据，
         */
        Intent intent = getIntent();
        // Every read below requires non-null extras. When there are none, previewInfo stays null,
        // and both the like and comment wiring and the final data binding are skipped.
        if (intent != null) {
            intentExtras = intent.getExtras();
            if (intentExtras != null) {
                previewInfo = new PreviewInfo();
                /**
                 * 1.imagesInfo 为json数组格式的数据，比如：[{"url":"123"},{"url":"456"}]。
                 * 这里只用到了两个字段，url和extend(包装了打标数据)。
                 */
                if (StringUtils.isNotEmpty(intentExtras.getString("imagesInfo"))) {
                    List<ImageInfo> list = JSONArray.parseArray(intentExtras.getString("imagesInfo"), ImageInfo.class);
                    List<PhotoTagInfo> datas = new ArrayList<>();
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            PhotoTagInfo photoTagInfo;
                            ImageInfo data = list.get(i);
                            if (data.extend != null && data.extend.containsKey("tagArrays")) {
                                if (StringUtils.isNotEmpty(data.extend.get("tagArrays"))) {
                                    // Backslashes are stripped from the tag JSON before parsing,
                                    // so text with escaped quotes parses as plain JSON. A photo
                                    // with no tagArrays, or an empty one, gets a null tag list.
                                    List<Tag> tagArrays = JSONArray.parseArray(data.extend.get("tagArrays").replaceAll("\\\\", ""), Tag.class);
                                    photoTagInfo = new PhotoTagInfo(data.url, tagArrays);
                                } else {
                                    photoTagInfo = new PhotoTagInfo(data.url, null);
                                }
                            } else {
                                photoTagInfo = new PhotoTagInfo(data.url, null);
                            }
                            datas.add(photoTagInfo);
                        }
                    }
                    previewInfo.setPhotoTagInfoList(datas);
                }
                // picList is used only when imagesInfo gave no photos, and each of its URLs
                // becomes an untagged entry.
                if (previewInfo.getPhotoTagInfoList() == null || previewInfo.getPhotoTagInfoList().size() == 0) {
                    if (StringUtils.isNotEmpty(intentExtras.getString("picList"))) {
                        List<String> list = JSONArray.parseArray(intentExtras.getString("picList"), String.class);
                        List<PhotoTagInfo> datas;
                        datas = new ArrayList<>();
                        if (list != null && list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                PhotoTagInfo photoTagInfo;
                                String data = list.get(i);
                                photoTagInfo = new PhotoTagInfo(data, null);
                                datas.add(photoTagInfo);
                            }
                        }
                        previewInfo.setPhotoTagInfoList(datas);
                        if (previewInfo.getPhotoTagInfoList() == null || previewInfo.getPhotoTagInfoList().size() == 0) {
                            // finish only asks the activity to close, so the rest of onCreate
                            // still runs with the empty list. Any imageIndex is then clamped to 0.
                            finish();
                        }
                    } else {
                        finish();
                    }
                }

                if (StringUtils.isNotEmpty(intentExtras.getString("logoUrl"))) {
                    previewInfo.setAuthorAvatar(intentExtras.getString("logoUrl"));
                }
                if (StringUtils.isNotEmpty(intentExtras.getString("authorName"))) {
                    String decoder = intentExtras.getString("authorName");
                    decoder = decoder.replaceAll("%", "%25").replace("+", "%2B");
                    previewInfo.setAuthorName(UrlCoderHelper.decoderUtf8(decoder));
                }
                if (StringUtils.isNotEmpty(intentExtras.getString("content"))) {
                    String decoder = intentExtras.getString("content");
                    decoder = decoder.replaceAll("%", "%25").replace("+", "%2B");
                    previewInfo.setContent(UrlCoderHelper.decoderUtf8(decoder));
                }
                if (StringUtils.isNotEmpty(intentExtras.getString("jumpUrl"))) {
                    previewInfo.setDetailJumpUrl(intentExtras.getString("jumpUrl"));
                }
                if (StringUtils.isNotEmpty(intentExtras.getString("authorJumpUrl"))) {
                    previewInfo.setPersonalJumpUrl(intentExtras.getString("authorJumpUrl"));
                }
                // imageIndex may be a String or an Integer. Any other type gives 0. The value is
                // then kept between 0 and the last index of the list.
                if (intentExtras.get("imageIndex") != null) {
                    int index;
                    if (intentExtras.get("imageIndex") instanceof String) {
                        index = Integer.parseInt(intentExtras.getString("imageIndex"));
                    } else if (intentExtras.get("imageIndex") instanceof Integer) {
                        index = intentExtras.getInt("imageIndex");
                    } else {
                        index = 0;
                    }
                    if (index < 0) {
                        index = 0;
                    } else if (index >= previewInfo.getPhotoTagInfoList().size()) {
                        index = Math.max(0, previewInfo.getPhotoTagInfoList().size() - 1);
                    }
                    previewInfo.setCurrentIndex(index);
                }
                // userId is used only as the "userid" parameter logged when the author name is
                // clicked.
                if (StringUtils.isNotEmpty(intentExtras.getString("userId"))) {
                    userId = intentExtras.getString("userId");
                }
            }
        }
        /**
         * 2.找到相应的控件
         */
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        pageIndexText = (TextView) findViewById(R.id.tv_index);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        backButton = (ImageView) findViewById(R.id.iv_back);
        photoViewPager = (ViewPager) findViewById(R.id.vp_base_app);
        authorAvatarView = (O2OCircleImageView) findViewById(R.id.ociv_author_avatar);
        authorNameText = (TextView) findViewById(R.id.tv_author_name);
        contentText = (TextView) findViewById(R.id.tv_content);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);

        likeIcon = (ImageView) findViewById(R.id.like_icon);
        likeCountText = (TextView) findViewById(R.id.like_text);
        commentCountText = (TextView) findViewById(R.id.comment_view);
        likeLayout = findViewById(R.id.like_layout);
        // Keeps up to nine pages on each side of the current one attached. Their cached views,
        // which getViewByPosition returns, therefore stay available for nearby pages.
        photoViewPager.setOffscreenPageLimit(9);
        pagerAdapter = new PhotoPagerAdapter(this);
        if (intentExtras != null) {
            // follow_action_wrap is shown only when the extras give a content id.
            if (!TextUtils.isEmpty(intentExtras.getString("contentId"))) {
                findViewById(R.id.follow_action_wrap).setVisibility(View.VISIBLE);
            }

            // Example: a praiseCount of "0" or none shows "点赞", and "15000" shows "1.5万".
            likeCountText.setText(formatCountText(intentExtras.getString("praiseCount"), "1"));
            likeCountText.setTextColor(isPraised() ? Color.parseColor("#FF5900") : Color.parseColor("#FFFFFF"));
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPraiseRequest();
                }
            });

            likeIcon.setImageResource(isPraised() ? R.drawable.photo_preview_liked_icon : R.drawable.photo_preview_unlike_icon);
            commentCountText.setText(formatCountText(intentExtras.getString("replyCount"), "2"));
            commentCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that come in too quickly after the last one are ignored.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    String pageUrl = intentExtras.getString("replyUrl");
                    // Without a reply URL, the preview closes and posts a "toReply" content
                    // message carrying the content id and type. Otherwise the URL is opened and
                    // the preview stays open.
                    if (TextUtils.isEmpty(pageUrl)) {
                        finish();
                        ContentRefreshMessage message = new ContentRefreshMessage();
                        message.contentId = intentExtras.getString("contentId");
                        message.operateType = "toReply";
                        message.contentType = intentExtras.getString("type");
                        ContentMessageHelper.postContentMessage(message, true);
                    } else {
                        AlipayUtils.executeUrl(pageUrl);
                    }
                }
            });
        }
        // 退出
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing previewInfo makes the page listener and the click handlers that check
                // it do nothing while the activity closes.
                previewInfo = null;
                finish();
            }
        });

        /**
         * 3.添加监听器，监听页码变化，实现翻页时的改变
         */
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageIndexText != null && previewInfo != null) {
                    // Positions start at zero, so position 2 of 5 photos shows "3/5".
                    pageIndexText.setText(position + 1 + "/" + previewInfo.getPhotoTagInfoList().size());
                }

                /**
                 * 按当前的显示状态复原该页的打标信息
                 */
                if (pagerAdapter.getViewByPosition(position) != null) {
                    pagerAdapter.getViewByPosition(position).toggleDragTagView(false, tagsVisible);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        /**
         * 4.添加监听器，监听点击事件，如果触碰了图片，那么隐藏/显示两个条（bottomContainer，titleBar）
         */
        pagerAdapter.setOnSubviewClickListenner(new PhotoPagerAdapter.OnSubViewClickListener() {
            @Override
            public void onClick(int position) {
                // A tap on any photo fades the title bar and bottom bar in or out over 200 ms, and
                // the current page's tags follow. The shared flag is flipped last, so afterwards
                // it equals targetState.
                boolean targetState = !tagsVisible;
                if (targetState) {
                    titleBar.animate().alpha(1).setDuration(200).start();
                    bottomContainer.animate().alpha(1).setDuration(200).start();
                } else {
                    titleBar.animate().alpha(0).setDuration(200).start();
                    bottomContainer.animate().alpha(0).setDuration(200).start();
                }
                if (pagerAdapter != null && pagerAdapter.getCount() != 0) {
                    pagerAdapter.getViewByPosition(photoViewPager.getCurrentItem()).toggleDragTagView(true, targetState);
                }
                tagsVisible = !tagsVisible;


            }
        });

        /**
         * 5.为头像和名称设置点击事件
         */
        authorAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        authorNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> extMap = new HashMap<>();
                // The click is logged with the userid extra, which is null when the extras gave
                // none. The author page opens only when a personal jump URL was given.
                extMap.put("userid", userId);
                SpmMonitorWrap.behaviorClick(PhotoPreviewActivity.this, "a13.b7472.c17996.d32407", extMap);
                if (previewInfo != null && StringUtils.isNotEmpty(previewInfo.getPersonalJumpUrl())) {
                    AlipayUtils.executeUrl(previewInfo.getPersonalJumpUrl());
                }
            }
        });

        /**
         * 点击内容跳转到详情
         */
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged either way, but the detail page opens only when a jump URL
                // was given.
                SpmMonitorWrap.behaviorClick(PhotoPreviewActivity.this, "a13.b7472.c17996.d32408");
                if (previewInfo != null && StringUtils.isNotEmpty(previewInfo.getDetailJumpUrl())) {
                    AlipayUtils.executeUrl(previewInfo.getDetailJumpUrl());
                }
            }
        });


        /**
         * 保存当前图片
         */
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (previewInfo != null) {
                    // Saves the photo at the pager's current position, passing the drawable shown
                    // in that page's photo view, or null when the view has none. A false result is
                    // reported as a failed save, and success shows a toast.
                    int currentItem = photoViewPager.getCurrentItem();
                    Photo photo = new Photo(previewInfo.getPhotoTagInfoList().get(currentItem).getPhotoPath());
                    if (!PhotoUtil.savePhoto(photo, PathUtils.getDefaultPhotoFolder(), (pagerAdapter.getViewByPosition(currentItem)).getPhotoView() == null ? null : (pagerAdapter.getViewByPosition(currentItem)).getPhotoView().getDrawable())) {
                        PhotoUtil.reportSaveFailed();
                    } else {
                        AUToast.makeToast(PhotoPreviewActivity.this, 0, "保存成功", 0).show();
                    }
                }
            }
        });

        /**
         * 6.为数据赋值
         */
        if (previewInfo != null) {
            /**
             * 加载头像和名称
             */
            ImageBrowserHelper.getInstance().bindImage(authorAvatarView, previewInfo.getAuthorAvatar(), R.drawable.default_avatar, CommonUtils.dp2Px(50), CommonUtils.dp2Px(50), "O2O_PHOTO_PREVIEW", null);

            // An empty author name shows "匿名用户", and the content view is removed from the layout
            // when there is no content.
            if (StringUtils.isEmpty(previewInfo.getAuthorName())) {
                authorNameText.setText("匿名用户");
            } else {
                authorNameText.setText(previewInfo.getAuthorName());
            }
            if (StringUtils.isNotEmpty(previewInfo.getContent())) {
                contentText.setText(previewInfo.getContent());
            } else {
                contentText.setVisibility(View.GONE);
            }

            // The counter starts from the clamped index, so index 0 of 4 photos shows "1/4".
            pageIndexText.setText(previewInfo.getCurrentIndex() + 1 + "/" + previewInfo.getPhotoTagInfoList().size());
            // Photos are added before setAdapter so the pager sees the full count when it
            // attaches, and setCurrentItem then moves to the start index.
            pagerAdapter.addPhotos(previewInfo.getPhotoTagInfoList());
            photoViewPager.setAdapter(pagerAdapter);
            photoViewPager.setCurrentItem(previewInfo.getCurrentIndex());
        }
    }

    /**
     * Shared by the tap handler and the page-change listener. It starts true, so the first tap
     * hides the bars and tags.
     */
    private boolean tagsVisible = true;

    /**
     * Builds one PhotoTagWrapView per page on demand and caches it by position in viewsByPosition.
     * The activity reads that cache through getViewByPosition to toggle tags and save photos. The
     * page view itself serves as the page key. A view leaves the cache when the pager destroys its
     * page, so lookups for pages outside the kept range return null.
     */
    static class PhotoPagerAdapter extends PagerAdapter {

        private List<PhotoTagInfo> photos = new ArrayList<PhotoTagInfo>();
        private Context context;
        /**
         * Keyed by the position as a string, and it holds only pages that are currently
         * instantiated.
         */
        private Map<String, PhotoTagWrapView> viewsByPosition = new HashMap<String, PhotoTagWrapView>();
        /**
         * Set by the activity; each photo tap is passed to it with that page's position.
         */
        OnSubViewClickListener subviewClickListener;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
        }

        public void addPhotos(List<PhotoTagInfo> datas) {
            // Appends to the existing photos; null or empty input is ignored.
            if (datas != null && !datas.isEmpty()) {
                photos.addAll(datas);
            }
        }

        public void clear() {
            // Clears only the photo list; cached views stay in viewsByPosition.
            photos.clear();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof PhotoTagWrapView) {
                PhotoTagWrapView view = (PhotoTagWrapView) object;
                // The photo drawable is released before the view is detached. Dropping the cache
                // entry makes getViewByPosition return null for this page.
                view.getPhotoView().safeRemoveDrawable();
                container.removeView(view);
                viewsByPosition.remove(String.valueOf(position));
            }
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        public PhotoTagInfo getItemData(int index) {
            // An out-of-range index gives null instead of throwing.
            if (index >= 0 && index < photos.size()) {
                return photos.get(index);
            } else {
                return null;
            }
        }

        public OnSubViewClickListener getOnSubviewClickListenner() {
            return subviewClickListener;
        }

        public PhotoTagWrapView getViewByPosition(int position) {
            return viewsByPosition.get(String.valueOf(position));
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A cached view for this position is returned as it is, without being added to the
            // container again.
            PhotoTagWrapView frameLayout = viewsByPosition.get(String.valueOf(position));
            if (frameLayout == null) {
                frameLayout = new PhotoTagWrapView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                frameLayout.setLayoutParams(layoutParams);
                container.addView(frameLayout);
                // Zoom is turned off for photos that have tags; untagged photos keep the view's
                // default zoom.
                if (photos.get(position).getTagInfos() == null || photos.get(position).getTagInfos().size() == 0) {

                } else {
                    frameLayout.getPhotoView().setZoomable(false);
                }
                frameLayout.getPhotoView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The position reported is the one captured when this page was built. Taps
                        // before a listener is set are ignored.
                        if (subviewClickListener != null) {
                            subviewClickListener.onClick(position);
                        }
                    }
                });
                frameLayout.setTagInfos(photos.get(position).getTagInfos());

                // Loads the photo with the default placeholder, -1 for both sizes, and the
                // watermark from WaterMarkManager.
                ImageHelper.loadPhotoWithMarker(frameLayout.getPhotoView(), photos.get(position).getPhotoPath(), context.getResources().getDrawable(R.drawable.default_photo), -1, -1, WaterMarkManager.getInstance().getPhotoMark(), true);
                viewsByPosition.put(String.valueOf(position), frameLayout);
            }
            return frameLayout;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so comparing by identity is
            // enough.
            return arg0 == arg1;
        }

        public void setOnSubviewClickListenner(OnSubViewClickListener listenner) {
            this.subviewClickListener = listenner;

        }

        public interface OnSubViewClickListener {
            void onClick(int position);
        }
    }
}
