/*
 * Holds one shared static field: the last number a wireless dial accepted.
 */
package unnamed;

public class AppConfig {

    public static String lastNumber = "";
}
