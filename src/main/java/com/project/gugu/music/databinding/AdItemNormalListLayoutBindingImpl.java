/*
 * Concrete binding for the native ad list item. It copies the NativeAd's headline, body and icon
 * drawable into their views whenever the ad changes. setNativeAd and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes the flags under a lock, clears
 * them, reads the ad fields and writes them to the views. The constructor locates the views once
 * through mapBindings and starts with a full invalidation, so the first pass fills every bound
 * view even if no ad has been set yet.
 */
package com.project.gugu.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.gugu.music.R;

public class AdItemNormalListLayoutBindingImpl extends AdItemNormalListLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other binding layouts.
        sIncludes = null;
        // Views with no binding expression are found by id, and each id is mapped to its slot in
        // the bindings array: ad_stars goes to slot 4 and adIcon to slot 5. Slots 0 to 3 are found
        // through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_stars, 4);
        sViewsWithIds.put(R.id.adIcon, 5);
    }
    @NonNull
    private final com.google.android.gms.ads.nativead.NativeAdView mboundView0;

    public AdItemNormalListLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 6 slots. That is one slot for the
        // root plus the five child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AdItemNormalListLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is 1 app icon, 3 body, 2 headline, 5 icon text, 4 stars. The arguments
        // are reordered to match the superclass parameters. The 0 means there are no observable
        // fields to watch.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RatingBar) bindings[4]
            );
        // The binding tags were needed only to locate these views, so they are cleared.
        this.adAppIcon.setTag(null);
        this.adBody.setTag(null);
        this.adHeadline.setTag(null);
        this.mboundView0 = (com.google.android.gms.ads.nativead.NativeAdView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup on that view can find it.
        setRootTag(root);
        // Forces the first binding pass, so the views are set even when no ad is ever assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the general invalidation bit. Because 0x2 & 0x3 is nonzero, the next
                // executeBindings updates every bound view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the nativeAd property. Any other id returns false, which tells the caller that
        // this layout has no such variable.
        if (3 == variableId) {
            setNativeAd((com.google.android.gms.ads.nativead.NativeAd) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNativeAd(@Nullable com.google.android.gms.ads.nativead.NativeAd NativeAd) {
        this.mNativeAd = NativeAd;
        synchronized(this) {
            // Sets bit 0x1 so that the next pass rebinds the ad views. requestRebind then
            // schedules that pass instead of running it immediately.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
            // The flags are copied and cleared under the lock. A setNativeAd call during the pass
            // therefore sets a fresh bit and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.google.android.gms.ads.nativead.NativeAd nativeAd = mNativeAd;
        java.lang.String nativeAdHeadline = null;
        android.graphics.drawable.Drawable adAppIconDrawable = null;
        com.google.android.gms.ads.nativead.NativeAd.Image nativeAdIcon = null;
        java.lang.String nativeAdBody = null;

        // 0x3 covers both bits. For example, after only setNativeAd the flags are 0x1, and 0x1 &
        // 0x3 = 1, so the views are updated.
        if ((dirtyFlags & 0x3L) != 0) {



                // If the ad is null, the three values stay null. The text views are then cleared
                // and the icon image is removed.
                if (nativeAd != null) {
                    // read nativeAd.getIcon()
                    nativeAdIcon = nativeAd.getIcon();
                    // read nativeAd.getHeadline()
                    nativeAdHeadline = nativeAd.getHeadline();
                    // read nativeAd.getBody()
                    nativeAdBody = nativeAd.getBody();
                }


                // An ad may have no icon. In that case the drawable stays null and the image view
                // is cleared.
                if (nativeAdIcon != null) {
                    // read nativeAdIcon.getDrawable()
                    adAppIconDrawable = nativeAdIcon.getDrawable();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.adAppIcon, adAppIconDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adBody, nativeAdBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adHeadline, nativeAdHeadline);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nativeAd
        flag 1 (0x2L): null
    flag mapping end*/
}
