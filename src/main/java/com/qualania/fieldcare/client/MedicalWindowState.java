/*
 * Keeps the medical window's last position and its docked placement in a properties file in the
 * config directory, so they survive restarts. Every getter and both save methods call load first,
 * so the file is read at most once per run and stored values are in memory before any are returned
 * or overwritten. Each save rewrites all four values together. Integer.MIN_VALUE stands for a
 * coordinate never stored, and the coordinate getters then return the caller's fallback instead.
 */
package com.qualania.fieldcare.client;

import com.qualania.fieldcare.FieldCare;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

final class MedicalWindowState {
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("fieldcare-window.properties");

    private static boolean loaded;
    /**
     * Integer.MIN_VALUE is the "unset" marker for both coordinates; it is also written to the file
     * as-is and read back the same way.
     */
    private static int windowX = Integer.MIN_VALUE;
    private static int windowY = Integer.MIN_VALUE;
    private static int dockY = 24;
    private static DockSide dockSide = DockSide.RIGHT;

    private MedicalWindowState() {
    }

    static int windowX(int fallback) {
        load();
        return windowX == Integer.MIN_VALUE ? fallback : windowX;
    }

    static int windowY(int fallback) {
        load();
        return windowY == Integer.MIN_VALUE ? fallback : windowY;
    }

    static int dockY() {
        load();
        return dockY;
    }

    static DockSide dockSide() {
        load();
        return dockSide;
    }

    static void saveWindowPosition(int x, int y) {
        load();
        windowX = x;
        windowY = y;
        save();
    }

    static void saveMinimizedPosition(int x, int y, int screenWidth, int windowWidth) {
        load();
        windowX = x;
        windowY = y;
        dockY = y;
        // Integer division on both sides; e.g. x=100, windowWidth=200, screenWidth=1000 gives
        // 100+100=200 < 500, so the window's centre is in the left half and it docks LEFT.
        dockSide = x + windowWidth / 2 < screenWidth / 2 ? DockSide.LEFT : DockSide.RIGHT;
        save();
    }

    private static void load() {
        if (loaded) {
            return;
        }
        // Set before reading so a missing or unreadable file is not retried on every call; the
        // field defaults then stay in effect.
        loaded = true;
        if (!Files.isRegularFile(FILE)) {
            return;
        }
        Properties values = new Properties();
        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            values.load(reader);
            windowX = parseInt(values.getProperty("windowX"), Integer.MIN_VALUE);
            windowY = parseInt(values.getProperty("windowY"), Integer.MIN_VALUE);
            dockY = parseInt(values.getProperty("dockY"), 24);
            // Uppercased because save writes the name in lower case; an unknown name throws
            // IllegalArgumentException, caught below, leaving any fields already parsed above
            // assigned.
            dockSide = DockSide.valueOf(values.getProperty("dockSide", "RIGHT").toUpperCase(Locale.ROOT));
        } catch (IOException | IllegalArgumentException exception) {
            FieldCare.LOGGER.warn("Could not load FieldCare medical window position", exception);
        }
    }

    /**
     * Missing keys and non-numeric text both yield the fallback instead of failing the whole load.
     */
    private static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static void save() {
        Properties values = new Properties();
        values.setProperty("windowX", Integer.toString(windowX));
        values.setProperty("windowY", Integer.toString(windowY));
        values.setProperty("dockY", Integer.toString(dockY));
        values.setProperty("dockSide", dockSide.name().toLowerCase(Locale.ROOT));
        try {
            // Creates the config directory if absent so the first save does not fail.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                values.store(writer, "FieldCare medical window position");
            }
        } catch (IOException exception) {
            FieldCare.LOGGER.warn("Could not save FieldCare medical window position", exception);
        }
    }

    enum DockSide {
        LEFT,
        RIGHT
    }
}
