/*
 * Hosts a full-screen PhotoEditView and hands it either the saved state, on recreation, or the
 * launch extras, plus this activity as its owner. While alive, it forwards tag lists from
 * CommentTagInfoMsg route messages to the view, and teardown reverses that subscription.
 */
package com.lorrezo.android.component.photo.actvitiy;

import android.os.Bundle;
import android.view.Window;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.message.CommentTagInfoMsg;
import com.lorrezo.android.component.photo.view.edit.PhotoEditView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;

public class PhotoEditActivity extends O2oBaseActivity implements IRouteCallback<CommentTagInfoMsg> {

    private PhotoEditView photoEditView;

    public static final String TAG = "PhotoEditActivity";


    @Override
    public void onBackPressed() {
        // Super is not called, so whether the screen closes is left to the view.
        if (photoEditView != null) {
            photoEditView.backPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, since Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
            // Without saved state or extras, the view has nothing to edit, so the activity closes.
            if (bundle == null) {
                //error happened
                finish();
                return;
            }
        } else {

            O2OLog.getInstance().debug(TAG,"initialize photo preview with save instance.");
        }
        setContentView(R.layout.activity_photo_edit);
        photoEditView = (PhotoEditView) findViewById(R.id.photo_edit_view);
        // Subscribing after photoEditView is assigned keeps onRouteMessage from dereferencing
        // null.
        RouteManager.getInstance().subscribeForStickEvent(CommentTagInfoMsg.class, this);
        photoEditView.setActivity(this);
        photoEditView.setBundle(bundle);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is null only when onCreate finished early, before anything was subscribed.
        if (photoEditView != null) {
            RouteManager.getInstance().unSubscribe(CommentTagInfoMsg.class, this);
            photoEditView.setActivity(null);
        }
    }

    @Override
    public void onRouteMessage(CommentTagInfoMsg routeMsg) {
        //if the tag list is empty, then do nothing
        if (routeMsg.commentNormalTagInfos.size() != 0) {
            photoEditView.setHasTags(true);
            // The tags are copied so the view does not share the message's list.
            photoEditView.setTagInfos(new ArrayList<>(routeMsg.commentNormalTagInfos));

        }
    }

    @Override
    public String getPageSpmId() {
        return "a13.b7473";
    }
}
