package com.iab.omid.library.mxplayerin;

/**
 * Stand-in for the Open Measurement SDK's ScriptInjector (not served): puts the script into the
 * HTML, in a script element at the start of its head, or of the page when it has no head.
 */
public final class ScriptInjector {
    public static String injectScriptContentIntoHtml(String script, String html) {
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        java.util.regex.Matcher head = java.util.regex.Pattern.compile("<head[^>]*>",
                java.util.regex.Pattern.CASE_INSENSITIVE).matcher(html);
        return head.find() ? html.substring(0, head.end()) + tag + html.substring(head.end()) : tag + html;
    }
}
