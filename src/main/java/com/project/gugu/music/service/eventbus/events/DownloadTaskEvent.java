/*
 * Posts a download task's state on the event bus under event type 7. TaskState gives the four
 * values a subscriber can switch on.
 */
package com.project.gugu.music.service.eventbus.events;

/**
 * 下载任务状态变更 (eventType 7)
 */
public class DownloadTaskEvent extends EventBusEvent {

    public enum TaskState {
        STATE_PRE, STATE_CANCEL, STATE_FAIL, STATE_COMPLETE
    }

    private final TaskState taskState;

    public DownloadTaskEvent(TaskState taskState) {
        super(7);
        this.taskState = taskState;
    }

    public TaskState getTaskState() {
        return taskState;
    }
}
