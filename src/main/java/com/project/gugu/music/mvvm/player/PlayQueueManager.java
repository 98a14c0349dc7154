package com.project.gugu.music.mvvm.player;

import android.widget.ImageView;

import com.project.gugu.music.R;
import com.project.gugu.music.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Play mode and the order of the play queue. Mode 0 plays the queue in order, 1 repeats the
 * current song when it ends (WindowPlayerService.onCompleted), 2 plays the queue in a shuffled
 * order. The mode is kept in the preferences. The queue may grow after initOrderList (play and
 * nextPlay insert items), so the shuffled order is made again when its size no longer fits.
 */
public class PlayQueueManager {
    private static final String KEY_PLAY_MODE = "play_mode";

    public static final int MODE_ORDER = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_SHUFFLE = 2;

    private static final int[] MODE_ICONS = {
            R.mipmap.icon_play_mode_order,
            R.mipmap.icon_play_mode_single,
            R.mipmap.icon_play_mode_shuffle
    };

    private static PlayQueueManager instance;

    private int playMode;
    private final List<Integer> orderList = new ArrayList<>();

    private PlayQueueManager() {
        playMode = PrefsUtils.getInt(KEY_PLAY_MODE, MODE_ORDER);
        if (playMode < MODE_ORDER || playMode > MODE_SHUFFLE) playMode = MODE_ORDER;
    }

    public static synchronized PlayQueueManager getInstance() {
        if (instance == null) {
            instance = new PlayQueueManager();
        }
        return instance;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void initOrderList(int size) {
        orderList.clear();
        for (int i = 0; i < size; i++) {
            orderList.add(i);
        }
        if (playMode == MODE_SHUFFLE) {
            Collections.shuffle(orderList);
        }
    }

    public int getNextPosition(int size, int current) {
        if (size <= 0) return -1;
        if (playMode == MODE_SHUFFLE) {
            if (orderList.size() != size) initOrderList(size);
            int index = orderList.indexOf(current);
            return orderList.get(index < 0 ? 0 : (index + 1) % size);
        }
        if (current < 0 || current + 1 >= size) return 0;
        return current + 1;
    }

    public int getPreviousPosition(int size, int current) {
        if (size <= 0) return -1;
        if (playMode == MODE_SHUFFLE) {
            if (orderList.size() != size) initOrderList(size);
            int index = orderList.indexOf(current);
            return orderList.get(index <= 0 ? size - 1 : index - 1);
        }
        if (current <= 0 || current >= size) return size - 1;
        return current - 1;
    }

    /**
     * Shows the mode's icon on the given view; with change, moves to the next mode first
     * (order, repeat one, shuffle, order ...) and keeps it.
     */
    public void updatePlayMode(ImageView view, boolean change) {
        if (change) {
            playMode = (playMode + 1) % MODE_ICONS.length;
            PrefsUtils.putInt(KEY_PLAY_MODE, playMode);
            initOrderList(orderList.size());
        }
        if (view != null) {
            view.setImageResource(MODE_ICONS[playMode]);
        }
    }
}
