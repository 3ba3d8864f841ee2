package com.seltetix.create.app.v2.constants;

import java.util.regex.Pattern;

/** Checks of form input. */
public class Common {

    private static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    /** Optional leading '+', then digits with single spaces or dashes between them. */
    private static final Pattern CONTACT_NUMBER = Pattern.compile("\\+?[0-9]+([ -]?[0-9]+)*");

    /** Not null and not blank. */
    public static boolean isValidData(String data) {
        return data != null && data.trim().length() > 0;
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A phone number of 6 to 15 digits. */
    public static boolean isValidContactNumber(String number) {
        if (number == null || !CONTACT_NUMBER.matcher(number.trim()).matches()) {
            return false;
        }
        int digits = number.replaceAll("[^0-9]", "").length();
        return digits >= 6 && digits <= 15;
    }
}
