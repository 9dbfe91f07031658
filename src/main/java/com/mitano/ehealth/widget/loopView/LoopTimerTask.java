/*
 * A Timer task that plays out a fling on a LoopView. On its first run it caps the starting
 * velocity at ±2000. Each run shifts totalScrollY by velocity*10/1000 pixels, brings velocity 20
 * closer to zero, and posts message 1000 to the view's handler. Once velocity is within 20 of
 * zero, it cancels the timer and posts 2000. The task runs on the timer thread and writes the
 * view's fields directly; drawing is left to the handler messages.
 */
package com.mitano.ehealth.widget.loopView;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    float velocity;
    final LoopView loopView;
    final float initialVelocity;
    final Timer timer;

    LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer) {
        this.loopView=loopView;
        this.initialVelocity=initialVelocity;
        this.timer=timer;
        // sentinel: velocity not yet initialised
        this.velocity= 2.147484E09F;
    }

    @Override
    public final void run() {
        if (velocity==2.147484E09F) {
            if (Math.abs(initialVelocity) > 2000f) {
                if (initialVelocity > 0) {
                    velocity = 2000f;
                } else {
                    velocity = -2000f;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0f && Math.abs(velocity) <= 20f) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            // The shift truncates toward zero. For example, velocity 2000 moves 20 px, then 1980
            // moves 19 px. Because of the sign, positive velocity lowers totalScrollY.
            int i = (int) ((velocity * 10f) / 1000f);
            LoopView loopview = loopView;
            loopview.totalScrollY = loopview.totalScrollY - i;
            if (!loopView.isLoop) {
                // When not looping, the scroll is pinned at the first and last item. After a pin,
                // velocity is set to 40 and then immediately reduced to 20 below, so the next run
                // stops the fling.
                if (loopView.totalScrollY<= (int) ((-loopView.positon) * (loopView.lineSpacingMultiplier *loopView.textHeight))){
                    velocity=40f;
                    loopView.totalScrollY = (int) ((-loopView.positon) * (loopView.lineSpacingMultiplier *loopView.textHeight));
                }else if(loopView.totalScrollY>= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier *loopView.textHeight))){
                    loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier *loopView.textHeight));
                    velocity=-40f;
                }
            }
            if (velocity < 0.0f) {
                velocity = velocity + 20f;
            } else {
                velocity = velocity - 20f;
            }
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
