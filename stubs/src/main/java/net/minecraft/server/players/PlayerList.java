// Stand-in for Minecraft's PlayerList: logins, saved player data, operators, and respawning after death.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<String, Integer> operators = new HashMap<>();
    private final Map<String, byte[]> savedPlayers = new HashMap<>();
    /** Told of every new player object (login, respawn) before the game bus is: the client connects to it. */
    public java.util.function.Consumer<ServerPlayer> clientConnection = player -> {
    };

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getScoreboardName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void op(String name, int permissionLevel) {
        operators.put(name, permissionLevel);
    }

    public int getPermissionLevel(String name) {
        return operators.getOrDefault(name, 0);
    }

    /** A new player object, loaded from the binary save when the player was here before. */
    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        byte[] saved = savedPlayers.get(name);
        if (saved != null) {
            CompoundTag tag = NbtIo.fromBytes(saved);
            player.setHealth((float) tag.getDouble("Health"));
            CompoundTag persistentData = tag.getCompound("NeoForgeData");
            persistentData.getAllKeys().forEach(key -> player.getPersistentData().put(key, persistentData.get(key)));
            player.deserializeAttachments(server.registryAccess(), tag.getCompound("neoforge:attachments"));
        }
        players.add(player);
        clientConnection.accept(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Saves the player (health, persistent data, serializable attachments) in binary NBT and removes it. */
    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        CompoundTag tag = new CompoundTag();
        tag.putDouble("Health", player.getHealth());
        tag.put("NeoForgeData", player.getPersistentData().copy());
        tag.put("neoforge:attachments", player.serializeAttachments(server.registryAccess()));
        savedPlayers.put(player.getScoreboardName(), NbtIo.toBytes(tag));
        players.remove(player);
    }

    /** After death: a new player object in the overworld, told about the old one through Clone, then respawned. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, dead.getScoreboardName());
        players.set(players.indexOf(dead), player);
        clientConnection.accept(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
}
