package com.obsanix.fmriadios.tool;

/** Ad slot ids. */
public class Constants {
    /** Full-screen video shown at start. */
    public static final String CJSInterteristalPosID = "950000101";
    /** Banner on the live page. */
    public static final String CSJBannerId = "950000102";
}
