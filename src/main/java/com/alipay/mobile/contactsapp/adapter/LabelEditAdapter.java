package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The label edit page's member grid: rows of four cells, the label's members followed by an Add
 * cell and a Delete cell, the last row filled with empty (Vacancy) cells. getItem gives a row as a
 * list of accounts; each cell's tag is {row, position in row}, which the page's click listener
 * reads. In delete mode each member cell shows the delete flag. It is the scroll listener the page
 * hands to the image service's optimizeView, which pauses loading while the list scrolls; the grid
 * itself does nothing on scroll.
 */
public class LabelEditAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private static final int COLUMNS = 4;

    private static final int[] CELL_IDS = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3};

    /** The cell that opens the contact picker. */
    public static class Add extends ContactAccount {
    }

    /** The cell that switches delete mode. */
    public static class Delete extends ContactAccount {
    }

    /** An empty cell at the end of the last row. */
    public static class Vacancy extends ContactAccount {
    }

    public boolean deleteMode;

    private final LayoutInflater inflater;

    private final MultimediaImageService imageService;

    private final View.OnClickListener cellClickListener;

    private final Drawable defaultIcon;

    private final List<ArrayList<ContactAccount>> rows = new ArrayList<ArrayList<ContactAccount>>();

    public LabelEditAdapter(Context context, MultimediaImageService imageService, View.OnClickListener cellClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.imageService = imageService;
        this.cellClickListener = cellClickListener;
        this.defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
    }

    /** Shows the given members (then Add and Delete) in place of the grid shown before. */
    public void setMembers(List<ContactAccount> members) {
        List<ContactAccount> cells = new ArrayList<ContactAccount>();
        if (members != null) {
            cells.addAll(members);
        }
        cells.add(new Add());
        cells.add(new Delete());
        while (cells.size() % COLUMNS != 0) {
            cells.add(new Vacancy());
        }
        rows.clear();
        for (int i = 0; i < cells.size(); i += COLUMNS) {
            rows.add(new ArrayList<ContactAccount>(cells.subList(i, i + COLUMNS)));
        }
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.label_edit_list_item, parent, false);
        }
        List<ContactAccount> cells = rows.get(position);
        for (int i = 0; i < COLUMNS; i++) {
            View cell = row.findViewById(CELL_IDS[i]);
            ContactAccount account = cells.get(i);
            cell.setTag(new int[]{position, i});
            cell.setOnClickListener(cellClickListener);
            ImageView head = (ImageView) cell.findViewById(R.id.head_img);
            TextView name = (TextView) cell.findViewById(R.id.name);
            View deleteFlag = cell.findViewById(R.id.delete);
            if (account instanceof Vacancy) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            if (account instanceof Add) {
                head.setImageResource(R.drawable.label_list_new);
                name.setText("");
                deleteFlag.setVisibility(View.GONE);
            } else if (account instanceof Delete) {
                head.setImageResource(R.drawable.delete);
                name.setText("");
                deleteFlag.setVisibility(View.GONE);
            } else {
                if (imageService != null) {
                    imageService.loadImage(account.headImageUrl, head, defaultIcon, MultiCleanTag.ID_ICON);
                } else {
                    head.setImageDrawable(defaultIcon);
                }
                name.setText(account.getDisplayName());
                deleteFlag.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            }
        }
        return row;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
