// Stand-in for Minecraft's ServerPlayer: the server's player, who ticks, receives messages and runs commands.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    /** What this player was shown, as "[action bar] ..." or "[chat] ...", oldest first. */
    public final List<String> receivedMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        setPos(0.0, 64.0, 0.0);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public int getPermissionLevel() {
        return server.getPlayerList().getPermissionLevel(getScoreboardName());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, getPermissionLevel(), server);
    }

    @Override
    public void sendSystemMessage(Component message) {
        receive("[chat] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        receive((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    private void receive(String line) {
        receivedMessages.add(line);
        System.out.println(line);
    }

    /** One game tick of this player: the tick count, effect durations, then the game bus's Post event. */
    public void tick() {
        tickCount++;
        tickEffects();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Moves the player into another dimension of the server. */
    public void teleportTo(ServerLevel destination, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = serverLevel();
        level = destination;
        setPos(x, y, z);
        if (from != destination) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), destination.dimension()));
        }
    }
}
