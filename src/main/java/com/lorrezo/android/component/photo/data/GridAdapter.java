package com.lorrezo.android.component.photo.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.view.photoselect.PhotoGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker grid's cells: one {@link PhotoGrid} per photo of the album shown, each reporting a
 * tap to the grid listener.
 */
public class GridAdapter extends BaseAdapter {

    /** Hears a tap on a cell of the grid. */
    public interface OnGridListener {
        void onGridClick(PhotoGrid photoGrid, int position);
    }

    private final Context context;

    private List<PhotoGridItem> data = new ArrayList<PhotoGridItem>();

    private OnGridListener gridListener;

    private boolean selectOnlyOne;

    public GridAdapter(Context context) {
        this.context = context;
    }

    public void setGridListener(OnGridListener listener) {
        this.gridListener = listener;
    }

    /** In single-choice mode the cells show no check box and no pick state. */
    public void allowSelectOnlyOne(boolean only) {
        this.selectOnlyOne = only;
    }

    public List<PhotoGridItem> getData() {
        return data;
    }

    public void setData(List<PhotoGridItem> list) {
        data = list == null ? new ArrayList<PhotoGridItem>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PhotoGridItem getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGrid grid;
        if (convertView instanceof PhotoGrid) {
            grid = (PhotoGrid) convertView;
        } else {
            grid = (PhotoGrid) LayoutInflater.from(context).inflate(R.layout.photo_grid, parent, false);
        }
        grid.setGridListener(gridListener);
        grid.allowSelectOnlyOne(selectOnlyOne);
        grid.setPhotoInfo(getItem(position), position);
        return grid;
    }
}
