/*
 * Checks the treatment paths on a server player. These are right-clicking supplies,
 * ApplyTreatmentPayload requests for a chosen injury and RemoveTreatmentPayload taking dressings
 * off, along with the client injury state after a request. One TestGame is shared and built on
 * first use, and freshPlayer resets the injuries, inventory, cursor stack and creative mode before
 * each test. Each packet's effect is asserted on the line after sendToServer, so the tests expect
 * every request to be handled before that call returns.
 */
package com.qualania.fieldcare.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.client.ClientInjuryState;
import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.injury.TreatmentAction;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.registry.ModItems;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.InjuryCreationService;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

class TreatmentTest {
    @TempDir
    static Path gameDir;
    private static TestGame game;

    @BeforeEach
    void freshPlayer() {
        // The game is built here on first use and reused by every later test.
        if (game == null) {
            game = new TestGame(gameDir);
        }
        // Twenty ticks pass before each test, more than the 10-tick limit on removing dressings,
        // so a removal in one test does not block one in the next.
        game.tick(20);
        InjuryDataAccess.get(game.player).clear();
        // Empties only the main inventory list; stacks outside it are left as they are.
        game.player.getInventory().items.replaceAll(stack -> ItemStack.EMPTY);
        game.player.inventoryMenu.setCarried(ItemStack.EMPTY);
        game.player.getAbilities().instabuild = false;
    }

    /** Job 10: right-click treats the oldest fitting injury and uses the supply up. */
    @Test
    void usingSuppliesTreatsTheOldestFittingInjury() {
        // The 40 ticks between the two injuries make the cut the older one, which the bandage and
        // the medkit must pick.
        InjuryInstance older = give(InjuryType.CUT, BodyRegion.TORSO);
        game.tick(40);
        InjuryInstance fracture = give(InjuryType.FRACTURE, BodyRegion.LEFT_LEG);

        // The bandage stack of 16 leaves 15 and treats the older cut rather than the newer
        // fracture. The splint fits only the fracture.
        assertEquals(15, use(ModItems.BANDAGE.get(), 16).getCount());
        assertEquals(TreatmentState.BANDAGED, older.treatmentState());
        assertEquals(7, use(ModItems.SPLINT.get(), 8).getCount());
        assertTrue(fracture.splintActive());
        // A medkit is worn rather than consumed: one use adds one damage and raises the bandaged
        // cut to medically treated.
        ItemStack medkit = use(ModItems.MEDKIT.get(), 1);
        assertEquals(1, medkit.getDamageValue());
        assertEquals(TreatmentState.MEDICALLY_TREATED, older.treatmentState());
        // In creative the medkit takes no damage.
        game.player.getAbilities().instabuild = true;
        assertEquals(0, use(ModItems.MEDKIT.get(), 1).getDamageValue());
        game.player.getAbilities().instabuild = false;
        // With the fracture already splinted, no splint is used and an action bar message gives
        // the reason. The same happens to a bandage once all injuries are cleared.
        assertEquals(8, use(ModItems.SPLINT.get(), 8).getCount());
        assertEquals("[action bar] No fracture to splint", game.lastMessage());
        InjuryDataAccess.get(game.player).clear();
        assertEquals(16, use(ModItems.BANDAGE.get(), 16).getCount());
        assertEquals("[action bar] No untreated injury", game.lastMessage());
    }

    /** A medkit breaks after its fifth use. */
    @Test
    void medkitLastsFiveUses() {
        ItemStack medkit = new ItemStack(ModItems.MEDKIT.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, medkit);
        // A new cut before each use gives the medkit something to treat, so all five uses count.
        for (int use = 0; use < 5; use++) {
            give(InjuryType.CUT, BodyRegion.TORSO);
            ModItems.MEDKIT.get().use(game.player.level(), game.player, InteractionHand.MAIN_HAND);
        }
        assertTrue(medkit.isEmpty());
    }

    /** Job 11 and 13: the client's request treats the chosen injury, and the client sees the result. */
    @Test
    void treatmentRequestUsesTheSupplyAndSyncs() {
        give(InjuryType.CUT, BodyRegion.TORSO);
        InjuryInstance chosen = give(InjuryType.CUT, BodyRegion.LEFT_ARM);
        ItemStack bandages = stock(ModItems.BANDAGE.get(), 3);
        // With two untreated cuts the client reports blood loss level 4. It falls to 3 once one
        // cut is bandaged.
        assertEquals(4, ClientInjuryState.bloodLossLevel());

        // The request names the second cut by id, so that cut is treated even though an older cut
        // fits too.
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(chosen.id(), TreatmentAction.BANDAGE));

