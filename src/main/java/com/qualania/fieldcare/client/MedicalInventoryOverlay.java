/*
 * Draws a medical panel beside the player inventory screen and turns clicks and drops on it into
 * treatment packets for the server. Each render and mouse event rebuilds a Layout from the screen,
 * so drawing and hit tests use the same position. Rendering reads injuries from ClientInjuryState
 * and draws one icon per injured body region, with outlines for the selected wound or valid drop
 * targets, and details for the selection. A left press with an empty hand cycles the selection or
 * sends a dressing removal. A left release while carrying a supply sends an apply request. The
 * static selection id is shared by all handlers and cleared on close or when its injury leaves
 * client state.
 */
package com.qualania.fieldcare.client;

import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.injury.TreatmentAction;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.network.ApplyTreatmentPayload;
import com.qualania.fieldcare.network.RemoveTreatmentPayload;
import com.qualania.fieldcare.registry.ModItems;
import com.qualania.fieldcare.system.BandageRemovalService;
import com.qualania.fieldcare.system.TreatmentService;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "fieldcare", value = Dist.CLIENT)
public final class MedicalInventoryOverlay {
    private static final ResourceLocation BODY_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "fieldcare", "textures/gui/medical_body.png");
    /**
     * Panel size in GUI pixels; Layout's hit tests reuse these constants, so drawing and clicking
     * stay aligned when they change.
     */
    private static final int PANEL_WIDTH = 120;
    private static final int PANEL_HEIGHT = 166;
    private static final int BODY_WIDTH = 64;
    private static final int BODY_HEIGHT = 84;
    /**
     * Vertical offset of the body diagram below the title bar; Layout.regionAt subtracts the same
     * offset before testing region bounds.
     */
    private static final int BODY_Y = 17;
    /**
     * Id rather than instance, so every read goes back through ClientInjuryState and sees the
     * latest synced copy of the injury.
     */
    private static UUID selectedInjuryId;

    private MedicalInventoryOverlay() {
    }

    @SubscribeEvent
    public static void onRender(ContainerScreenEvent.Render.Foreground event) {
        // Only the player inventory screen gets the panel; other container screens are left alone.
        if (!(event.getContainerScreen() instanceof InventoryScreen screen)) {
            return;
        }

        // Drops an id whose injury no longer exists, so a later click in selectNext starts again
        // from the first injury of a region.
        sanitizeSelection();
        Layout layout = layout(screen);
        renderPanel(event.getGuiGraphics(), screen, layout, event.getMouseX(), event.getMouseY());
    }

    @SubscribeEvent
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) {
            return;
        }

        Layout layout = layout(screen);
        // Outside the panel the event is not canceled and the inventory handles it normally.
        if (!layout.contains(event.getMouseX(), event.getMouseY())) {
            return;
        }
        // Only the left button acts, but any button pressed inside the panel is still canceled
        // below.
        if (event.getButton() == 0) {
            InjuryInstance selected = selected().orElse(null);
            // These are the same conditions under which renderDetails draws the remove button, so
            // a press only removes where the button is visible.
            if (selected != null
                    && layout.removeButtonContains(event.getMouseX(), event.getMouseY())
                    && screen.getMenu().getCarried().isEmpty()
                    && BandageRemovalService.canRemove(selected)) {
                PacketDistributor.sendToServer(new RemoveTreatmentPayload(selected.id()));
            } else if (screen.getMenu().getCarried().isEmpty()) {
                // A click on the body outside every region returns null and keeps the current
                // selection.
                BodyRegion region = layout.regionAt(event.getMouseX(), event.getMouseY());
                if (region != null) {
                    selectNext(region);
                }
            }
        }
        // Clicks inside the panel never reach the inventory underneath.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) {
            return;
        }

        Layout layout = layout(screen);
        if (!layout.contains(event.getMouseX(), event.getMouseY())) {
            return;
        }
        if (event.getButton() == 0) {
            BodyRegion region = layout.regionAt(event.getMouseX(), event.getMouseY());
            ItemStack carried = screen.getMenu().getCarried();
            // Releasing with an empty hand, or outside every region, only cancels the event.
            if (region != null && !carried.isEmpty()) {
                // Only the injury id and the carried supply's action are sent, not the item. The
                // injury also becomes selected, so the details show the treated wound.
                targetFor(region, carried).ifPresent(injury -> {
                    selectedInjuryId = injury.id();
                    // targetFor is only present when compatible() accepted the carried stack, and
                    // that only accepts bandage, medkit or splint, so the final BANDAGE branch is
                    // reached only for a bandage.
                    PacketDistributor.sendToServer(new ApplyTreatmentPayload(injury.id(),
                            carried.is(ModItems.MEDKIT.get()) ? TreatmentAction.MEDKIT
                                    : carried.is(ModItems.SPLINT.get()) ? TreatmentAction.SPLINT : TreatmentAction.BANDAGE));
                });
            }
        }
        // Canceling the release as well keeps it from reaching the inventory slots under the
        // panel.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onClosing(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof InventoryScreen) {
            // Reopening the inventory therefore starts with no wound selected.
            selectedInjuryId = null;
        }
    }

    /**
     * The foreground pass draws relative to the container origin, so the screen-space layout is
     * shifted; with guiLeft 140 the panel sits at layout x 16, drawn at local x -124.
     */
    private static void renderPanel(GuiGraphics graphics, InventoryScreen screen, Layout layout, int mouseX, int mouseY) {
        int x = layout.x - screen.getGuiLeft();
        int y = layout.y - screen.getGuiTop();
        Font font = Minecraft.getInstance().font;
        ItemStack carried = screen.getMenu().getCarried();

        graphics.fill(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xF0101418);
        outline(graphics, x, y, PANEL_WIDTH, PANEL_HEIGHT, 0xFF8C969E);
        graphics.fill(x + 3, y + 14, x + PANEL_WIDTH - 3, y + 15, 0xFF39434B);
        graphics.drawString(font, Component.translatable("gui.fieldcare.medical_panel"), x + 6, y + 5, 0xFFE8ECEF, false);

        // Centers the 64-pixel body in the 120-pixel panel: (120 - 64) / 2 = 28.
        int bodyX = x + (PANEL_WIDTH - BODY_WIDTH) / 2;
        int bodyY = y + BODY_Y;
        graphics.blit(BODY_TEXTURE, bodyX, bodyY, 0.0F, 0.0F, BODY_WIDTH, BODY_HEIGHT, BODY_WIDTH, BODY_HEIGHT);

        for (BodyRegion region : BodyRegion.values()) {
            List<InjuryInstance> regional = injuriesFor(region);
            // Regions without injuries get no icon, badge or outline.
            if (regional.isEmpty()) {
                continue;
            }

            InjuryInstance display = displayInjury(region, regional);
            IconPosition icon = iconPosition(region);
            int iconX = bodyX + icon.x;
            int iconY = bodyY + icon.y;
            graphics.blit(effectIcon(display), iconX, iconY, 0.0F, 0.0F, 18, 18, 18, 18);

            // A count badge in the icon's lower right corner appears only when a region holds two
            // or more injuries.
            if (regional.size() > 1) {
                String count = Integer.toString(regional.size());
                graphics.fill(iconX + 11, iconY + 10, iconX + 19, iconY + 19, 0xE0101010);
                graphics.drawString(font, count, iconX + 13, iconY + 11, 0xFFFFFFFF, false);
            }

            // treatmentColor returns 0 for untreated and healed wounds, which suppresses the small
            // state square in the icon's top left.
            int marker = treatmentColor(display.treatmentState());
            if (marker != 0) {
                graphics.fill(iconX, iconY, iconX + 6, iconY + 6, 0xFF101010);
                graphics.fill(iconX + 1, iconY + 1, iconX + 5, iconY + 5, marker);
            }

            RegionBounds bounds = regionBounds(region);
            // Gold for the region holding the selected wound wins over green for a valid drop
            // target; with an empty hand targetFor is always empty, so no green outline shows.
            int color = selectedInjuryId != null && regional.stream().anyMatch(i -> i.id().equals(selectedInjuryId))
                    ? 0xFFFFD45A
                    : targetFor(region, carried).isPresent() ? 0xFF66DB82 : 0;
            if (color != 0) {
                outline(graphics, bodyX + bounds.x, bodyY + bounds.y, bounds.width, bounds.height, color);
            }
        }

        // Drawn after the regions so the blood loss icon, its tooltip and the details overlay
        // them.
        renderBloodLossIndicator(graphics, font, screen, layout, x, y, mouseX, mouseY);
        renderDetails(graphics, font, x, y, carried, mouseX, mouseY, layout);
    }

    private static void renderBloodLossIndicator(
            GuiGraphics graphics,
            Font font,
            InventoryScreen screen,
            Layout layout,
            int x,
            int y,
            int mouseX,
            int mouseY
    ) {
        int level = ClientInjuryState.bloodLossLevel();
        // A level of 0 hides the indicator and its tooltip entirely.
        if (level == 0) {
            return;
        }
        // Top right corner of the panel, x + 99; Layout.bloodLossContains tests the same corner in
        // screen space.
        int iconX = x + PANEL_WIDTH - 21;
        int iconY = y + 17;
        ResourceLocation icon = ResourceLocation.fromNamespaceAndPath(
                "fieldcare", "textures/mob_effect/bleeding.png");
        graphics.blit(icon, iconX, iconY, 0.0F, 0.0F, 18, 18, 18, 18);
        outline(graphics, iconX - 1, iconY - 1, 20, 20, 0xFFCC3948);
        // Same dark count badge as the region icons, showing the level number.
        graphics.fill(iconX + 11, iconY + 10, iconX + 19, iconY + 19, 0xE0101010);
        graphics.drawString(font, Integer.toString(level), iconX + 13, iconY + 11, 0xFFFFFFFF, false);

        // Mouse is in screen space, the foreground pass is relative to the container origin.
        if (layout.bloodLossContains(mouseX, mouseY)) {
            graphics.renderTooltip(font, Component.translatable("gui.fieldcare.blood_loss", level),
                    mouseX - screen.getGuiLeft(), mouseY - screen.getGuiTop());
        }
    }

    private static void renderDetails(GuiGraphics graphics, Font font, int x, int y, ItemStack carried, int mouseX, int mouseY, Layout layout) {
        InjuryInstance injury = selected().orElse(null);
        int textX = x + 6;
        // With nothing selected, the text either reports no injuries or asks for a wound to be
        // picked, plus the drag hint.
        if (injury == null) {
            Component first = ClientInjuryState.injuries().isEmpty()
                    ? Component.translatable("gui.fieldcare.no_injuries")
                    : Component.translatable("gui.fieldcare.select_wound");
            graphics.drawString(font, first, textX, y + 108, 0xFFD8DEE2, false);
            graphics.drawString(font, Component.translatable("gui.fieldcare.drag_instruction"), textX, y + 121, 0xFF9FA9AF, false);
            return;
        }

        // Translation keys are built from serialized names, and each line is cut to 108 pixels,
        // the panel width minus 6-pixel margins on both sides.
        String name = Component.translatable("injury.fieldcare." + injury.type().serializedName()).getString();
        graphics.drawString(font, font.plainSubstrByWidth(name, 108), textX, y + 104, 0xFFFFFFFF, false);
        Component regionAndSeverity = Component.translatable("gui.fieldcare.region_severity",
                Component.translatable("body_region.fieldcare." + injury.bodyRegion().serializedName()),
                Component.translatable("severity.fieldcare." + injury.severity()));
        graphics.drawString(font, font.plainSubstrByWidth(regionAndSeverity.getString(), 108), textX, y + 115, 0xFFBDC6CC, false);

        Component treatment = Component.translatable("treatment.fieldcare." + injury.treatmentState().serializedName());
        // The treatment line uses the state's marker color, or neutral grey when the state has
        // none.
        graphics.drawString(font, font.plainSubstrByWidth(treatment.getString(), 108), textX, y + 126, treatmentColor(injury.treatmentState()) == 0 ? 0xFFCFD5D9 : treatmentColor(injury.treatmentState()), false);

        // The product is a double, so the division is floating point; 300 of 1200 gives 25, and
        // the cap keeps overshooting progress at 100.
        int percent = (int) Math.min(100, Math.round(injury.healingProgress() * 100.0 / injury.requiredHealingDuration()));
        int barWidth = 108;
        graphics.fill(textX, y + 137, textX + barWidth, y + 142, 0xFF252B30);
        // The inner bar is 106 pixels wide, so 25 percent fills 106 * 25 / 100 = 26 pixels.
        graphics.fill(textX + 1, y + 138, textX + 1 + (barWidth - 2) * percent / 100, y + 141, 0xFF63B879);
        graphics.drawString(font, Component.translatable("gui.fieldcare.healing_short", percent), textX, y + 144, 0xFFAEB8BE, false);

        // The button needs an empty hand, matching the press handler; otherwise the line shows a
        // drop hint or wound risk.
        if (BandageRemovalService.canRemove(injury) && carried.isEmpty()) {
            int buttonColor = layout.removeButtonContains(mouseX, mouseY) ? 0xFF8B4D45 : 0xFF623B36;
            graphics.fill(x + 5, y + 152, x + PANEL_WIDTH - 5, y + 164, buttonColor);
            outline(graphics, x + 5, y + 152, 110, 12, 0xFFC78779);
            Component label = Component.translatable("gui.fieldcare.remove_dressing");
            graphics.drawString(font, label, x + (PANEL_WIDTH - font.width(label)) / 2, y + 154, 0xFFFFFFFF, false);
        } else {
            // A carried treatment item shows the drop hint even if it cannot treat this wound;
            // otherwise dirtiness and infection risk appear as percents, 0.35 becoming 35.
            Component detail = !carried.isEmpty() && isTreatmentItem(carried)
                    ? Component.translatable("gui.fieldcare.drop_to_apply")
                    : Component.translatable("gui.fieldcare.wound_risk",
                            Math.round(injury.dirtiness() * 100.0), Math.round(injury.infectionRisk() * 100.0));
            graphics.drawString(font, font.plainSubstrByWidth(detail.getString(), 108), textX, y + 155, 0xFF9FA9AF, false);
        }
    }

    // Prefers the left side unless the recipe book is open, then the right, then clamps to the screen.
    private static Layout layout(InventoryScreen screen) {
        int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int leftSpace = screen.getGuiLeft() - 4;
        int rightStart = screen.getGuiLeft() + screen.getXSize() + 4;
        int rightSpace = screenWidth - rightStart;
        boolean recipeVisible = screen.getRecipeBookComponent().isVisible();
        int x;
        // Example: guiLeft 125 leaves 121 pixels on the left, enough for 120, so x = 125 - 120 - 4
        // = 1; the panel top always matches the container top.
        if (!recipeVisible && leftSpace >= PANEL_WIDTH) {
            x = screen.getGuiLeft() - PANEL_WIDTH - 4;
        } else if (rightSpace >= PANEL_WIDTH) {
            x = rightStart;
        } else {
            // The fallback may overlap the container; the clamp keeps at least 2 pixels from each
            // screen edge, and on a very narrow screen max() settles on 2.
            x = Math.max(2, Math.min(screenWidth - PANEL_WIDTH - 2, screen.getGuiLeft() - PANEL_WIDTH - 4));
        }
        return new Layout(x, screen.getGuiTop());
    }

    private static void sanitizeSelection() {
        if (selectedInjuryId != null && ClientInjuryState.find(selectedInjuryId).isEmpty()) {
            selectedInjuryId = null;
        }
    }

    private static Optional<InjuryInstance> selected() {
        return selectedInjuryId == null ? Optional.empty() : ClientInjuryState.find(selectedInjuryId);
    }

    /**
     * Cycles through a region's injuries in injuriesFor order; a selection from another region
     * gives current -1 and starts at index 0.
     */
    private static void selectNext(BodyRegion region) {
        List<InjuryInstance> injuries = injuriesFor(region);
        if (injuries.isEmpty()) {
            // Clicking a region that holds no injuries clears the selection.
            selectedInjuryId = null;
            return;
        }
        int current = -1;
        for (int index = 0; index < injuries.size(); index++) {
            if (injuries.get(index).id().equals(selectedInjuryId)) {
                current = index;
                break;
            }
        }
        // Wraps around: with three injuries and the third selected, (2 + 1) % 3 selects the first.
        selectedInjuryId = injuries.get((current + 1) % injuries.size()).id();
    }

    /**
     * Prefers the selected wound when it lies in this region and accepts the carried item;
     * otherwise the first compatible injury in injuriesFor order.
     */
    private static Optional<InjuryInstance> targetFor(BodyRegion region, ItemStack carried) {
        InjuryInstance selected = selected().orElse(null);
        if (selected != null && selected.bodyRegion() == region && compatible(selected, carried)) {
            return Optional.of(selected);
        }
        return injuriesFor(region).stream().filter(injury -> compatible(injury, carried)).findFirst();
    }

    /**
     * The region's icon follows the selection when it is in this region, else the first injury in
     * the sorted list.
     */
    private static InjuryInstance displayInjury(BodyRegion region, List<InjuryInstance> regional) {
        InjuryInstance selected = selected().orElse(null);
        return selected != null && selected.bodyRegion() == region ? selected : regional.getFirst();
    }

    /**
     * Sorted by descending ageTicks; this one order drives the icons, selection cycling and target
     * choice, and the stable stream sort keeps ties in ClientInjuryState order.
     */
    private static List<InjuryInstance> injuriesFor(BodyRegion region) {
        return ClientInjuryState.injuries().stream()
                .filter(injury -> injury.bodyRegion() == region)
                .sorted(Comparator.comparingLong(InjuryInstance::ageTicks).reversed())
                .toList();
    }

    /**
     * Empty stacks and items other than the three supplies are never compatible; each supply
     * defers to its TreatmentService check.
     */
    private static boolean compatible(InjuryInstance injury, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (stack.is(ModItems.BANDAGE.get())) {
            return TreatmentService.canApplyBandage(injury);
        }
        if (stack.is(ModItems.MEDKIT.get())) {
            return TreatmentService.canApplyMedkit(injury);
        }
        if (stack.is(ModItems.SPLINT.get())) {
            return TreatmentService.canApplySplint(injury);
        }
        return false;
    }

    /**
     * Only chooses the drop hint text and does not check whether the item suits the wound.
     */
    private static boolean isTreatmentItem(ItemStack stack) {
        return stack.is(ModItems.BANDAGE.get()) || stack.is(ModItems.MEDKIT.get()) || stack.is(ModItems.SPLINT.get());
    }

    /**
     * Builds the effect texture name from the treatment state; a bandaged wound with an active
     * splint uses the splint icon, a bandaged fracture keeps the plain fracture icon, and other
     * bandaged types get a prefixed name.
     */
    private static ResourceLocation effectIcon(InjuryInstance injury) {
        String base = injury.type().serializedName();
        String iconName = switch (injury.treatmentState()) {
            case UNTREATED, HEALED -> base;
            case BANDAGED -> injury.splintActive()
                    ? "splinted_fracture"
                    : injury.type() == InjuryType.FRACTURE
                            ? "fracture"
                            : "bandaged_" + base;
            case DIRTY_BANDAGE -> "dirty_bandage";
            case MEDICALLY_TREATED -> "medically_treated_" + base;
            case INFECTED -> "infected_wound";
        };
        return ResourceLocation.fromNamespaceAndPath("fieldcare", "textures/mob_effect/" + iconName + ".png");
    }

    /**
     * 0 means no color; renderPanel skips the marker and renderDetails falls back to grey on it.
     */
    private static int treatmentColor(TreatmentState state) {
        return switch (state) {
            case UNTREATED, HEALED -> 0;
            case BANDAGED -> 0xFFE8D8B8;
            case DIRTY_BANDAGE -> 0xFF9A7049;
            case MEDICALLY_TREATED -> 0xFF69C489;
            case INFECTED -> 0xFF91A347;
        };
    }

    /**
     * Top left corner of each 18x18 icon inside the 64x84 body texture; the right arm at 46 ends
     * exactly at the body width.
     */
    private static IconPosition iconPosition(BodyRegion region) {
        return switch (region) {
            case HEAD -> new IconPosition(23, 0);
            case TORSO -> new IconPosition(23, 27);
            case LEFT_ARM -> new IconPosition(0, 28);
            case RIGHT_ARM -> new IconPosition(46, 28);
            case LEFT_LEG -> new IconPosition(15, 61);
            case RIGHT_LEG -> new IconPosition(32, 61);
        };
    }

    /**
     * Hit and outline rectangles in body-local pixels. Several overlap, such as head and torso at
     * y 18, so the first matching BodyRegion in values() wins in regionAt.
     */
    private static RegionBounds regionBounds(BodyRegion region) {
        return switch (region) {
            case HEAD -> new RegionBounds(19, 0, 26, 19);
            case TORSO -> new RegionBounds(16, 18, 32, 36);
            case LEFT_ARM -> new RegionBounds(0, 19, 18, 39);
            case RIGHT_ARM -> new RegionBounds(46, 19, 18, 39);
            case LEFT_LEG -> new RegionBounds(14, 53, 19, 31);
            case RIGHT_LEG -> new RegionBounds(32, 53, 18, 31);
        };
    }

    /**
     * All four edges lie inside the given rectangle, so the outline never grows beyond width by
     * height.
     */
    private static void outline(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y, x + 1, y + height, color);
        graphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Top left of the panel in screen space; the hit tests take screen-space mouse coordinates,
     * unlike the shifted drawing coordinates.
     */
    private record Layout(int x, int y) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + PANEL_WIDTH && mouseY >= y && mouseY < y + PANEL_HEIGHT;
        }

        /**
         * Matches the remove button drawn from x + 5 to x + 115 and y + 152 to y + 164.
         */
        boolean removeButtonContains(double mouseX, double mouseY) {
            return mouseX >= x + 5 && mouseX < x + PANEL_WIDTH - 5
                    && mouseY >= y + 152 && mouseY < y + 164;
        }

        boolean bloodLossContains(double mouseX, double mouseY) {
            return mouseX >= x + PANEL_WIDTH - 22 && mouseX < x + PANEL_WIDTH - 1
                    && mouseY >= y + 17 - 1 && mouseY < y + 17 + 19;
        }

        /**
         * Converts the mouse to body-local coordinates with a double offset of 28, equal to the
         * int offset used when drawing; returns null outside every region.
         */
        BodyRegion regionAt(double mouseX, double mouseY) {
            double bodyX = mouseX - (x + (PANEL_WIDTH - BODY_WIDTH) / 2.0);
            double bodyY = mouseY - (y + BODY_Y);
            for (BodyRegion region : BodyRegion.values()) {
                if (regionBounds(region).contains(bodyX, bodyY)) {
                    return region;
                }
            }
            return null;
        }
    }

    private record RegionBounds(int x, int y, int width, int height) {
        /**
         * Half-open test: the right and bottom edges belong to the next pixel, not this region.
         */
        boolean contains(double x, double y) {
            return x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
        }
    }

    private record IconPosition(int x, int y) {
    }
}
