/*
 * Shows a translated message in the action-bar overlay (the true flag), but only while the
 * action-bar messages config option is on; otherwise each call does nothing.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.config.FieldCareConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ActionBarMessages {
    private ActionBarMessages() {
    }

    public static void send(ServerPlayer player, String translationKey, Object... arguments) {
        if (FieldCareConfig.ACTION_BAR_MESSAGES.getAsBoolean()) {
            player.displayClientMessage(Component.translatable(translationKey, arguments), true);
        }
    }
}
