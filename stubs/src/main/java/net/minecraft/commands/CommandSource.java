// Stand-in for Minecraft's CommandSource: something that command feedback is sent to.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void sendSystemMessage(Component message);
}
