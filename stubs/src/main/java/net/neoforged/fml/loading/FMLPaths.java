// Stand-in for FML's FMLPaths: the game directory (the working directory, or the "fml.gameDir" system property) and the config folder in it.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("fml.gameDir", ".")).toAbsolutePath().normalize().resolve(relative);
    }
}
