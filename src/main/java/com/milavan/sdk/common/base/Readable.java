package com.milavan.sdk.common.base;

/**
 * A source of text files by name.
 */
public interface Readable {
    String getTxtFile(String fileName);
}
