/*
 * Shows the detail of one account movement. bindDetail runs after the title bar is bound and looks
 * for a TransListVO in three places: the transJson field, the transVo field, or the in-memory
 * cache under keys built from the runtime class name. It then fills the detail rows from that
 * object. The list screen writes both cache entries before it starts this screen, so the "param"
 * and "paramClass" key suffixes must match on both sides. If no movement is found, the rows keep
 * their layout contents.
 */
package com.alipay.mobile.accountdetail.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.CacheManagerService;
import com.alipay.mobilebill.biz.shared.acctrans.model.TransListVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "bill_dealdetail")
public class DealDetailActivity extends BaseActivity {
    @ViewById(resName = "titleBar")
    APTitleBar titleBar;
    
    /**
     * The movement to show. When it is set before bindDetail runs, it is used only if the cached
     * class name says it is a TransListVO.
     */
    Object transVo;
    /**
     * JSON text of a TransListVO. bindDetail parses it once, stores the result in transVo and
     * clears it, so a later bind uses transVo instead.
     */
    String transJson;


    @AfterViews
    final void bindDetail() {
        titleBar.getTitleTextView().setText(R.string.bill_deal_detail_title);
        titleBar.setGenericButtonVisiable(false);
        
        // Stays null unless a TransListVO is found, and then all row filling below is skipped.
        TransListVO vo = null;
        if(transVo == null){
            if(!StringUtils.isEmpty(transJson)){
                vo = JSON.parseObject(transJson, TransListVO.class);
                transVo = vo;
                transJson = null;
            } else {
                transVo = getCachedObject(DealDetailActivity.this.getClass().getName()
                    + "param");

                if (transVo != null) {
                    // The class name is cached next to the object; the cast happens only when that
                    // name equals TransListVO's name, ignoring case.
                    String paramClass = (String) getCachedObject(getParamClassKey());
                    if (TransListVO.class.getName().equalsIgnoreCase(paramClass)) {
                        vo = (TransListVO) transVo;
                    }
                }
            }
        } else {
            String paramClass = (String) getCachedObject(getParamClassKey());
            if (TransListVO.class.getName().equalsIgnoreCase(paramClass)) {
                vo = (TransListVO) transVo;
            }
        }

        if (vo != null) {
            TextView flow = (TextView) findViewById(R.id.AQOFlow);

            flow.setText(vo.transLogId);
            TextView type = (TextView) findViewById(R.id.AQOType);
            type.setText(vo.transType);

            TextView money = (TextView) findViewById(R.id.AQOMoney);

            String moneyText  = vo.money;
            // The currency suffix is added only to a non-empty amount, so null or "" is shown
            // unchanged.
            if(!StringUtils.isEmpty(moneyText)){
                moneyText += this.getString(R.string.bill_detail_currency);
            }
            TextView moneyTitle = (TextView) findViewById(R.id.AQOMoneyTitle);
            // A leading minus marks money going out. For example, "-12.50" with the suffix is
            // shown as "12.50" with the suffix, under the out title in yellow. Anything else,
            // including null, gets the in title in green.
            if (moneyText != null && moneyText.startsWith("-")) {
                moneyTitle.setText(this.getText(R.string.bill_deal_moneyout));
                moneyText = moneyText.substring(1);
                money.setTextColor(getResources().getColor(R.color.TextColorYellow));
            } else {
                moneyTitle.setText(this.getText(R.string.bill_deal_moneyin));
                money.setTextColor(getResources().getColor(R.color.TextColorGreen));
            }
            money.setText(moneyText);

            TextView siteName = (TextView) findViewById(R.id.AQOSite);

            siteName.setText(vo.transInstitution);

            TextView balance = (TextView) findViewById(R.id.AQOBalance);
            String balanceText = vo.balance;
            if(!StringUtils.isEmpty(balanceText)){
                balanceText  += this.getString(R.string.bill_detail_currency);
            }
            balance.setText(balanceText);

            TextView time = (TextView) findViewById(R.id.AQOTime);
            time.setText(vo.date);

            View note = findViewById(R.id.AQOInfo6);
            String noteText = vo.transMemo;
            // An empty or null memo hides the whole note row instead of showing a blank line.
            if (StringUtils.isEmpty(noteText)) {
                note.setVisibility(View.GONE);
            } else {
                TextView notetext = (TextView) findViewById(R.id.AQONote);

                notetext.setText(noteText);
            }
        }
    }

    /**
     * Reads the named entry from the in-memory cache group that the list screen writes to; the
     * result may be null.
     */
    private Object getCachedObject(String key) {
        return ((CacheManagerService) mApp
            .getServiceByInterface(CacheManagerService.class.getName())).getMemCacheService()
            .get("billapp", key);
    }

    /**
     * The runtime class name plus "paramClass", the same key the list screen builds from the
     * target component's class name.
     */
    private String getParamClassKey(){
        return DealDetailActivity.this.getClass().getName() + "paramClass";
    }

}
