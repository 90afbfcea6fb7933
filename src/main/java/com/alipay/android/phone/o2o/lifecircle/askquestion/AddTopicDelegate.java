/*
 * Drives the topic-picking view for asking a question. initWidget looks up and wires the title
 * bar, a horizontal row of selected topics, the search box with its result list, the hot-topic
 * flow layout and the empty view. bindData then subscribes to AskSuccessMessage and hooks
 * SelectTopicAdapter's callbacks, so selection changes from hot topics, search results or the
 * initial list all pass through that adapter and refresh the row layout, hot-topic colours,
 * publish button and title. It needs initWidget's views and adapter to exist first. The setters
 * and showErrorView are fed from outside, and onDestroy drops the views and unsubscribes.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.lifecircle.askquestion.adapter.AskSearchAdapter;
import com.alipay.android.phone.o2o.lifecircle.askquestion.adapter.SelectTopicAdapter;
import com.alipay.android.phone.o2o.lifecircle.askquestion.anim.AskAnimActivity;
import com.alipay.android.phone.o2o.lifecircle.askquestion.message.AskSuccessMessage;
import com.alipay.android.phone.o2o.lifecircle.askquestion.model.TopicModel;
import com.alipay.android.phone.o2o.lifecircle.askquestion.utils.AskQuestionUtils;
import com.alipay.android.phone.o2o.lifecircle.askquestion.widget.AskTopicFlowLayout;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提问选择话题页
 */
public class AddTopicDelegate extends AppDelegate implements IRouteCallback<BaseRouteMessage> {
    private AUTitleBar titleBar;
    APEditText searchInput;
    private View searchClear;
    AskTopicFlowLayout hotTopicLayout;
    RecyclerView selectTopicList;//根部提问框已选话题
    SelectTopicAdapter selectTopicAdapter;//已选话题适配器
    private AskSearchAdapter searchAdapter;
    RecyclerView searchTopicList;//搜索框下面搜索话题内容
    private LinearLayout searchWrap;
    private View hotTagWrap;
    private View selectLine;//选中框外面被选中的话题之间分割线
    private View emptyView;//空的时候显示的view
    private TextView emptyViewTitle;//空白显示的提示语

    @Override
    public void create(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the root's layout_ attributes are not applied until the
        // framework attaches rootView.
        rootView = layoutInflater.inflate(getRootLayoutId(), null, false);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.ask_question_topic_layout;
    }

