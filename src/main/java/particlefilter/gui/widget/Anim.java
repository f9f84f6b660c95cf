/*
 * Eases a float toward a target, closing a share of the gap that is proportional to the elapsed
 * milliseconds times the speed.
 */
package particlefilter.gui.widget;

import net.minecraft.Util;

/** Small value animator: {@link #to} eases toward a target each frame. */
public final class Anim {

    private float value;
    private long lastMillis = -1;

    public Anim(float initial) {
        this.value = initial;
    }

    public float to(float target, float speed) {
        long now = Util.getMillis();
        // The first call uses a dt of 1, so any speed of 1 or more lands exactly on the target.
        float dt = lastMillis < 0 ? 1F : (now - lastMillis) / 1000F;
        lastMillis = now;
        value += (target - value) * Math.min(1F, dt * speed);
        if (Math.abs(target - value) < 0.002F) value = target;
        return value;
    }
}
