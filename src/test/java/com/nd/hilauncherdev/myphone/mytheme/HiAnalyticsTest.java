/*
 * Checks how HiAnalytics chooses its channel: it reads an asset when the context has it and
 * otherwise a resource value. The test also checks that init passes the channel to StatService
 * with setAppChannel. The init flag and the cached channel are static and live across tests, so
 * each test resets them before it reads anything.
 */
package com.nd.hilauncherdev.myphone.mytheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.baidu.mobstat.StatService;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** HiAnalytics reads the channel and starts the statistics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HiAnalyticsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initSendsTheChannelFromTheAsset() throws Exception {
        // The private static init flag is set to -1 by reflection so init runs again here; after a
        // full init it reads 1.
        Field init = HiAnalytics.class.getDeclaredField("init");
        init.setAccessible(true);
        init.setInt(null, -1);
        // Clearing the cached channel makes the next getChannel read the asset or resource again.
        HiAnalytics.setChannel(app, null);
        StatService.CALLS.clear();
        HiAnalytics.init(app);
        assertTrue(StatService.CALLS.toString(), StatService.CALLS.contains("setAppChannel:dy2088,true"));
        assertEquals("dy2088", HiAnalytics.getChannel(app));
        assertEquals(1, init.getInt(null));
    }

    @Test
    public void channelFallsBackToTheResourceWithoutTheAsset() {
        HiAnalytics.setChannel(app, null);
        // A context whose assets come from the system asset manager, which lacks the app's asset
        // file, so the channel falls back to the resource value "dy2088_default".
        ContextWrapper noAsset = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertEquals("dy2088_default", HiAnalytics.getChannel(noAsset));
        // The fallback value is now cached, so it is cleared again before reading with the real
        // application context.
        HiAnalytics.setChannel(app, null);
        assertEquals("dy2088", HiAnalytics.getChannel(app));
    }
}
