package com.ali.user.mobile.login.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.utils.CommonUtil;
import com.ali.user.mobile.utils.StringUtil;

import java.util.List;

/**
 * The list of stored login histories under the account input: one row an account (masked, as
 * of its login type), 50 dp high, indented by the input's left margin; a row's tag is its
 * history, a click on it goes to the item listener. A row can also carry a listener for its
 * deletion (none when null).
 */
public class LoginHistoryAdapter<T extends LoginHistory> extends BaseAdapter {

    private final Activity activity;
    private final View.OnClickListener deleteListener;
    private final View.OnClickListener itemListener;
    private final List<T> histories;
    private final String loginType;
    private int leftMargin;

    public LoginHistoryAdapter(Activity activity, View.OnClickListener deleteListener, View.OnClickListener itemListener,
                               List<T> histories, String loginType) {
        this.activity = activity;
        this.deleteListener = deleteListener;
        this.itemListener = itemListener;
        this.histories = histories;
        this.loginType = loginType;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public T getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dp2Px(activity, 50)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setPadding(leftMargin, 0, 0, 0);
        T history = getItem(position);
        row.setText(StringUtil.hideAccount(history.loginAccount, loginType));
        row.setTag(history);
        row.setOnClickListener(itemListener);
        if (deleteListener != null) {
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deleteListener.onClick(v);
                    return true;
                }
            });
        }
        return row;
    }
}
