/*
 * Base of the app's bus events: an integer type set once in the constructor, which subscribers
 * compare to choose the event.
 */
package com.project.gugu.music.service.eventbus.events;

/**
 * EventBus 事件, eventType 区分事件
 */
public class EventBusEvent {
    private final int eventType;

    public EventBusEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
