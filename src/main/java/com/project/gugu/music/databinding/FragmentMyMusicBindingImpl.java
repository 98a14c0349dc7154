/*
 * Binds the "my music" screen to a MyMusicViewModel and shows four counts from its
 * MediatorLiveData fields as formatted strings in four text views: favorites, downloading, history
 * and downloaded. The constructor collects the layout's views into an 18-slot array, passes them
 * to the parent and then marks everything dirty so that a first binding pass runs. Setting the
 * view model, or a change in any observed LiveData, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits and refreshes only the texts whose
 * bits are set. Every read and write of mDirtyFlags happens under the instance lock.
 */
package com.project.gugu.music.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.gugu.music.R;

public class FragmentMyMusicBindingImpl extends FragmentMyMusicBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so no nested bindings are created.
        sIncludes = null;
        // Maps view ids to their slot in the bindings array. Slots 0 to 4 are not listed, so the
        // root and the four count text views are not looked up by id here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_local, 5);
        sViewsWithIds.put(R.id.iv_local, 6);
        sViewsWithIds.put(R.id.tv_title_local, 7);
        sViewsWithIds.put(R.id.rl_download, 8);
        sViewsWithIds.put(R.id.img_cover_local, 9);
        sViewsWithIds.put(R.id.history_layout, 10);
        sViewsWithIds.put(R.id.img_cover_history, 11);
        sViewsWithIds.put(R.id.img_more, 12);
        sViewsWithIds.put(R.id.favorite_layout, 13);
        sViewsWithIds.put(R.id.img_cover_favorite, 14);
        sViewsWithIds.put(R.id.text_add_collect, 15);
        sViewsWithIds.put(R.id.collect_recycler, 16);
        sViewsWithIds.put(R.id.ad_container_rectangle, 17);
    }
    @NonNull
    private final android.widget.ScrollView scrollView;

    public FragmentMyMusicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the bindings array, one more than the highest slot (17) in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentMyMusicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, one for each LiveData slot 0 to 3 used by
        // updateLiveDataRegistration and onFieldChange. Slot indices must match sViewsWithIds. For
        // example, R.id.collect_recycler is put at 16, and bindings[16] is cast to RecyclerView.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Slot 0 holds the layout root, which must be a ScrollView or this cast throws.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Once the root and the four count views are captured, their tags are reset to null.
        this.scrollView.setTag(null);
        this.textFavoriteCount.setTag(null);
        this.textHistoryCount.setTag(null);
        this.tvDownloadingCount.setTag(null);
        this.tvLocalCount.setTag(null);
        // Attaches this binding to the root view, so that a later bind on that view can find it.
        setRootTag(root);
        // Runs only after every field is assigned, because the rebind it requests reads the four
        // text views. It also replaces the all-ones starting value of mDirtyFlags with 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is a bit outside the flag mapping and stands for a full refresh. Every mask
                // tested in executeBindings (0x31, 0x32, 0x34, 0x38) includes it, so all four
                // texts are recomputed: for example, 0x20 & 0x34 = 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is waiting for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the only id accepted. Any other id leaves the binding untouched and
        // returns false, so the caller can tell the variable was not used.
        if (5 == variableId) {
            setViewmodel((com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x10 is in all four masks, so a new view model makes every LiveData be re-read
            // and re-registered on the next pass, even when the same object is set again.
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of property 5, the same id that setVariable accepts, before
        // scheduling the rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is favorites, 1
        // downloading, 2 history and 3 downloaded. An unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelMFavSongsNum((androidx.lifecycle.MediatorLiveData<java.lang.Long>) object, fieldId);
            case 1 :
                return onChangeViewmodelMDwonloadingNum((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewmodelMHistorySongsNum((androidx.lifecycle.MediatorLiveData<java.lang.Long>) object, fieldId);
            case 3 :
                return onChangeViewmodelMDownloadedNum((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelMFavSongsNum(androidx.lifecycle.MediatorLiveData<java.lang.Long> ViewmodelMFavSongsNum, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks the binding dirty. Any other
        // id returns false and leaves mDirtyFlags alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets only the favorites bit, so only the 0x31 block reruns. For example,
                        // 0x1 & 0x32 = 0 skips the downloading text.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewmodelMDwonloadingNum(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ViewmodelMDwonloadingNum, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets the downloading bit, which is tested through mask 0x32.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewmodelMHistorySongsNum(androidx.lifecycle.MediatorLiveData<java.lang.Long> ViewmodelMHistorySongsNum, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets the history bit, which is tested through mask 0x34.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewmodelMDownloadedNum(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ViewmodelMDownloadedNum, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets the downloaded bit, which is tested through mask 0x38.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the pending bits in one locked step. A change that arrives while
            // the views are being updated then sets fresh bits for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewmodelMDwonloadingNumGetValue = null;
        java.lang.String rootResourcesGetStringTextViewTvLocalCountAndroidStringLocalVideoViewmodelMDownloadedNumGetValue = null;
        java.lang.Long viewmodelMFavSongsNumGetValue = null;
        com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel viewmodel = mViewmodel;
        java.lang.String rootResourcesGetStringTextFavoriteCountAndroidStringPlaylistCountViewmodelMFavSongsNumGetValue = null;
        java.lang.Long viewmodelMHistorySongsNumGetValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Long> viewmodelMFavSongsNum = null;
        java.lang.String rootResourcesGetStringTvDownloadingCountAndroidStringLocalDownloadingViewmodelMDwonloadingNumGetValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Integer> viewmodelMDwonloadingNum = null;
        java.lang.String rootResourcesGetStringTextHistoryCountAndroidStringPlaylistCountViewmodelMHistorySongsNumGetValue = null;
        java.lang.Integer viewmodelMDownloadedNumGetValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Long> viewmodelMHistorySongsNum = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Integer> viewmodelMDownloadedNum = null;

        // 0x3f is the union of all six bits. When none is set, nothing is read or written.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    // With a null view model the LiveData stays null, slot 0 is updated with null,
                    // and a null value is passed to the format string.
                    if (viewmodel != null) {
                        // read viewmodel.mFavSongsNum
                        viewmodelMFavSongsNum = viewmodel.mFavSongsNum;
                    }
                    // Registers the current LiveData in slot 0 so its later changes reach
                    // onFieldChange case 0. This runs on every pass through the block, so a
                    // swapped view model's LiveData takes over the slot.
                    updateLiveDataRegistration(0, viewmodelMFavSongsNum);


                    if (viewmodelMFavSongsNum != null) {
                        // read viewmodel.mFavSongsNum.getValue()
                        viewmodelMFavSongsNumGetValue = viewmodelMFavSongsNum.getValue();
                    }
                    // read textFavoriteCount.getResources().getString(R.string.playlist_count, viewmodel.mFavSongsNum.getValue())
                    rootResourcesGetStringTextFavoriteCountAndroidStringPlaylistCountViewmodelMFavSongsNumGetValue = textFavoriteCount.getResources().getString(R.string.playlist_count, viewmodelMFavSongsNumGetValue);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.mDwonloadingNum
                        viewmodelMDwonloadingNum = viewmodel.mDwonloadingNum;
                    }
                    // Uses slot 1, which matches onFieldChange case 1.
                    updateLiveDataRegistration(1, viewmodelMDwonloadingNum);


                    if (viewmodelMDwonloadingNum != null) {
                        // read viewmodel.mDwonloadingNum.getValue()
                        viewmodelMDwonloadingNumGetValue = viewmodelMDwonloadingNum.getValue();
                    }
                    // read tvDownloadingCount.getResources().getString(R.string.local_downloading, viewmodel.mDwonloadingNum.getValue())
                    rootResourcesGetStringTvDownloadingCountAndroidStringLocalDownloadingViewmodelMDwonloadingNumGetValue = tvDownloadingCount.getResources().getString(R.string.local_downloading, viewmodelMDwonloadingNumGetValue);
            }
            // Follows the same steps for history, which formats with the playlist_count string
            // that favorites also use.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.mHistorySongsNum
                        viewmodelMHistorySongsNum = viewmodel.mHistorySongsNum;
                    }
                    // Uses slot 2, which matches onFieldChange case 2.
                    updateLiveDataRegistration(2, viewmodelMHistorySongsNum);


                    if (viewmodelMHistorySongsNum != null) {
                        // read viewmodel.mHistorySongsNum.getValue()
                        viewmodelMHistorySongsNumGetValue = viewmodelMHistorySongsNum.getValue();
                    }
                    // read textHistoryCount.getResources().getString(R.string.playlist_count, viewmodel.mHistorySongsNum.getValue())
                    rootResourcesGetStringTextHistoryCountAndroidStringPlaylistCountViewmodelMHistorySongsNumGetValue = textHistoryCount.getResources().getString(R.string.playlist_count, viewmodelMHistorySongsNumGetValue);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.mDownloadedNum
                        viewmodelMDownloadedNum = viewmodel.mDownloadedNum;
                    }
                    // Uses slot 3, which matches onFieldChange case 3. The downloaded count is
                    // formatted with the local_video string.
                    updateLiveDataRegistration(3, viewmodelMDownloadedNum);


                    if (viewmodelMDownloadedNum != null) {
                        // read viewmodel.mDownloadedNum.getValue()
                        viewmodelMDownloadedNumGetValue = viewmodelMDownloadedNum.getValue();
                    }
                    // read tvLocalCount.getResources().getString(R.string.local_video, viewmodel.mDownloadedNum.getValue())
                    rootResourcesGetStringTextViewTvLocalCountAndroidStringLocalVideoViewmodelMDownloadedNumGetValue = tvLocalCount.getResources().getString(R.string.local_video, viewmodelMDownloadedNumGetValue);
            }
        }
        // Each setText uses the same mask as the block that built its string, so a text is written
        // only when its string was computed in this pass.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textFavoriteCount, rootResourcesGetStringTextFavoriteCountAndroidStringPlaylistCountViewmodelMFavSongsNumGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textHistoryCount, rootResourcesGetStringTextHistoryCountAndroidStringPlaylistCountViewmodelMHistorySongsNumGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDownloadingCount, rootResourcesGetStringTvDownloadingCountAndroidStringLocalDownloadingViewmodelMDwonloadingNumGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocalCount, rootResourcesGetStringTextViewTvLocalCountAndroidStringLocalVideoViewmodelMDownloadedNumGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.mFavSongsNum
        flag 1 (0x2L): viewmodel.mDwonloadingNum
        flag 2 (0x4L): viewmodel.mHistorySongsNum
        flag 3 (0x8L): viewmodel.mDownloadedNum
        flag 4 (0x10L): viewmodel
    flag mapping end*/
}
