/*
 * Stand-in for the old android-youtube-player library (com.pierfrancescosoffritti.youtubeplayer): not the real
 * library. The stand-in player draws no controls of its own, so enableUI has nothing to show or hide.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public class PlayerUIController {
    public void enableUI(boolean enable) {
    }
}
