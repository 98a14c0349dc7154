/*
 * Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia): not the real library.
 * Receives the ID3 metadata found in the playing media.
 */
package com.devbrackets.android.exomedia.core.listener;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
