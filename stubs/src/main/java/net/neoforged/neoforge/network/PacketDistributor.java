// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it on the other side and runs its handler there.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** From the client to the server, where the sender is the server player with the client player's name. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer sender = minecraft.getSingleplayerServer().getPlayerList().getPlayerByName(minecraft.player.getScoreboardName());
        deliver(PayloadRegistrar.TO_SERVER, sender, payload);
        for (CustomPacketPayload other : others) {
            deliver(PayloadRegistrar.TO_SERVER, sender, other);
        }
    }

    /** From the server to one player's client; dropped when that player has no client here. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
        Player receiver = Minecraft.getInstance().player;
        if (receiver == null || !receiver.getScoreboardName().equals(player.getScoreboardName())) {
            return;
        }
        deliver(PayloadRegistrar.TO_CLIENT, receiver, payload);
        for (CustomPacketPayload other : others) {
            deliver(PayloadRegistrar.TO_CLIENT, receiver, other);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> direction, Player receiver, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) direction.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        ((net.minecraft.network.codec.StreamEncoder<RegistryFriendlyByteBuf, T>) registration.codec()).encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, () -> receiver);
    }
}
