/*
 * Checks RequirementUpdateContentParameter.toJSONObject. Only the fields that were set are
 * written, and a nested parameter in content is written as a nested JSON object.
 */
package com.xw.merchant.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.xw.merchant.parameter.requirement.RequirementUpdateContentParameter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequirementUpdateContentParameterTest {

    @Test
    public void sendsOnlySetFieldsAndNestsParameterContent() throws Exception {
        RequirementUpdateContentParameter inner = new RequirementUpdateContentParameter();
        inner.title = "inner";
        RequirementUpdateContentParameter p = new RequirementUpdateContentParameter();
        p.title = "shop";
        p.content = inner;

        JSONObject json = p.toJSONObject();

        assertEquals("shop", json.getString("title"));
        // An unset field is left out of the JSON entirely, rather than written as null or empty.
        assertFalse(json.has("slogan"));
        // Content holds another parameter, so it must appear as a JSON object with that
        // parameter's own set fields.
        assertEquals("inner", json.getJSONObject("content").getString("title"));
    }
}
