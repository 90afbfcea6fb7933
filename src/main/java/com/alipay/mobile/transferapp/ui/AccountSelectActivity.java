/*
 * Lets the user pick a payee bank card from a list split into history cards and fund cards, and
 * returns the chosen card's details to the caller as the activity result. Cards come from the
 * shared Constant.accountListManager, either when its loadState is 2 or 3 or when it calls
 * onAccountListLoaded, or else from a getCardList2 request. The @Background, @UiThread and
 * @AfterViews methods take effect only through AccountSelectActivity_. The cancelled flag links
 * the progress dialog's cancel to pending background work.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.adapter.BankAccountListAdapter;
import com.alipay.mobile.transferapp.util.CommonRespHandlerResult;
import com.alipay.mobile.transferapp.util.GetCardListBiz;
import com.alipay.mobile.transferapp.util.LogAgentUtil;
import com.alipay.mobile.transferapp.util.TransferServiceBiz;
import com.alipay.mobile.transferapp.util.Utilz;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.DelHistoryCardReq;
import com.alipay.mobileprod.biz.transfer.dto.DelHistoryCardResp;
import com.alipay.mobileprod.biz.transfer.dto.GetCardListResp;
import com.alipay.mobileprod.biz.transfer.vo.CardVO;
import com.alipay.transfer.Constant;
import com.alipay.transfer.model.AccountListListener;
import com.alipay.transfer.model.AccountListManager;
import com.alipay.transfer.utils.TransferLog;
import com.alipay.transfer.utils.TransferUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款账户合集页
 * 
 */
@EActivity(resName = "tocard_history_account")
public class AccountSelectActivity extends BaseActivity implements BankAccountListAdapter.DeleteHistoryCardInterface, AccountListListener {

	@ViewById(resName = "bankAccountListView")
	protected APListView listView;

	private BankAccountListAdapter adapter;

	@ViewById(resName = "emptyLayout")
	protected APRelativeLayout emptyLayout;

	@ViewById(resName = "emptyText")
	protected APTextView emptyText;

	/**
	 * 数据源：收款方账户
	 */
	private List<CardVO> cards;

	/**
	 * 数据源：曾经的收款历史记录
	 */
	private final List<CardVO> historyCards = new ArrayList<CardVO>();

	private String fromTag;

	/**
	 * 数据源：曾经的资金账户
	 */
	private final List<CardVO> fundCards = new ArrayList<CardVO>();

