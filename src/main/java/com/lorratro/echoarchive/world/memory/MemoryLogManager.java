/*
 * Loads memory logs from JSON under echoarchive/memory_logs on each data reload and serves them to
 * code that reads or writes disk items. apply parses each file into a fresh map, then swaps it
 * into the shared static logs field in one assignment. A file is either a single object keyed by
 * its file id, or an array of entries keyed by their own id field. Disks store only an id string
 * in custom data, and getForDisk resolves it against the current map. All lookups find nothing
 * until the first reload runs.
 */
package com.lorratro.echoarchive.world.memory;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorratro.echoarchive.EchoArchive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

public final class MemoryLogManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "echoarchive/memory_logs";
    private static final String LOG_ID_KEY = "echoarchive_log";
    private static final MemoryLog FALLBACK = MemoryLog.fallback();
    /**
     * Only ever holds an immutable map and is replaced as a whole by apply. Readers therefore see
     * either the old map or the new one, never a mix.
     */
    private static Map<ResourceLocation, MemoryLog> logs = Map.of();

    public MemoryLogManager() {
        super(GSON, DIRECTORY);
    }

    /**
     * Must be called from an AddReloadListenerEvent handler so that data reloads run apply.
     */
    public static void registerReloadListener(AddReloadListenerEvent event) {
        event.addListener(new MemoryLogManager());
    }

    /**
     * A missing key, an unparsable id, or an id not in the current map all yield the shared
     * fallback.
     */
    public static MemoryLog getForDisk(ItemStack stack) {
        return getLogId(stack)
                .flatMap(MemoryLogManager::get)
                .orElse(FALLBACK);
    }

    public static Optional<ResourceLocation> getLogId(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!tag.contains(LOG_ID_KEY)) {
            return Optional.empty();
        }
        // tryParse returns null for a malformed string, which becomes an empty Optional instead of
        // an exception.
        return Optional.ofNullable(ResourceLocation.tryParse(tag.getString(LOG_ID_KEY)));
    }

    public static void setLogId(ItemStack stack, ResourceLocation id) {
        // Stores the id as a namespace:path string under the echoarchive_log key.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(LOG_ID_KEY, id.toString()));
    }

    public static void applyLog(ItemStack stack, MemoryLog log) {
        setLogId(stack, log.id());
        // A zero or negative value leaves any existing model component untouched, so applying the
        // fallback does not reset a disk's look.
        if (log.customModelData() > 0) {
            stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(log.customModelData()));
        }
    }

    public static Optional<MemoryLog> get(ResourceLocation id) {
        return Optional.ofNullable(logs.get(id));
    }

    /**
     * Returns a view of the map current at the time of the call; it does not follow later reloads.
     */
    public static Collection<MemoryLog> all() {
        return logs.values();
    }

    public static Iterable<ResourceLocation> ids() {
        return logs.keySet();
    }

    public static String titleOrId(ResourceLocation id) {
        return get(id).map(MemoryLog::displayName).orElse(id.toString());
    }

    /**
     * Returns a list of human-readable issue descriptions for the currently loaded logs.
     * An empty list means all logs look valid.
     */
    public static List<String> validateAll() {
        List<String> warnings = new ArrayList<>();
        for (MemoryLog log : logs.values()) {
            if (log.displayName().isBlank()) {
                warnings.add(log.id() + ": missing display_name");
            }
            // The identity check catches logs whose empty transcript parseTranscript replaced with
            // FALLBACK's list, since that list is not empty.
            if (log.transcript().isEmpty() || log.transcript() == FALLBACK.transcript()) {
                warnings.add(log.id() + ": transcript is empty");
            }
            if (log.customModelData() == 0) {
                warnings.add(log.id() + ": unknown disk_texture (disk will use default model)");
            }
        }
        return warnings;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> prepared, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Entries go into a new map, so lookups keep the old one until parsing ends. A repeated id
        // overwrites the earlier entry, in the order prepared is iterated.
        Map<ResourceLocation, MemoryLog> loaded = new HashMap<>();
        prepared.forEach((fileId, element) -> {
            try {
                if (element.isJsonArray()) {
                    // Batch file — keys are IDs inside each entry, not the filename
                    for (JsonElement entry : element.getAsJsonArray()) {
                        // A non-object entry, a missing or invalid id, or a parse error skips only
                        // that entry, and the rest of the batch still loads.
                        if (!entry.isJsonObject()) {
                            EchoArchive.LOGGER.warn("Skipping entry in batch file {}: not a JSON object", fileId);
                            continue;
                        }
                        JsonObject obj = GsonHelper.convertToJsonObject(entry, "memory log entry");
                        String rawId = GsonHelper.getAsString(obj, "id", null);
                        if (rawId == null) {
                            EchoArchive.LOGGER.warn("Skipping entry in batch file {}: missing \"id\" field", fileId);
                            continue;
                        }
                        // An id without a namespace, such as intro, parses as minecraft:intro.
                        ResourceLocation logId = ResourceLocation.tryParse(rawId);
                        if (logId == null) {
                            EchoArchive.LOGGER.warn("Skipping entry in batch file {}: invalid id \"{}\"", fileId, rawId);
                            continue;
                        }
                        try {
                            loaded.put(logId, parseLog(logId, obj));
                        } catch (RuntimeException e) {
                            EchoArchive.LOGGER.warn("Skipping entry \"{}\" in batch file {}: {}", rawId, fileId, e.getMessage());
                        }
                    }
                } else {
                    // Single-object file — filename is the ID
                    loaded.put(fileId, parseLog(fileId, GsonHelper.convertToJsonObject(element, "memory log")));
                }
            } catch (RuntimeException e) {
                // A malformed single-object file is dropped whole; other files still load.
                EchoArchive.LOGGER.warn("Skipping invalid memory log file {}: {}", fileId, e.getMessage());
            }
        });

        // Map.copyOf makes the published map immutable.
        logs = Map.copyOf(loaded);
        EchoArchive.LOGGER.info("Loaded {} memory log(s)", logs.size());
    }

    private static MemoryLog parseLog(ResourceLocation id, JsonObject json) {
        // A missing display_name defaults to the id string, so validateAll's blank check fires
        // only for an explicitly blank name.
        String displayName = GsonHelper.getAsString(json, "display_name", id.toString());
        // The sound defaults to the log id itself. Unlike tryParse, parse throws on a malformed
        // value, which skips the whole log.
        ResourceLocation sound = ResourceLocation.parse(GsonHelper.getAsString(json, "sound", id.toString()));
        boolean encrypted = GsonHelper.getAsBoolean(json, "encrypted", false);
        // disk_texture wins when it is known: for example, "Blue" gives 1002 and custom_model_data
        // is then ignored.
        int customModelData = diskTextureToCustomModelData(GsonHelper.getAsString(json, "disk_texture", ""));

        // Fall back to a raw custom_model_data value when disk_texture is missing or unknown
        if (customModelData == 0) {
            customModelData = GsonHelper.getAsInt(json, "custom_model_data", 0);
        }

        return new MemoryLog(id, displayName, sound, parseTranscript(id, json), customModelData, encrypted);
    }

    private static List<String> parseTranscript(ResourceLocation id, JsonObject json) {
        // Each line is a plain string or an object with a text field, and an object without text
        // becomes an empty line. A nested array or null throws, which skips the whole log.
        JsonArray array = GsonHelper.getAsJsonArray(json, "transcript", new JsonArray());
        List<String> lines = new ArrayList<>();
        for (JsonElement element : array) {
            if (element.isJsonPrimitive()) {
                lines.add(element.getAsString());
            } else {
                lines.add(GsonHelper.getAsString(GsonHelper.convertToJsonObject(element, "transcript line"), "text", ""));
            }
        }
        if (lines.isEmpty()) {
            EchoArchive.LOGGER.warn("Memory log {} has no transcript lines", id);
            // Returns FALLBACK's own list instance, which validateAll identifies by reference.
            return FALLBACK.transcript();
        }
        return List.copyOf(lines);
    }

    /**
     * Maps a disk texture name to its CustomModelData value.
     * Unknown names map to 0.
     */
    private static int diskTextureToCustomModelData(String texture) {
        // Names are trimmed and lowercased first, so " Warden " matches warden. Some names share a
        // value, such as lime and green, which both give 1003.
        return switch (texture.trim().toLowerCase(Locale.ROOT)) {
            case "black"    -> 1001;
            case "blue"     -> 1002;
            case "lime",
                 "green"    -> 1003;
            case "red"      -> 1004;
            case "yellow"   -> 1005;
            case "damaged",
                 "eroded"   -> 1011;
            case "encrypted"-> 1012;
            case "warning"  -> 1013;
            case "basic"    -> 1021;
            case "creator"  -> 1022;
            case "dark_green"-> 1023;
            case "green_blue"-> 1024;
            case "music_box"-> 1025;
            case "nether"   -> 1026;
            case "oxidized" -> 1027;
            case "purple"   -> 1028;
            case "relic"    -> 1029;
            case "warden"   -> 1030;
            case "warden_broke" -> 1031;
            case "white"    -> 1032;
            default         -> 0;
        };
    }
}
