package com.galtetro.awgp.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    @Test
    public void missingKeyOrFileGivesTheKeyBack() {
        assertEquals("sid", PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        assertEquals("", PreferencesUtils.getSharedPreferenceValue("token", ""));

        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "sid", "U1");
        assertEquals("U1", PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        PreferencesUtils.removeSharedPreferencesValue("Basic_Info", "sid");
        assertEquals("sid", PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
    }
}
