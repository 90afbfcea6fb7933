/*
 * Shows a vertical placeholder home screen by inflating a loading layout and filling its preset
 * category view from a hard-coded menu list and a hard-coded layout template, so the category grid
 * appears without any network data. All work happens in the constructor; the one-argument form
 * delegates with null attributes. The template is initialized before load is called, and the data
 * object supplies the names the template reads.
 */
package com.lorrezo.android.o2ohome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.lorrezo.android.o2ohome.component.StaticTemplateView;

public class HomeLoadingView extends android.widget.LinearLayout {

    public HomeLoadingView(Context context) {
        this(context, null);
    }

    public HomeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        // Attaching to this view matters because the category view is looked up among this view's
        // children below.
        LayoutInflater.from(context).inflate(R.layout.kb_home_loading, this, true);

        // Parsed with fastjson into the data object for the template; the menus array holds ten
        // entries, each with imageUrl, name and url keys, which the template reads as
        // item.imageUrl, item.name and item.url.
        JSONObject data = JSON.parseObject("{\"menus\":[{\"imageUrl\":\"http://images.example/rest/1.0/" +
                "image?fileIds=kUKJ23OXT5Sq7Nbau2jvwwAAACMAAQED&zoom=original\",\"name\":\"美食\"," +
                "\"url\":\"alipays://platformapi" +
                "/startApp?appId=20000238&target=classify&menus=mg_category_v1^2018041210003450|mg_range" +
                "^mi_city|mg_order^mi_mrp&navigationType=all&limitCate" +
                "=1&dtLogMonitor=__src_99\"},{\"imageUrl\":\"http://images.example/rest/1.0/" +
                "image?fileIds=3pRZA-PsSEmhTEDFP6WYxQAAACMAAQED&zoom=original\",\"name\":\"外卖\"," +
                "\"url\":\"https://h5.ele.me/#from=kb_app\"},{\"imageUrl\":\"http://" +
                "images.example/rest/1.0/image?fileIds=nzkFk9HiRMGiSR78oUO8owAAACMAAQED&zoom" +
                "=original\",\"name\":\"签到\",\"url\":\"alipays://platformapi/startapp?appId" +
                "=66666776&dtLogMonitor=__src_99\"},{\"imageUrl\":\"http://images.example" +
                "/rest/1.0/image?fileIds=AL7wlHBOSJqcZ5zzX3vc1gAAACMAAQQD&zoom=original\"," +
                "\"name\":\"电影\",\"url\":\"https://h5.m.taobao.com/app/moviemain/pages/index/index.html?from" +
                "=lorrezo&spm=dianying.lorrezo.app.1&sqm=dianying.lorrezo.app.1\"},{\"imageUrl\":" +
                "\"http://images.example/rest/1.0/image?fileIds=_7SY4brdQmeQBg" +
                "auL-d32QAAACMAAQED&zoom=original\",\"name\":\"超市\",\"url\":" +
                "\"alipays://platformapi/startApp?appId=20000238&target=classify&menus" +
                "=mg_category_v1^2018051110012106|mg_range^mi_city|mg_order^mi_mrp&dtLogMonitor=__src_99\"}," +
                "{\"imageUrl\":\"http://images.example/rest/1.0/image?fileIds=ENWOodtTTheXitb" +
                "AO3JPgwAAACMAAQQD&zoom=original\",\"name\":\"休闲娱乐\",\"url\":\"alipays://platformapi/startApp" +
                "?appId=66666686&type=amuse&dtLogMonitor=__src_99\"},{\"imageUrl\":\"http://images.example" +
                "/rest/1.0/image?fileIds=nwkQBjxcRnuR1rD-e7-uMgAAACMAAQED&zoom=original\",\"name\":" +
                "\"KTV\",\"url\":\"alipays://platformapi/startApp?appId=66666686&type=ktv&dtLogMonitor=__src_99" +
                "\"},{\"imageUrl\":\"http://images.example/rest/1.0/image?fileIds=4F1Co3hOSS-Lxb_" +
                "PEU7TyAAAACMAAQED&zoom=original\",\"name\":\"丽人/美发\",\"url\":\"alipays://platformapi/startApp" +
                "?appId=66666686&type=beauty&dtLogMonitor=__src_99\"},{\"imageUrl\":\"http://images.example" +
                "/rest/1.0/image?fileIds=4VVI87TqSUqX6FzIHzIlagAAACMAAQED&zoom=original\",\"name\":" +
                "\"滴滴出行\",\"url\":\"https://common.diditaxi.com.cn/general/webEntry?channel=74139\"}," +
                "{\"imageUrl\":\"http://images.example/rest/1.0/image?fileIds=WiKyIKG2RFezChp" +
                "8iTxN0AAAACMAAQED&zoom=original\",\"name\":\"全部\",\"url\":\"alipays://platformapi/startApp" +
                "?appId=20000238&target=moreCategory&dtLogMonitor=__src_99\"}]}");
        // The cast assumes the inflated layout declares this id as a StaticTemplateView; a view of
        // another type would throw ClassCastException.
        StaticTemplateView categoryView = (StaticTemplateView) findViewById(R.id.categoryDefault);
        // Sets the template name on the view ahead of the load call that renders the JSON layout
        // with the data object.
        categoryView.initTemplate("home_category_preset");
        // The layout is a banner image followed by a paging section of repeated cells. The banner
        // height is (_width_ - 24) * 0.2335, the 24 being its 12-point left and right margins, so
        // a width of 400 gives 376 * 0.2335 = 87.796. Each cell repeats once per menu entry with
        // flex-basis 20%, fitting five per wrapped row, and the page height itemHeight * 2 with
        // itemHeight 66 gives 132, room for two rows, which matches the ten entries. A tap opens
        // the item's url after replacing any {latitude} and {longitude} placeholders with the
        // literal -360 from vars.
        categoryView.load("{\"layout\":{\"children\":[{\"style\":{\"margin-left\":12,\"image\":" +
                "\"default_theme\",\"content-mode\":\"scale-aspect-fill\",\"margin-bottom\":20,\"clip\":true," +
                "\"margin-right\":12,\"height\":\"${(_width_ - 24) * 0.2335}\",\"corner-radius\":6},\"type\":" +
                "\"image\"},{\"children\":[{\"children\":[{\"children\":[{\"children\":[{\"style\":{\"image\":" +
                "\"category_def\",\"content-mode\":\"scale-aspect-fill\",\"width\":40,\"image-url\":" +
                "\"${item.imageUrl}\",\"clip\":true,\"height\":40},\"type\":\"image\"}]},{\"style\":{\"color\":" +
                "\"#666\",\"font-size\":12,\"text\":\"${item.name}\",\"alignment\":\"center\",\"height\":17}," +
                "\"type\":\"text\"}],\"repeat\":\"${menus.count}\",\"style\":{\"is-accessibility-element\":true," +
                "\"accessibility-label\":\"${item.name}\",\"flex-basis\":\"20%\",\"align-items\":\"center\"," +
                "\"direction\":\"vertical\",\"height\":\"${itemHeight}\"},\"vars\":{\"item\":" +
                "\"${menus[_index_]}\"},\"on-tap\":{\"openUrl\":" +
                "\"${item.url.replace(latitude_text, latitude).replace(longitude_text, longitude" +
                ")}\"}}],\"style\":{\"align-content\":\"start\",\"wrap\":\"wrap\"}}],\"style\":" +
                "{\"page-control\":false,\"height\":\"${itemHeight * 2}\"},\"vars\":[{\"longitude_text\":" +
                "\"{longitude}\",\"latitude\":\"-360\",\"latitude_text\":\"{latitude}\",\"longitude\":" +
                "\"-360\"}],\"type\":\"paging\"}],\"style\":{\"background-color\":\"white\",\"padding-top" +
                "\":12,\"padding-bottom\":10,\"justify-content\":\"end\",\"direction\":\"vertical\"}," +
                "\"vars\":[{\"itemHeight\":66}]}}", data);
    }
}
