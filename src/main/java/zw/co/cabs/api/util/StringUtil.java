/*
 * Static helpers for random identifiers and date text. The lenient slash-to-dash converter and the
 * strict dash-to-ISO converter can be chained, so "25/12/1990" becomes "25-12-1990" and then
 * "1990-12-25"; the third converter turns timestamps into long-form dates.
 */
package zw.co.cabs.api.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.UUID;

public class StringUtil {


    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Turns "25/12/1990" into "25-12-1990"; returns null when the text is null or cannot be parsed. Parsing
     * is lenient, so "32/01/1990" rolls over to "01-02-1990".
     */
    public static String convertDate(String stringDate) {
        if (stringDate == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat newFormatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            return newFormatter.format(formatter.parse(stringDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    // convert provided date to T24 Date format
    public static String convertToT24Date(String dob) {
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Parsing here is strict and uncaught: text not matching dd-MM-yyyy throws
        // DateTimeParseException and null throws NullPointerException, unlike convertDate, which
        // returns null.
        LocalDate date = LocalDate.parse(dob, inputFormatter);
        String formattedDate = date.format(outputFormatter);
        System.out.println(formattedDate);

        return formattedDate;

    }

    public static String convertToHumanReadableDate(String stringDate) {
        try {
            // Swapping "T" for a space lets ISO timestamps parse, so "1990-12-25T10:15:30" gives
            // "25 December 1990" (month name in the default locale); date-only text fails and
            // yields null, while null input throws.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stringDate.replace("T", " "));
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
