/*
 * Checks OptionsImpl under Robolectric. Channel parameters are read from the system property
 * agconnect.channel/params as a JSON array of templateParamId and value pairs. A value set with
 * setOption hides the configured value until it is set back to null.
 */
package com.huawei.agconnect.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsImplTest {
    @After
    public void tearDown() {
        // The property is cleared after each test so that the parameters don't reach other tests
        // in the same process.
        System.clearProperty("agconnect.channel/params");
    }

    @Test
    public void overridesWinOverTheConfigFileAndChannelParamsAreRead() {
        // "school" is listed twice and the test expects the later value, "b". "grade" has an empty
        // value, so the test expects no entry for it.
        System.setProperty("agconnect.channel/params", "[{\"templateParamId\":\"school\",\"value\":\"a\"},"
                + "{\"templateParamId\":\"grade\",\"value\":\"\"},{\"templateParamId\":\"school\",\"value\":\"b\"}]");
        OptionsImpl options = new OptionsImpl(RuntimeEnvironment.getApplication());
        assertEquals("b", options.getParamValueById("school"));
        assertNull("an empty value is skipped", options.getParamValueById("grade"));

        assertEquals("101234567", options.getString("client/app_id"));
        options.setOption("client/app_id", "42");
        assertEquals("42", options.getString("client/app_id"));
        // Setting null removes the override rather than storing null, so the configured value
        // comes back.
        options.setOption("client/app_id", null);
        assertEquals("101234567", options.getString("client/app_id"));
    }
}
