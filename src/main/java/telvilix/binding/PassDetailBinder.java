/*
 * Fills a PassDetailDelegate from one of two response types, then hands the same object to its
 * adapter. An O2OInstanceResponse for a held pass sets the instance and voucher detail and builds
 * the title bar action menu. An O2OPurchaseResponse sets the voucher detail and decides whether
 * scroll callbacks run or the bottom area is hidden. Whichever path set detail, the shared tail
 * sets the title, operation parser, countdown flag and background colors, then attaches the
 * adapter and binds the object. The fields written on the delegate are read later by its listeners
 * and by the adapter.
 */
package telvilix.binding;

import telvilix.OperationParser;
import telvilix.PassStatus;
import telvilix.adapter2.PassDetailDelegate;
import telvilix.adapter2.PassDetailDelegate.MoreMenuClickListener;
import telvilix.adapter2.PassDetailDelegate.ResIdClickListener;
import telvilix.model.O2OInstanceResponse;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.util.IconHelper;
import com.alipay.mobile.android.mvp.IDelegate;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OPurchaseResponse;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDetail;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherInstanceDetail;

import java.util.LinkedList;
import java.util.List;

public final class PassDetailBinder implements DataBinder {

	@Override
	public final void viewBindModel(IDelegate delegate, Object object) {
		PassDetailDelegate personDelegate = (PassDetailDelegate) delegate;
		// A null model leaves the view untouched, title bar included.
		if (object == null) {
			return;
		}
		// Starts with the action button hidden and the white back icon; only an instance response
		// carrying a voucher detail can show the button again.
		personDelegate.titleBar.setGenericButtonVisiable(false);
		personDelegate.titleBar.setImageBackButtonIcon(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white);
		personDelegate.titleBar.getGenericButtonParent().setBackgroundResource(R.drawable.o2o_titlebar_btn);
		personDelegate.titleBar.getTitleTextView().setTextColor(personDelegate.getContext().getResources().getColor(R.color.o2o_white));
		if (object instanceof O2OInstanceResponse) {
			personDelegate.isActive = true;
			personDelegate.response = (O2OInstanceResponse) object;

			// Both levels must be non-null; otherwise no menu is built and detail is not assigned
			// on this path.
			if (personDelegate.response.voucherInstanceDetail != null
					&& personDelegate.response.voucherInstanceDetail.voucherDetail != null) {
				personDelegate.instanceDetail = personDelegate.response
						.voucherInstanceDetail;
				personDelegate.detail = personDelegate.instanceDetail.voucherDetail;

				personDelegate.updateColors(personDelegate.detail);

				final O2OVoucherInstanceDetail instanceDetail = personDelegate.response.voucherInstanceDetail;

				personDelegate.titleBar.setGenericButtonVisiable(true);
				personDelegate.titleBar.setImageBackButtonIcon(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white);
				personDelegate.titleBar.getGenericButtonParent().setBackgroundResource(R.drawable.o2o_titlebar_btn);

				List<Pair<Integer,String>> marketingItems = new LinkedList<Pair<Integer,String>>();
				if (personDelegate.instanceDetail != null) {
					//1.presentable
					if(personDelegate.instanceDetail.canPresent != null && personDelegate.instanceDetail.canPresent){
						marketingItems.add(new Pair<Integer, String>(com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present,personDelegate.getContext().getString(R.string.o2o_pass_present)));
					}
					//2.complain
					if(!StringUtils.isEmpty(personDelegate.instanceDetail.complainUrl)){
						marketingItems.add(new Pair<Integer, String>(com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit,personDelegate.getComplainText())); 
					}
					//3.shareable
					if (PassDetailDelegate.canShare(personDelegate.response)
							&& !PassStatus.isPresenting(personDelegate.instanceDetail.presentStatus, personDelegate.instanceDetail.instanceStatus)) {
						if(personDelegate.canDelete()){
							//4.delete button
							marketingItems.add(new Pair<Integer, String>(com.alipay.mobile.ui.R.drawable.float_delete,personDelegate.getContext().getString(R.string.o2o_pass_delete)));
						}
					}
				}
	            // The item count picks the button form. With none, the button is hidden and its
	            // listener cleared. With one, that item's label becomes a text button. With two or
	            // more, the more icon opens a menu. For example, canPresent true plus a complain
	            // URL gives two items, so the menu form is used.
	            if (marketingItems.isEmpty()) {
	            	personDelegate.titleBar.setGenericButtonVisiable(false);
	            	personDelegate.titleBar.setGenericButtonListener(null);
	            } else {
	            	personDelegate.titleBar.setGenericButtonVisiable(true);
	            	// Clearing the background and text first keeps leftovers from an earlier bind
	            	// off the button.
	            	personDelegate.titleBar.getGenericButton().setBackgroundDrawable(null);
	            	personDelegate.titleBar.getGenericButton().setText(null);
					if (marketingItems.size() == 1) {
						final Pair<Integer, String> pair = marketingItems.get(0);
						personDelegate.titleBar.setGenericButtonText(pair.second);
						personDelegate.titleBar.getGenericButtonParent().setBackgroundResource(R.drawable.o2o_titlebar_btn);
						personDelegate.titleBar.getGenericButton().setTextColor(Color.WHITE);
						personDelegate.titleBar.getGenericButton().setContentDescription(pair.second);

						personDelegate.titleBar.setGenericButtonListener(personDelegate.new ResIdClickListener(instanceDetail, pair));
					} else {
						personDelegate.titleBar.setGenericButtonIcon(IconHelper.getMoreIcon(personDelegate.titleBar.getContext()));
						personDelegate.titleBar.getGenericButton().setContentDescription(personDelegate.getContext().getString(R.string.o2o_pass_detail_marketing_more_all));
						personDelegate.titleBar.setGenericButtonListener(personDelegate.new MoreMenuClickListener(instanceDetail));
					}
	            }
			}
		} else if (object instanceof O2OPurchaseResponse) {
			O2OPurchaseResponse response = (O2OPurchaseResponse) object;
			// The purchase response's shopId is stored in the delegate's userId field.
			personDelegate.userId = response.shopId;
			personDelegate.detail = response.voucherDetail;
			personDelegate.updateColors(personDelegate.detail);
			// Scroll callbacks run only when a voucher detail exists and paybill mode is off; in
			// every other case they are removed and the bottom area is hidden.
			if (personDelegate.detail != null && ! personDelegate.isPaybillMode()) {
				personDelegate.recyclerView.setCallBack(personDelegate.scrollListener);
			}else {
				personDelegate.recyclerView.setCallBack(null);
				personDelegate.bottomWrap.setVisibility(View.GONE);
			}
		}

		if (personDelegate.detail != null) {
			// setTitleText
			if (StringUtils.isNotBlank(personDelegate.detail.title)) {
				personDelegate.setTitle(personDelegate.detail.title);
			} else {
				personDelegate.setTitle(personDelegate.getContext().getResources().getString(R.string.o2o_pass_title));
			}

			// The parser is rebuilt on every bind from the detail's operation list.
			personDelegate.presenter = new OperationParser(personDelegate.detail.operations);

			// countDown, gmtStart and systemTime are boxed, so each is null-checked before
			// unboxing. The flag is true only when the start lies ahead of system time. For
			// example, gmtStart 1000 and systemTime 900 give 100 > 0, so it is true; equal times
			// give false.
			if (personDelegate.detail.countDown != null && personDelegate.detail.gmtStart != null && personDelegate.detail.systemTime != null) {
				personDelegate.isCountdown = personDelegate.detail.countDown && (personDelegate.detail.gmtStart - personDelegate.detail.systemTime > 0);
			} else {
				personDelegate.isCountdown = false;
			}

			O2OVoucherDetail detail = personDelegate.detail;

			// 设置背景色
			if (StringUtils.isNotEmpty(detail.backgroudColor)) {
				personDelegate.detailContainer.setBackgroundColor(CommonUtils.resolveBgColor(detail.backgroudColor));
				personDelegate.titleBar.getTitlebarBg().setBackgroundColor(CommonUtils.resolveBgColor(detail.backgroudColor));
			} else {
				personDelegate.detailContainer.setBackgroundColor(personDelegate.defaultBgColor);
				personDelegate.titleBar.getTitlebarBg().setBackgroundColor(personDelegate.defaultBgColor);
			}
			personDelegate.titleBar.getImageBackButton().setBackgroundResource(R.drawable.o2o_titlebar_btn);
			personDelegate.titleBar.getLeftLine().setBackgroundColor(personDelegate.getContext().getResources().getColor(R.color.o2o_alipass_leftline_bg));
			//标题
			personDelegate.titleBar.setTitleText(detail.title);
			// The adapter receives the raw response object, not the extracted detail.
			personDelegate.recyclerView.setAdapter(personDelegate.adapter);
			personDelegate.adapter.bind(object);
		}
	}
}