    @Override
    public void initWidget() {
        //标题栏
        titleBar = (AUTitleBar) get(R.id.title_bar);
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-click guard drops rapid repeat taps, so only one dialog or finish
                // happens per burst.
                if(!CommonUtils.isFastClick()){
                    // With at least one topic selected, leaving asks for confirmation and only the
                    // positive button finishes; with none it finishes at once. The click is logged
                    // at 137 in both cases, before any dialog answer.
                    if(selectTopicAdapter.getItemCount() > 0){
                        APNoticePopDialog dialog = new APNoticePopDialog(getContext(), null, getContext().getString(R.string.ask_dialog_topic_title), getContext().getString(R.string.ask_dialog_topic_btn), getContext().getString(R.string.ask_dialog_cancel));
                        dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                getContext().finish();
                            }
                        });
                        dialog.show();
                    }else{
                        getContext().finish();
                    }
                    SpmMonitorWrap.behaviorClick(getContext(), "a13.b2164.c4799.d7519");
                }
            }
        });
        SpmMonitorWrap.setViewSpmTag("a13.b2164.c4799.d7519", titleBar.getBackButton());
        titleBar.setRightButtonText(getContext().getString(R.string.ask_release_btn));
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        SpmMonitorWrap.setViewSpmTag("a13.b2164.c4799.d7518", titleBar.getRightButton());//设置spm
        // Caps the title at screen width minus 150dp so the changing tip text leaves room for the
        // back and publish buttons.
        int titleMaxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(150f);
        titleBar.getTitleText().setMaxWidth(titleMaxWidth);
        hotTagWrap =  get(R.id.hot_tag_wrap);
        hotTopicLayout = (AskTopicFlowLayout)get(R.id.hot_tag);

        //选中母版
        selectTopicList = (RecyclerView)get(R.id.select_topic_list);
        LinearLayoutManager selectTopicManager = new LinearLayoutManager(getContext());
        selectTopicManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Anchors the horizontal row to its end edge, so when chips overflow the most recently
        // laid-out end stays in view.
        selectTopicManager.setStackFromEnd(true);
        selectTopicList.setLayoutManager(selectTopicManager);
        selectTopicAdapter = new SelectTopicAdapter(getContext());
        selectTopicList.setAdapter(selectTopicAdapter);

        View searchLine = get(R.id.search_bar);
        // Rounded light-grey background for the search bar, built in code with a 2dp corner
        // radius.
        searchLine.setBackgroundDrawable(CommonShape.build().setColor(0xFFEFEFEF).setRadius(CommonUtils.dp2Px(2f)).show());
        //搜索栏
        searchInput = (APEditText)get(R.id.select_input);
        SpmMonitorWrap.setViewSpmTag("a13.b2164.c4796.d7516", searchInput);//设置spm位
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmMonitorWrap.behaviorClick(getContext(), "a13.b2164.c4796.d7516");//输入框击点
            }
        });
        searchClear = get(R.id.select_clear);
        searchClear.setVisibility(View.GONE);
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing resets the whole search state: empty text, hidden result list and empty
                // view, and no adapter rows left over from the last query.
                searchInput.setText("");
                searchInput.setFocusable(true);
                searchTopicList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchAdapter.clearData();

                Activity activity = getContext();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // showSoftInput is ignored when the field does not hold focus, so the forced
                    // toggle follows to make the keyboard appear.
                    imm.showSoftInput(searchInput, 0);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);//强制显示软键盘
                }
            }
        });
        //搜索列表
        searchTopicList = (RecyclerView) get(R.id.search_topic_list);//选中框外面的话题列表
        searchTopicList.setVisibility(View.GONE);
        LinearLayoutManager searchTopicManager = new LinearLayoutManager(getContext());
        searchTopicManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchTopicList.setLayoutManager(searchTopicManager);
        searchAdapter = new AskSearchAdapter(getContext());
        searchTopicList.setAdapter(searchAdapter);
        get(R.id.main_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Activity activity = getContext();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                return false;
            }
        });
        searchWrap = (LinearLayout)get(R.id.search_wrap);
        selectLine = get(R.id.select_line);

        //补零
        emptyView = get(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        emptyViewTitle = (TextView) get(R.id.empty_view_title);

        // Starts with the title progress bar stopped.
        setTitleBar(false);
    }

    /**
     * Picks the tip from the selected count: 0 gives tips_1, 1 to 4 gives tips_2, and 5 or more
     * gives tips_3. For example, 3 selected shows tips_2.
     */
    private void updateTitleText(int size){
        if(size==0){
            titleBar.setTitleText(getContext().getString(R.string.ask_title_tips_1));
        }else if(size>0&&size<5){
            titleBar.setTitleText(getContext().getString(R.string.ask_title_tips_2));
        }else{
            titleBar.setTitleText(getContext().getString(R.string.ask_title_tips_3));
        }
    }

    /**
     * Chooses between one line and two lines by comparing the selected row's width with screen
     * width minus 145dp. After a removal (showLine false) it first subtracts 16dp, the right
     * padding the two-line mode adds. On a 1080px screen where 145dp is 435px, the limit is 645px:
     * a 700px row stacks vertically with a full-width 1px grey divider, a 300px row sits beside
     * the search box with a 1x1 white divider, and a width of 0 or less hides the row and leaves
     * the orientation unchanged.
     */
    private void updateSelectLayout(boolean showLine){
        //判断列表宽度，超过一行则换行布局
        int listWidth = CommonUtils.getViewWidth(selectTopicList);
        if(!showLine){
            listWidth -= CommonUtils.dp2Px(16f);
        }
        O2OLog.getInstance().debug("AddTopicDelegate", "选中话题的宽度：" + listWidth);
        if(listWidth > (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(145f))){//超过一行
            searchWrap.setOrientation(LinearLayout.VERTICAL);//竖向
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(CommonUtils.dp2Px(10f), CommonUtils.dp2Px(9f), 0 , CommonUtils.dp2Px(9f));
            selectLine.setLayoutParams(params);
            selectLine.setBackgroundColor(0xFFDDDDDD);
            selectTopicList.setPadding(0, 0, CommonUtils.dp2Px(16f), 0);
            selectTopicList.setVisibility(View.VISIBLE);//展示list
        }else if(listWidth<=0){
            selectTopicList.setVisibility(View.GONE);//隐藏list
        }else{
            selectTopicList.setVisibility(View.VISIBLE);//展示list
            searchWrap.setOrientation(LinearLayout.HORIZONTAL);//横向
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 1);
            params.setMargins(0, 0, 0, 0);
            selectLine.setLayoutParams(params);
            selectLine.setBackgroundColor(0xFFFFFFFF);
            selectTopicList.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Publish is enabled exactly when at least one topic is selected. The check skips the call
     * once onDestroy has nulled titleBar.
     */
    final void updateRightButton(int size){
        if(titleBar != null && titleBar.getRightButton() != null){//titlebar右侧文字按钮
            if(size == 0){//没有选中的话题，按钮置灰
                titleBar.setRightButtonEnabled(false);
            }else{//选中话题按钮显示
                titleBar.setRightButtonEnabled(true);
            }
        }
    }

    public void bindData() {
        // Subscription paired with the unSubscribe in onDestroy. onRouteMessage uses it to close
        // the page after a successful post.
        RouteManager.getInstance().subscribe(AskSuccessMessage.class, this);

        //选中样式调整
        updateTitleText(0);
        // Each selection change runs the same sequence: re-layout the row, update the hot-topic
        // chip, then the button and title from the size of the list the adapter passes in.
        selectTopicAdapter.setCallBack(new SelectTopicAdapter.CallBack() {
            @Override
            public void addItem(TopicModel topicModel, List<TopicModel> data) {
                updateSelectLayout(true);
                hotTopicLayout.addItemColor(data, topicModel);
                updateRightButton(data.size());
                updateTitleText(data.size());
            }

            @Override
            public void delItem(TopicModel topicModel, List<TopicModel> data) {
                updateSelectLayout(false);
                hotTopicLayout.delItem(data, topicModel);
                updateRightButton(data.size());
                updateTitleText(data.size());
            }

            @Override
            public void onClick(View view, int position) {
                // Tapping a selected chip scrolls the row to bring it into view.
                selectTopicList.smoothScrollToPosition(position);
            }
        });
        // Initial refresh from whatever the adapter already holds, since topics may have been
        // added before the callback existed.
        updateRightButton(selectTopicAdapter.getItemCount());//刷新发布按钮
        updateSelectLayout(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titleBar = null;
        searchInput = null;
        hotTopicLayout = null;
        if(selectTopicList!=null){
            // Scroll listeners are removed before the reference is dropped so none outlive the
            // view.
            selectTopicList.clearOnScrollListeners();
            selectTopicList = null;
        }
        searchWrap = null;
        hotTagWrap = null;
        selectLine = null;
        if(selectTopicAdapter!=null){
            selectTopicAdapter.onDestroy();
        }
        RouteManager.getInstance().unSubscribe(AskSuccessMessage.class, this);
    }

    @Override
    public void onRouteMessage(BaseRouteMessage message) {
        // Messages arriving once the activity is gone or already finishing are dropped.
        if (getContext()==null||getContext().isFinishing()){
            return;
        }
        // 提问成功后
        if (message instanceof AskSuccessMessage){
            // A failed post leaves the page open so the selection can be retried.
            boolean success = ((AskSuccessMessage) message).success;
            if (success){
                //发布成功就关闭此界面
                getContext().finish();
            }
        }
    }

    //获取显示在页面上的所有热门话题，未选中
    public void setHotTopic(List<TopicModel> hot){
        // A null or empty list hides the hot-topic section and the empty view. Otherwise it fills
        // the flow layout and routes its add and delete events into selectTopicAdapter.
        if(hot==null||hot.size()==0){
            hotTagWrap.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }else{
            hotTagWrap.setVisibility(View.VISIBLE);
            this.hotTopicLayout.setData(hot);
            this.hotTopicLayout.setCallBack(new AskTopicFlowLayout.CallBack() {
                @Override
                public void add(TextView textView, TopicModel topicModel) {
                    // Selection state lives in selectTopicAdapter. Its CallBack, registered in
                    // bindData, is where colours, button and title get refreshed. The click is
                    // logged as d7522 with the topic id and name.
                    selectTopicAdapter.addItem(topicModel);

                    //记录日志
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("topic_id", topicModel.contentId);
                    params.put("topic_name", topicModel.title);
                    SpmMonitorWrap.logAutoStageClick(findViewById(R.id.activity_bar_center_layout), SpmMonitorWrap.getPageSpmId(getContext()),"c4799","d7522", params);
                }

                // The flow layout only adds; a hot topic leaves the selection from the selected row.
                public void delete(TopicModel topicModel) {
                    // Removal is logged as d7521 with the same topic id and name parameters as an
                    // add.
                    selectTopicAdapter.delItem(topicModel);

                    //记录日志
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("topic_id", topicModel.contentId);
                    params.put("topic_name", topicModel.title);
                    SpmMonitorWrap.logAutoStageClick(findViewById(R.id.activity_bar_center_layout), SpmMonitorWrap.getPageSpmId(getContext()),"c4799","d7521", params);
                }
            });
        }
    }

    //获取跳转页面保存的话题
    public void setInitSelectedTopic(List<TopicModel> selected){
        // selected must not be null, because the for-each throws on null. Each topic goes through
        // addItem in list order, like a user pick.
        for(TopicModel topicModel:selected){
            selectTopicAdapter.addItem(topicModel);
        }
    }

    public void setSearchTopic(List<TopicModel> dataList, String searchKey){
        // Results are hidden when the list is null or empty or the key is blank. No empty view is
        // shown here, since error text comes through showErrorView.
        if(dataList==null||dataList.size()==0||TextUtils.isEmpty(searchKey)){
            searchTopicList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            searchTopicList.setVisibility(View.VISIBLE);
            // Marks each result that dataIsSame matches against any selected topic, checking every
            // result against every selected entry. It only ever sets hasOn to true.
            for(TopicModel topicModel:dataList){
                for(TopicModel selected:selectTopicAdapter.getData()){
                    if(AskQuestionUtils.dataIsSame(topicModel, selected)){
                        topicModel.hasOn=true;
                    }
                }
            }
            // Rows are rebound and redrawn, then the callback is replaced on every search so picks
            // from the list feed the same adapter as hot topics.
            searchAdapter.bindData(dataList, searchKey);
            searchAdapter.notifyDataSetChanged();
            searchAdapter.setCallBack(new AskSearchAdapter.CallBack() {
                @Override
                public void addItem(TopicModel topicModel) {
                    selectTopicAdapter.addItem(topicModel);
                }

                public void delete(TopicModel topicModel) {
                    selectTopicAdapter.delItem(topicModel);
                }
            });
        }
    }

    public View getSearchClear() {
        return searchClear;
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    public List<TopicModel> getSelectData(){
        return selectTopicAdapter.getData();
    }

    public AUTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * true starts the title progress bar and false stops it. Nothing happens after onDestroy has
     * nulled titleBar.
     */
    public void setTitleBar(boolean loadingTitleBar) {
        if(titleBar!=null){
            if(loadingTitleBar){
                titleBar.startProgressBar();
            }else{
                titleBar.stopProgressBar();
            }
        }

    }

    public void showErrorView(String error){
        // The error only appears while the search box has text. With an empty box the view is left
        // unchanged.
        if(searchInput.getText().length()>0){
            searchTopicList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyViewTitle.setText(error);
        }
    }

    /**
     * Passes city and type as strings, and the list only as its toString text when non-null, then
     * opens AskAnimActivity with a fade transition.
     */
    public void showRadarView(Object list,String city,String type){
        Bundle bundle = new Bundle();
        bundle.putString("city",city);
        bundle.putString("type",type);
        if(list!=null) {
            bundle.putString("list", list.toString());
        }
        Intent intent = new Intent(getContext(), AskAnimActivity.class);
        intent.putExtras(bundle);
        AlipayUtils.startActivity(intent);
        AnimationUtil.fadeInFadeOut(getContext());
    }
}
