/*
 * Drives a RecyclerView from a list of Cell objects, handing view type, holder creation and
 * binding to the cell at each position. The cells list is the only state; add, addAll(list) and
 * remove(Cell) refresh the whole view, while clear, remove(int) and the indexed add methods leave
 * notifying to the caller. In a grid, rows of the head and load-more types stretch across every
 * column.
 */
package com.dradenix.mjweather.me.cell;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomViewHolder> {

    /**
     * The two reserved types sit at the very top of the int range, apart from small types such as
     * the 0 that CloseAccountCell reports.
     */
    public static final int HEAD_TYPE = Integer.MAX_VALUE - 1;

    public static final int LOAD_MORE_TYPE = Integer.MAX_VALUE;
    private ArrayList<Cell> cells = new ArrayList<>();

    public void add(Cell cell) {
        cells.add(cell);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Cell> cells) {
        if (cells != null) {
            this.cells.addAll(cells);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        cells.clear();
    }

    public Cell getCell(int index) {
        // Indices at or past the end yield null instead of throwing.
        if (cells != null && index < cells.size()) {
            return cells.get(index);
        }
        return null;
    }

    public ArrayList<Cell> getCellList() {
        return cells;
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cells.get(position).getItemType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = getItemViewType(position);
                    // With a span count of 3, a head or load-more row takes all 3 columns and
                    // every other row takes 1.
                    return (itemType == HEAD_TYPE || itemType == LOAD_MORE_TYPE) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void remove(int index) {
        cells.remove(index);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        cells.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder comes from the first cell whose type matches; if no cell has that type the
        // adapter throws.
        for (Cell cell : cells) {
            if (cell.getItemType() == viewType) {
                return cell.onCreateViewHolder(parent, viewType);
            }
        }
        throw new RuntimeException("onCreateViewHolder-------viewType error");
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // getAdapterPosition returns -1 when the holder no longer maps to an item, so the range
        // check skips that case.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < cells.size()) {
            cells.get(position).releaseResource();
        }
    }

    public void remove(Cell cell) {
        if (cells.contains(cell)) {
            cells.remove(cell);
            notifyDataSetChanged();
        }
    }

    public void add(int index, Cell cell) {
        cells.add(index, cell);
    }

    public void addAll(int index, ArrayList<Cell> cells) {
        if (cells != null) {
            this.cells.addAll(index, cells);
        }
    }
}
