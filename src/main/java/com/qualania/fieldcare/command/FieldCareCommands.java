/*
 * Registers a debug-only /fieldcare injury command tree that lets operators create, inspect,
 * treat, heal and clear a player's injuries. Brigadier argument nodes collect the player, injury
 * type, severity, region and heal amount, and each executing node hands them to one of the private
 * handler methods. Each handler delegates the game-state change to the injury services or to the
 * player's injury data, then reports back through translatable chat components. Handler return
 * values become the command result: 1 or 0 for single actions, and the injury count for list and
 * clear.
 */
package com.qualania.fieldcare.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.HealingService;
import com.qualania.fieldcare.system.InjuryCreationService;
import com.qualania.fieldcare.system.TreatmentService;
import com.qualania.fieldcare.system.VisibleEffectSynchronizer;

import java.util.Arrays;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "fieldcare")
public final class FieldCareCommands {
    /**
     * create() turns these into CommandSyntaxException, which Brigadier reports to the sender as a
     * command failure.
     */
    private static final SimpleCommandExceptionType INVALID_TYPE =
            new SimpleCommandExceptionType(Component.translatable("command.fieldcare.invalid_type"));
    private static final SimpleCommandExceptionType INVALID_REGION =
            new SimpleCommandExceptionType(Component.translatable("command.fieldcare.invalid_region"));

    private FieldCareCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The whole tree is hidden and unusable unless the source has permission level 2 and the
        // debug-commands config option is on.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("fieldcare")
                .requires(source -> source.hasPermission(2) && FieldCareConfig.DEBUG_COMMANDS.getAsBoolean());

