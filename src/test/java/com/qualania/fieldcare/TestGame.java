package com.qualania.fieldcare;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Boots the mod as the loader joins it, starts the stand-in server in a game directory and logs in
 * "Dev" (permission level 4) on the client. One per test class: each class runs in its own JVM.
 */
public final class TestGame {
    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft minecraft = Minecraft.getInstance();
    public ServerPlayer player;

    public TestGame(Path gameDir) {
        System.setProperty("fml.gameDir", gameDir.toString());
        ModLoader.load(Dist.CLIENT, "com.qualania.fieldcare");
        server.start();
        server.getPlayerList().op("Dev", 4);
        player = minecraft.join(server, "Dev");
        player.getRandom().setSeed(42L);
    }

    public int command(String command) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
            minecraft.tick();
        }
    }

    public String lastMessage() {
        return player.receivedMessages.getLast();
    }
}
