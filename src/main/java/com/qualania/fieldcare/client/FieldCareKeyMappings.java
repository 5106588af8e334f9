/*
 * Declares the single key mapping for the medical window, defaulting to H in its own category, and
 * registers it when the key-mapping event fires.
 */
package com.qualania.fieldcare.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public final class FieldCareKeyMappings {
    /**
     * The UNIVERSAL conflict context lets the key count as active in any context, in game or with
     * a screen open.
     */
    public static final KeyMapping MEDICAL_WINDOW = new KeyMapping(
            "key.fieldcare.medical_window",
            KeyConflictContext.UNIVERSAL,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_H,
            "key.categories.fieldcare"
    );

    private FieldCareKeyMappings() {
    }

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(MEDICAL_WINDOW);
    }
}
