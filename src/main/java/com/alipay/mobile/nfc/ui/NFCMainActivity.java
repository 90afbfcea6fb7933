package com.alipay.mobile.nfc.ui;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nfc.R;
import com.alipay.mobile.nfc.info.XCardType;
import com.alipay.mobile.nfc.ui.frgment.BeijingBusCardFragment;
import com.alipay.mobile.nfc.ui.frgment.BusCardFragment;
import com.alipay.mobile.nfc.ui.frgment.LastTenRecordFragment;
import com.alipay.mobile.nfc.ui.frgment.StartupFragment;
import com.alipay.nfc.model.CardInfo;

import java.io.IOException;

/**
 * The NFC reader's card page. A card read over NFC (the "cardinfo" extra the PBOC processor passes,
 * with the tag) shows in its card fragment (a Beijing card, biz id "beijing" as the app's processor
 * table keys it, in its own with the recharge); a start asking for {@link #VALUE_LAST_TEN_RECORD} under
 * {@link #KEY_CURRENT_FRAGMENT} shows the recent records of the card read last; with no card the
 * start-up view shows.
 */
public class NFCMainActivity extends BaseFragmentActivity {
    private static final String TAG = "NFC/Main";

    /** The extra naming the fragment to show. */
    public static final String KEY_CURRENT_FRAGMENT = "current_fragment";
    /** The recent records of the card read last. */
    public static final String VALUE_LAST_TEN_RECORD = "last_ten_record";
    /** The remote plugin app that recharges a Beijing bus card. */
    public static final String ACTION_BJ_BUS_CARD_RECHARGE = "com.alipay.mobile.nfc.action.BJ_BUS_CARD_RECHARGE";

    /** The card read last: a records page started from a card page carries no card of its own. */
    private static CardInfo sCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_activity_main);
        Intent intent = getIntent();
        CardInfo cardInfo = (CardInfo) intent.getSerializableExtra("cardinfo");
        if (cardInfo != null) {
            sCardInfo = cardInfo;
        }
        String current = intent.getStringExtra(KEY_CURRENT_FRAGMENT);
        LoggerFactory.getTraceLogger().debug(TAG, "onCreate - fragment: " + current + ", card: " + cardInfo);
        Fragment fragment;
        if (VALUE_LAST_TEN_RECORD.equals(current)) {
            fragment = new LastTenRecordFragment();
        } else if (cardInfo != null && cardInfo.getCard_type() != null
                && XCardType.BIZ_TYPE_CITY_BEIJING.equals(cardInfo.getBusi_id())) {
            fragment = new BeijingBusCardFragment();
        } else if (cardInfo != null && cardInfo.getCard_type() != null) {
            fragment = new BusCardFragment();
        } else {
            fragment = new StartupFragment();
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.nfc_fragment_container, fragment).commit();
        }
    }

    public CardInfo getCardInfo() {
        return sCardInfo;
    }

    /** Goes back a fragment; the page's first fragment closes the page. */
    public void popFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    /** Releases this page's connection to the card of its start, so another app can talk to it. */
    public void disconnectTag() {
        Tag tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
        IsoDep isoDep = tag == null ? null : IsoDep.get(tag);
        if (isoDep != null && isoDep.isConnected()) {
            try {
                isoDep.close();
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }
}
