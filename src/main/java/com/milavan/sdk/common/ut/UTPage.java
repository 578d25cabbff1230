package com.milavan.sdk.common.ut;

/** The tracking page name of a page. */
public class UTPage {
    public String ut_page;
}
