// Stand-in for FML's mod loading: finds a package's @Mod classes for a side, builds them, registers their subscribers and fires the mod bus's setup events.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();

    private ModLoader() {
    }

    public static List<ModContainer> getMods() {
        return List.copyOf(MODS.values());
    }

    /** Loads the mods whose classes lie under the package, for the given side. Runs once per process. */
    public static synchronized void load(Dist dist, String rootPackage) {
        if (!MODS.isEmpty()) {
            return;
        }
        List<Class<?>> classes = scan(rootPackage);
        try {
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && Arrays.asList(mod.dist()).contains(dist)) {
                    ModContainer container = MODS.computeIfAbsent(mod.value(), ModContainer::new);
                    Constructor<?> constructor = type.getConstructors()[0];
                    Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                            .map(parameter -> parameter == IEventBus.class ? container.getEventBus()
                                    : parameter == ModContainer.class ? container : dist)
                            .toArray();
                    constructor.newInstance(arguments);
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MODS.get(subscriber.modid()).getEventBus() : NeoForge.EVENT_BUS).register(type);
                }
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Mod construction failed", exception);
        }
        for (ModContainer container : MODS.values()) {
            IEventBus bus = container.getEventBus();
            // Only these three registries get a RegisterEvent here, while NeoForge fires one for
            // every registry.
            bus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
            bus.post(new RegisterEvent(BuiltInRegistries.MOB_EFFECT));
            bus.post(new RegisterEvent(BuiltInRegistries.ITEM));
            // Each tab's contents event fires once, here at load; NeoForge fires it whenever a
            // tab's contents are built.
            CreativeModeTabs.TABS.forEach((key, tab) -> bus.post(new BuildCreativeModeTabContentsEvent(key, tab)));
            bus.post(new RegisterPayloadHandlersEvent());
            if (dist == Dist.CLIENT) {
                bus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
                bus.post(new RegisterClientExtensionsEvent());
            }
        }
    }

    private static List<Class<?>> scan(String rootPackage) {
        String path = rootPackage.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            // Mods are found by scanning the class path under the given package, not by FML's
            // discovery of mod files.
            Enumeration<URL> roots = ModLoader.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    String jar = root.getPath().substring("file:".length(), root.getPath().indexOf('!'));
                    try (JarFile file = new JarFile(new File(java.net.URLDecoder.decode(jar, java.nio.charset.StandardCharsets.UTF_8)))) {
                        file.stream().map(entry -> entry.getName())
                                .filter(name -> name.startsWith(path) && name.endsWith(".class"))
                                .forEach(name -> names.add(name.substring(0, name.length() - 6).replace('/', '.')));
                    }
                } else {
                    Path directory = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(directory)) {
                        files.filter(file -> file.toString().endsWith(".class")).forEach(file -> {
                            String relative = directory.relativize(file).toString().replace(File.separatorChar, '.');
                            names.add(rootPackage + "." + relative.substring(0, relative.length() - 6));
                        });
                    }
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) {
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            }
            return classes;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException | ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
