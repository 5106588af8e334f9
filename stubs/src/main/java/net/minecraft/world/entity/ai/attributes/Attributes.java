// Stand-in for Minecraft's Attributes: the four player attributes the mod modifies, with a player's base values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("movement_speed", 0.1, 0.0, 1024.0));
    public static final Holder<Attribute> JUMP_STRENGTH = Holder.direct(new Attribute("jump_strength", 0.42, 0.0, 32.0));
    public static final Holder<Attribute> ATTACK_SPEED = Holder.direct(new Attribute("attack_speed", 4.0, 0.0, 1024.0));
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = Holder.direct(new Attribute("block_break_speed", 1.0, 0.0, 1024.0));

    private Attributes() {
    }
}
