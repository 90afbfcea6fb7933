/*
 * Renders the list's page footer from a Puti template named in the template config and sets its
 * click behaviour from that config. onCreateViewHolder inflates the template named under "footer".
 * onBindViewHolder binds a JSON object holding only the _fromHomePage flag. With "goMore" set, a
 * tap logs an spm click and either opens the category page by URL when already inside
 * GuessULikeActivity, or starts GuessULikeActivity with location extras. With only "goSearch" set,
 * a tap opens the category URL; with neither key, bind sets no listener.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.CommonViewHolder;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageFooterData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.GuessULikeActivity;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.Actor;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiBinder;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiInflater;
import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.List;

public class PageFooterDelegate extends DynamicDelegate {

    public PageFooterDelegate(TemplateModel model, int priority) {
        super(model, priority);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PageFooterData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> list, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        final PageFooterData footerData = (PageFooterData) list.get(position);
        // Only the _fromHomePage flag is passed to the template; the footer's other fields are not
        // bound.
        JSONObject dynamicData = new JSONObject();
        dynamicData.put("_fromHomePage", footerData._fromHomePage);
        PutiBinder.from().bind(viewHolder.itemView, dynamicData, new Actor(model));
        // goMore is checked first, so a config carrying both keys gets the goMore behaviour.
        if(model.getTemplateConfig().containsKey("goMore")){
        // Read once per bind and captured by the listener; an empty or absent value skips the spm
        // click log.
        final String spm = (String) model.getTemplateConfig().get("goMoreSpm");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(spm)) {
                        SpmMonitorWrap.behaviorClick(v.getContext(), spm);
                    }
                    // Inside GuessULikeActivity, the footer opens the category page instead of
                    // starting the same activity again.
                    if (v.getContext() instanceof GuessULikeActivity) {
                        String url = "alipays://platformapi/startApp?appId=20000238&target=classify&categoryShowName=" + UrlCoderHelper.encoderUtf8("全部分类");
                        String adCode = LbsHelper.getCurrentCityCode();
                        // The city code is appended as returned, with no URL encoding; only the
                        // category name is encoded.
                        url += "&ext_adCode=" + adCode;
                        url += "&navigationType=all";
                        AlipayUtils.executeUrl(url);
                    } else {
                        Intent intent = new Intent(v.getContext(), GuessULikeActivity.class);
                        // All extras are filled in one try block, so a failure stops the extras
                        // after it while the activity still starts; for example, a null cityInfo
                        // throws at cityId after ab, longitude and latitude are already set.
                        try {
                            intent.putExtra("ab", model.getTemplateConfig().getString("ab"));
                            // String.valueOf turns a missing key into the text "null" rather than
                            // a null extra.
                            intent.putExtra("longitude", String.valueOf(footerData.mShareData.get("longitude")));
                            intent.putExtra("latitude", String.valueOf(footerData.mShareData.get("latitude")));
                            CityInfo cityInfo = (CityInfo) footerData.mShareData.get("cityInfo");
                            intent.putExtra("adCode", cityInfo.cityId);
                            intent.putExtra("bizAreaId", cityInfo.businessAreaId);
                        }catch (Exception e){
                            O2OLog.getInstance().error("StackTrace", e);
                        }
                        AlipayUtils.startActivity(intent);
                    }
                }
            });
        } else if(model.getTemplateConfig().containsKey("goSearch")){
            // Builds the same category URL as the in-activity goMore path, but logs no spm click.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "alipays://platformapi/startApp?appId=20000238&target=classify&categoryShowName=" + UrlCoderHelper.encoderUtf8("全部分类");
                    String adCode = LbsHelper.getCurrentCityCode();
                    url += "&ext_adCode=" + adCode;
                    url += "&navigationType=all";
                    AlipayUtils.executeUrl(url);
                }
            });;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The template name comes from the config's "footer" key, and the inflated view goes into
        // a generic holder because binding is done by PutiBinder, not through holder fields.
        String template = model.getTemplateConfig().getString("footer");
        View view = PutiInflater.from(viewGroup.getContext()).inflate(template,viewGroup, false, "LORREZO@page_footer", new HashMap());
        return new CommonViewHolder(view);
    }
}
