package com.lf.commons.db.sample;

import com.lf.commons.i18n.LocaleEntry;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.function.Supplier;

/**
 * Random, plausible customer data for the demo-database generator, drawn from word lists. Each method returns
 * {@code count} values of which about {@code pct} percent are filled; the others are empty ("" or null).
 */
public final class SampleData {

    private static final Random RANDOM = new Random();

    private static final String[] MALE = {"James", "John", "Robert", "Michael", "William", "David", "Richard",
        "Thomas", "Charles", "Daniel", "Matthew", "Andrew", "Peter", "Paul", "Mark", "Stefan", "Klaus", "Jan",
        "Lukas", "Felix", "Jonas", "Tobias", "Martin", "Frank", "George", "Henry", "Oliver", "Samuel", "Luis", "Marco"};
    private static final String[] FEMALE = {"Mary", "Patricia", "Jennifer", "Linda", "Elizabeth", "Barbara",
        "Susan", "Jessica", "Sarah", "Karen", "Nancy", "Lisa", "Anna", "Emma", "Laura", "Julia", "Sophie", "Lena",
        "Claudia", "Sabine", "Monika", "Petra", "Helen", "Alice", "Grace", "Olivia", "Chloe", "Maria", "Elena", "Clara"};
    private static final String[] LAST = {"Smith", "Johnson", "Williams", "Brown", "Jones", "Miller", "Davis",
        "Wilson", "Anderson", "Taylor", "Thomas", "Moore", "Martin", "Jackson", "White", "Harris", "Clark", "Lewis",
        "Walker", "Young", "King", "Wright", "Scott", "Green", "Baker", "Adams", "Nelson", "Hill", "Campbell",
        "Mitchell", "Roberts", "Carter", "Phillips", "Evans", "Turner", "Parker", "Collins", "Edwards", "Stewart",
        "Morris", "Müller", "Schmidt", "Schneider", "Fischer", "Weber", "Meyer", "Wagner", "Becker", "Schulz",
        "Hoffmann", "Koch", "Richter", "Klein", "Wolf", "Neumann", "Schwarz", "Zimmermann", "Braun", "Krüger"};
    private static final String[] TITLES = {"Dr.", "Prof.", "Prof. Dr.", "Dipl.-Ing.", "Mag.", "PhD"};
    private static final String[] STREETS = {"Main Street", "High Street", "Park Avenue", "Oak Street", "Maple Avenue",
        "Cedar Lane", "Elm Street", "Washington Street", "Lake Road", "Hill Road", "Church Street", "Mill Lane",
        "Station Road", "River Road", "Forest Drive", "Sunset Boulevard", "Hauptstraße", "Bahnhofstraße",
        "Gartenweg", "Schillerstraße", "Goethestraße", "Lindenallee", "Bergstraße", "Kirchplatz", "Rosenweg"};
    private static final String[] TOWNS = {"Springfield", "Riverside", "Fairview", "Franklin", "Greenville",
        "Bristol", "Clinton", "Madison", "Georgetown", "Salem", "Arlington", "Ashland", "Burlington", "Milford",
        "Berlin", "Hamburg", "München", "Köln", "Frankfurt", "Stuttgart", "Dresden", "Leipzig", "Bremen",
        "Hannover", "Nürnberg", "Bonn", "Freiburg", "Heidelberg", "Wien", "Zürich"};
    private static final String[] STATES = {"California", "Texas", "Florida", "New York", "Ohio", "Oregon",
        "Colorado", "Virginia", "Bayern", "Hessen", "Sachsen", "Berlin", "Hamburg", "Niedersachsen",
        "Baden-Württemberg", "Nordrhein-Westfalen", "Tirol", "Zürich"};
    private static final String[] DOMAINS = {"example.com", "example.org", "example.net", "mail.example",
        "post.example"};
    private static final String[] POSITIONS = {"Manager", "Engineer", "Technician", "Buyer", "Sales Manager",
        "Accountant", "Consultant", "Director", "Assistant", "Developer", "Administrator", "Purchasing Agent",
        "Head of Service", "Team Leader", "Owner"};
    private static final String[] COMMENTS = {"Prefers contact by e-mail.", "Call back after 2 pm.",
        "Regular customer.", "Interested in rechargeable batteries.", "Ask for the annual discount.",
        "New contact from the trade fair.", "Invoices to the head office.", "Needs a quote for chargers.",
        "Delivery only on weekdays.", "Former supplier."};
    private static final String[] CATEGORIES = {"A", "B", "C", "PRIVATE", "BUSINESS", "DEALER", "SUPPLIER"};
    /** Row states, weighted: mostly active. */
    private static final String[] ROW_STATES = {"A", "A", "A", "A", "A", "A", "A", "A", "I", "D"};
    /** ISO 639-2 terminology and bibliographic codes. */
    private static final String[][] LANGUAGES = {{"eng", "eng"}, {"deu", "ger"}, {"fra", "fre"}, {"spa", "spa"},
        {"ita", "ita"}, {"nld", "dut"}, {"por", "por"}, {"pol", "pol"}, {"ces", "cze"}, {"swe", "swe"},
        {"dan", "dan"}, {"nor", "nor"}, {"fin", "fin"}, {"ell", "gre"}, {"tur", "tur"}, {"rus", "rus"},
        {"zho", "chi"}, {"jpn", "jpn"}};

