/*
 * A mutable holder, filled through setters and turned into a request map by getData.
 */
package com.fenmetix.opensdk.phone.model;

import com.fenmetix.libopensdk.constant.DataKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of the SMS code request.
 */
public class MobileInfo {
    private String phoneNumber;
    private String target;
    private String country;
    private String targetId;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Builds a new map on each call. A field that was never set goes in as a null value, which
     * HashMap allows.
     */
    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap<>();
        data.put(DataKeys.Mobile.PHONE_NUMBER, phoneNumber);
        data.put(DataKeys.Captcha.TARGET, target);
        data.put(DataKeys.Mobile.COUNTRY, country);
        // The target id uses the Captcha key set, while the phone login sends its target id under
        // a Dynamic key.
        data.put(DataKeys.Captcha.TARGET_ID, targetId);
        return data;
    }
}