	/**
	 * 分类卡包里面的卡，按银行账户分组。如果为转付通过来的，historyCards 置为空，表示不显示历史记录
	 */
	private void classifyCards(List<CardVO> card_leastNew) {
		// The two lists are final and refilled in place, and clearing them first stops a second
		// call from duplicating entries. Cards with any other channel land in neither list; for
		// example, channels HISTORY_CARD, DEBIT_EXPRESS and X give one history card, one fund
		// card, and nothing shown for X.
		historyCards.clear();
		fundCards.clear();
		for (CardVO card : card_leastNew) {
			String cardChannel = card.getSourceChannel();
			if ("HISTORY_CARD".equals(cardChannel)) {
				historyCards.add(card);
			} else if ("FUND_CARD".equals(cardChannel)
					|| "DEBIT_EXPRESS".equals(cardChannel)) {
				fundCards.add(card);
			}
		}

		// 如果为直接转账进入，不显示历史记录
		if ("fromCardToSelectPayCard".equals(fromTag)) {
			// History is cleared after the split, so fund cards still show for this entry point.
			historyCards.clear();
		}

		// The adapter is notified only while the activity is alive, and errors from it are logged,
		// not thrown.
		if (TransferUtil.isActivityAlive(AccountSelectActivity.this)) {
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				TransferLog.logError("AccountSelectActivity", e);
			}
		}
	}

	private void showListView() {
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

	}

	/**
	 * 初始化收款方账户列表，如果是第一次打开，就发起网络请求获取列表；否则在网络获取之前显示之前的列表
	 */
	@AfterViews
	protected final void initialize() {
		// Registers this activity for onAccountListLoaded and onAccountListFailed; onDestroy
		// unregisters it only if this instance is still the listener.
		Constant.accountListListener = this;
		Intent intent = getIntent();
		if (intent != null) {
			try {
				fromTag = intent.getStringExtra("toCardFromTag");
			} catch (Exception e) {
				TransferLog.logError("AccountSelectActivity",e);
			}
		}

		adapter = new BankAccountListAdapter(this, historyCards, fundCards, this);
		listView.setAdapter(adapter);

		// Cancelling the dialog sets cancelled and finishes the activity. The next background task
		// or response that checks the flag returns early and resets it.
		showProgressDialog("", true, new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface dialog) {
				cancelled = true;
				finish();
			}
		});

		// With the manager in loadState 2 or 3, its cardList is shown at once with no request.
		// Otherwise a manager is created if missing and the list is fetched over RPC.
		if (Constant.accountListManager != null && (Constant.accountListManager.loadState == 2||Constant.accountListManager.loadState == 3)) {
			dismissProgressDialog();
			cards = Constant.accountListManager.cardList;
			refreshCardList();
		} else {
			if(Constant.accountListManager==null){
				Constant.accountListManager = new AccountListManager();
			}
			fetchCardList();
		}
	}

	/**
	 * 删除历史卡记录
	 */
	@Override
	public final void onDeleteHistoryCard(int position) {
		LogAgentUtil.logClick(null, "selectPayeeCardView", "delPayeeCard");
		deleteHistoryCard(position);
	}

	/**
	 * 卡列表获取完毕后，刷新页面
	 */
	@UiThread
	protected void handleCardListResponse(GetCardListResp resp) {
		// A cancelled load is dropped here and the flag is reset, so only one callback is skipped.
		if (cancelled) {
			cancelled = false;
			return;
		}

		// cards is replaced only when handleResult accepts resp. Otherwise the earlier list, which
		// may be null, decides between the list and the empty page. The handler's dialogs finish
		// the activity.
		if (CommonRespHandlerResult.handleResult(this, resp, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}, new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface dialog) {
				finish();
			}
		})) {

			cards = resp.cardList;
		}
		if (cards != null && !cards.isEmpty()) {
			showListView();
			classifyCards(cards);
		} else {
			showEmptyMessage(getString(R.string.i18n_no_history_account));
		}
	}

	/**
	 * 列表为空时，显示空白页
	 */
	@UiThread
	protected void showEmptyMessage(String message) {
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyText.setText(message);
		// An empty message, used after network errors, hides the text but keeps its space.
		if (TextUtils.isEmpty(message)) {
			emptyText.setVisibility(View.INVISIBLE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取收款账户列表
	 */
	@Background
	protected void fetchCardList() {
		if (cancelled) {
			cancelled = false;
			return;
		}
		// userId is null when onCreate found no user info.
		GetCardListBiz biz = new GetCardListBiz(userId, mApp);
		GetCardListResp resp;
		try {
			resp = biz.getCardList2("");
		} catch (RpcException e) {
			if (cancelled) {
				cancelled = false;
				return;
			}
			showEmptyMessage("");
			Utilz.showAlertDialog(this, getResources().getString(R.string.i18n_network_error_check_network));
			dismissProgressDialog();
			return;
		}
		dismissProgressDialog();
		// Only status 100 reaches handleCardListResponse; any other status shows the same network
		// alert as a failed call.
		if (resp.getResultStatus() == 100) {
			handleCardListResponse(resp);
		} else {
			showEmptyMessage("");
			Utilz.showAlertDialog(this, getResources().getString(R.string.i18n_network_error_check_network));
		}
	}

	/**
	 * 选择一个收款账户
	 */
	@Override
	public final void onCardSelected(int position) {
		Object item = adapter.getItem(position);
		// Items that are not CardVO are ignored, and the activity stays open.
		if (item instanceof CardVO) {
			CardVO card = (CardVO) item;
			if (historyCards.contains(card)) {
				LogAgentUtil.logClick(null, "selectPayeeCardView", "selectHistoryCard");
			} else {
				LogAgentUtil.logClick(null, "selectPayeeCardView", "selectMyCard");
			}

			// The caller reads these extras; cardChannel carries the card's source channel.
			Intent data = new Intent();
			data.putExtra("bankMark", card.getBankShortName());
			data.putExtra("bankName", card.getBankName());
			data.putExtra("cardIndex", card.getCardIndex());
			data.putExtra("cardNo", card.getCardNo());
			data.putExtra("cardNoHidden", card.isCardNoHidden());
			data.putExtra("receiverName", card.getHolderName());
			data.putExtra("cardChannel", card.getSourceChannel());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@UiThread
	protected void refreshCardList() {
		if (cards != null && !cards.isEmpty()) {
			showListView();
			classifyCards(cards);
		} else {
			showEmptyMessage(getString(R.string.i18n_no_history_account));
		}
	}

	/**
	 * Shared between the UI thread, which sets it when the dialog is cancelled, and the background
	 * methods, each of which clears it when it bails out.
	 */
	boolean cancelled = false;

	/**
	 * 删除一个收款账户，后台删除
	 */
	@Background
	protected void deleteHistoryCard(int position) {
		if (cancelled) {
			cancelled = false;
			return;
		}

		// The item is looked up by position on the background thread, before the request is sent.
		final Object item = adapter.getItem(position);
		if (item instanceof CardVO) {
			final CardVO card = (CardVO) item;

			TransferServiceBiz biz = new TransferServiceBiz(mApp);
			DelHistoryCardResp resp;
			try {
				String cardIndex = card.getCardIndex();
				TransferService rpcProxy = biz.rpcService.getRpcProxy(TransferService.class);
				DelHistoryCardReq req = new DelHistoryCardReq();
				req.cardIndex = cardIndex;
				resp = rpcProxy.delHistoryCard(req);
			} catch (RpcException e) {
				if (cancelled) {
					cancelled = false;
					return;
				}
				Utilz.showAlertDialog(this, getResources().getString(R.string.i18n_network_error_check_network));
				dismissProgressDialog();
				return;
			}
			dismissProgressDialog();
			// The card is removed only if handleResult accepts resp, resp is non-null and its
			// status is 100.
			if (CommonRespHandlerResult.handleResult(this, resp, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}, new DialogInterface.OnCancelListener() {
				@Override
				public final void onCancel(DialogInterface dialog) {
					finish();
				}
			}) && resp != null && resp.getResultStatus() == 100) {

				// List changes run on the UI thread. cards may be the manager's own cardList, so
				// removing the card here also removes it from that shared list. The empty page
				// appears when the last card goes.
				runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						cards.remove(card);
						historyCards.remove(card);
						adapter.notifyDataSetChanged();

						if (cards.isEmpty()) {
							showEmptyMessage(getString(R.string.i18n_no_history_account));
						}
					}
				});
			}

		}
	}

	/**
	 * 当前用户的 userId
	 */
	private String userId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userId stays null without a logged-in user id and is passed to GetCardListBiz as it is.
		UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(mApp);
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
			userId = userInfo.getUserId();
		}
	}

	@Override
	protected void onDestroy() {
		if (Constant.accountListListener == this) {
			Constant.accountListListener = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onAccountListLoaded() {
		dismissProgressDialog();
		if (Constant.accountListManager != null) {
			cards = Constant.accountListManager.cardList;
			refreshCardList();
		}
	}

	@Override
	public final void onAccountListFailed() {
		dismissProgressDialog();
	}

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Request code 8 passes on only bankMark, bankName, cardNo and receiverName. A missing
            // bundle is caught and logged, and this activity stays open.
            if (requestCode == 8) {
            	try {                
                    Bundle b = data.getExtras();
                    Intent intent = new Intent();
                    intent.putExtra("bankMark", b.getString("bankMark"));
                    intent.putExtra("bankName", b.getString("bankName"));
                    intent.putExtra("cardNo",  b.getString("cardNo"));
                    intent.putExtra("receiverName",  b.getString("receiverName"));
                    setResult(RESULT_OK, intent);
                    finish();
            	} catch(Exception e) {
                    TransferLog.logError("AccountSelectActivity", e);
            	}
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The click is logged after super, which may already finish the activity.
        LogAgentUtil.logClick(null, "selectPayeeCardView", "backIcon");
    }
}
