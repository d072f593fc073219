// Stand-in for Minecraft's SoundManager: no audio; a played sound is active until it is stopped.
package net.minecraft.client.sounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final Set<SoundInstance> active = new HashSet<>();

    public void play(SoundInstance sound) {
        active.add(sound);
        System.out.println("[sound] playing " + sound.getLocation());
    }

    public void stop(SoundInstance sound) {
        if (active.remove(sound)) {
            System.out.println("[sound] stopped " + sound.getLocation());
        }
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }
}
