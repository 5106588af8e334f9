/*
 * Draws a movable medical panel that shows the player's injuries on a body diagram and lets them
 * request treatments from the server. Each frame, render checks the selected injury against
 * ClientInjuryState and then paints the frame, body, wound icons, blood-loss badge, instructions
 * and detail column. Mouse handlers reuse the same geometry helpers (regionAt, actionButtons, the
 * title and minimize hit tests) that drawing uses, so what is clicked matches what is drawn. The
 * selected injury id is static, so the selection is shared across instances of the screen.
 * Closing, Escape and the toggle key all go through MedicalWindowController.minimize instead of
 * closing.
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public final class MedicalScreen extends Screen {

    private static final ResourceLocation BODY_TEXTURE = ResourceLocation.fromNamespaceAndPath("fieldcare", "textures/gui/medical_body.png");

    private static final int PANEL_WIDTH = 238;
    private static final int PANEL_HEIGHT = 207;
    private static final int TITLE_HEIGHT = 18;
    private static final int BODY_WIDTH = 64;
    private static final int BODY_HEIGHT = 84;
    private static final int BODY_OFFSET_X = 12;
    private static final int BODY_OFFSET_Y = 29;
    private static final int BUTTON_X = 89;
    private static final int BUTTON_WIDTH = 140;
    private static final int BUTTON_HEIGHT = 18;

    /**
     * Static rather than per-instance, so a new instance of the screen starts with the same wound
     * selected; it is only an id and is checked against ClientInjuryState before use.
     */
    private static UUID selectedInjuryId;

    private int windowX;
    private int windowY;
    /**
     * init runs again on every resize, so this flag keeps a dragged position instead of
     * recomputing it; the position is still clamped to the new screen size.
     */
    private boolean positionInitialized;
    private boolean dragging;
    private int dragOffsetX;
    private int dragOffsetY;

    public MedicalScreen() {
        super(Component.translatable("gui.fieldcare.medical_panel"));
    }

    @Override
    protected void init() {
        if (!this.positionInitialized) {
            // The centered position is passed to MedicalWindowState, which decides the starting
            // coordinate.
            this.windowX = MedicalWindowState.windowX((this.width - PANEL_WIDTH) / 2);
            this.windowY = MedicalWindowState.windowY((this.height - PANEL_HEIGHT) / 2);
            this.positionInitialized = true;
        }
        this.clampWindowPosition();
        this.sanitizeSelection();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Injuries can heal or be removed between frames, so the selection is checked before
        // anything reads it.
        this.sanitizeSelection();
        // super.render is not called, so no background blur or vanilla widgets are drawn; the
        // panel paints everything itself.
        this.renderPanel(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks outside the panel return false so they reach other handlers; only left clicks
        // inside are handled here.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT || !this.contains(mouseX, mouseY)) {
            return false;
        }
        // The minimize button sits in the title bar's top-right corner; titleBarContains stops 21
        // px short of the right edge, so the two areas do not overlap.
        if (this.minimizeButtonContains(mouseX, mouseY)) {
            MedicalWindowController.minimize(this);
            return true;
        }
        if (this.titleBarContains(mouseX, mouseY)) {
            this.dragging = true;
            // The grab offset is stored so the window keeps the same point under the cursor while
            // dragging instead of jumping its corner to the mouse.
            this.dragOffsetX = (int) mouseX - this.windowX;
            this.dragOffsetY = (int) mouseY - this.windowY;
            return true;
        }

        BodyRegion region = this.regionAt(mouseX, mouseY);
        if (region != null) {
            this.selectNext(region);
            return true;
        }

        // Buttons are rebuilt from the current selection and inventory, so the enabled flag here
        // is the same one that was just drawn.
        for (ActionButton actionButton : this.actionButtons()) {
            if (actionButton.contains(mouseX, mouseY)) {
                if (actionButton.enabled) {
                    this.perform(actionButton.action);
                }
                // A click on a disabled button is still consumed so it does not fall through to
                // anything else.
                return true;
            }
        }
        // Clicks anywhere inside the panel are consumed.
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT || !this.dragging) {
            return false;
        }
        this.windowX = (int) mouseX - this.dragOffsetX;
        this.windowY = (int) mouseY - this.dragOffsetY;
        // Clamping during the drag keeps the panel at least 2 px inside every screen edge.
        this.clampWindowPosition();
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.dragging) {
            this.dragging = false;
            // The position is stored only when a drag ends, not on every mouse move.
            MedicalWindowState.saveWindowPosition(this.windowX, this.windowY);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The toggle key minimizes the screen; other keys, including Escape, go to the vanilla
        // handler, which calls onClose.
        if (FieldCareKeyMappings.MEDICAL_WINDOW.matches(keyCode, scanCode)) {
            MedicalWindowController.minimize(this);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Any close request minimizes the window instead of closing it, so onClose never reaches
        // the vanilla close path.
        MedicalWindowController.minimize(this);
    }

    @Override
    public void removed() {
        // Resets dragging so that a release event missed while the screen was hidden cannot leave
        // the panel following the mouse.
        this.dragging = false;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while the panel is open.
        return false;
    }

    void saveMinimizedPosition() {
        // Passes the current window position together with the screen and panel widths to
        // MedicalWindowState.
        MedicalWindowState.saveMinimizedPosition(this.windowX, this.windowY, this.width, PANEL_WIDTH);
    }

    private void renderPanel(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = this.windowX;
        int y = this.windowY;
        // A translucent copy offset by 3 px drawn first acts as a drop shadow under the opaque
        // panel.
        graphics.fill(x + 3, y + 3, x + PANEL_WIDTH + 3, y + PANEL_HEIGHT + 3, 0x70000000);
        graphics.fill(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xf0101418);
        outline(graphics, x, y, PANEL_WIDTH, PANEL_HEIGHT, 0xff8c969e);

        graphics.fill(x + 1, y + 1, x + PANEL_WIDTH - 1, y + TITLE_HEIGHT, 0xff263139);
        graphics.fill(x + 3, y + TITLE_HEIGHT, x + PANEL_WIDTH - 3, y + TITLE_HEIGHT + 1, 0xff46535c);
        graphics.drawString(this.font, this.title, x + 7, y + 6, 0xffe8ecef, false);
        int minimizeColor = this.minimizeButtonContains(mouseX, mouseY) ? 0xff65727a : 0xff3a474f;
        // Minimize button box, 15 x 13 px, lighter when hovered; the 7 x 1 px bar filled after it
        // is its dash glyph.
        graphics.fill(x + PANEL_WIDTH - 19, y + 3, x + PANEL_WIDTH - 4, y + 16, minimizeColor);
        outline(graphics, x + PANEL_WIDTH - 19, y + 3, 15, 13, 0xff829099);
        graphics.fill(x + PANEL_WIDTH - 15, y + 10, x + PANEL_WIDTH - 8, y + 11, 0xffe8ecef);

        int bodyX = x + BODY_OFFSET_X;
        int bodyY = y + BODY_OFFSET_Y;
        // The body texture is 64 x 84 and is drawn 1:1; all wound icon and region coordinates are
        // offsets from this corner.
        graphics.blit(BODY_TEXTURE, bodyX, bodyY, 0.0f, 0.0f, BODY_WIDTH, BODY_HEIGHT, BODY_WIDTH, BODY_HEIGHT);
        // Drawing order matters: wounds and the blood badge go over the body texture, then the
        // instructions and detail column are drawn.
        this.renderWounds(graphics, mouseX, mouseY, bodyX, bodyY);
        this.renderBloodLoss(graphics, mouseX, mouseY, bodyX, bodyY);
        this.renderLeftInstructions(graphics, x, y);
        this.renderDetails(graphics, mouseX, mouseY, x, y);
    }

    private void renderWounds(GuiGraphics graphics, int mouseX, int mouseY, int bodyX, int bodyY) {
        BodyRegion hovered = this.regionAt(mouseX, mouseY);
        // Regions without injuries are skipped entirely: no icon, badge, marker or outline.
        for (BodyRegion region : BodyRegion.values()) {
            List<InjuryInstance> regional = this.injuriesFor(region);
            if (regional.isEmpty()) {
                continue;
            }
            InjuryInstance display = this.displayInjury(region, regional);
            IconPosition icon = iconPosition(region);
            int iconX = bodyX + icon.x;
            int iconY = bodyY + icon.y;
            graphics.blit(effectIcon(display), iconX, iconY, 0.0f, 0.0f, 18, 18, 18, 18);
            // The count badge is shown only for stacked wounds; for example, three injuries on one
            // leg draw a dark square with "3" at the icon's lower right.
            if (regional.size() > 1) {
                String count = Integer.toString(regional.size());
                graphics.fill(iconX + 10, iconY + 9, iconX + 19, iconY + 19, 0xe0101010);
                graphics.drawString(this.font, count, iconX + 12, iconY + 11, 0xffffffff, false);
            }

            // Small corner marker showing the treatment state of the displayed wound.
            int marker = treatmentColor(display.treatmentState());
            // treatmentColor returns 0 for untreated and healed wounds, meaning no marker is
            // drawn.
            if (marker != 0) {
                graphics.fill(iconX, iconY, iconX + 6, iconY + 6, 0xff101010);
                graphics.fill(iconX + 1, iconY + 1, iconX + 5, iconY + 5, marker);
            }

            RegionBounds bounds = regionBounds(region);
            // Gold marks the region that holds the selected injury and takes precedence over the
            // light hover outline; 0 means no outline.
            int color = selectedInjuryId != null && regional.stream().anyMatch(i -> i.id().equals(selectedInjuryId))
                    ? 0xffffd45a
                    : hovered == region ? 0xffd7e0e5 : 0;
            if (color != 0) {
                outline(graphics, bodyX + bounds.x, bodyY + bounds.y, bounds.width, bounds.height, color);
            }
        }
    }

    private void renderBloodLoss(GuiGraphics graphics, int mouseX, int mouseY, int bodyX, int bodyY) {
        int level = ClientInjuryState.bloodLossLevel();
        // A level of 0 means no blood loss, and nothing is drawn.
        if (level == 0) {
            return;
        }

        int iconX = bodyX + 47;
        int iconY = bodyY - 2;
        ResourceLocation icon = ResourceLocation.fromNamespaceAndPath(
                "fieldcare",
                "textures/mob_effect/bleeding.png"
        );
        graphics.blit(icon, iconX, iconY, 0.0f, 0.0f, 18, 18, 18, 18);
        outline(graphics, iconX - 1, iconY - 1, 20, 20, 0xffcc3948);
        graphics.fill(iconX + 10, iconY + 9, iconX + 19, iconY + 19, 0xe0101010);
        graphics.drawString(this.font, Integer.toString(level), iconX + 12, iconY + 11, 0xffffffff, false);

        // The hover area is the 20 x 20 square of the red outline, one pixel larger than the 18 px
        // icon on each side.
        if (mouseX >= iconX - 1 && mouseX < iconX + 19
                && mouseY >= iconY - 1 && mouseY < iconY + 19) {
            graphics.renderTooltip(
                    this.font,
                    Component.translatable("gui.fieldcare.blood_loss", level),
                    mouseX,
                    mouseY
            );
        }
    }

    private void renderLeftInstructions(GuiGraphics graphics, int x, int y) {
        Component instruction = ClientInjuryState.injuries().isEmpty()
                ? Component.translatable("gui.fieldcare.no_injuries")
                : Component.translatable("gui.fieldcare.window_instruction");
        // Text is wrapped to 70 px so it fits under the 64 px body column, with 10 px between
        // lines, starting below the diagram.
        int lineY = y + 122;
        for (FormattedCharSequence line : this.font.split(instruction, 70)) {
            graphics.drawString(this.font, line, x + 7, lineY, 0xffabb6bc, false);
            lineY += 10;
        }
    }

    private void renderDetails(GuiGraphics graphics, int mouseX, int mouseY, int x, int y) {
        InjuryInstance injury = this.selected().orElse(null);
        int textX = x + BUTTON_X;
        if (injury == null) {
            graphics.drawString(this.font, Component.translatable("gui.fieldcare.select_wound"), textX, y + 31, 0xffd8dee2, false);
        } else {
            String name = Component.translatable("injury.fieldcare." + injury.type().serializedName()).getString();
            // Each text line is cut to BUTTON_WIDTH so that long translations stay inside the 140
            // px column.
            graphics.drawString(this.font, this.font.plainSubstrByWidth(name, BUTTON_WIDTH), textX, y + 29, 0xffffffff, false);

            Component regionAndSeverity = Component.translatable(
                    "gui.fieldcare.region_severity",
                    Component.translatable("body_region.fieldcare." + injury.bodyRegion().serializedName()),
                    Component.translatable("severity.fieldcare." + injury.severity())
            );
            graphics.drawString(this.font, this.font.plainSubstrByWidth(regionAndSeverity.getString(), BUTTON_WIDTH), textX, y + 41, 0xffbdc6cc, false);

            Component treatment = Component.translatable("treatment.fieldcare." + injury.treatmentState().serializedName());
            graphics.drawString(this.font, this.font.plainSubstrByWidth(treatment.getString(), BUTTON_WIDTH), textX, y + 53,
                    treatmentColor(injury.treatmentState()) == 0 ? 0xffcfd5d9 : treatmentColor(injury.treatmentState()), false);

            int percent = healingPercentage(injury);
            graphics.fill(textX, y + 66, textX + BUTTON_WIDTH, y + 72, 0xff252b30);
            // The bar's inner width is BUTTON_WIDTH - 2 = 138 px, so 50% fills 138 * 50 / 100 = 69
            // px; integer division rounds down.
            graphics.fill(textX + 1, y + 67, textX + 1 + (BUTTON_WIDTH - 2) * percent / 100, y + 71, 0xff63b879);
            graphics.drawString(
                    this.font,
                    Component.translatable("gui.fieldcare.healing_short", percent),
                    textX,
                    y + 75,
                    0xffaeb8be,
                    false
            );

            // Dirtiness and infection risk are shown as rounded percentages, so 0.237 is displayed
            // as 24.
            Component risks = Component.translatable(
                    "gui.fieldcare.wound_risk",
                    Math.round(injury.dirtiness() * 100.0D),
                    Math.round(injury.infectionRisk() * 100.0D)
            );
            graphics.drawString(this.font, this.font.plainSubstrByWidth(risks.getString(), BUTTON_WIDTH), textX, y + 87, 0xff9fa9af, false);
        }

        // The supplies heading and buttons are drawn even with no selection; the buttons are then
        // all disabled.
        graphics.drawString(this.font, Component.translatable("gui.fieldcare.treatment_supplies"), textX, y + 102, 0xffd8dee2, false);
        for (ActionButton button : this.actionButtons()) {
            this.renderActionButton(graphics, button, mouseX, mouseY);
        }
    }

    private void renderActionButton(GuiGraphics graphics, ActionButton button, int mouseX, int mouseY) {
        boolean hovered = button.contains(mouseX, mouseY);
        // A disabled button ignores hover, so its colors stay the same when the mouse is over it.
        int background = !button.enabled ? 0xff252b30 : hovered ? 0xff52636c : 0xff39474f;
        int border = !button.enabled ? 0xff444b50 : hovered ? 0xff91a3ac : 0xff66757d;
        int textColor = button.enabled ? 0xffffffff : 0xff777f84;
        graphics.fill(button.x, button.y, button.x + button.width, button.y + button.height, background);
        outline(graphics, button.x, button.y, button.width, button.height, border);
        String label = this.font.plainSubstrByWidth(button.label.getString(), button.width - 8);
        // The label is truncated to leave 4 px padding per side, then centered horizontally; y + 5
        // centers 8 px text in the 18 px button.
        graphics.drawString(this.font, label, button.x + (button.width - this.font.width(label)) / 2, button.y + 5, textColor, false);
    }

    private List<ActionButton> actionButtons() {
        InjuryInstance injury = this.selected().orElse(null);
        // Players in creative mode (instabuild) can use the apply buttons without holding the
        // supplies; the counts still show the real inventory.
        boolean creative = this.minecraft != null && this.minecraft.player != null && this.minecraft.player.getAbilities().instabuild;
        int bandages = this.itemCount(ModItems.BANDAGE.get());
        int medkitCharges = this.medkitCharges();
        int splints = this.itemCount(ModItems.SPLINT.get());
        int x = this.windowX + BUTTON_X;
        List<ActionButton> buttons = new ArrayList<>(4);
        // The four buttons are 18 px tall with a 22 px step (y 113, 135, 157, 179), leaving 4 px
        // gaps; the last ends at 197, inside the 207 px panel.
        buttons.add(new ActionButton(
                x,
                this.windowY + 113,
                BUTTON_WIDTH,
                BUTTON_HEIGHT,
                Component.translatable("gui.fieldcare.apply_bandage", bandages),
                UiAction.BANDAGE,
                injury != null && TreatmentService.canApplyBandage(injury) && (creative || bandages > 0)
        ));
        buttons.add(new ActionButton(
                x,
                this.windowY + 135,
                BUTTON_WIDTH,
                BUTTON_HEIGHT,
                Component.translatable("gui.fieldcare.apply_medkit", medkitCharges),
                UiAction.MEDKIT,
                injury != null && TreatmentService.canApplyMedkit(injury) && (creative || medkitCharges > 0)
        ));
        buttons.add(new ActionButton(
                x,
                this.windowY + 157,
                BUTTON_WIDTH,
                BUTTON_HEIGHT,
                Component.translatable("gui.fieldcare.apply_splint", splints),
                UiAction.SPLINT,
                injury != null && TreatmentService.canApplySplint(injury) && (creative || splints > 0)
        ));
        // Removing a dressing needs no supplies, so only BandageRemovalService decides whether it
        // is enabled.
        buttons.add(new ActionButton(
                x,
                this.windowY + 179,
                BUTTON_WIDTH,
                BUTTON_HEIGHT,
                Component.translatable("gui.fieldcare.remove_dressing"),
                UiAction.REMOVE,
                injury != null && BandageRemovalService.canRemove(injury)
        ));
        return buttons;
    }

    /**
     * Sends a request only; the client changes no state, and the updated injuries come back
     * through ClientInjuryState.
     */
    private void perform(UiAction action) {
        InjuryInstance injury = this.selected().orElse(null);
        if (injury == null) {
            return;
        }
        // REMOVE uses its own payload and returns before the switch, which lists it only because a
        // switch expression must cover every constant.
        if (action == UiAction.REMOVE) {
            PacketDistributor.sendToServer(new RemoveTreatmentPayload(injury.id()));
            return;
        }
        TreatmentAction treatment = switch (action) {
            case BANDAGE -> TreatmentAction.BANDAGE;
            case MEDKIT -> TreatmentAction.MEDKIT;
            case SPLINT -> TreatmentAction.SPLINT;
            case REMOVE -> throw new IllegalStateException("Remove is not an applied treatment");
        };
        PacketDistributor.sendToServer(new ApplyTreatmentPayload(injury.id(), treatment));
    }

    private int itemCount(Item item) {
        if (this.minecraft == null || this.minecraft.player == null) {
            return 0;
        }
        int count = 0;
        // Adds up the stack sizes of every inventory slot holding the item, so bandages split
        // across several stacks are counted together.
        for (int slot = 0; slot < this.minecraft.player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = this.minecraft.player.getInventory().getItem(slot);
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    // Each medkit's remaining durability counts as available charges.
    private int medkitCharges() {
        if (this.minecraft == null || this.minecraft.player == null) {
            return 0;
        }
        int charges = 0;
        for (int slot = 0; slot < this.minecraft.player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = this.minecraft.player.getInventory().getItem(slot);
            if (stack.is(ModItems.MEDKIT.get())) {
                // Example: a medkit with max damage 10 and damage 3 gives 7 charges; max(0, …)
                // stops a stack with more damage than its maximum from lowering the total.
                charges += Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
            }
        }
        return charges;
    }

    /**
     * Clears an id whose injury no longer exists, then defaults to the injury with the largest
     * ageTicks; with no injuries the selection stays null.
     */
    private void sanitizeSelection() {
        if (selectedInjuryId != null && ClientInjuryState.find(selectedInjuryId).isEmpty()) {
            selectedInjuryId = null;
        }
        if (selectedInjuryId == null) {
            ClientInjuryState.injuries().stream()
                    .max(Comparator.comparingLong(InjuryInstance::ageTicks))
                    .ifPresent(injury -> selectedInjuryId = injury.id());
        }
    }

    private Optional<InjuryInstance> selected() {
        return selectedInjuryId == null ? Optional.empty() : ClientInjuryState.find(selectedInjuryId);
    }

    // Cycles through the injuries of a region, starting after the current selection.
    private void selectNext(BodyRegion region) {
        List<InjuryInstance> injuries = this.injuriesFor(region);
        if (injuries.isEmpty()) {
            return;
        }
        // If the current selection is in another region, current stays -1 and the click selects
        // index 0, the first wound of this region.
        int current = -1;
        for (int index = 0; index < injuries.size(); index++) {
            if (injuries.get(index).id().equals(selectedInjuryId)) {
                current = index;
                break;
            }
        }
        // Wraps around: with three wounds and index 2 selected, (2 + 1) % 3 = 0 goes back to the
        // first.
        selectedInjuryId = injuries.get((current + 1) % injuries.size()).id();
    }

    /**
     * The icon follows the selected injury when it is in this region, otherwise the first of the
     * list, which has the largest ageTicks.
     */
    private InjuryInstance displayInjury(BodyRegion region, List<InjuryInstance> regional) {
        InjuryInstance selected = this.selected().orElse(null);
        return selected != null && selected.bodyRegion() == region ? selected : regional.getFirst();
    }

    /**
     * Sorted by ageTicks in descending order, so ordering matches the default chosen by
     * sanitizeSelection and cycling order is stable between frames.
     */
    private List<InjuryInstance> injuriesFor(BodyRegion region) {
        return ClientInjuryState.injuries().stream()
                .filter(injury -> injury.bodyRegion() == region)
                .sorted(Comparator.comparingLong(InjuryInstance::ageTicks).reversed())
                .toList();
    }

    /**
     * Converts the mouse to body-local pixels; where bounds overlap (such as column 32 on the leg
     * row or row 18 between head and torso) the region earliest in BodyRegion.values() wins.
     */
    private BodyRegion regionAt(double mouseX, double mouseY) {
        double bodyX = mouseX - (this.windowX + BODY_OFFSET_X);
        double bodyY = mouseY - (this.windowY + BODY_OFFSET_Y);
        for (BodyRegion region : BodyRegion.values()) {
            if (regionBounds(region).contains(bodyX, bodyY)) {
                return region;
            }
        }
        return null;
    }

    private boolean contains(double mouseX, double mouseY) {
        return mouseX >= this.windowX && mouseX < this.windowX + PANEL_WIDTH
                && mouseY >= this.windowY && mouseY < this.windowY + PANEL_HEIGHT;
    }

    private boolean titleBarContains(double mouseX, double mouseY) {
        return mouseX >= this.windowX && mouseX < this.windowX + PANEL_WIDTH - 21
                && mouseY >= this.windowY && mouseY < this.windowY + TITLE_HEIGHT;
    }

    private boolean minimizeButtonContains(double mouseX, double mouseY) {
        return mouseX >= this.windowX + PANEL_WIDTH - 19 && mouseX < this.windowX + PANEL_WIDTH - 4
                && mouseY >= this.windowY + 3 && mouseY < this.windowY + 16;
    }

    private void clampWindowPosition() {
        // The upper limit is raised to at least 2 so it never falls below the lower one; on a 200
        // px wide screen 200 - 238 - 2 = -40, so x is pinned at 2.
        this.windowX = clamp(this.windowX, 2, Math.max(2, this.width - PANEL_WIDTH - 2));
        this.windowY = clamp(this.windowY, 2, Math.max(2, this.height - PANEL_HEIGHT - 2));
    }

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    private enum UiAction {
        BANDAGE,
        MEDKIT,
        SPLINT,
        REMOVE
    }

    private record IconPosition(int x, int y) {
    }

    /**
     * Bounds are half-open in body-local pixels: x and y are included, x + width and y + height
     * are not.
     */
    private record RegionBounds(int x, int y, int width, int height) {
        boolean contains(double x, double y) {
            return x >= this.x && x < this.x + this.width && y >= this.y && y < this.y + this.height;
        }
    }

    private record ActionButton(int x, int y, int width, int height, Component label, UiAction action, boolean enabled) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= this.x && mouseX < this.x + this.width
                    && mouseY >= this.y && mouseY < this.y + this.height;
        }
    }

    /**
     * A duration of zero or less counts as fully healed; otherwise progress 300 of 1200 gives 25,
     * and the result is clamped to 0..100.
     */
    private static int healingPercentage(InjuryInstance injury) {
        if (injury.requiredHealingDuration() <= 0.0D) {
            return 100;
        }
        return (int) Math.max(0L, Math.min(100L, Math.round(injury.healingProgress() * 100.0D / injury.requiredHealingDuration())));
    }

    private static ResourceLocation effectIcon(InjuryInstance injury) {
        String base = injury.type().serializedName();
        // Bandaged wounds with an active splint show the splint icon; a bandaged fracture without
        // one keeps the plain fracture icon, and other types get a "bandaged_" texture.
        String iconName = switch (injury.treatmentState()) {
            case UNTREATED, HEALED -> base;
            case BANDAGED -> injury.splintActive() ? "splinted_fracture" : injury.type() == InjuryType.FRACTURE ? "fracture" : "bandaged_" + base;
            case DIRTY_BANDAGE -> "dirty_bandage";
            case MEDICALLY_TREATED -> "medically_treated_" + base;
            case INFECTED -> "infected_wound";
        };
        return ResourceLocation.fromNamespaceAndPath("fieldcare", "textures/mob_effect/" + iconName + ".png");
    }

    /**
     * Zero is the "no color" value: it suppresses the wound marker and makes the detail text use
     * its default grey.
     */
    private static int treatmentColor(TreatmentState state) {
        return switch (state) {
            case UNTREATED, HEALED -> 0x00000000;
            case BANDAGED -> 0xffe8d8b8;
            case DIRTY_BANDAGE -> 0xff9a7049;
            case MEDICALLY_TREATED -> 0xff69c489;
            case INFECTED -> 0xff91a347;
        };
    }

    /**
     * Icon offsets are relative to the body texture's corner and place each 18 px icon roughly
     * over its region's bounds.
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
     * Clickable areas in body-local pixels within the 64 x 84 body image; also used for the
     * selection and hover outlines.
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
     * Draws a 1 px border inside the given rectangle with four fills, so the outer size stays
     * width x height.
     */
    private static void outline(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y, x + 1, y + height, color);
        graphics.fill(x + width - 1, y, x + width, y + height, color);
    }
}
