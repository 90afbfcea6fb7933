package com.alipay.mobile.transferapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.transfer.vo.CardVO;

import java.util.List;

/**
 * The card picker's list: the cards transferred to before (under their heading; a long press
 * offers to delete one), then the user's own cards. A card row is its CardVO, a heading its text.
 * The lists are the page's own, read as they are at each redraw.
 */
public class BankAccountListAdapter extends BaseAdapter {

    /** The page: a card was picked, or a history card is to be deleted. */
    public interface DeleteHistoryCardInterface {
        void onDeleteHistoryCard(int position);

        void onCardSelected(int position);
    }

    private final Context context;
    private final List<CardVO> historyCards;
    private final List<CardVO> fundCards;
    private final DeleteHistoryCardInterface listener;

    public BankAccountListAdapter(Context context, List<CardVO> historyCards, List<CardVO> fundCards,
                                  DeleteHistoryCardInterface listener) {
        this.context = context;
        this.historyCards = historyCards;
        this.fundCards = fundCards;
        this.listener = listener;
    }

    private int historyRows() {
        return historyCards.isEmpty() ? 0 : historyCards.size() + 1;
    }

    @Override
    public int getCount() {
        return historyRows() + (fundCards.isEmpty() ? 0 : fundCards.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        int history = historyRows();
        if (position < history) {
            return position == 0 ? context.getString(R.string.i18n_transfer_history_card) : historyCards.get(position - 1);
        }
        int p = position - history;
        return p == 0 ? context.getString(R.string.i18n_transfer_mydex_card) : fundCards.get(p - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : BankSelectAdapter.newRow(context);
        final Object item = getItem(position);
        if (item instanceof CardVO) {
            final CardVO card = (CardVO) item;
            String cardNo = card.getCardNo() == null ? "" : card.getCardNo();
            String last4 = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
            view.setText(card.getBankName() + "(" + last4 + ") " + (card.getHolderName() == null ? "" : card.getHolderName()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardSelected(position);
                }
            });
            view.setOnLongClickListener(historyCards.contains(card) ? new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onDeleteHistoryCard(position);
                    return true;
                }
            } : null);
        } else {
            view.setText(String.valueOf(item));
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        }
        return view;
    }
}
