// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission level, and where feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final Entity entity;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(CommandSource source, Entity entity, int permissionLevel, MinecraftServer server) {
        this.source = source;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The feedback goes to the source; broadcast to other operators is not modelled. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(Component.literal("[error] " + message.getString()));
    }

    @Override
    public java.util.Collection<String> getOnlinePlayerNames() {
        return server.getPlayerList().getPlayers().stream().map(player -> player.getScoreboardName()).toList();
    }
}