        // Shape: give player type [severity [region]]; severity defaults to 1 and must lie in
        // 1..5. Type and region are plain words, so the suggestions are only hints and the give
        // handlers validate the text.
        root.then(Commands.literal("injury")
                .then(Commands.literal("give")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("type", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(InjuryType.values())
                                                .map(InjuryType::serializedName), builder))
                                        .executes(context -> give(context.getSource(),
                                                EntityArgument.getPlayer(context, "player"),
                                                StringArgumentType.getString(context, "type"),
                                                1))
                                        .then(Commands.argument("severity", IntegerArgumentType.integer(1, 5))
                                                .executes(context -> give(context.getSource(),
                                                        EntityArgument.getPlayer(context, "player"),
                                                        StringArgumentType.getString(context, "type"),
                                                        IntegerArgumentType.getInteger(context, "severity")))
                                                .then(Commands.argument("region", StringArgumentType.word())
                                                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(BodyRegion.values())
                                                                .map(BodyRegion::serializedName), builder))
                                                        .executes(context -> give(context.getSource(),
                                                                EntityArgument.getPlayer(context, "player"),
                                                                StringArgumentType.getString(context, "type"),
                                                                IntegerArgumentType.getInteger(context, "severity"),
                                                                StringArgumentType.getString(context, "region"))))))))
                .then(Commands.literal("list")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> list(context.getSource(),
                                        EntityArgument.getPlayer(context, "player")))))
                .then(simplePlayerCommand("bandage", FieldCareCommands::bandage))
                .then(simplePlayerCommand("dirty", FieldCareCommands::dirty))
                .then(simplePlayerCommand("infect", FieldCareCommands::infect))
                .then(Commands.literal("heal")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.0))
                                        .executes(context -> heal(context.getSource(),
                                                EntityArgument.getPlayer(context, "player"),
                                                DoubleArgumentType.getDouble(context, "amount"))))))
                .then(simplePlayerCommand("clear", FieldCareCommands::clear))
        );
        dispatcher.register(root);
    }

    /**
     * Builds "name player" for handlers that need only the target player, passing the resolved
     * ServerPlayer to the given PlayerCommand.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> simplePlayerCommand(String name, PlayerCommand command) {
        return Commands.literal(name)
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> command.run(context.getSource(), EntityArgument.getPlayer(context, "player"))));
    }

    /**
     * Overload used when no region is given: InjuryCreationService picks the region, and the
     * message reads it back from the returned injury. An unknown type name throws INVALID_TYPE
     * before any injury is created.
     */
    private static int give(
            CommandSourceStack source,
            ServerPlayer player,
            String typeName,
            int severity
    ) throws CommandSyntaxException {
        InjuryType type = InjuryType.parse(typeName).orElseThrow(INVALID_TYPE::create);
        InjuryInstance injury = InjuryCreationService.give(player, type, severity);
        source.sendSuccess(() -> Component.translatable(
                "command.fieldcare.give.success",
                player.getDisplayName(),
                InjuryCreationService.typeDisplay(type),
                severity,
                regionDisplay(injury.bodyRegion())), true);
        return 1;
    }

    /**
     * Both names are parsed before InjuryCreationService.give runs, so a bad type or region leaves
     * the player unchanged.
     */
    private static int give(
            CommandSourceStack source,
            ServerPlayer player,
            String typeName,
            int severity,
            String regionName
    ) throws CommandSyntaxException {
        InjuryType type = InjuryType.parse(typeName).orElseThrow(INVALID_TYPE::create);
        BodyRegion region = BodyRegion.parse(regionName).orElseThrow(INVALID_REGION::create);
        InjuryCreationService.give(player, type, severity, region);
        source.sendSuccess(() -> Component.translatable(
                "command.fieldcare.give.success",
                player.getDisplayName(),
                InjuryCreationService.typeDisplay(type),
                severity,
                regionDisplay(region)), true);
        return 1;
    }

    private static int list(CommandSourceStack source, ServerPlayer player) {
        // The list is fetched once and reused for the header count, the entries and the return
        // value.
        List<InjuryInstance> injuries = InjuryDataAccess.get(player).activeInjuries();
        source.sendSuccess(() -> Component.translatable(
                "command.fieldcare.list.header",
                player.getDisplayName(),
                injuries.size()), false);
        for (int index = 0; index < injuries.size(); index++) {
            InjuryInstance injury = injuries.get(index);
            // One-based numbering for display only.
            int visibleIndex = index + 1;
            // Progress as a rounded percentage of the required duration, capped at 100; e.g.
            // progress 30 of required 120 gives round(3000/120)=25, and 150 of 120 gives 125,
            // clipped to 100.
            int healingPercent = (int) Math.min(100L, Math.round(injury.healingProgress() * 100.0
                    / injury.requiredHealingDuration()));
            Component severityLabel = Component.translatable("severity.fieldcare." + injury.severity());
            Component treatmentLabel = Component.translatable(
                    "treatment.fieldcare." + injury.treatmentState().serializedName());
            source.sendSuccess(() -> Component.translatable(
                    "command.fieldcare.list.entry",
                    visibleIndex,
                    InjuryCreationService.typeDisplay(injury.type()),
                    regionDisplay(injury.bodyRegion()),
                    severityLabel,
                    injury.severity(),
                    treatmentLabel,
                    healingPercent
            ), false);
            // Both values are treated as fractions and shown as rounded percents; e.g. dirtiness
            // 0.004 rounds to 0 and, with zero risk, the details line is skipped.
            int dirtinessPercent = (int) Math.round(injury.dirtiness() * 100.0);
            int infectionRiskPercent = (int) Math.round(injury.infectionRisk() * 100.0);
            if (dirtinessPercent > 0 || infectionRiskPercent > 0) {
                source.sendSuccess(() -> Component.translatable(
                        "command.fieldcare.list.details",
                        dirtinessPercent,
                        infectionRiskPercent
                ), false);
            }
        }
        return injuries.size();
    }

    private static int bandage(CommandSourceStack source, ServerPlayer player) {
        // The same sendSuccess call reports success or the no-candidate message; the return value
        // of 1 or 0 shows whether a bandage was applied.
        boolean success = TreatmentService.applyBandage(player);
        source.sendSuccess(() -> Component.translatable(
                success ? "command.fieldcare.bandage.success" : "command.fieldcare.no_candidate",
                player.getDisplayName()), true);
        return success ? 1 : 0;
    }

    private static int dirty(CommandSourceStack source, ServerPlayer player) {
        // Works like bandage, with TreatmentService picking which injury becomes dirty.
        boolean success = TreatmentService.dirtyOldest(player);
        source.sendSuccess(() -> Component.translatable(
                success ? "command.fieldcare.dirty.success" : "command.fieldcare.no_candidate",
                player.getDisplayName()), true);
        return success ? 1 : 0;
    }

    private static int infect(CommandSourceStack source, ServerPlayer player) {
        // Works like bandage, with TreatmentService picking which injury becomes infected.
        boolean success = TreatmentService.infectOldest(player);
        source.sendSuccess(() -> Component.translatable(
                success ? "command.fieldcare.infect.success" : "command.fieldcare.no_candidate",
                player.getDisplayName()), true);
        return success ? 1 : 0;
    }

    private static int heal(CommandSourceStack source, ServerPlayer player, double amount) {
        // DoubleArgumentType already rejects negative amounts; the amount actually healed,
        // formatted to one decimal, is reported, and the result is 1 only when it is above zero.
        double healed = HealingService.heal(player, amount);
        source.sendSuccess(() -> Component.translatable(
                "command.fieldcare.heal.success",
                player.getDisplayName(),
                String.format("%.1f", healed)), true);
        return healed > 0.0D ? 1 : 0;
    }

    private static int clear(CommandSourceStack source, ServerPlayer player) {
        // The count is read before clear() so the message and result report how many injuries were
        // removed.
        int count = InjuryDataAccess.get(player).activeInjuries().size();
        InjuryDataAccess.get(player).clear();
        // Runs after clearing so the player's visible effects match the now-empty injury state.
        VisibleEffectSynchronizer.synchronize(player);
        source.sendSuccess(() -> Component.translatable(
                "command.fieldcare.clear.success",
                player.getDisplayName(),
                count), true);
        return count;
    }

    private static Component regionDisplay(BodyRegion region) {
        // The translation key is built from the region's serialized name, e.g.
        // body_region.fieldcare.<name>.
        return Component.translatable("body_region.fieldcare." + region.serializedName());
    }

    /**
     * Matches the signature of bandage, dirty, infect and clear so simplePlayerCommand can take
     * them as method references with the player already resolved.
     */
    @FunctionalInterface
    private interface PlayerCommand {
        int run(CommandSourceStack source, ServerPlayer player);
    }
}
