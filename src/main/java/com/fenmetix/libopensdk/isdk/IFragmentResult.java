package com.fenmetix.libopensdk.isdk;

import java.util.Map;

/**
 * A page that takes the string arguments and objects of the event that opened it.
 */
public interface IFragmentResult {
    void withObjMap(Map<String, Object> objMap);

    void withStrMap(Map<String, String> strMap);
}