    private SampleData() {
    }

    private static String[] fill(int count, int pct, Supplier<String> value) {
        String[] result = new String[count];
        for (int i = 0; i < count; i++)
            result[i] = RANDOM.nextInt(100) < pct ? value.get() : "";
        return result;
    }

    private static String pick(String[] list) {
        return list[RANDOM.nextInt(list.length)];
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++)
            sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    public static String[] firstNames(int count, int pct) {
        return fill(count, pct, () -> pick(RANDOM.nextBoolean() ? MALE : FEMALE));
    }

    public static String[] lastNames(int count, int pct) {
        return fill(count, pct, () -> pick(LAST));
    }

    public static String[] titles(int count, int pct) {
        return fill(count, pct, () -> pick(TITLES));
    }

    public static String[] streets(int count, int pct) {
        return fill(count, pct, () -> pick(STREETS));
    }

    public static String[] postalCodes(int count, int pct) {
        return fill(count, pct, () -> (1 + RANDOM.nextInt(9)) + digits(4));
    }

    public static String[] towns(int count, int pct) {
        return fill(count, pct, () -> pick(TOWNS));
    }

    public static String[] states(int count, int pct) {
        return fill(count, pct, () -> pick(STATES));
    }

    public static String[] phoneNumbers(int count, int pct) {
        return fill(count, pct, () -> "+" + (1 + RANDOM.nextInt(49)) + ' ' + digits(3) + ' ' + digits(7));
    }

    public static String[] emails(int count, int pct) {
        return fill(count, pct, () -> (pick(RANDOM.nextBoolean() ? MALE : FEMALE) + '.' + pick(LAST)).toLowerCase()
                .replace("ü", "ue").replace("ö", "oe").replace("ä", "ae") + '@' + pick(DOMAINS));
    }

    public static String[] urls(int count, int pct) {
        return fill(count, pct, () -> "https://www." + pick(LAST).toLowerCase()
                .replace("ü", "ue").replace("ö", "oe") + '.' + pick(DOMAINS));
    }

    public static String[] userIds(int count, int pct) {
        return fill(count, pct, () -> pick(LAST).toLowerCase().replace("ü", "ue").replace("ö", "oe")
                + RANDOM.nextInt(100));
    }

    public static String[] positions(int count, int pct) {
        return fill(count, pct, () -> pick(POSITIONS));
    }

    public static String[] comments(int count, int pct) {
        return fill(count, pct, () -> pick(COMMENTS));
    }

    public static String[] categories(int count, int pct) {
        return fill(count, pct, () -> pick(CATEGORIES));
    }

    public static String[] rowStates(int count, int pct) {
        return fill(count, pct, () -> pick(ROW_STATES));
    }

    /** Countries as {name in the locale's language, ISO 3166 code}; unfilled entries are {"", ""}. */
    public static String[][] countries(int count, LocaleEntry locale, int pct) {
        String[] codes = Locale.getISOCountries();
        Locale in = new Locale(LocaleEntry.languageOf(locale));
        String[][] result = new String[count][];
        for (int i = 0; i < count; i++) {
            if (RANDOM.nextInt(100) < pct) {
                String code = codes[RANDOM.nextInt(codes.length)];
                result[i] = new String[] {new Locale("", code).getDisplayCountry(in), code};
            } else {
                result[i] = new String[] {"", ""};
            }
        }
        return result;
    }

    /** ISO 639-2 language codes, the bibliographic ones (e.g. "ger") when asked, else the terminology ones ("deu"). */
    public static String[] languages(int count, int pct, boolean bibliographic) {
        return fill(count, pct, () -> LANGUAGES[RANDOM.nextInt(LANGUAGES.length)][bibliographic ? 1 : 0]);
    }

    /** Dates between from and to; unfilled entries are null. */
    public static Date[] dates(int count, Date from, Date to, int pct) {
        Date[] result = new Date[count];
        long span = Math.max(0, to.getTime() - from.getTime());
        for (int i = 0; i < count; i++)
            if (RANDOM.nextInt(100) < pct)
                result[i] = new Date(from.getTime() + (span == 0 ? 0 : (long) (RANDOM.nextDouble() * span)));
        return result;
    }

    /** Whether the first name is one of the male names. */
    public static boolean isMale(String firstName) {
        return Arrays.asList(MALE).contains(firstName);
    }
}
