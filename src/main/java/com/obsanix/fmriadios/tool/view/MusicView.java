/*
 * Rotates an image view like a record using one animator built in the constructor, which turns it
 * from 0 to 360 degrees. playMusic starts or resumes it, and stopMusic pauses it at its current
 * angle.
 */
package com.obsanix.fmriadios.tool.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The player bar's cover: playMusic() turns it like a record, stopMusic() stops it where it is.
 */
public class MusicView extends AppCompatImageView {
    private final ObjectAnimator rotation;

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        // Each turn takes 10000 ms, repeats without end and is linear, so the view spins at a
        // steady 36 degrees a second.
        rotation.setDuration(10000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public void playMusic() {
        if (!rotation.isStarted()) {
            rotation.start();
        } else if (rotation.isPaused()) {
            rotation.resume();
        }
    }

    public void stopMusic() {
        rotation.pause();
    }
}
