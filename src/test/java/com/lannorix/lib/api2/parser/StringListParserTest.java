/*
 * Checks that StringListParser wraps each string of data in a Label inside a PagedList, and that a
 * body that is not JSON gives code -1.
 */
package com.lannorix.lib.api2.parser;

import static org.junit.Assert.assertEquals;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Label;
import com.lannorix.lib.api2.model.PagedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringListParserTest {

    @Test
    public void readsEnvelopeAndSuggestionLabels() {
        ApiResult result = new StringListParser().parse(
                "{\"error_code\":0,\"error_msg\":\"\",\"data\":[\"jazz\",\"news\"]}");
        assertEquals(0, result.getCode());
        PagedList<Label> words = result.getData(); // the suggestion screens read Labels
        assertEquals(2, words.size());
        // Order is kept: the second string, news, is at index 1.
        assertEquals("news", words.get(1).getLabel());
    }

    @Test
    public void brokenBodyStaysAFailure() {
        ApiResult result = new StringListParser().parse("<html>");
        assertEquals(-1, result.getCode());
    }
}
