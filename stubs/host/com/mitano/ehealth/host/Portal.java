/*
 * Stand-in for the app's release and banner paths: the latest version (v2 /versions/latest?os=android)
 * and the banners of the old API (/banners/assess_top, /banners/service_top), from the Store.
 */
package com.mitano.ehealth.host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Portal implements StandInServer.Family {
    private static final String BANNERS = "/healthapi/banners/";
    private final Store store;

    public Portal(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (ex.is("GET", "/healthapi/versions/latest")) {
            if (store.release.version == null || !"android".equals(ex.query.get("os"))) {
                ex.json(404, Collections.singletonMap("error", "no release"));
            } else {
                ex.json(200, store.release);
            }
            return true;
        }
        if (ex.method.equals("GET") && ex.path.startsWith(BANNERS)) {
            List<Store.Banner> banners = store.banners.get(ex.path.substring(BANNERS.length()));
            ex.json(200, banners == null ? new ArrayList<Store.Banner>() : banners);
            return true;
        }
        return false;
    }
}
