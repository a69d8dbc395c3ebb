// Stand-in for ro.isdc's test-data generator, which no registry serves: random values (java.util.Random)
// drawn from small word lists, for the mock services.
package ro.isdc.utils.generator;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public final class Generator {
	private static final Random RANDOM = new Random();
	private static final AtomicLong COUNTER = new AtomicLong();
	private static final long YEAR_MS = 365L * 24 * 60 * 60 * 1000;
	private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final String[] FIRST_NAMES = { "Ana", "Bogdan", "Carla", "Dan", "Elena", "Florin", "Gabriela",
			"Horia", "Ioana", "John", "Maria", "Mihai", "Paul", "Radu", "Sofia", "Victor" };
	private static final String[] WORDS = { "alpha", "blue", "cloud", "delta", "river", "green", "house", "lamp",
			"mountain", "north", "office", "quiet", "stone", "tower", "window", "yellow" };
	private static final String[] VEGETABLES = { "artichoke", "beetroot", "broccoli", "cabbage", "carrot",
			"celery", "cucumber", "eggplant", "garlic", "leek", "lettuce", "onion", "pea", "potato", "spinach" };
	private static final String[] DOMAINS = { "example.com", "example.org", "example.net", "mail.test" };
	private static final Country[] COUNTRIES = { new Country("RO", "Romania"), new Country("US", "United States"),
			new Country("DE", "Germany"), new Country("FR", "France"), new Country("GB", "United Kingdom"),
			new Country("IT", "Italy"), new Country("ES", "Spain"), new Country("NL", "Netherlands"),
			new Country("CA", "Canada"), new Country("JP", "Japan") };

	private Generator() {
	}

	/** A random int between min and max, both included. */
	public static int getInt(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}

	public static double getDouble(double min, double max) {
		return min + RANDOM.nextDouble() * (max - min);
	}

	public static boolean getBoolean() {
		return RANDOM.nextBoolean();
	}

	/** True with the given probability (0..1). */
	public static boolean getBoolean(double probability) {
		return RANDOM.nextDouble() < probability;
	}

	public static String getString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
		}
		return sb.toString();
	}

	public static String getPhrase(int words) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(pick(WORDS));
		}
		return sb.toString();
	}

	public static String getFirstName() {
		return pick(FIRST_NAMES);
	}

	/** A mail address made unique by a counter and a random suffix. */
	public static String getEmail() {
		return pick(FIRST_NAMES).toLowerCase() + "." + COUNTER.incrementAndGet() + getString(4).toLowerCase()
				+ "@" + pick(DOMAINS);
	}

	public static String getVegetable() {
		return pick(VEGETABLES);
	}

	/** A date within a year before or after now. */
	public static Date getDate() {
		return offset((long) ((RANDOM.nextDouble() * 2 - 1) * YEAR_MS));
	}

	/** A date within the last year. */
	public static Date getDateInPast() {
		return offset(-1 - (long) (RANDOM.nextDouble() * YEAR_MS));
	}

	/** A date within the next year. */
	public static Date getDateInFuture() {
		return offset(1 + (long) (RANDOM.nextDouble() * YEAR_MS));
	}

	public static Country getCountry() {
		return pick(COUNTRIES);
	}

	private static Date offset(long millis) {
		return new Date(System.currentTimeMillis() + millis);
	}

	private static <T> T pick(T[] values) {
		return values[RANDOM.nextInt(values.length)];
	}
}
