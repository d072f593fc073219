// Stand-in for Minecraft's HolderLookup: the registries that saved data is read and written with.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
