// Stand-in for Mojang's InputConstants: key codes (GLFW's) and input types.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_E = 69;
    public static final int KEY_H = 72;
    public static final int KEY_ESCAPE = 256;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE
    }
}
