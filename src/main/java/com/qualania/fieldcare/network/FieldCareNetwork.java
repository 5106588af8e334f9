/*
 * Registers the mod's three custom payloads with their codecs and handlers: one server-to-client
 * injury sync and two client-to-server treatment requests. registerPayloads has to be subscribed
 * to RegisterPayloadHandlersEvent for any of them to be sent.
 */
package com.qualania.fieldcare.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class FieldCareNetwork {
    private FieldCareNetwork() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "4" is the network version string checked between client and server, so it has to change
        // whenever any payload's wire format changes.
        PayloadRegistrar registrar = event.registrar("4");
        registrar.playToClient(
                SyncInjuriesPayload.TYPE,
                SyncInjuriesPayload.STREAM_CODEC,
                (payload, context) -> SyncInjuriesPayload.handle(payload, context));
        registrar.playToServer(
                ApplyTreatmentPayload.TYPE,
                ApplyTreatmentPayload.STREAM_CODEC,
                (payload, context) -> ApplyTreatmentPayload.handle(payload, context));
        registrar.playToServer(
                RemoveTreatmentPayload.TYPE,
                RemoveTreatmentPayload.STREAM_CODEC,
                (payload, context) -> RemoveTreatmentPayload.handle(payload, context));
    }
}
