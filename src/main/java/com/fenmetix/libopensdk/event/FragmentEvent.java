package com.fenmetix.libopensdk.event;

import java.util.Map;

/**
 * Show this page (fragment class) in the login activity, with its string arguments and objects.
 */
public class FragmentEvent {
    private Class<?> fragmentClass;
    private Map<String, String> data;
    private Map<String, Object> objData;

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, Object> getObjData() {
        return objData;
    }

    public void setObjData(Map<String, Object> objData) {
        this.objData = objData;
    }
}
