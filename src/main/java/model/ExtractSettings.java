package model;

/** Options of an extraction; the defaults extract every entry as it is named. */
public class ExtractSettings {
}
