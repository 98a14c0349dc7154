/*
 * Binding for an audio list row that shows a MusicEntity's title and channel title. setItem stores
 * the entity, raises dirty bit 0x1 and requests a rebind. executeBindings then takes and clears
 * the flags under the lock and, if the item bit or the full-rebind bit is set, copies both strings
 * into their TextViews. Four id-bearing views (card, cover, download icon and progress bar) are
 * only mapped into fields.
 */
package com.project.gugu.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.gugu.music.R;

public class ItemAudioBindingImpl extends ItemAudioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 3 to 6. Slots 1 and 2 are the two text views that carry binding
        // expressions, found by their tags rather than by id, and slot 0 is the root, making 7
        // slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_card_view, 3);
        sViewsWithIds.put(R.id.img_cover, 4);
        sViewsWithIds.put(R.id.img_download, 5);
        sViewsWithIds.put(R.id.pb_downloading, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemAudioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The binding tags on these text views are cleared once mapping is done, as the root's
        // layout tag is.
        this.textChannelTitle.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit, so the next executeBindings rewrites both texts even if no item
                // was ever set.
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
        // 2 is BR.item; other ids return false.
        if (2 == variableId) {
            setItem((com.project.gugu.music.service.database.collect.model.MusicEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.project.gugu.music.service.database.collect.model.MusicEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            // Set under the same lock executeBindings uses to read and clear the flags, so a bit
            // raised during a rebind survives for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 2 and then asks for a rebind; the views themselves
        // change only in executeBindings.
        notifyPropertyChanged(2);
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
            // Snapshot and clear in one locked step, so the rest of the method works from a stable
            // copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemChannelTitle = null;
        com.project.gugu.music.service.database.collect.model.MusicEntity item = mItem;
        java.lang.String itemTitle = null;

        // 0x3 combines item (0x1) and full rebind (0x2). Example: right after construction the
        // flags are 0x2 and mItem is null, so both texts are set to null; after setItem(entity)
        // the flags are 0x1 and both getters are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both strings null, which blanks the two text views.
                if (item != null) {
                    // read item.channelTitle
                    itemChannelTitle = item.getChannelTitle();
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textChannelTitle, itemChannelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
