/*
 * Loads one playlist page by page from the app repository and publishes the accumulated songs, a
 * full-screen layout status and a load-more status through LiveData. page counts successful loads
 * and is also the index of the next request. fetchData runs the request on the io scheduler and
 * handles the result on the main thread, where it appends songs, advances page and updates both
 * statuses. getLiveData starts the first load, refresh restarts from page 0, and loadMore fetches
 * only while the server reports more. pid must be set before getLiveData is first called.
 */
package com.project.gugu.music.ui.fragment

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.project.gugu.music.app.MyApplication
import com.project.gugu.music.mvvm.data.model.LayoutStatus
import com.project.gugu.music.service.database.collect.model.MusicEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ArtistDetailViewModel : ViewModel() {

    var pid: String = ""
    var artist: String = ""
    /**
     * Holds every loaded page and is posted itself into liveData; it is cleared only when a page-0
     * response arrives.
     */
    val list = java.util.ArrayList<MusicEntity>()
    private val liveData = MutableLiveData<List<MusicEntity>>()
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    var layoutStatus = MutableLiveData<LayoutStatus>()
    private var page = 0
    /**
     * Stays false until a page reports more results, so loadMore does nothing before the first
     * success.
     */
    private var hasMore = false

    fun getLiveData(): LiveData<List<MusicEntity>> {
        // a recreated view gets the pages loaded so far; the next one waits for load more
        if (page == 0) {
            fetchData()
        }
        return liveData
    }

    fun refresh() {
        // With page back at 0, the next response replaces the list and the full-screen overlays
        // are used again.
        page = 0
        fetchData()
    }

    private val compositeDisposable = CompositeDisposable()

    private fun fetchData() {
        // Only the first page uses the full-screen loading overlay; later pages rely on the
        // adapter's footer.
        if (page == 0) {
            layoutStatus.value = LayoutStatus.STATUS_LOADING
        }
        if (TextUtils.isEmpty(pid)) {
            layoutStatus.value = LayoutStatus.STATUS_EMPTY
            return
        }
        compositeDisposable.add(
            MyApplication.getRepository().getBEPlaylistItems(pid, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // After a refresh, page is 0, so the old songs are dropped before the new page
                    // is added.
                    if (page == 0) {
                        list.clear()
                    }
                    for (songsBean in it.songs) {
                        val musicEntity = MusicEntity.fromSongsBean(songsBean)
                        // Songs that fromSongsBean turns into null are skipped.
                        if (musicEntity != null) {
                            if (!TextUtils.isEmpty(musicEntity.downloadUrl)) {
                                musicEntity.setType(3)
                            }
                            list.add(musicEntity)
                        }
                    }
                    // Only the value 1 means more pages; any other value ends paging.
                    hasMore = it.hasMore == 1

                    liveData.value = list
                    // Advanced only on success, so after a failure the same page index is
                    // requested again.
                    page++
                    layoutStatus.value =
                        if (list.isEmpty()) LayoutStatus.STATUS_EMPTY else LayoutStatus.STATUS_SUCCESS
                    loadMoreStatus.value =
                        if (hasMore) LoadMoreStatus.Complete else LoadMoreStatus.End
                }, {
                    // A failed later page keeps the current list on screen; only the footer shows
                    // the failure.
                    if (page == 0) {
                        layoutStatus.value = LayoutStatus.STATUS_ERROR
                    }
                    loadMoreStatus.value = LoadMoreStatus.Fail
                })
        )
    }

    fun loadMore() {
        if (hasMore) {
            fetchData()
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Disposes any pending request, so no callback updates this ViewModel's state after it is
        // cleared.
        compositeDisposable.dispose()
    }
}
