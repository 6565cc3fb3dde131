package com.renvilia.darling.ui.utils;

/**
 * Input checks.
 */
public class VeriftyUtils {

    private static final String SPECIAL = "<>{}[]|\\^~`$%#&*=";

    /**
     * False when the text holds special characters or emoji; null and empty text pass.
     */
    public static boolean InputContent(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // The loop steps by code point, so a surrogate pair counts once. Any character outside
            // the BMP fails, as do other symbols and the listed ASCII characters.
            if (Character.isSupplementaryCodePoint(cp) || Character.getType(cp) == Character.OTHER_SYMBOL
                    || Character.getType(cp) == Character.SURROGATE || SPECIAL.indexOf(cp) >= 0) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }

    /**
     * The text with its HTML tags, scripts and styles taken out, trimmed.
     */
    public static String delHTMLTag(String html) {
        // This throws on null html. Entities such as &amp; are left as they are.
        return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "").replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "").trim();
    }
}
