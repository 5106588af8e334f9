/*
 * Sends a full snapshot of a player's active injuries and blood-loss display level to the client
 * as one NBT compound. from builds it on the server and the codec ships the compound whole. handle
 * swaps it into ClientInjuryState on the client's main thread, so each sync carries the complete
 * state rather than changes.
 */
package com.qualania.fieldcare.network;

import com.qualania.fieldcare.client.ClientInjuryState;
import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.BleedingService;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncInjuriesPayload(CompoundTag data) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncInjuriesPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("fieldcare", "sync_injuries"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncInjuriesPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> ByteBufCodecs.COMPOUND_TAG.encode(buffer, payload.data),
            buffer -> new SyncInjuriesPayload(ByteBufCodecs.COMPOUND_TAG.decode(buffer))
    );

    public static SyncInjuriesPayload from(ServerPlayer player) {
        var root = new CompoundTag();
        var injuries = new ListTag();
        // Each active injury is written with InjuryInstance.save into the "injuries" list, in the
        // order activeInjuries returns them.
        InjuryDataAccess.get(player).activeInjuries().stream()
                .map(InjuryInstance::save)
                .forEach(injuries::add);
        root.put("injuries", injuries);
        // A level is sent only when bleeding is enabled in config and the score is strictly above
        // 0.20. For example, a score of 0.25 sends displaySeverity, while 0.20, or any score with
        // bleeding disabled, sends 0.
        int bloodLevel = FieldCareConfig.BLEEDING_ENABLED.getAsBoolean()
                && BleedingService.bleedingScore(player) > 0.20
                ? BleedingService.displaySeverity(player)
                : 0;
        root.putInt("bloodLossLevel", bloodLevel);
        return new SyncInjuriesPayload(root);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncInjuriesPayload payload, IPayloadContext context) {
        // Runs on the client main thread; the decoded compound is passed as is, with no checks
        // here.
        context.enqueueWork(() -> ClientInjuryState.replace(payload.data));
    }
}
