package com.vallavel.bkcell.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验 (GB 11643-1999)
 */
public class IdCardUtils {

    /** Codes of the provinces, the first two digits of a number. */
    private static final List<String> PROVINCES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");
    /** Weights of the first 17 digits in the check sum. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** Check character for each value of the weighted sum mod 11. */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for a valid 18-digit number (province, birth date and check character, x or X) or a
     * valid old 15-digit number (province and birth date in 19yyMMdd).
     */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        if (card.length() == 18) {
            return validateCard18(card);
        } else if (card.length() == 15) {
            return validateCard15(card);
        }
        return false;
    }

    private static boolean validateCard18(String card) {
        String code17 = card.substring(0, 17);
        if (!code17.matches("\\d{17}")) {
            return false;
        }
        if (!PROVINCES.contains(card.substring(0, 2)) || !isBirthDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code17.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean validateCard15(String card) {
        if (!card.matches("\\d{15}")) {
            return false;
        }
        return PROVINCES.contains(card.substring(0, 2)) && isBirthDate("19" + card.substring(6, 12));
    }

    /**
     * True when yyyyMMdd is a real calendar date no later than today.
     */
    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            return !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
