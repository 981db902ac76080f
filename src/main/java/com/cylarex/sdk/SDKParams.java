/*
 * Holds SDK settings as string key/value pairs in a HashMap and converts them to booleans and
 * numbers on read. The copy constructor adds each entry of another map through put. Every typed
 * getter goes through getString, so a missing key and a stored null look alike.
 */
package com.cylarex.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 参数类，保存对应SDK所需的参数及值
 */
public class SDKParams {
    private Map<String, String> configs = new HashMap<String, String>();

    public SDKParams() {
        super();
    }

    public SDKParams(Map<String, String> oldConfigs){
        this();
        if(null != oldConfigs){
            Iterator<String> keys = oldConfigs.keySet().iterator();
            while(keys.hasNext()){
                String key = keys.next();
                this.put(key, oldConfigs.get(key));
            }
        }
    }

    public boolean contains(String key){
        return configs.containsKey(key);
    }

    /**
     * A missing or empty value gives false, and any text other than "true" (in any letter case)
     * also gives false.
     */
    public Boolean getBoolean(String key) {
        String res = getString(key);
        if(TextUtils.isEmpty(res))
            return false;
        return Boolean.parseBoolean(res);
    }

    /**
     * Unlike the other numeric getters, only a missing key gives a default (null); an empty string
     * is passed to parseByte, which throws NumberFormatException.
     */
    public Byte getByte(String key) {
        String res = getString(key);
        if(res == null)
            return null;
        return Byte.parseByte(res);
    }

    /**
     * A missing or empty value gives 0, and other non-numeric text throws NumberFormatException
     * from the parse; the getters below follow the same rule.
     */
    public Double getDouble(String key) {
        String res = getString(key);
        if(TextUtils.isEmpty(res))
            return 0d;
        return Double.parseDouble(res);
    }

    public Float getFloat(String key) {
        String res = getString(key);
        if(TextUtils.isEmpty(res))
            return 0f;
        return Float.parseFloat(res);
    }

    public int getInt(String key) {
        String res = getString(key);
        if(TextUtils.isEmpty(res))
            return 0;
        return Integer.parseInt(res);
    }

    public Long getLong(String key) {
        String res = getString(key);
        if(TextUtils.isEmpty(res))
            return 0l;
        return Long.parseLong(res);
    }

    public Short getShort(String key) {
        String res = getString(key);
        if(TextUtils.isEmpty(res))
            return 0;
        return Short.parseShort(res);
    }

    /**
     * The containsKey check still returns null for a missing key, just as plain get would.
     */
    public String getString(String key) {
        if(configs.containsKey(key)){
            return configs.get(key);
        }
        return null;
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    /**
     * Writes one key=value line per entry, in HashMap iteration order, which is unspecified.
     */
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = configs.keySet().iterator();
        while(keys.hasNext()){
            String key = keys.next();
            sb.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return sb.toString();
    }
}
