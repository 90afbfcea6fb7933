package com.lorrezo.android.component.photo.message;

import com.alipay.android.phone.o2o.common.widget.O2OSwitchTagLayout;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

import java.util.List;

/**
 * The dish tags of the comment being written, posted sticky by the publisher so that the photo
 * editor opened from it can offer them as tags for the photos.
 */
public class CommentTagInfoMsg extends BaseRouteMessage {
    public List<O2OSwitchTagLayout.TagInfo> commentNormalTagInfos;

    public CommentTagInfoMsg(List<O2OSwitchTagLayout.TagInfo> commentNormalTagInfos) {
        this.commentNormalTagInfos = commentNormalTagInfos;
    }
}
