// Stand-in for Mojang's PoseStack: only the 2D translation the GUI uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float x;
    private float y;

    public void pushPose() {
        stack.push(new float[]{x, y});
    }

    public void popPose() {
        float[] saved = stack.pop();
        x = saved[0];
        y = saved[1];
    }

    /**
     * Ignores dz, unlike Minecraft's PoseStack, which translates its whole matrix.
     */
    public void translate(float dx, float dy, float dz) {
        x += dx;
        y += dy;
    }

    public int offsetX() {
        return Math.round(x);
    }

    public int offsetY() {
        return Math.round(y);
    }
}
