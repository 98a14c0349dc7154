/*
 * Flattens a list of DataTree groups into rows: each group row is followed by its sub rows while
 * its groupItemStatus entry is true. getItemCount, getItemViewType, onBindViewHolder and both
 * click handlers map a flat position back to group and sub indices through itemStatus, which walks
 * the groups in order. A group tap flips its state and notifies an insert or removal of exactly
 * that group's sub rows. Data must come through notifyNewData, which keeps one status entry per
 * group.
 */
package com.project.gugu.music.ui.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level list: each group row is followed by its sub rows while the group is expanded.
 * Groups start collapsed; tapping a group row expands or collapses it.
 *
 * @param <GVH> holder of a group row
 * @param <SVH> holder of a sub row
 * @param <G>   group item
 * @param <S>   sub item
 */
public abstract class SecondaryListAdapter<GVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder, G, S>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and read by onCreateViewHolder.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;

    protected Context mContext;
    /** Expanded state of each group, by group index. */
    protected List<Boolean> groupItemStatus = new ArrayList<>();
    /**
     * Must have the same size as groupItemStatus; notifyNewData keeps the two in step.
     */
    protected List<DataTree<G, S>> dataTrees = new ArrayList<>();

    public SecondaryListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Shows the given groups. The expanded states are kept while the number of groups stays the
     * same, so a refresh of the same groups does not fold them up.
     */
    public void notifyNewData(List<DataTree<G, S>> data) {
        // The caller's list is kept itself, not copied; null becomes an empty list.
        dataTrees = data == null ? new ArrayList<>() : data;
        // States are matched by index, not by group. With 3 groups and the second expanded, new
        // data with 3 groups keeps the second expanded. New data with 4 groups resets all 4 to
        // collapsed.
        if (groupItemStatus.size() != dataTrees.size()) {
            groupItemStatus = new ArrayList<>();
            for (int i = 0; i < dataTrees.size(); i++) {
                groupItemStatus.add(false);
            }
        }
        notifyDataSetChanged();
    }

    protected G getGroup(int groupIndex) {
        return dataTrees.get(groupIndex).getGroupItem();
    }

    protected S getSub(int groupIndex, int subIndex) {
        return subItems(groupIndex).get(subIndex);
    }

    private List<S> subItems(int groupIndex) {
        List<S> subItems = dataTrees.get(groupIndex).getSubItems();
        // A null sub list reads as empty, so counting, binding and toggling see zero sub rows; the
        // empty list is not stored back.
        return subItems == null ? new ArrayList<>() : subItems;
    }

    public abstract RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent);

    public abstract void onGroupItemBindViewHolder(GVH holder, int groupIndex);

    public abstract void onSubItemBindViewHolder(SVH holder, int groupIndex, int subIndex);

    /**
     * @param isExpand whether the group was expanded before this tap
     */
    public abstract void onGroupItemClick(Boolean isExpand, GVH holder, int groupIndex);

    public abstract void onSubItemClick(SVH holder, int groupIndex, int subIndex);

    @Override
    public int getItemCount() {
        // Example: groups with 2, 0 and 3 sub rows, the first and third expanded, give 1+2 + 1 +
        // 1+3 = 8 rows.
        int count = 0;
        for (int i = 0; i < dataTrees.size(); i++) {
            count++;
            if (groupItemStatus.get(i)) {
                count += subItems(i).size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return itemStatus(position)[1] < 0 ? TYPE_GROUP : TYPE_SUB;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? groupItemViewHolder(parent) : subItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] status = itemStatus(position);
        if (status[1] < 0) {
            onGroupItemBindViewHolder((GVH) holder, status[0]);
            // Set again on each bind. It re-reads the adapter position at tap time, because
            // expanding or collapsing a group above moves this row.
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                int groupIndex = itemStatus(adapterPosition)[0];
                boolean isExpand = groupItemStatus.get(groupIndex);
                onGroupItemClick(isExpand, (GVH) holder, groupIndex);
                // The state flips after the callback and before the notify, so getItemCount
                // already gives the new row count when RecyclerView handles the range change.
                groupItemStatus.set(groupIndex, !isExpand);
                // Sub rows sit right after their group row, so the range starts at adapterPosition
                // + 1. A group without sub rows notifies an empty range.
                int subCount = subItems(groupIndex).size();
                if (isExpand) {
                    notifyItemRangeRemoved(adapterPosition + 1, subCount);
                } else {
                    notifyItemRangeInserted(adapterPosition + 1, subCount);
                }
            });
        } else {
            onSubItemBindViewHolder((SVH) holder, status[0], status[1]);
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Indices are worked out again at tap time, not taken from the bind, since rows
                // above may have been inserted or removed.
                int[] clicked = itemStatus(adapterPosition);
                onSubItemClick((SVH) holder, clicked[0], clicked[1]);
            });
        }
    }

    /**
     * Group index and sub index of a row; the sub index is -1 for a group row.
     */
    private int[] itemStatus(int position) {
        // Example with group A (2 sub rows, expanded) and group B (collapsed): position 0 gives
        // {0,-1}, 1 gives {0,0}, 2 gives {0,1} and 3 gives {1,-1}. Position 4 passes every group
        // and throws.
        int itemCount = 0;
        for (int i = 0; i < dataTrees.size(); i++) {
            if (itemCount == position) {
                return new int[]{i, -1};
            }
            itemCount++;
            if (groupItemStatus.get(i)) {
                int subCount = subItems(i).size();
                if (position < itemCount + subCount) {
                    return new int[]{i, position - itemCount};
                }
                itemCount += subCount;
            }
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t, int position);
    }

    /**
     * One group item and its sub items; the sub list may be null, which the adapter reads as
     * empty. The setters change the tree in place, and the list shows the change only after a
     * notify call.
     */
    public static class DataTree<K, V> {
        private K groupItem;
        private List<V> subItems;

        public DataTree(K groupItem, List<V> subItems) {
            this.groupItem = groupItem;
            this.subItems = subItems;
        }

        public K getGroupItem() {
            return groupItem;
        }

        public void setGroupItem(K groupItem) {
            this.groupItem = groupItem;
        }

        public List<V> getSubItems() {
            return subItems;
        }

        public void setSubItems(List<V> subItems) {
            this.subItems = subItems;
        }
    }
}
