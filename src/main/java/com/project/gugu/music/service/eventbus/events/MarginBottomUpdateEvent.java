/*
 * Event of type 2 that carries one flag, fixed at construction, which subscribers read through
 * isShowed.
 */
package com.project.gugu.music.service.eventbus.events;

/**
 * 底部播放栏显示/隐藏
 */
public class MarginBottomUpdateEvent extends EventBusEvent {
    private final boolean showed;

    public MarginBottomUpdateEvent(boolean showed) {
        super(2);
        this.showed = showed;
    }

    public boolean isShowed() {
        return showed;
    }
}
