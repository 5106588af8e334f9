/*
 * Registers the player_injuries data attachment in the fieldcare namespace, holding one
 * PlayerInjuryData per holder. Because it is built with AttachmentType.serializable, it is saved
 * and loaded with its holder through PlayerInjuryData's own serialization. register must be called
 * with the mod event bus for the type to exist.
 */
package com.qualania.fieldcare.registry;

import com.qualania.fieldcare.injury.PlayerInjuryData;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "fieldcare");

    /**
     * PlayerInjuryData::new is the default factory used when a holder has no injury data yet.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerInjuryData>> PLAYER_INJURIES =
            ATTACHMENTS.register("player_injuries", () -> AttachmentType.serializable(PlayerInjuryData::new).build());

    private ModAttachments() {
    }

    public static void register(IEventBus bus) {
        ATTACHMENTS.register(bus);
    }
}
