package com.lorrezo.android.mist.flex.node.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A list-view node: each sub node is one cell of a vertical list (a MistRecyclerView), laid out
 * on its own at the list's width, so the list scrolls through cells longer than itself. A cell
 * whose template says "sticky" stays at the list's top while the cells after it scroll by.
 */
public class DisplayListViewNode extends DisplayNode {

    public DisplayListViewNode(MistContext mistContext) {
        super(mistContext, false);
    }

    @Override
    public Object viewTypeKey() {
        return MistRecyclerView.class;
    }

    @Override
    protected View createView(Context context) {
        return new MistRecyclerView(context);
    }

    /**
     * The cells are not children of the list in the flex tree: each is laid out as a root of its
     * own, as wide as the list and as high as its content.
     */
    @Override
    public void onAfterLayout(ViewPortParam viewPort) {
        layoutResult = getFlexNode().getLayoutResult();
        if (mSubNodes != null) {
            for (DisplayNode subNode : mSubNodes) {
                subNode.calculateLayoutInternal(new ViewPortParam(layoutResult.size[0], Float.NaN, viewPort.scale));
            }
        }
    }

    @Override
    public View getView(Context context, ViewGroup parent, View convertView) {
        MistRecyclerView listView = (MistRecyclerView) super.getView(context, parent, convertView);
        List<MistItem> cells = new ArrayList<>();
        if (mSubNodes != null) {
            for (DisplayNode subNode : mSubNodes) {
                if (!subNode.gone) {
                    cells.add(new CellItem(context, this, subNode));
                }
            }
        }
        MistRecyclerViewAdapter adapter = new MistRecyclerViewAdapter(listView);
        adapter.setMistItemList(cells);
        StickyHeaderHelper stickyHeaderHelper = new StickyHeaderHelper(listView, adapter);
        adapter.setStickyHeaderHelper(stickyHeaderHelper);
        listView.setStickyHeaderHelper(stickyHeaderHelper);
        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * One cell: an item whose tree is the given sub node, already built and laid out.
     */
    static class CellItem extends MistItem {
        private final DisplayNode node;

        CellItem(Context context, DisplayListViewNode list, DisplayNode node) {
            super(context, list.getMistContext().env, null, null);
            this.node = node;
        }

        @Override
        public DisplayNode getDisplayNode() {
            return node;
        }

        @Override
        public Object getReuseIdentifier() {
            return node.viewTypeKey();
        }

        @Override
        public View renderConvertView(Context context, ViewGroup parent, View convertView) {
            return node.getView(context, parent, convertView);
        }
    }
}
