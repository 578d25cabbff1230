package com.milavan.downloadlibrary;

import java.util.List;
import java.util.Set;

/** Downloads a list of URLs into files. */
public interface DataFetcher {

    void loadData(List<String> urls, DataCallback callback);

    boolean isDownloadDone(String url);

    /** The file name a URL is saved under. */
    interface NamingStrategy {
        String transformName(String origin);
    }

    interface DataCallback {
        void onDataReady();

        /** Percent of the URLs handled so far. */
        void onProgress(int progress);

        /** Every URL was saved. */
        void onDataFinish();

        /** Done, but these URLs failed. */
        void onDataFinishWithFailUrls(Set<String> failUrls);
    }
}
