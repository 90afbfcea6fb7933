/*
 * Shows a shop's portfolio photos as a horizontal RecyclerView inside a template block. resolve
 * prepares the photo array once per page-data object: it appends a trailing "more" entry when
 * hasMore is set, gives every entry a 1-based _index and the other page fields, and adds blank
 * spacer entries at both ends. It then either hides the block or gives PortfolioBlock a new
 * RecycleViewAdapter. The adapter maps each entry to a spacer, more or photo view type, inflates
 * the last two from layout keys in the page's _config, and binds each entry's JSON through
 * MistViewBinder.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.HashMap;
import java.util.Map;

public class DynamicPortfolioRecycleViewResolver implements IResolver{

    @Override
    public ResolverHolder prepare(View view, Object dataObj) {
        // With no view there is nothing to hold, so this returns null.
        return view != null?new PortfolioBlock(view):null;
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        PortfolioBlock block = (PortfolioBlock) holder;
        JSONObject pageData = (JSONObject) context.data;
        JSONObject shopInfo = pageData.getJSONObject("_shopInfo");

        // A shallow copy of the page data without the photo list, so merging it into each photo
        // does not nest the list inside itself.
        JSONObject extra = new JSONObject();
        extra.putAll(pageData);
        extra.remove("portfolioInfos");
        JSONArray photos = pageData.getJSONArray("portfolioInfos");

        // The photo array inside pageData is edited in place; _isInit makes sure the more entry,
        // the indices and the spacers are added only once, however often the block is bound.
        if(!pageData.containsKey("_isInit")){
            pageData.put("_isInit",true);
            // The more entry is appended only when there is at least one photo.
            if(extra.getBooleanValue("hasMore")
                    &&photos!=null&&photos.size()>0){
                JSONObject more = new JSONObject();
                more.putAll(extra);
                more.put("_isMore",true);
                photos.add(more);
            }
            if (photos != null && photos.size() > 0) {
                int size = photos.size();
                // Example: three photos with hasMore gain a more entry, get indices 1 to 4, and
                // become six entries once the two spacers are added.
                for(int i =0 ;i < size ;i++){
                    JSONObject photo = photos.getJSONObject(i);
                    photo.put("_index",i+1);
                    // Runs after _index is set, so page fields overwrite any photo keys of the
                    // same name.
                    photo.putAll(extra);
                }

                JSONObject headEmpty = new JSONObject();
                headEmpty.put("isEmpty",true);
                // The same spacer object is inserted at both ends.
                photos.add(0,headEmpty);//头部边距占位
                photos.add(headEmpty);//尾部边距占位
            }
        }

        // An absent or empty list hides the whole block.
        if(photos==null||photos.size()==0){
            block.setEmptyData();
        }else{
            block.bindData(context.model, extra, photos);

        }

        // Exposure is logged once per page-data object, and only when shopId is non-empty; the
        // _isExpose flag marks it as done.
        if(shopInfo != null && !TextUtils.isEmpty(shopInfo.getString("shopId"))
                && (!pageData.containsKey("_isExpose") || !pageData.getBooleanValue("_isExpose"))) {
            pageData.put("_isExpose", true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("shopid", shopInfo.getString("shopId"));
            SpmMonitorWrap.behaviorExpose(block.mPortfolioView.getContext(), "a13.b43.c7687", map);
        }

        // Returns true on every path.
        return true;
    }

    public static class PortfolioBlock extends ResolverHolder {
        View itemView;
        RecyclerView mContentView;

        View mPortfolioView;

        public PortfolioBlock(View view){
            this.itemView = view;
            mContentView = (RecyclerView) view.findViewWithTag("content_list");
            mPortfolioView = view.findViewWithTag("detail_portfolio_wrap");
            mContentView.setHasFixedSize(true);
            LinearLayoutManager layoutManager= new LinearLayoutManager(mContentView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mContentView.setLayoutManager(layoutManager);
        }

        public void bindData(TemplateModel model, JSONObject extra, JSONArray photos){
            itemView.setVisibility(View.VISIBLE);
            // Each bind installs a new adapter that holds the photo array by reference.
            mContentView.setAdapter(new RecycleViewAdapter(model,extra,photos));
        }

        public void setEmptyData(){
            itemView.setVisibility(View.GONE);
        }
    }


    public static class ItemHolder extends RecyclerView.ViewHolder {
        O2OShapeImageView imageView;
        TextView textView;

        public ItemHolder(View v) {
            super(v);
            imageView = (O2OShapeImageView)v.findViewWithTag("collection_item_pic");
            textView = (TextView) v.findViewWithTag("collection_item_title");
            // When a title_bg view exists, the item gets a bordered image container with 4dp
            // rounded corners and a gradient title background; otherwise only the image corners
            // are rounded, to 3dp.
            View bgTile = v.findViewWithTag("title_bg");

            if(bgTile!=null){
                View imgContainer = v.findViewWithTag("item_img_shape");
                imgContainer.setBackground(CommonShape.build()
                        .setStroke(1, 0xFFDDDDDD).setRadius(CommonUtils.dp2Px(4)).show());
                imageView.setShape(1, CommonUtils.dp2Px(4));

                // The gradient runs from semi-transparent black at the bottom to transparent at
                // the top, with the radius set on two corners only.
                bgTile.setBackgroundDrawable(CommonShape.build()
                        .setRadii(0, 0, CommonUtils.dp2Px(4), CommonUtils.dp2Px(4))
                        .setColors(GradientDrawable.Orientation.BOTTOM_TOP, 0x80000000, 0x0).show());

            }else{
                imageView.setShape(1, CommonUtils.dp2Px(3));
            }
        }

    }

    public static class MoreItemHolder extends RecyclerView.ViewHolder {

        public MoreItemHolder(View v) {
            super(v);
            // Gives the more entry a bordered background with 3dp rounded corners.
            v.setBackgroundDrawable(CommonShape.build().setRadius(CommonUtils.dp2Px(3)).setStroke(1, 0xFFDDDDDD).show());
        }
    }

    private static class RecycleViewAdapter extends RecyclerView.Adapter {

        /**
         * Both keys are looked up in the _config object of the data passed in.
         */
        private String moreLayoutKey = "moreView";//对应_config中的moreView
        private String itemLayoutKey = "itemView";//对应_config中的itemView

        private JSONObject pageData;
        private JSONArray items;
        private TemplateModel model;

        Env env = new O2OEnv(
                "com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_DetailPage");
        
        public RecycleViewAdapter(TemplateModel model, JSONObject pageData, JSONArray photos) {
            this.pageData = pageData;
            this.items = photos;
            this.model = model;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            JSONObject item = items.getJSONObject(position);
            if(item.containsKey("isEmpty") && item.getBooleanValue("isEmpty")){
                return -1;//留做预留边距
            }
            if(item.containsKey("_isMore") && item.getBooleanValue("_isMore")){
                return 3;
            }
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            JSONObject item = items.getJSONObject(position);
            // Every entry is bound this way, spacers included.
            MistViewBinder.from().bind(env,model,item,holder.itemView,null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Spacers are plain views 16dp wide that pad the list at both ends.
            if(viewType == -1){
                View view = new View(parent.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonUtils.dp2Px(16),ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
                return holder;
            }
            if(viewType == 3){
                // _config is read from the extra object, which copies every page field except
                // portfolioInfos; a missing _config throws here.
                String layoutKey = pageData.getJSONObject("_config").getString(moreLayoutKey);
                View v = MistLayoutInflater.from(parent.getContext()).inflate(layoutKey, parent, false);
                MoreItemHolder vh = new MoreItemHolder(v);
                return vh;
            }else{
                String layoutKey = pageData.getJSONObject("_config").getString(itemLayoutKey);
                View v = MistLayoutInflater.from(parent.getContext()).inflate(layoutKey, parent, false);
                ItemHolder vh = new ItemHolder(v);
                return vh;
            }
        }

    }

}
