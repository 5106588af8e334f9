// Stand-in for NeoForge's ModConfigSpec: typed values with defaults and ranges, in sections, read from a TOML file (night-config).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * A value that is missing, of the wrong type or out of range keeps its default. A missing file
     * is written with the defaults.
     */
    @Override
    public void load(Path file) {
        values.forEach(ConfigValue::reset);
        if (!Files.isRegularFile(file)) {
            CommentedConfig defaults = TomlFormat.newConfig();
            values.forEach(value -> {
                defaults.set(value.path, value.getDefault());
                if (value.comment != null) {
                    defaults.setComment(value.path, " " + value.comment);
                }
            });
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            TomlFormat.instance().createWriter().write(defaults, file, WritingMode.REPLACE);
            return;
        }
        CommentedConfig config;
        try (Reader reader = Files.newBufferedReader(file)) {
            config = TomlFormat.instance().createParser().parse(reader);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Bad or missing values stay at their defaults in memory and the file is left as is, while
        // NeoForge corrects them and saves the file.
        values.forEach(value -> value.accept(config.get(value.path)));
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        public Builder pop() {
            sections.removeLast();
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * Only booleans, ints and doubles can be defined here; NeoForge's builder also takes
         * strings, longs, enums and lists.
         */
        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(sections);
            path.add(key);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final java.util.function.Function<Object, T> convert;
        String comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, java.util.function.Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.convert = convert;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        @Override
        public T get() {
            // Before load this gives the default; NeoForge throws when a value is read before its
            // config is loaded.
            return value;
        }

        public void set(T value) {
            // Changes only the in-memory value; NeoForge writes it into the loaded config.
            this.value = value;
        }

        void reset() {
            value = defaultValue;
        }

        void accept(Object raw) {
            if (raw != null && valid.test(raw)) {
                value = convert.apply(raw);
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean, raw -> (Boolean) raw);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue,
                    raw -> (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max,
                    raw -> ((Number) raw).intValue());
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue,
                    raw -> raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max,
                    raw -> ((Number) raw).doubleValue());
        }

        @Override
        public double getAsDouble() {
            return get();
        }
    }
}
