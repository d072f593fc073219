// Stand-in for Minecraft's ProfilerFiller: the profiler a reload is handed (the stand-in profiles nothing).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
