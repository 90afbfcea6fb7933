package com.alipay.android.phone.o2o.comment.personal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.CommentConstants;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyCommentFragment;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyOrderLayoutFragment;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.antui.basic.AUTitleBar;

/**
 * The user's comments in two tabs (routes "myOrderList", "myAllComments" and "myCommentList" of
 * the comment app): the orders still waiting for a comment (DynamicMyOrderLayoutFragment) and
 * the comments written (DynamicMyCommentFragment). "myOrderList" opens the first tab, the others
 * the second. The title's message entry opens the comment messages.
 */
public class AllCommentListActivity extends O2oBaseFragmentActivity {
    private static final String TAG_ORDERS = "orders";
    private static final String TAG_COMMENTS = "comments";

    private ScrollableLayout scrollableLayout;
    private TextView orderTab;
    private TextView commentTab;
    private View tabLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_list);
        AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.kb_personal_comment));
        findViewById(R.id.msgFlag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20000797&target="
                        + CommentConstants.ROUT_O2O_MY_MSG);
            }
        });
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        orderTab = (TextView) findViewById(R.id.tab_radio_1);
        commentTab = (TextView) findViewById(R.id.tab_radio_2);
        tabLine = findViewById(R.id.tab_line);
        orderTab.setText(getString(R.string.kb_personal_order));
        commentTab.setText(getString(R.string.kb_personal_comment));
        orderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        commentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        String target = getIntent().getStringExtra("target");
        showTab(TextUtils.equals(target, CommentConstants.ROUTE_MY_ORDER));
    }

    /** Shows one tab's list in the frame, making it on first use and keeping the other. */
    private void showTab(boolean orders) {
        orderTab.setSelected(orders);
        commentTab.setSelected(!orders);
        View selected = orders ? orderTab : commentTab;
        tabLine.setTranslationX(selected.getLeft());
        FragmentManager manager = getSupportFragmentManager();
        String showTag = orders ? TAG_ORDERS : TAG_COMMENTS;
        String hideTag = orders ? TAG_COMMENTS : TAG_ORDERS;
        Fragment show = manager.findFragmentByTag(showTag);
        Fragment hide = manager.findFragmentByTag(hideTag);
        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
        if (hide != null) {
            transaction.hide(hide);
        }
        if (show == null) {
            if (orders) {
                DynamicMyOrderLayoutFragment fragment = new DynamicMyOrderLayoutFragment();
                fragment.setScrollableLayout(scrollableLayout);
                show = fragment;
            } else {
                DynamicMyCommentFragment fragment = new DynamicMyCommentFragment();
                fragment.setScrollableLayout(scrollableLayout);
                show = fragment;
            }
            transaction.add(R.id.frameLayout, show, showTag);
        } else {
            transaction.show(show);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String getPageSpmId() {
        return "a13.b43";
    }
}
