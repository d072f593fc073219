// Stand-in for NeoForge's DeferredHolder: a registry entry's key, whose value is there once its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.key = ResourceKey.create(registryKey, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // This stub looks the value up in the registry on every call instead of binding a holder
        // once.
        R value = Registry.of(registryKey).get(key.location());
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + key.location());
        }
        return (T) value;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public ResourceLocation getId() {
        return key.location();
    }
}
