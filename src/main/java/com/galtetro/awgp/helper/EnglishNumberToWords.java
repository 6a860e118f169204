package com.galtetro.awgp.helper;

/**
 * Writes a whole number in English words, for example 1500 as "one thousand five hundred".
 */
public class EnglishNumberToWords {

    private static final String[] UNITS = {"", "one", "two", "three", "four", "five", "six", "seven",
            "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
            "seventeen", "eighteen", "nineteen"};

    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
            "seventy", "eighty", "ninety"};

    private static final String[] SCALES = {"", " thousand", " million", " billion", " trillion",
            " quadrillion", " quintillion"};

    /**
     * Method which returns the number (0 or more) in lower-case words; 0 gives "zero".
     *
     * @param number
     * @return
     */
    public static String convert(long number) {
        if (number == 0) {
            return "zero";
        }
        String words = "";
        int scale = 0;
        while (number > 0) {
            int group = (int) (number % 1000);
            if (group != 0) {
                String groupWords = convertLessThanOneThousand(group) + SCALES[scale];
                words = words.isEmpty() ? groupWords : groupWords + " " + words;
            }
            number /= 1000;
            scale++;
        }
        return words;
    }

    /**
     * Words for 1 to 999, for example 342 as "three hundred forty two".
     */
    private static String convertLessThanOneThousand(int number) {
        String words;
        if (number % 100 < 20) {
            words = UNITS[number % 100];
        } else {
            words = TENS[number % 100 / 10];
            if (number % 10 != 0) {
                words += " " + UNITS[number % 10];
            }
        }
        if (number >= 100) {
            String hundreds = UNITS[number / 100] + " hundred";
            words = words.isEmpty() ? hundreds : hundreds + " " + words;
        }
        return words;
    }
}
