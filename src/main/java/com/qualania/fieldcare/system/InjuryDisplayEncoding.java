/*
 * Packs a healing percentage into an amplifier by adding an offset of 10, and unpacks it by
 * removing that offset. Both methods must use the same offset.
 */
package com.qualania.fieldcare.system;

import net.minecraft.util.Mth;

public final class InjuryDisplayEncoding
{
    private static final int AMPLIFIER_OFFSET = 10;

    private InjuryDisplayEncoding()
    {
    }

    /**
     * Progress 30 of 120 gives round(25) + 10 = 35; a non-positive duration gives 10.
     */
    public static int encodeHealingPercentage(double progress, double requiredDuration)
    {
        int percentage = requiredDuration <= 0.0D
            ? 0
            : (int)Math.round(progress * 100.0D / requiredDuration);

        return AMPLIFIER_OFFSET + Mth.clamp(percentage, 0, 100);
    }

    public static int decodeHealingPercentage(int amplifier)
    {
        return Mth.clamp(amplifier - AMPLIFIER_OFFSET, 0, 100);
    }
}
