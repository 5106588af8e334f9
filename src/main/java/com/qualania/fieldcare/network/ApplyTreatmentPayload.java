/*
 * Carries a client request to treat one injury with a bandage, medkit or splint, and carries it
 * out on the server. The codec writes the injury UUID and then the action enum. On the main
 * thread, handle checks that the player has only their own inventory open and looks the injury up.
 * It then finds a supply through requiredItem and findSupply, asks TreatmentService to apply it,
 * consumes the supply and pushes the inventory change back to the client. Players with instabuild
 * skip both the supply check and the consumption.
 */
package com.qualania.fieldcare.network;

import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.TreatmentAction;
import com.qualania.fieldcare.registry.ModItems;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.ActionBarMessages;
import com.qualania.fieldcare.system.TreatmentService;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ApplyTreatmentPayload(UUID injuryId, TreatmentAction action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ApplyTreatmentPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("fieldcare", "apply_treatment"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ApplyTreatmentPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                // Write order must match the decoder's read order: UUID first, then the enum.
                buffer.writeUUID(payload.injuryId);
                // writeEnum sends the constant's ordinal, so client and server must share the same
                // TreatmentAction constant order.
                buffer.writeEnum(payload.action);
            },
            buffer -> new ApplyTreatmentPayload(buffer.readUUID(), buffer.readEnum(TreatmentAction.class))
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ApplyTreatmentPayload payload, IPayloadContext context) {
        // The body is deferred to the main game thread so that player data and inventory are
        // changed on the thread that ticks them.
        context.enqueueWork(() -> {
            // Drops the request unless the sender is a server player whose open menu is their own
            // inventory menu, not a chest or other container.
            if (!(context.player() instanceof ServerPlayer player) || player.containerMenu != player.inventoryMenu) {
                return;
            }
            // An id not found in the player's injury data ends the request silently, with no
            // action-bar message.
            InjuryInstance injury = InjuryDataAccess.get(player).find(payload.injuryId).orElse(null);
            if (injury == null) {
                return;
            }
            // The lookup runs even for instabuild players, but an empty result only stops the
            // others.
            ItemStack supply = findSupply(player, requiredItem(payload.action));
            if (!player.getAbilities().instabuild && supply.isEmpty()) {
                ActionBarMessages.send(player, "message.fieldcare.missing_treatment_item");
                return;
            }
            // A false result is reported as an incompatible treatment, and the return comes before
            // consumption, so a failed attempt costs nothing.
            boolean applied = switch (payload.action) {
                case BANDAGE -> TreatmentService.applyBandageTo(player, injury);
                case MEDKIT -> TreatmentService.applyMedkitTo(player, injury);
                case SPLINT -> TreatmentService.applySplintTo(player, injury);
            };
            if (!applied) {
                ActionBarMessages.send(player, "message.fieldcare.incompatible_treatment");
                return;
            }
            if (!player.getAbilities().instabuild) {
                // A medkit has durability 5 (see ModItems), so each use costs one point and the
                // fifth use breaks it; the empty callback adds nothing on break. Bandages and
                // splints stack, so one item is removed instead.
                if (payload.action == TreatmentAction.MEDKIT) {
                    supply.hurtAndBreak(1, player.serverLevel(), player, item -> {
                    });
                } else {
                    supply.shrink(1);
                }
            }
            // Marking the inventory changed and broadcasting the menu sends the shrunk or damaged
            // stack back to the client, including one held on the cursor.
            player.getInventory().setChanged();
            player.containerMenu.broadcastChanges();
        });
    }

    /**
     * The switch covers the three actions with no default, so adding a TreatmentAction constant
     * will not compile until a case is added here and in handle.
     */
    private static Item requiredItem(TreatmentAction action) {
        return switch (action) {
            case BANDAGE -> ModItems.BANDAGE.get();
            case MEDKIT -> ModItems.MEDKIT.get();
            case SPLINT -> ModItems.SPLINT.get();
        };
    }

    /**
     * Returns the stack carried on the cursor when it is the item (a supply dropped on the
     * inventory panel), else the first matching stack in slot order, or EMPTY if there is none.
     */
    private static ItemStack findSupply(ServerPlayer player, Item item) {
        // The cursor is checked first, so a supply dragged onto the panel is used before any
        // matching stack in a slot.
        if (player.containerMenu.getCarried().is(item)) {
            return player.containerMenu.getCarried();
        }
        // Walks every slot the player inventory reports and returns the live stack, so changes
        // made to it in handle affect the inventory directly.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
