/*
 * Shows a group title row in the search result list and makes ClickableSpan links inside the title
 * respond to taps. The delegate inflates the group-name layout through the given Activity, and
 * each holder colors and fills its title from GroupNameData. One touch listener is shared by all
 * holders: it maps each touch to a character offset in the title text and looks for a span at that
 * offset.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.model.GroupNameData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

public class SearchResultGroupNameDelegate extends DynamicDelegate {

	/**
	 * Used only for its layout inflater when holders are created.
	 */
	private Activity activity;

	public SearchResultGroupNameDelegate(Activity activity, int viewType) {
		// No template model is passed, because rows come from a fixed layout.
		super(null, viewType);
		this.activity = activity;
	}

	@Override
	public Class<? extends IDelegateData> getVerifiedClass() {
		return GroupNameData.class;
	}

	@Override
	public void onBindViewHolder(@NonNull List<IDelegateData> list, int i, @NonNull RecyclerView.ViewHolder viewHolder) {
		GroupNameHolder holder = (GroupNameHolder) viewHolder;
		GroupNameData data = (GroupNameData) list.get(i);
		// A null entry is skipped, and the recycled row keeps its previous content.
		if (holder != null && data != null) {
			holder.refresh(data);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		// Passing false for attachToRoot lets RecyclerView add the view itself while the parent's
		// layout params still apply.
		View convertView = activity.getLayoutInflater().inflate(R.layout.search_list_group_name, viewGroup, false);
		GroupNameHolder holder = new GroupNameHolder(convertView);

		return holder;
	}

	class GroupNameHolder extends RecyclerView.ViewHolder {

		public TextView title;

		public GroupNameHolder(View v) {
			super(v);
			title = (TextView) v.findViewById(R.id.title);
			title.setOnTouchListener(touchListener);
		}

		public void refresh(GroupNameData item) {


			// Both colors are set on every bind, so a recycled row never keeps an earlier group's
			// colors.
			title.setBackgroundColor(item.titleBg);
			title.setTextColor(item.color);
			title.setText(item.title);
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v instanceof TextView) {
				int action = event.getAction();
				// Only down and up are handled. Consuming down over a link makes the view receive
				// the following up, and only up fires the click; moves and cancels fall through.
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

					TextView widget = (TextView) v;
					// Copies the text into a Spannable so its spans can be looked up; plain text
					// yields no spans.
					Spannable buffer = Spannable.Factory.getInstance().newSpannable(widget.getText());

					int x = (int) event.getX();
					int y = (int) event.getY();

					// Converts touch coordinates into text-layout coordinates by removing padding
					// and adding scroll; for example, x 40 with 16 left padding and no scroll maps
					// to 24.
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();

					x += widget.getScrollX();
					y += widget.getScrollY();

					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					// Finds spans covering exactly the touched offset; only the first one is used.
					ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

					if (link.length != 0) {

						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(widget);
						}
						return true;
					}

				}
			}
			// Returning false leaves touches that miss a link to the TextView's normal handling.
			return false;
		}
	};
}
