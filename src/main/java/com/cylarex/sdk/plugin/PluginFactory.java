/*
 * A lazily created single instance that reads the games.xml asset and serves its settings.
 * loadPluginInfo fills a map from plugin type number to class name, which initPlugin uses to build
 * a plugin by reflection, so loadPluginInfo must run first or every type is reported missing.
 * getSDKParams turns param entries into an SDKParams map, and getMetaData gives the manifest
 * meta-data. Each read parses the asset again from the start.
 */
package com.cylarex.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads assets/games.xml: its param entries become the SDKParams, its plugin entries say which
 * class fills each plugin type.
 */
public class PluginFactory {

    private static final String CONFIG_FILE = "games.xml";

    private static PluginFactory instance;

    /**
     * Type number to fully qualified class name; when games.xml lists a type twice, the later
     * entry wins.
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    private PluginFactory() {
    }

    public void loadPluginInfo(Context context) {
        // Cleared first, so a second call reflects the file as it is now instead of merging with
        // the old map.
        supportedPlugins.clear();
        for (Map<String, String> entry : readConfig(context, "plugin")) {
            // A missing or non-numeric type attribute makes parseInt throw out of this method,
            // leaving the map partly filled.
            supportedPlugins.put(Integer.parseInt(entry.get("type")), entry.get("name"));
        }
    }

    public SDKParams getSDKParams(Context context) {
        Map<String, String> configs = new HashMap<>();
        for (Map<String, String> entry : readConfig(context, "param")) {
            // A repeated name keeps its last value; a param with no value attribute maps to null.
            configs.put(entry.get("name"), entry.get("value"));
        }
        return new SDKParams(configs);
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Builds the class named for this plugin type with the current activity, or gives null when
     * none is named or it cannot be built.
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            Log.e("YxmeSDK", "no plugin of type " + type + " in " + CONFIG_FILE);
            return null;
        }
        try {
            Class<?> cls = Class.forName(name);
            // The class needs a constructor that takes exactly an Activity; any reflection
            // failure, including a missing constructor, is printed and gives null.
            return cls.getDeclaredConstructor(Activity.class).newInstance(YxmeSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The attributes of each element with this tag in games.xml.
     */
    private static List<Map<String, String>> readConfig(Context context, String tag) {
        List<Map<String, String>> entries = new ArrayList<>();
        // If the asset is missing or the XML is malformed, the error is logged and the entries
        // parsed so far are returned, which may be none.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Matches the tag at any nesting depth in the document.
                if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    Map<String, String> attrs = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    entries.add(attrs);
                }
            }
        } catch (Exception e) {
            Log.e("YxmeSDK", "read " + CONFIG_FILE + " failed: " + e);
        }
        return entries;
    }
}
