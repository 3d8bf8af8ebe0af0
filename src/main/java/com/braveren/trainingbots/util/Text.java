package com.braveren.trainingbots.util;

/** Text helpers. */
public final class Text {
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    private Text() {
    }

    /** Turns {@code &} colour and format codes into the server's {@code §} codes; other {@code &} stay. */
    public static String color(String text) {
        char[] chars = text.toCharArray();
        // Stops one short of the end, so a trailing & stays as it is; "&Ahi" becomes "§ahi", with
        // the code letter lowercased.
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == '&' && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '§';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
