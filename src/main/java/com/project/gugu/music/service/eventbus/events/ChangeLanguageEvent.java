/*
 * Carries a language string on the event bus; subscribers tell it apart by event type 3 from the
 * base class.
 */
package com.project.gugu.music.service.eventbus.events;

/**
 * 语言切换 (eventType 3)
 */
public class ChangeLanguageEvent extends EventBusEvent {
    private final String language;

    public ChangeLanguageEvent(String language) {
        super(3);
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
