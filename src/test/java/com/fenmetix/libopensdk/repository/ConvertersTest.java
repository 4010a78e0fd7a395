package com.fenmetix.libopensdk.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenmetix.libopensdk.constant.UIPageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A saved account keeps the login page it came from: Room stores the page as its code. */
@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    @Test
    public void pageTypeSurvivesStorageAndUnknownCodesGiveNone() {
        Converters converters = new Converters();
        for (UIPageType page : UIPageType.values()) {
            assertEquals(page, converters.fromIntToUIPage(converters.uiPageToInt(page)));
        }
        assertNull(converters.fromIntToUIPage(2001));
        assertNull(converters.uiPageToInt(null));
    }
}
