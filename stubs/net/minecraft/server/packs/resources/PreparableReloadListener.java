// Stand-in for Minecraft's PreparableReloadListener: something a data pack reload runs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
