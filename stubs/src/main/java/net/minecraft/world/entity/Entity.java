// Stand-in for Minecraft's Entity: position, tick count, the state flags the mod reads, persistent data and attachments.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/**
 * Keeps position and state in plain fields, with no movement or collision.
 */
public abstract class Entity extends AttachmentHolder {
    public int tickCount;
    protected Level level;
    protected final RandomSource random = RandomSource.create();
    private CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private boolean sprinting;
    private boolean swimming;
    protected boolean wasTouchingWater;
    private int remainingFireTicks;
    private int ticksFrozen;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Fixed at 1.8 here; the game takes it from the entity's current dimensions.
     */
    public float getBbHeight() {
        return 1.8F;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /** NeoForge's per-entity data that the mod keeps its own keys in. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public Component getDisplayName() {
        // The class's simple name here; the game uses the entity's custom or type name.
        return Component.literal(getClass().getSimpleName());
    }
}
