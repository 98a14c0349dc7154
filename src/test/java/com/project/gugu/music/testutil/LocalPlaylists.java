package com.project.gugu.music.testutil;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Playlists of the app's database made for a test (the user's own, type "0").
 */
public final class LocalPlaylists {

    private LocalPlaylists() {
    }

    public static MusicEntity song(String videoId, String title) {
        MusicEntity song = new MusicEntity();
        song.setVideoId(videoId);
        song.setTitle(title);
        song.setChannelTitle("Artist of " + title);
        return song;
    }

    /** Creates the playlist with the songs, off the main thread as the app does, and gives it. */
    public static PlaylistEntity create(String title, MusicEntity... songs) {
        return create(title, "0", songs);
    }

    /** As create, for a playlist of the given type ("6": the downloaded songs). */
    public static PlaylistEntity create(String title, String type, MusicEntity... songs) {
        MyMusicRepository repo = MyApplication.getRepository();
        return Single.fromCallable(() -> {
            long id = repo.createPlaylist(title, type).blockingGet();
            if (songs.length > 0) {
                // as PlaylistAppendViewModel does: append, then count the songs again
                repo.appendToPlaylist(repo.getPlaylistSync(id), Arrays.asList(songs)).blockingGet();
                repo.updatePlaylist(id).blockingGet();
            }
            return repo.getPlaylistSync(id);
        }).subscribeOn(Schedulers.io()).blockingGet();
    }

    public static List<String> titles(List<? extends Object> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            titles.add(item instanceof PlaylistEntity ? ((PlaylistEntity) item).getTitle() : ((MusicEntity) item).getTitle());
        }
        return titles;
    }
}
