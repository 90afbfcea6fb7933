/*
 * Lets the user pick a recharge amount from a grid of fixed options. refreshAmounts rebuilds the
 * option list from amounts, usedAmount and maxAmount and marks options over the limit as
 * unselectable. It preselects one selectable option by distance from preferredAmount and hands the
 * list to the grid adapter; later grid taps move the selection through AmountItemClickListener.
 * show sizes the window and, when no option is selectable, shows a one-button CardDialog instead
 * of this dialog.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.ColorRes2;
import com.alipay.mobile.citycard.StyleRes;
import com.alipay.mobile.citycard.adapter.AmountAdapter;
import com.alipay.mobile.citycard.model.AmountInfoModel;
import com.alipay.mobile.citycard.util.digest.AmountFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APCheckboxWithLinkText;
import com.alipay.mobile.commonui.widget.APDialog;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * <p>
 * 充值金额选择器对话框
 */
public final class RechargeOptionsDialog extends APDialog {

  AmountAdapter amountAdapter;
  
  private APTextView tipsView;
  private APGridView amountGrid;
  public APCheckboxWithLinkText agreementCheckbox;
  public APButton confirmButton;

  private Context context;
  private View contentView;

  private int screenWidth;

  /**
   * Replaced wholesale on each refreshAmounts call, so earlier selections are dropped.
   */
  List<AmountInfoModel> amountList;

  private APTextView tipsBottomView;
  
  /**
   * Changes to public inputs such as usedAmount and amounts take effect only on the next
   * refreshAmounts call.
   */
  public int usedAmount = 0;

  private int maxAmount = 100000;

  private int preferredAmount = 5000;

  private CardDialog tipDialog;

  public int[] amounts = {1000, 2000, 3000, 5000, 10000, 20000};
  
  public View.OnClickListener onCancelClickListener;
  public View.OnClickListener onConfirmClickListener;
  public AdapterView.OnItemClickListener onAmountClickListener;

  public RechargeOptionsDialog(Context context) {
    super(context, StyleRes.rounded_style_dialog);
    this.context = context;

    if (this.context != null) {
      final Resources resources = this.context.getResources();
      final DisplayMetrics metrics = resources.getDisplayMetrics();
      screenWidth = metrics.widthPixels;

      contentView = View.inflate(this.context, CityCardLayouts.view_recharge_options, null);
      if (contentView != null) {
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        tipsView = (APTextView) contentView.findViewById(CityCardIds.recharge_options_tips);
        amountGrid = (APGridView) contentView.findViewById(CityCardIds.gridview_amount_options);
        agreementCheckbox = (APCheckboxWithLinkText) contentView.findViewById(CityCardIds.recharge_agreement_checkbox);
        confirmButton = (APButton) contentView.findViewById(CityCardIds.recharge_button_confirm);
        tipsBottomView = (APTextView) contentView.findViewById(CityCardIds.recharge_amount_bottom_tips);
        // false hides the left button, leaving the lone right button.
        tipDialog = new CardDialog(this.context, false);

        amountAdapter = new AmountAdapter(this.context);
        amountGrid.setAdapter(amountAdapter);
        amountGrid.setOnItemClickListener(new AmountItemClickListener(this));

        refreshAmounts();

        tipDialog.setMessage(this.context.getResources().getString(CityCardResources.amount_dialog_tips_list_null));
        agreementCheckbox.getLinkTextView().setText(CityCardResources.user_agreement);
        agreementCheckbox.getLinkTextView().setTextColor(this.context.getResources().getColor(ColorRes2.default_blue));
        // Marked selected, and its inner checkbox is disabled so a touch cannot toggle it.
        agreementCheckbox.setSelected(true);
        agreementCheckbox.getCheckBox().setEnabled(false);
        agreementCheckbox.getCheckBox().setOnCheckedChangeListener(new AgreementCheckedListener(this));
      }
    }
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  /**
   * Hides the bottom tip and closes the tip dialog first, so neither lingers from an earlier call.
   * With usedAmount 95000 and maxAmount 100000, 5000 stays selectable because 5000 + 95000 =
   * 100000 is not above the limit. 10000 and 20000 are not, so invalidAmounts is 2 and the tip
   * shows the formatted maxAmount.
   */
  public final void refreshAmounts() {
    tipsBottomView.setVisibility(View.GONE);
    tipDialog.cancel();

    int invalidAmounts = 0;

    amountList = new ArrayList<AmountInfoModel>();

    if (null != amounts && 0 < amounts.length) {
      for (int i = 0; i < amounts.length; ++i) {
        boolean selectable = (amounts[i] + usedAmount <= maxAmount) ? true : false;
        if (!selectable) {
          ++invalidAmounts;
        }
        AmountInfoModel model = new AmountInfoModel();
        model.setAmount(amounts[i]);
        model.setSelectAble(selectable);
        model.setSelected(false);
        amountList.add(model);
      }
    }

    if (0 < invalidAmounts) {
      tipsBottomView.setText(context.getResources().getString(CityCardResources.recharge_card_bottom_tips,
        AmountFormatter.format(maxAmount, false)));
      tipsBottomView.setVisibility(View.VISIBLE);
    }

    // Keys are distances from preferredAmount and values are list indexes; with preferredAmount
    // 5000, options 3000 and 10000 give keys 2000 and 5000. AmountDistanceComparator decides which
    // entry comes first, and amounts it counts as equal share one key. An empty map, when nothing
    // is selectable, leaves every option unselected.
    TreeMap<Integer, Integer> tempMap = new TreeMap<Integer, Integer>(
        new AmountDistanceComparator(this));
    for (int i = 0; i < amountList.size(); ++i) {
      if (amountList.get(i).isSelectAble()) {
        tempMap.put(Math.abs(preferredAmount - amountList.get(i).getAmount()), i);
      }
    }
    if (!tempMap.isEmpty()) {
      amountList.get(tempMap.firstEntry().getValue()).setSelected(true);
    }

    amountAdapter.amounts = amountList;
    amountAdapter.notifyDataSetChanged();
  }

  /**
   * Returns the first selected option, or null when the list is empty or nothing is selected, for
   * example when every option exceeds the limit.
   */
  public final AmountInfoModel getSelectedAmount() {
    if (null != amountList && 0 < amountList.size()) {
      for (int i = 0; i < amountList.size(); ++i) {
        if (amountList.get(i).isSelected()) {
          return amountList.get(i);
        }
      }
    }

    return null;
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void show() {
    final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // A 1080-pixel-wide screen gives a 972-pixel-wide dialog.
    layoutParams.width = (int) (screenWidth * 0.9f);
    getWindow().setAttributes(layoutParams);

    boolean selectable = false;

    // Needs amountList, which refreshAmounts sets in the constructor only when context and the
    // inflated view are non-null.
    for (int i = 0; i < amountList.size(); ++i) {
      if (amountList.get(i).isSelectAble()) {
        selectable = true;
        break;
      }
    }

    // With no selectable option the picker itself is not shown, and the tip dialog with its preset
    // message appears instead.
    if (selectable) {
      super.show();
    } else {
      tipDialog.show();
    }
  }

}
