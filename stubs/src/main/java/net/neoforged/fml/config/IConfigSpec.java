// Stand-in for FML's IConfigSpec: a config layout that can be loaded from a file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the values from the file, or resets them to their defaults when it is missing. */
    void load(Path file);
}
