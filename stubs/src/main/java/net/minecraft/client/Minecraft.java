// Stand-in for Minecraft's client: the player, the open screen, the font and window, key and mouse input, client ticks and frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Options options = new Options();
    public LocalPlayer player;
    public Screen screen;
    private final Window window = new Window(480, 270);
    private MinecraftServer server;
    private double mouseX;
    private double mouseY;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /** Joins the integrated server as the named player; the client follows that player through relogs and respawns. */
    public ServerPlayer join(MinecraftServer server, String name) {
        this.server = server;
        server.getPlayerList().clientConnection = serverPlayer -> {
            if (serverPlayer.getScoreboardName().equals(name)) {
                player = new LocalPlayer(new ClientLevel(serverPlayer.level().dimension()), serverPlayer);
            }
        };
        return server.getPlayerList().login(name);
    }

    /** Closes the open screen (Closing event, then removed()) and opens the new one. */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        screen = null;
        if (old != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key press: to the open screen, or else a click of every key binding on that key. */
    public void pressKey(int keyCode) {
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
            return;
        }
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.matches(keyCode, 0)) {
                mapping.click();
            }
        }
    }

    public void pressMouse(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        if (screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button)).isCanceled()) {
            screen.mouseClicked(x, y, button);
        }
    }

    /** Moves the mouse with the button held. */
    public void dragMouse(double x, double y, int button) {
        if (screen != null) {
            screen.mouseDragged(x, y, button, x - mouseX, y - mouseY);
        }
        mouseX = x;
        mouseY = y;
    }

    public void releaseMouse(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        if (screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(screen, x, y, button)).isCanceled()) {
            screen.mouseReleased(x, y, button);
        }
    }

    /** One frame: the open screen, or the HUD (a blank frame and RenderGuiEvent.Post). */
    public BufferedImage renderFrame() {
        GuiGraphics graphics = new GuiGraphics(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen != null) {
            screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
        } else {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        return graphics.image();
    }
}
