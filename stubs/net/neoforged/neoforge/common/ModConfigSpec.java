// Stand-in for NeoForge's ModConfigSpec: ranged number values read from a `key = value` TOML file.
package net.neoforged.neoforge.common;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.slf4j.Logger;

public class ModConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<DoubleValue> values;

    private ModConfigSpec(List<DoubleValue> values) {
        this.values = values;
    }

    /** Sets each value from its `key = value` line; a missing, unreadable or out-of-range one keeps its default. */
    public void load(Path file) {
        values.forEach(value -> value.value = value.defaultValue);
        if (!Files.isRegularFile(file)) {
            // A missing file stays missing; NeoForge writes one holding the defaults.
            return;
        }
        try {
            for (String line : Files.readAllLines(file)) {
                String[] pair = line.split("=", 2);
                for (DoubleValue value : values) {
                    if (pair.length == 2 && pair[0].trim().equals(value.path)) {
                        value.set(pair[1].trim(), file);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<DoubleValue> values = new ArrayList<>();

        // The stand-in writes no config file, so comments have nowhere to go.
        public Builder comment(String comment) {
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(path, defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class DoubleValue implements Supplier<Double> {
        private final String path;
        private final double defaultValue;
        private final double min;
        private final double max;
        private double value;

        private DoubleValue(String path, double defaultValue, double min, double max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        private void set(String text, Path file) {
            try {
                double read = Double.parseDouble(text);
                if (read >= min && read <= max) {
                    value = read;
                    return;
                }
            } catch (NumberFormatException e) {
                // falls back to the default below
            }
            // NeoForge reads an out-of-range number as the nearer bound, not the default; for
            // example, 150 against the range [0, 100] becomes 100 there, but the default here.
            LOGGER.warn("Config {}: {} = {} is not a number in [{}, {}], using {}", file, path, text, min, max, defaultValue);
        }

        @Override
        public Double get() {
            // This returns the default before load; NeoForge throws if a value is read before its
            // config is loaded.
            return value;
        }
    }
}
