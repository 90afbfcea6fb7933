/*
 * Shows a travel-card dialog built from the TravelCardModelVoPB inside a PrizeModelVoPB passed in
 * the arguments. onCreate Base64-decodes the "cardJson" argument and parses it with Wire,
 * finishing the host activity when no model results. onViewCreated runs inflateViews, initSetData
 * and initOperation in that order, so views are looked up before they are filled with the model's
 * texts and icons and given listeners. The receive button sets receiveClicked and calls
 * dialogListener.onReceive, while the close icon and the back key dismiss the dialog and finish
 * the activity. Every method first defers to PatchProxy and skips its body when the proxy reports
 * the call as supported.
 */
package com.alipay.mobile.blessingcard.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.PrizeModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.TravelCardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.view.TravelInfoView;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.squareup.wire.Wire;

/**
 * 出行卡
 */
public class TravelCardDialog extends BaseExternalDialog implements View.OnClickListener {
    /**
     * Checked by PatchProxy.proxy at the top of every method; a supported call returns the proxy's
     * result instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in onCreate; when it stays null, initSetData leaves every text unset.
     */
    private TravelCardModelVoPB travelCardModel;

    private TravelInfoView walkInfoView;
    private TravelInfoView bikeInfoView;
    private TravelInfoView busInfoView;
    private TravelInfoView metroInfoView;

    private TextView travelTitleTips;
    private APTextView bodySubTitleLine1;
    private APTextView bodySubTitleLine2;
    private APTextView middlePriceText;
    private APTextView middleDesc1;
    private APTextView middleDesc2;
    private APTextView priceName;
    private APTextView priceValue;
    private APButton receiveButton;
    private APImageView closeButton;

    /**
     * Only the latest dialog from newInstance is kept here, and onDestroy of any instance resets
     * it to null.
     */
    private static TravelCardDialog instance;

