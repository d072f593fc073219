/*
 * Client-only mod-bus hook that binds the Log Reader menu type to LogReaderScreen, so the client
 * has a screen to show when the server opens that menu.
 */
package com.lorratro.echoarchive.client;

import com.lorratro.echoarchive.EchoArchive;
import com.lorratro.echoarchive.client.screen.LogReaderScreen;
import com.lorratro.echoarchive.registry.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = EchoArchive.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class EchoArchiveClient {

    private EchoArchiveClient() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.LOG_READER.get(), LogReaderScreen::new);
    }
}
