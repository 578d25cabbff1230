/* Stand-in for the video player library (com.devilthrone.videoplayer, not served): a plain view that keeps its state. */
package com.devilthrone.videoplayer.player;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoPlayer extends FrameLayout {
    private String src;
    private boolean playing;
    private boolean released;

    public VideoPlayer(Context context) {
        super(context);
    }

    /** Sets the source (the title is shown by no view here). */
    public void a(String src, String title) {
        this.src = src;
    }

    /** Starts playing. */
    public void a() {
        if (!released) playing = true;
    }

    /** Releases the player. */
    public void e() {
        playing = false;
        released = true;
    }

    public String getSrc() {
        return src;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReleased() {
        return released;
    }
}
