package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ParameterMaps {
    private ParameterMaps() {
    }

    /** The query parameters of the URI with their values still %-encoded; empty for none. */
    @NonNull
    public static Map<String, String> encodedQueryParameters(@Nullable Uri uri) {
        Map<String, String> map = new LinkedHashMap<>();
        String query = uri == null ? null : uri.getEncodedQuery();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(Uri.decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return map;
    }
}
