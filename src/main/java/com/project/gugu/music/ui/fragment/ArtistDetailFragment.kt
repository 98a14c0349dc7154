/*
 * Shows one artist's songs as a paged list with loading, empty and error overlays. newInstance
 * stores pid and artist in the arguments, and onActivityCreated copies them into a fragment-scoped
 * ArtistDetailViewModel. It then wires the adapter's load-more and item-click callbacks and calls
 * onSubscribe. onSubscribe observes three LiveData streams: the song list feeds the adapter, the
 * load-more status drives the adapter's footer, and the layout status picks which of the three
 * overlay views is visible. viewModel must be assigned before onSubscribe runs, because the first
 * getLiveData call starts the page-0 fetch.
 */
package com.project.gugu.music.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.project.gugu.music.R
import com.project.gugu.music.mvvm.data.model.LayoutStatus
import com.project.gugu.music.ui.adapter.ArtistMusicAdapter
import com.project.gugu.music.utils.NavigationHelper

class ArtistDetailFragment : Fragment() {

    /**
     * Missing arguments give an empty string, and the ViewModel then reports the empty layout
     * without making a request.
     */
    val pid: String get() = arguments?.getString("pid") ?: ""
    val artist: String get() = arguments?.getString("artist") ?: ""

    private var adapter = ArtistMusicAdapter(null)
    private lateinit var viewModel: ArtistDetailViewModel

    companion object {
        /**
         * The arguments bundle is read back by the pid and artist getters, so the keys here must
         * match theirs.
         */
        fun newInstance(pid: String, artist: String) = ArtistDetailFragment().apply {
            arguments = Bundle().apply {
                putString("pid", pid)
                putString("artist", artist)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.artist_detail_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The error overlay works as a retry button, and refresh restarts from page 0. The lambda
        // only runs on a click, by which time viewModel is assigned below.
        requireView().findViewById<View>(R.id.layout_error)
            .setOnClickListener {
                viewModel.refresh()
            }
        // Scoped to this fragment, so the ViewModel and the pages it has loaded outlive a
        // recreated view.
        viewModel = ViewModelProvider(this).get(ArtistDetailViewModel::class.java)
        viewModel.pid = pid
        viewModel.artist = artist
        // loadMoreModule is nullable; when it is null, no paging callback is registered.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        // The adapter holds a copy of viewModel.list, so the clicked position indexes the same
        // song in the list handed to playback.
        adapter.setOnItemClickListener{ _ , _, position ->
            val list = viewModel.list
            if (list.isNotEmpty()) {
                NavigationHelper.playAudios(context, list, position, pid)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Must come after viewModel is assigned above.
        onSubscribe()
    }

    fun onSubscribe() {
        viewModel.getLiveData()
            .observe(viewLifecycleOwner, Observer {
                // toMutableList hands the adapter a copy, so later appends to the ViewModel's list
                // do not change the adapter's data behind its back.
                adapter.setNewData(it?.toMutableList())
            })
        viewModel.loadMoreStatus
            .observe(viewLifecycleOwner, Observer {
                when (it) {
                    LoadMoreStatus.End -> adapter.loadMoreModule?.loadMoreEnd()
                    LoadMoreStatus.Fail -> adapter.loadMoreModule?.loadMoreFail()
                    else -> adapter.loadMoreModule?.loadMoreComplete()
                }
            })
        viewModel.layoutStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                LayoutStatus.STATUS_EMPTY -> showEmptyLayout()
                LayoutStatus.STATUS_LOADING -> showLoadingLayout()
                LayoutStatus.STATUS_ERROR -> showErrorLayout()
                else -> showSuccessLayout()
            }
        })
    }


    /**
     * Each show method sets all three overlays, so the result does not depend on which overlay was
     * visible before.
     */
    fun showEmptyLayout() {
        requireView().findViewById<View>(R.id.layout_loading).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_error).visibility = View.GONE
    }

    fun showLoadingLayout() {
        requireView().findViewById<View>(R.id.layout_loading).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_empty).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_error).visibility = View.GONE
    }

    fun showSuccessLayout() {
        requireView().findViewById<View>(R.id.layout_loading).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_empty).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_error).visibility = View.GONE
    }

    private fun showErrorLayout() {
        requireView().findViewById<View>(R.id.layout_loading).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_empty).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_error).visibility = View.VISIBLE
    }
}
