/*
 * A Butter Knife binding that fills thirteen view fields of FloatingWindow from a source view by
 * resource id and clears them again on unbind. Each lookup is required: a missing id, or a view of
 * another type, fails at bind time with a message naming the field. The binding holds the target
 * until unbind, which may be called only once.
 */
package com.project.gugu.music.ui.floatingplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FloatingWindow_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it also serves as the already-unbound flag.
     */
    private FloatingWindow target;

    public FloatingWindow_ViewBinding(FloatingWindow target) {
        // The window itself is passed as the View to search, so the lookups run within its own
        // view tree.
        this(target, target);
    }

    /**
     * source is the view searched for the ids; the target only receives the results.
     */
    public FloatingWindow_ViewBinding(FloatingWindow target, View source) {
        this.target = target;

        // The string argument names the field in the exception thrown if the id is missing or the
        // view cannot be cast.
        target.top_panel = Utils.findRequiredViewAsType(source, R.id.rl_top_panel, "field 'top_panel'", ViewGroup.class);
        target.ll_bottom_bar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'll_bottom_bar'", ViewGroup.class);
        target.bottom_panel = Utils.findRequiredViewAsType(source, R.id.ll_bottom_panel, "field 'bottom_panel'", LinearLayout.class);
        target.player_holder = Utils.findRequiredViewAsType(source, R.id.video_player_holder, "field 'player_holder'", FrameLayout.class);
        target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player, "field 'youTubePlayerView'", YouTubePlayerView.class);
        target.nativePlayerView = Utils.findRequiredViewAsType(source, R.id.native_player, "field 'nativePlayerView'", VideoView.class);
        target.cl_info_panel = Utils.findRequiredViewAsType(source, R.id.cl_info_panel, "field 'cl_info_panel'", ViewGroup.class);
        target.controller_layout = Utils.findRequiredViewAsType(source, R.id.controller_layout, "field 'controller_layout'", ViewGroup.class);
        target.lock_screen_layout = Utils.findRequiredViewAsType(source, R.id.rl_locked_layout, "field 'lock_screen_layout'", RelativeLayout.class);
        target.bottom_btn_playPause = Utils.findRequiredViewAsType(source, R.id.iv_bottom_playPause, "field 'bottom_btn_playPause'", ImageView.class);
        target.bottom_iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_bottom_loading, "field 'bottom_iv_loading'", AVLoadingIndicatorView.class);
        target.bottom_tv_title = Utils.findRequiredViewAsType(source, R.id.tv_bottom_title, "field 'bottom_tv_title'", TextView.class);
        target.bottom_tv_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_artist, "field 'bottom_tv_subTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        FloatingWindow target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the window drop its view references once it is torn down; the
        // target must not use these fields after unbind.
        target.top_panel = null;
        target.ll_bottom_bar = null;
        target.bottom_panel = null;
        target.player_holder = null;
        target.youTubePlayerView = null;
        target.nativePlayerView = null;
        target.cl_info_panel = null;
        target.controller_layout = null;
        target.lock_screen_layout = null;
        target.bottom_btn_playPause = null;
        target.bottom_iv_loading = null;
        target.bottom_tv_title = null;
        target.bottom_tv_subTitle = null;
    }
}
