package com.syrodex.yijijia.pub.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrodex.yijijia.pub.entity.Province;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Reads the province / city / area tree shipped in assets/region.json.
 */
public class AddressParser {
    private static final String FILE = "region.json";

    public static List<Province> getProvinces(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
        } catch (IOException e) {
            // The file is part of the app, so a failure to read it is a broken build.
            throw new IllegalStateException("cannot read assets/" + FILE, e);
        }
    }
}
