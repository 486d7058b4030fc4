package com.obsanix.fmriadios.tool.util;

import android.content.Context;

import com.obsanix.fmriadios.tool.R;

/**
 * Province codes from the table in res/values/provinces.xml.
 */
public class CityCode {

    /** The code of the first province whose short name adminArea contains, else "". */
    public static String getProvinceCode(Context ctx, String adminArea) {
        if (adminArea == null) {
            return "";
        }
        String[] names = ctx.getResources().getStringArray(R.array.province_names);
        String[] codes = ctx.getResources().getStringArray(R.array.province_codes);
        for (int i = 0; i < names.length; i++) {
            if (adminArea.contains(names[i])) {
                return codes[i];
            }
        }
        return "";
    }
}
