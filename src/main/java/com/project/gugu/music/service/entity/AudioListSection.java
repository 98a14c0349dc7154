/*
 * Wraps one list row that holds exactly one of three things: a section title, a MusicEntity or a
 * NativeAd. Each public constructor sets its own field and leaves the other two null. isHeader and
 * getItemType work out the row's kind from whichever field is non-null.
 */
package com.project.gugu.music.service.entity;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.project.gugu.music.service.database.collect.model.MusicEntity;

/**
 * One row of AudioListAdapter: a section header, an audio track (item type 1) or a native ad (item type 2).
 */
public class AudioListSection extends JSectionEntity {

    private final String sectionTitle;
    private final MusicEntity audio;
    private final NativeAd nativeAd;

    public AudioListSection(String sectionTitle) {
        this(sectionTitle, null, null);
    }

    public AudioListSection(MusicEntity audio) {
        this(null, audio, null);
    }

    public AudioListSection(NativeAd nativeAd) {
        this(null, null, nativeAd);
    }

    /**
     * If the single argument passed in is null, no field is set; the row then counts as not a
     * header and not an ad, so it reports type 1.
     */
    private AudioListSection(String sectionTitle, MusicEntity audio, NativeAd nativeAd) {
        this.sectionTitle = sectionTitle;
        this.audio = audio;
        this.nativeAd = nativeAd;
    }

    @Override
    public boolean isHeader() {
        return sectionTitle != null;
    }

    @Override
    public int getItemType() {
        // Header rows take their type from the superclass.
        if (isHeader()) return super.getItemType();
        // For example, a row built from a NativeAd returns 2, and one built from a MusicEntity
        // returns 1.
        return isNativeAd() ? 2 : 1;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public boolean isAudio() {
        return audio != null;
    }

    public MusicEntity getAudio() {
        return audio;
    }

    public boolean isNativeAd() {
        return nativeAd != null;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
