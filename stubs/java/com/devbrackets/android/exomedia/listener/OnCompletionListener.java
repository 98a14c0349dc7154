/*
 * Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia): not the real library.
 * Called when playback reaches the end of the media.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
