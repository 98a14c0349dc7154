/*
 * Download screen with two tabs, downloaded and downloading, whose titles show live counts from a
 * DownloadViewModel. onCreate sets up the toolbar, copies an optional playlist from the intent
 * into the view model, builds the pager, then subscribes to the count and delete-permission
 * LiveData. Download task events from the event bus go to the view model. A delete that needs user
 * consent launches an IntentSender with request code 4097, and a RESULT_OK return completes the
 * pending delete. Toolbar actions open local search or the playlist item editor, or sync device
 * media into the playlist.
 */
package com.project.gugu.music.mvvm.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.manager.ScopedStorageManager;
import com.project.gugu.music.mvvm.ui.fragment.DownloadedFragment;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.DownloadViewModel;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.eventbus.events.DownloadTaskEvent;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.ui.activity.PlaylistItemManagerActivity;
import com.project.gugu.music.ui.fragment.DownloadingFragment;
import com.project.gugu.music.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DownloadManagerActivity extends BaseAdActivity {
    TabLayout mTabLayout;

    private DownloadViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.menu_download);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must run before the getSupportActionBar calls below, which would
        // otherwise have no action bar to return.
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_download);
        mViewModel = obtainViewModel(this);
        PlaylistEntity playlistEntity = getIntent().getParcelableExtra("extra_playlist_info");
        // Without the extra, setPlaylistEntity is not called, and the editor and search screens
        // get whatever getPlaylistEntity returns.
        if (playlistEntity != null) {
            mViewModel.setPlaylistEntity(playlistEntity);
        }
        initTopBanner(true);
        // setupViewPager assigns mTabLayout, which onTitleUpdate reads, so it runs before
        // onSubscribe registers the count observers.
        setupViewPager();
        onSubscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dl, menu);
        return true;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true to consume the click; any other id falls through to the
        // superclass.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_search:
                openLocalSearch();
                return true;
            case R.id.action_sort:
                openPlaylistEditor();
                return true;
            case R.id.action_sync_medias:
                showSyncLocalFilesDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupViewPager() {
        // A missing extra gives 0, which is passed to DownloadedFragment as the playlist id.
        final long playlistId = getIntent().getLongExtra("extra_playlist_id", 0);
        final String[] titles = new String[]{getResources().getString(R.string.downloaded), getResources().getString(R.string.downloading)};
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is downloaded and 1 is downloading; this order must match the titles
                // array and the tab indices used in onTitleUpdate.
                switch (position) {
                    case 0:
                        return DownloadedFragment.getInstance(playlistId);
                    case 1:
                        return DownloadingFragment.getInstance();
                    default:
                        return new Fragment();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                // Fixed at two pages, the same as the titles array length, so getPageTitle stays
                // in range.
                return 2;
            }
        };

        mTabLayout = findViewById(R.id.tab);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Tabs are created from the adapter's page titles, which gives onTitleUpdate tabs 0 and 1
        // to relabel.
        mTabLayout.setupWithViewPager(pager);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEventMainThread(EventBusEvent event) {
        super.onEventMainThread(event);
        int eventType = event.getEventType();
        // 7: download task event
        if (eventType == 7) {
            // The cast relies on event type 7 only ever arriving as a DownloadTaskEvent.
            DownloadTaskEvent.TaskState taskState = ((DownloadTaskEvent) event).getTaskState();
            mViewModel.onDownloadStateChange(taskState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the request code used for the delete-permission IntentSender in onSubscribe; a
        // cancelled result leaves the pending items untouched.
        if (resultCode == RESULT_OK && requestCode == 4097) {
            mViewModel.deletePendingMusic();
        }
    }

    /**
     * Goes through ViewModelProviders with the shared factory, so repeated calls for the same
     * activity return the instance held in that activity's ViewModelStore.
     */
    public static DownloadViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return ViewModelProviders.of(activity, factory).get(DownloadViewModel.class);
    }

    private void onSubscribe() {
        // Each observer passes -1 for the count it does not carry, so only its own tab title
        // changes.
        mViewModel.getDownloadedCount().observe(this, (Integer downloadedCount) -> {
            onTitleUpdate(downloadedCount, -1);
        });
        mViewModel.getDownloadingCount().observe(this, (Integer downloadingCount) -> {
            onTitleUpdate(-1, downloadingCount);
        });
        // The view model emits an IntentSender when deleting a file needs user consent; the answer
        // arrives in onActivityResult.
        mViewModel.getPermissionNeededForDelete().observe(this, (IntentSender intentSender) -> {
            try {
                startIntentSenderForResult(intentSender,
                        4097, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * -1 means leave that tab as it is. For example, (5, -1) sets tab 0 to the downloaded label
     * followed by "(5)" and leaves tab 1 unchanged.
     */
    private void onTitleUpdate(int downloadedCount, int downloadingCount) {
        if (downloadedCount != -1) {
            String text = getResources().getString(R.string.downloaded) + "(" + downloadedCount + ")";
            TabLayout.Tab downloadedTab = mTabLayout.getTabAt(0);
            if (downloadedTab != null) downloadedTab.setText(text);
        }
        if (downloadingCount != -1) {
            String text = getResources().getString(R.string.downloading) + "(" + downloadingCount + ")";
            TabLayout.Tab downloadingTab = mTabLayout.getTabAt(1);
            if (downloadingTab != null) downloadingTab.setText(text);
        }
    }

    public void showSyncLocalFilesDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_retrieve_local_file)
                .setMessage(R.string.dialog_sync_local_file)
                .setPositiveButton(R.string.common_ok,
                        (dialog, which) -> syncLocalMedias())
                .setNegativeButton(R.string.create_cancel, null)
                .show();
    }

    /**
     * Queries device media and upserts the results into the playlist. The subscription is made on
     * the main thread and disposed with the activity lifecycle.
     */
    public void syncLocalMedias() {
        ScopedStorageManager
                .Companion
                .queryMedia(this)
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(musicEntities -> mViewModel.upsertToPlaylist(musicEntities));
    }

    private void openPlaylistEditor() {
        LiveData<Integer> downloadedCount = mViewModel.getDownloadedCount();
        // A null LiveData skips the check; a count of zero or less shows a toast instead of
        // opening the editor.
        if (downloadedCount != null) {
            if (downloadedCount.getValue() <= 0) {
                ToastUtils.show(this, getString(R.string.playlist_no_data));
                return;
            }
        }
        Intent intent = new Intent(this, PlaylistItemManagerActivity.class);
        // The cast picks the Parcelable putExtra overload; LocalSearchActivity reads the value
        // back under the same key.
        intent.putExtra("extra_playlist_info", (Parcelable) mViewModel.getPlaylistEntity());
        startActivity(intent);
    }

    private void openLocalSearch() {
        Intent intent = new Intent(this, LocalSearchActivity.class);
        intent.putExtra("extra_playlist_info", (Parcelable) mViewModel.getPlaylistEntity());
        startActivity(intent);
    }
}
