/*
 * Compound view for applying for a virtual transit card. It inflates a layout holding a city grid,
 * a service-charge row, an agreement checkbox and an apply button, and exposes those parts to the
 * hosting screen. Texts come from XML attributes or setters. Every text setter calls refreshViews,
 * which reapplies non-null texts, resets the agreement checkbox and rebuilds the grid adapter from
 * the current city list. setCityInfoList shows the charge of the first selected city, and
 * getSelectedCity reads that same selection back.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.ColorRes2;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.StyleableRes2;
import com.alipay.mobile.citycard.adapter.CitiesListAdapter;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.util.digest.AmountFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APCheckboxWithLinkText;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.List;

public class ApplyVirtualCardView extends APLinearLayout {
    public static final String TAG = "CityCard/ApplyVirtualCardView";
    APButton applyButton;
    APTextView chargeAmountTextView;
    /**
     * Only stored by setOnItemClickListener; the grid itself is wired to a CityItemClickListener
     * built on this view.
     */
    AdapterView.OnItemClickListener itemClickListener;
    Context context;
    CitiesListAdapter citiesAdapter;
    /**
     * City list shared by reference with the adapter; the selected flag on each entry marks the
     * chosen city.
     */
    List<CityInfoModel> cityInfoList;
    private APCheckboxWithLinkText agreementCheckbox;
    private View.OnClickListener agreementClickListener;
    private APGridView citiesGridView;
    private CharSequence buttonText;
    private APRelativeLayout chargeLayout;
    private CharSequence chargeTips;
    private APTextView chargeTipsTextView;
    private View.OnClickListener applyClickListener;
    private APLinearLayout selectCityLayout;
    private CharSequence selectCityTips;

    private APTextView cityTipsText;

    public ApplyVirtualCardView(Context context) {
        super(context);
        initView(context, null);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public ApplyVirtualCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    /**
     * Called from initView and from every text setter, so it must not run before the child views
     * are found.
     */
    private void refreshViews() {
        // A null text leaves whatever the inflated layout already shows.
        if (selectCityTips != null)
            cityTipsText.setText(selectCityTips);

        if (chargeTips != null)
            chargeTipsTextView.setText(chargeTips);

        if (buttonText != null)
            applyButton.setText(buttonText);

        agreementCheckbox.getLinkTextView().setText(CityCardResources.user_agreement);
        agreementCheckbox.getLinkTextView().setTextColor(getResources().getColor(ColorRes2.default_blue));
        // The checkbox is shown as selected and its box is disabled, and this is repeated on every
        // refresh.
        agreementCheckbox.setSelected(true);
        agreementCheckbox.getCheckBox().setEnabled(false);
        agreementCheckbox.getCheckBox().setOnCheckedChangeListener(new AgreementCheckedListener(this));

        // A new adapter is made on each refresh and given the current list, so the grid keeps its
        // cities after a text setter. An adapter obtained earlier from getCitiesListAdapter is
        // then no longer the one the grid uses.
        citiesAdapter = new CitiesListAdapter(context);
        citiesAdapter.cityInfoList = cityInfoList;
        citiesGridView.setAdapter(citiesAdapter);
        citiesGridView.setOnItemClickListener(new CityItemClickListener(this));
    }

    private void initView(Context context, AttributeSet attributeSet) {
        this.context = context;
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can reach them.
        LayoutInflater.from(this.context).inflate(CityCardLayouts.view_apply_virtual_card, this, true);

        selectCityLayout = (APLinearLayout) findViewById(CityCardIds.layout_select_card_city);
        cityTipsText = (APTextView) findViewById(CityCardIds.select_card_city_tips);
        citiesGridView = (APGridView) findViewById(CityCardIds.gridview_card_cities);
        chargeLayout = (APRelativeLayout) findViewById(CityCardIds.layout_apply_card_service_charge);
        chargeTipsTextView = (APTextView) findViewById(CityCardIds.service_charge_tips);
        chargeAmountTextView = (APTextView) findViewById(CityCardIds.service_charge_amount);
        agreementCheckbox = (APCheckboxWithLinkText) findViewById(CityCardIds.apply_agreement_checkbox);
        applyButton = (APButton) findViewById(CityCardIds.button_apply_virtual_card);

        // With a null attribute set, as from the one-argument constructor, getText returns null at
        // every index, so the layout's own texts remain.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes2.ApplyVirtualCardView);
        if (typedArray != null) {
            // Only indexes 0, 1 and 4 are read; indexes 2 and 3 are not used here.
            selectCityTips = typedArray.getText(0);
            chargeTips = typedArray.getText(1);
            buttonText = typedArray.getText(4);
        }

        typedArray.recycle();

        // Runs last because it needs both the found views and the attribute texts.
        refreshViews();
    }

    public APCheckboxWithLinkText getAgreementCheckbox() {
        return agreementCheckbox;
    }

    public APButton getApplyButton() {
        return applyButton;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public APTextView getChargeAmountTextView() {
        return chargeAmountTextView;
    }

    public APRelativeLayout getChargeRelativeLayout() {
        return chargeLayout;
    }

    public CharSequence getChargeTipsText() {
        return chargeTips;
    }

    public APTextView getChargeTipsTextView() {
        return chargeTipsTextView;
    }

    public APGridView getCitiesGridView() {
        return citiesGridView;
    }

    public CitiesListAdapter getCitiesListAdapter() {
        return citiesAdapter;
    }

    public List<CityInfoModel> getCityInfoList() {
        return cityInfoList;
    }

    public APTextView getCityTipsTextView() {
        return cityTipsText;
    }

    public APLinearLayout getSelectCityLinearLayout() {
        return selectCityLayout;
    }

    public CharSequence getSelectCityTipsText() {
        return selectCityTips;
    }

    /**
     * Returns the first entry whose selected flag is set, or null when the list is null, empty or
     * has no selection.
     */
    public CityInfoModel getSelectedCity() {
        if (cityInfoList != null) {
            for (int i = 0; i < cityInfoList.size(); i++) {
                if (cityInfoList.get(i).isSelected()) {
                    return cityInfoList.get(i);
                }
            }
        }
        return null;
    }

    public void setButtonText(CharSequence charSequence) {
        buttonText = charSequence;
        refreshViews();
    }

    public void setChargeTipsText(CharSequence charSequence) {
        this.chargeTips = charSequence;
        refreshViews();
    }

    public void setCityInfoList(List<CityInfoModel> list) {
        this.cityInfoList = list;
        // citiesAdapter is set by initView, so this relies on construction having finished.
        citiesAdapter.cityInfoList = cityInfoList;
        if (cityInfoList != null) {
            int size = cityInfoList.size();

            for (int i = 0; i < size; i++) {
                // Only the first selected city is used; if none is selected, the charge amount
                // text keeps its previous value.
                if (cityInfoList.get(i).isSelected()) {
                    APTextView textView = this.chargeAmountTextView;
                    Resources resources = this.context.getResources();
                    int id = CityCardResources.apply_charge_amount;
                    Object[] formatArgs = new Object[1];
                    formatArgs[0] = AmountFormatter.formatAmount(this.cityInfoList.get(i).getChargeAmount(), true);
                    textView.setText(resources.getString(id, formatArgs));
                    break;
                }
            }
        }

        // The adapter already holds the new list, so this redraws the grid with it.
        this.citiesAdapter.notifyDataSetChanged();
    }

    public void setOnAgreementClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, so a listener once set cannot be cleared through this
        // method.
        if (onClickListener != null) {
            agreementClickListener = onClickListener;
            agreementCheckbox.getLinkTextView().setOnClickListener(agreementClickListener);
        }
    }

    public void setOnApplyClickListener(View.OnClickListener onClickListener) {
        // Same null rule as the agreement listener: null leaves the current button listener in
        // place.
        if (onClickListener != null) {
            applyClickListener = onClickListener;
            applyButton.setOnClickListener(this.applyClickListener);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Only stored in the field; unlike the other listener setters, this attaches nothing to a
        // view.
        if (onItemClickListener != null) {
            this.itemClickListener = onItemClickListener;
        }
    }

    public void setSelectCityTipsText(CharSequence charSequence) {
        this.selectCityTips = charSequence;
        refreshViews();
    }
}
