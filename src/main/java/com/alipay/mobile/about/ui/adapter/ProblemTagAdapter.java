/*
 * Lists feedback problem choices as check-box rows, reusing row views through a ViewHolder kept in
 * each view's tag. Each row shows the problem's title with the arrow hidden. Its check icon is
 * made non-focusable and non-clickable, so the row itself takes the tap. Taps are passed, with the
 * row's position, to the public itemClickListener when one is set. The row type is chosen by
 * whether the row is first, last or in between.
 */
package com.alipay.mobile.about.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.about.biz.feedback.model.Problem;
import com.alipay.mobile.antui.tablelist.AUCheckBoxListItem;
import com.alipay.mobile.securitybiz.R;

import java.util.List;

public final class ProblemTagAdapter extends BaseAdapter {

	private List<Problem> problems;

    private LayoutInflater inflater;
    /**
     * Read when a click happens, not when a row is bound, so it can be set or replaced after the
     * list is shown. While it is null, taps do nothing.
     */
    public OnTagClickListener itemClickListener;
	public ProblemTagAdapter(Context context, List<Problem> problems) {
		this.problems = problems;
        inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return problems != null ? problems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return problems.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflates and caches the check-box row only for a new view. A recycled view brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedback_tag, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBoxItem = (AUCheckBoxListItem) convertView.findViewById(R.id.about_feedback_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Problem problem = problems.get(position);
        viewHolder.checkBoxItem.setLeftText(problem.title);
        // Without these three calls, the icon could take focus or the tap itself, and the row's
        // click listener below would not see it.
        viewHolder.checkBoxItem.getLeftCheckIcon().setFocusable(false);
        viewHolder.checkBoxItem.getLeftCheckIcon().setFocusableInTouchMode(false);
        viewHolder.checkBoxItem.getLeftCheckIcon().setClickable(false);
        viewHolder.checkBoxItem.setArrowVisibility(false);
        // item style by position: first, last, middle
        if (position == 0) {
            // Position 0 is checked first, so a one-item list gets the first-row type. With two
            // items, position 0 gets 17 and position 1 gets 18.
            viewHolder.checkBoxItem.setType(17);
        } else if (problems.size() -1 == position) {
            viewHolder.checkBoxItem.setType(18);
        } else {
            viewHolder.checkBoxItem.setType(19);
        }
        // Rebuilt on every bind, so a recycled row reports the position it shows now, not the one
        // it was created for.
        viewHolder.checkBoxItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v);
                }
            }
        });
		return convertView;
	}

    public interface  OnTagClickListener {
        public void onItemClick(int position, View view);
    }

    /**
     * Caches the looked-up row so findViewById runs only once per inflated view.
     */
    private final class ViewHolder {
        AUCheckBoxListItem checkBoxItem;
    }
}
