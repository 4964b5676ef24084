package com.dorridex.lock.common.http;

import com.dorridex.lock.AppTestBase;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.home.entity.response.LockListResponse;
import com.dorridex.lock.me.entity.response.LoginResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HttpResponseTest extends AppTestBase {

    /** No answer body, a non-JSON one, or data that the parser can't read: a failed response, no exception. */
    @Test
    public void badAnswersLeaveAFailedResponse() {
        DefaultHttpResponse empty = new DefaultHttpResponse();
        empty.parse(null);
        assertEquals(0, empty.success);
        DefaultHttpResponse html = new DefaultHttpResponse();
        html.parse("<html>502</html>");
        assertEquals(0, html.success);
        LockListResponse locks = new LockListResponse();
        locks.parse("{\"success\":1,\"code\":0,\"msg\":\"\",\"data\":\"oops\"}");
        assertEquals(0, locks.success);
        // a null data (WeChat id not bound yet) is still a success, its text "null"
        LoginResponse unbound = new LoginResponse();
        unbound.parse("{\"success\":1,\"code\":0,\"msg\":\"\",\"data\":null}");
        assertEquals(1, unbound.success);
        assertEquals("null", unbound.data);
    }
}
