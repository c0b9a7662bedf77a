package text;

public final class StringUtils {
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    // Removes every occurrence of each of the given characters
    public static String stripChars(String text, String chars) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (chars.indexOf(c) < 0) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
