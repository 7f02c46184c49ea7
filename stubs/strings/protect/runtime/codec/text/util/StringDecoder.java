/*
 * Stand-in for the app's string decoder. By the owner's rule the hidden strings are not decoded:
 * this class decodes nothing and hands the hidden text back unchanged.
 */
package strings.protect.runtime.codec.text.util;

public class StringDecoder {

    public static String decrypt_text(String text, String key) {
        return text;
    }
}
