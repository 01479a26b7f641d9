package com.alibaba.android.arouter.core;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;

/**
 * Test access to ARouter's state. ARouter keeps it in statics, which outlive the Application of
 * one Robolectric test: reinit(application) starts ARouter again for the current test's
 * application (the app's own ARouter.init is skipped after the first test in a JVM, leaving the
 * first test's context). putActivity adds a route whose screen is not in the build yet;
 * putProvider a provider (an ARouter service such as PathReplaceService) of the test's own.
 */
public final class TestRoutes {

    public static void reinit(Application application) {
        // Drops routes, groups and providers left over from the previous test before starting
        // again.
        Warehouse.clear();
        try {
            // Both classes keep their own static hasInit flag. Both must be reset, or ARouter.init
            // returns without re-initialising.
            for (String router : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(router).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                // The field is static, so the target object is null.
                hasInit.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(application);
    }

    public static void putActivity(String path, Class<?> destination) {
        // The group is the first path segment: "/order/detail" splits into "", "order" and
        // "detail", giving "order". The path must start with "/" and have a segment after it.
        Warehouse.routes.put(path, RouteMeta.build(RouteType.ACTIVITY, destination, path,
                path.split("/")[1], null, -1, Integer.MIN_VALUE));
    }

    public static void putProvider(Class<?> service, Class<? extends IProvider> provider) {
        String path = "/test/" + service.getSimpleName();
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, provider, path, "test", null, -1, Integer.MIN_VALUE);
        // Registered both by the service's full class name, for lookup by type, and by path.
        Warehouse.providersIndex.put(service.getName(), meta);
        Warehouse.routes.put(path, meta);
    }
}
