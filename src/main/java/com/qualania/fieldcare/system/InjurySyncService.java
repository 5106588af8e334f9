/*
 * Sends one player a SyncInjuriesPayload built by SyncInjuriesPayload.from, through NeoForge's
 * PacketDistributor to that player only.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.network.SyncInjuriesPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class InjurySyncService
{
    private InjurySyncService()
    {
    }

    public static void sync(ServerPlayer player)
    {
        PacketDistributor.sendToPlayer(
            player,
            SyncInjuriesPayload.from(player));
    }
}