    /**
     * The bundle needs a non-empty Base64 "cardJson" string whose prize carries a
     * travelCardModelVo, or onCreate finishes the host activity.
     */
    public static TravelCardDialog newInstance(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true,
                "newInstance(android.os.Bundle)", new Class[]{Bundle.class}, TravelCardDialog.class);
        if (proxyResult.isSupported) {
            return (TravelCardDialog) proxyResult.result;
        } else {
            instance = new TravelCardDialog();
            instance.setArguments(bundle);
            instance.setStyle(1, R.style.thumbs_dialog_not_fullscreen);
            return instance;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Both conditions sit in one test, so a receive tap with no dialogListener falls to the
        // close check, fails it and does nothing.
        if (view == this.receiveButton && this.dialogListener != null) {
            receiveClicked = true;
            this.dialogListener.onReceive(this);
        } else if (view == this.closeButton) {
            // receiveClicked is cleared before dismissing, so closing after an earlier receive tap
            // leaves it false.
            receiveClicked = false;
            dismissAllowingStateLoss();
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // With no activity the method only logs, leaving travelCardModel null and finishing
        // nothing.
        if (this.getActivity() == null) {
            LogCatUtil.error("BlessingCard", "NYLableDialog dialog getactivity is null");
            return;
        }
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle == null) {
            this.getActivity().finish();
        } else {
            try {
                String cardJson = argumentsBundle.getString("cardJson");
                if (!TextUtils.isEmpty(cardJson)) {
                    // Bad Base64 or bytes Wire cannot parse throw into the catch below, leaving
                    // travelCardModel null.
                    PrizeModelVoPB prizeModelVo = new Wire().parseFrom(Base64.decode(cardJson, Base64.DEFAULT), PrizeModelVoPB.class);
                    if (prizeModelVo != null) {
                        this.travelCardModel = prizeModelVo.travelCardModelVo;
                    }
                }
            } catch (Throwable throwable) {
                LogCatUtil.warn("BlessingCard", throwable);
            }

            // One check covers an empty cardJson, a failed parse and a prize without
            // travelCardModelVo.
            if (this.travelCardModel == null) {
                this.getActivity().finish();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)",
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else {
            // attachToRoot is false because the dialog attaches the returned view on its own.
            return inflater.inflate(R.layout.fragment_travel_card_receive, container, false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Drops the static reference so it no longer points at this destroyed dialog.
        instance = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initSetData and initOperation use fields that inflateViews assigns,
        // so calling either first would hit null views.
        this.inflateViews(view);
        this.initSetData();
        this.initOperation();
    }

    /**
     * Each id must exist in fragment_travel_card_receive with the cast type, or later calls meet a
     * null view or the cast throws ClassCastException.
     */
    private void inflateViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "inflateViews(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        travelTitleTips = (TextView) view.findViewById(R.id.travel_title_tips);
        bodySubTitleLine1 = (APTextView) view.findViewById(R.id.travel_body_sub_title_line1);
        bodySubTitleLine2 = (APTextView) view.findViewById(R.id.travel_body_sub_title_line2);
        walkInfoView = (TravelInfoView) view.findViewById(R.id.info_walk);
        bikeInfoView = (TravelInfoView) view.findViewById(R.id.info_bike);
        busInfoView = (TravelInfoView) view.findViewById(R.id.info_bus);
        metroInfoView = (TravelInfoView) view.findViewById(R.id.info_metro);
        middlePriceText = (APTextView) view.findViewById(R.id.travel_body_price_middle_text);
        middleDesc1 = (APTextView) view.findViewById(R.id.travel_body_middleDesc1);
        middleDesc2 = (APTextView) view.findViewById(R.id.travel_body_middleDesc2);
        priceName = (APTextView) view.findViewById(R.id.travel_body_pricename);
        priceValue = (APTextView) view.findViewById(R.id.travel_body_pricevalue);
        receiveButton = (APButton) view.findViewById(R.id.travel_body_btn_name);
        closeButton = (APImageView) view.findViewById(R.id.travel_close);
    }

    private void initSetData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initSetData()", new Class[0], void.class).isSupported) {
            return;
        }
        // onViewCreated does not check the model, so this guard leaves all texts unset when
        // onCreate found none; initOperation still wires the listeners afterwards.
        if (this.travelCardModel == null) {
            return;
        }
        travelTitleTips.setText(travelCardModel.pageTitleText);
        bodySubTitleLine1.setText(travelCardModel.headTitleTextLine1);
        bodySubTitleLine2.setText(travelCardModel.headTitleTextLine2);
        // Each mode row receives its local drawable together with the text and icon URL from the
        // model.
        walkInfoView.setData(R.drawable.fc_19_travel_info_walk,travelCardModel.walkText,travelCardModel.walkIconUrl);
        bikeInfoView.setData(R.drawable.fc_19_travel_info_bike,travelCardModel.bikeText,travelCardModel.bikeIconUrl);
        busInfoView.setData(R.drawable.fc_19_travel_info_bus,travelCardModel.busText,travelCardModel.busIconUrl);
        metroInfoView.setData(R.drawable.fc_19_travel_info_metro,travelCardModel.metroText,travelCardModel.metroIconUrl);
        // Part 1 "A" with part 2 "B" gives "A X B"; a null or empty part 2 leaves part 1 alone,
        // and a null part 1 with a non-empty part 2 yields "null X B".
        String middleTitle = travelCardModel.middleTitlePart1;
        if (!TextUtils.isEmpty(travelCardModel.middleTitlePart2)) {
            middleTitle = middleTitle + " X " + travelCardModel.middleTitlePart2;
        }
        middlePriceText.setText(middleTitle);
        middleDesc1.setText(travelCardModel.middleDesc1);
        middleDesc2.setText(travelCardModel.middleDesc2);
        priceName.setText(travelCardModel.priceName);
        this.priceValue.setText(travelCardModel.priceValue);
        receiveButton.setText(travelCardModel.receiveBtnName);
    }

    private void initOperation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initOperation()", new Class[0], void.class).isSupported) {
            return;
        }
        // Both views share this dialog's onClick, which tells them apart by reference.
        receiveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Handling back on the dialog makes it dismiss and also finish the host activity rather
        // than only cancel the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect,
                        false, "onKey(android.content.DialogInterface,int,android.view.KeyEvent)",
                        new Class[]{DialogInterface.class, int.class, KeyEvent.class}, boolean.class);
                if (proxyResult.isSupported) {
                    return ((Boolean) (proxyResult.result));
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // This path does not touch receiveClicked, so it keeps whatever value an
                    // earlier receive tap set.
                    dismissAllowingStateLoss();
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

}
