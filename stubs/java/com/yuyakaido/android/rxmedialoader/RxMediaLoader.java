/*
 * Stand-in for RxMediaLoader (com.yuyakaido.android.rxmedialoader): not the real library.
 * Reads the device's music (MediaStore.Audio.Media, IS_MUSIC != 0, in the store's default title order) with one
 * ContentResolver query when subscribed, on the subscribing thread, and emits it as one list: the files, the
 * albums, the artists or the folders they make up (albums, artists and folders sorted by name). The
 * LoaderManager is accepted and not used: the plain query does the work.
 */
package com.yuyakaido.android.rxmedialoader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;

import com.yuyakaido.android.rxmedialoader.entity.Album;
import com.yuyakaido.android.rxmedialoader.entity.Artist;
import com.yuyakaido.android.rxmedialoader.entity.Folder;
import com.yuyakaido.android.rxmedialoader.entity.Media;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RxMediaLoader {
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA};

    private RxMediaLoader() {
    }

    public static Observable<List<Media>> medias(Context context, LoaderManager loaderManager) {
        return Observable.fromCallable(() -> query(context));
    }

    /** The files that sit directly in the folder. */
    public static Observable<List<Media>> medias(Context context, LoaderManager loaderManager, Folder folder) {
        return Observable.fromCallable(() -> {
            List<Media> medias = new ArrayList<>();
            for (Media media : query(context)) {
                if (folder.getPath().equals(parentOf(media))) medias.add(media);
            }
            return medias;
        });
    }

    public static Observable<List<Album>> albums(Context context, LoaderManager loaderManager) {
        return Observable.fromCallable(() -> {
            List<Album> albums = new ArrayList<>();
            for (List<Media> group : groupBy(query(context), media -> String.valueOf(media.getAlbumId()))) {
                Media first = group.get(0);
                albums.add(new Album(first.getAlbumId(), first.getAlbum(), first.getArtist(), group.size(),
                        first.getCoverUri()));
            }
            Collections.sort(albums, (a, b) -> compareNames(a.getName(), b.getName()));
            return albums;
        });
    }

    public static Observable<List<Artist>> artist(Context context, LoaderManager loaderManager) {
        return Observable.fromCallable(() -> {
            List<Artist> artists = new ArrayList<>();
            for (List<Media> group : groupBy(query(context), media -> String.valueOf(media.getArtistId()))) {
                Media first = group.get(0);
                artists.add(new Artist(first.getArtistId(), first.getArtist(), group.size()));
            }
            Collections.sort(artists, (a, b) -> compareNames(a.getName(), b.getName()));
            return artists;
        });
    }

    public static Observable<List<Folder>> folders(Context context, LoaderManager loaderManager) {
        return Observable.fromCallable(() -> {
            List<Folder> folders = new ArrayList<>();
            for (List<Media> group : groupBy(query(context), RxMediaLoader::parentOf)) {
                File dir = new File(parentOf(group.get(0)));
                folders.add(new Folder(dir.getName(), dir.getPath(), group.size()));
            }
            Collections.sort(folders, (a, b) -> compareNames(a.getName(), b.getName()));
            return folders;
        });
    }

    private static List<Media> query(Context context) {
        List<Media> medias = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(8);
                if (path == null) continue;
                medias.add(new Media(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                        cursor.getString(4), cursor.getLong(5), cursor.getLong(6), cursor.getLong(7), path));
            }
        }
        return medias;
    }

    private static String parentOf(Media media) {
        String parent = new File(media.getPath()).getParent();
        return parent == null ? "/" : parent;
    }

    private static List<List<Media>> groupBy(List<Media> medias, Key key) {
        Map<String, List<Media>> groups = new LinkedHashMap<>();
        for (Media media : medias) {
            List<Media> group = groups.get(key.of(media));
            if (group == null) groups.put(key.of(media), group = new ArrayList<>());
            group.add(media);
        }
        return new ArrayList<>(groups.values());
    }

    private static int compareNames(String a, String b) {
        return String.CASE_INSENSITIVE_ORDER.compare(a == null ? "" : a, b == null ? "" : b);
    }

    private interface Key {
        String of(Media media);
    }
}
