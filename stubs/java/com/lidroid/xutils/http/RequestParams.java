// Stand-in for xUtils 2's RequestParams: the body fields of a request, text or file, in order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;

public class RequestParams {
    private final LinkedHashMap<String, Object> bodyParams = new LinkedHashMap<String, Object>();
    /** The request's parameters as text, part of the key its reply is cached under. */
    private String paramsJson;

    public void addBodyParameter(String name, String value) {
        // A second text field under the same name replaces the first in this stub; xUtils 2 keeps
        // both, since it adds each text field to a list of name-value pairs.
        bodyParams.put(name, value);
    }

    /** put, addParam and addString are addBodyParameter(name, value) under other names, addFile the file's. */
    public void put(String name, String value) {
        addBodyParameter(name, value);
    }

    public void addParam(String name, String value) {
        addBodyParameter(name, value);
    }

    public void addString(String name, String value) {
        addBodyParameter(name, value);
    }

    public void addFile(String name, File file) {
        addBodyParameter(name, file);
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.put(name, file);
    }

    /** The fields by name; a value is a String or a File. */
    public LinkedHashMap<String, Object> getBodyParams() {
        return bodyParams;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    public boolean hasFiles() {
        for (Object value : bodyParams.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
