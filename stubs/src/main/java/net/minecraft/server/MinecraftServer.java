// Stand-in for Minecraft's MinecraftServer: the levels, players, commands and server configs; ticking advances them all.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Three fixed dimensions, a player list and a command dispatcher; start loads server configs and
 * then posts command registration, and tick advances levels before players.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };

    public MinecraftServer() {
        // The game builds its levels from world data; here the overworld, nether and end are made
        // at construction.
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    /** Reads every mod's server config from serverconfig/ in the game directory, then lets mods register commands. */
    public void start() {
        Path configs = FMLPaths.GAMEDIR.get().resolve("serverconfig");
        for (ModContainer mod : ModLoader.getMods()) {
            for (ModConfig config : mod.getConfigs()) {
                if (config.type() == ModConfig.Type.SERVER) {
                    config.spec().load(configs.resolve(config.getFileName()));
                }
            }
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public void tick() {
        levels.values().forEach(ServerLevel::tick);
        playerList.getPlayers().forEach(ServerPlayer::tick);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
