// Stand-in for Minecraft's Font: a monospaced font, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHARACTER_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHARACTER_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** Cuts the text to the longest start that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHARACTER_WIDTH)));
    }

    /** Wraps the text at spaces into lines no wider than the width (a longer word stands alone). */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = null;
        for (String word : text.getString().split(" ")) {
            if (line == null) {
                line = word;
            } else if (width(line + " " + word) <= maxWidth) {
                line = line + " " + word;
            } else {
                lines.add(FormattedCharSequence.forward(line));
                line = word;
            }
        }
        if (line != null) {
            lines.add(FormattedCharSequence.forward(line));
        }
        return lines;
    }
}
