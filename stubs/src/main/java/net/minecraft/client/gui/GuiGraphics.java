// Stand-in for Minecraft's GuiGraphics: draws rectangles, text and PNG textures from the classpath into an image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final BufferedImage image;
    private final Graphics2D canvas;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.canvas = image.createGraphics();
        canvas.setFont(AWT_FONT);
    }

    public BufferedImage image() {
        return image;
    }

    public PoseStack pose() {
        return pose;
    }

    /** Fills the rectangle between the corners with an ARGB colour, blended by its alpha. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        canvas.setColor(new Color(color, true));
        canvas.fillRect(Math.min(x1, x2) + pose.offsetX(), Math.min(y1, y2) + pose.offsetY(), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * dropShadow is ignored in this stub, while the game draws a shadow behind the text when it is
     * true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        canvas.setColor(new Color(color | 0xFF000000, true));
        canvas.drawString(text, x + pose.offsetX(), y + pose.offsetY() + 7);
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    /** Draws a region of a texture; a missing texture draws the magenta and black square, as the game does. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage source = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        int left = x + pose.offsetX();
        int top = y + pose.offsetY();
        if (source == null) {
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    boolean magenta = (row < height / 2) == (column < width / 2);
                    canvas.setColor(magenta ? Color.MAGENTA : Color.BLACK);
                    canvas.fillRect(left + column, top + row, 1, 1);
                }
            }
            return;
        }
        // textureWidth and textureHeight are ignored: pixels are copied one to one from the PNG,
        // while the game maps u and v through those sizes and so can scale the texture.
        canvas.drawImage(source, left, top, left + width, top + height, (int) u, (int) v, (int) u + width, (int) v + height, null);
    }

    /**
     * The box sits at a fixed offset from the cursor with no border; the game moves a tooltip back
     * on screen near the edges.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        int x = mouseX + 12;
        int y = mouseY - 12;
        fill(x - 3, y - 3, x + font.width(text) + 3, y + font.lineHeight + 3, 0xF0100010);
        drawString(font, text, x, y, 0xFFFFFFFF);
    }

    private static BufferedImage load(ResourceLocation texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream input = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            if (input != null) {
                return ImageIO.read(input);
            }
        } catch (IOException ignored) {
            // reported below, as for a missing file
        }
        LogUtils.getLogger().warn("Missing texture {}", texture);
        return null;
    }
}
