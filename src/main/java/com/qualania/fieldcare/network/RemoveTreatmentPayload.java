/*
 * Carries a client request to take the treatment off one injury, identified only by its UUID. The
 * handler runs on the main thread and needs the player's own inventory menu with an empty cursor.
 * It looks the injury up in the player's data, passes it to BandageRemovalService, and then
 * broadcasts menu changes so any inventory effect of the removal reaches the client.
 */
package com.qualania.fieldcare.network;

import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.BandageRemovalService;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RemoveTreatmentPayload(UUID injuryId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RemoveTreatmentPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("fieldcare", "remove_treatment"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveTreatmentPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeUUID(payload.injuryId),
            buffer -> new RemoveTreatmentPayload(buffer.readUUID())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RemoveTreatmentPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Unlike ApplyTreatmentPayload, which may take its supply from the cursor, removal is
            // refused while anything is carried on the cursor.
            if (!(context.player() instanceof ServerPlayer player)
                    || player.containerMenu != player.inventoryMenu
                    || !player.containerMenu.getCarried().isEmpty()) {
                return;
            }
            InjuryInstance injury = InjuryDataAccess.get(player).find(payload.injuryId).orElse(null);
            // Unknown ids are ignored without feedback, and menu changes are broadcast only after
            // the removal service has been called.
            if (injury != null) {
                BandageRemovalService.remove(player, injury);
                player.containerMenu.broadcastChanges();
            }
        });
    }
}
