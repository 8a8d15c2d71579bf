/*
 * Checks under Robolectric that the manifest's application starts as InitApplication and sets up
 * its singletons, and that AliSdkInitService configures the SDK and then stops itself. The
 * application test only reads state left by the application's startup, so it needs no setup.
 */
package com.mobile.commonlibrary.common.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.easysdk.sdk.TDEasySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void hostStartsTheApplicationFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof InitApplication);
        assertSame(app, InitApplication.getInstance());
        assertSame(app, InitApplication.getInstance().getContext());
        assertSame(app, Utils.getApp());
        assertTrue(ARouter.getInstance() != null);
        // The first service the application started must be AliSdkInitService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AliSdkInitService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void serviceInitsTheAliSdkAndStops() {
        ServiceController<AliSdkInitService> controller = Robolectric.buildService(AliSdkInitService.class).create();
        // One start command is enough: the SDK receives AppMacro.APP_VERSION_TYPE as its Ali app
        // type, and the service stops itself.
        controller.startCommand(0, 1);
        assertEquals(Integer.valueOf(AppMacro.APP_VERSION_TYPE), TDEasySDK.getInstance().getAliSdkAppType());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
