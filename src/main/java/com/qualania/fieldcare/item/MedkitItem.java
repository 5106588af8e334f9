package com.qualania.fieldcare.item;

import com.qualania.fieldcare.system.TreatmentService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class MedkitItem extends Item {
    public MedkitItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Treats the oldest treatable injury on the server. The medkit loses one durability point only
     * when one was treated (five uses in total, see ModItems), and a creative player keeps it.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer serverPlayer && TreatmentService.applyMedkit(serverPlayer)) {
            if (!player.getAbilities().instabuild) {
                stack.hurtAndBreak(1, serverPlayer.serverLevel(), serverPlayer, item -> {
                });
            }
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }
}
