/*
 * Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia): not the real library.
 * Called once the media given to VideoView.setVideoURI is ready to play.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
