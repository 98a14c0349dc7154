/*
 * Binds the ad_item_normal_list_layout views to a NativeAd object from the Google Mobile Ads SDK.
 * The binding keeps references to the app icon, headline, body, icon text and star rating views.
 * Instances come from inflate, which creates the views, or bind, which attaches to existing views.
 * Both hand the layout id to ViewDataBinding helpers. Setting a NativeAd through the concrete
 * setNativeAd is what lets the subclass fill in the views.
 */
package com.project.gugu.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.NativeAd;
import com.project.gugu.music.R;

public abstract class AdItemNormalListLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView adAppIcon;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final TextView adIcon;

    @NonNull
    public final RatingBar adStars;

    /**
     * The ad most recently given to setNativeAd. Its headline, body and icon are read from here on
     * the next binding pass.
     */
    @Bindable
    protected NativeAd mNativeAd;

    /**
     * The views arrive in the order the concrete subclass extracts them from its bindings array,
     * and that order must match this parameter list.
     */
    protected AdItemNormalListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView adAppIcon, TextView adBody, TextView adHeadline, TextView adIcon,
            RatingBar adStars) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adStars = adStars;
    }

    /**
     * Implemented by the concrete binding, which stores the ad and schedules a rebind. A null ad
     * is accepted.
     */
    public abstract void setNativeAd(@Nullable NativeAd nativeAd);

    @Nullable
    public NativeAd getNativeAd() {
        // Returns null until an ad has been set.
        return mNativeAd;
    }

    @NonNull
    public static AdItemNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdItemNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Delegates to the library helper with the layout id, so the returned object is the
        // concrete binding for this layout.
        return ViewDataBinding
                .<AdItemNormalListLayoutBinding>inflateInternal(inflater, R.layout.ad_item_normal_list_layout, root,
                        attachToRoot, component);
    }

    @NonNull
    public static AdItemNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdItemNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The root view comes back unattached, with no parent layout parameters.
        return ViewDataBinding.<AdItemNormalListLayoutBinding>inflateInternal(inflater, R.layout.ad_item_normal_list_layout,
                null, false, component);
    }

    public static AdItemNormalListLayoutBinding bind(@NonNull View view) {
        // The view must come from ad_item_normal_list_layout for the cast in the overload below to
        // succeed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdItemNormalListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base result to this binding type for the given layout.
        return (AdItemNormalListLayoutBinding)bind(component, view, R.layout.ad_item_normal_list_layout);
    }
}
