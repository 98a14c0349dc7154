/*
 * Binds one group row by showing a GroupEntity's title and item count as a single formatted string
 * in tvGroupName. The constructor collects seven views into a bindings array, and invalidateAll
 * then forces a first pass. setGroupItem marks the binding dirty, and executeBindings rebuilds the
 * text whenever a bit in mask 0x3 is set. No field of the GroupEntity is observed, so a changed
 * title or count appears only after setGroupItem or invalidateAll is called again.
 */
package com.project.gugu.music.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.gugu.music.R;

public class ItemCollectGroupLayoutBindingImpl extends ItemCollectGroupLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 6 are found by id. Slot 0 (the root) and slot 1 (tvGroupName) are not listed
        // here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.left_collect_group, 2);
        sViewsWithIds.put(R.id.img_icon, 3);
        sViewsWithIds.put(R.id.img_more, 4);
        sViewsWithIds.put(R.id.collect_editor, 5);
        sViewsWithIds.put(R.id.link, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ItemCollectGroupLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size, one more than the highest slot, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCollectGroupLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are declared, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the layout root and must be a RelativeLayout or the cast throws.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvGroupName.setTag(null);
        setRootTag(root);
        // Runs last, once tvGroupName is assigned, because the rebind it requests writes to that
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is outside the flag mapping and is covered by mask 0x3 like groupItem's 0x1,
                // so either bit triggers the refresh: 0x2 & 0x3 = 2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only id accepted. Any other id returns false and changes nothing.
        if (1 == variableId) {
            setGroupItem((com.project.gugu.music.service.entity.GroupEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroupItem(@Nullable com.project.gugu.music.service.entity.GroupEntity GroupItem) {
        this.mGroupItem = GroupItem;
        synchronized(this) {
            // Sets the groupItem bit, then notifies property 1 and schedules a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the pending bits together under the lock, so a setGroupItem during
            // the update marks the binding dirty again.
            mDirtyFlags = 0;
        }
        java.lang.String tvGroupNameAndroidStringGroupTitleGroupItemTitleGroupItemItemCount = null;
        com.project.gugu.music.service.entity.GroupEntity groupItem = mGroupItem;
        int groupItemItemCount = 0;
        java.lang.String groupItemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null group the title stays null and the count stays 0, and these defaults
                // are still passed to the group_title format and shown.
                if (groupItem != null) {
                    // read groupItem.itemCount
                    groupItemItemCount = groupItem.getItemCount();
                    // read groupItem.title
                    groupItemTitle = groupItem.getTitle();
                }


                // read tvGroupName.getResources().getString(R.string.group_title, groupItem.title, groupItem.itemCount)
                tvGroupNameAndroidStringGroupTitleGroupItemTitleGroupItemItemCount = tvGroupName.getResources().getString(R.string.group_title, groupItemTitle, groupItemItemCount);
        }
        // Uses the same mask as the computation above, so setText receives only a string built in
        // this pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGroupName, tvGroupNameAndroidStringGroupTitleGroupItemTitleGroupItemItemCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): groupItem
    flag mapping end*/
}
