/*
 * Stand-in for D8 desugaring's j$.net.URLEncoder (a left-over import in WindowPlayerService): not
 * the real library. It hands the call to java.net.URLEncoder.
 */
package j$.net;

import java.io.UnsupportedEncodingException;

public final class URLEncoder {
    private URLEncoder() {}

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        return java.net.URLEncoder.encode(s, enc);
    }
}
