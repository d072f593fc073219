// Stand-in for Minecraft's ResourceManager: the data pack folder a reload reads.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Path root;

    public ResourceManager(Path root) {
        this.root = root;
    }

    /** The files under data/<namespace>/<path>/, by id namespace:path/... (with the extension). */
    public Map<ResourceLocation, Path> listResources(String path, Predicate<ResourceLocation> filter) {
        // Ids are ordered by their text and read from a single folder here, whereas the game
        // layers every enabled pack, with later packs overriding earlier ones.
        Map<ResourceLocation, Path> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) {
            return found;
        }
        try (Stream<Path> files = Files.walk(data)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                Path relative = data.relativize(file);
                if (relative.getNameCount() < 2) {
                    return;
                }
                String filePath = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                ResourceLocation id = ResourceLocation.tryParse(relative.getName(0) + ":" + filePath);
                if (id != null && filePath.startsWith(path + "/") && filter.test(id)) {
                    found.put(id, file);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
