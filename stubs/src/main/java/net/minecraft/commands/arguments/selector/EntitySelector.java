// Stand-in for Minecraft's EntitySelector: a player named in a command, or @s / @p for the one running it.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String name;

    public EntitySelector(String name) {
        this.name = name;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        if ((name.equals("@s") || name.equals("@p")) && source.getEntity() instanceof ServerPlayer self) {
            return self;
        }
        ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw EntityArgument.NO_PLAYERS_FOUND.create();
        }
        return player;
    }
}