        assertEquals(2, bandages.getCount());
        assertEquals(TreatmentState.BANDAGED, chosen.treatmentState());
        assertEquals(TreatmentState.BANDAGED, ClientInjuryState.find(chosen.id()).orElseThrow().treatmentState());
        // After the sync, the client's injury list matches the server's active list in size.
        assertEquals(InjuryDataAccess.get(game.player).activeInjuries().size(), ClientInjuryState.injuries().size());
        assertEquals(3, ClientInjuryState.bloodLossLevel());
    }

    /** The supply carried on the cursor (a drop on the inventory panel) is used before the inventory's. */
    @Test
    void treatmentRequestTakesTheCarriedSupplyFirst() {
        InjuryInstance injury = give(InjuryType.CUT, BodyRegion.TORSO);
        ItemStack inInventory = stock(ModItems.BANDAGE.get(), 3);
        ItemStack carried = new ItemStack(ModItems.BANDAGE.get(), 2);
        // The cursor holds 2 bandages and the inventory holds 3, and the first request takes from
        // the cursor.
        game.player.inventoryMenu.setCarried(carried);

        PacketDistributor.sendToServer(new ApplyTreatmentPayload(injury.id(), TreatmentAction.BANDAGE));

        assertEquals(1, carried.getCount());
        assertEquals(3, inInventory.getCount());
        // With the inventory emptied, the second bandage still comes from the cursor, which leaves
        // it empty.
        game.player.getInventory().items.replaceAll(stack -> ItemStack.EMPTY);
        InjuryInstance second = give(InjuryType.CUT, BodyRegion.HEAD);
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(second.id(), TreatmentAction.BANDAGE));
        assertTrue(carried.isEmpty());
        assertEquals(TreatmentState.BANDAGED, second.treatmentState());
    }

    @Test
    void treatmentRequestRefusals() {
        InjuryInstance cut = give(InjuryType.CUT, BodyRegion.TORSO);
        ItemStack splints = stock(ModItems.SPLINT.get(), 2);
        // A splint request for a cut is refused with a message, and no splint is used.
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(cut.id(), TreatmentAction.SPLINT));
        assertEquals(2, splints.getCount());
        assertEquals("[action bar] That treatment cannot be used on this wound", game.lastMessage());

        // Only splints are held, so a bandage request is refused and the cut stays untreated.
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(cut.id(), TreatmentAction.BANDAGE));
        assertEquals("[action bar] You do not have the needed item", game.lastMessage());
        assertEquals(TreatmentState.UNTREATED, cut.treatmentState());

        game.player.getAbilities().instabuild = true;
        // An unknown injury id, even in creative, is dropped without any message.
        int messages = game.player.receivedMessages.size();
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(java.util.UUID.randomUUID(), TreatmentAction.BANDAGE));
        assertEquals(messages, game.player.receivedMessages.size());
        // While any other menu is open the request does nothing. Once the open menu is the
        // player's own inventory menu again, the same request bandages the cut.
        game.player.containerMenu = new AbstractContainerMenu(null, 1) {
        };
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(cut.id(), TreatmentAction.BANDAGE));
        assertEquals(TreatmentState.UNTREATED, cut.treatmentState());
        game.player.containerMenu = game.player.inventoryMenu;
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(cut.id(), TreatmentAction.BANDAGE));
        assertEquals(TreatmentState.BANDAGED, cut.treatmentState());
    }

    /** Job 12: taking a dressing off returns it, at most once in 10 ticks, never with an item on the cursor. */
    @Test
    void removingDressingsReturnsThem() {
        InjuryInstance cut = give(InjuryType.CUT, BodyRegion.TORSO);
        InjuryInstance fracture = give(InjuryType.FRACTURE, BodyRegion.RIGHT_ARM);
        // Creative applies both dressings without stock in the inventory.
        game.player.getAbilities().instabuild = true;
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(cut.id(), TreatmentAction.BANDAGE));
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(fracture.id(), TreatmentAction.SPLINT));
        game.player.getAbilities().instabuild = false;

        // Removal is refused while an item is on the cursor.
        game.player.inventoryMenu.setCarried(new ItemStack(Items.STICK));
        PacketDistributor.sendToServer(new RemoveTreatmentPayload(cut.id()));
        assertEquals(TreatmentState.BANDAGED, cut.treatmentState());
        game.player.inventoryMenu.setCarried(ItemStack.EMPTY);

        PacketDistributor.sendToServer(new RemoveTreatmentPayload(cut.id()));
        assertEquals(TreatmentState.UNTREATED, cut.treatmentState());
        // The bandage taken off comes back as a used bandage in the first slot.
        assertTrue(game.player.getInventory().getItem(0).is(ModItems.USED_BANDAGE.get()));
        // A removal right after the first one is refused by the 10-tick limit, so the splint stays
        // on.
        PacketDistributor.sendToServer(new RemoveTreatmentPayload(fracture.id()));
        assertTrue(fracture.splintActive());
        game.tick(10);
        // After 10 ticks, with every slot full of dirt, the removed splint cannot go into the
        // inventory and is dropped as an item entity in the world.
        game.player.getInventory().items.replaceAll(stack -> new ItemStack(Items.DIRT, 64));
        PacketDistributor.sendToServer(new RemoveTreatmentPayload(fracture.id()));
        assertFalse(fracture.splintActive());
        assertTrue(game.player.level().getEntities().stream()
                .anyMatch(entity -> entity instanceof ItemEntity item && item.getItem().is(ModItems.SPLINT.get())));
    }

    /**
     * Every injury given by these tests has severity 2.
     */
    private static InjuryInstance give(InjuryType type, BodyRegion region) {
        return InjuryCreationService.give(game.player, type, 2, region);
    }

    private static ItemStack stock(Item item, int count) {
        // Tests keep the returned stack and read its count to see what a request used.
        ItemStack stack = new ItemStack(item, count);
        game.player.getInventory().setItem(5, stack);
        return stack;
    }

    /** Right-click as the game does it: the item's use with the stack in the main hand; returns the stack left. */
    private static ItemStack use(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return item.use(game.player.level(), game.player, InteractionHand.MAIN_HAND).getObject();
    }
}
