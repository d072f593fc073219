// Stand-in for Minecraft's RandomSource: the seed a sound instance is given (the stand-in plays no audio to vary).
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() {
        return new RandomSource() {
        };
    }
}
