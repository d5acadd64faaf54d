// Stand-in for the unavailable web-service toolkit library's Base64: standard Base64 over UTF-8 text.
package com.bo.wstk;

import java.nio.charset.StandardCharsets;

public class Base64 {
    public static String encode(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(byte[] b) {
        return new String(java.util.Base64.getDecoder().decode(b), StandardCharsets.UTF_8);
    }
}
