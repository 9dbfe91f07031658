/*
 * A Timer task that scrolls a LoopView until targetIndex is in place. On the first run it converts
 * the index difference into pixels and chooses speed ±1000, which is 10 px per run. Each run posts
 * 1000 to redraw, and the task stops with 2000 once less than 1 px remains.
 */
package com.mitano.ehealth.widget.loopView;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    float distance;
    float speed;
    final int targetIndex;
    final Timer timer;
    MyTimerTask(LoopView loopView, int i, Timer timer) {
        this.loopView=loopView;
        this.targetIndex=i;
        this.timer=timer;
        // sentinel: distance not yet initialised
        this.distance= 2.147484E09F;
        this.speed=0;
    }

    @Override
    public final void run() {
        if (distance == 2.147484E09F) {
            distance = (targetIndex - LoopView.getSelectedIndex(loopView)) * loopView.lineSpacingMultiplier * loopView.textHeight;
            if (targetIndex > LoopView.getSelectedIndex(loopView)) {
                speed=-1000f;
            } else {
                speed=1000f;
            }
        }
        if (Math.abs(distance) < 1.0f) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            // The last step is trimmed to what remains. For example, a distance of 25.6 takes two
            // steps of 10, then i = (int) -5.6 = -5, leaving 0.6, which stops the task on the next
            // run.
            int i = (int) ((speed * 10f) / 1000f);
            if (Math.abs(distance) < Math.abs(i)) {
                i = (int) (-distance);
            }
            loopView.totalScrollY = loopView.totalScrollY - i;
            distance = ((float) i) + distance;
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
