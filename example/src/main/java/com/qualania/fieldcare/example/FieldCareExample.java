/*
 * Drives the mod by hand from a line-based script on standard input, with a server and a client
 * running in one process. The constructor loads the mod, starts the server and joins one player,
 * and then main hands each line to run. Lines that begin with a slash go whole to the server's
 * command dispatcher. Any other line is split into words, and the first word picks a verb that
 * acts on the server player, the world or the client. The player field is replaced on relog and on
 * death, so every later verb acts on the current player object. A failing line prints an error and
 * the script carries on.
 */
package com.qualania.fieldcare.example;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.qualania.fieldcare.client.ClientInjuryState;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The game's part for trying the mod by hand: boots it on the client side of the stand-in, starts
 * the server, logs in "Dev" (permission level 4), then reads one verb a line from standard input.
 */
public final class FieldCareExample {
    /**
     * Maps the names the "key" verb accepts to key codes; any other name finds no entry here.
     */
    private static final Map<String, Integer> KEYS = Map.of(
            "h", InputConstants.KEY_H, "escape", InputConstants.KEY_ESCAPE, "e", InputConstants.KEY_E);

    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Not final: relog and die replace it with the player object the player list returns.
     */
    private ServerPlayer player;

    /**
     * Reads until end of input, skipping blank lines and lines starting with "#". An IOException
     * from reading or from writing a screenshot is not caught, so it ends the program.
     */
    public static void main(String[] args) throws IOException {
        FieldCareExample example = new FieldCareExample();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Echoes each command before its output, so a transcript shows which output belongs to
            // which line.
            System.out.println("> " + line);
            try {
                // suggest keeps a trailing space: it asks for the next word's completions.
                example.run(line.startsWith("suggest ") ? line : line.trim());
            } catch (RuntimeException exception) {
                // Catching per line means a bad argument, an unknown id or a missing word is
                // reported, and the script goes on with the next line.
                System.out.println("error: " + exception.getMessage());
            }
        }
    }

    /**
     * Order matters: the mod loads before the server starts, so its registrations exist then, and
     * "Dev" is made an operator before joining.
     */
    private FieldCareExample() {
        ModLoader.load(Dist.CLIENT, "com.qualania.fieldcare");
        server.start();
        server.getPlayerList().op("Dev", 4);
        player = minecraft.join(server, "Dev");
    }

    /**
     * Missing words raise ArrayIndexOutOfBoundsException and bad numbers raise
     * NumberFormatException; both are RuntimeExceptions that main reports.
     */
    private void run(String line) throws IOException {
        if (line.startsWith("/")) {
            CommandSourceStack source = player.createCommandSourceStack();
            // performPrefixedCommand takes the line with its leading slash; the printed value is
            // the int it returns.
            System.out.println("result: " + server.getCommands().performPrefixedCommand(source, line));
            return;
        }
        // Splits on runs of whitespace, so "give  fieldcare:bandage 3" gives ["give",
        // "fieldcare:bandage", "3"].
        String[] words = line.split("\\s+");
        switch (words[0]) {
            // Uses the raw line rather than words, so "suggest /fieldcare " passes "/fieldcare "
            // with its trailing space intact.
            case "suggest" -> suggest(line.substring("suggest ".length()));
            case "hurt" -> hurt(words);
            case "heal" -> {
                player.heal(Float.parseFloat(words[1]));
                System.out.println("health: " + player.getHealth());
            }
            case "tick" -> {
                // Each step ticks the server first and then the client, so the client sees what
                // the server produced in the same step.
                for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
                    server.tick();
                    minecraft.tick();
                }
            }
            case "give" -> {
                // The count defaults to 1; "give fieldcare:bandage 3" makes a stack of three.
                ItemStack stack = new ItemStack(item(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                System.out.println(player.getInventory().add(stack) ? "given" : "inventory full");
            }
            case "wear" -> {
                // An item that is not an ArmorItem throws ClassCastException here, which main
                // reports.
                ArmorItem armor = (ArmorItem) item(words[1]);
                // The slot comes from the armor itself, so the verb needs no slot argument.
                player.setItemSlot(armor.getEquipmentSlot(), new ItemStack(armor));
            }
            case "use" -> use(item(words[1]));
            case "set" -> set(words[1], words[2]);
            case "relog" -> {
                server.getPlayerList().logout(player);
                // Logs in again under the same scoreboard name; the returned object replaces the
                // field.
                player = server.getPlayerList().login(player.getScoreboardName());
            }
            case "die" -> {
                player.setHealth(0.0F);
                // Health is set to zero before the respawn, and the respawned player becomes the
                // one later verbs use.
                player = server.getPlayerList().respawn(player);
            }
            case "dimension" -> {
                // Takes a dimension id such as "minecraft:the_nether"; the position is kept and
                // both rotations are reset to 0.
                ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(words[1])));
                player.teleportTo(level, player.getX(), player.getY(), player.getZ(), 0.0F, 0.0F);
            }
            case "key" -> minecraft.pressKey(KEYS.get(words[1]));
            case "inventory" -> minecraft.setScreen(new InventoryScreen(minecraft.player));
            case "close" -> minecraft.setScreen(null);
            case "carry" -> carry(item(words[1]));
            // Button 0 is passed to every mouse verb; the two words are the x and y coordinates.
            case "click" -> minecraft.pressMouse(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "release" -> minecraft.releaseMouse(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            // Presses at the first pair of coordinates, then drags to and releases at the second
            // pair, in the order a real drag produces.
            case "drag" -> {
                minecraft.pressMouse(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                minecraft.dragMouse(Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0);
                minecraft.releaseMouse(Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0);
            }
            case "screenshot" -> {
                // Writes the client's rendered frame as a PNG to the path given as the second
                // word.
                ImageIO.write(minecraft.renderFrame(), "png", new File(words[1]));
                System.out.println("wrote " + words[1]);
            }
            case "status" -> status();
            default -> System.out.println("unknown verb " + words[0]);
        }
    }

    /**
     * The dispatcher parses commands without their slash, so a single leading slash is stripped;
     * join blocks until the completions are ready.
     */
    private void suggest(String partial) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        String command = partial.startsWith("/") ? partial.substring(1) : partial;
        List<Suggestion> suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(command, player.createCommandSourceStack())).join().getList();
        System.out.println("suggestions: " + suggestions.stream().map(Suggestion::getText).collect(Collectors.joining(" ")));
    }

    /** hurt <damage type> <amount> [attacker [main-hand item]]; a projectile hits at torso height. */
    private void hurt(String[] words) {
        // An unknown damage type gives null here and fails the line with that id.
        Holder<DamageType> type = DamageSources.type(ResourceLocation.parse(words[1]));
        if (type == null) {
            throw new IllegalArgumentException("unknown damage type " + words[1]);
        }
        // The optional fourth word names the attacker's entity type and the fifth its main-hand
        // item; the item needs a living attacker.
        Entity attacker = null;
        if (words.length > 3) {
            attacker = EntityType.byId(words[3]).create(server.overworld());
            if (words.length > 4) {
                ((LivingEntity) attacker).setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item(words[4])));
            }
        }
        // The direct entity is the attacker unless the type is a projectile. In that case an arrow
        // is placed one block above the player's feet, at torso height.
        Entity direct = attacker;
        if (type.is(DamageTypeTags.IS_PROJECTILE)) {
            direct = EntityType.ARROW.create(server.overworld());
            direct.setPos(player.getX(), player.getY() + 1.0, player.getZ());
        }
        // The source records the arrow or attacker as the direct entity and the attacker as the
        // cause.
        player.hurt(new DamageSource(type, direct, attacker), Float.parseFloat(words[2]));
        System.out.println("health: " + player.getHealth());
    }

    /** Right-click with the first stack of the item, moved into the main hand. */
    private void use(Item item) {
        // Swaps the first stack of the item with the selected slot. Item use methods such as
        // BandageItem.use read the stack from the hand they are given, so it must be in the main
        // hand first.
        int slot = slotOf(item);
        ItemStack selected = player.getInventory().getItem(player.getInventory().selected);
        player.getInventory().setItem(player.getInventory().selected, player.getInventory().getItem(slot));
        player.getInventory().setItem(slot, selected);
        InteractionResultHolder<ItemStack> result = item.use(player.level(), player, InteractionHand.MAIN_HAND);
        // Writes the returned stack back to the main hand, storing ItemStack.EMPTY when the use
        // left it empty.
        player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject().isEmpty() ? ItemStack.EMPTY : result.getObject());
        System.out.println("use: " + result.getResult());
    }

    /** Takes the first stack of the item out of the inventory onto the cursor. */
    private void carry(Item item) {
        // Sets the cursor stack on the inventory menu and then empties the slot, so the stack is
        // not in two places.
        int slot = slotOf(item);
        player.inventoryMenu.setCarried(player.getInventory().getItem(slot));
        player.getInventory().setItem(slot, ItemStack.EMPTY);
    }

    /**
     * Returns the lowest slot index holding the item and throws when no slot holds it.
     */
    private int slotOf(Item item) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(item)) {
                return slot;
            }
        }
        throw new IllegalArgumentException("no " + item + " in the inventory");
    }

    /**
     * Boolean values go through Boolean.parseBoolean, so anything other than "true" in any case
     * counts as false.
     */
    private void set(String flag, String value) {
        switch (flag) {
            case "sleeping" -> {
                if (Boolean.parseBoolean(value)) {
                    player.startSleeping(player.blockPosition());
                } else {
                    player.stopSleeping();
                }
            }
            case "sprinting" -> player.setSprinting(Boolean.parseBoolean(value));
            case "swimming" -> player.setSwimming(Boolean.parseBoolean(value));
            // Starts or ends rain in the overworld only, with thunder off.
            case "raining" -> server.overworld().setWeatherParameters(0, 6000, Boolean.parseBoolean(value), false);
            case "food" -> player.getFoodData().setFoodLevel(Integer.parseInt(value));
            // Sets only the instabuild flag, which the bandage, splint and medkit items check to
            // decide whether a use is consumed.
            case "creative" -> player.getAbilities().instabuild = Boolean.parseBoolean(value);
            case "fire" -> player.setRemainingFireTicks(Integer.parseInt(value));
            case "frozen" -> player.setTicksFrozen(Integer.parseInt(value));
            default -> throw new IllegalArgumentException("unknown flag " + flag);
        }
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }

    /**
     * Prints one snapshot of server-side player state, then the client's synced injury state, so
     * the two sides can be compared after a verb.
     */
    private void status() {
        System.out.printf("health %.2f/%.0f, food %d, exhaustion %.3f%n", player.getHealth(), player.getMaxHealth(),
                player.getFoodData().getFoodLevel(), player.getFoodData().getExhaustionLevel());
        System.out.printf("movement %.4f, jump %.4f, attack speed %.4f, break speed %.4f%n",
                player.getAttributeValue(Attributes.MOVEMENT_SPEED), player.getAttributeValue(Attributes.JUMP_STRENGTH),
                player.getAttributeValue(Attributes.ATTACK_SPEED), player.getAttributeValue(Attributes.BLOCK_BREAK_SPEED));
        for (MobEffectInstance effect : player.getActiveEffects()) {
            // Each effect is printed as its registry key, its amplifier, and its remaining ticks
            // or "infinite".
            System.out.println("effect " + BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()) + " amplifier "
                    + effect.getAmplifier() + (effect.isInfiniteDuration() ? " infinite" : " " + effect.getDuration() + " ticks"));
        }
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (!player.getInventory().getItem(slot).isEmpty()) {
                System.out.println("slot " + slot + ": " + player.getInventory().getItem(slot));
            }
        }
        // Reads the cursor stack from the container menu and prints it only when it is not empty.
        if (!player.containerMenu.getCarried().isEmpty()) {
            System.out.println("carried: " + player.containerMenu.getCarried());
        }
        server.overworld().getEntities().forEach(entity -> System.out.println("dropped: " + ((net.minecraft.world.entity.item.ItemEntity) entity).getItem()));
        // ClientInjuryState holds what the client has received, and the screen is printed by its
        // simple class name or "none".
        System.out.println("client: " + ClientInjuryState.injuries().size() + " injuries, blood loss " + ClientInjuryState.bloodLossLevel()
                + ", screen " + (minecraft.screen == null ? "none" : minecraft.screen.getClass().getSimpleName()));
    }
}
