/*
 * Shows the downloads that have not yet completed in a swipe-menu list and keeps that list in step
 * with Aria's task callbacks. `onCreate` registers with Aria so that callbacks arrive here, and
 * `onDestroy` unregisters. `onViewCreated` seeds the shared `mData` list from Aria's task list and
 * hands the same list to the adapter. Each callback then edits `mData` and sends the matching
 * adapter notification. `setState` chooses between the start-all and stop-all buttons from the
 * entries' states after each change, except for progress ticks.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsEntity;
import com.freemusic.offline.usb.R;
import com.project.gugu.music.ui.adapter.DownloadingAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    public static Fragment getInstance() {
        return new DownloadingFragment();
    }

    @BindView(com.project.gugu.music.R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view) SwipeMenuRecyclerView mRecyclerView;
    @BindView(com.project.gugu.music.R.id.tv_start_all) TextView tvStartAll;
    @BindView(com.project.gugu.music.R.id.tv_stop_all) TextView tvStopAll;
    Unbinder unbinder;
    /**
     * The adapter is given this same list object, so every add or remove here must be followed by
     * the matching `notifyItem*` call at the same index.
     */
    private List<AbsEntity> mData = new ArrayList<>();
    private DownloadingAdapter mAdapter;

    /**
     * Start-all resumes every Aria download task and stop-all stops them all; neither touches
     * `mData` directly, since the resulting callbacks update it.
     */
    @OnClick({R.id.tv_start_all, R.id.tv_stop_all})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.project.gugu.music.R.id.tv_start_all) {
            Aria.download(this).resumeAllTask();
        } else if (id == com.project.gugu.music.R.id.tv_stop_all) {
            Aria.download(this).stopAllTask();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes Aria deliver task events to this fragment's handlers, and it must
        // stay paired with the `unRegister` call in `onDestroy`.
        Aria.download(this).register();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.project.gugu.music.R.layout.fragment_downloading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The view can be created again for the same fragment instance, so the list is emptied
        // first to avoid listing each task twice.
        mData.clear();
        List<AbsEntity> downloadEntityList = Aria.download(this).getTotalTaskList();
        if (downloadEntityList != null && !downloadEntityList.isEmpty()) {
            for (AbsEntity entity : downloadEntityList) {
                // Completed tasks never enter the list; this page shows only unfinished downloads.
                if (entity.getState() != AbsEntity.STATE_COMPLETE){
                    mData.add(entity);
                }
            }
        }
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));

        mAdapter = new DownloadingAdapter(getContext(), mData, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<AbsEntity>() {
            @Override
            public boolean onItemLongClick(final ViewGroup viewGroup, final View view, final AbsEntity music, final int position) {
                return false;
            }

            @Override
            public void onItemClick(final ViewGroup viewGroup, final View view, final AbsEntity music, final int position) {
                // A tap toggles the task: a running one is stopped, and any other state is reset
                // and started again.
                if (music.getState() == AbsEntity.STATE_RUNNING) {
                    //停止下载
                    Aria.download(getContext())
                            .load(music.getKey())
                            .stop();
                } else {
                    //开始下载
                    Aria.download(getContext())
                            .load(music.getKey())
                            .resetState()
                            .start();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        setState();
    }

    /**
     * Example: entries in the stopped and running states show stop-all only, entries that are all
     * stopped or failed show start-all only, and an empty list hides both buttons.
     */
    private void setState() {
        // Callbacks can arrive before ButterKnife binds the views or after they are unbound, when
        // these fields may be null.
        if (tvStartAll == null || tvStopAll == null) {
            return;
        }
        if (mData.isEmpty()) {
            tvStartAll.setVisibility(View.GONE);
            tvStopAll.setVisibility(View.GONE);
            return;
        }

        for (AbsEntity entity : mData) {
            if (entity.getState() == AbsEntity.STATE_PRE || entity.getState() == AbsEntity.STATE_RUNNING) {
                tvStartAll.setVisibility(View.GONE);
                tvStopAll.setVisibility(View.VISIBLE);
                return;
            }
        }
        tvStartAll.setVisibility(View.VISIBLE);
        tvStopAll.setVisibility(View.GONE);
    }

    void onWait(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
    }

    void onPre(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
        // Tasks started elsewhere first appear here; with 3 rows, the new entity goes to index 3,
        // and size minus 1 gives that index for the insert notification.
        if (task.getState() != AbsEntity.STATE_COMPLETE && !mData.contains(task.getEntity())) {
            mData.add(task.getEntity());
            mAdapter.notifyItemInserted(mData.size() - 1);
        }
        setState();
    }

    void taskStart(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
        setState();
    }

    void taskResume(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
        setState();
    }

    void taskStop(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
        setState();
    }

    void taskCancel(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
        int index = -1;
        // The row is found by comparing task keys rather than entity objects, and the row index is
        // needed for `notifyItemRemoved`.
        for (int i =0; i < mData.size(); i++) {
            if (mData.get(i).getKey().equals(task.getKey())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mData.remove(index);
            mAdapter.notifyItemRemoved(index);
        }
        setState();
    }

    void taskFail(DownloadTask task) {
        // This is the one callback that guards against a null task; the buttons are refreshed even
        // then.
        if (task != null) {
            Log.d(TAG, task.getTaskName() + ", " + task.getState());
            mAdapter.updateState(task.getEntity());
        }
        setState();
    }

    void taskComplete(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getState());
        mAdapter.updateState(task.getEntity());
        int index = -1;
        // The index is read before removal because `notifyItemRemoved` needs the row's former
        // position.
        if (mData.contains(task.getEntity())) {
            index = mData.lastIndexOf(task.getEntity());
            mData.remove(task.getEntity());
        }
        if (index != -1) {
            mAdapter.notifyItemRemoved(index);
        }
        setState();
    }

    /**
     * Progress ticks only redraw the row's progress; `setState` is skipped because this callback
     * does not change the state that picks the buttons.
     */
    void taskRunning(DownloadTask task) {
        Log.d(TAG, task.getTaskName() + ", " + task.getPercent());
        mAdapter.setProgress(task.getEntity());
    }

    @Override
    public void onDestroy() {
        // `needRmListener` is set before unregistering so that Aria also drops this fragment's
        // listener.
        Aria.download(this).needRmListener = true;
        Aria.download(this).unRegister();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing the click listener and the adapter detaches the anonymous listener, which holds
        // a reference to this fragment, from the list view.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(null);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
    }
}
