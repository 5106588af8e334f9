/*
 * Serves as the common entry point the loader constructs with the mod event bus and container: it
 * registers items, effects and attachments on that bus, subscribes network payload registration,
 * and binds the server config spec before logging startup.
 */
package com.qualania.fieldcare;

import com.mojang.logging.LogUtils;
import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.network.FieldCareNetwork;
import com.qualania.fieldcare.registry.ModAttachments;
import com.qualania.fieldcare.registry.ModEffects;
import com.qualania.fieldcare.registry.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(FieldCare.MOD_ID)
public final class FieldCare {
    public static final String MOD_ID = "fieldcare";
    public static final Logger LOGGER = LogUtils.getLogger();

    public FieldCare(IEventBus modBus, ModContainer container) {
        ModItems.register(modBus);
        ModEffects.register(modBus);
        ModAttachments.register(modBus);
        // Payloads are registered later, when the bus fires the event this listener takes, not
        // during construction.
        modBus.addListener(FieldCareNetwork::registerPayloads);
        container.registerConfig(ModConfig.Type.SERVER, FieldCareConfig.SPEC);
        LOGGER.info("FieldCare initialized");
    }
}
