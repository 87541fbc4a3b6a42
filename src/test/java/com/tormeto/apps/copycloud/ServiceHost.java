/*
 * Keeps at most one ClipboardService alive per process. startService builds, creates and starts it
 * only when none is running, and stopService destroys it and clears the field. Both still call the
 * inherited shadow, so started and stopped intents stay recorded for tests to inspect. Screens
 * also destroys and clears running after each test.
 */
package com.tormeto.apps.copycloud;

import android.content.ComponentName;
import android.content.Intent;

import com.tormeto.apps.copycloud.service.ClipboardService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Test host: Robolectric only records started services, so this runs ClipboardService's
 * lifecycle on startService and stopService as the device does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHost extends ShadowContextImpl {
    static ServiceController<ClipboardService> running;

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        if (running == null) {
            // startCommand(0, 1) passes no flags and start id 1. A second startService while one
            // is running is not delivered to the service at all.
            running = Robolectric.buildService(ClipboardService.class, service).create().startCommand(0, 1);
        }
        return super.startService(service);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent name) {
        if (running != null) {
            running.destroy();
            running = null;
        }
        return super.stopService(name);
    }
}
