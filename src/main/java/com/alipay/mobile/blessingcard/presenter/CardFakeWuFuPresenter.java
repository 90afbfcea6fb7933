/*
 * Presenter for a card that shows a fixed tip image and a single action button, filled from a
 * CardWufuViewModel by updateView; selecting the card also reports an exposure event.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.viewmodel.CardWufuViewModel;

public class CardFakeWuFuPresenter extends BaseCardPresenter{


    @Override
    public final View createView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.presenter_card_fake_wufu, container, false);
    }

    @Override
    public final void updateView() {
        if (viewModel == null || viewModel.cardModel == null) {
            return;
        }

        // The cast assumes the view model given to this presenter is a CardWufuViewModel; any
        // other type throws ClassCastException.
        final CardWufuViewModel wufuModel = (CardWufuViewModel)viewModel;

        ImageView blessingWord = (ImageView)findViewById(R.id.blessing_word_img);
        blessingWord.setImageResource(R.drawable.fc_19_wufu_fake_tips);

        TextView textView = (TextView) findViewById(R.id.btn_action);
        // The listener captures this model, so a click uses the subtitle of the model that was
        // current when updateView last ran.
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The subtitle is handed to the URL handler, while the title becomes the button
                // text below.
                CommonUtil.handleGoGongqingUrl(wufuModel.wufuSubtitle);

                //spm
                SpmTracker.click(getContext(), "a75.b335.c8948.d15892", "bless2019");

            }
        });
        textView.setText(wufuModel.wufuTitle);
    }

    @Override
    public final void onSelectChanged(boolean selected) {
        super.onSelectChanged(selected);
        // Exposure is tracked after the base class has updated the view, and only on selection.
        if(selected){
            //spm
            SpmTracker.expose(getContext(), "a983.b8976.c21813", "bless2019");

        }
    }

    @Override
    public final void onAttach(ViewGroup container) {
        super.onAttach(container);
    }

}
