/*
 * Pure string building, with no I/O and no state.
 */
package com.lanverix.shoppingguide.util.html;

public class HtmlUtil {

    /** Wraps an HTML fragment into a whole page sized for a phone screen. */
    public static String wrapHtml(String body) {
        // body goes in verbatim and unescaped, so it must already be markup; characters such as &
        // or % reach the page unchanged.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:12px;font-size:15px;color:#333;word-wrap:break-word}img{max-width:100%}</style>"
                + "</head><body>" + body + "</body></html>";
    }
}
