/*
 * Bundles a device id, an email and the message text, then turns them into a JSON object whose
 * keys are the field names.
 */
package com.project.gugu.music.service.entity;

import com.google.gson.Gson;

/**
 * A message the user sends to the developers.
 */
public class FeedbackModel {

    private String deviceId;

    private String email;

    private String content;

    public FeedbackModel(String deviceId, String email, String content) {
        this.deviceId = deviceId;
        this.email = email;
        this.content = content;
    }

    public String toJson() {
        // A new Gson is built on each call; with its default settings, null fields are left out of
        // the output.
        return new Gson().toJson(this);
    }
}
