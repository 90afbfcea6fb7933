package com.lorrezo.android.component.photo.data;

import com.lorrezo.android.component.photo.service.model.Photo;

/**
 * A photo as one cell of the picker's grid shows it: "checked" when it is one of the picked
 * photos (with its 1-based place among them), "selected" when it is the photo in the preview.
 * Many cells may be checked, one is selected.
 */
public class PhotoGridItem extends Photo {

    private boolean checked;

    private int selectIndex;

    public PhotoGridItem(Photo photo) {
        super(photo);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return getSelected();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * A tap on the cell. A checked photo that is not in the preview only comes into the preview
     * (false: the pick did not change). Otherwise the check flips: a newly checked photo comes
     * into the preview, an unchecked one leaves it (true).
     */
    public boolean toggleState() {
        if (checked && !isSelected()) {
            setSelected(true);
            return false;
        }
        checked = !checked;
        setSelected(checked);
        return true;
    }
}
